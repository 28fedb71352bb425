/*
 * Lists the signed-in user's gifts in a pull-to-refresh XListView, paging by limit items while
 * offset counts the pages already loaded. initData rebuilds the user from preferences saved at
 * login: "mobile" gives the id, and that id is the key of the stored login JSON. loadDate then
 * sends the request, and loadMyGift merges each page into list. Changes to list reach the adapter
 * only through the handler's message 0, which also stops the refresh animation; tapping a row
 * opens GiftDetails with that gift.
 */
package prilevan.rucheng.com.prilevan.ui.tab;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import prilevan.rucheng.com.prilevan.ErrorEntity;
import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.bean.Api.ApiUtils;
import prilevan.rucheng.com.prilevan.bean.Gift_Game.Gifts;
import prilevan.rucheng.com.prilevan.bean.Gift_Game.Hot_gift;
import prilevan.rucheng.com.prilevan.bean.Login_Game.Login_user;
import prilevan.rucheng.com.prilevan.framework.base.BaseActivity;
import prilevan.rucheng.com.prilevan.framework.base.BindView;
import prilevan.rucheng.com.prilevan.ui.tab.adapter.GifAdapter;
import prilevan.rucheng.com.prilevan.ui.tab.bean.BusEvent;
import prilevan.rucheng.com.prilevan.ui.widget.xrefresh.XListView;
import prilevan.rucheng.com.prilevan.utils.NetUtil;
import prilevan.rucheng.com.prilevan.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback.CacheCallback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.ex.HttpException;

/**
 * Description 我的礼包
 */

public class MyGift extends BaseActivity implements XListView.IXListViewListener {
    @BindView(id = R.id.activity_package_back)
    LinearLayout activity_package_back;
    @BindView(id = R.id.listview)
    XListView listview;
    @BindView(id = R.id.titleTv)
    TextView titleTv;
    @BindView(id = R.id.activity_package_mypackage)
    RelativeLayout rightBtn;


    /**
     * list is replaced on the first page and appended to afterwards, so the handler passes the
     * current reference to the adapter on each update.
     */
    GifAdapter adapter;
    List<Gifts> list;
    String sort = "hot";
    /**
     * offset counts pages, not items; loadDate multiplies it by limit to get the starting item.
     */
    int offset = 0;
    int limit = 10;
    PreferencesUtil preferencesUtil;
    Login_user user;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_mygift);
    }

    @Override
    public void initData() {
        super.initData();
        rightBtn.setVisibility(View.INVISIBLE);
        preferencesUtil = new PreferencesUtil(this);
        activity_package_back.setOnClickListener(this);
        String mobile = preferencesUtil.getString("mobile", null);
        // The value stored under "mobile" is an account id, and the login JSON is stored under
        // that id as its key, as LoginFrontActivity writes them.
        String userjosn = preferencesUtil.getString(mobile, null);
        user = JSON.parseObject(userjosn, Login_user.class);
        titleTv.setText(getResources().getString(R.string.actionbar_gift));

        list = new ArrayList<>();


        adapter = new GifAdapter(this, list);
        listview.setAdapter(adapter);
        // Load more starts off; loadMyGift turns it on once a full page arrives.
        listview.setPullRefreshEnable(true); // 启用下拉刷新.
        listview.setPullLoadEnable(false); // 关闭上拉加载.
        // 设置监听器.
        listview.setXListViewListener(this);

        //XListView 的点击事件
        //给listview设置监听 当用户点击某一条的时候
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions run one ahead of list indexes, so row 1 opens list.get(0).
                Gifts bean = list.get(position - 1);
                //跳转到新的页面
                Intent intent = new Intent(MyGift.this, GiftDetails.class);
                // Passing the object as an extra requires Gifts to be Serializable or Parcelable.
                intent.putExtra("gift", bean);
                startActivity(intent);
            }
        });
        //加载我的礼包数据
        loadDate();

    }

    private void loadDate() {
        // The request starts at offset times limit: with limit 10, offset 2 asks for 10 items from
        // item 20. It sends the stored user's id, parsed to int, and that user's token.
        ApiUtils.GetMy_Gift(new CacheCallback<String>() {
            @Override
            public void onSuccess(String responseInfo) {
                loadMyGift(responseInfo);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Stops the spinner on every error path, because the handler that normally stops
                // it is not reached here.
                listview.stopRefresh();
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    String result = httpEx.getResult();
                    ErrorEntity bean = JSON.parseObject(result, ErrorEntity.class);
                    if (bean != null) {
                        // INVALID_USER shows the server message and is broadcast to
                        // subscribers. Every other failure shows that loading failed.
                        if (bean.error.getErr_code().equals("INVALID_USER")) {
                            Toast.makeText(MyGift.this, bean.error.getErr_msg(), Toast.LENGTH_SHORT).show();
                            BusEvent busEvent = new BusEvent("INVALID_USER");
                            EventBus.getDefault().post(busEvent);
                            return;
                        }
                    }
                }
                Toast.makeText(MyGift.this, getResources().getString(R.string.jiazaishibai), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public boolean onCache(String result) {
                // Cached data is loaded only when there is no network; otherwise the page comes
                // from the response handled in onSuccess.
                if (!NetUtil.hasNetEx(MyGift.this)) {
                    loadMyGift(result);
                }
                return false;
            }
        }, Integer.parseInt(user.data.id), user.data.token, sort, offset * limit, limit, "5566Game", "1");
    }

    private void loadMyGift(String responseInfo) {

        Hot_gift hot_gift = JSON.parseObject(responseInfo, Hot_gift.class);
        // An empty page keeps offset where it is and turns load-more off; on a refresh it also
        // empties the list.
        if (hot_gift.data.banner != null && hot_gift.data.banner.size() > 0) {
            // Each item in the page is marked layoutType 1 before it reaches the adapter.
            for (Gifts g : hot_gift.data.banner) {
                g.layoutType = 1;
            }
            // Page 0 replaces the list reference outright; later pages are appended to it.
            if (offset == 0) {
                list = hot_gift.data.banner;
            } else
                list.addAll(hot_gift.data.banner);
            handler.sendEmptyMessage(0);
            // A full page means more may follow: with limit 10, a page of 10 items turns load more
            // on and a page of 7 turns it off.
            if (hot_gift.data.banner.size() >= limit) {
                listview.setPullLoadEnable(true);
            } else {
                listview.setPullLoadEnable(false);
            }
            // Advanced only after a non-empty page, so the next loadDate requests the following
            // page.
            offset++;
        } else {
            if (offset == 0) {
                list.clear();
            }
            listview.setPullLoadEnable(false);
            handler.sendEmptyMessage(0);
        }
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 0 is handled: it hands list to the adapter, redraws the rows and ends the
            // refresh animation, all on the main thread.
            switch (msg.what) {
                case 0:
                    adapter.setDatas(list);
                    adapter.notifyDataSetChanged();
                    listview.stopRefresh();
                    break;
            }
        }

    };


    @Override
    public void onRefresh() {
        // Resetting to page 0 makes the response replace the list instead of appending to it.
        offset = 0;
        loadDate();
    }

    @Override
    public void onLoadMore() {
        // Uses offset as the last non-empty page left it, so this fetches the next page.
        loadDate();

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_package_back:
                finish();
                break;

        }
    }
}
