/*
 * Shows a paged list of entries loaded from the server with the saved login token, with
 * pull-to-refresh, load-more and a server-side search. initData reads the token, sets up the list,
 * the search box and the listeners, then asks for the first page. getData sends the current page
 * number and passes the JSON reply to loadData, which replaces the rows on page 1 and appends them
 * on later pages. Two fields share this state: tempList holds the paged rows, and entityList holds
 * what the adapter shows, either those same rows or the last search result. Clearing the search
 * box brings the paged rows back.
 */
package prilevan.rucheng.com.prilevan.ui.search;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import prilevan.rucheng.com.prilevan.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class GongGe4_1Activity extends BaseActivity {


    @BindView(id = R.id.special_listview)
    public XListView listView;
    public Gong4_1Adapter adapter;
    /**
     * The list handed to the adapter. It is either the same object as tempList or the latest
     * non-empty search result.
     */
    public List<Gong1Entity> entityList;
    /**
     * The page number of the next request. It starts at 1, goes back to 1 on
     * refresh and goes up only after a page returns rows.
     */
    public int page = 1;
    @BindView(id = R.id.backTv)
    public TextView backTv;
    @BindView(id = R.id.searchBtn)
    LinearLayout searchBtn;
    @BindView(id = R.id.search_tag)
    EditText searchEdt;
    PreferencesUtil preferencesUtil;
    /**
     * Stays null when no saved login can be parsed, and is then passed as null to every request.
     */
    String token = null;
    /**
     * Rows from the last successful search. It is set only in the search callback.
     */
    public List<Gong1Entity> searchList;
    /**
     * The paged rows. It stays null until page 1 returns rows.
     */
    public List<Gong1Entity> tempList;

    @Override
    public void setRootView() {
        setContentView(R.layout.gongge4_1_activity);
    }

    @Override
    public void initData() {
        super.initData();
        this.searchBtn.setOnClickListener(this);
        this.preferencesUtil = new PreferencesUtil(this);
        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The login reply is saved under the user's mobile number as its key, so the number is
        // read first and then used to look up the saved JSON.
        String mobile = preferencesUtil.getString("mobile", null);
        String result = preferencesUtil.getString(mobile, null);

        searchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole trimmed box text on every keystroke rather than using s.
                String name = searchEdt.getText().toString().trim();
                filterData(name);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // When nothing parses to a user, token keeps its null value.
        Login_user user = JSON.parseObject(result, Login_user.class);
        if (user != null) {
            this.token = user.data.token;
        }

        entityList = new ArrayList<>();

        // Declared final so the refresh and load-more listeners below can reuse the value captured
        // here.
        final String id = getIntent().getStringExtra("id");
        adapter = new Gong4_1Adapter(this, entityList);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        // Load-more starts off; loadData turns it on only after a page returns rows.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Going back to page 1 makes loadData replace both lists instead of appending to
                // them.
                page = 1;
                getData(id);
            }

            @Override
            public void onLoadMore() {
                getData(id);
            }
        });
        getData(id);
    }

    /**
     * page is read when the request is made, as a string. After two loaded pages it is sent as
     * "3".
     */
    private void getData(String id) {
        ApiUtils.GetBangfuList(new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                // The cached reply is shown only when there is no network. Returning false lets
                // the network request go ahead, and its reply arrives in onSuccess.
                if (!NetUtil.hasNetEx(GongGe4_1Activity.this)) {
                    loadData(result);
                }
                return false;
            }

            @Override
            public void onSuccess(String result) {
                Log.d("zwh", "请求贫困列表成功1111" + result);
                loadData(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure the refresh indicator stops, and page keeps its value, so the next
                // try asks for the same page.
                listView.stopRefresh();
                Toast.makeText(GongGe4_1Activity.this, getResources().getString(R.string.jiazaishibai), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        }, this.token, "" + page);

    }

    /**
     * Handles both cached and network replies. When the login-expired message comes back, the
     * logged-in flag is cleared and the login screen opens, and the method returns before
     * stopRefresh.
     */
    public void loadData(String result) {
        Bangfu user = JSON.parseObject(result, Bangfu.class);
        if (user != null) {
            if ("登录已经失效".equals(user.msg)) {
                new PreferencesUtil(this).isUserLogined(false);
                Toast.makeText(this, "登录已经失效，请重新登录", Toast.LENGTH_SHORT).show();
                //跳转登录
                Intent i = new Intent(this, Login.class);
                startActivity(i);
                return;
            } else {
                // An empty or missing page turns load-more off and leaves page unchanged, so
                // the same page is requested again next time.
                if (user.data != null && user.data.size() > 0) {
                    if (this.page == 1) {
                        // Page 1 makes entityList and tempList the same list object, so the
                        // appends below to tempList also reach entityList while no search is shown.
                        this.entityList = user.data;
                        this.tempList = user.data;
                    } else {
                        // Later pages go to the paged list, even while search results are shown.
                        this.tempList.addAll(user.data);
                    }
                    // The adapter always gets entityList. While a search result is shown, newly
                    // loaded pages stay hidden until the box is cleared.
                    adapter.setDatas(entityList);
                    adapter.notifyDataSetChanged();
                    // page moves on only after rows arrive. For example, after pages 1 and 2 load,
                    // it is 3.
                    this.page++;
                    listView.setPullLoadEnable(true);
                } else {
                    listView.setPullLoadEnable(false);
                }
            }
        }
        listView.stopRefresh();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.searchBtn:
                final String name = searchEdt.getText().toString().trim();
                // A search needs a network connection and a non-empty trimmed term. If either is
                // missing, a toast is shown and nothing is sent.
                if (!NetUtil.hasNetEx(this)) {
                    Toast.makeText(this, "请连接网络", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtil.isEmpty(name)) {
                    Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                ApiUtils.SearchPeople(new Callback.CacheCallback<String>() {
                    @Override
                    public boolean onCache(String result) {

                        return false;
                    }

                    @Override
                    public void onSuccess(String result) {
                        Log.d("zwh", "搜到到" + result);
                        Bangfu user = JSON.parseObject(result, Bangfu.class);
                        if (user != null) {
                            if ("登录已经失效".equals(user.msg)) {
                                new PreferencesUtil(GongGe4_1Activity.this).isUserLogined(false);
                                Toast.makeText(GongGe4_1Activity.this, "登录已经失效，请重新登录", Toast.LENGTH_SHORT).show();
                                //跳转登录
                                Intent i = new Intent(GongGe4_1Activity.this, Login.class);
                                startActivity(i);
                            } else {
                                // A non-empty result replaces entityList, and the paged rows stay
                                // in tempList.
                                searchList = user.data;
                                if (searchList != null && searchList.size() > 0) {
                                    listView.setVisibility(View.VISIBLE);
                                    entityList = searchList;
                                    adapter.setDatas(entityList);
                                } else {
                                    // An empty result hides the list and leaves the previous
                                    // entries in the adapter.
                                    listView.setVisibility(View.GONE);
                                    adapter.setDatas(entityList);
                                    Toast.makeText(GongGe4_1Activity.this, "没有内容", Toast.LENGTH_SHORT).show();
                                }
                                // Setting the adapter again makes the list redraw from the data
                                // just given to it.
                                listView.setAdapter(adapter);

                            }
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
                }, this.token, name);
                break;
        }

    }

    /**
     * Runs on every text change. An empty box restores the paged rows. Any other text keeps the
     * current list, because the only matching is done by the server search. In both cases the list
     * is made visible and redrawn.
     */
    public void filterData(String filterStr) {
        if (StringUtil.isEmpty(filterStr)) {
            entityList = tempList;
        }
        listView.setVisibility(View.VISIBLE);
        adapter.setDatas(entityList);
        listView.setAdapter(adapter);
    }

}
