/*
 * Shows a map-based check-in screen that signs the logged-in user in with a position and address,
 * plus their check-in count and last check-in time. initData restores the stored login, fills the
 * name, department and title labels, loads the check-in summary and wires the check-in button. The
 * map, once set up, asks this class to start location. The first successful fix, or a later map
 * tap followed by reverse geocoding, fills the shared latitude, longitude and address fields. The
 * check-in button sends whatever those fields hold at the moment it is pressed.
 */
package prilevan.rucheng.com.prilevan.ui.search;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.bean.Api.ApiUtils;
import prilevan.rucheng.com.prilevan.bean.Login_Game.Login_user;
import prilevan.rucheng.com.prilevan.framework.base.BaseActivity;
import prilevan.rucheng.com.prilevan.framework.base.BindView;
import prilevan.rucheng.com.prilevan.ui.tab.Login;
import prilevan.rucheng.com.prilevan.utils.NetUtil;
import prilevan.rucheng.com.prilevan.utils.PreferencesUtil;

import org.xutils.common.Callback;

/**
 * 帮扶签到-高德地图
 */
public class GongGe2Activity extends BaseActivity implements LocationSource,
        AMapLocationListener, AMap.OnMapClickListener,
        GeocodeSearch.OnGeocodeSearchListener {
    @BindView(id = R.id.fabuBtn)
    public TextView fabuBtn;
    @BindView(id = R.id.backTv)
    public TextView backTv;
    @BindView(id = R.id.titleTv)
    TextView titleTv;
    private MapView AMapView;
    private AMap aMap;
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Set by the first successful location fix or by a map tap, whichever happens last; the
     * check-in request sends them with latitude + "", so before either event they go out as "0.0".
     */
    double latitude;
    double longitude;
    /**
     * Filled from the location fix or from reverse geocoding of a tapped point; null until one of
     * them succeeds, and sent as is with the check-in request.
     */
    public String address;
    // 当前地址
    @BindView(id = R.id.addressTv)
    public TextView addressTv;
    @BindView(id = R.id.name)
    public TextView name;
    @BindView(id = R.id.govment)
    public TextView govment;
    @BindView(id = R.id.govtitle)
    public TextView govtitle;
    @BindView(id = R.id.sizeTv)
    public TextView sizeTv;
    @BindView(id = R.id.lastTime)
    public TextView lastTime;
    @BindView(id = R.id.checkbtn)
    public LinearLayout checkbtn;
    /**
     * Taken from the stored login and passed unchanged to both the summary and the check-in
     * requests; it stays null when no stored user is found.
     */
    String token = null;
    PreferencesUtil preferencesUtil;
    Login_user user;
    /**
     * Created in a field initializer, so it binds to the looper of the thread that builds the
     * activity. handleMessage ignores the message contents and copies the current address field
     * into the label, so callers only set address and then send an empty message.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            addressTv.setText(address);
        }
    };
    private GeocodeSearch geocoderSearch;

    @Override
    public void setRootView() {
        setContentView(R.layout.gongge2_activity);
    }

    @Override
    public void initData() {
        super.initData();
        titleTv.setText("帮扶签到");
        backTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        preferencesUtil = new PreferencesUtil(this);
        fabuBtn.setText("签到历史");
        fabuBtn.setVisibility(View.VISIBLE);
        fabuBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(GongGe2Activity.this, CheckHistory.class);
                startActivity(i);
            }
        });
        // The login JSON is stored under the user's mobile number, so the mobile is read first and
        // then used as the key for the login record.
        String mobile = preferencesUtil.getString("mobile", null);
        String result = preferencesUtil.getString(mobile, null);
        user = JSON.parseObject(result, Login_user.class);
        if (user != null) {
            token = user.data.token;
            name.setText(user.data.name);
        }
        // "predata" holds cached lists of departments and titles whose cid values are matched
        // against the user's stored codes to show readable names.
        String result1 = preferencesUtil.getString("predata", null);
        if (result1 != null) {
            PreLogin bean = JSON.parseObject(result1, PreLogin.class);
            if (bean != null && user != null) {
                // Each entry whose cid matches sets the label, so with several matches the last
                // one wins, and with none the label keeps its layout text; the same applies to the
                // title loop below.
                for(Government g:bean.data.government){
                     if(g.cid.equals(user.data.government)){
                    govment.setText(g.name);
                }}
                for(Govtitle g:bean.data.govtitle){
                    if(g.cid.equals(user.data.govtitle)){
                        govtitle.setText(g.name);
                    }
                }
            }
        }
        Log.d("zwh", "token loaded=" + (token != null));
        // Loads the check-in summary (count and last time) for this token; both the cache and
        // network paths go through loadData.
        ApiUtils.GetCheck(new Callback.CacheCallback<String>() {

            @Override
            public boolean onCache(String result) {
                // The cached response is shown only when there is no network; returning false in
                // either case lets the network request go ahead, and its result then replaces the
                // cached one.
                if (NetUtil.hasNetEx(GongGe2Activity.this)) {

                } else {
                    loadData(result);
                }
                return false;
            }

            @Override
            public void onSuccess(String result) {
                Log.d("zwh", "签到日志" + result);
                loadData(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        }, token);
        // Sends the current token, coordinates and address as they are when the button is tapped;
        // the reply is either the expired-login message or a message shown as a toast.
        checkbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ApiUtils.PostSign(new Callback.CacheCallback<String>() {

                    @Override
                    public boolean onCache(String result) {
                        return false;
                    }

                    @Override
                    public void onSuccess(String result) {
                        Log.d("zwh", "签到成功+" + result);
                        // The reply is parsed into a Result whose msg is compared with the
                        // server's expired-login text; on a match the login flag is cleared and
                        // the login screen is opened, mirroring loadData.
                        Result user = JSON.parseObject(result, Result.class);
                        if (user != null) {
                            if ("登录已经失效".equals(user.msg)) {
                                PreferencesUtil preferenceUtils = new PreferencesUtil(GongGe2Activity.this);
                                preferenceUtils.isUserLogined(false);
                                Toast.makeText(GongGe2Activity.this, "登录已经失效，请重新登录", Toast.LENGTH_SHORT).show();
                                Intent i = new Intent(GongGe2Activity.this, Login.class);
                                startActivity(i);
                            } else {
                                Toast.makeText(GongGe2Activity.this, user.msg, Toast.LENGTH_SHORT).show();
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                }, token, latitude + "", longitude + "", address);
            }
        });
        // mapView must be assigned before init(), because init reads the AMap object from it.
        mapView = (MapView) findViewById(R.id.AMapView);
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        init();

    }

    /**
     * Parses a check-in summary reply. An expired-login msg clears the login flag and opens the
     * login screen; otherwise the count is shown with the 次 suffix (times 3 gives "3次") and
     * lasttime is shown as sent.
     */
    public void loadData(String result) {
        Sign user = JSON.parseObject(result, Sign.class);
        if (user != null) {
            if ("登录已经失效".equals(user.msg)) {
                PreferencesUtil preferenceUtils = new PreferencesUtil(this);
                preferenceUtils.isUserLogined(false);
                Toast.makeText(this, "登录已经失效，请重新登录", Toast.LENGTH_SHORT).show();
                Intent i = new Intent(this, Login.class);
                startActivity(i);
            } else {
                sizeTv.setText(user.data.times + "次");
                lastTime.setText(user.data.lasttime);

            }
        }
    }

    private MapView mapView;

    /**
     * 初始化AMap对象
     */
    private void init() {
        // The null check makes repeated calls harmless: the map is fetched, styled and given its
        // click listener only once.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
            aMap.setOnMapClickListener(this);
        }
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // The accuracy circle gets a fully transparent stroke and fill (alpha 0) and zero width,
        // so only the location marker is visible.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .defaultMarker(0));
        // 自定义精度范围的圆形边框颜色
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        // 自定义精度范围的圆形边框宽度
        myLocationStyle.strokeWidth(0);
        //设置圆形的填充颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        // 将自定义的 myLocationStyle 对象添加到地图上
        aMap.getUiSettings().setCompassEnabled(false);
        // Zoom level 16 is set before location is enabled, so the first fix shows at street scale.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        // The location source must be registered before this call, because enabling the layer is
        // what makes the map call activate() on this class.
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();

        mapView.onPause();

    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        mapView.onSaveInstanceState(outState);

    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }


    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes are handled only between activate and deactivate, while mListener is set; fixes
        // with an error code are ignored and the client keeps trying.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                // Passing the fix to the map's listener draws the location marker.
                mListener.onLocationChanged(amapLocation);

                //获取纬度
                latitude = amapLocation.getLatitude();
                //获取经度
                longitude = amapLocation.getLongitude();

                address = amapLocation.getAddress();
                // Location stops after the first good fix, so later map taps are not overwritten
                // by new fixes; because the client stays non-null, a later activate() will not
                // restart it unless deactivate() has cleared it first.
                mlocationClient.stopLocation();
                // The address label is refreshed through the handler rather than set directly
                // here.
                handler.sendEmptyMessage(0);

            } else {
            }
        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // The client is created and started only when none exists. Its location listener is this
        // class, so fixes arrive in onLocationChanged.
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            // 设置定位监听
            mlocationClient.setLocationListener(this);
            // 设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

            // 设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            // 开始定位，首次定位成功后在onLocationChanged中停止
            mlocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Stops and destroys the client and clears the reference, so the next activate() builds a
        // fresh client.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Clearing the map removes the previous tap marker, so at most one tapped marker is shown.
        aMap.clear();
        latitude = latLng.latitude;
        longitude = latLng.longitude;

        MarkerOptions otMarkerOptions = new MarkerOptions();
        otMarkerOptions.icon(BitmapDescriptorFactory
                .fromResource(R.drawable.marker));
        otMarkerOptions.position(latLng);
        aMap.addMarker(otMarkerOptions);

        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));

        // A new geocoder is created on every tap and must be set before getAddress runs, since
        // getAddress uses this field.
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);

        getAddress(new LatLonPoint(latitude, longitude));

    }

    /**
     * 响应逆地理编码
     */
    public void getAddress(final LatLonPoint latLonPoint) {
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
                GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求

    }

    /**
     * On success the formatted address replaces the address field and the label is refreshed
     * through the handler; the coordinates set by the tap are left unchanged.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Any other code than AMap's success, or an empty result, leaves address and the label
        // unchanged.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                address = result.getRegeocodeAddress()
                        .getFormatAddress();
                handler.sendEmptyMessage(0);
                Toast.makeText(GongGe2Activity.this, address, Toast.LENGTH_LONG).show();
                Log.d("zwh", address);


            } else {
            }
        } else {
        }
    }

    /**
     * Left empty because only reverse (coordinate-to-address) queries are issued.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }


}
