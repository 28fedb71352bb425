/*
 * Checks the app's two preference stores and its string and MD5 helpers under Robolectric, using
 * the application context. PreferencesUtil instances share one store that clear() empties, so a
 * flag written through one instance is read through another. NoPreferencesUtil holds the pre-login
 * lookup names and its own copy of the raw reply, and that copy outlives PreferencesUtil.clear().
 * The last test only requires that a parsed gift reply serializes without an exception.
 */
package prilevan.rucheng.com.prilevan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import prilevan.rucheng.com.prilevan.bean.Gift_Game.Hot_gift;
import prilevan.rucheng.com.prilevan.ui.search.PreLogin;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void loginFlagIsSharedByEveryInstanceAndClearedAtLogout() {
        // The flag is written through a throwaway instance and read through a new one, so it must
        // live in stored preferences and not in instance fields.
        new PreferencesUtil(context).isUserLogined(true);
        PreferencesUtil other = new PreferencesUtil(context);
        assertTrue(other.ifUserIsLogined());
        // The flag is stored under the key "isuserislogined", so a plain getBoolean reads it too.
        assertTrue(other.getBoolean("isuserislogined", false));
        other.clear();
        assertFalse(new PreferencesUtil(context).ifUserIsLogined());
    }

    @Test
    public void predataNamesEachCodeAndSurvivesLogout() {
        String raw = "{\"ok\":\"1\",\"msg\":\"ok\",\"data\":{"
                + "\"government\":[{\"id\":\"7\",\"cid\":\"7\",\"name\":\"扶贫办\"}],"
                + "\"poortype\":[{\"id\":\"2\",\"cid\":\"2\",\"name\":\"低保户\"}],"
                + "\"relation\":[],\"work\":[{\"id\":\"1\",\"cid\":\"1\",\"name\":\"务工\"}]}}";
        NoPreferencesUtil no = new NoPreferencesUtil(context);
        // Each entry is stored as a name under a prefixed code: government id 7 becomes "g_7",
        // poortype 2 becomes "p_2", and work 1 becomes "work_1".
        no.setDateAll(JSON.parseObject(raw, PreLogin.class), raw);
        assertEquals("扶贫办", no.getString("g_7", ""));
        assertEquals("低保户", no.getString("p_2", ""));
        assertEquals("务工", no.getString("work_1", ""));
        // relation is an empty array, so no "rel_" key is written and the default "" comes back.
        assertEquals("", no.getString("rel_1", ""));
        PreferencesUtil app = new PreferencesUtil(context);
        // setDateAll also copies the raw reply into PreferencesUtil under "predata"; clear()
        // removes it there but not from NoPreferencesUtil.
        assertEquals(raw, app.getString("predata", null));
        app.clear();
        assertNull(app.getString("predata", null));
        assertEquals(raw, new NoPreferencesUtil(context).getString("predata", null));
    }

    @Test
    public void checksOfPhonesTextAndPasswords() {
        // Accepted: 11 digits starting with 1. Rejected: 10 digits, a leading 2, or a letter.
        assertTrue(StringUtil.checkPhoneFormate("13800138000"));
        assertFalse(StringUtil.checkPhoneFormate("1380013800"));
        assertFalse(StringUtil.checkPhoneFormate("23800138000"));
        assertFalse(StringUtil.checkPhoneFormate("1380013800a"));
        assertTrue(StringUtil.isEmpty(null));
        // A string of only whitespace counts as empty, just as null does.
        assertTrue(StringUtil.isEmpty("  "));
        assertFalse(StringUtil.isEmpty("a"));
        // The digest is expected as 32 lower-case hex characters.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5Util.getMD5("123456"));
        assertEquals("男", StringUtil.getSexString(context, 1));
        assertEquals("女", StringUtil.getSexString(context, 2));
        // 3 of 8 is 0.375, which getPercentSize is expected to scale to 37.5, and format2 to print
        // with two decimals as "37.50".
        assertEquals("37.50", StringUtil.format2(StringUtil.getPercentSize(3, 8)));
    }

    @Test
    public void aGiftListReplyCanBePassedOnWhole() throws Exception {
        Hot_gift reply = JSON.parseObject("{\"ok\":\"1\",\"data\":{\"banner\":[{\"id\":\"101\"}]}}", Hot_gift.class);
        java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(new java.io.ByteArrayOutputStream());
        // Passes only if the reply and everything it holds, including the nested banner list, can
        // be serialized; a NotSerializableException fails the test.
        out.writeObject(reply);
    }
}
