/*
 * Screen listing the user's check-in history with pull-to-refresh. initData reads the token from
 * the saved login record, attaches a CheckHisAdapter and calls getData, and each pull calls
 * getData again. getData requests the history with the token. Both cached and fresh replies go
 * through loadData. loadData either sends the user to Login when the session has expired or hands
 * the log list to the adapter.
 */
package prilevan.rucheng.com.prilevan.ui.search;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import org.xutils.common.Callback;

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.bean.Api.ApiUtils;
import prilevan.rucheng.com.prilevan.bean.Login_Game.Login_user;
import prilevan.rucheng.com.prilevan.framework.base.BaseActivity;
import prilevan.rucheng.com.prilevan.framework.base.BindView;
import prilevan.rucheng.com.prilevan.ui.tab.Login;
import prilevan.rucheng.com.prilevan.ui.widget.xrefresh.XListView;
import prilevan.rucheng.com.prilevan.utils.NetUtil;
import prilevan.rucheng.com.prilevan.utils.PreferencesUtil;

import java.util.List;

public class CheckHistory extends BaseActivity {
    @BindView(id = R.id.backTv)
    public TextView backTv;
    @BindView(id = R.id.special_listview)
    public XListView listView;
    /**
     * Starts null; the adapter uses an empty list in its place until loadData fills it.
     */
    public CheckHisAdapter adapter;
    public List<LogData> entityList;
    @BindView(id = R.id.titleTv)
    TextView titleTv;

    PreferencesUtil preferencesUtil;

    Login_user user;
    String token = null;


    @Override
    public void setRootView() {
        setContentView(R.layout.checkhistory);
    }

    @Override
    public void initData() {
        super.initData();
        titleTv.setText("签到历史");
        preferencesUtil = new PreferencesUtil(this);
        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String mobile = preferencesUtil.getString("mobile", null);
        String result = preferencesUtil.getString(mobile, null);
        user = JSON.parseObject(result, Login_user.class);
        if (user != null) {
              token = user.data.token;
        }
        adapter = new CheckHisAdapter(this, entityList);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        // Only pull-down refresh is used. Loading more is turned off, which is why onLoadMore is
        // empty.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {

            }
        });
        getData();
    }
    /**
     * 获取数据
     */
    public void getData() {
        ApiUtils.GetCheckHis(new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                // Cached data is shown only when there is no network. Returning false tells xUtils
                // not to treat the cache as the final result, so the network request still runs.
                if (!NetUtil.hasNetEx(CheckHistory.this)) {
                    loadData(result);
                }
                return false;
            }

            @Override
            public void onSuccess(String result) {
                Log.d("zwh", "结果" + result);
                loadData(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Ends the refresh state before reporting the failure with a toast.
                listView.stopRefresh();
                Toast.makeText(CheckHistory.this, getResources().getString(R.string.jiazaishibai), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

        }, token);
    }

    /**
     * 加载数据
     *
     * @param result
     */
    public void loadData(String result) {
        Sign user = JSON.parseObject(result, Sign.class);
        if (user != null) {
            // The expired-login message clears the stored logged-in flag before Login is opened.
            if ("登录已经失效".equals(user.msg)) {
                PreferencesUtil preferencesUtil = new PreferencesUtil(this);
                preferencesUtil.isUserLogined(false);
                Toast.makeText(CheckHistory.this, "登录已经失效，请重新登录", Toast.LENGTH_SHORT).show();
                Intent i = new Intent(this, Login.class);
                startActivity(i);
                return;
            } else if (user.data != null) {
                entityList = user.data.logs;
                adapter.setDatas(entityList);
                adapter.notifyDataSetChanged();
            }
        }
        // Also reached for a null parse or a reply without data, so the refresh state ends in
        // those cases too.
        listView.stopRefresh();
    }
}
