/*
 * Shows the logged-in user's gifts in a pull-to-refresh list, ten per page. initData reads the
 * stored user, wires the adapter and listeners, then calls loadDate, which requests one page
 * through ApiUtils. The response goes to loadMyGift, and so does cached data when the device is
 * offline. loadMyGift tags the gifts, replaces or extends the list and signals the handler to
 * redraw. Refresh resets offset to zero before loading; load-more reuses offset, which loadMyGift
 * advances after each non-empty page.
 */
package prilevan.rucheng.com.prilevan.ui.tab.html;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import prilevan.rucheng.com.prilevan.ErrorEntity;
import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.bean.Api.ApiUtils;
import prilevan.rucheng.com.prilevan.bean.Gift_Game.Gifts;
import prilevan.rucheng.com.prilevan.bean.Gift_Game.Hot_gift;
import prilevan.rucheng.com.prilevan.bean.Login_Game.Login_user;
import prilevan.rucheng.com.prilevan.framework.base.BindView;
import prilevan.rucheng.com.prilevan.framework.base.KJFragment;
import prilevan.rucheng.com.prilevan.ui.tab.GiftDetails;
import prilevan.rucheng.com.prilevan.ui.tab.adapter.GifAdapter;
import prilevan.rucheng.com.prilevan.ui.tab.bean.BusEvent;
import prilevan.rucheng.com.prilevan.ui.widget.xrefresh.XListView;
import prilevan.rucheng.com.prilevan.utils.NetUtil;
import prilevan.rucheng.com.prilevan.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

/**
 * Tab1我的礼包
 */

public class HTML_Tab1 extends KJFragment implements XListView.IXListViewListener {
    @BindView(id = R.id.listview)  //礼包列表
            XListView listview;

    GifAdapter adapter;

    List<Gifts> list;   //礼包列表

    Login_user user;  //登录用户的实体类

    String sort = "hot";  //获取礼包的默认类型
    int offset = 0;  //当前页码
    int limit = 10;  //返回列表数据条数

    PreferencesUtil preferencesUtil;  //本地数据存储类

    /**
     * Returns the field itself; a first page replaces the field with a new list, so a reference
     * taken earlier stops tracking later pages.
     */
    public List<Gifts> getList() {
        return list;
    }


    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.activity_html_tab1, null);

        return view;
    }

    @Override
    protected void initData() {
        super.initData();

        preferencesUtil = new PreferencesUtil(getContext());
        // The user is found in two steps: the stored mobile number is read, then used as the key
        // of the saved user JSON. With no stored user, user stays null and loadDate fails reading
        // its id.
        String mobile = preferencesUtil.getString("mobile", null);
        String userjosn = preferencesUtil.getString(mobile, null);
        user = JSON.parseObject(userjosn, Login_user.class);
        list = new ArrayList<>();
        adapter = new GifAdapter(getContext(), list);
        listview.setAdapter(adapter);
        listview.setPullRefreshEnable(true);
        // Load-more stays off until loadMyGift receives a full page.
        listview.setPullLoadEnable(false);
        listview.setXListViewListener(this);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is one higher than the list index, so a click at position 1
                // opens list.get(0).
                final Gifts bean = list.get(position - 1);
                Intent intent = new Intent(getContext(), GiftDetails.class);
                intent.putExtra("gift", bean);
                startActivity(intent);

            }

        });

        loadDate();
    }


    private void loadDate() {
        // offset counts pages, so the start item sent is offset * limit: after two loaded pages
        // offset is 2, and the request asks for ten items from item 20.
        ApiUtils.GetMy_Gift(new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                loadMyGift(responseInfo);
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any failure first ends the pull-refresh animation.
                listview.stopRefresh();
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    String errorResult = httpEx.getResult();
                    ErrorEntity bean = JSON.parseObject(errorResult, ErrorEntity.class);
                    // An HTTP error whose code is INVALID_USER shows the server message and
                    // broadcasts the event. Every other failure shows that loading failed.
                    if (bean != null && bean.error.getErr_code().equals("INVALID_USER")) {
                        Toast.makeText(getContext(), bean.error.getErr_msg(), Toast.LENGTH_SHORT).show();
                        BusEvent bus = new BusEvent("INVALID_USER");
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
                //没有网络时使用缓存数据
                if (!NetUtil.hasNetEx(getContext())) {
                    loadMyGift(result);
                }
                // Cached data is shown only when offline; returning false lets the network request
                // still run.
                return false;
            }
        }, Integer.parseInt(user.data.id), user.data.token, sort, offset * limit, limit, "5566Game", "1");
    }

    /**
     * 解析返回数据
     *
     * @param responseInfo 接口返回的json
     */
    private void loadMyGift(String responseInfo) {
        Hot_gift hot_gift = JSON.parseObject(responseInfo, Hot_gift.class);
        // A null or empty banner list changes nothing; offset is not advanced, so the next load
        // asks for the same page again.
        if (hot_gift.data.banner != null && hot_gift.data.banner.size() > 0) {
            for (Gifts gift : hot_gift.data.banner
                    ) {
                gift.layoutType = 2;
            }
            // Page zero replaces the list, so a refresh drops old rows; later pages are appended.
            if (offset == 0) {
                list = hot_gift.data.banner;
            } else {
                list.addAll(hot_gift.data.banner);
            }
            // The adapter update goes through the handler, which runs on the looper of the thread
            // that built the fragment.
            handler.sendEmptyMessage(0);
            // A full page suggests more data: ten items turn load-more on, seven turn it off.
            if (hot_gift.data.banner.size() >= limit) {
                listview.setPullLoadEnable(true);
            } else {
                listview.setPullLoadEnable(false);
            }
            offset++;
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The current list is passed again because a first page may have swapped in a
                    // new list object.
                    adapter.setDatas(list);
                    adapter.notifyDataSetChanged();

                    listview.stopRefresh();
                    break;
            }
        }
    };

    @Override
    public void onRefresh() {

        // Going back to page zero makes loadMyGift replace the list instead of appending to it.
        offset = 0;
        loadDate();
    }

    @Override
    public void onLoadMore() {
        loadDate();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        }
    }

}
