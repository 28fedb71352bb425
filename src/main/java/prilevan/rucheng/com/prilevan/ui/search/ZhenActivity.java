/*
 * Lists the child areas of the city given by the "cityid" extra, using the same layout and adapter
 * type as XianActivity, with the title taken from the "title" extra. All category entries are
 * fetched. onLoadGetCategory keeps those whose parent_id matches cityid, orders them with
 * CunSortComparator and signals the handler, which gives the list to the adapter and stops the
 * refresh indicator. Loading happens once, from initData.
 */
package prilevan.rucheng.com.prilevan.ui.search;

import android.os.Handler;
import android.os.Message;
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

public class ZhenActivity extends BaseActivity implements XListView.IXListViewListener {


    @BindView(id = R.id.backTv)
    public TextView backTv;

    @BindView(id = R.id.titleTv)
    public TextView titleTv;

    SpecialAdapter adapter;
    PreferencesUtil preferencesUtil;
    XListView listView;
    /**
     * A single list instance is shared by the adapter and the loader; it is emptied and refilled
     * in place.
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
        // The screen title comes from the caller. If the extra is absent, the title view gets
        // null.
        String title =getIntent().getStringExtra("title");
        titleTv.setText(title);
        preferencesUtil = new PreferencesUtil(this);
        listView = (XListView) findViewById(R.id.special_listview);
        list = new ArrayList<City_Categories.City>();
        adapter = new SpecialAdapter(this, list);
        adapter.setType(SpecialAdapter.TYPE_CUN_PIN_KUN);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        // Parent ID used for filtering. A missing extra leaves it null, and then no city matches.
        cityid = getIntent().getStringExtra("cityid");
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
                if (!NetUtil.hasNetEx(ZhenActivity.this)) {
                    onLoadGetCategory(result);
                }
                return false;
            }
        });
    }

    private void onLoadGetCategory(String responseInfo) {
        City_Categories cities = JSON.parseObject(responseInfo, City_Categories.class);
        // When the response has no entries, the list on screen stays as it was.
        if (cities.data != null && cities.data.size() > 0) {
            // Emptied before refilling, so a cache delivery followed by a network delivery does
            // not show every row twice.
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

            // The adapter is refreshed through the handler with message 0.
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Bound to the thread that creates the activity. Case 0 pushes the list to the adapter and
     * ends the pull-refresh state.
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
