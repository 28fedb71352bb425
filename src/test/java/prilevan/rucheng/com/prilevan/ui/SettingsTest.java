package prilevan.rucheng.com.prilevan.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.widget.DrawerLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.host.Host;
import prilevan.rucheng.com.prilevan.ui.tab.About_web;
import prilevan.rucheng.com.prilevan.ui.tab.CustomerActivity;
import prilevan.rucheng.com.prilevan.ui.tab.Drawerlayout_Activity;
import prilevan.rucheng.com.prilevan.ui.tab.EditPageId;
import prilevan.rucheng.com.prilevan.ui.widget.dialog.ProgressDialg;
import prilevan.rucheng.com.prilevan.ui.widget.dialog.fragment_scrollverify;
import prilevan.rucheng.com.prilevan.utils.Constant;

/**
 * J28 the profile, J29 the identity, J30 the avatar, J31 the cache, J32 the update check, J34 the
 * about pages, and the screens nothing opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final Host host = new Host(true);

    @Before
    public void logIn() {
        // JUnit runs this before every test on that test's fresh Host, so each test starts logged
        // in.
        host.logIn("13800138000", "123456");
    }

    /**
     * A row of 我的.
     */
    private void open(String row) {
        // The rows sit under the fourth tab, so the tab is clicked before the row can be found.
        host.click("tabRl4");
        host.click(row);
    }

    @Test
    public void clearingTheCacheAsksFirstThenDeletesTheAppFolder() throws Exception {
        // An empty file under the image folder, named after the account, stands for cached data;
        // whether it survives shows whether the clean ran.
        File img = new File(Constant.SDPath.PATH_SYSTEM_IMG, "13800138000");
        img.getParentFile().mkdirs();
        assertTrue(img.createNewFile());
        open("settingLy");
        host.click("cleanCacheLy");
        assertEquals("确定清除缓存吗？", ((TextView) host.dialog().findViewById(R.id.notiContent)).getText().toString());
        // Cancelling must leave the file in place.
        host.click("notiNegative");
        assertTrue(img.exists());
        host.click("cleanCacheLy");
        host.click("notiPositive");
        assertEquals("清除成功", host.latestToast());
        // Confirming removes the whole app root folder, not just the image file.
        assertFalse(new File(Constant.SDPath.PATH_SYSTEM_ROOT).exists());
    }

    @Test
    public void aNewerVersionOffersItsDownloadAndTheCurrentOneSaysSo() {
        open("settingLy");
        host.click("updateLy");
        // The store's app version starts out newer than the installed one, so the dialog offers an
        // upgrade and confirming sends an outside intent to the download address.
        assertEquals("版本过旧，是否前往升级?", ((TextView) host.dialog().findViewById(R.id.notiContent)).getText().toString());
        host.click("notiPositive");
        assertEquals("http://portal.example/download/fupin.apk", host.outside().getDataString());
        // Setting the server's version to 1 makes the installed one current, so the same click
        // only toasts.
        host.server.store.data.put("app_version", "1");
        host.click("updateLy");
        assertEquals("已是最新版本", host.latestToast());
    }

    @Test
    public void aboutAndCustomerPages() {
        open("settingLy");
        host.click("aboutLy");
        assertEquals(About_web.class, host.top().getClass());
        assertEquals("关于我们", ((TextView) host.find("titleTv")).getText().toString());
        assertEquals("http://about.example/", ((android.webkit.WebView) host.find("webView")).getUrl());
        host.back();
        host.click("activity_page_four");
        assertEquals(CustomerActivity.class, host.top().getClass());
    }

    @Test
    public void theProfileShowsTheAccountFromTheServer() {
        open("profileLy");
        assertEquals("张三", ((TextView) host.find("usernameTv")).getText().toString());
        // The stored sex code is shown as a word on the profile.
        assertEquals("男", ((TextView) host.find("sexTv")).getText().toString());
    }

    @Test
    public void theRealNameAndIdNumberAreCheckedAndSent() {
        open("profileLy");
        host.click("activity_home_page_seven");
        // Saving an empty name gives a prompt and leaves the edit screen open.
        host.click("setting_retreve_address_complete");
        assertEquals("请输入姓名", host.latestToast());
        host.type("EdtName", "张三丰");
        host.click("setting_retreve_address_complete");
        assertEquals("张三丰", ((TextView) host.find("activity_page_seven")).getText().toString());
        host.click("activity_home_page_eight");
        // A 14-digit value is refused while the 18-digit one below passes, so the check is on the
        // ID number's form.
        host.type("EdtName", "43100219800101");
        host.click("setting_retreve_address_complete");
        assertEquals("请输入正确的身份证号", host.latestToast());
        host.type("EdtName", "431002198001011234");
        host.click("setting_retreve_address_complete");
        // Real name and ID number reach the server only when doneLy is clicked.
        host.click("doneLy");
        assertEquals("修改成功", host.latestToast());
        JSONObject u = host.server.store.find("users", "id", "1");
        assertEquals("张三丰", u.getString("real_name"));
        assertEquals("431002198001011234", u.getString("id_no"));
    }

    @Test
    public void theProfileEditsAreSentOnDoneAndTheIdentityPlaceholdersAreNot() {
        open("profileLy");
        host.click("usernameTv");
        host.type("EdtName", "张小三");
        host.click("setting_retreve_address_complete");
        // The new name shows at once, before anything is sent.
        assertEquals("张小三", host.text("usernameTv"));
        host.click("sexLy");
        // okBtn accepts the sex picker as it stands, and 确定 accepts the date picker's starting
        // date, today, which the birthday check below expects.
        host.click("okBtn");
        host.click("birthdayLy");
        host.click("确定");
        host.click("activity_home_page_five");
        host.type("provinceEdt", "湖南省郴州市");
        host.type("countyEdt", "汝城县");
        host.click("fabuBtn");
        // The profile row shows the county field.
        assertEquals("汝城县", host.text("text_county"));
        host.click("doneLy");
        assertEquals("修改成功", host.latestToast());
        JSONObject u = host.server.store.find("users", "id", "1");
        assertEquals("张小三", u.getString("name"));
        // The two address fields are joined with one space in the stored city.
        assertEquals("湖南省郴州市 汝城县", u.getString("city"));
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()), u.getString("birthday"));
        // The identity rows hold placeholders here, and a null real_name shows they were not sent.
        assertEquals(null, u.get("real_name"));
    }

    @Test
    public void theAvatarFromTheAlbumOrTheCameraIsUploadedAndAnEmptyPickSaysSo() throws Exception {
        // After 清除缓存, as on a fresh install, the avatar's folder is not there.
        open("settingLy");
        // Confirming the clean deletes the app root folder, which the avatar save then has to cope
        // with.
        host.click("cleanCacheLy");
        host.click("notiPositive");
        host.back();
        // Back returns to the 我的 tab, where the profile row is.
        host.click("profileLy");
        File png = new File(app.getCacheDir(), "picked.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            // A 40 by 40 PNG in the cache folder gives the album pick a readable image.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        host.click("activity_home_page_image");
        host.click("相册");
        // answer hands this result to the activity that started the pick.
        host.answer(Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(png)));
        assertEquals("修改成功", host.latestToast());
        String picked = host.server.store.find("users", "id", "1").getString("icon");
        // The stored icon is the upload's key, and its bytes equal the picked file, so the album
        // image is sent as it was read.
        assertArrayEquals(java.nio.file.Files.readAllBytes(png.toPath()), host.server.store.uploads.get(picked));
        host.click("activity_home_page_image");
        host.click("拍照");
        // The camera choice launches the capture action, and its result carries a bitmap in the
        // data extra rather than a URI.
        assertEquals("android.media.action.IMAGE_CAPTURE", host.outside().getAction());
        host.answer(Activity.RESULT_OK, new Intent().putExtra("data",
                Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
        assertEquals("修改成功", host.latestToast());
        String icon = host.server.store.find("users", "id", "1").getString("icon");
        // The camera upload gets a new avatar path, different from the album one.
        assertTrue(icon, icon.startsWith("/uploads/avatar1_") && !icon.equals(picked));
        host.click("activity_home_page_image");
        host.click("相册");
        // A result with no data is a failed pick.
        host.answer(Activity.RESULT_OK, new Intent());
        assertEquals("获取图片失败", host.latestToast());
        host.click("activity_home_page_image");
        host.click("相册");
        // A URI to a file that does not exist fails too, and neither failure replaces the stored
        // icon.
        host.answer(Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(new File(app.getCacheDir(), "gone.png"))));
        assertEquals("a picture that cannot be read", "获取图片失败", host.latestToast());
        assertEquals("the camera's upload stays", icon, host.server.store.find("users", "id", "1").getString("icon"));
    }

    @Test
    public void theScreensNothingOpensWorkWhenStarted() {
        host.start(new Intent(app, Drawerlayout_Activity.class));
        host.click("topButton");
        // topButton opens the drawer from the start edge.
        assertTrue(((DrawerLayout) host.find("drawer_layout")).isDrawerOpen(android.view.Gravity.START));
        host.start(new Intent(app, EditPageId.class));
        host.type("EdtName", "5");
        host.click("setting_retreve_address_complete");
        // Saving the value closes the edit screen and leaves the drawer screen on top.
        assertEquals(Drawerlayout_Activity.class, host.top().getClass());
        // ProgressDialg shows its message in its title view.
        new ProgressDialg(host.top(), "请稍候").show();
        assertEquals("请稍候", host.text("title"));
        host.back();
        // final so the anonymous callback can append to it.
        final StringBuilder result = new StringBuilder();
        fragment_scrollverify verify = new fragment_scrollverify();
        verify.setScrollResult(new fragment_scrollverify.ScrollResult() {
            @Override
            public void OnSuccess() {
                result.append("success");
            }

            @Override
            public void OnFail() {
                result.append("fail");
            }
        });
        // Shown through the top activity's framework fragment manager.
        verify.show(host.top().getFragmentManager(), "verify");
        // settle lets the dialog finish showing before the slider is tapped.
        host.settle();
        host.tap("sb_dy");
        // One tap may pass or fail the check, so either result is accepted; the test only requires
        // that exactly one callback fired.
        assertTrue(result.toString(), result.toString().matches("success|fail"));
    }
}
