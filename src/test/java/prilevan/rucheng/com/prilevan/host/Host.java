package prilevan.rucheng.com.prilevan.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.StandInServer;

/**
 * The host's part: runs the app under Robolectric as a person uses it. The stand-in server runs
 * in this JVM, and http.proxyHost/http.proxyPort point the app's URLs at it. Activities that the
 * app starts are started, results go back to the screen that asked, runtime permissions are
 * answered (allowed unless refused), and the app's own exit is caught.
 */
public class Host {
    /**
     * Each host has a stand-in of its own, fresh from the data file.
     */
    public final StandInServer server;

    /**
     * Thrown where the app (or its crash reporter) calls System.exit; the host and the test runner
     * may still exit.
     */
    public static class Exit extends SecurityException {
    }

    static {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                for (StackTraceElement e : new Throwable().getStackTrace()) {
                    String c = e.getClassName();
                    if ((c.startsWith("prilevan.rucheng.com.prilevan.") && !c.contains(".host."))
                            || c.startsWith("com.tencent.bugly.")) {
                        throw new Exit();
                    }
                }
            }
        });
    }

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    private final boolean allow;
    private final List<Object> requests = new ArrayList<>();
    private Intent outside;
    private int outsideRequestCode = -1;
    private int toasts;
    private Dialog seenDialog;
    public final StringBuilder events = new StringBuilder();
    public boolean exited;

    public Host(boolean allowPermissions) {
        try {
            server = new StandInServer(0, System.getProperty("standin.data", "stubs/standin-data.json")).start();
            String trustStore = StandInServer.trustStore();
            System.setProperty("javax.net.ssl.trustStore", trustStore);
            // The app's start may have made the JDK's default TLS context already, from the JDK's
            // own trust store: plain HttpsURLConnections trust the stand-in all the same.
            java.security.KeyStore trust = java.security.KeyStore.getInstance("PKCS12");
            try (java.io.InputStream in = new java.io.FileInputStream(trustStore)) {
                trust.load(in, StandInServer.STORE_PASSWORD.toCharArray());
            }
            javax.net.ssl.TrustManagerFactory tmf = javax.net.ssl.TrustManagerFactory.getInstance(javax.net.ssl.TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(trust);
            javax.net.ssl.SSLContext tls = javax.net.ssl.SSLContext.getInstance("TLS");
            tls.init(null, tmf.getTrustManagers(), null);
            javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        } catch (IOException | java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("javax.net.ssl.trustStorePassword", StandInServer.STORE_PASSWORD);
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", "" + server.port());
        }
        allow = allowPermissions;
    }

    /**
     * No network from now on, as in airplane mode.
     */
    public void offline() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /**
     * The launcher activity, as the system starts it.
     */
    public Activity launch() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /**
     * From the launcher, through the splash (which keeps the code tables), a phone login.
     */
    public Activity logIn(String phone, String password) {
        launch();
        for (int i = 0; i < 5 && top() instanceof prilevan.rucheng.com.prilevan.ui.activity_splash; i++) {
            settle();
        }
        type("accountTv", phone);
        type("pswTv", password);
        click("activity_login_success");
        return top();
    }

    public Activity start(Intent intent) {
        open(intent, -1);
        settle();
        return top();
    }

    /**
     * The top activity made again from its saved state, as after a rotation.
     */
    public Activity recreate() {
        stack.get(stack.size() - 1).recreate();
        settle();
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    private void open(Intent intent, int requestCode) {
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (Exception e) {
            // The permission dialog is answered in follow().
            if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                events.append("opens outside the app: ").append(intent).append('\n');
                outside = intent;
                outsideRequestCode = requestCode;
            }
            return;
        }
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        stack.add(Robolectric.buildActivity(cls, intent).setup().visible());
        requestCodes.add(requestCode);
    }

    /**
     * Lets the app's threads and timers run, up to the given time, and follows where it goes;
     * it ends early once no request is under way, none of the app's threads is running and
     * nothing is due on a looper soon.
     */
    public void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        int quiet = 0;
        do {
            try {
                int begun = server.begun.get();
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                boolean located = locate();
                follow();
                frame();
                boolean idle = !located && !working() && server.active.get() == 0 && server.begun.get() == begun && !due();
                quiet = idle ? quiet + 1 : 0;
            } catch (Exit e) {
                exited = true;
                events.append("the app exited\n");
                return;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end && quiet < 8);
        record();
    }

    /**
     * True while a task is due within three seconds on the main thread or on a live looper of the
     * app's (a location client that passes a fix on later).
     */
    private static boolean due() {
        for (Looper looper : org.robolectric.shadows.ShadowLooper.getAllLoopers()) {
            try {
                Duration next = looper.getThread().isAlive() ? shadowOf(looper).getNextScheduledTaskTime() : Duration.ZERO;
                if (!next.isZero() && next.toMillis() - android.os.SystemClock.uptimeMillis() <= 3000) {
                    return true;
                }
            } catch (IllegalStateException e) {
                // the looper quit meanwhile
            }
        }
        return false;
    }

    /**
     * True while a thread other than this one runs (or waits for a lock) in code outside the JDK
     * and the stand-in: a request that a library's thread is still preparing, before it reaches
     * the server.
     */
    private static boolean working() {
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            Thread.State state = t.getKey().getState();
            if (t.getKey() != Thread.currentThread() && (state == Thread.State.RUNNABLE || state == Thread.State.BLOCKED)) {
                for (StackTraceElement frame : t.getValue()) {
                    if (!frame.getClassName().matches("(java|jdk|sun|standin|org\\.apache\\.maven)\\..*")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Where the device is (latitude, longitude); its GPS reports it about once a second to an app
     * that listens, and at once to a new listener.
     */
    public double[] location = {25.80, 113.04};
    private long lastFix = -1000;
    /**
     * The listeners that have had a fix.
     */
    private final Set<Object> fixed = new HashSet<>();

    /**
     * Reports a fix when one is due; true when a new listener has just had its first.
     */
    private boolean locate() {
        org.robolectric.shadows.ShadowLocationManager gps = shadowOf((android.location.LocationManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE));
        List<android.location.LocationListener> listeners = gps.getLocationUpdateListeners(android.location.LocationManager.GPS_PROVIDER);
        boolean fresh = false;
        for (Object l : listeners) {
            fresh |= fixed.add(l);
        }
        if (fresh || android.os.SystemClock.uptimeMillis() - lastFix >= 1000) {
            lastFix = android.os.SystemClock.uptimeMillis();
            android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
            fix.setLatitude(location[0]);
            fix.setLongitude(location[1]);
            fix.setAccuracy(10);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
            gps.simulateLocation(fix);
        }
        return fresh;
    }

    /**
     * The screen drawn, as each frame is: sliding views (a drawer) move on while it is drawn.
     */
    private void frame() {
        if (top() != null && top().getWindow() != null && top().getWindow().getDecorView().isDirty()) {
            top().getWindow().getDecorView().draw(new android.graphics.Canvas(frame));
        }
    }

    private final android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888);

    public void settle() {
        settle(Long.getLong("host.settle", 3000));
    }

    private void follow() {
        Activity top = top();
        if (top == null) {
            return;
        }
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            answerPermissions(c.get());
        }
        ShadowActivity shadow = shadowOf(top);
        ShadowActivity.IntentForResult next;
        while ((next = shadow.getNextStartedActivityForResult()) != null) {
            open(next.intent, next.requestCode);
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (a.isFinishing()) {
                close(i);
            }
        }
    }

    /**
     * The permission dialog, answered as the user would: allow, or refuse.
     */
    private void answerPermissions(Activity a) {
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        if (req == null || requests.contains(req)) {
            return;
        }
        requests.add(req);
        int[] results = new int[req.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(req.requestedPermissions);
        }
        events.append(allow ? "allowed " : "refused ").append(String.join(",", req.requestedPermissions)).append('\n');
        // As the system answers: the request is over before the activity hears it.
        ReflectionHelpers.setField(Activity.class, a, "mHasCurrentPermissionsRequest", false);
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, results);
    }

    private void close(int i) {
        ActivityController<? extends Activity> c = stack.remove(i);
        int requestCode = requestCodes.remove(i);
        Activity a = c.get();
        boolean wasTop = i == stack.size();
        if (wasTop && !stack.isEmpty()) {
            Activity below = top();
            if (requestCode >= 0) {
                ShadowActivity s = shadowOf(a);
                shadowOf(below).receiveResult(a.getIntent(), s.getResultCode(), s.getResultIntent());
            }
            stack.get(stack.size() - 1).restart().resume();
        }
        c.pause().stop().destroy();
    }

    private void record() {
        int shown = ShadowToast.shownToastCount();
        if (shown > toasts) {
            toasts = shown;
            events.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
    }

    public String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    private View root() {
        Dialog d = dialog();
        return d != null ? d.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    /**
     * A shown view by its id name, or else by its text; a dialog's views come first.
     */
    public View find(String idOrText) {
        int id = idOrText.matches("[A-Za-z_]\\w*") ? top().getResources().getIdentifier(idOrText, "id", top().getPackageName()) : 0;
        View v = find(root(), id, idOrText);
        if (v == null && dialog() != null) {
            v = find(top().getWindow().getDecorView(), id, idOrText);
        }
        if (v == null) {
            throw new AssertionError("no view \"" + idOrText + "\" on " + top().getClass().getSimpleName() + "\n" + dump());
        }
        return v;
    }

    private static View find(View v, int id, String text) {
        if (!v.isShown()) {
            return null;
        }
        if ((id != 0 && v.getId() == id)
                || (id == 0 && v instanceof TextView && text.contentEquals(((TextView) v).getText()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public String text(String idOrText) {
        return ((TextView) find(idOrText)).getText().toString();
    }

    /**
     * The rows of a list, its header and footer left out.
     */
    public int rows(String id) {
        android.widget.ListView l = (android.widget.ListView) find(id);
        return l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    /**
     * Clicks the view or the nearest parent that listens; a list row is clicked as its list's
     * item.
     */
    public void click(String idOrText) {
        View v = find(idOrText);
        while (true) {
            if (v.hasOnClickListeners()) {
                v.performClick();
                break;
            }
            if (!(v.getParent() instanceof View)) {
                throw new AssertionError("nothing listens to " + idOrText);
            }
            View parent = (View) v.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                break;
            }
            v = parent;
        }
        settle();
    }

    /**
     * What the app last asked of another app, until it is answered.
     */
    public Intent outside() {
        return outside;
    }

    /**
     * Answers what the app last asked of another app (a picker, the camera) with this result.
     */
    public void answer(int resultCode, Intent data) {
        shadowOf(top()).receiveResult(outside, resultCode, data);
        outside = null;
        settle();
    }

    /**
     * A finger drawn down a list from its top: pull to refresh.
     */
    public void pull(String idOrText) {
        View v = find(idOrText);
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 10, 600, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 10, 600, 0));
        settle();
    }

    public void type(String idOrText, String text) {
        ((EditText) find(idOrText)).setText(text);
        settle(300);
    }

    /**
     * A short touch, for a view that reads touches rather than clicks.
     */
    public void tap(String idOrText) {
        View v = find(idOrText);
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        settle();
    }

    /**
     * The keyboard's Enter key in a field.
     */
    public void enter(String idOrText) {
        find(idOrText).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        settle();
    }

    public void back() {
        Dialog d = dialog();
        if (d != null) {
            d.dismiss();
        } else {
            try {
                top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } catch (Exit e) {
                exited = true;
                events.append("the app exited\n");
                return;
            }
        }
        settle();
    }

    /**
     * The shown views, one a line: class, #id, "text".
     */
    public String dump() {
        StringBuilder sb = new StringBuilder();
        dump(root(), 0, sb);
        return sb.toString();
    }

    private static void dump(View v, int depth, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        for (int i = 0; i < depth; i++) {
            sb.append("  ");
        }
        sb.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
                // an id made in code
            }
        }
        if (v instanceof TextView && ((TextView) v).length() > 0) {
            sb.append(" \"").append(((TextView) v).getText()).append('"');
        }
        sb.append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), depth + 1, sb);
            }
        }
    }

    public void screenshot(File out) throws IOException {
        View root = root();
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }
}
