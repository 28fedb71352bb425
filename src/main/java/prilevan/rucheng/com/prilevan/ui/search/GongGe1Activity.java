/*
 * Screen that lists help records in an XListView through Gong1Adapter. Its back button closes it
 * and its publish button opens SubActivity. initData takes the token from the Login_user saved
 * under the "mobile" value, then requests records once through ApiUtils.GetZouFang with that token
 * and "0". A successful response is parsed into Bangfu: the message 登录已经失效 marks the user logged
 * out, shows a toast and opens Login; otherwise its data list replaces the adapter's rows.
 */
package prilevan.rucheng.com.prilevan.ui.search;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.bean.Api.ApiUtils;
import prilevan.rucheng.com.prilevan.bean.Login_Game.Login_user;
import prilevan.rucheng.com.prilevan.framework.base.BaseActivity;
import prilevan.rucheng.com.prilevan.framework.base.BindView;
import prilevan.rucheng.com.prilevan.ui.tab.Login;
import prilevan.rucheng.com.prilevan.ui.widget.xrefresh.XListView;
import prilevan.rucheng.com.prilevan.utils.PreferencesUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.List;

public class GongGe1Activity extends BaseActivity {

    @BindView(id = R.id.special_listview)
    public XListView listView;


    @BindView(id = R.id.backTv)
    public TextView backTv;

    @BindView(id = R.id.fabuBtn)
    public TextView fabuBtn;

    /**
     * On a successful response, the response's data list replaces this list as a whole.
     */
    public List<Gong1Entity> entityList;
    public Gong1Adapter adapter;
    PreferencesUtil preferencesUtil;

    /**
     * Stays null when no saved login parses, and the request is then sent with that null token.
     */
    String token = null;


    @Override
    public void setRootView() {
        setContentView(R.layout.gongge1_activity);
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

        // The stored "mobile" value is itself the preferences key under which the login JSON is
        // saved.
        String oldUserName = preferencesUtil.getString("mobile", null);
      String result = preferencesUtil.getString(oldUserName, null);


        fabuBtn.setVisibility(View.VISIBLE);
        fabuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(GongGe1Activity.this,SubActivity.class);
                startActivity(i);
            }
        });

        Login_user user = JSON.parseObject(result, Login_user.class);
        if (user != null) {
            // A saved login is expected to carry its data object, because data is read here
            // without a check.
            token = user.data.token;

        }

        entityList = new ArrayList<>();

        // The adapter starts with the empty entityList, so rows appear only after the request
        // succeeds.
        adapter = new Gong1Adapter(this, entityList);
        listView.setAdapter(adapter);
        // Pull-to-refresh is turned on, but both listener methods below are empty and load-more
        // stays off, so the list loads once per initData.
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

        ApiUtils.GetZouFang(new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                // Returning false declines the cached copy, so the request still goes to the
                // network and onSuccess fills the list.
                return false;
            }

            @Override
            public void onSuccess(String result) {
                Log.d("zwh", "请求帮扶成功" + result);

                Bangfu user = JSON.parseObject(result, Bangfu.class);
                if (user != null) {
                    // The expired-session check compares the server's msg exactly with 登录已经失效,
                    // meaning the login has expired.
                    if ("登录已经失效".equals(user.msg)) {
                        new PreferencesUtil(GongGe1Activity.this).isUserLogined(false);
                        Toast.makeText(GongGe1Activity.this, "登录已经失效，请重新登录", Toast.LENGTH_SHORT).show();
                        Intent i = new Intent(GongGe1Activity.this, Login.class);
                        startActivity(i);
                    } else {

                        // The response list replaces entityList and is handed to the adapter
                        // before the redraw.
                        entityList = user.data;
                        adapter.setDatas(entityList);
                        adapter.notifyDataSetChanged();

                    }


                }
            }

            // Errors, cancellation and completion are ignored, so a failed request leaves the list
            // as it was.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        }, token, "0");

    }
}
