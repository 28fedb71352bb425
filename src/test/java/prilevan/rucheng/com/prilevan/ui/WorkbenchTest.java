package prilevan.rucheng.com.prilevan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps2d.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import prilevan.rucheng.com.prilevan.bean.Login_Game.Login_user;
import prilevan.rucheng.com.prilevan.host.Host;
import prilevan.rucheng.com.prilevan.ui.search.CheckHistory;
import prilevan.rucheng.com.prilevan.ui.search.GongGe1ExActivity;
import prilevan.rucheng.com.prilevan.ui.search.GongGe2Activity;
import prilevan.rucheng.com.prilevan.ui.search.GongGe4_1Activity;
import prilevan.rucheng.com.prilevan.ui.search.GongGe4_2Activity;
import prilevan.rucheng.com.prilevan.ui.search.InfoDetail;
import prilevan.rucheng.com.prilevan.ui.search.JiShiDetailActivity;
import prilevan.rucheng.com.prilevan.ui.search.activity_album_gallery;
import prilevan.rucheng.com.prilevan.ui.tab.Login;
import prilevan.rucheng.com.prilevan.ui.tab.MainActivity;
import prilevan.rucheng.com.prilevan.utils.PreferencesUtil;
import standin.StandInServer;

/**
 * J10 help records, J11 publishing one, J12 signing in on the map, J13 the sign-in history; the
 * workbench lists when a request fails.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkbenchTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final Host host = new Host(true);
    private final StandInServer server = host.server;
    private final PreferencesUtil prefs = new PreferencesUtil(app);

    @Before
    public void logIn() {
        assertEquals(MainActivity.class, host.logIn("13800138000", "123456").getClass());
        host.click("tabRl3");
    }

    private String token() {
        // The mobile entry names the key under which the login reply is kept; parsing that reply
        // as Login_user gives the session token.
        return JSON.parseObject(prefs.getString(prefs.getString("mobile", null), null), Login_user.class).data.token;
    }

    @Test
    public void recordsOfAllAndMineOpenTheirDetailAndPhotos() {
        host.click("帮扶纪实");
        assertEquals(GongGe1ExActivity.class, host.top().getClass());
        host.click("看望孙老汉");
        assertEquals(JiShiDetailActivity.class, host.top().getClass());
        // The detail heading joins the household and its village with " | ".
        assertEquals("孙老汉 | 小溪村", host.text("poorName"));
        assertEquals("李四", host.text("name"));
        host.back();
        host.click("走访王大山家");
        assertEquals("扶贫办", host.text("govment"));
        // i2 is the second photo, and the gallery title shows its position over the count.
        host.click("i2");
        assertEquals(activity_album_gallery.class, host.top().getClass());
        assertEquals("2/2", host.text("titleTv"));
        host.back();
        host.back();
        // mytv switches to the user's own records, and the pull loads that list.
        host.click("mytv");
        host.pull("l2");
        assertEquals(1, host.rows("l2"));
        host.click("走访王大山家");
        assertEquals("my record, from the stored login", "张三", host.text("name"));
        assertEquals("王大山 | 石面坦村", host.text("poorName"));
        host.click("i1");
        assertEquals("my record's photo opens too", activity_album_gallery.class, host.top().getClass());
        // An unknown record id must still open the detail screen.
        host.start(new Intent(app, JiShiDetailActivity.class).putExtra("id", "999"));
        assertEquals("a record that is gone", JiShiDetailActivity.class, host.top().getClass());
    }

    @Test
    public void allRecordsComeTenAPageUntilAnEmptyOne() {
        // Twelve extra visits from another user make the list longer than a page: the first page
        // shows ten rows and 查看更多 loads the rest, 14 rows in all.
        for (int i = 0; i < 12; i++) {
            server.store.list("visits").add(StandInServer.obj("id", "x" + i, "user", "2", "hid", "1003",
                    "title", "记录" + i, "msg", "<p>内容</p>", "addtime", "2017-06-" + (10 + i), "images", new com.alibaba.fastjson.JSONArray()));
        }
        host.click("帮扶纪实");
        ListView all = (ListView) host.find("l1");
        assertEquals(10, host.rows("l1"));
        host.click("查看更多");
        assertEquals(14, host.rows("l1"));
        // The seeded record with the latest addtime sits near the top, so the list follows addtime
        // rather than the order records were added.
        assertEquals("记录11", ((JSONObject) JSON.toJSON(all.getAdapter().getItem(1))).getString("title"));
    }

    @Test
    public void aPublishedRecordWithAPhotoShowsInBothLists() throws Exception {
        host.click("帮扶纪实");
        host.click("fabuBtn");
        // The first click opens the publish form; the second, on the empty form, reports the
        // missing household first.
        host.click("fabuBtn");
        assertEquals("请选择帮扶对象", host.latestToast());
        host.click("赵铁柱");
        host.click("fabuBtn");
        assertEquals("请输入标题", host.latestToast());
        host.type("titleEdt", "回访赵铁柱");
        host.type("contentEdt", "帮他联系了技术培训。");
        File photo = File.createTempFile("visit", ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        host.click("i1");
        // i1 starts a picture pick, and answering with the PNG's URI attaches it to the record.
        host.answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        host.click("fabuBtn");
        assertEquals("提交成功", host.latestToast());
        assertEquals(GongGe1ExActivity.class, host.top().getClass());
        // Pulling refreshes the list so the new record appears.
        host.pull("l1");
        host.click("回访赵铁柱");
        assertEquals("帮他联系了技术培训。", host.text("contentTv").trim());
        assertEquals("赵铁柱 | 吴山村", host.text("poorName"));
        JSONObject visit = server.store.find("visits", "title", "回访赵铁柱");
        // Equal lengths show the photo reached the server at its full size.
        assertEquals(photo.length(), server.store.uploads.get(visit.getJSONArray("images").getString(0)).length);
    }

    @Test
    public void signInOnTheTappedPointThenSeeItInTheHistory() {
        host.click("帮扶签到");
        // the map loads its tiles while the location client passes its first fix on
        host.settle(10000);
        // The activity is kept so onMapClick can be called directly, as a tap on the map would.
        GongGe2Activity sign = (GongGe2Activity) host.top();
        assertEquals("0次", host.text("sizeTv"));
        // The first check-in uses the location fix, near latitude 25.80.
        host.click("checkbtn");
        JSONObject signin = (JSONObject) server.store.list("signins").get(0);
        assertEquals(25.80, signin.getDoubleValue("lat"), 0.01);
        // Tapping a point replaces the fix; after settle, the address looked up for it is toasted
        // and shown.
        sign.onMapClick(new LatLng(25.78, 113.02));
        host.settle();
        assertEquals("湖南省郴州市北湖区", host.latestToast());
        assertEquals("湖南省郴州市北湖区", host.text("addressTv"));
        host.click("checkbtn");
        assertEquals("签到成功", host.latestToast());
        signin = (JSONObject) server.store.list("signins").get(1);
        // The second sign-in stores the tapped latitude as given and the address found for it.
        assertEquals("25.78", signin.getString("lat"));
        assertEquals("湖南省郴州市北湖区", signin.getString("address"));
        host.click("fabuBtn");
        assertEquals(CheckHistory.class, host.top().getClass());
        assertEquals(2, host.rows("special_listview"));
        host.back();
        host.back();
        host.click("帮扶签到");
        // Reopening the screen counts both sign-ins.
        assertEquals("2次", host.text("sizeTv"));
    }

    @Test
    public void aFailedRefreshEndsAndSaysSoAndAnUnloadedHouseholdHasNoHelperYet() throws Exception {
        // Stopping the server makes every request fail.
        server.stop();
        for (Class<?> screen : new Class<?>[]{GongGe4_1Activity.class, GongGe4_2Activity.class, CheckHistory.class}) {
            host.start(new Intent(app, screen));
            host.pull("special_listview");
            assertEquals(screen.getSimpleName(), "加载失败", host.latestToast());
            // header is read by reflection; GONE shows the pull header was hidden again, so the
            // refresh ended after failing.
            assertEquals(screen.getSimpleName(), View.GONE, ((View) ReflectionHelpers.getField(host.find("special_listview"), "header")).getVisibility());
        }
        // With the server stopped the household's helpers and records never load, and their rows
        // toast that there are none yet.
        host.start(new Intent(app, InfoDetail.class).putExtra("hid", "1001"));
        host.click("l7");
        assertEquals("暂无帮扶人", host.latestToast());
        host.click("l8");
        assertEquals("暂无帮扶记录", host.latestToast());
    }

    @Test
    public void anExpiredSessionSendsTheUserToLogin() {
        // Expiring the token makes the next request fail, which sends the user to Login with a
        // toast and clears the logged-in flag.
        server.accounts.expire(token());
        host.click("帮扶签到");
        assertEquals(Login.class, host.top().getClass());
        assertEquals("登录已经失效，请重新登录", host.latestToast());
        assertTrue(!prefs.ifUserIsLogined());
    }
}
