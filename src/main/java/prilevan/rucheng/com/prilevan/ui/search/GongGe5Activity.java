/*
 * Shows one unpaged list of records fetched from the server with a fixed argument, reloading it on
 * pull-to-refresh. initData sets the header title, binds an adapter to an empty list and makes the
 * first request. Each successful reply replaces the whole list.
 */
package prilevan.rucheng.com.prilevan.ui.search;

import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import org.xutils.common.Callback;

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.bean.Api.ApiUtils;
import prilevan.rucheng.com.prilevan.framework.base.BaseActivity;
import prilevan.rucheng.com.prilevan.framework.base.BindView;
import prilevan.rucheng.com.prilevan.ui.widget.xrefresh.XListView;

import java.util.ArrayList;
import java.util.List;

public class GongGe5Activity extends BaseActivity {

    @BindView(id = R.id.special_listview)
    public XListView listView;
    public Gong5Adapter adapter;
    /**
     * Replaced as a whole by each successful reply.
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
        // The header text is fixed here rather than read from the intent.
        titleTv.setText("基础设施扶贫");
        adapter = new Gong5Adapter(this, entityList);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        // Load-more stays disabled, so only refresh fetches data.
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

                // Refresh reruns the same request and replaces the list.
                getData();
            }

            @Override
            public void onLoadMore() {

            }
        });

        getData();

    }

    public void getData() {
        // Always sends the same fixed argument, so every call fetches the same data.
        ApiUtils.GetFupinPlant(new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {

                // The cached reply is ignored, and returning false lets the network request
                // proceed.
                return false;
            }

            @Override
            public void onSuccess(String result) {
                Log.d("zwh", "请求帮扶成功" + result);
                FupinPlant user = JSON.parseObject(result, FupinPlant.class);
                if (user != null) {
                    // Replaces the list rather than appending to it.
                    entityList = user.data;
                    adapter.setDatas(entityList);
                    adapter.notifyDataSetChanged();
                }
                // The indicator stops even when the reply does not parse.
                listView.stopRefresh();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure the current rows stay and a load-failure toast is shown.
                listView.stopRefresh();
                Toast.makeText(GongGe5Activity.this, getResources().getString(R.string.jiazaishibai), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        }, "1");

    }

}
