/*
 * Shows a news list and a plant list under two switchable labels, above a banner ViewPager with
 * one indicator dot per banner. initData calls initHeadView, which wires the views and creates
 * empty adapters first, then calls loadData. loadData requests both lists; the home response fills
 * the banner, dots, title and news list. Cached responses are applied only when there is no
 * network. Auto-advance works as a chain: sendRunnable posts runnable after 3 s, and the handler's
 * SELECT_PAGE step moves one page and reposts it. The chain ends once onPause or onHiddenChanged
 * sets runnable to null.
 */
package prilevan.rucheng.com.prilevan.ui.tab;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.bean.Api.ApiUtils;
import prilevan.rucheng.com.prilevan.bean.Gift_Game.Gifts;
import prilevan.rucheng.com.prilevan.bean.Gift_Game.Hot_gift;
import prilevan.rucheng.com.prilevan.bean.Login_Game.Login_user;
import prilevan.rucheng.com.prilevan.framework.base.BindView;
import prilevan.rucheng.com.prilevan.framework.base.KJFragment;
import prilevan.rucheng.com.prilevan.ui.search.FupinPlant;
import prilevan.rucheng.com.prilevan.ui.search.Gong5_1Adapter;
import prilevan.rucheng.com.prilevan.ui.tab.adapter.GifAdapter;
import prilevan.rucheng.com.prilevan.ui.tab.adapter.LoopAdPagerAdapter;
import prilevan.rucheng.com.prilevan.ui.widget.xrefresh.XListView;
import prilevan.rucheng.com.prilevan.utils.NetUtil;
import prilevan.rucheng.com.prilevan.utils.PreferencesUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.List;

public class Tab1 extends KJFragment implements View.OnClickListener {

