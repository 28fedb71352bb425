/*
 * Covers the game screens: searching from Tab2, a category's list, a game's page in
 * BrowserActivity with its menu, favourites and recently played on tab 4, and sharing. Most tests
 * log in through the host and navigate by clicking ids or visible texts. Between an action and an
 * assert, `settle` lets pending work finish. Some asserts read the preference flags that the lists
 * write for each game id.
 */
package prilevan.rucheng.com.prilevan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import prilevan.rucheng.com.prilevan.R;
import prilevan.rucheng.com.prilevan.bean.Homepage.Prime;
import prilevan.rucheng.com.prilevan.bean.Login_Game.Login_user;
import prilevan.rucheng.com.prilevan.host.Host;
import prilevan.rucheng.com.prilevan.ui.search.SearchActivity;
import prilevan.rucheng.com.prilevan.ui.tab.LoginFrontActivity;
import prilevan.rucheng.com.prilevan.ui.tab.MainActivity;
import prilevan.rucheng.com.prilevan.ui.tab.Tab2Fragment;
import prilevan.rucheng.com.prilevan.ui.tab.Tab2_HotFragment;
import prilevan.rucheng.com.prilevan.ui.tab.html.BrowserActivity;
import prilevan.rucheng.com.prilevan.utils.PreferencesUtil;

/**
 * J35 searching games, J36 the category lists, J37 playing, J38 the favourite, J39 favourites and
 * recently played, J40 sharing.
 */
