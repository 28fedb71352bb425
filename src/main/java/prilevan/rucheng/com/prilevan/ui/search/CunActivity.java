/*
 * Shows a grid of the child entries of one parent, taken from the full category list on the server
 * and filtered by the "id" extra. initData binds the views, reads the extras, builds the adapter
 * over cityList and calls loadDate. The live response, or the cached one when offline, goes
 * through onLoadGetCategory. That method refills cityList in place, sorts it by city_sort and
 * posts message 0, so the handler rebinds the adapter and closes the refresh header.
 * Pull-to-refresh runs the same fetch again, and load-more is switched off.
 */
package prilevan.rucheng.com.prilevan.ui.search;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.bean.Api.ApiUtils;
import prilevan.rucheng.com.prilevan.framework.base.BaseActivity;
import prilevan.rucheng.com.prilevan.framework.base.BindView;
import prilevan.rucheng.com.prilevan.ui.widget.xrefresh.XRefreshView;
import prilevan.rucheng.com.prilevan.utils.NetUtil;
import prilevan.rucheng.com.prilevan.utils.PreferencesUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CunActivity extends BaseActivity {

    @BindView(id = R.id.xrefreshview)
    XRefreshView xRefreshView;

    /**
     * The adapter is built over the same list object as cityList, so changes made to cityList in
     * place show up after notifyDataSetChanged.
     */
    CunlAdapter adapter;
    @BindView(id = R.id.special_listview)
    GridView listView;
    @BindView(id = R.id.backTv)
    public TextView backTv;
    @BindView(id = R.id.titleTv)
    public TextView titleTv;
    String id;
    PreferencesUtil util;
    private List<City_Categories.City> cityList;

    @Override
    public void setRootView() {
        setContentView(R.layout.cun_activity);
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

        // "id" is the parent id that each entry's parent_id is compared with, and "title" becomes
        // the screen heading.
        id = getIntent().getStringExtra("id");
        String title = getIntent().getStringExtra("title");
        titleTv.setText(title);
        util = new PreferencesUtil(this);
        cityList = new ArrayList<>();
        adapter = new CunlAdapter(this, cityList);
        // TYPE_WEBGAME sends taps on a grid cell to CityDetailActivity instead of opening another
        // level of this screen.
        adapter.setType(CunlAdapter.TYPE_WEBGAME);
        listView.setAdapter(adapter);
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                loadDate();
                // The request is asynchronous, so this closes the header before any response
                // arrives. The handler's own stopRefresh covers the success path.
                xRefreshView.stopRefresh();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Load-more is disabled at setup, so this runs only if it is enabled again.
                loadDate();
            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });
        loadDate();


    }

    private void loadDate() {
        // onSuccess hands the raw JSON to onLoadGetCategory. Error, cancel and finish do nothing,
        // so a failed request leaves the current list as it is.
        ApiUtils.GetCityCategory_List(new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String s) {
                onLoadGetCategory(s);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public boolean onCache(String s) {
                // Fall back to the cached response only when offline
                if (!NetUtil.hasNetEx(CunActivity.this)) {
                    onLoadGetCategory(s);
                }
                // Returning false tells xUtils not to treat the cached copy as final, so the
                // network request still runs and onSuccess can replace the data.
                return false;
            }
        });
    }

    /**
     * Keeps only entries whose parent_id equals this screen's id. For example, with id "5" only
     * children of "5" stay. A response with null or empty data changes nothing and sends no
     * message.
     */
    private void onLoadGetCategory(String s) {
        City_Categories cities = JSON.parseObject(s, City_Categories.class);
        if (cities.data != null && cities.data.size() > 0) {
            // The list is cleared rather than replaced so that the adapter's reference to it stays
            // valid.
            if (cityList != null && cityList.size() > 0) {
                cityList.clear();
            }
            for (City_Categories.City city : cities.data) {
                if (city.parent_id.equals(id)) {
                    cityList.add(city);
                }
            }
            // Sorts numerically by city_sort, so "10", "3", "1" become 1, 3, 10 rather than string
            // order.
            CunSortComparator comp = new CunSortComparator();
            Collections.sort(cityList, comp);
            // The rebinding runs in the handler on the thread that created this activity, not
            // inside the parsing call.
            handler.sendEmptyMessage(0);
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    adapter.setSpecial_list(cityList);
                    adapter.notifyDataSetChanged();
                    xRefreshView.stopRefresh();
                    break;
            }
        }
    };
}
