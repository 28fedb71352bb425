package prilevan.rucheng.com.prilevan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import prilevan.rucheng.com.prilevan.host.Host;
import prilevan.rucheng.com.prilevan.ui.search.DepartMentActivty;
import prilevan.rucheng.com.prilevan.ui.search.GongGe3Activity;
import prilevan.rucheng.com.prilevan.ui.search.GongGe4Activity;
import prilevan.rucheng.com.prilevan.ui.search.GongGe5ExActivity;
import prilevan.rucheng.com.prilevan.ui.search.GongGe6Activity;
import prilevan.rucheng.com.prilevan.ui.search.GongGe7Activity;
import prilevan.rucheng.com.prilevan.ui.search.GongGe8Activity;
import prilevan.rucheng.com.prilevan.ui.search.OpenProjectActivity;
import prilevan.rucheng.com.prilevan.ui.search.TousuActivity;
import prilevan.rucheng.com.prilevan.ui.search.ZhengCeActivity;
import prilevan.rucheng.com.prilevan.ui.tab.About_web;
import prilevan.rucheng.com.prilevan.ui.tab.Login;
import prilevan.rucheng.com.prilevan.ui.tab.MainActivity;

/**
 * J20 to J27: ten projects, infrastructure, supervision and complaints, statistics, contacts,
 * the password change.
 */
@RunWith(RobolectricTestRunner.class)
public class SupervisionTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final Host host = new Host(true);

    @Before
    public void logIn() {
        // logIn returns the activity it ends on, so asserting MainActivity stops each test early
        // if the login failed.
        assertEquals(MainActivity.class, host.logIn("13800138000", "123456").getClass());
        // The workbench tab holds the tiles the tests click by label.
        host.click("tabRl3");
    }

    @Test
    public void tenProjectsLeadToInfrastructurePages() {
        host.click("十大工程");
        assertEquals(GongGe4Activity.class, host.top().getClass());
        host.click("基础设施");
        assertEquals(GongGe5ExActivity.class, host.top().getClass());
        host.click("安全饮水工程");
        // The infrastructure item opens in the shared web screen, titled after the item and
        // loading that item's page.
        assertEquals(About_web.class, host.top().getClass());
        assertEquals("安全饮水工程", host.text("titleTv"));
        assertEquals("http://portal.example/infrastructure/2",
                ((android.webkit.WebView) host.find("webView")).getUrl());
    }

    @Test
    public void supervisionTilesPoliciesAndProjects() {
        host.click("互联网监督");
        assertEquals(GongGe8Activity.class, host.top().getClass());
        host.click("政策发布");
        assertEquals(ZhengCeActivity.class, host.top().getClass());
        // The policy grid lists twelve entries from the store.
        assertEquals(12, ((android.widget.GridView) host.find("gv_data")).getCount());
        host.back();
        host.click("项目公示");
        assertEquals(OpenProjectActivity.class, host.top().getClass());
    }

    @Test
    public void aComplaintChecksItsFieldsInOrderAndIsKept() {
        host.click("互联网监督");
        host.click("我要投诉");
        assertEquals(TousuActivity.class, host.top().getClass());
        // On an empty form the phone number is reported first; each later send names the next
        // missing field, so the checks run phone, subject, content, then department.
        host.click("sendBtn");
        assertEquals("请输入电话号码", host.latestToast());
        host.type("telEdt", "13800138000");
        host.click("sendBtn");
        assertEquals("请输入主题", host.latestToast());
        host.type("mainSayEdt", "道路损坏");
        host.click("sendBtn");
        assertEquals("请输入内容", host.latestToast());
        host.type("contentEdt", "村口道路塌陷，请尽快维修。");
        host.click("sendBtn");
        assertEquals("请选择部门", host.latestToast());
        host.click("departmentLy");
        assertEquals(DepartMentActivty.class, host.top().getClass());
        // Picking a department returns to the complaint form with the choice kept.
        host.click("交通局");
        assertEquals(TousuActivity.class, host.top().getClass());
        // The name field starts with the logged-in user's name and can be overwritten.
        assertEquals("the logged-in user's name to start with", "张三", host.text("nameEdt"));
        host.type("nameEdt", "张三丰");
        host.click("sendBtn");
        assertEquals("提交成功", host.latestToast());
        JSONObject c = (JSONObject) host.server.store.list("complaints").get(0);
        // The chosen department is sent as its id, 6 for 交通局 in this store.
        assertEquals("6", c.getString("govid"));
        assertEquals("the typed name", "张三丰", c.getString("name"));
    }

    @Test
    public void statisticsPagesComeFromTheHouseholds() {
        host.click("数据统计");
        assertEquals(GongGe7Activity.class, host.top().getClass());
        host.click("item_ly3");
        assertEquals(About_web.class, host.top().getClass());
        // The statistics tile opens the web screen on a path ending in /home/count/listc.
        assertTrue(((android.webkit.WebView) host.find("webView")).getUrl().endsWith("/home/count/listc"));
    }

    @Test
    public void regionCountsAndContactsAreComputed() {
        // Started directly; rows counts the list's rows.
        host.start(new Intent(app, GongGe3Activity.class));
        assertEquals(3, host.rows("special_listview"));
        host.start(new Intent(app, GongGe6Activity.class));
        ExpandableListView contacts = (ExpandableListView) host.find("expandablelistview");
        // Contacts are grouped by department, giving two groups.
        assertEquals("扶贫办 and 民政局", 2, contacts.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void changeThePasswordThenLogInWithIt() {
        host.click("tabRl4");
        host.click("changePswLy");
        // With every field empty, the old password is reported first.
        host.click("fabuBtn");
        assertEquals("请输入原始密码", host.latestToast());
        host.type("oldPswEdt", "000000");
        host.type("pswEdt", "abcdef");
        host.type("pswEdt2", "abcdeg");
        host.click("fabuBtn");
        // The mismatch is caught before the old password is checked; the next send passes that
        // check and is then refused by the server.
        assertEquals("两次密码不一致", host.latestToast());
        host.type("pswEdt2", "abcdef");
        host.click("fabuBtn");
        assertEquals("原密码错误", host.latestToast());
        host.type("oldPswEdt", "123456");
        host.click("fabuBtn");
        // The change succeeds only with the right old password.
        assertEquals("修改成功", host.latestToast());
        // Logging in with the new password shows the server stored it.
        host.start(new Intent(app, Login.class));
        host.type("accountTv", "13800138000");
        host.type("pswTv", "abcdef");
        host.click("activity_login_success");
        assertEquals(MainActivity.class, host.top().getClass());
    }
}
