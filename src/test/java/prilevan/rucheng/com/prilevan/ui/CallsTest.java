/*
 * Calls into the app's entry points as other programs would. The WeChat pay entry posts a BusEvent
 * and closes; this test registers itself on the default EventBus to record those events. Egret's
 * nest classes answer a support query by calling `callback(String)` on the object they are given.
 * The camera cloud SDK logs in and returns recording lists through asynchronous listeners, which
 * the test waits on with bounded blocking queues. The splash screen logs the install channel,
 * which ShadowLog keeps for the test to read.
 */
package prilevan.rucheng.com.prilevan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.lorsavex.sdk.api.CloudOpenAPI;
import com.lorsavex.sdk.api.RecordSection;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.egret.egretruntimelauncher.nest.NestAppImpl;
import org.egret.egretruntimelauncher.nest.NestSocialImpl;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;
import prilevan.rucheng.com.prilevan.host.Host;
import prilevan.rucheng.com.prilevan.ui.tab.bean.BusEvent;
import prilevan.rucheng.com.prilevan.wxapi.WXPayEntryActivity;

/**
 * J45 the WeChat pay result, and the calls other programs make into the app: the Egret runtime's
 * nest, the camera cloud's recordings, OpenInstall's install callback.
 */
@RunWith(RobolectricTestRunner.class)
public class CallsTest {
    private final Host host = new Host(true);
    /**
     * Messages in the order they were posted; the pay test compares them as one string.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * greenrobot EventBus finds this public method by its `onEvent` name and its parameter type.
     */
    public void onEvent(BusEvent event) {
        events.add(event.getMessage());
    }

    /**
     * The intent WeChat starts the pay entry with: the result, and the checks its SDK reads.
     */
    private Intent payResult(int errCode) {
        // The response is flattened into a Bundle, and the extras that WeChat's SDK checks are
        // added before the entry will handle the intent.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle b = new Bundle();
        resp.toBundle(b);
        String pkg = "com.tencent.mm";
        return new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(b)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_appPackage", pkg)
                .putExtra("_mmessage_sdkVersion", 0)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(null, 0, pkg))
                .putExtra("_wxapi_command_type", resp.getType());
    }

    @Test
    public void aPayResultIsPostedAndThePayEntryCloses() {
        EventBus.getDefault().register(this);
        // In PayResp, -2 is the user cancelling, which the entry reports as pay_fail; 0 is
        // success, which it reports as pay_success.
        host.start(payResult(-2));
        assertEquals(null, host.top());
        host.start(payResult(0));
        assertEquals("[pay_fail, pay_success]", events.toString());
        // The default bus is process-wide, so the test removes itself once it has the result.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Collects answers in call order, so index 0 holds the app nest's answer and index 1 the
     * social nest's.
     */
    public static class Proxy {
        public final List<String> answers = new ArrayList<>();

        public void callback(String json) {
            answers.add(json);
        }
    }

    @Test
    public void theNestAnswersItsSupportThroughTheProxy() throws Exception {
        Proxy proxy = new Proxy();
        new NestAppImpl().isSupport(proxy);
        new NestSocialImpl().isSupport(proxy);
        JSONObject app = new JSONObject(proxy.answers.get(0));
        assertEquals("0", app.getString("sendToDesktop"));
        assertEquals("0", new JSONObject(proxy.answers.get(1)).getString("openBBS"));
    }

    @Test
    public void theCameraCloudListsRecordingsInTheAskedTime() throws Exception {
        // Capacity 1 is enough for one login result; an offline state adds "" so the poll still
        // receives a value instead of timing out.
        BlockingQueue<String> online = new ArrayBlockingQueue<>(1);
        CloudOpenAPI api = CloudOpenAPI.getInstance();
        api.startCloudService("app", "cam_user", "pw", "", new com.lorsavex.sdk.api.onlineLoginStatesChangeListener() {
            @Override
            public void onUserOnline(String token, String count) {
                online.add(token);
            }

            @Override
            public void onUserOffline() {
                online.add("");
            }
        });
        // `poll` waits up to 5 seconds and returns null if nothing arrives, which would fail this
        // assert.
        assertEquals("cam_user_1", online.poll(5, TimeUnit.SECONDS));
        BlockingQueue<Object> lists = new ArrayBlockingQueue<>(2);
        // With 0 and 0 as bounds, all 3 recordings come back; the range 1765940000 to 1765950000
        // keeps only the one starting at 1765944000.
        api.getRecordSegmentList("537395000", 0, 0, r -> lists.add(r));
        assertEquals(3, ((RecordSection) lists.poll(5, TimeUnit.SECONDS)).videos.size());
        api.getRecordSegmentList("537395000", 1765940000, 1765950000, r -> lists.add(r));
        RecordSection some = (RecordSection) lists.poll(5, TimeUnit.SECONDS);
        assertEquals(1, some.videos.size());
        assertEquals(1765944000, some.videos.get(0).from);
        // An unknown camera returns null, which is turned into "none" because ArrayBlockingQueue
        // refuses null elements.
        api.getRecordSegmentList("1", 0, 0, r -> lists.add(r == null ? "none" : r));
        assertEquals("none", lists.poll(5, TimeUnit.SECONDS));
        api.stopCloudService();
    }

    @Test
    public void theSplashLogsTheInstallChannel() {
        // Starts the app at its launch screen; the test passes if any log line under the
        // SplashActivity tag begins with "channel = ".
        host.launch();
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SplashActivity")) {
            logged |= item.msg.startsWith("channel = ");
        }
        assertTrue(logged);
    }
}
