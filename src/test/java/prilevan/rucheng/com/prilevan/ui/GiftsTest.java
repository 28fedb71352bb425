/*
 * Covers the gift screens: the tab 4 lists (Tab4Fragment is started as an activity), a gift's
 * details and claim, my gifts, and gift search. Claims are checked against the server store, where
 * each gift's "codes" array loses one entry per claim. The assert on a claimed gift's list mark
 * reads a preference keyed by the gift id, set once the lists load again.
 */
package prilevan.rucheng.com.prilevan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import prilevan.rucheng.com.prilevan.host.Host;
import prilevan.rucheng.com.prilevan.ui.search.SearchActivity;
import prilevan.rucheng.com.prilevan.ui.tab.GiftDetails;
import prilevan.rucheng.com.prilevan.ui.tab.MyGift;
import prilevan.rucheng.com.prilevan.ui.tab.Tab4Fragment;
import prilevan.rucheng.com.prilevan.utils.PreferencesUtil;

/**
 * J41 the gift lists, J42 searching gifts, J43 a gift and its claim, J44 my gifts.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final Host host = new Host(true);
    private final PreferencesUtil pre = new PreferencesUtil(app);

    private void tab4() {
        host.logIn("13800138000", "123456");
        host.start(new Intent(app, Tab4Fragment.class));
    }

    /**
     * The gift list's row, as the list's own item click takes it.
     */
    private void open(String list, int row) {
        ListView l = (ListView) host.find(list);
        l.performItemClick(l.getChildAt(row + 1), row + 1, 0);
        host.settle();
    }

    /**
     * How many unclaimed codes the server still holds for the gift.
     */
    private int left(String gift) {
        return host.server.store.find("gifts", "id", gift).getJSONArray("codes").size();
    }

    @Test
    public void hotAndLatestListsAndAClaimShownInDetailsAndMyGifts() {
        tab4();
        assertEquals(4, host.rows("special_listview1"));
        assertEquals(4, host.rows("special_listview"));
        open("special_listview", 0);
        assertEquals(GiftDetails.class, host.top().getClass());
        assertEquals("三国战记回归礼包", host.text("name"));
        assertEquals("进入游戏后在设置里输入礼包码", host.text("instruction"));
        host.click("gift_bag");
        assertEquals("领取成功", host.latestToast());
        assertEquals("已领取", host.text("getGift"));
        // After this claim, gift 104 has 1 code left.
        assertEquals(1, left("104"));
        host.click("activity_package_mypackage");
        assertEquals(MyGift.class, host.top().getClass());
        // The screen shows the code as "sgzj-r1", while the clipboard receives "SGZJ-R1".
        assertEquals("sgzj-r1", host.text("codeEdt"));
        host.click("复制");
        assertEquals("复制成功", host.latestToast());
        assertEquals("SGZJ-R1", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
    }

    @Test
    public void aSecondClaimIsRefusedAndTheListMarksClaimedGifts() {
        tab4();
        open("special_listview1", 0);
        host.click("gift_bag");
        // A second claim leaves the store's gifts exactly as they were.
        String first = host.server.store.list("gifts").toString();
        host.click("gift_bag");
        assertEquals(first, host.server.store.list("gifts").toString());
        host.back();
        // Going back does not set the claimed mark for 1103; it appears only when Tab4Fragment
        // loads again, and 1101 stays unmarked.
        assertFalse(pre.getBoolean("1103", false));
        host.start(new Intent(app, Tab4Fragment.class));
        assertTrue(pre.getBoolean("1103", false));
        assertFalse(pre.getBoolean("1101", false));
    }

    @Test
    public void searchingGiftsKeepsTheLastAsHistory() {
        tab4();
        host.click("activity_heat_search");
        assertEquals(SearchActivity.class, host.top().getClass());
        host.type("activity_search_edt", "三国");
        host.enter("activity_search_edt");
        assertEquals(2, host.rows("listview"));
        host.back();
        host.click("activity_heat_search");
        assertEquals("历史搜索", host.text("历史搜索"));
        assertEquals(2, ((android.widget.AdapterView<?>) host.find("horListView")).getAdapter().getCount());
        host.back();
        // The saved search reply is kept in preferences under the phone plus the search path;
        // replacing it with a reply that has no gifts hides the history.
        pre.setString(pre.getString("mobile", null) + "/gamebox/gift/search/", "{\"ok\":\"0\",\"msg\":\"没有结果\"}");
        host.click("activity_heat_search");
        assertFalse("a kept reply without gifts shows no history", host.top().findViewById(prilevan.rucheng.com.prilevan.R.id.historyLy).isShown());
    }

    @Test
    public void theGameViewListsItsGiftsAndClaimsOnce() {
        tab4();
        open("special_listview1", 0);
        host.click("startGame");
        // `recreate` returns the new activity, whose private WebView must still have JavaScript
        // and the closePage interface.
        android.webkit.WebView web = ReflectionHelpers.getField(host.recreate(), "mWebView");
        assertTrue("after a rotation", web.getSettings().getJavaScriptEnabled());
        assertTrue(shadowOf(web).getJavascriptInterface("closePage") != null);
        host.tap("imageView2");
        host.click("giftLy");
        host.click("DrawerGift");
        host.click("领取");
        assertEquals("领取成功", host.latestToast());
        assertTrue(pre.getBoolean("1103", false));
        // Tapping the claimed entry only reports that it is already claimed, and gift 103 has no
        // codes left.
        host.click("已领取");
        assertEquals("已领取", host.latestToast());
        assertEquals(0, left("103"));
    }

    @Test
    public void myGiftsRefreshToNoneAndAFailedRefreshEndsAndSaysSo() throws Exception {
        // This account has no gifts; after a pull to refresh, the list's header is hidden again.
        host.logIn("13900139000", "654321");
        host.start(new Intent(app, MyGift.class));
        host.pull("listview");
        assertEquals(View.GONE, header("listview"));
        // With the server stopped, the refresh fails with a toast, and the header still ends up
        // hidden.
        host.server.stop();
        host.pull("listview");
        assertEquals("加载失败", host.latestToast());
        assertEquals(View.GONE, header("listview"));
    }

    private int header(String list) {
        // Reads the list view's private header field by reflection.
        return ((View) ReflectionHelpers.getField(host.find(list), "header")).getVisibility();
    }
}
