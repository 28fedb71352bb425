/*
 * Shows a paged list of games sorted by "hot" in an XListView and records, for each game on a
 * page, whether it has a gift. initData builds an empty list and adapter, then loadDate requests
 * the page selected by offset. loadGetCategory parses the reply with fastjson, replaces or extends
 * list, sends a second request for the gift data of just those games, and advances offset.
 * loadGiftInfo writes a flag and gift id per game into PreferencesUtil and redraws the list.
 * Pull-to-refresh resets offset to 0; load-more reuses the offset already advanced by the last
 * page.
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import org.xutils.common.Callback;

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.bean.Api.ApiUtils;
import prilevan.rucheng.com.prilevan.bean.Category_Game.Special_Categories;
import prilevan.rucheng.com.prilevan.bean.Category_Game.Special_Games;
import prilevan.rucheng.com.prilevan.bean.Gift_Game.Gifts;
import prilevan.rucheng.com.prilevan.framework.base.BindView;
import prilevan.rucheng.com.prilevan.framework.base.KJFragment;
import prilevan.rucheng.com.prilevan.ui.tab.adapter.SearchHisAdapter;
import prilevan.rucheng.com.prilevan.ui.widget.xrefresh.XListView;
import prilevan.rucheng.com.prilevan.utils.NetUtil;
import prilevan.rucheng.com.prilevan.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tab2_HotFragment extends KJFragment implements XListView.IXListViewListener {
    int type = 0;//0 webgame  1分类游戏
    /**
     * bigType and game_category are exclusive: the two-argument constructor fills one and leaves
     * the other null, and both go unchanged into every list request.
     */
    String bigType = null;
    String game_category = null;
    @BindView(id = R.id.special_listview1)
    XListView listView;
    String sort = "hot";
    SearchHisAdapter adapter;
    List<Special_Games> list;
    /**
     * Counts pages, not rows: the request sends offset * limit as the start row, so offset 2 with
     * limit 10 asks from row 20.
     */
    int offset = 0;
    int limit = 10;
    View v;
    PreferencesUtil preferencesUtil;
    public Tab2_HotFragment() {
    }

    @SuppressLint("ValidFragment")
    public Tab2_HotFragment(String game_category, int type) {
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
        View view = inflater.inflate(R.layout.activity_tab2_hot, null);
        return view;

    }

    @Override
    protected void initData() {
        super.initData();
        // Created before loadDate runs, because loadGiftInfo writes into it when the gift reply
        // arrives.
        preferencesUtil = new PreferencesUtil(getContext());
        list = new ArrayList<>();
        adapter = new SearchHisAdapter(getContext(), list);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        // Load-more stays off until a page comes back full.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        loadDate();

    }

    private void loadDate() {
        // The cached reply is used only when NetUtil reports no network; returning false from
        // onCache lets xUtils still make the network request. Errors and cancellation leave the
        // list as it is.
        ApiUtils.GetCategory_List(new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String s) {
                if (!NetUtil.hasNetEx(getContext())) {
                    loadGetCategory(s);
                }
                return false;
            }

            @Override
            public void onSuccess(String responseInfo) {
                loadGetCategory(responseInfo);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        }, "5566Game", "1", game_category, bigType, sort, offset * limit, limit);
    }

    private void loadGetCategory(String responseInfo) {
        // With no games in the reply, nothing changes, offset included.
        Special_Categories game = JSON.parseObject(responseInfo, Special_Categories.class);
        if (game.games != null && game.games.size() > 0) {
            if (offset == 0) {//如果是第一页，直接赋值
                // The first page replaces the list reference itself, so setPrimes below hands the
                // new object to the adapter; later pages append into that same object.
                list = game.games;
            } else {
                list.addAll(game.games);
            }
            adapter.setPrimes(list);
            adapter.notifyDataSetChanged();

            // Joins this page's ids with commas, e.g. games 7 and 9 give "7,9," trimmed to "7,9";
            // the page is non-empty here, so a comma is always found.
            String ids = "";
            for (Special_Games g : game.games) {
                ids += g.game_id + ",";
            }
            ids = ids.substring(0, ids.lastIndexOf(","));
            Log.d("zwh", "获取游戏是否有礼包信息，保存起来" + ids);
            ApiUtils.Get_Game_Gift(new Callback.CacheCallback<String>() {
                @Override
                public boolean onCache(String s) {
                    if (!NetUtil.hasNetEx(getContext())) {
                        loadGiftInfo(s);
                    }
                    return false;
                }

                @Override
                public void onSuccess(String s) {
                    loadGiftInfo(s);
                }

                @Override
                public void onError(Throwable throwable, boolean b) {

                }

                @Override
                public void onCancelled(Callback.CancelledException e) {

                }

                @Override
                public void onFinished() {
                }
            }, ids, "5566Game", "1");
            handler.sendEmptyMessage(0);
            // A full page (10 or more games) means more rows may follow, so load-more turns on; a
            // shorter page turns it off.
            if (game.games.size() >= limit) {
                listView.setPullLoadEnable(true);
            } else {
                listView.setPullLoadEnable(false);
            }
            // Advanced only after a non-empty page, so the next onLoadMore asks for the following
            // page.
            offset++;
        }

    }

    /**
     * Keys of the JSON object are ignored; each value's game id forms the preference keys, e.g.
     * game 12 with gift id 34 stores "gift12" = true and "gift_id12" = 34. A non-numeric gift id
     * makes Integer.parseInt throw.
     */
    public void loadGiftInfo(String responseInfo) {
        Map<String, Gifts> map = JSON.parseObject(responseInfo, new TypeReference<Map<String, Gifts>>() {
        });
        Log.d("zwh", "解析礼包-------------------------");
        if (map != null && map.size() > 0) {
            for (Map.Entry<String, Gifts> entry : map.entrySet()) {
                Gifts g = entry.getValue();
                preferencesUtil.setBoolean("gift" + g.getGame_id(), true);
                preferencesUtil.setInt("gift_id" + g.getGame_id(), Integer.parseInt(g.id));
            }
            adapter.notifyDataSetChanged();
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
        }
    };

    @Override
    public void onRefresh() {
        // With offset back at 0, the next reply replaces list instead of appending to it.
        offset = 0;
        loadDate();
    }

    @Override
    public void onLoadMore() {
        loadDate();
    }
}
