/*
 * Shows the sign-in entry screen, with WeChat, QQ and Weibo authorization through ShareSDK and
 * links to the register and password login screens. Each third-party flow checks the network,
 * authorizes with the platform, then posts a platform token to ApiUtils.PostOpenapi. On success it
 * stores the account id under "mobile" and the server response under a key equal to that id, flags
 * the login, posts BusEvent "true" on EventBus and finishes. The activity listens for BusEvent
 * from initData until onDestroy, so a "true" event from another screen also closes it once the
 * stored login flag is set.
 */
package prilevan.rucheng.com.prilevan.ui.tab;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

import prilevan.rucheng.com.prilevan.ErrorEntity;
import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.bean.Api.ApiUtils;
import prilevan.rucheng.com.prilevan.framework.base.BaseActivity;
import prilevan.rucheng.com.prilevan.framework.base.BindView;
import prilevan.rucheng.com.prilevan.ui.tab.bean.BusEvent;
import prilevan.rucheng.com.prilevan.utils.NetUtil;
import prilevan.rucheng.com.prilevan.utils.PreferencesUtil;
import prilevan.rucheng.com.prilevan.utils.StringUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.ex.HttpException;

/**
 * Description 登录前端口页
 */

public class LoginFrontActivity extends BaseActivity {
    /**
     * These views are used from initData onward, and each clickable one is wired to onClick there.
     */
    @BindView(id = R.id.activity_actionbar_setting_back)
    LinearLayout backBtn;
    @BindView(id = R.id.weixinLogin)
    LinearLayout weixinLogin;
    @BindView(id = R.id.qqLogin)
    LinearLayout qqLogin;
    @BindView(id = R.id.weiboLogin)
    LinearLayout weiboLogin;
    @BindView(id = R.id.titleTv)
    TextView titleTv;
    @BindView(id = R.id.registerBtn)
    TextView registerBtn;
    @BindView(id = R.id.loginBtn)
    TextView loginBtn;

