/*
 * Hosts a web game inside an HTML5WebView and wraps it with a side drawer, a draggable floating
 * button and an arc-shaped menu. onCreate sets up the WebView and exposes the activity to page
 * JavaScript. It then loads the Intent's "url" (or restores saved state), binds the layout, reads
 * the logged-in user from preferences and reports the game as recently played. The floating
 * button's touch listener drags it and, on release, snaps it to the nearest point in mainPoints
 * through account(). It stores the resulting margins in the l/t/r/b fields and posts a message,
 * and the handler reapplies those margins and sets the arc side. The WebView's state is saved, its
 * loading stopped and the view destroyed in step with the activity lifecycle.
 */
package prilevan.rucheng.com.prilevan.ui.tab.html;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ogaclejapan.arclayout.Arc;
import com.ogaclejapan.arclayout.ArcLayout;

import prilevan.rucheng.com.prilevan.App;
import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.bean.Api.ApiUtils;
import prilevan.rucheng.com.prilevan.bean.Login_Game.Login_user;
import prilevan.rucheng.com.prilevan.bean.Success;
import prilevan.rucheng.com.prilevan.ui.widget.dialog.ShareDialog;
import prilevan.rucheng.com.prilevan.utils.DensityUtil;
import prilevan.rucheng.com.prilevan.utils.ImageOptionUtils;
import prilevan.rucheng.com.prilevan.utils.PreferencesUtil;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Acts as the click listener for every drawer and menu view, so onClick tells them apart by view
 * id.
 */
public class TestHTML5WebView extends FragmentActivity implements View.OnClickListener {

    /**
     * Created in code rather than inflated; its layout is added into mainly after setContentView,
     * so it must exist before that point.
     */
    HTML5WebView mWebView;
    ArcLayout arcLayout;
    ImageView img2;
    private PreferencesUtil preferencesUtil;
    private Login_user user;
    ImageView gameIcon;
    TextView gameName;
    //加载游戏详情==============================================================
    private String url = null, game_id, icon, name;
    RelativeLayout mainly;
    GifImageView gif_demo;
    /**
     * Shared layout params for the tab underline, 15dp wide and 3dp tall;
     * setImageViewPositionMargin only changes its left margin.
     */
    LinearLayout.LayoutParams lp;

    LinearLayout playMenLy;
    Resources resources;

    //tab 滑动模块 start
    private ArrayList<Fragment> fragmentsList;
    Fragment home1;
    Fragment home2;
    private ImageView ivBottomLine;
    private TextView tvTabNew;
    private TextView tvTabHot;
    /**
     * Index of the tab selected last; onPageSelected compares the new position against it to
     * decide which title to grey out.
     */
    private int currIndex = 0;
    /**
     * Left end of the underline's slide, kept at 0 by InitWidth; position_one is the other end.
     */
    private int offset = 0;
    private int position_one;
    private ViewPager mPager;
    //tab 滑动模块 end

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The settings below are applied before any loadUrl so the first page already runs with
        // JavaScript and DOM storage enabled.
        mWebView = new HTML5WebView(this);
        //设置webView帮助类
        url = getIntent().getStringExtra("url");//游戏主页地址
        game_id = getIntent().getStringExtra("game_id");//游戏id
        icon = getIntent().getStringExtra("icon");//游戏图标
        name = getIntent().getStringExtra("name");//游戏名称

