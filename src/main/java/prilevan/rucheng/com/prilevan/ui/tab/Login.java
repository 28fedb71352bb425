/*
 * Runs the login screen: a phone-and-password form plus WeChat, QQ and Weibo sign-in buttons, all
 * sent through one click handler. Phone login checks both fields, signs the request with
 * StringUtil and posts it through ApiUtils.PostLogin. On success it saves the account and the raw
 * reply in preferences, broadcasts a login action and opens MainActivity. Each third-party button
 * checks connectivity, asks ShareSDK to authorize, reads the user id and a token from the
 * platform's PlatformDb, and posts that token through ApiUtils.PostOpenapi. A successful reply is
 * stored under the platform user id and announced with a BusEvent before the screen closes.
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

import prilevan.rucheng.com.prilevan.ErrorEntity;
import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.bean.Api.ApiUtils;
import prilevan.rucheng.com.prilevan.bean.Login_Game.Login_user;
import prilevan.rucheng.com.prilevan.framework.base.BaseActivity;
import prilevan.rucheng.com.prilevan.framework.base.BindView;
import prilevan.rucheng.com.prilevan.ui.tab.bean.BusEvent;
import prilevan.rucheng.com.prilevan.utils.NetUtil;
import prilevan.rucheng.com.prilevan.utils.PreferencesUtil;
import prilevan.rucheng.com.prilevan.utils.StringUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

public class Login extends BaseActivity implements View.OnClickListener {
    /**
     * Each view field carries the layout id of the view it stands for in its BindView annotation;
     * all of them live in activity_login, set by setRootView.
     */
    @BindView(id = R.id.activity_actionbar_setting_back)
    LinearLayout back;
    @BindView(id = R.id.titleTv)
    TextView titleTv;
    @BindView(id = R.id.accountTv)
    CleanableEditText accountTv;
    @BindView(id = R.id.pswTv)
    CleanableEditText pswTv;
    @BindView(id = R.id.forgot_password)
    TextView password;
    @BindView(id = R.id.activity_login_success)
    TextView login_success;
    @BindView(id = R.id.activity_login_registered)
    TextView login_registered;
    @BindView(id = R.id.wechatLy)
    LinearLayout wechatLy;
    @BindView(id = R.id.qqLoginLy)
    LinearLayout qqLoginLy;
    @BindView(id = R.id.weiboLoginLy)
    LinearLayout weiboLoginLy;
    /**
     * Created in initData and shared by the click handler and every success callback, so clicks
     * rely on initData having run first.
     */
    PreferencesUtil preferencesUtil;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initData() {
        super.initData();
        back.setOnClickListener(this);
        login_success.setOnClickListener(this);
        login_registered.setOnClickListener(this);
        password.setOnClickListener(this);
        // Must exist before the lastmobile lookup just below and before any click can arrive,
        // since every login path writes through it.
        preferencesUtil = new PreferencesUtil(this);
        wechatLy.setOnClickListener(this);
        qqLoginLy.setOnClickListener(this);
        weiboLoginLy.setOnClickListener(this);
        titleTv.setText("已有账号登录");
        // In this class lastmobile is written only by a successful phone login, so a third-party
        // login leaves the prefilled account unchanged.
        if(!StringUtil.isEmpty(preferencesUtil.getString("lastmobile", ""))){
            accountTv.setText( preferencesUtil.getString("lastmobile", ""));
        }
        yuLogin();
    }

    /**
     * Computes a pre-login signature from the device id, the two constant strings and the current
     * millisecond timestamp; this method does not keep the returned value.
     */
    private void yuLogin(){
        String timestamp = System.currentTimeMillis()+"";//时间戳

        StringUtil.getPreLoginMd5Key(StringUtil.getDeviceId(this),"5566Game","1",timestamp);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Dispatches on the clicked view's id; every listener registered in initData points here,
        // and unknown ids fall through to default.
        switch (v.getId()) {
            case R.id.activity_actionbar_setting_back:
                finish();
                break;
            case R.id.forgot_password:  //忘记密码
                PreferencesUtil pf = new PreferencesUtil(this);
                pf.setInt("Count", 0);  //验证码置0
                Intent intent1 = new Intent(this, Registered_passwordActivity.class);
                this.startActivity(intent1);
                break;
            case R.id.activity_login_success://手机账号登录
                // Fields are checked in order, so an empty account shows the shurushouji toast and
                // returns before the password is read.
                final String account = accountTv.getText().toString().trim();
                if (StringUtil.isEmpty(account)) {
                    Toast.makeText(this, getResources().getString(R.string.shurushouji), Toast.LENGTH_SHORT).show();
                    return;
                }
                final String psw = pswTv.getText().toString().trim();
                if (StringUtil.isEmpty(psw)) {
                    Toast.makeText(this, getResources().getString(R.string.shurumima), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Token and key saved earlier in preferences; when absent, the null defaults go
                // unchanged into both the signature and the request.
                final String login_token = preferencesUtil.getString("login_token",null);
                final String login_key = preferencesUtil.getString("login_key",null);
                // One timestamp string feeds both the signature and the request parameters, so the
                // two always carry the same value.
                final String timestamp = System.currentTimeMillis()+"";//时间戳
                // Signature inputs follow the request's argument order: account, password, null,
                // "1", token, the constant string, "1", timestamp; the request passes the integer
                // 1 where the signature gets the string "1".
                String sign = StringUtil.getLoginMd5Key(account,psw,null,"1", login_token,"5566Game","1",timestamp);
                // The request runs in the background; the click handler returns right after
                // starting it, and the outcome is handled only in this callback.
                ApiUtils.PostLogin(new Callback.CommonCallback<String>() {
                                       @Override
                                       public void onSuccess(String result) {
                                           Log.d("dev", "登录成功-----：" + result);
                                           // fastjson returns null for a null or empty body, and
                                           // then nothing below runs: no message is shown and the
                                           // screen stays open.
                                           Login_user user = JSON.parseObject(result, Login_user.class);
                                           if (user != null) {
                                               preferencesUtil.setString("mobile", account);
                                               // The whole raw reply is stored with the account
                                               // number itself as the key, so each phone account
                                               // keeps its own cached response.
                                               preferencesUtil.setString(account, result);
                                               // Joins the image host with the relative path from
                                               // data.icon; a reply without a data object throws
                                               // here, after mobile and the cached reply are
                                               // already saved.
                                               String headUrl = "http://images.example" + user.data.icon;
                                               preferencesUtil.setString("userhead",headUrl);
                                               // This is the value initData reads to prefill the
                                               // account field on the next visit.
                                               preferencesUtil.setString("lastmobile", account);
                                               // A new local PreferencesUtil takes over the name
                                               // preferencesUtil from here on; it marks the user as
                                               // logged in and is the instance the check below
                                               // reads.
                                               PreferencesUtil preferencesUtil = new PreferencesUtil(Login.this);
                                               preferencesUtil.isUserLogined(true);
                                               // Sends a broadcast with action com.logined to any
                                               // registered receiver, then opens MainActivity only
                                               // if the logged-in flag reads true, and closes this
                                               // screen either way.
                                               Intent bintent = new Intent();
                                               bintent.setAction("com.logined");
                                               sendBroadcast(bintent);
                                               //判断用户是否已经登录
                                               if (preferencesUtil.ifUserIsLogined()) {
                                                   startActivity(new Intent(Login.this, MainActivity.class));
                                               }
                                               finish();
                                           }
                                       }

                                       @Override
                                       public void onError(Throwable ex, boolean isOnCallback) {
                                           Log.d("dev", "登录失败：");
                                           // Every failure, whether network or server, gets the
                                           // same login_fail toast; unlike the third-party paths,
                                           // the error body is not read.
                                           Toast.makeText(Login.this, getResources().getString(R.string.login_fail), Toast.LENGTH_SHORT).show();
                                       }

                                       @Override
                                       public void onCancelled(Callback.CancelledException cex) {

                                       }

                                       @Override
                                       public void onFinished() {

                                       }
                                   }, account, psw, null, 1
                        , login_token, "5566Game", "1", timestamp, sign, login_key);
                break;
            case R.id.activity_login_registered://注册
                Intent intent = new Intent(this, RegisteredActivity.class);
                this.startActivity(intent);

                break;
            case R.id.wechatLy:
                LoginWithWechat();
                break;
            case R.id.qqLoginLy:
                LoginWithQQ();
                break;
            case R.id.weiboLoginLy:
                LoginWithWeibo();
                break;
            default:

                break;
        }
    }
    /**
     * Created while the activity is being built, so its messages are handled on that thread,
     * whichever thread sends them.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The message content is ignored: any message sent here shows the noweixin toast.
            Toast.makeText(Login.this, getResources().getString(R.string.noweixin), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Without a network only a toast is shown and no authorization is started.
     */
    public void LoginWithWechat(){
        Log.e(TAG, "LoginWithWechat");
        if (!NetUtil.hasNetEx(this)){
            Toast.makeText(this, getResources().getString(R.string.Please_connec_internet), Toast.LENGTH_SHORT).show();
        }else {
            Log.d("dev", "开始授权");
            final Platform WechatLogin= ShareSDK.getPlatform(Wechat.NAME);
            // A stored authorization is dropped first so authorize() below runs a new sign-in and
            // the listener receives new credentials; QQ and Weibo skip this step.
            if (WechatLogin.isAuthValid()) { //授权已经有了
                //移除授权
                WechatLogin.removeAccount(true);
            }
            WechatLogin.SSOSetting(false);  //设置false表示使用SSO授权方式
            // The listener has to be set before authorize() at the end of this branch, because the
            // result arrives only through it.
            WechatLogin.setPlatformActionListener(new PlatformActionListener() {

                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> res) {
                    Log.d("dev", platform.getName() + " : onComplete");
                    // The platform's own validity check, not the onComplete call alone, decides
                    // whether the stored credentials are read and posted.
                    if (WechatLogin.isAuthValid()) {
                        Log.d("dev", "授权成功 ");
                        PlatformDb db = WechatLogin.getDb();
                        final String id = db.getUserId();
                        String name =db.getUserName();
                        // The refresh_token value is what gets posted below; the token value is
                        // read only for the log line after it.
                        String token1 = db.get("refresh_token");
                        String token2 = db.get("token");
                        Log.d("dev", "测试这两个token"+(token1 != null));
                        Log.d("dev", "测试这两个token"+(token2 != null));
                        String icon = db.getUserIcon();
                        Log.d("dev", "微信登录成功："+"返回信息："+id+"\n"+name+"\n"+icon+"\n");
                        // Posts the refresh token with the platform name weixin and the two
                        // constant strings; QQ and Weibo make the same call with their own names.
                        ApiUtils.PostOpenapi(new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                Log.d("dev","微信登录后上报数据后接口返回："+result);
                                // The platform user id is saved under mobile, and other_login is
                                // set to true, which the phone path in this class never sets.
                                preferencesUtil.setString("mobile",id);
                                preferencesUtil.setBoolean("other_login",true);
                                preferencesUtil.setString(id, result);
                                // A new local PreferencesUtil marks the user as logged in, then a
                                // BusEvent carrying "true" goes out on the default EventBus,
                                // replacing the broadcast and MainActivity start used by phone
                                // login.
                                PreferencesUtil preferencesUtil = new PreferencesUtil(Login.this);
                                preferencesUtil.isUserLogined(true);
                                BusEvent eventl = new BusEvent("true");
                                EventBus.getDefault().post(eventl);
                                finish();
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                //拿到请求返回的错误异常信息，使用toast 弹出
                                if (ex instanceof HttpException) {
                                   // Only HTTP errors are reported: the body is parsed as
                                   // ErrorEntity and its err_msg shown; other exceptions, and
                                   // bodies that parse to null, end without a message.
                                   HttpException httpEx=(HttpException)ex;
                                    String errorResult = httpEx.getResult();
                                    ErrorEntity bean  = JSON.parseObject(errorResult, ErrorEntity.class);
                                    if (bean!= null){
                                        Toast.makeText(Login.this, bean.error.getErr_msg(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                            @Override
                            public void onCancelled(Callback.CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        }, token1, "weixin", "5566Game","1");
                    } else {
                        // A failed validity check leaves the screen as it is, with no message to
                        // the user.
                        Log.d("dev", "授权失败");
                    }
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    Log.d("dev", "微信登录错误---------");
                    // Sent through the handler so the toast is shown on the activity's thread
                    // rather than the thread the platform error arrives on.
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onCancel(Platform platform, int i) {
                }
            });
            WechatLogin.authorize();
        }
    }
    /**
     * Same flow as WeChat, except an existing authorization is kept, and the access token from
     * getToken is posted with platform name qq.
     */
    public void LoginWithQQ(){
        Log.e(TAG, "LoginWithQQ");
        if (!NetUtil.hasNetEx(this)) {
            // Shows a literal message instead of the Please_connec_internet resource the other two
            // platforms use.
            Toast.makeText(this, "请连接网络", Toast.LENGTH_SHORT).show();
        } else {
            Log.e(TAG, "开始授权");
            final Platform qqLogin=ShareSDK.getPlatform(QQ.NAME);
            qqLogin.SSOSetting(false);  //设置false表示使用SSO授权方式
            qqLogin.setPlatformActionListener(new PlatformActionListener() {

                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> res) {
                    Log.e(TAG, platform.getName() + " : onComplete");
                    if (qqLogin.isAuthValid()) {
                        Log.e(TAG, "授权成功 ");
                        PlatformDb db = qqLogin.getDb();
                        final String id = db.getUserId();
                        String name = db.getUserName();
                        String token = db.getToken();
                        String icon = db.getUserIcon();
                        Log.d("dev", "QQ登录成功："+"返回信息："+id+"\n"+name+"\n"+icon+"\n");
                        ApiUtils.PostOpenapi(new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                Log.e("dev", "QQ登录后上报数据后接口返回："+result);
                                // Same storage and EventBus steps as the WeChat success path,
                                // keyed by the QQ user id.
                                preferencesUtil.setString("mobile", id);
                                preferencesUtil.setBoolean("other_login", true);
                                preferencesUtil.setString(id, result);
                                PreferencesUtil preferencesUtil = new PreferencesUtil(Login.this);
                                preferencesUtil.isUserLogined(true);
                                BusEvent eventl = new BusEvent("true");
                                EventBus.getDefault().post(eventl);
                                finish();
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                //拿到请求返回的错误异常信息，使用toast 弹出
                                if (ex instanceof HttpException) {
                                    // Same error handling as WeChat: only an HttpException whose
                                    // body parses to a non-null ErrorEntity shows a toast.
                                    HttpException httpEx=(HttpException)ex;
                                    String errorResult = httpEx.getResult();
                                    ErrorEntity bean  = JSON.parseObject(errorResult, ErrorEntity.class);
                                    if (bean!= null){
                                        Toast.makeText(Login.this, bean.error.getErr_msg(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                            @Override
                            public void onCancelled(Callback.CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        }, token, "qq", "5566Game", "1");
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
            // Starts authorization; every result comes back through the listener set above.
            qqLogin.authorize();
        }
    }

    /**
     * Mirrors the QQ flow with SinaWeibo: no prior authorization is removed, the access token is
     * posted with platform name weibo, and authorization errors are ignored.
     */
    public void LoginWithWeibo(){
        Log.e(TAG, "LoginWithWeibo");
        if (!NetUtil.hasNetEx(this)){
            Toast.makeText(this, getResources().getString(R.string.Please_connec_internet), Toast.LENGTH_SHORT).show();
        }else {
            Log.e(TAG, "开始授权");
            final Platform WeiboLogin= ShareSDK.getPlatform(SinaWeibo.NAME);
            WeiboLogin.SSOSetting(false);  //设置false表示使用SSO授权方式
            WeiboLogin.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> res) {
                    Log.e(TAG, platform.getName() + " : onComplete");
                    // Credentials are read only when the platform reports a valid authorization;
                    // otherwise only a log line is written.
                    if (WeiboLogin.isAuthValid()) {
                        Log.e(TAG, "授权成功 ");
                        PlatformDb db = WeiboLogin.getDb();
                        final String id = db.getUserId();
                        String name =db.getUserName();
                        String token = db.getToken();
                        String icon = db.getUserIcon();
                        Log.d("dev", "登录成功："+"返回信息："+id+"\n"+name+"\n"+icon+"\n");
                        ApiUtils.PostOpenapi(new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                Log.e("dev","登录后上报数据后接口返回："+result);
                                // Same storage and EventBus steps as the other platforms, keyed by
                                // the Weibo user id.
                                preferencesUtil.setString("mobile",id);
                                preferencesUtil.setBoolean("other_login",true);
                                preferencesUtil.setString(id, result);
                                PreferencesUtil preferencesUtil = new PreferencesUtil(Login.this);
                                preferencesUtil.isUserLogined(true);
                                BusEvent eventl = new BusEvent("true");
                                EventBus.getDefault().post(eventl);
                                finish();
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                //拿到请求返回的错误异常信息，使用toast 弹出
                                if (ex instanceof HttpException) {
                                    // Only an HttpException whose body parses to a non-null
                                    // ErrorEntity reaches the toast.
                                    HttpException httpEx=(HttpException)ex;
                                    String errorResult = httpEx.getResult();
                                    ErrorEntity bean  = JSON.parseObject(errorResult, ErrorEntity.class);
                                    if (bean!= null){
                                        Toast.makeText(Login.this, bean.error.getErr_msg(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                            @Override
                            public void onCancelled(Callback.CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        }, token, "weibo", "5566Game","1");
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
            // Authorization runs after the listener is attached, so onComplete, onError and
            // onCancel above all receive their calls.
            WeiboLogin.authorize();
        }
    }
}
