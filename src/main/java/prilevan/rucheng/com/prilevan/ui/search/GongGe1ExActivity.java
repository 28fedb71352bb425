/*
 * Screen titled 帮扶纪实 that shows help records in two XListViews: l1 lists all records page by page,
 * and l2 lists the user's own records. The alltv and mytv tabs switch which list is visible. Both
 * lists use Gong1Adapter, with jishi type 1 for l1 and 0 for l2. getData reads the type field to
 * choose the request: GetZouFangAll with the current page, or GetZouFang with the saved token and
 * "0". Responses, or cached copies when NetUtil reports no network, go to getJishiDataAll or
 * getJishiMyData; both open Login when the login has expired.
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
import prilevan.rucheng.com.prilevan.utils.NetUtil;
import prilevan.rucheng.com.prilevan.utils.PreferencesUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.List;

public class GongGe1ExActivity extends BaseActivity {

    @BindView(id = R.id.l1)
    XListView l1listview;

    @BindView(id = R.id.l2)
    XListView l2listview;

    @BindView(id = R.id.alltv)
    TextView alltv;

    @BindView(id = R.id.mytv)
    TextView mytv;

    @BindView(id = R.id.backTv)
    public TextView backTv;

    @BindView(id = R.id.titleTv)
    public TextView titleTv;

    @BindView(id = R.id.fabuBtn)
    public TextView fabuBtn;

    public List<Gong1Entity> entityList;
    public List<Gong1Entity> allentityList;
    public Gong1Adapter adapter;
    public Gong1Adapter alladapter;
    PreferencesUtil preferencesUtil;

    /**
     * Null when no saved login parses, and then the user's records are requested with a null
     * token.
     */
    String token = null;
    /**
     * The next page of all records to request. It is reset to 1 when l1 is refreshed and advanced
     * after each non-empty page.
     */
    public int page = 1;
    /**
     * A value of 1 requests all records and 2 the user's own. onClick sets it and getData reads
     * it; it starts at 1, so the first load fetches all records.
     */
    public int type = 1;


    @Override
    public void setRootView() {
        setContentView(R.layout.gongge1ex_activity);
    }

    @Override
    public void initData() {
        super.initData();
        titleTv.setText("帮扶纪实");

        fabuBtn.setVisibility(View.VISIBLE);
        fabuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(GongGe1ExActivity.this, SubActivity.class);
                startActivity(i);
            }
        });
        preferencesUtil = new PreferencesUtil(this);
        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });

        // The "mobile" preference names the key that holds the saved login JSON.
        String oldUserName = preferencesUtil.getString("mobile", null);
        String result = preferencesUtil.getString(oldUserName, null);

        // Both tabs are routed to this activity's onClick override further down.
        mytv.setOnClickListener(this);
        alltv.setOnClickListener(this);


        Login_user user = JSON.parseObject(result, Login_user.class);
        if (user != null) {
            token = user.data.token;

        }

        entityList = new ArrayList<>();

        adapter = new Gong1Adapter(this, entityList);
        // l2 shows the user's own records, marked with jishi type 0.
        adapter.setJishitype(0);
        l2listview.setAdapter(adapter);
        l2listview.setPullRefreshEnable(true);
        l2listview.setPullLoadEnable(false);
        // Both gestures call getData, which sends the request chosen by type rather than by which
        // list was pulled.
        l2listview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

                getData();
            }

            @Override
            public void onLoadMore() {

                getData();
            }

        });

        allentityList = new ArrayList<>();

        alladapter = new Gong1Adapter(this, allentityList);
        // l1 shows all records, marked with jishi type 1. Load-more starts off and is turned on by
        // getJishiDataAll after the first non-empty page.
        alladapter.setJishitype(1);
        l1listview.setAdapter(alladapter);
        l1listview.setPullRefreshEnable(true);
        l1listview.setPullLoadEnable(false);
        l1listview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refreshing restarts at page 1, so getJishiDataAll replaces the list instead of
                // appending to it.
                page = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // Load-more keeps page as the last successful load left it, which already points
                // at the next page.
                getData();
            }

        });
        // First load; with type 1 this fetches page 1 of all records.
        getData();
    }


    public void getData() {
        if (type == 1) {


            // The page number is sent as a string, so page 2 is sent as "2".
            ApiUtils.GetZouFangAll(new Callback.CacheCallback<String>() {
                @Override
                public boolean onCache(String result) {

                    // The cached copy is used only when NetUtil reports no network. Returning
                    // false still lets the network request run, so when online the list is filled
                    // by onSuccess.
                    if (!(NetUtil.hasNetEx(GongGe1ExActivity.this))) {
                        getJishiDataAll(result);
                    }

                    return false;
                }

                @Override
                public void onSuccess(String result) {
                    Log.d("zwh", "请求所有帮扶成功" + result);
                    getJishiDataAll(result);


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
            }, "" + page);

        } else {

            // The user's records are requested with the saved token and "0", without paging.
            ApiUtils.GetZouFang(new Callback.CacheCallback<String>() {
                @Override
                public boolean onCache(String result) {
                    if (!(NetUtil.hasNetEx(GongGe1ExActivity.this))) {
                        getJishiMyData(result);
                    }

                    return false;
                }

                @Override
                public void onSuccess(String result) {
                    Log.d("zwh", "请求帮扶成功" + result);
                    getJishiMyData(result);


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
            }, token, "0");
        }

    }

    /**
     * Parses a Bangfu response for the user's own list. A null parse does nothing, and stopRefresh
     * is called only after the list has been replaced.
     */
    public void getJishiMyData(String result) {
        Bangfu user = JSON.parseObject(result, Bangfu.class);

        if (user != null) {

            if ("登录已经失效".equals(user.msg)) {
                new PreferencesUtil(GongGe1ExActivity.this).isUserLogined(false);
                Toast.makeText(GongGe1ExActivity.this, "登录已经失效，请重新登录", Toast.LENGTH_SHORT).show();
                Intent i = new Intent(GongGe1ExActivity.this, Login.class);
                startActivity(i);
            } else {

                // The whole list is replaced each time, since this tab has no paging.
                entityList = user.data;
                adapter.setDatas(entityList);
                adapter.notifyDataSetChanged();
                l2listview.stopRefresh();

            }


        }
    }


    /**
     * Fills l1 from one page of a Bangfu response. For example, if page 1 returns 10 items, the
     * list is replaced, page becomes 2 and load-more turns on. A load-more that returns 5 items
     * then appends them for 15 rows, and page becomes 3. An empty page after that turns load-more
     * off.
     */
    public void getJishiDataAll(String result) {
        Bangfu user = JSON.parseObject(result, Bangfu.class);

        // An expired session opens Login. Otherwise a missing or empty page disables load-more,
        // which ends paging, and leaves page unchanged.
        if (user != null && ("登录已经失效".equals(user.msg) || user.data != null && user.data.size() > 0)) {

            if ("登录已经失效".equals(user.msg)) {
                new PreferencesUtil(GongGe1ExActivity.this).isUserLogined(false);
                Toast.makeText(GongGe1ExActivity.this, "登录已经失效，请重新登录", Toast.LENGTH_SHORT).show();
                Intent i = new Intent(GongGe1ExActivity.this, Login.class);
                startActivity(i);
            } else {
                // Page 1 takes the response list itself; later pages append to the list held so
                // far, which is handed to the adapter again below.
                if (page == 1) {
                    allentityList = user.data;
                } else {
                    allentityList.addAll(user.data);
                }
                alladapter.setDatas(allentityList);
                alladapter.notifyDataSetChanged();
                l1listview.stopRefresh();
                // page advances only after a non-empty page is shown, so an empty or unparsable
                // load leaves the same page to request next time.
                page++;
                l1listview.setPullLoadEnable(true);
            }


        } else {

            l1listview.setPullLoadEnable(false);
        }
    }

    /**
     * Switching tabs only swaps visibility, text colors and type. It sends no request, so the
     * newly shown list keeps what it last loaded until it is pulled.
     */
    @Override
    public void onClick(View v) {

        // The base class gets each click first, before the tab handling below.
        super.onClick(v);
        switch (v.getId()) {

            case R.id.alltv:
                l1listview.setVisibility(View.VISIBLE);
                l2listview.setVisibility(View.GONE);
                alltv.setTextColor(getResources().getColor(R.color.blue));
                mytv.setTextColor(getResources().getColor(R.color.light_gray));
                type = 1;
                break;

            case R.id.mytv:
                l1listview.setVisibility(View.GONE);
                l2listview.setVisibility(View.VISIBLE);
                alltv.setTextColor(getResources().getColor(R.color.light_gray));
                mytv.setTextColor(getResources().getColor(R.color.blue));
                type = 2;
                break;


            default:
                break;
        }
    }
}
