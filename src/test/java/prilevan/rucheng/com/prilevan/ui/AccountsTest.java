/*
 * Drives the log-in, register, password-reset, third-party sign-in and log-out screens through
 * Host, which starts activities, types into views and clicks them by id name, and reads the latest
 * toast. Each assert looks at one of three places: the screen, the preferences the app wrote, or
 * the accounts the server keeps (captchas, SMS codes and sessions). The server's maps are read
 * directly, so a test can enter the captcha or SMS code the user would see. The stored user is
 * reached through the phone saved under "mobile", so `stored()` needs a finished log-in or
 * registration first.
 */
package prilevan.rucheng.com.prilevan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.bean.Login_Game.Login_user;
import prilevan.rucheng.com.prilevan.host.Host;
import prilevan.rucheng.com.prilevan.ui.tab.Login;
import prilevan.rucheng.com.prilevan.ui.tab.LoginFrontActivity;
import prilevan.rucheng.com.prilevan.ui.tab.MainActivity;
import prilevan.rucheng.com.prilevan.ui.tab.RegisteredActivity;
import prilevan.rucheng.com.prilevan.ui.tab.Registered_passwordActivity;
import prilevan.rucheng.com.prilevan.utils.PreferencesUtil;
import standin.StandInServer;

/**
 * J03 log in, J04 register, J05 reset the password, J06 third-party sign-in, J33 log out.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final Host host = new Host(true);
    /**
     * The host's own server, so the asserts read the same accounts the app talked to.
     */
    private final StandInServer server = host.server;
    private final PreferencesUtil prefs = new PreferencesUtil(app);

    /**
     * Starts Login on its own and submits; it asserts nothing, so each caller checks where the app
     * ended up.
     */
    private void login(String phone, String password) {
        host.start(new Intent(app, Login.class));
        host.type("accountTv", phone);
        host.type("pswTv", password);
        host.click("activity_login_success");
    }

    /**
     * A two-step lookup: "mobile" holds the phone, and the phone is the key under which the user's
     * JSON is kept.
     */
    private Login_user stored() {
        return JSON.parseObject(prefs.getString(prefs.getString("mobile", null), null), Login_user.class);
    }

    /**
     * The image's text, as the user reads it off the captcha the screen shows.
     */
    private String captchaText() {
        // Captchas are keyed by the uuid field of the top activity, so the screen that fetched the
        // captcha must still be on top.
        return server.accounts.captchas.get((String) ReflectionHelpers.getField(host.top(), "uuid"));
    }

    @Test
    public void phoneLoginStoresTheUserAndOpensMain() {
        login("13800138000", "123456");
        assertEquals(MainActivity.class, host.top().getClass());
        assertTrue(prefs.ifUserIsLogined());
        assertEquals("13800138000", prefs.getString("lastmobile", ""));
        assertEquals("张三", stored().data.name);
        assertEquals("http://images.example/uploads/user1.jpg", prefs.getString("userhead", ""));
        // The saved token must still name a live session on the server, not just exist locally.
        assertTrue(server.accounts.user(stored().data.token) != null);
    }

    @Test
    public void loginChecksAndAWrongPasswordFail() {
        host.start(new Intent(app, Login.class));
        host.click("activity_login_success");
        assertEquals("请输入手机号", host.latestToast());
        host.type("accountTv", "13800138000");
        host.click("activity_login_success");
        assertEquals("请输入密码", host.latestToast());
        host.type("pswTv", "000000");
        host.click("activity_login_success");
        assertEquals("登录失败", host.latestToast());
        assertEquals(Login.class, host.top().getClass());
        assertFalse(prefs.ifUserIsLogined());
    }

    @Test
    public void registerThroughTheCaptchaChainThenLogIn() {
        // MainActivity lies under the register screen, and the later asserts expect to find it on
        // top once registration ends.
        host.start(new Intent(app, MainActivity.class));
        host.start(new Intent(app, RegisteredActivity.class));
        host.click("play");
        assertEquals("请输入手机号", host.latestToast());
        host.type("phoneEdt", "1380013");
        host.click("play");
        assertEquals("手机号格式不正确", host.latestToast());
        host.type("phoneEdt", "13700137000");
        host.click("play");
        assertEquals("请输入图形验证码", host.latestToast());
        // A code that matches no captcha, so sending the SMS is refused.
        host.type("vcodeEdt", "????");
        host.click("play");
        assertEquals("图形验证码错误", host.latestToast());
        // The SMS code cannot be checked before one was sent.
        host.type("pcodeEdt", "123456");
        host.click("registerBtn");
        assertEquals("短信验证码错误", host.latestToast());
        host.type("vcodeEdt", captchaText());
        host.click("play");
        assertEquals("验证码已发送", host.latestToast());
        // The server only has this phone's SMS code after the send above succeeded.
        host.type("pcodeEdt", server.accounts.smsCodes.get("13700137000"));
        host.click("registerBtn");
        // With a correct code, the first press of registerBtn only reveals the nickname part; the
        // same button then submits the form.
        assertEquals(View.VISIBLE, host.find("nickLy").getVisibility());
        host.click("registerBtn");
        assertEquals("请输入昵称", host.latestToast());
        host.type("nickEdt", "王五");
        host.type("pswEdt", "abc123");
        host.click("registerBtn");
        // `showedToast` passes if the toast appeared at any point, not only if it was the latest
        // one.
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("注册成功"));
        assertEquals(MainActivity.class, host.top().getClass());
        // A blue text4 shows that MainActivity came back on the user's tab.
        assertEquals("the user's tab", app.getResources().getColor(R.color.blue), ((TextView) host.find("text4")).getCurrentTextColor());
        assertTrue(prefs.ifUserIsLogined());
        assertEquals("王五", stored().data.name);
        // The new account logs in with the password chosen during registration.
        login("13700137000", "abc123");
        assertEquals(MainActivity.class, host.top().getClass());
    }

    @Test
    public void resetThePasswordInThreeStepsThenLogInWithIt() {
        host.start(new Intent(app, Registered_passwordActivity.class));
        // The first visit moves past the phone step and then leaves; reopening must begin again at
        // the phone step, so no step is kept between visits.
        host.type("phoneEdt", "13900139000");
        host.click("btn_next");
        host.back();
        host.start(new Intent(app, Registered_passwordActivity.class));
        host.click("btn_next");
        assertEquals("a new opening starts at the phone", "请输入手机号", host.latestToast());
        host.type("phoneEdt", "13900139000");
        host.click("btn_next");
        // The second press, with no captcha entered, is refused at the captcha step.
        host.click("btn_next");
        assertEquals("请输入图形验证码", host.latestToast());
        host.type("vcodeEdt", captchaText());
        // In this flow the captcha is checked when the code is sent through sendCodeTv, not by
        // btn_next.
        host.click("sendCodeTv");
        assertEquals("验证码已发送", host.latestToast());
        host.type("pcodeEdt", server.accounts.smsCodes.get("13900139000"));
        host.click("btn_next");
        host.type("pswEdt", "newpass");
        host.type("confirePsw", "other");
        host.click("btn_next");
        assertEquals("两次密码输入不一致", host.latestToast());
        host.type("confirePsw", "newpass");
        host.click("btn_next");
        assertEquals(View.VISIBLE, host.find("modify_success").getVisibility());
        host.back();
        // The old password is refused after the reset, and the new one then works on the same
        // Login screen.
        login("13900139000", "654321");
        assertEquals("登录失败", host.latestToast());
        host.type("pswTv", "newpass");
        host.click("activity_login_success");
        assertEquals(MainActivity.class, host.top().getClass());
    }

    @Test
    public void thirdPartySignInMakesOneAccountPerPlatformUser() {
        host.start(new Intent(app, Login.class));
        // WeChat sign-in from Login finishes that screen, so nothing is left on top, and it sets
        // the other_login flag.
        host.click("wechatLy");
        assertNull("Login closes", host.top());
        assertTrue(prefs.ifUserIsLogined());
        assertTrue(prefs.getBoolean("other_login", false));
        String first = stored().data.id;
        // Signing in again with WeChat from the other entry screen keeps the same account id; QQ
        // creates a second account.
        host.start(new Intent(app, LoginFrontActivity.class));
        host.click("weixinLogin");
        assertNull(host.top());
        assertEquals("the same WeChat user", first, stored().data.id);
        host.start(new Intent(app, LoginFrontActivity.class));
        host.click("qqLogin");
        assertFalse(first.equals(stored().data.id));
    }

    @Test
    public void logOutEndsTheSessionAndAnExpiredOneIsRefused() {
        login("13800138000", "123456");
        String token = stored().data.token;
        host.click("tabRl4");
        host.click("settingLy");
        // A successful log-out clears "mobile", ends the server session, and returns to
        // MainActivity on its first tab; tabRl4 then asks for a log-in.
        host.click("log_out");
        assertEquals("注销成功", host.latestToast());
        assertFalse(prefs.ifUserIsLogined());
        assertNull(prefs.getString("mobile", null));
        assertNull(server.accounts.user(token));
        assertEquals(MainActivity.class, host.top().getClass());
        assertEquals("the first tab", app.getResources().getColor(R.color.blue), ((TextView) host.find("text1")).getCurrentTextColor());
        host.click("tabRl4");
        assertEquals(Login.class, host.top().getClass());

        login("13800138000", "123456");
        // Once the server has expired the session, log-out fails and the local log-in state stays.
        server.accounts.expire(stored().data.token);
        host.click("tabRl4");
        host.click("settingLy");
        host.click("log_out");
        assertTrue("an expired session cannot log out", prefs.ifUserIsLogined());
    }
}