    /**
     * Created in initData and shared by every login success callback, so it is null until initData
     * has run.
     */
    PreferencesUtil preferencesUtil;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_login_front);
    }

    @Override
    public void initData() {
        super.initData();
        // Pairs with the unregister in onDestroy; without this registration onEvent never receives
        // BusEvent posts.
        EventBus.getDefault().register(this);//订阅登录对象的全局变量事件
        titleTv.setText(getResources().getString(R.string.actionbar_retreve_login));
        // Created before the click listeners below are set, so no login can start before the
        // callbacks have this field to write through.
        preferencesUtil = new PreferencesUtil(this);

        // All six views share the activity as their listener, and onClick tells them apart by view
        // id.
        backBtn.setOnClickListener(this);
        weixinLogin.setOnClickListener(this);
        qqLogin.setOnClickListener(this);
        weiboLogin.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        loginBtn.setOnClickListener(this);

        yuLogin();  //预登录
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // EventBus keeps a reference to each registered subscriber, so unregistering stops it from
        // calling into a destroyed activity.
        EventBus.getDefault().unregister(this);//取消订阅登录对象的全局变量事件
    }

    //登录成功 刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BusEvent event) {
        // Reacts only to the message "true", which each successful third-party login here posts.
        // It closes the screen only if the stored "isuserislogined" flag is true, which defaults
        // to false when the key is absent. ThreadMode.MAIN delivers on the main thread, so
        // finish() runs there even when the poster is on another thread.
        if (event.getMessage().equals("true")) {
            Boolean ios = preferencesUtil.getBoolean("isuserislogined", false);
            Log.e(TAG, String.valueOf(ios));
            if (ios) {
                finish();
            }

        }
    }

    /**
     * 预登录：计算预登录签名
     */
    private void yuLogin() {
        String time = System.currentTimeMillis() + "";
        // The signature is built from the device id, the "5566Game" literal, "1" and the current
        // time in milliseconds as decimal text.
        StringUtil.getPreLoginMd5Key(StringUtil.getDeviceId(this), "5566Game", "1", time);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Register and password login open new activities without finishing this one, so it stays
        // on the back stack and can still be closed later by the "true" BusEvent.
        switch (v.getId()) {
            case R.id.activity_actionbar_setting_back:
                finish();
                break;
            case R.id.weixinLogin:
                LoginWithWechat();
                break;
            case R.id.qqLogin:
                LoginWithQQ();
                break;
            case R.id.weiboLogin:
                LoginWithWeibo();
                break;
            case R.id.registerBtn:
                Intent intent = new Intent(this, RegisteredActivity.class);
                startActivity(intent);
                break;
            case R.id.loginBtn:
                Intent login = new Intent(this, Login.class);
                startActivity(login);
                break;
        }
    }


    // 微信登录出错时提示
    Handler handler = new Handler() {
        // The handler is created with the activity on the main thread, so this toast is shown
        // there even when the WeChat error callback arrives on another thread. Every message shows
        // the same text, whatever its what value.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Toast.makeText(LoginFrontActivity.this, getResources().getString(R.string.noweixin), Toast.LENGTH_SHORT).show();
        }

        ;
    };

    /**
     * @methodName LoginWithWechat
     * @des 微信登录
     */
    public void LoginWithWechat() {
        Log.e(TAG, "LoginWithWechat");
        // Without a connection only a toast is shown, and no authorization starts.
        if (!NetUtil.hasNetEx(this)) {
            Toast.makeText(this, getResources().getString(R.string.Please_connec_internet), Toast.LENGTH_SHORT).show();

        } else {
            Log.d("zwh", "开始授权");
            final Platform WechatLogin = ShareSDK.getPlatform(Wechat.NAME);
            // An existing valid WeChat authorization is removed first, so authorize() runs a fresh
            // authorization and the id and token read later belong to the account just chosen.
            if (WechatLogin.isAuthValid()) {
                WechatLogin.removeAccount(true);
            }
            WechatLogin.SSOSetting(false);

            // The listener must be set before authorize() below, because the platform reports the
            // outcome only through it.
            WechatLogin.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    Log.d("zwh", platform.getName() + " : onComplete");
                    // onComplete alone is not taken as success; the platform must also report a
                    // valid authorization before anything is sent to the server.
                    if (WechatLogin.isAuthValid()) {
                        Log.d("zwh", "授权成功 ");
                        PlatformDb platDB = WechatLogin.getDb();
                        final String id = platDB.getUserId();
                        String name = platDB.getUserName();
                        // WeChat sends its stored refresh_token to the server, where the QQ and
                        // Weibo flows send the access token from getToken().
                        String refresh_token = platDB.get("refresh_token");
                        String phone = platDB.getUserIcon();
                        Log.d("zwh", "微信登录成功：返回信息：" + id + "\n" + name + "\n" + phone + "\n");
                        String Game = "5566Game";
                        // After the callback come the token, the platform label "weixin", the
                        // "5566Game" literal and "1".
                        ApiUtils.PostOpenapi(new CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                Log.d("zwh", "微信登录后上报数据后接口返回：" + result);
                                // "mobile" holds the account id, and the key equal to that id
                                // holds the raw response. MyGift reads them in that order to
                                // rebuild the logged-in user, so both writes are needed.
                                preferencesUtil.setString("mobile", id);//保存普通帐号
                                preferencesUtil.setBoolean("other_login", true);//第三方登录
                                preferencesUtil.setString(id,result);
                                PreferencesUtil preferencesUtil = new PreferencesUtil(LoginFrontActivity.this);
                                preferencesUtil.isUserLogined(true);
                                //发送一个“通知”
                                BusEvent busEvent = new BusEvent("true");
                                // Posted before finish() so that other subscribers, and this
                                // activity's own onEvent, learn of the login.
                                EventBus.getDefault().post(busEvent);
                                finish();
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                // Only HTTP errors that carry a parsable error body show a
                                // message.
                                showError(ex);
                            }

                            @Override
                            public void onCancelled(CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        }, refresh_token, "weixin",Game,"1");
                    } else {
                        Log.d("zwh", "授权失败");
                    }
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    Log.d("zwh", "微信登录错误---------");
                    // Message 0 routes the error toast through the main-thread handler above.
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onCancel(Platform platform, int i) {

                }
            });
            // Authorization runs asynchronously; its result arrives later in the listener above,
            // not as a return value.
            WechatLogin.authorize();
        }

    }

    /**
     * @methodName LoginWithQQ
     * @des QQ登录
     */
    public void LoginWithQQ() {
        // Follows the same flow as LoginWithWechat, except that an existing QQ authorization is
        // not removed first and the access token from getToken() is posted with the label "qq".
        Log.e(TAG, "LoginWithQQ");
        if (!NetUtil.hasNetEx(this)) {
            Toast.makeText(this, "请连接网络", Toast.LENGTH_SHORT).show();
        } else {
            Log.e(TAG, "开始授权");
            final Platform qqLogin = ShareSDK.getPlatform(QQ.NAME);
            qqLogin.SSOSetting(false);
            qqLogin.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    Log.e(TAG, platform.getName() + " : onComplete");
                    if (qqLogin.isAuthValid()) {
                        Log.e(TAG, "授权成功 ");
                        PlatformDb platDB = qqLogin.getDb();
                        final String id = platDB.getUserId();
                        String name = platDB.getUserName();
                        String token = platDB.getToken();
                        String phone = platDB.getUserIcon();
                        Log.d("zwh", "QQ登录成功：返回信息：" + id + "\n" + name + "\n" + phone + "\n");
                        String Game = "5566Game";
                        ApiUtils.PostOpenapi(new CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                Log.e("zwh", "QQ登录后上报数据后接口返回：" + result);
                                // The same three preference writes as the WeChat success path,
                                // keyed by this QQ account's id.
                                preferencesUtil.setString("mobile", id);//保存普通帐号
                                preferencesUtil.setBoolean("other_login", true);//第三方登录
                                preferencesUtil.setString(id,result);
                                PreferencesUtil preferencesUtil = new PreferencesUtil(LoginFrontActivity.this);
                                preferencesUtil.isUserLogined(true);
                                //发送一个“通知”
                                BusEvent busEvent = new BusEvent("true");
                                EventBus.getDefault().post(busEvent);
                                finish();

                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                showError(ex);
                            }

                            @Override
                            public void onCancelled(CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        }, token, "qq",Game,"1");
                    } else {
                        Log.e(TAG, "授权失败");
                    }
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {

                }

                @Override
                public void onCancel(Platform platform, int i) {
                }
            });
            qqLogin.authorize();
        }
    }

    /**
     * @methodName LoginWithWeibo
     * @des 微博登录
     */
    public void LoginWithWeibo() {
        // Follows the QQ flow with the SinaWeibo platform and the label "weibo", and shows the
        // same no-network resource string as the WeChat flow.
        Log.e(TAG, "LoginWithWeibo");
        if (!NetUtil.hasNetEx(this)) {
            Toast.makeText(this, getResources().getString(R.string.Please_connec_internet), Toast.LENGTH_SHORT).show();

        } else {
            Log.e(TAG, "开始授权");
            final Platform WeiboLogin = ShareSDK.getPlatform(SinaWeibo.NAME);
            WeiboLogin.SSOSetting(false);
            WeiboLogin.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    Log.e(TAG, platform.getName() + " : onComplete");
                    if (WeiboLogin.isAuthValid()) {
                        Log.e(TAG, "授权成功 ");
                        PlatformDb platDB = WeiboLogin.getDb();
                        final String id = platDB.getUserId();
                        String name = platDB.getUserName();
                        String token = platDB.getToken();
                        String phone = platDB.getUserIcon();
                        Log.d("zwh", "登录成功：返回信息：" + id + "\n" + name + "\n" + phone + "\n");
                        String Game = "5566Game";
                        ApiUtils.PostOpenapi(new CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                Log.e("zwh", "登录后上报数据后接口返回：" + result);
                                // The same preference writes and BusEvent as the other two flows,
                                // keyed by this Weibo account's id.
                                preferencesUtil.setString("mobile", id);//保存普通帐号
                                preferencesUtil.setBoolean("other_login", true);//第三方登录
                                preferencesUtil.setString(id,result);
                                PreferencesUtil preferencesUtil = new PreferencesUtil(LoginFrontActivity.this);
                                preferencesUtil.isUserLogined(true);
                                //发送一个“通知”
                                BusEvent busEvent = new BusEvent("true");
                                EventBus.getDefault().post(busEvent);
                                finish();
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                showError(ex);
                            }

                            @Override
                            public void onCancelled(CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        }, token, "weibo",Game,"1");
                    } else {
                        Log.e(TAG, "授权失败");
                    }
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                }

                @Override
                public void onCancel(Platform platform, int i) {
                }
            });
            WeiboLogin.authorize();
        }

    }

    /**
     * Shows the message of an HTTP error whose body is an ErrorEntity. Other failures, and bodies
     * that are not such an ErrorEntity, are silent.
     */
    private void showError(Throwable ex) {
        if (ex instanceof HttpException) { // 网络错误
            HttpException httpEx = (HttpException) ex;
            // getResult holds the body of the failed response, which is what gets parsed as an
            // ErrorEntity.
            String result = httpEx.getResult();
            ErrorEntity bean = null;
            try {
                bean = JSON.parseObject(result, ErrorEntity.class);
            } catch (JSONException e) {
                // not JSON, e.g. a proxy's error page
            }
            if (bean != null && bean.error != null) {
                Toast.makeText(LoginFrontActivity.this, bean.error.getErr_msg(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