        WebSettings webSettings = mWebView.getSettings();   //WebSettings类用于WebView接口的配置
        webSettings.setJavaScriptEnabled(true); //设置webview支持javascript脚本
        webSettings.setAllowContentAccess(true);  //设置是否允许在WebView使用内容URL访问,默认设置为true,允许。
        webSettings.setAllowFileAccess(true); //设置是否允许WebView使用File协议.允许
        webSettings.setBuiltInZoomControls(false);  //设置是否支持缩放
        webSettings.setUseWideViewPort(true);  //设置webview是否使用宽视口布局
        webSettings.setLoadWithOverviewMode(true);  //设置是否使用预览模式加载界面
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);  //单列布局

        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true); //打开Geolocation功能

        // Installed before the first load so every navigation goes through
        // WebViewListener.shouldOverrideUrlLoading.
        mWebView.setWebViewClient(new WebViewListener());

        /*
         * 把当前Activity以"closePage"的名称公布给JavaScript,
         * 页面可以通过它调用closePage()关闭游戏。
         */
        mWebView.addJavascriptInterface(this, "closePage"); //第一个参数为Java对象，第二个为公布给JavaScript的接口名字
        // A recreated screen gets its settings again above, and its page back from the saved state.
        if (savedInstanceState != null) {
            // A saved WebView state takes precedence over the Intent's url, so recreating the
            // activity does not restart the game from its entry page.
            mWebView.restoreState(savedInstanceState);
        } else if (url != null) {
            Log.d("webgame", "加载的游戏地址=" + url);
            mWebView.loadUrl(url);
        } else {
            // Used only when neither a saved state nor a "url" extra is present.
            mWebView.loadUrl("http://api.games.example/game/entry/6000004/?session_id=SESSION_ID_PLACEHOLDER");
        }

        mWebView.setWebChromeClient(new WebListener());

        resources = getResources(); //这里获取到颜色值


        // Every findViewById below depends on this layout being set first.
        setContentView(R.layout.html5web_activity);
        playMenLy = (LinearLayout) findViewById(R.id.playMenLy);
        //加载游戏的提示加载动画
        gif_demo = (GifImageView) findViewById(R.id.gif_demo);
        // If the GIF cannot be decoded, the stack trace is printed and gif_demo is left without
        // that drawable; setup carries on.
        try {
            GifDrawable gifDrawable = new GifDrawable(getResources(), R.drawable.loading);
            gif_demo.setImageDrawable(gifDrawable);

        } catch (Exception e) {
            e.printStackTrace();
        }
        //tab 滑动模块 start
        InitWidth();
        // InitWidth (just above) has to run before the tab listeners can fire, because it fills lp
        // and position_one, which their animations read.
        InitTextView();
        InitViewPager();
        //tab 滑动模块 end
        //游戏内抽屉===========================================================


        gameIcon = (ImageView) findViewById(R.id.gameIcon);
        gameName = (TextView) findViewById(R.id.game_name);
        gameName.setText(name);
        ImageLoader.getInstance().displayImage(icon, gameIcon, ImageOptionUtils.getNoCacheOption(R.drawable.ad));

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout_1);


        //关闭抽屉
        closeWind = (ImageView) findViewById(R.id.closeWind);
        closeWind.setOnClickListener(this);

        //抽屉按钮
        mButton = (LinearLayout) findViewById(R.id.topButton);
        mButton.setOnClickListener(this);


        exitLy = (LinearLayout) findViewById(R.id.exitLy);
        exitLy.setOnClickListener(this);

        favohLy = (LinearLayout) findViewById(R.id.favohLy);
        favohLy.setOnClickListener(this);

        shareLy = (LinearLayout) findViewById(R.id.shareLy);
        shareLy.setOnClickListener(this);

        sturyLy = (LinearLayout) findViewById(R.id.sturyLy);
        sturyLy.setOnClickListener(this);

        giftLy = (LinearLayout) findViewById(R.id.giftLy);
        giftLy.setOnClickListener(this);


        //获取公共数据
        preferencesUtil = new PreferencesUtil(TestHTML5WebView.this);
        // Two-step lookup: the "mobile" preference holds the key under which the login JSON is
        // stored. The parsed user's data.id and data.token are read by the recent-play and
        // favorite requests.
        String mobile = preferencesUtil.getString("mobile", null);
        String result = preferencesUtil.getString(mobile, null);
        user = JSON.parseObject(result, Login_user.class);

        mainly = (RelativeLayout) findViewById(R.id.mainly);
        // Puts the WebView's wrapper layout into the screen's container.
        mainly.addView(mWebView.getLayout());
        mWebView.resetWH();
        img2 = (ImageView) findViewById(R.id.imageView2);
        arcLayout = (ArcLayout) findViewById(R.id.actLayout);
        // img2 is the floating button; this listener both drags it and detects taps.
        img2.setOnTouchListener(movingEventListener);

        //定义中心点
        mainPoints = new HashMap<>();
        // Each value is an "x,y" pixel string that account() splits and parses. Heights use HEIGHT
        // - 50, the same bottom bound as the drag clamp; for 1080x1920 this gives CENTER_CENTER
        // "540,935".
        mainPoints.put("TOP_CENTER", App.getInstrance().WIDTH / 2 + "," + "0");
        mainPoints.put("CENTER_LEFT", "0," + (App.getInstrance().HEIGHT - 50) / 2);
        mainPoints.put("CENTER_CENTER", App.getInstrance().WIDTH / 2 + "," + (App.getInstrance().HEIGHT - 50) / 2);
        mainPoints.put("CENTER_RIGHT", App.getInstrance().WIDTH + "," + (App.getInstrance().HEIGHT - 50) / 2);
        mainPoints.put("BOTTOM_CENTER", App.getInstrance().WIDTH / 2 + "," + (App.getInstrance().HEIGHT - 50));

        //添加到最近曾玩过
        ApiUtils.PostaddLastes(new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Success success = JSON.parseObject(data, Success.class);
                if (success != null) {
                    if (success.getSuccess()) {
                        Log.d("webgame", "添加到最近玩过成功");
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
        }, Integer.parseInt(user.data.id), game_id, user.data.token, "5566Game", "1");
    }

    /**
     * The two drawer tab titles; clicking one goes to MyOnClickListener with its index, which
     * moves the underline and the pager.
     */
    private void InitTextView() {
        tvTabNew = (TextView) findViewById(R.id.DrawerMyGift);
        tvTabHot = (TextView) findViewById(R.id.DrawerGift);

        tvTabNew.setOnClickListener(new MyOnClickListener(0));
        tvTabHot.setOnClickListener(new MyOnClickListener(1));
    }

    /**
     * 初始化头标
     */
    private void InitWidth() {
        // The underline is sized with DensityUtil.dip2px, so 15dp becomes 30px at density 2.
        lp = new LinearLayout.LayoutParams(DensityUtil.dip2px(TestHTML5WebView.this,
                15), DensityUtil.dip2px(TestHTML5WebView.this,
                3));


        ivBottomLine = (ImageView) findViewById(R.id.pager_img);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度

        // The tab strip is taken as 300dp wide, so each tab's center is at w/4 and 3w/4. The left
        // margin w/2 - w/4 - 15dp/2 centers the underline under the first tab. At density 2: w =
        // 600, margin = 300 - 150 - 15 = 135, so the line spans 135..165, around 150.
        int w = DensityUtil.dip2px(TestHTML5WebView.this,
                300);
        offset = 0;
        setImageViewPositionMargin((w / 2) - (w / 4) - DensityUtil.dip2px(TestHTML5WebView.this,
                15) / 2);

        // Distance from the first tab's center to the second's (w/2 = 300px in the example above);
        // the underline slides by this amount.
        position_one = (w / 2) + offset;// 页卡1 -> 页卡2 偏移量


    }

    private void setImageViewPositionMargin(int left) {
        lp.setMargins(left, 0, 0, 0);
        ivBottomLine.setLayoutParams(lp);
    }

    /**
     * The annotation lets page script call closePage.closePage() through the bridge added in
     * onCreate. Finishing the activity leads to onDestroy, which destroys the WebView.
     */
    @JavascriptInterface
    public void closePage() {
        finish();
    }

    /**
     * Holds exactly two pages; the second gets game_id. Since the touch listener below swallows
     * swipes, pages change only through MyOnClickListener's setCurrentItem, which in turn triggers
     * MyOnPageChangeListener.
     */
    private void InitViewPager() {
        mPager = (ViewPager) findViewById(R.id.DrawerVpager);
        fragmentsList = new ArrayList<Fragment>();


        home1 = new HTML_Tab1();
        home2 = new HTML_Tab2(game_id);

        fragmentsList.add(home1);
        fragmentsList.add(home2);

        mPager.setAdapter(new HTMLPagerAdapter(getSupportFragmentManager(),
                fragmentsList));
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
        mPager.setCurrentItem(0);

        mPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 返回true消费掉触摸事件，禁止左右滑动切换页面
                return true;
            }
        });
    }


    /**
     * Keeps navigation inside this WebView and refuses pages with certificate errors.
     */
    class WebViewListener extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {


            /**
             * WebView提供shouldOverrideUrlLoading()回调方法，让你来决定用什么动作来响应即将加载的url。
             * 如果你不想让一个url被加载，你仅仅返回true；相反，如果你想要加载这个url，你仅仅返回false。
             */
            mWebView.loadUrl(url); //使用loadUrl() 方法加载
            // Returning true after loading the URL ourselves stops the system from handing the
            // link to an outside browser; the game's links stay in mWebView.
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Log.d("webgame", "读取错误信息" + error.toString());
            // Cancelling means a page with a certificate error is not shown; the error is only
            // logged.
            handler.cancel();

        }


    }

    /**
     * Drives the loading overlay from page progress and shows JavaScript alerts as native dialogs.
     */
    class WebListener extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // At 100% the loading menu and GIF are hidden. Below 100%, the GIF is shown only while
            // the current page is the game's own url, so navigating to other pages inside the game
            // does not bring it back. This code never re-shows playMenLy once it is gone.
            if (newProgress == 100) {
                //加载完毕进度条消失
                playMenLy.setVisibility(View.GONE);
                gif_demo.setVisibility(View.GONE);
            } else {
                //更新进度
                if (url != null && url.equals(view.getUrl())) {
                    gif_demo.setVisibility(View.VISIBLE);
                }
            }


        }


        /**
         * 拦截JS弹出来的对话框，改用Android的dialog显示，
         * 点击确定时刷新页面。
         * @param view
         * @param url
         * @param message 消息
         * @param result
         * @return
         */
        @Override
        public boolean onJsAlert(WebView view, String url, final String message, JsResult result) {
            // confirm() is called at once, without waiting for the dialog, so the page's script
            // continues immediately. Returning true suppresses the WebView's own alert. Only the
            // positive button reloads the page.
            Log.d("main", "onJsAlert:" + message);

            // Handler in ui thread
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(TestHTML5WebView.this).setTitle("提示").setMessage(message)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mWebView.reload();
                                }
                            }).setNegativeButton("取消", null).show();
                }
            });
            result.confirm();
            return true;
        }
    }


    /**
     * Returns the key of the mainPoints entry closest to (x_, y_) by straight-line distance, or
     * null if mainPoints is empty. Example at 1080x1920 with a touch at (1000, 900): CENTER_RIGHT
     * is sqrt(80² + 35²) ≈ 87.3 away, much less than CENTER_CENTER's ≈ 461, so "CENTER_RIGHT" is
     * returned.
     */
    public String account(int x_, int y_) {
        Map<String, Double> xPoints = new HashMap<>();
        for (String key : mainPoints.keySet()) {
            System.out.println("key= " + key + " and value= " + mainPoints.get(key));
            String[] p = mainPoints.get(key).split(",");
            int xx = (x_ - Integer.parseInt(p[0]));
            xx = xx * xx;
            int yy = (y_ - Integer.parseInt(p[1])) * (y_ - Integer.parseInt(p[1]));
            int eq = Math.abs(xx) + Math.abs(yy);
            double kaifang = Math.sqrt(eq);
            xPoints.put(key, kaifang);
        }
        // The first entry seeds the minimum. The strict > means that on a tie the entry met first
        // wins, and HashMap iteration order is not defined.
        int i = 0;
        double b = 0;
        String value = null;
        for (Map.Entry<String, Double> entry : xPoints.entrySet()) {

            if (i == 0) {
                b = entry.getValue();
                value = entry.getKey();
            }
            if (b > entry.getValue()) {
                b = entry.getValue();
                value = entry.getKey();
            }
            i++;
        }
        return value;
    }

    /**
     * Filled in onCreate and read only by account(); its keys are compared with the branch names
     * in the touch listener.
     */
    Map<String, String> mainPoints;
    private LinearLayout favohLy;


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Paired with restoreState in onCreate so the page survives the activity being recreated.
        mWebView.saveState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Loading is halted whenever the activity stops being visible.
        mWebView.stopLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView after the activity itself has torn down.
        mWebView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If HTML5WebView reports a custom view on screen, Back only hides it and is consumed;
        // otherwise Back gets the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.inCustomView()) {
            mWebView.hideCustomView();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Margins for img2, written by the touch listener on release and read by the handler; r and b
     * are always set to 0.
     */
    int l = 0;
    int t = 0;
    int r = 0;
    int b = 0;
    /**
     * Created as a field on the main thread, so handleMessage runs on the UI thread. Every message
     * first rebuilds img2's 45dp-square params from l/t. Without this, the position set by
     * v.layout() would be lost on the next layout pass.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dip2px(TestHTML5WebView.this, 45), DensityUtil.dip2px(TestHTML5WebView.this, 45));
            Log.d("webgame", "l t r b=" + l + "--t" + t + "--r" + r + "--b" + b);
            params.setMargins(l, t, r, b);
            img2.setLayoutParams(params);
            // Message 10 comes from a short tap and toggles the arc menu; 1, 3, 4, 5 and 7 turn
            // the arc toward the side the button snapped to; the other codes only reapply the
            // margins.
            switch (msg.what) {
                case 10:
                    if (arcLayout.isShown())
                        arcLayout.setVisibility(View.GONE);
                    else
                        arcLayout.setVisibility(View.VISIBLE);
                    break;
                case 0:
                    break;
                case 1:
                    arcLayout.setArc(Arc.TOP);
                    break;
                case 2:
                    break;
                case 3:
                    arcLayout.setArc(Arc.LEFT);
                    break;
                case 4:
                    arcLayout.setArc(Arc.CENTER);
                    break;
                case 5:
                    arcLayout.setArc(Arc.RIGHT);
                    break;
                case 6:
                    break;
                case 7:
                    arcLayout.setArc(Arc.BOTTOM);
                    break;
                case 8:
                    break;


            }

        }
    };

    private DrawerLayout mDrawerLayout;
    private LinearLayout sturyLy;
    private LinearLayout giftLy;
    //抽屉按钮
    private LinearLayout mButton;
    private ImageView closeWind;

    private LinearLayout exitLy;
    private LinearLayout shareLy;

    /**
     * Click handling for the drawer and menu views registered in onCreate.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exitLy:
                // The exit request is sent and the activity finishes right away, without waiting
                // for the reply, whose callbacks do nothing.
                ApiUtils.GetExit(new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String data) {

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
                }, game_id, "5566Game", "1");

                finish();

                break;
            case R.id.shareLy://分享点击


                ShareDialog shareDialog;
                // The full form of the dialog is used only when both icon and name came with the
                // Intent; otherwise only the url is shared.
                if (icon != null && name != null) {
                    shareDialog = new ShareDialog(this, url, name, "", icon);
                } else {
                    shareDialog = new ShareDialog(this, url);
                }
                shareDialog.show();
                break;
            case R.id.sturyLy:

                Toast.makeText(TestHTML5WebView.this, "暂无攻略", Toast.LENGTH_SHORT).show();

                break;
            case R.id.giftLy:

                // giftLy and topButton both open the start-side drawer; closeWind closes it.
                mDrawerLayout.openDrawer(Gravity.START);
                break;
            case R.id.closeWind:
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
            case R.id.topButton:

                mDrawerLayout.openDrawer(Gravity.START);
                break;
            case R.id.favohLy:


                // A success toast appears only when the response parses and reports success;
                // failures are silent. This call reads user.data the same way the recent-play
                // report does.
                ApiUtils.PostaddFav(new Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String data) {
                        Success success = JSON.parseObject(data, Success.class);
                        if (success != null) {
                            if (success.getSuccess()) {
                                Toast.makeText(TestHTML5WebView.this, "收藏成功", Toast.LENGTH_SHORT).show();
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
                }, Integer.parseInt(user.data.id), game_id, user.data.token, "5566Game", "1");
                break;
        }
    }

    /**
     * Recolors the tab titles when the pager's page changes. The underline itself is moved by
     * MyOnClickListener, which is also what changes pages, since swiping is blocked.
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        public void onPageSelected(int position) {
            Animation animation = null;
            switch (position) {
                case 0:

                    // The other title is greyed only when the previous tab really was the other
                    // one.
                    if (currIndex == 1) {
                        animation = new TranslateAnimation(position_one, offset, 0, 0);

                        tvTabHot.setTextColor(resources.getColor(R.color.black_de));

                    }
                    tvTabNew.setTextColor(resources.getColor(R.color.heat));

                    break;
                case 1:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(offset, position_one, 0, 0);

                        tvTabNew.setTextColor(resources.getColor(R.color.black_de));

                    }
                    tvTabHot.setTextColor(resources.getColor(R.color.heat));

                    break;
            }
            // Recorded so that the next change can tell which direction it moved in.
            currIndex = position;
            animation.setFillAfter(true);
            animation.setDuration(300);

        }

        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Index 0 slides the underline from position_one back to offset (0); index 1 slides it from 0
     * to position_one, 300px in the density-2 example. setFillAfter keeps the line where it ends.
     * setCurrentItem then fires onPageSelected to recolor the titles.
     */
    private class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }


        public void onClick(View v) {
            Animation animation = null;
            switch (index) {

                case 0:
                    animation = new TranslateAnimation(position_one, offset, 0, 0);

                    break;
                case 1:

                    animation = new TranslateAnimation(offset, position_one, 0, 0);
                    break;
                default:
                    break;

            }


            animation.setFillAfter(true);
            animation.setDuration(300);
            ivBottomLine.startAnimation(animation);
            mPager.setCurrentItem(index);
        }
    }


    /**
     * s and e time a press to tell a tap from a drag; lastX and lastY hold the finger's last raw
     * screen position.
     */
    private View.OnTouchListener movingEventListener = new View.OnTouchListener() {
        long s, e;
        int lastX, lastY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:

                    // Raw screen coordinates are used so the deltas are not affected by the view
                    // moving under the finger.
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();

                    s = System.currentTimeMillis();
                    break;

                case MotionEvent.ACTION_MOVE:

                    int dx = (int) event.getRawX() - lastX;
                    int dy = (int) event.getRawY() - lastY;

                    // Each edge moves by the finger's delta. The box is then clamped to 0..WIDTH
                    // horizontally and 0..HEIGHT - 50 vertically, shifting the opposite edge so
                    // the size does not change. Example: a 90px button dragged to right = 1100 on
                    // a 1080 screen becomes 990..1080.
                    int left = v.getLeft() + dx;
                    int top = v.getTop() + dy;
                    int right = v.getRight() + dx;
                    int bottom = v.getBottom() + dy;

                    if (left < 0) {
                        left = 0;
                        right = left + v.getWidth();
                    }

                    if (right > App.getInstrance().WIDTH) {
                        right = App.getInstrance().WIDTH;
                        left = right - v.getWidth();
                    }

                    if (top < 0) {
                        top = 0;
                        bottom = top + v.getHeight();
                    }

                    if (bottom > App.getInstrance().HEIGHT - 50) {
                        bottom = App.getInstrance().HEIGHT - 50;
                        top = bottom - v.getHeight();
                    }
                    // Moves the view for this frame only; the lasting position is set through the
                    // handler's layout params after release.
                    v.layout(left, top, right, bottom);


                    // Storing the current position makes the next move's delta incremental rather
                    // than measured from the press.
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    Log.d("webgame", "x=" + lastX + "-----" + "y=" + lastY);

                    break;

                case MotionEvent.ACTION_UP:
                    e = System.currentTimeMillis();
                    // A press of 300 ms or less counts as a tap and toggles the arc menu; the
                    // button is still snapped afterwards.
                    if (e - s <= 300) {
                        handler.sendEmptyMessage(10);
                    }
                    //吸附到最近的中心点
                    String account = account(lastX, lastY);
                    if (account != null) {
                        if (account.equals("TOP_LEFT")) {

                            v.layout(0, 0, v.getWidth(),
                                    v.getHeight());
                            handler.sendEmptyMessage(0);
                            l = 0;
                            t = 0;
                            r = 0;
                            b = 0;
                        } else if (account.equals("TOP_CENTER")) {
                            // Centers the button horizontally at the top edge; only the left
                            // margin is non-zero, and message 1 sets Arc.TOP.
                            v.layout(App.getInstrance().WIDTH / 2 - v.getWidth() / 2, 0, App.getInstrance().WIDTH / 2 + v.getWidth() / 2,
                                    v.getHeight());
                            l = App.getInstrance().WIDTH / 2 - v.getWidth() / 2;
                            t = 0;
                            r = 0;
                            b = 0;
                            handler.sendEmptyMessage(1);

                        } else if (account.equals("TOP_RIGHT")) {
                            v.layout(App.getInstrance().WIDTH - v.getWidth(), 0, App.getInstrance().WIDTH - v.getWidth() + v.getWidth(),
                                    v.getHeight());
                            l = App.getInstrance().WIDTH - v.getWidth();
                            t = 0;
                            r = 0;
                            b = 0;
                            handler.sendEmptyMessage(2);
                        } else if (account.equals("CENTER_LEFT")) {
                            // Centers the button vertically on the left edge, using HEIGHT - 50 as
                            // the usable height; message 3 sets Arc.LEFT.
                            v.layout(0, (App.getInstrance().HEIGHT - 50) / 2 - v.getHeight() / 2, v.getWidth(),
                                    (App.getInstrance().HEIGHT - 50) / 2 + v.getHeight() / 2);
                            l = 0;
                            t = (App.getInstrance().HEIGHT - 50) / 2 - v.getHeight() / 2;
                            r = 0;
                            b = 0;

                            handler.sendEmptyMessage(3);
                        } else if (account.equals("CENTER_CENTER")) {
                            // Centers the button on the screen; message 4 sets Arc.CENTER.
                            v.layout(App.getInstrance().WIDTH / 2 - v.getWidth() / 2, (App.getInstrance().HEIGHT - 50) / 2 - v.getHeight() / 2, App.getInstrance().WIDTH / 2 + v.getWidth() / 2,
                                    (App.getInstrance().HEIGHT - 50) / 2 + v.getHeight() / 2);
                            l = App.getInstrance().WIDTH / 2 - v.getWidth() / 2;
                            t = (App.getInstrance().HEIGHT - 50) / 2 - v.getHeight() / 2;
                            r = 0;
                            b = 0;

                            handler.sendEmptyMessage(4);
                        } else if (account.equals("CENTER_RIGHT")) {
                            // Puts the button against the right edge, centered vertically; message
                            // 5 sets Arc.RIGHT.
                            v.layout(App.getInstrance().WIDTH - v.getWidth(), (App.getInstrance().HEIGHT - 50) / 2 - v.getHeight() / 2, App.getInstrance().WIDTH - v.getWidth() + v.getWidth(),
                                    (App.getInstrance().HEIGHT - 50) / 2 + v.getHeight() / 2);
                            l = App.getInstrance().WIDTH - v.getWidth();
                            t = (App.getInstrance().HEIGHT - 50) / 2 - v.getHeight() / 2;
                            r = 0;
                            b = 0;

                            handler.sendEmptyMessage(5);
                        } else if (account.equals("BOTTOM_LEFT")) {
                            v.layout(0, App.getInstrance().HEIGHT - 50 - v.getHeight(), v.getWidth(),
                                    App.getInstrance().HEIGHT - 50);
                            l = 0;
                            t = App.getInstrance().HEIGHT - 50 - DensityUtil.dip2px(TestHTML5WebView.this, 45);
                            r = 0;
                            b = 0;

                            handler.sendEmptyMessage(6);
                        } else if (account.equals("BOTTOM_CENTER")) {
                            // The top margin is taken from 45dp rather than v.getHeight(),
                            // matching the 45dp params that the handler gives img2; message 7 sets
                            // Arc.BOTTOM.
                            v.layout(App.getInstrance().WIDTH / 2 - v.getWidth() / 2, App.getInstrance().HEIGHT - 50 - v.getHeight(), App.getInstrance().WIDTH / 2 + v.getWidth() / 2,
                                    App.getInstrance().HEIGHT - 50);
                            l = App.getInstrance().WIDTH / 2 - v.getWidth() / 2;
                            t = App.getInstrance().HEIGHT - 50 - DensityUtil.dip2px(TestHTML5WebView.this, 45);
                            r = 0;
                            b = 0;

                            handler.sendEmptyMessage(7);
                        } else if (account.equals("BOTTOM_RIGHT")) {
                            v.layout(App.getInstrance().WIDTH - v.getWidth(), App.getInstrance().HEIGHT - 50 - v.getHeight(), App.getInstrance().WIDTH - v.getWidth() + v.getWidth(),
                                    App.getInstrance().HEIGHT - 50);
                            l = App.getInstrance().WIDTH - v.getWidth();
                            t = App.getInstrance().HEIGHT - 50 - DensityUtil.dip2px(TestHTML5WebView.this, 45);
                            r = 0;
                            b = 0;

                            handler.sendEmptyMessage(8);
                        }


                    }

                    break;

            }

            // Every event is consumed, so img2 gets no ordinary click callback; taps are detected
            // only through the timing check above.
            return true;

        }
    };
}
