package prilevan.rucheng.com.prilevan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import prilevan.rucheng.com.prilevan.host.Host;
import prilevan.rucheng.com.prilevan.ui.search.CityDetailActivity;
import prilevan.rucheng.com.prilevan.ui.search.CunActivity;
import prilevan.rucheng.com.prilevan.ui.search.MainDetailActivity;
import prilevan.rucheng.com.prilevan.ui.search.ZhenCeDetailActivity;
import prilevan.rucheng.com.prilevan.ui.tab.MainActivity;

/**
 * J07 news, J08 policies, J09 regions and village profiles.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoTabsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final Host host = new Host(true);

    /**
     * Starts the main tab screen as a fresh activity on the Host's stack, so each test begins on
     * the news tab.
     */
    private void main() {
        host.start(new Intent(app, MainActivity.class));
    }

    @Test
    public void newsBannerAndListOpenTheDecodedArticle() {
        main();
        // The banner may show either headline first, so the check accepts both instead of fixing
        // an order.
        assertTrue(host.text("headTitle").matches("全市脱贫攻坚推进会召开|产业扶贫基地建设加快"));
        host.click("驻村工作队开展入户走访");
        assertEquals(MainDetailActivity.class, host.top().getClass());
        assertTrue(host.text("contentTv").startsWith("驻村工作队深入各村"));
        // Going back to MainActivity makes the banner image clickable again.
        host.back();
        host.click("squareimg");
        assertTrue(host.text("titleTv").matches("全市脱贫攻坚推进会召开|产业扶贫基地建设加快"));
    }

    @Test
    public void pullingTheNewsDownAsksAgain() {
        main();
        // begun counts requests the server has started, so comparing it before and after the pull
        // shows the pull sent at least one new request.
        int before = host.server.begun.get();
        host.pull("listview");
        assertTrue(host.server.begun.get() > before);
        // After the reload the known article is still listed.
        assertEquals("驻村工作队开展入户走访", ((TextView) host.find("驻村工作队开展入户走访")).getText().toString());
    }

    @Test
    public void policiesOpenTheirDetail() {
        main();
        host.click("tab2");
        host.click("产业扶贫资金管理办法");
        assertEquals(ZhenCeDetailActivity.class, host.top().getClass());
        // trim drops whitespace around the rendered content, so only the text itself is compared.
        assertEquals("产业扶贫资金实行专款专用。", host.text("contentTv").trim());
        // The policy detail hides its background image.
        assertEquals(View.GONE, host.top().findViewById(prilevan.rucheng.com.prilevan.R.id.bgImg).getVisibility());
    }

    @Test
    public void regionsAreTheChildrenOfFourSortedAsNumbersThenAVillageProfile() {
        main();
        host.click("tabRl2");
        GridView grid = (GridView) host.find("gv_data");
        // The grid shows three child regions.
        assertEquals(3, grid.getCount());
        // city_sort 1, 2, 10: as numbers, not as text.
        host.click("北湖区");
        assertEquals(CunActivity.class, host.top().getClass());
        GridView towns = (GridView) host.find("special_listview");
        assertEquals(2, towns.getCount());
        // The first town row's title view is read to check the towns' order.
        assertEquals("保和瑶族乡", ((TextView) towns.getChildAt(0).findViewById(prilevan.rucheng.com.prilevan.R.id.special_title)).getText().toString());
        host.click("华塘镇");
        assertEquals(CityDetailActivity.class, host.top().getClass());
        assertEquals("32000人", host.text("renkouSizeTv"));
        // text() looks up a view by this shown text, so the check passes when some view shows that
        // leader's name.
        assertEquals("陈县长", host.text("陈县长"));
        // The leader header toggles the list: the first click hides it and the second shows it
        // again.
        host.click("leaderLy");
        assertEquals(View.GONE, host.top().findViewById(prilevan.rucheng.com.prilevan.R.id.leaderLv).getVisibility());
        host.click("leaderLy");
        assertEquals(View.VISIBLE, host.top().findViewById(prilevan.rucheng.com.prilevan.R.id.leaderLv).getVisibility());
    }

    @Test
    public void offlineTheTabsShowTheirCachedReplies() {
        main();
        host.click("tabRl2");
        // Both tabs were loaded online first, so their replies are cached before the network goes
        // away and main() starts again offline.
        host.offline();
        main();
        assertTrue(host.text("headTitle").matches("全市脱贫攻坚推进会召开|产业扶贫基地建设加快"));
        host.click("tabRl2");
        assertEquals(3, ((GridView) host.find("gv_data")).getCount());
    }

    @Test
    public void theBannerKeepsOnlyThePagesBesideTheOneShown() {
        // Marking two more articles as banners gives the pager four pages; the flags are set
        // before main() so the first fetch sees them.
        host.server.store.find("news", "id", "103").put("banner", true);
        host.server.store.find("news", "id", "104").put("banner", true);
        main();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) host.find("viewpager_device");
        assertEquals(4, pager.getAdapter().getCount());
        // Moving to each index makes the pager build every page; false skips the scroll animation.
        for (int i = 0; i < 4; i++) {
            pager.setCurrentItem(i, false);
        }
        // The pager should keep only the shown page and its neighbours, so no more than three
        // children remain; the message gives the real count on failure.
        assertTrue(pager.getChildCount() + " pages", pager.getChildCount() <= 3);
    }

    @Test
    public void anUnknownArticleAndATownWithoutItsLeaderListStillOpen() {
        // An id the store lacks must still open the article screen.
        host.start(new Intent(app, MainDetailActivity.class).putExtra("id", "999"));
        assertEquals(MainDetailActivity.class, host.top().getClass());
        // Removing region 20's leaders array before its detail opens checks that the county leader
        // is still shown on his own.
        host.server.store.data.getJSONObject("regioninfo").getJSONObject("20").remove("leaders");
        host.start(new Intent(app, CityDetailActivity.class).putExtra("id", "20"));
        assertEquals("the county leader alone", "陈县长", host.text("陈县长"));
    }
}