    View v;
    @BindView(id = R.id.tab1)
    TextView tab1;
    @BindView(id = R.id.tab2)
    TextView tab2;
    GifAdapter adapter;
    @BindView(id = R.id.listview2)
    XListView listview2;
    XListView listview;
    ViewPager squarePager;
    /**
     * One dot per banner image, rebuilt by initPoint, with the index equal to the pager position.
     */
    private ImageView[] tips;
    /**
     * Index of the highlighted dot. initPoint highlights this index again after a reload, so it
     * must stay below the new banner count to show any white dot.
     */
    private int currentPage = 0;
    /**
     * Message code for one auto-advance step, kept apart from 0, which only stops listview's
     * refresh.
     */
    private final int SELECT_PAGE = 1010;
    TextView headTitle;
    LinearLayout tipsBox;
    LoopAdPagerAdapter spadapter;
    /**
     * Banner entries shared by the page listener, loadNetGift and the auto-advance handler. When
     * it is null or empty, the handler skips advancing.
     */
    List<Gifts> images = null;
    List<Gifts> homeDatas;
    public List<FupinPlant.Plant> entityList;
    /**
     * Time of the last auto-advance. The runnable built in sendRunnable only asks for a step once
     * 3000 ms have passed since then.
     */
    private long lastTime;
    public Gong5_1Adapter zadapter;
    /**
     * Sent to GetHome as a string. When it is 1, loadNetGift clears homeDatas before replacing it.
     */
    public int homePage = 1;
    Login_user user;
    /**
     * Keeps the root in v so initHeadView can look up the views that are not injected.
     */
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.tab1, container, false);
        return v;

    }

    PreferencesUtil preferencesUtil;

    @Override
    protected void initData() {
        super.initData();
        initHeadView();
    }

    private void initHeadView() {
        preferencesUtil = new PreferencesUtil(getActivity());
        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        listview = (XListView) v.findViewById(R.id.listview);
        listview.setHeaderDividersEnabled(false);
        listview.setPullLoadEnable(false);
        listview.setPullRefreshEnable(true);
        // A pull on the news list reloads both lists. Message 0 is sent straight away, so the
        // refresh indicator stops before the requests finish.
        listview.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                loadData();
                handler.sendEmptyMessage(0);
                Log.d("zwh", "下拉刷新");
            }

            @Override
            public void onLoadMore() {

            }
        });

        squarePager = (ViewPager) v.findViewById(R.id.viewpager_device);
        headTitle = (TextView) v.findViewById(R.id.headTitle);

        squarePager.setPageTransformer(true, new ZoomOutPageTransformer());
        squarePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Turns the previous dot yellow and the new one white, then shows the new banner's
            // title. Any exception is caught and ignored, for example when tips is still null
            // before the first load; the dots and title then stay as they were.
            @Override
            public void onPageSelected(int position) {
                try {
                    tips[currentPage].setImageResource(R.drawable.point_yel);
                    tips[position].setImageResource(R.drawable.point_white);
                    currentPage = position;
                    headTitle.setText(images.get(position).news_title);
                } catch (Exception e) {

                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tipsBox = (LinearLayout) v.findViewById(R.id.tipsBox);
        // Creates spadapter before loadData runs, so loadNetGift always finds a pager adapter when
        // the response arrives.
        initSquarePager();
        homeDatas = new ArrayList<>();
        // Starts empty; loadNetGift later hands the adapter the parsed news list through setDatas.
        adapter = new GifAdapter(getContext(), homeDatas);
        listview.setAdapter(adapter);

        entityList = new ArrayList<>();
        zadapter = new Gong5_1Adapter(getContext(),entityList);
        listview2.setAdapter(zadapter);
        listview2.setPullRefreshEnable(true);
        listview2.setPullLoadEnable(false);
        listview2.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                getZhengce();
            }

            @Override
            public void onLoadMore() {

            }
        });
        loadData();
    }
    /**
     * Requests the plant list with the argument "1". Success replaces entityList with the parsed
     * data and redraws. Errors stop the refresh and show a toast. Cancel and finish do nothing.
     */
    public void getZhengce() {
        ApiUtils.GetFupinPlant(new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("zwh", "请求帮扶成功" + result);
                // This local user is a FupinPlant and hides the Login_user field of the same name.
                FupinPlant user = JSON.parseObject(result,FupinPlant.class);
                if(user != null){
                    entityList= user.data;
                    zadapter.setDatas(entityList);
                    zadapter.notifyDataSetChanged();
                }
                listview2.stopRefresh();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                listview2.stopRefresh();
                Toast.makeText(getContext(), getResources().getString(R.string.jiazaishibai), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public boolean onCache(String result) {
                // The cached copy is applied only when offline. Returning false keeps the cache
                // from being treated as final.
                if (!NetUtil.hasNetEx(getContext())) {
                    FupinPlant user = JSON.parseObject(result,FupinPlant.class);
                    if (user != null) {
                        entityList= user.data;
                        zadapter.setDatas(entityList);
                        zadapter.notifyDataSetChanged();
                    }
                    listview2.stopRefresh();
                }
                return false;
            }
        },"1");
    }

    /**
     * Starts both requests together. Their callbacks may arrive in any order, because each one
     * updates only its own list.
     */
    public void loadData() {
        getZhengce();
        ApiUtils.GetHome(new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("zwh", "首页数据" + result);
                loadNetGift(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public boolean onCache(String result) {
                if (!NetUtil.hasNetEx(getContext())) {
                    loadNetGift(result);
                }
                return false;
            }
        }, "5566Game", homePage + "");
    }

    /**
     * Acts only when the response has data. images.get(0) then needs at least one banner entry.
     * Dots are rebuilt for the new banner count, and the news list replaces homeDatas. Only this
     * branch stops listview's refresh.
     */
    private void loadNetGift(String result) {
        Hot_gift hot_gift = JSON.parseObject(result, Hot_gift.class);
        if (hot_gift.data != null) {
            if (homePage == 1) {
                homeDatas.clear();
            }
            images = hot_gift.data.banner;
            spadapter.setImages(images);
            spadapter.notifyDataSetChanged();
            initPoint(images.size());
            headTitle.setText(images.get(0).news_title);
            homeDatas = hot_gift.data.news;
            adapter.setDatas(homeDatas);
            adapter.notifyDataSetChanged();
            listview.stopRefresh();
        }
    }

    /**
     * Gives the pager an adapter over an empty list, so it shows no pages until loadNetGift calls
     * setImages.
     */
    private void initSquarePager() {
        images = new ArrayList<Gifts>();
        spadapter = new LoopAdPagerAdapter(getActivity(), images);
        squarePager.setAdapter(spadapter);
        spadapter.notifyDataSetChanged();

    }
    /*轮播图的指示圆点*/
    private void initPoint(int size) {
        int imgWidth = 10;
        int imgHeight = 10;
        tips = new ImageView[size];
        if (tipsBox != null)
            tipsBox.removeAllViews();
        for (int i = 0; i < tips.length; i++) {
            ImageView img = new ImageView(getActivity());
            img.setLayoutParams(new ViewGroup.LayoutParams(3, 3));
            tips[i] = img;
            if (i == currentPage) {
                img.setImageResource(R.drawable.point_white);
            } else {
                img.setImageResource(R.drawable.point_yel);
            }
            android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
                    new android.view.ViewGroup.LayoutParams(imgWidth,
                            imgHeight));
            lp.leftMargin = 5;
            lp.rightMargin = 5;

            tipsBox.addView(img, lp);
        }
        // Dots sit at the right, centred vertically, 10 pixels in from the edge.
        tipsBox.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        tipsBox.setPadding(0, 0, 10, 0);
    }
    /**
     * Shows one list and hides the other, colouring the active label blue and the other light
     * gray.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tab1:
                listview.setVisibility(View.VISIBLE);
                listview2.setVisibility(View.GONE);
                tab1.setTextColor(getResources().getColor(R.color.blue));
                tab2.setTextColor(getResources().getColor(R.color.light_gray));
                break;
            case R.id.tab2:
                listview.setVisibility(View.GONE);
                listview2.setVisibility(View.VISIBLE);
                tab1.setTextColor(getResources().getColor(R.color.light_gray));
                tab2.setTextColor(getResources().getColor(R.color.blue));
                break;
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // Starts or restarts the auto-advance chain each time the fragment resumes.
        sendRunnable();
    }
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            sendRunnable();
        } else {
            // Clearing runnable does not remove a run already posted. That run still sends one
            // SELECT_PAGE, but the handler will not repost it, so the chain stops.
            runnable = null;
        }
    }

    /**
     * A runnable is rebuilt only after onPause or hiding has cleared it. The rebuilt one carries
     * the 3-second gate, so a doubled post does not double the rate. For example, if onResume and
     * onHiddenChanged both post, the second run fires just after the first step. It finds less
     * than 3000 ms elapsed and does nothing.
     */
    private void sendRunnable() {
        if (runnable == null) {
            runnable = new Runnable() {
                public void run() {
                    if ((System.currentTimeMillis() - lastTime) >= 3000L) {
                        Message message = new Message();
                        message.what = SELECT_PAGE;
                        handler.sendMessage(message);
                    }
                }
            };
        }
        if (handler != null && runnable != null) {
            handler.postDelayed(runnable, 3000);
        }
    }

    /**
     * Handles 0 by stopping listview's refresh. SELECT_PAGE advances the pager only while the
     * activity is alive and banners exist; isDestroyed is checked only on API 17 and above.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    listview.stopRefresh();
                    break;
                case SELECT_PAGE:
                    if (getActivity() == null || getActivity().isFinishing()
                            || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && getActivity().isDestroyed())
                            || squarePager == null || images == null || images.size() <= 0) {
                        break;
                    }
                    int cur = squarePager.getCurrentItem();
                    // Wraps from the last page to the first. With 3 banners, item 2 goes to 0 and
                    // item 1 goes to 2.
                    if (cur == images.size() - 1) {
                        squarePager.setCurrentItem(0);
                    } else {
                        squarePager.setCurrentItem(cur + 1);
                    }
                    // Records the step for the 3-second gate. It then reposts only while the
                    // fragment is visible and runnable has not been cleared.
                    lastTime = System.currentTimeMillis();
                    if (isVisible() && runnable != null) {
                        handler.postDelayed(runnable, 3000);
                    }
                    break;

            }
        }

        ;
    };

    /**
     * The first runnable has no 3-second gate; only ones rebuilt by sendRunnable check lastTime.
     */
    private Runnable runnable = new Runnable() {
        public void run() {
            Message message = new Message();
            message.what = SELECT_PAGE;
            handler.sendMessage(message);
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        Log.d("zwh", "onPause");
        // Stops the chain after at most one pending step, as in onHiddenChanged.
        runnable = null;
    }
}
