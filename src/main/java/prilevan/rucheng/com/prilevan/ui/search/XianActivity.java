/*
 * Shows the child areas of one city, taken from the "cityid" intent extra, under the title
 * "poverty archive". loadDate requests the full city category list. onLoadGetCategory keeps the
 * entries whose parent_id equals cityid, sorts them with CunSortComparator and posts message 0.
 * The handler then hands the shared list to the adapter and ends the pull-refresh animation. Data
 * is requested once, from initData.
 */
package prilevan.rucheng.com.prilevan.ui.search;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import org.xutils.common.Callback;

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.bean.Api.ApiUtils;
import prilevan.rucheng.com.prilevan.framework.base.BaseActivity;
import prilevan.rucheng.com.prilevan.framework.base.BindView;
import prilevan.rucheng.com.prilevan.ui.tab.SpecialAdapter;
import prilevan.rucheng.com.prilevan.ui.widget.xrefresh.XListView;
import prilevan.rucheng.com.prilevan.utils.NetUtil;
import prilevan.rucheng.com.prilevan.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class XianActivity extends BaseActivity implements XListView.IXListViewListener {


    @BindView(id = R.id.backTv)
    public TextView backTv;

    @BindView(id = R.id.titleTv)
    public TextView titleTv;

    SpecialAdapter adapter;
    PreferencesUtil preferencesUtil;
    XListView listView;
    /**
     * The adapter is built on this same list instance, and the handler hands it over again after
     * each reload.
     */
    List<City_Categories.City> list;
    City_Categories.City currentCity;

    String cityid;

    @Override
    public void setRootView() {
        setContentView(R.layout.xian_activity);
    }

    @Override
    public void initData() {
        super.initData();
        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleTv.setText("贫困档案");
        preferencesUtil = new PreferencesUtil(this);
        listView = (XListView) findViewById(R.id.special_listview);
        list = new ArrayList<City_Categories.City>();
        adapter = new SpecialAdapter(this, list);
        adapter.setType(SpecialAdapter.TYPE_CUN_PIN_KUN);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        // Parent ID used to filter the categories. If the extra is missing it is null, no
        // parent_id equals it, and the list ends up empty.
        cityid = getIntent().getStringExtra("cityid");
        Log.d("zwh", "传进来的第一级城市id是" + cityid);

        loadDate();
    }

    private void loadDate() {
        ApiUtils.GetCityCategory_List(new Callback.CacheCallback<String>() {

            @Override
            public void onSuccess(String responseInfo) {
                onLoadGetCategory(responseInfo);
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

            @Override
            public boolean onCache(String result) {
                if (!NetUtil.hasNetEx(XianActivity.this)) {
                    onLoadGetCategory(result);
                }
                return false;
            }
        });
    }

    private void onLoadGetCategory(String responseInfo) {
        Log.d("zwh", "页游获取数据=" + responseInfo);
        City_Categories cities = JSON.parseObject(responseInfo, City_Categories.class);
        // An empty or missing data array leaves the previous list unchanged.
        if (cities.data != null && cities.data.size() > 0) {
            // Clearing first stops a second delivery, from cache and then from network, from
            // adding duplicate rows.
            if (list != null && list.size() > 0) {
                list.clear();
            }
            for (City_Categories.City city : cities.data) {
                if (city.parent_id.equals(cityid)) {
                    list.add(city);
                }
            }
            CunSortComparator comp = new CunSortComparator();
            Collections.sort(list, comp);

            // The adapter update is done through the handler rather than directly.
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Created during field setup, so it runs on the thread that built the activity. Message 0 is
     * the only one it handles.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    adapter.setSpecial_list(list);
                    adapter.notifyDataSetChanged();
                    listView.stopRefresh();
                    break;
            }
        }
    };

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }
}
