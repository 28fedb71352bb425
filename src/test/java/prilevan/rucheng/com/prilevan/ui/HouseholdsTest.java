/*
 * Covers the poverty archive reached from tab 3, where the account picks the first screen:
 * 13800138000 gets its own households in GongGe4_1Activity, and 13900139000 gets the region
 * browser XianActivity. Screens then open by clicking names and the l4 to l8 rows of a household.
 * Households come from the server store's "households" list, which a test may extend before it
 * navigates.
 */
package prilevan.rucheng.com.prilevan.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps2d.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import prilevan.rucheng.com.prilevan.host.Host;
import prilevan.rucheng.com.prilevan.ui.search.FamilyDetailActivity;
import prilevan.rucheng.com.prilevan.ui.search.GongGe4_1Activity;
import prilevan.rucheng.com.prilevan.ui.search.GongGe4_2Activity;
import prilevan.rucheng.com.prilevan.ui.search.HelpRecordActivity;
import prilevan.rucheng.com.prilevan.ui.search.HelperActivity;
import prilevan.rucheng.com.prilevan.ui.search.InfoDetail;
import prilevan.rucheng.com.prilevan.ui.search.JiShiDetailActivity;
import prilevan.rucheng.com.prilevan.ui.search.PeopleDetailActivity;
import prilevan.rucheng.com.prilevan.ui.search.XianActivity;
import prilevan.rucheng.com.prilevan.ui.search.ZhenActivity;

/**
 * J14 to J19: the poverty archive, by role; households, members, helper and help log.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseholdsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final Host host = new Host(true);

    private void archiveAs(String phone, String password) {
        host.logIn(phone, password);
        host.click("tabRl3");
        host.click("贫困档案");
    }

    @Test
    public void aPairedCadreSeesTheirHouseholdsAndSearchesThem() {
        archiveAs("13800138000", "123456");
        assertEquals(GongGe4_1Activity.class, host.top().getClass());
        assertEquals(2, host.rows("special_listview"));
        assertEquals("因病", host.text("因病"));
        // An empty search is refused; "赵" finds one household; "钱" is only a member, not a head,
        // so nothing is found and the list is hidden; emptying the box restores both households
        // without a click.
        host.click("searchBtn");
        assertEquals("请输入搜索内容", host.latestToast());
        host.type("search_tag", "赵");
        host.click("searchBtn");
        assertEquals(1, host.rows("special_listview"));
        host.type("search_tag", "钱");
        host.click("searchBtn");
        assertEquals("a member who is not the head is not found", "没有内容", host.latestToast());
        assertEquals(View.GONE, host.top().findViewById(prilevan.rucheng.com.prilevan.R.id.special_listview).getVisibility());
        host.type("search_tag", "");
        assertEquals(2, host.rows("special_listview"));
    }

    @Test
    public void theNextPageGoesToTheListThatClearingTheSearchBringsBack() {
        // Copies the first household 9 times, with hids "900" to "908" and new head names, for 11
        // households, of which the first page shows 10.
        for (int i = 0; i < 9; i++) {
            JSONObject h = JSON.parseObject(host.server.store.list("households").get(0).toString());
            h.put("hid", "90" + i);
            h.getJSONArray("members").getJSONObject(0).getJSONObject("basic").put("name", "户主" + i);
            host.server.store.list("households").add(h);
        }
        archiveAs("13800138000", "123456");
        assertEquals(10, host.rows("special_listview"));
        host.type("search_tag", "赵");
        host.click("searchBtn");
        // With a search active, loading more shows only the hit; clearing the box then shows both
        // pages, 11 rows.
        host.click("查看更多");
        assertEquals("the hit alone", 1, host.rows("special_listview"));
        host.type("search_tag", "");
        assertEquals("both pages", 11, host.rows("special_listview"));
    }

    @Test
    public void aRegionBrowserGoesDownTheRegionsToAVillage() {
        archiveAs("13900139000", "654321");
        assertEquals(XianActivity.class, host.top().getClass());
        // The path goes county, then town (ZhenActivity), then a lower level on ZhenActivity
        // again, then village (GongGe4_2Activity).
        host.click("北湖区");
        assertEquals(ZhenActivity.class, host.top().getClass());
        host.click("华塘镇");
        assertEquals("a town is below type 5", ZhenActivity.class, host.top().getClass());
        host.click("吴山村");
        assertEquals(GongGe4_2Activity.class, host.top().getClass());
        assertEquals(1, host.rows("special_listview"));
        host.click("赵铁柱");
        assertEquals(InfoDetail.class, host.top().getClass());
        assertEquals("2人", host.text("peopleTv"));
    }

    @Test
    public void aHouseholdsSummaryMembersHelperAndLog() {
        archiveAs("13800138000", "123456");
        host.click("王大山");
        assertEquals("3人", host.text("peopleTv"));
        assertEquals("未脱贫", host.text("psTv"));
        host.click("l4");
        assertEquals(PeopleDetailActivity.class, host.top().getClass());
        assertEquals("湖南省郴州市北湖区华塘镇石面坦村", host.text("gpsTv"));
        // The private map position is read by reflection; its latitude must be 25.74 within 1e-6.
        LatLng at = ReflectionHelpers.getField(host.top(), "currentlatLng");
        assertEquals("the town's place, from the geocoder", 25.74, at.latitude, 1e-6);
        host.back();
        host.click("l5");
        // Ages are the current year minus the birth year, so the head born in 1965 shows year−1965
        // and the child born in 2005 shows year−2005.
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
        assertEquals("born 1965", "" + (year - 1965), host.text("" + (year - 1965)));
        host.click("王小明");
        assertEquals(FamilyDetailActivity.class, host.top().getClass());
        assertEquals("age from the ID number, born 2005", "" + (year - 2005), host.text("ageTv"));
        assertEquals("初中", host.text("zaixiaoTv"));
        host.back();
        host.back();
        // The helper shown is 张三, and the help log opens a record's details.
        host.click("l7");
        assertEquals(HelperActivity.class, host.top().getClass());
        assertEquals("张三", host.text("name"));
        host.back();
        host.click("l8");
        assertEquals(HelpRecordActivity.class, host.top().getClass());
        host.click("走访王大山家");
        assertEquals(JiShiDetailActivity.class, host.top().getClass());
    }

    @Test
    public void aHouseholdWithoutHelpLogSaysSo() {
        archiveAs("13800138000", "123456");
        // This household has no help records, so a toast says so and InfoDetail stays on top.
        host.click("赵铁柱");
        host.click("l8");
        assertEquals("暂无帮扶记录", host.latestToast());
        assertEquals(InfoDetail.class, host.top().getClass());
    }
}
