/*
 * Shows in a grid the city entries whose parent_id is "4", sorted with CunSortComparator, under an
 * XRefreshView. initData wires the grid, adapter and refresh listener, then loadDate fetches the
 * full city list. onLoadGetCategory stores the raw reply, refills list with the filtered and
 * sorted entries, and posts message 0; the handler gives list to the adapter and stops the refresh
 * animation. A refresh or load-more always fetches the whole list again; there is no paging.
 */
package prilevan.rucheng.com.prilevan.ui.tab;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import org.xutils.common.Callback;

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.bean.Api.ApiUtils;
import prilevan.rucheng.com.prilevan.framework.base.BindView;
import prilevan.rucheng.com.prilevan.framework.base.KJFragment;
import prilevan.rucheng.com.prilevan.ui.search.City_Categories;
import prilevan.rucheng.com.prilevan.ui.search.CunSortComparator;
import prilevan.rucheng.com.prilevan.ui.search.CunlAdapter;
import prilevan.rucheng.com.prilevan.ui.widget.xrefresh.XListView;
import prilevan.rucheng.com.prilevan.ui.widget.xrefresh.XRefreshView;
import prilevan.rucheng.com.prilevan.utils.NetUtil;
import prilevan.rucheng.com.prilevan.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Tab2_NewFragment extends KJFragment implements View.OnClickListener, XListView.IXListViewListener {
    String sort = "date";
    int type = 0;//0 webgame  1分类游戏
    String bigType = null;
    String game_category = null;

    @BindView(id = R.id.xrefreshview)
    XRefreshView xRefreshView;
    CunlAdapter adapter;
    List<City_Categories.City> list;
    int limit = 10;
    View v;
    PreferencesUtil preferencesUtil;
    /**
     * Looked up by hand in initData from v rather than through BindView, so inflaterView must have
     * set v first.
     */
    GridView listView;

    public Tab2_NewFragment() {
    }

    @SuppressLint("ValidFragment")
    public Tab2_NewFragment(String game_category,int type) {
        this.type = type;
        if (type == 0) {
            bigType = "webgame";
        } else {
            bigType = null;
            this.game_category = game_category;
        }
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Kept in a field because initData finds the grid through it.
        v= inflater.inflate(R.layout.activity_tab2_new, container, false);
        return v;
    }
    @Override
    protected void initData() {
        super.initData();
        preferencesUtil = new PreferencesUtil(getContext());
        listView = (GridView) v.findViewById(R.id.gv_data);
        list = new ArrayList<>();
        adapter = new CunlAdapter(getActivity(), list);
        adapter.setType(CunlAdapter.TYPE_NORMAL);
        listView.setAdapter(adapter);

        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(false);
        // Both pull directions reload the complete list; load-more is disabled below, so in
        // practice only pull-to-refresh reaches loadDate.
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                loadDate();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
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
        // The cached reply is used only offline; returning false lets xUtils still go to the
        // network.
        ApiUtils.GetCityCategory_List(new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String s) {
                if (!NetUtil.hasNetEx(getContext())) {
                    onLoadGetCategory(s);
                }
                return false;
            }

            @Override
            public void onSuccess(String s) {
                onLoadGetCategory(s);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Stops the spinner so a failed request does not leave it running.
                xRefreshView.stopRefresh();
                Toast.makeText(getContext(), getResources().getString(R.string.jiazaishibai), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void onLoadGetCategory(String responseInfo) {
        Log.d("zwh", "所有村的数据=" + responseInfo);
        City_Categories cities = JSON.parseObject(responseInfo, City_Categories.class);
        // With no data, nothing is cleared, stored or posted.
        if (cities.data != null && cities.data.size() > 0) {
            if (list != null && list.size() > 0) {
                // Cleared in place rather than replaced, so the object the adapter already holds
                // stays the same.
                list.clear();
            }
            // The whole unfiltered reply is stored under "city", before the parent_id filter runs.
            preferencesUtil.setString("city", responseInfo);
            for (City_Categories.City city : cities.data) {
                // parent_id must be non-null here or equals throws; only children of parent "4"
                // are kept.
                if (city.parent_id.equals("4")) {
                    list.add(city);
                }
            }
            CunSortComparator comp=new CunSortComparator();
            // Sorts list in place, so the handler below hands the sorted order to the adapter.
            Collections.sort(list,comp);
            for (City_Categories.City c : list) {
                Log.d("zwh", "测试排序的字段：" + c.city_sort+"----"+c.name);
            }
            // The adapter update and the end of the refresh animation happen in the handler.
            handler.sendEmptyMessage(0);

        }
    }




    /**
     * Only what 0 is handled: it rebinds list to the adapter, redraws, and ends the
     * pull-to-refresh.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            switch (what) {
                case 0:
                    adapter.setSpecial_list(list);
                    adapter.notifyDataSetChanged();
                    xRefreshView.stopRefresh();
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

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}
