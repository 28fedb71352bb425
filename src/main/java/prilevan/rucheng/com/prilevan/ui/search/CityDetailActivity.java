/*
 * Detail screen for one area, opened with its name and id in the intent extras. initData sets the
 * titles and routes the four section headers and back to the shared onClick. It then attaches a
 * LeaderAdapter to an empty list and fetches the details by id. loadData fills the leader list
 * with the main leader first, then writes the base statistics, news, plan and background image.
 * Each section header toggles its body between shown and gone.
 */
package prilevan.rucheng.com.prilevan.ui.search;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.xutils.common.Callback;

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.bean.Api.ApiUtils;
import prilevan.rucheng.com.prilevan.framework.base.BaseActivity;
import prilevan.rucheng.com.prilevan.framework.base.BindView;
import prilevan.rucheng.com.prilevan.ui.widget.CustomListView;
import prilevan.rucheng.com.prilevan.utils.ImageOptionUtils;
import prilevan.rucheng.com.prilevan.utils.NetUtil;
import prilevan.rucheng.com.prilevan.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CityDetailActivity extends BaseActivity {

    @BindView(id = R.id.backTv)
    TextView backTv;
    public LeaderAdapter adapter;
    @BindView(id = R.id.titleTv)
    TextView titleTv;

    @BindView(id = R.id.baseLy)
    RelativeLayout baseLy;

    @BindView(id = R.id.leaderLy)
    RelativeLayout leaderLy;

    @BindView(id = R.id.moveLy)
    RelativeLayout moveLy;

    @BindView(id = R.id.plantLy)
    RelativeLayout plantLy;
    @BindView(id = R.id.baseItem)
    LinearLayout baseItem;

    //------------基本信息-------
    @BindView(id = R.id.cityDesc)
    TextView cityDesc;

    @BindView(id = R.id.renkouSizeTv)
    TextView renkouSizeTv;
    @BindView(id = R.id.tianmuSizeTv)
    TextView tianmuSizeTv;
    @BindView(id = R.id.pinkunhuSizeTv)
    TextView pinkunhuSizeTv;
    @BindView(id = R.id.cunweiSizeTv)
    TextView cunweiSizeTv;
    @BindView(id = R.id.zhiweiSizeTv)
    TextView zhiweiSizeTv;


    //-------------扶贫领导小组信息-----
    @BindView(id = R.id.leaderLv)
    CustomListView leaderLv;
    // ------大事记-------
    @BindView(id = R.id.moveTv)
    TextView moveTv;
    //    --------------工作计划--------
    @BindView(id = R.id.plantTv)
    TextView plantTv;
    public List<Leader> entityList;
    @BindView(id = R.id.cityTv)
    TextView cityTv;
    @BindView(id = R.id.bgImg)
    ImageView bgImg;

    @Override
    public void setRootView() {
        setContentView(R.layout.citydetail_activity);
    }

    @Override
    public void initData() {
        super.initData();
        // Both extras are read as strings; the id goes straight to the details request.
        String city=getIntent().getStringExtra("city");
        String id =getIntent().getStringExtra("id");
        titleTv.setText(city);
        cityTv.setText(city);
        baseLy.setOnClickListener(this);
        leaderLy.setOnClickListener(this);
        moveLy.setOnClickListener(this);
        plantLy.setOnClickListener(this);
        backTv.setOnClickListener(this);
        // The adapter gets this empty list first, so the leader list has valid data before any
        // reply arrives.
        entityList = new ArrayList<>();
        adapter = new LeaderAdapter(this, entityList);
        leaderLv.setAdapter(adapter);

        ApiUtils.getCunDetail(new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                // Cached text is used only when offline. Returning false keeps the network request
                // going, and its reply calls loadData again.
                if (!NetUtil.hasNetEx(CityDetailActivity.this)) {
                    loadData(result);
                }
                return false;
            }

            @Override
            public void onSuccess(String result) {
                Log.d("zwh","村的信息:"+result);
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
        },id);

    }

    public void loadData(String result) {
        CityInfoData user = JSON.parseObject(result, CityInfoData.class);
        if(user!=null && user.data!=null){
            // The server list replaces the empty list set up in initData; with no list, an empty
            // one takes its place.
            entityList = user.data.lead != null ? user.data.lead : new ArrayList<Leader>();
            // The main leader is copied field by field into a Leader, marked with type "-1" and
            // layoutType 0, and inserted at index 0 so it heads the list.
            if(user.data.xlead!=null){
                Leader l=new Leader();
                l.age=user.data.xlead.age;
                l.government=user.data.xlead.government;
                l.govtitle=user.data.xlead.govtitle;
                l.icon=user.data.xlead.icon;
                l.id=user.data.xlead.id;
                l.name=user.data.xlead.name;
                l.sex=user.data.xlead.sex;
                l.tel=user.data.xlead.tel;
                l.type="-1";
                l.layoutType=0;
                entityList.add(0,l);
            }
            // The new list reference is handed to the adapter before the redraw is requested.
            adapter.setDatas(entityList);
            adapter.notifyDataSetChanged();

            //基本信息
            cityDesc.setText(user.data.info.content);
            // Each count gets a unit suffix: total4 "12" and total2 "30" show as "12户/30人".
            renkouSizeTv.setText(user.data.info.total1+"人");
            tianmuSizeTv.setText(user.data.info.total5+"亩");
            pinkunhuSizeTv.setText(user.data.info.total4+"户/"+user.data.info.total2+"人");
            cunweiSizeTv.setText(user.data.info.total6+"人");
            zhiweiSizeTv.setText(user.data.info.total7+"人");
            // News, plan and image are set only when non-empty; otherwise the layout's defaults
            // stay in place.
            if(!StringUtil.isEmpty(user.data.info.news)){
                moveTv.setText(user.data.info.news);
            }
            if(!StringUtil.isEmpty(user.data.info.plan)){
                plantTv.setText(user.data.info.plan);
            }
            if(!StringUtil.isEmpty(user.data.info.images)){
                // The relative image path is joined to a fixed host, and worker_bg is passed to
                // the no-cache options.
                ImageLoader.getInstance().displayImage("http://images.example"+user.data.info.images, bgImg, ImageOptionUtils.getNoCacheOption(R.drawable.worker_bg));
            }
        }
    }
    /**
     * Back and the four section headers all arrive here, because initData set this activity as
     * their listener.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.backTv:
                finish();
                break;
            case R.id.baseLy:
                // isShown checks the view and all its ancestors. The toggle therefore hides the
                // body only when it is actually on screen, and otherwise makes it visible.
                if(baseItem.isShown()){
                    baseItem.setVisibility(View.GONE);
                }else{
                    baseItem.setVisibility(View.VISIBLE);
                }
                break;
           case  R.id.leaderLy:
               if(leaderLv.isShown()){
                   leaderLv.setVisibility(View.GONE);
               }else{
                   leaderLv.setVisibility(View.VISIBLE);
               }
               break;

            case  R.id.moveLy:
                if(moveTv.isShown()){
                    moveTv.setVisibility(View.GONE);
                }else{
                    moveTv.setVisibility(View.VISIBLE);
                }
                break;
            case  R.id.plantLy:
                if(plantTv.isShown()){
                    plantTv.setVisibility(View.GONE);
                }else{
                    plantTv.setVisibility(View.VISIBLE);
                }
                break;
            default:break;
        }
    }
}
