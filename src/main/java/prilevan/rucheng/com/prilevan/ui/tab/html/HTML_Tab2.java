/*
 * Lists the gifts of one game, whose id is given to the constructor and kept in the fragment's
 * arguments. initData restores that id and the stored user, sets up the list, then calls loadDate
 * to fetch the game's gifts. The response goes to loadMyGift, and so does cached data when the
 * device is offline. loadMyGift parses the response as a map of gifts and keeps those with a
 * usable id. It then either hands the list to the handler for display or shows the empty-list
 * text. Refresh and load-more send the same request, so each reload rebuilds the whole list.
 */
package prilevan.rucheng.com.prilevan.ui.tab.html;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.bean.Api.ApiUtils;
import prilevan.rucheng.com.prilevan.bean.Gift_Game.Gifts;
import prilevan.rucheng.com.prilevan.bean.Login_Game.Login_user;
import prilevan.rucheng.com.prilevan.framework.base.BindView;
import prilevan.rucheng.com.prilevan.framework.base.KJFragment;
import prilevan.rucheng.com.prilevan.ui.tab.adapter.GifAdapter;
import prilevan.rucheng.com.prilevan.ui.widget.xrefresh.XListView;
import prilevan.rucheng.com.prilevan.utils.NetUtil;
import prilevan.rucheng.com.prilevan.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * @Description   游戏的礼包列表页
 **/

public class HTML_Tab2 extends KJFragment implements XListView.IXListViewListener {
    @BindView(id = R.id.listview)   //礼包列表
            XListView listview;

    GifAdapter adapter;

    List<Gifts> list;   //礼包列表

    Login_user user;   //用户实体类

    String sort = "hot";   //默认类型
    int offset = 0;       //当前页码
    int limit = 10;     //返回条数

    PreferencesUtil preferencesUtil;  //本地数据存储工具类

    public List<Gifts> getList() {
        return list;
    }

    private String ids;  //game_id游戏的id

    public HTML_Tab2() {
    }

    @BindView(id = R.id.notListTv)
    TextView notListTv;

    /**
     * The game id comes in through the constructor, and is kept in the arguments for the no-arg
     * constructor that the system recreates the fragment with.
     */
    @SuppressLint("ValidFragment")
    public HTML_Tab2(String ids) {
        this.ids = ids;
        Bundle args = new Bundle();
        args.putString("ids", ids);
        setArguments(args);
    }


    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.activity_html_tab2, null);

        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        // The id is read back from the arguments, so the fragment must have been built with the
        // String constructor; the no-arg constructor sets no arguments.
        ids = getArguments().getString("ids");

        preferencesUtil = new PreferencesUtil(getContext());
        String mobile = preferencesUtil.getString("mobile", null);
        // The user's JSON is stored under the user's mobile number, which is itself stored under
        // the key "mobile".
        String userjosn = preferencesUtil.getString(mobile, null);
        user = JSON.parseObject(userjosn, Login_user.class);
        list = new ArrayList<>();
        adapter = new GifAdapter(getContext(), list);
        listview.setAdapter(adapter);
        listview.setPullRefreshEnable(true);
        // Nothing in this class turns load-more back on.
        listview.setPullLoadEnable(false);
        listview.setXListViewListener(this);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        loadDate();
    }


    private void loadDate() {
        // The request carries only the game id and two fixed values, with no offset or limit, so
        // every call returns the game's full gift set.
        ApiUtils.Get_Game_Gift(new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                Log.d("GiftLog", "\u83b7\u53d6\u5230\u6e38\u620f\u7684\u793c\u5305\u4fe1\u606f1111111111111" + responseInfo);
                loadMyGift(responseInfo);

            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failure ends the refresh animation and shows the load-failed text; the current
                // rows stay as they are.
                listview.stopRefresh();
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
                //没有网络时使用缓存数据
                if (!NetUtil.hasNetEx(getContext())) {
                    loadMyGift(result);
                }
                // Cached data is shown only when offline; returning false lets the network request
                // still run.
                return false;
            }
        }, ids, "5566Game", "1");
    }

    private void loadMyGift(String responseInfo) {
        Log.d("GiftLog", "\u89e3\u6790\u793c\u5305" + responseInfo);
        // The response is a JSON object whose values each parse as one Gifts; the keys are not
        // used.
        Map<String, Gifts> map = JSON.parseObject(responseInfo, new TypeReference<Map<String, Gifts>>() {
        });
        Log.d("GiftLog", "\u89e3\u6790\u793c\u5305-------------------------");
        if (map != null && map.size() > 0) {
            // Old rows are cleared and redrawn empty before rebuilding, so a refresh never shows a
            // gift twice.
            list.clear();
            adapter.setDatas(list);
            adapter.notifyDataSetChanged();
            notListTv.setVisibility(View.GONE);
            listview.setVisibility(View.VISIBLE);

            Log.d("GiftLog", "\u89e3\u6790\u793c\u5305map\u4e0d\u4e3anull");
            Iterator<Map.Entry<String, Gifts>> iter = map.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, Gifts> entry = iter.next();
                Gifts g = entry.getValue();
                if (g != null) {
                    // Null entries and gifts with id -1 are skipped; an id that is not a whole
                    // number makes parseInt throw.
                    if (Integer.parseInt(g.id) != -1) {
                        g.layoutType = 3;
                        list.add(g);
                    }
                }
            }


            // If filtering removed every entry, for example a map whose only gift has id -1, the
            // empty-list text replaces the list.
            if (list != null && list.size() > 0) {
                handler.sendEmptyMessage(0);
            } else {
                notListTv.setVisibility(View.VISIBLE);
                listview.setVisibility(View.GONE);
            }

        } else {
            // A null or empty map also shows the empty-list text instead of the list.
            Log.d("GiftLog", "\u89e3\u6790\u793c\u5305map\u4e3anull");
            notListTv.setVisibility(View.VISIBLE);
            listview.setVisibility(View.GONE);
        }


    }


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // This redraws the rows that loadMyGift rebuilt and stops the refresh
                    // animation.
                    adapter.setDatas(list);
                    adapter.notifyDataSetChanged();

                    listview.stopRefresh();
                    break;
            }
        }
    };

    /**
     * Refresh fetches the full set again; loadMyGift clears the list first, so rows are replaced
     * rather than appended.
     */
    @Override
    public void onRefresh() {

        offset = 0;
        loadDate();
    }

    @Override
    public void onLoadMore() {
        // Fetches the same full set as refresh.
        loadDate();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        }
    }

}
