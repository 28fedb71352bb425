/*
 * Shows the details of one person record passed in the launching intent and pins that person's
 * address on a 2D map. initData fills the text views from the record and turns stored codes into
 * labels through NoPreferencesUtil. It then fetches a region list that swaps the county, town and
 * village ids in xian, zhen and cun for their names. The handler builds the address, shows it and
 * sends it for geocoding, and loadData centres the map and drops a marker. The map fields set up
 * in init must exist before loadData runs.
 */
package prilevan.rucheng.com.prilevan.ui.search;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import org.xutils.common.Callback.CacheCallback;
import org.xutils.common.Callback.CancelledException;

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.bean.Api.ApiUtils;
import prilevan.rucheng.com.prilevan.framework.base.BaseActivity;
import prilevan.rucheng.com.prilevan.framework.base.BindView;
import prilevan.rucheng.com.prilevan.utils.NetUtil;
import prilevan.rucheng.com.prilevan.utils.NoPreferencesUtil;
import prilevan.rucheng.com.prilevan.utils.PreferencesUtil;
import prilevan.rucheng.com.prilevan.utils.StringUtil;

public class PeopleDetailActivity extends BaseActivity implements  LocationSource,
        AMapLocationListener,AMap.OnMapClickListener,
        GeocodeSearch.OnGeocodeSearchListener {
    private MapView AMapView;
    private MapView mapView;
    /**
     * Written only by onLocationChanged, from a successful fix.
     */
    double longitude;
    double latitude;
    /**
     * Built once in setUpMap and reused for every marker; each call to position overwrites the
     * previous point.
     */
    MarkerOptions otMarkerOptions;
    private AMap aMap;
    private OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Holds the most recent geocoding response that loadData parsed.
     */
    GPSData data;
    @BindView(id = R.id.backTv)
    public TextView backTv;

    @BindView(id = R.id.titleTv)
    public TextView titleTv;

    @BindView(id = R.id.peopleSizeTv)
    TextView peopleSizeTv;

    @BindView(id = R.id.statusTv)
    TextView statusTv;

    @BindView(id = R.id.nameTv)
    TextView nameTv;
    @BindView(id = R.id.idNumTv)
    TextView idNumTv;
    @BindView(id = R.id.telTv)
    TextView telTv;
    @BindView(id = R.id.attrTv)
    TextView attrTv;
    @BindView(id = R.id.reasonTv)
    TextView reasonTv;
    @BindView(id = R.id.gpsTv)
    TextView gpsTv;
    PreferencesUtil preferencesUtil;
    NoPreferencesUtil NopreferencesUtil;
    /**
     * These three start as ids copied from the user record. onLoadGetCategory replaces them in
     * place with names, and the handler reads whatever they hold when it runs.
     */
    String xian = null;
    String zhen = null;
    String cun = null;

    /**
     * Created during field initialisation on the UI thread, so it is bound to the main looper and
     * handleMessage can update views directly; the message content is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            StringBuffer address = new StringBuffer("湖南省郴州市");
            // The geocoding query leaves out the village while the displayed text includes it;
            // with county A, town B and village C the screen shows prefix+ABC but the query is
            // prefix+AB.
            StringBuffer add = new StringBuffer("湖南省郴州市");
            if (!StringUtil.isEmpty(xian)){
                address.append(xian);
                add.append(xian);
            }
            if (!StringUtil.isEmpty(zhen)){
                address.append(zhen);
                add.append(zhen);
            }
            if (!StringUtil.isEmpty(cun)){
                address.append(cun);
            }
            gpsTv.setText(address);
            // The response is expected to be JSON with a geocodes list, and loadData parses it.
            ApiUtils.getLaLonByAddress(new CacheCallback<String>() {
                @Override
                public boolean onCache(String result) {
                    // A cached response is applied only when there is no network; returning false
                    // lets the network request still run, and onSuccess then calls loadData again
                    // with fresh data.
                    if (!NetUtil.hasNetEx(PeopleDetailActivity.this)){
                        loadData(result);
                    }
                    return false;
                }

                @Override
                public void onSuccess(String result) {
                    Log.d("zwh","地址解析成功" + result);
                    loadData(result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            }, add.toString(), "YOUR_AMAP_WEB_KEY");
        }
    };
    InfoUser user = null;

    @Override
    public void setRootView() {
        setContentView(R.layout.people_detail_activity);
    }

    @Override
    public void initData() {
        super.initData();
        // When the extra is absent, user stays null, so only the title and back button are set and
        // no network calls are made.
        user = (InfoUser) getIntent().getSerializableExtra("user");
        preferencesUtil = new PreferencesUtil(this);
        NopreferencesUtil = new NoPreferencesUtil(this);
        titleTv.setText("详细情况");
        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mapView = findViewById(R.id.AMapView);
        // onCreate has to run before init, because getMap is only usable on a created MapView.
        mapView.onCreate(savedInstanceState);
        init();
        if (user != null){
            peopleSizeTv.setText(user.basic.people + "人");
            // Labels are stored under a prefix plus the code, for example "ps_" followed by the
            // state code; a missing key shows the default text instead.
            statusTv.setText(NopreferencesUtil.getString("ps_" + user.poor.poorstate,"未填写"));
            nameTv.setText(user.basic.name);
            idNumTv.setText(user.basic.cardid);
            telTv.setText(user.basic.tel);
            attrTv.setText(NopreferencesUtil.getString("p_" + user.poor.poortype,"未填写"));
            reasonTv.setText(NopreferencesUtil.getString("pr_" + user.poor.poorreason,"未填写"));
            xian = user.basic.xian;
            zhen = user.basic.zhen;
            cun = user.basic.cun;
            Log.d("zwh","拿到的" + "xian=" + xian + "----zhen=" + zhen + "----cun=" + cun);
            // Fetches the full region list so that the numeric region ids can be shown and
            // geocoded as names.
            ApiUtils.GetCityCategory_List(new CacheCallback<String>() {
                @Override
                public void onSuccess(String responseInfo) {
                    onLoadGetCategory(responseInfo);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }

                @Override
                public boolean onCache(String result) {
                    // The cached copy is processed too, so onLoadGetCategory can run twice: once
                    // from cache and once from the network.
                    onLoadGetCategory(result);
                    return false;
                }
            });
        }
    }

    public LatLng currentlatLng = null;

    public void loadData(String result) {
        data = JSON.parseObject(result, GPSData.class);
        if (data != null && data.geocodes != null && data.geocodes.size() > 0) {
            Log.d("zwh","地理位置" + data.geocodes.get(0).location);
            // The location string is "longitude,latitude"; for "112.5,25.8" lon is "112.5" and la
            // is "25.8".
            String[] lonLat = data.geocodes.get(0).location.split(",");
            String lon = lonLat[0];
            String la = lonLat[1];
            if (!StringUtil.isEmpty(lon) && !StringUtil.isEmpty(la)) {
                Log.d("zwh","这里能定位么");
                // LatLng takes latitude first, so the parsed pair is swapped: LatLng(25.8, 112.5).
                currentlatLng = new LatLng(Double.parseDouble(la),Double.parseDouble(lon));
                // This needs aMap and otMarkerOptions, which init creates during initData before
                // any request is sent.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentlatLng,13f));
                aMap.addMarker(otMarkerOptions.position(currentlatLng));
            }
        }
    }

    private void onLoadGetCategory(String responseInfo) {
        City_Categories cities = JSON.parseObject(responseInfo, City_Categories.class);
        if (user != null){
            Log.d("zwh", "获取所有村数据" + responseInfo);
            // The handler is signalled only when the list has entries. An id that matches no entry
            // stays as its raw id in the address.
            if (cities.data != null && cities.data.size() > 0){
                for (City_Categories.City city:cities.data){
                    if (city.id.equals(xian)){
                        xian = city.name;
                        Log.d("zwh", "xian=" + xian);
                    }
                    if (city.id.equals(zhen)){
                        zhen = city.name;
                        Log.d("zwh", "zhen=" + zhen);
                    }
                    if (city.id.equals(cun)){
                        cun = city.name;
                        Log.d("zwh", "cun=" + cun);
                    }
                }
                handler.sendEmptyMessage(0);
            }
        }
    }
    /**
     * 初始化AMap对象
     */
    private void init() {
        // The null check means the map is fetched and configured at most once, even if init is
        // called again.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
            aMap.setOnMapClickListener(this);
        }
    }

    private void setUpMap() {
        //初始化定位蓝点样式类
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.defaultMarker(0));
        // An alpha of zero makes the accuracy circle fully transparent, so only the location icon
        // would be drawn.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(0f);// 设置圆形的边框粗细
        otMarkerOptions = new MarkerOptions();
        otMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker));
        aMap.getUiSettings().setCompassEnabled(false);
        // The initial zoom is 16; loadData later zooms to 13 around the geocoded point. The
        // location layer is configured but left disabled below.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
        // 设置定位蓝点的Style
        aMap.setMyLocationStyle(myLocationStyle);
        // 设置定位监听
        aMap.setLocationSource(this);
        // 设置默认定位按钮是否显示
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        // 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMyLocationEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView has to receive each activity lifecycle event itself to render and to release
        // resources.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }


    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Only fixes with a success code are passed to the map and stored; failed fixes are
        // dropped without any message.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                latitude = amapLocation.getLatitude();//获取纬度
                longitude = amapLocation.getLongitude();//获取经度
                // Stopping after the first good fix makes locating a single-shot operation for
                // each activation.
                mlocationClient.stopLocation();
            }
        }
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        // The client is built only when none exists, so repeated activate calls do not start a
        // second client.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            // The client is destroyed and the field is cleared, so the next activate builds a new
            // client.
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Each click replaces the searcher with a new one and registers this activity for its
        // results.
        geocoderSearch = new GeocodeSearch(this);
        //设置监听
        geocoderSearch.setOnGeocodeSearchListener(this);
    }
    private GeocodeSearch geocoderSearch;

    /**
     * 响应逆地理编码
     */
    public void getAddress(final LatLonPoint latLonPoint) {
        // getAddress needs geocoderSearch, which exists only after a map click. The query searches
        // within 200 units around the point using AMap coordinates, and the answer arrives in
        // onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
                GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
            }
        }

    }
}
