/*
 * Shows the detail list for one item, whose id and title come in through the launching intent,
 * with pull-to-refresh, load-more and a server-side search. initData reads the saved login token,
 * puts the title in the header, sets up the adapter and listeners, then asks for the first page.
 * getData sends the token, id and page number, and loadData replaces the rows on page 1 or appends
 * them on later pages. tempList keeps the paged rows and entityList keeps what is on screen,
 * either those rows or the last search result. Clearing the search box returns to the paged rows.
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

public class GongGe4_2Activity extends BaseActivity {

    @BindView(id = R.id.special_listview)
    public XListView listView;
    public Gong4_1Adapter adapter;
    /**
     * The list the adapter shows. It is either the paged rows or a non-empty search result.
     */
    public List<Gong1Entity> entityList;
    /**
     * The page number of the next request. It starts at 1, goes back to 1 on refresh and goes up
     * only after a page returns rows.
     */
    public int page = 1;
    @BindView(id = R.id.backTv)
    public TextView backTv;
    @BindView(id = R.id.titleTv)
    public TextView titleTv;
    @BindView(id = R.id.searchBtn)
    LinearLayout searchBtn;
    @BindView(id = R.id.search_tag)
    EditText searchEdt;
    PreferencesUtil preferencesUtil;
    /**
     * Stays null when no saved login parses, and is then passed as null to the requests.
     */
    String token = null;
    public List<Gong1Entity> searchList;
    /**
     * The paged rows. It stays null until the first page returns rows.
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
        // The saved login JSON is stored under the mobile number as its key, so two lookups are
        // needed.
        String mobile = preferencesUtil.getString("mobile", null);
        String result = preferencesUtil.getString(mobile, null);
        // Starts empty so searchList is never null before the first search.
        searchList = new ArrayList<>();
        Login_user user = JSON.parseObject(result, Login_user.class);
        if (user != null) {
            this.token = user.data.token;
        }

        searchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole trimmed text on each change rather than using s.
                String name = searchEdt.getText().toString().trim();
                filterData(name);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        entityList = new ArrayList<>();
        String title = getIntent().getStringExtra("title");
        // The title from the intent gets a fixed suffix for the header. A missing extra is
        // concatenated as the text "null".
        titleTv.setText(title + "详情");
        // Declared final so the listener closures can pass the same id on every refresh and
        // load-more.
        final String id = getIntent().getStringExtra("id");
        Log.d("zwh", "id=" + id);
        adapter = new Gong4_1Adapter(this, entityList);
        // The adapter is given the title as well as the rows.
        this.adapter.title = title;

        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        // Load-more stays off until loadData receives a non-empty page.
        listView.setPullLoadEnable(false);

        listView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Resetting page makes the next reply replace both lists instead of appending to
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

    private void getData(String id) {
        // Both id and the current page number go with the request. page is read now, so after
        // one loaded page it is sent as "2".
        ApiUtils.GetBangfuListAll(new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                // The cached reply is used only when offline. Returning false still lets the
                // network request run.
                if (!NetUtil.hasNetEx(GongGe4_2Activity.this)) {
                    loadData(result);
                }
                return false;
            }

            @Override
            public void onSuccess(String result) {
                Log.d("zwh", "请求贫困列表成功2222" + result);
                loadData(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // page is left unchanged on error, so a retry asks for the same page.
                listView.stopRefresh();
                Toast.makeText(GongGe4_2Activity.this, getResources().getString(R.string.jiazaishibai), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        }, this.token, id, "" + page);

    }

    /**
     * Shared by the cache and network paths. The login-expired message clears the logged-in flag,
     * opens the login screen and returns before stopRefresh.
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
                // An empty page turns load-more off without advancing page, so the same page
                // is requested next time.
                if (user.data != null && user.data.size() > 0) {
                    if (this.page == 1) {
                        this.entityList = user.data;
                        // Both fields point to one list, so later appends to tempList, which
                        // filterData restores, also reach entityList while no search is shown.
                        this.tempList = user.data;
                    } else {
                        // Later pages go to the paged list, even while search results are shown.
                        this.tempList.addAll(user.data);
                    }

                    // entityList, not tempList, goes to the adapter, so pages that arrive during a
                    // search appear only after the box is cleared.
                    adapter.setDatas(entityList);
                    adapter.notifyDataSetChanged();
                    // For example, after pages 1 and 2 have returned rows, page is 3.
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
                // Unlike the first page request, this search does not check the network first. It
                // refuses only an empty trimmed term.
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
                                new PreferencesUtil(GongGe4_2Activity.this).isUserLogined(false);
                                Toast.makeText(GongGe4_2Activity.this, "登录已经失效，请重新登录", Toast.LENGTH_SHORT).show();
                                //跳转登录
                                Intent i = new Intent(GongGe4_2Activity.this, Login.class);
                                startActivity(i);
                            } else {
                                // A non-empty result replaces entityList and leaves tempList
                                // untouched.
                                searchList = user.data;
                                if (searchList != null && searchList.size() > 0) {
                                    listView.setVisibility(View.VISIBLE);
                                    entityList = searchList;
                                    adapter.setDatas(entityList);
                                } else {
                                    // An empty result hides the list and keeps the previous
                                    // entries in the adapter.
                                    listView.setVisibility(View.GONE);
                                    adapter.setDatas(entityList);
                                    Toast.makeText(GongGe4_2Activity.this, "没有内容", Toast.LENGTH_SHORT).show();
                                }
                                // Setting the adapter again redraws the list from the data just
                                // set.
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
     * Runs on every text change. Only an empty box changes the data, by restoring the paged rows.
     * Other text keeps the current list, and in both cases the list is shown again.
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
