/*
 * Checks the splash screen's routing and the four main tabs. Launching follows the splash to Login
 * or MainActivity depending on the stored login flag, or keeps it open with a network dialog when
 * offline without cached data. One test uses a Host built with false and expects no activity left
 * open. The tab tests switch tabs, check titles, the login gate on the fourth tab, and the double
 * back press that leaves the app.
 */
package prilevan.rucheng.com.prilevan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.host.Host;
import prilevan.rucheng.com.prilevan.ui.tab.Login;
import prilevan.rucheng.com.prilevan.ui.tab.MainActivity;
import prilevan.rucheng.com.prilevan.utils.NoPreferencesUtil;
import prilevan.rucheng.com.prilevan.utils.PreferencesUtil;

/**
 * J01 start and routing, J02 the four tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final Host host = new Host(true);

    @Test
    public void splashAsksEachPermissionStoresPredataAndOpensLoginWhenLoggedOut() {
        host.launch();
        assertEquals(Login.class, host.top().getClass());
        // events records what the Host saw, including the splash's location permission request.
        assertTrue(host.events.toString().contains("ACCESS_COARSE_LOCATION"));
        NoPreferencesUtil no = new NoPreferencesUtil(app);
        // The splash stores lookup names in NoPreferencesUtil under keys that prefix an id with g_
        // or p_.
        assertEquals("扶贫办", no.getString("g_1", ""));
        assertEquals("低保贫困户", no.getString("p_2", ""));
        // The raw predata reply is also kept in PreferencesUtil.
        assertTrue(new PreferencesUtil(app).getString("predata", "").contains("\"govtitle\""));
    }

    @Test
    public void splashOpensMainActivityWhenLoggedInWithItsTabIcons() {
        // Only the login flag is set, and that is enough to route to MainActivity.
        new PreferencesUtil(app).isUserLogined(true);
        host.launch();
        assertEquals(MainActivity.class, host.top().getClass());
        for (String icon : new String[] {"img1", "img2", "img3", "img4"}) {
            assertNotNull(icon, ((android.widget.ImageView) host.find(icon)).getDrawable());
        }
    }

    @Test
    public void aRefusedPermissionClosesTheSplash() {
        Host refusing = new Host(false);
        refusing.launch();
        // A null top means no activity stayed open.
        assertNull(refusing.top());
    }

    @Test
    public void withNoCacheAndNoNetworkTheDialogsButtonLeaves() {
        // Going offline before the first launch leaves no cached predata, so the splash stays and
        // shows the network dialog.
        host.offline();
        host.launch();
        assertTrue(host.top() instanceof activity_splash);
        assertEquals("请连接网络后重新打开程序",
                ((TextView) host.dialog().findViewById(R.id.notiContent)).getText().toString());
        // 退出 closes the splash.
        host.click("退出");
        assertNull(host.top());
    }

    @Test
    public void withACacheTheSplashGoesOnOffline() {
        // The first, online launch fills the cache in preferences, which outlive the Host, so the
        // second, offline host finds it and goes on.
        host.launch();
        Host again = new Host(true);
        again.offline();
        again.launch();
        assertEquals(Login.class, again.top().getClass());
    }

    @Test
    public void tabsSwitchTheFourthNeedsTheLoginFlagAndBackTwiceLeaves() {
        host.start(new android.content.Intent(app, MainActivity.class));
        host.click("tabRl2");
        assertEquals("选择地区", ((TextView) host.find("titleTv")).getText().toString());
        host.click("tabRl3");
        assertEquals("工作台", ((TextView) host.find("titleTv")).getText().toString());
        host.click("tabRl4");
        // Without the login flag the fourth tab opens Login instead of its page.
        assertEquals(Login.class, host.top().getClass());
        host.back();
        // With the flag set, the same tab shows its pager.
        new PreferencesUtil(app).isUserLogined(true);
        host.click("tabRl4");
        assertEquals(View.VISIBLE, host.find("vPager1").getVisibility());
        host.back();
        // The first back only toasts and keeps the app running; exited turns true on the second
        // press.
        assertEquals("再按一次退出程序", host.latestToast());
        assertFalse(host.exited);
        host.back();
        assertTrue(host.exited);
    }

    @Test
    public void backOnTheWorkbenchAsksForASecondPressToo() {
        host.start(new android.content.Intent(app, MainActivity.class));
        host.click("tabRl3");
        // Back on the workbench tab also asks for a second press instead of closing.
        host.back();
        assertEquals("再按一次退出程序", host.latestToast());
        assertEquals(MainActivity.class, host.top().getClass());
    }
}
