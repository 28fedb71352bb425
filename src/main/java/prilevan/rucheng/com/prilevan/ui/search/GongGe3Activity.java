/*
 * Shows a list of support statistics fetched from the server. initData binds an adapter to an
 * initially empty list and then requests the statistics. When the reply parses, the adapter
 * receives the returned data list and redraws. Pull-to-refresh is enabled on the list, but loading
 * more pages is not.
 */
package prilevan.rucheng.com.prilevan.ui.search;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.bean.Api.ApiUtils;
import prilevan.rucheng.com.prilevan.bean.Login_Game.Login_user;
import prilevan.rucheng.com.prilevan.framework.base.BaseActivity;
import prilevan.rucheng.com.prilevan.framework.base.BindView;
import prilevan.rucheng.com.prilevan.ui.widget.xrefresh.XListView;
import prilevan.rucheng.com.prilevan.utils.PreferencesUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮扶统计
 */
public class GongGe3Activity extends BaseActivity {
    @BindView(id = R.id.backTv)
    public TextView backTv;
    @BindView(id = R.id.special_listview)
    public XListView listView;
    /**
     * Starts empty for the adapter and is replaced by the server's data list when a reply parses.
     */
    public List<TongJi.TongJiData> entityList;
    public Gong3Adapter adapter;
    String token = null;
    PreferencesUtil preferencesUtil;

    @Override
    public void setRootView() {
        setContentView(R.layout.gongge3_activity);
    }

    @Override
    public void initData() {
        super.initData();
        preferencesUtil = new PreferencesUtil(this);
        backTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The login record is stored under the user's mobile number, so the mobile is read first
        // and used as the key.
        String mobile = preferencesUtil.getString("mobile", null);
        String result = preferencesUtil.getString(mobile, null);
        Login_user user = JSON.parseObject(result, Login_user.class);
        if (user != null) {
            token = user.data.token;
        }

        entityList = new ArrayList<>();
        adapter = new Gong3Adapter(this, entityList);
        listView.setAdapter(adapter);
        // Pull-down refresh is enabled and paging at the bottom is disabled; both listener
        // callbacks below do nothing when triggered.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {

            }
        });
        ApiUtils.GetTongji(new Callback.CacheCallback<String>() {

            @Override
            public boolean onCache(String result) {
                // Returning false skips the cached copy and lets the network request proceed.
                return false;
            }

            @Override
            public void onSuccess(String result) {
                // The list field is replaced with the parsed data and handed to the adapter before
                // notifying, so the adapter draws the new list rather than the empty one it was
                // built with.
                TongJi user = JSON.parseObject(result, TongJi.class);
                if (user != null) {
                    entityList = user.data;
                    adapter.setDatas(entityList);
                    adapter.notifyDataSetChanged();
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
        });

    }
}
