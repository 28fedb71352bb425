/*
 * Shows, in a pull-to-refresh grid, the game list that ApiUtils.GetLastest returns for the stored
 * login record. initData builds the grid, adapter and refresh view, then calls loadDate. loadDate
 * reads the login record and either requests the list or, with no user, goes straight to the
 * handler. Network replies, and cached replies while offline, go through loadGetLastest, which
 * swaps in the parsed games and posts message 0. The handler passes list to the adapter unchanged
 * and ends the refresh. EventBus messages reload or clear the grid, and the registration made in
 * initData is undone in onDestroy.
 */
package prilevan.rucheng.com.prilevan.ui.tab;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import prilevan.rucheng.com.prilevan.ErrorEntity;
import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.bean.Api.ApiUtils;
import prilevan.rucheng.com.prilevan.bean.Category_Game.Special_Categories;
import prilevan.rucheng.com.prilevan.bean.Category_Game.Special_Games;
import prilevan.rucheng.com.prilevan.bean.Login_Game.Login_user;
import prilevan.rucheng.com.prilevan.framework.base.KJFragment;
import prilevan.rucheng.com.prilevan.ui.tab.adapter.SearchHisAdapter;
import prilevan.rucheng.com.prilevan.ui.tab.bean.BusEvent;
import prilevan.rucheng.com.prilevan.ui.widget.xrefresh.XRefreshView;
import prilevan.rucheng.com.prilevan.utils.DensityUtil;
import prilevan.rucheng.com.prilevan.utils.NetUtil;
import prilevan.rucheng.com.prilevan.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

/**
 * 玩过的游戏
 */
public class Tab5_PlayedFragment extends KJFragment implements
        View.OnClickListener, XRefreshView.XRefreshViewListener {
    /**
     * Starts out sharing list, but a parsed reply swaps in another list object, which reaches the
     * adapter only through setPrimes.
     */
    private SearchHisAdapter primeAdapter = null;
    private GridView gridView;
    private XRefreshView xrefreshview;
    /**
     * Replaced as a whole by each parsed reply; cleared in place only when the user is logged out.
     */
    private List<Special_Games> list;
    private PreferencesUtil preferencesUtil;
    /**
     * Login record parsed on the latest loadDate; when null, no request is made.
     */
    Login_user user;
    View view;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle bundle) {
        // Kept in a field because initData looks up its children after inflation.
        view = inflater.inflate(R.layout.activity_tab5_played, null);
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        // Paired with the unregister in onDestroy, so each created fragment gets one subscription.
        EventBus.getDefault().register(this);
        gridView = (GridView) view.findViewById(R.id.gv_data);
        // Gives the grid a fixed height of 280 dp, converted to pixels by DensityUtil.dip2px.
        gridView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil
                .dip2px(getContext(), 280)));
        list = new ArrayList<Special_Games>();

        xrefreshview = (XRefreshView) view.findViewById(R.id.xrefreshview);
        // Only pull-down refresh is enabled; onLoadMore has no body.
        xrefreshview.setPullLoadEnable(false);
        xrefreshview.setPullRefreshEnable(true);
        xrefreshview.setXRefreshViewListener(this);
        primeAdapter = new SearchHisAdapter(getContext(), list);
        // The collection fragment uses the same adapter with type 1.
        primeAdapter.setType(0);
        gridView.setAdapter(primeAdapter);
        preferencesUtil = new PreferencesUtil(getContext());
        loadDate();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BusEvent event) {
        // On "true" the stored isuserislogined flag chooses between reloading and emptying the
        // grid; "refresh_played" always reloads, and any other message is ignored.
        if (event.getMessage().equals("true")) {
            Boolean ios = preferencesUtil.getBoolean("isuserislogined", false);
            if (ios) {
                loadDate();
            } else {
                list.clear();
                primeAdapter.setPrimes(list);
                primeAdapter.notifyDataSetChanged();
            }
        } else if (event.getMessage().equals("refresh_played")) {
            loadDate();
        }
    }

    /**
     * Unregister when the user leave the page
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void loadDate() {
        // The login record is stored as JSON under the saved mobile value used as the key.
        String mobile = preferencesUtil.getString("mobile", null);
        String result = preferencesUtil.getString(mobile, null);
        user = JSON.parseObject(result, Login_user.class);
        if (user == null) {
            // With no user, message 0 redraws the current list and stops a pull-to-refresh that is
            // still running.
            handler.sendEmptyMessage(0);
        } else {
            ApiUtils.GetLastest(new Callback.CacheCallback<String>() {

                @Override
                public void onSuccess(String responseInfo) {
                    loadGetLastest(responseInfo);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Stopped before any branch, so the early INVALID_USER return also ends the
                    // refresh.
                    xrefreshview.stopRefresh();
                    if (ex instanceof HttpException) { // 网络错误
                        HttpException httpEx = (HttpException) ex;
                        String errorResult = httpEx.getResult();
                        ErrorEntity bean = JSON.parseObject(errorResult, ErrorEntity.class);
                        // An HTTP error carrying the INVALID_USER code shows the server message.
                        // Other errors leave the list unchanged and show that loading failed.
                        if (bean != null && bean.error.getErr_code().equals("INVALID_USER")) {
                            Toast.makeText(getContext(), bean.error.getErr_msg(), Toast.LENGTH_SHORT).show();
                            BusEvent bus = new BusEvent("INVALID_USER");
                            // Other subscribers receive this; this fragment's own onEvent ignores
                            // it.
                            EventBus.getDefault().post(bus);
                            return;
                        }
                    }
                    Toast.makeText(getContext(), getResources().getString(R.string.jiazaishibai), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }

                @Override
                public boolean onCache(String result) {
                    // Cached data is only shown when there is no network
                    if (!NetUtil.hasNetEx(getContext())) {
                        loadGetLastest(result);
                    }
                    // Returning false keeps the network request going, so a cached reply is
                    // followed by onSuccess or onError.
                    return false;
                }
            }, Integer.parseInt(user.data.id), user.data.token, "5566Game", "1");
        }
    }

    private void loadGetLastest(String responseInfo) {
        Log.d("zwh", "获取收藏数据=" + responseInfo);
        // If the reply does not parse, or has no games, the grid stays as it was, and nothing
        // stops the refresh.
        Special_Categories categories = JSON.parseObject(responseInfo,
                Special_Categories.class);
        if (categories != null) {
            if (categories.games != null) {
                list = categories.games;
                // Redrawing goes through the handler, the same place used by the no-user path.
                handler.sendEmptyMessage(0);

            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * Only message 0 is handled; unlike the collection fragment, the list is shown without an
     * added delete entry.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    primeAdapter.setPrimes(list);
                    primeAdapter.notifyDataSetChanged();
                    // Every path that reaches message 0 ends the refresh animation here.
                    xrefreshview.stopRefresh();
                    break;
            }
        }

        ;
    };

    @Override
    public void onRefresh() {
        // A pull-down refresh reloads through the same loadDate path as the first load.
        loadDate();
    }

    @Override
    public void onLoadMore(boolean isSilence) {

    }

    @Override
    public void onRelease(float direction) {

    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {

    }
}
