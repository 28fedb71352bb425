package standin;

import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Accounts and sessions: passwords kept as MD5, tokens that expire after the data file's
 * session_minutes.
 */
public class Accounts {
    static final String LOST = "登录已经失效";
    private final Store st;
    /**
     * token → [user id, expiry in ms].
     */
    final Map<String, Object[]> tokens = new ConcurrentHashMap<>();

    Accounts(StandInServer s) {
        st = s.store;
        for (Object o : st.list("users")) {
            JSONObject u = (JSONObject) o;
            if (u.containsKey("password")) {
                u.put("password_md5", md5((String) u.remove("password")));
            }
        }
        // A1: phone and plain password.
        s.route("/login/login", r -> {
            JSONObject u = st.find("users", "tel", r.get("tel"));
            if (u == null || !passwordMatches(u, r.get("password"))) {
                return Res.error(401, "LOGIN_FAILED", "手机号或密码错误");
            }
            return Res.ok("1", "登录成功", session(u));
        });
    }

    static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The app sends the plain password to some calls and its MD5 to others.
     */
    static boolean passwordMatches(JSONObject u, String given) {
        String stored = u.getString("password_md5");
        return given != null && (stored.equals(md5(given)) || stored.equalsIgnoreCase(given));
    }

    /**
     * A new token for the user, and the user as the app stores it.
     */
    JSONObject session(JSONObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, new Object[]{u.getString("id"), System.currentTimeMillis() + st.data.getIntValue("session_minutes") * 60000L});
        u.put("lasttime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        JSONObject d = StandInServer.obj("id", u.get("id"), "name", u.get("name"), "sex", u.get("sex"),
                "isadmin", u.get("isadmin"), "token", token, "tel", u.get("tel"), "icon", u.get("icon"),
                "skill", u.get("skill"), "cardid", u.get("cardid"), "iszcdy", u.get("iszcdy"), "xl", u.get("xl"),
                "city", u.get("city"), "government", u.get("government"), "govtitle", u.get("govtitle"),
                "zzmm", u.get("zzmm"), "lasttime", u.get("lasttime"));
        return d;
    }

    /**
     * The user of a token that has not expired, or null.
     */
    JSONObject user(String token) {
        Object[] t = token == null ? null : tokens.get(token);
        if (t == null || (Long) t[1] < System.currentTimeMillis()) {
            return null;
        }
        return st.find("users", "id", t[0]);
    }

    /**
     * Makes every token of the user expire now, as time would.
     */
    public void expire(String token) {
        Object[] t = tokens.get(token);
        if (t != null) {
            t[1] = 0L;
        }
    }
}
