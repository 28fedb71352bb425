package prilevan.rucheng.com.prilevan.ui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Every declared Activity that is built is created, started and resumed with its layout.
     */
    @Test
    public void everyDeclaredActivityStartsWithItsViews() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        ActivityInfo[] activities = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        int started = 0;
        for (ActivityInfo info : activities) {
            Class<? extends Activity> cls;
            try {
                cls = Class.forName(info.name).asSubclass(Activity.class);
            } catch (ClassNotFoundException stillExcluded) {
                continue;
            }
            try {
                Robolectric.buildActivity(cls).setup();
            } catch (RuntimeException e) {
                throw new AssertionError(info.name, e);
            }
            started++;
        }
        assertTrue(started > 0);
    }
}
