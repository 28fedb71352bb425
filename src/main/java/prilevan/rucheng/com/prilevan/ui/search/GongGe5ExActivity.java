/*
 * Shows one unpaged list of records fetched from the server and reloads it on pull-to-refresh,
 * falling back to the cached reply when offline. initData sets the header, binds the adapter and
 * makes the first request. getData passes each reply to loadData, which swaps in the new list.
 */
package prilevan.rucheng.com.prilevan.ui.search;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import org.xutils.common.Callback;

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.bean.Api.ApiUtils;
import prilevan.rucheng.com.prilevan.framework.base.BaseActivity;
import prilevan.rucheng.com.prilevan.framework.base.BindView;
import prilevan.rucheng.com.prilevan.ui.widget.xrefresh.XListView;
import prilevan.rucheng.com.prilevan.utils.NetUtil;

import java.util.ArrayList;
import java.util.List;

public class GongGe5ExActivity extends BaseActivity {

    @BindView(id = R.id.special_listview)
    public XListView listView;
    public Gong5ExAdapter adapter;
    /**
     * Replaced as a whole by loadData on each reply.
     */
    public List<FupinPlant.Plant> entityList;

    @BindView(id = R.id.backTv)
    public TextView backTv;
    @BindView(id = R.id.titleTv)
    public TextView titleTv;

    @Override
    public void setRootView() {
        setContentView(R.layout.gongge5_activity);
    }

    @Override
    public void initData() {
        super.initData();

        entityList = new ArrayList<>();
        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleTv.setText("基础设施扶贫");
        adapter = new Gong5ExAdapter(this, entityList);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        // Load-more stays off, so refresh is the only way to reload.
        listView.setPullLoadEnable(false);

        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {

                // Refresh repeats the request, and the reply replaces the list.
                getData();
            }

            @Override
            public void onLoadMore() {

            }
        });

        getData();

    }

    public void getData() {
        // The request takes only the callback.
        ApiUtils.GetFupinPlant2(new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                // The cached reply is shown only when there is no network. Returning false still
                // lets the network request run.
                if (!NetUtil.hasNetEx(GongGe5ExActivity.this)) {
                    loadData(result);
                }
                return false;
            }

            @Override
            public void onSuccess(String result) {
                Log.d("zwh", "请求帮扶成功" + result);
                loadData(result);
            }

            // Errors leave the current rows as they are and show no message.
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

    /**
     * Used for both cached and network replies. A parsed reply replaces the list, and the refresh
     * indicator stops either way.
     */
    private void loadData(String result) {
        FupinPlant user = JSON.parseObject(result, FupinPlant.class);
        if (user != null) {
            entityList = user.data;
            adapter.setDatas(entityList);
            adapter.notifyDataSetChanged();
        }
        listView.stopRefresh();
    }

}