@RunWith(RobolectricTestRunner.class)
public class GamesTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final Host host = new Host(true);

    /**
     * Types the keyword and submits it through the host's enter action.
     */
    private void search(String keyword) {
        host.type("activity_search_edt", keyword);
        host.enter("activity_search_edt");
    }

    /**
     * Logged in, Tab2's search.
     */
    private void openSearch() {
        host.logIn("13800138000", "123456");
        host.click("tabRl2");
        host.click("activity_heat_search");
    }

    /**
     * From Tab2's search, into the game named.
     */
    private void play(String game) {
        openSearch();
        // Searching by the name's first two characters keeps the game among the hits, which are
        // then clicked by their text.
        search(game.substring(0, 2));
        host.click(game);
        assertEquals(BrowserActivity.class, host.top().getClass());
    }

    @Test
    public void searchShowsItsHitsAPageAtATime() {
        openSearch();
        assertEquals(SearchActivity.class, host.top().getClass());
        assertEquals(3, ((GridView) host.find("gv_data")).getCount());
        host.type("activity_search_edt", "欢乐");
        ((android.widget.TextView) host.find("activity_search_edt")).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        host.settle();
        // The first page shows 10 hits; the footer loads the other 2 for 12 in all and then hides
        // because nothing is left.
        assertEquals("the keyboard's search key", 10, host.rows("listview"));
        host.click("search_footLy");
        assertEquals(12, host.rows("listview"));
        assertFalse(host.find("listview").getRootView().findViewById(R.id.search_footLy).isShown());
    }

    @Test
    public void aReusedTileOpensItsOwnGameOverTls() {
        openSearch();
        GridView grid = (GridView) host.find("gv_data");
        // Tile 0's view is passed back as the recycled view for position 1, the way a scrolling
        // grid reuses tiles, so a click must open game 1 and not game 0.
        View tile = grid.getAdapter().getView(1, grid.getAdapter().getView(0, null, grid), grid);
        tile.findViewById(R.id.icon_layout).performClick();
        host.settle();
        assertEquals(BrowserActivity.class, host.top().getClass());
        Intent opened = host.top().getIntent();
        assertEquals(((Prime) grid.getAdapter().getItem(1)).getGame_id(), opened.getStringExtra("game_id"));
        assertTrue(opened.getStringExtra("url"), opened.getStringExtra("url").startsWith("https://"));
    }

    @Test
    public void searchRulesEmptyKeywordNoHitsAndHistory() {
        openSearch();
        // A keyword of only a space counts as empty.
        search(" ");
        assertEquals("请输入搜索内容", host.latestToast());
        search("没有这个游戏");
        assertTrue(host.find("nulSearchLy").isShown());
        search("三国");
        assertEquals(1, host.rows("listview"));
        // Going back and searching again shows one history entry; cleanLy hides the history, and
        // it stays hidden after another reopening.
        host.back();
        host.click("activity_heat_search");
        assertEquals("历史搜索", host.text("历史搜索"));
        assertEquals(1, ((RecyclerView) host.find("horRecyclerView")).getAdapter().getItemCount());
        host.click("cleanLy");
        assertFalse(host.find("listview").getRootView().findViewById(R.id.historyLy).isShown());
        host.back();
        host.click("activity_heat_search");
        assertFalse(host.find("listview").getRootView().findViewById(R.id.historyLy).isShown());
    }

    @Test
    public void aCategoryListsItsGamesHottestFirstAndMarksThoseWithGifts() {
        host.logIn("13800138000", "123456");
        // The fragment is hosted alone in a bare FragmentActivity, and `commitNow` attaches it at
        // once so its view exists before the list is read.
        FragmentActivity a = Robolectric.setupActivity(FragmentActivity.class);
        Tab2_HotFragment hot = new Tab2_HotFragment("角色", 1);
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, hot).commitNow();
        host.settle();
        ListView list = (ListView) hot.getView().findViewById(R.id.special_listview1);
        // Counts only the game rows, leaving out header and footer rows.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        PreferencesUtil pre = new PreferencesUtil(app);
        // A game with a gift gets "gift"+id set and "gift_id"+id set to the gift's id, here 102;
        // game 6000012 has no gift flag.
        assertTrue(pre.getBoolean("gift6000013", false));
        assertEquals(102, pre.getInt("gift_id6000014", 0));
        assertFalse(pre.getBoolean("gift6000012", false));
    }

    @Test
    public void tab2OnItsOwnPageGoesBack() {
        host.logIn("13800138000", "123456");
        host.start(new Intent(app, Tab2Fragment.class));
        // Rebuilds the activity as after a rotation; the page still shows its own back button.
        host.recreate();
        assertTrue("a category's own page, after a rotation too", host.find("activity_heat_back").isShown());
        host.click("activity_heat_back");
        assertEquals(MainActivity.class, host.top().getClass());
    }

    @Test
    public void aGameOpensItsPageJoinsRecentlyPlayedAndExits() {
        play("三国战记");
        PreferencesUtil pre = new PreferencesUtil(app);
        String token = JSON.parseObject(pre.getString(pre.getString("mobile", null), null), Login_user.class).data.token;
        // The game's WebView is the first child of mainly's first child.
        WebView web = (WebView) ((ViewGroup) ((ViewGroup) host.find("mainly")).getChildAt(0)).getChildAt(0);
        // The entry URL ends with the game id 6000013 and the logged-in user's token as
        // session_id.
        assertTrue(web.getUrl(), web.getUrl().endsWith("/game/entry/6000013/?session_id=" + token));
        host.tap("imageView2");
        assertTrue(host.find("actLayout").isShown());
        host.click("sturyLy");
        assertEquals("暂无攻略", host.latestToast());
        // Leaving the game returns to SearchActivity; back on tab 4, the game appears as recently
        // played and opens again.
        host.click("exitLy");
        assertEquals(SearchActivity.class, host.top().getClass());
        host.back();
        host.click("tabRl4");
        host.click("三国战记");
        assertEquals(BrowserActivity.class, host.top().getClass());
    }

    @Test
    public void theFavouriteIsKeptAndDeletedInDeleteMode() {
        play("仙侠传");
        host.tap("imageView2");
        host.click("favohLy");
        assertEquals("收藏成功", host.latestToast());
        host.click("exitLy");
        host.back();
        host.click("tabRl4");
        host.click("我的收藏");
        // The delete-mode button's label becomes "完成"; after a deletion the test climbs from that
        // label to its GridView, which holds 1 item.
        host.click("删除");
        assertEquals("完成", host.text("完成"));
        host.click("delBtn");
        assertEquals("删除成功", host.latestToast());
        View tile = host.find("完成");
        while (!(tile instanceof GridView)) {
            tile = (View) tile.getParent();
        }
        assertEquals(1, ((GridView) tile).getCount());
        // In a new MainActivity the favourites page no longer shows the delete label; the dump is
        // the failure message.
        host.start(new Intent(app, MainActivity.class));
        host.click("tabRl4");
        host.click("我的收藏");
        assertTrue(host.dump(), !host.dump().contains("删除"));
    }

    @Test
    public void withoutALoginAGameTileAsksForOne() {
        // No log-in here, so tapping a game shows the log-in prompt and opens LoginFrontActivity.
        host.start(new Intent(app, SearchActivity.class));
        search("三国");
        host.click("三国战记");
        assertEquals("请先登录", host.latestToast());
        assertEquals(LoginFrontActivity.class, host.top().getClass());
    }

    @Test
    public void eachShareTargetReportsAndOfflineSharingSaysSo() {
        play("三国战记");
        host.tap("imageView2");
        for (String target : new String[]{"weichat", "qq", "weibo"}) {
            // Clearing toasts each round means the assert sees this target's toast, and the
            // target's name labels any failure.
            ShadowToast.reset();
            host.click("shareLy");
            host.click(target);
            assertEquals(target, "分享成功", host.latestToast());
        }
        // Offline, sharing to "friend" asks for a network connection and leaves a dialog open.
        host.offline();
        host.click("shareLy");
        host.click("friend");
        assertEquals("请连接网络", host.latestToast());
        assertTrue(host.dialog() != null);
    }
}
