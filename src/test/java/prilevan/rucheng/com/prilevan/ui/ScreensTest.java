/*
 * Smoke test that reads every activity declared in the app's package, builds each through
 * Robolectric's lifecycle with a signed-in user stored in preferences, and gathers the failures
 * into one report, so a single run names every screen that breaks.
 */
package prilevan.rucheng.com.prilevan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import prilevan.rucheng.com.prilevan.bean.Gift_Game.Gifts;
import prilevan.rucheng.com.prilevan.utils.PreferencesUtil;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Every declared Activity is created, started and resumed with its layout and views.
     */
    @Test
    public void everyDeclaredActivityStartsWithItsViews() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A signed-in user, as the screens behind the login find one.
        PreferencesUtil prefs = new PreferencesUtil(app);
        prefs.setString("mobile", "13800138000");
        // The login reply is stored under the phone number itself, the key that the mobile entry
        // points to.
        prefs.setString("13800138000", "{\"ok\":\"1\",\"data\":{\"id\":\"1\",\"name\":\"张三\",\"sex\":\"1\","
                + "\"isadmin\":\"2\",\"token\":\"t\",\"tel\":\"13800138000\",\"government\":\"1\",\"govtitle\":\"1\"}}");
        ActivityInfo[] activities = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        StringBuilder failed = new StringBuilder();
        for (ActivityInfo info : activities) {
            Intent intent = new Intent(app, Class.forName(info.name));
            // The gift screen is always opened with its gift.
            Gifts gift = new Gifts();
            gift.id = "1";
            intent.putExtra("gift", gift);
            try {
                // setup() takes the activity through create, start, resume and making it visible,
                // so layout inflation and view lookups run as on a device.
                Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup();
            } catch (Throwable e) {
                // Walks to the root cause, so the report shows the underlying exception rather
                // than the lifecycle wrapper.
                Throwable c = e;
                while (c.getCause() != null) {
                    c = c.getCause();
                }
                failed.append(info.name).append(": ").append(c).append('\n');
            }
        }
        // An empty string means no screen failed; otherwise the message lists each failing class
        // with its cause, one per line.
        assertEquals("", failed.toString());
        // Guards against the package query returning few activities, which would let the loop pass
        // without testing much.
        assertTrue(activities.length > 50);
    }
}
