package standin;

import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Random;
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
    /**
     * The captcha chain: image text by aui, SMS code by phone, phone by security code.
     */
    public final Map<String, String> captchas = new ConcurrentHashMap<>();
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    final Map<String, String> securityCodes = new ConcurrentHashMap<>();
    private final Random random = new Random();

    Accounts(StandInServer s) {
        st = s.store;
        for (Object o : st.list("users")) {
            JSONObject u = (JSONObject) o;
            if (u.containsKey("password")) {
                u.put("password_md5", md5((String) u.remove("password")));
            }
        }
        // Phone and plain password.
        s.route("/login/login", r -> {
            JSONObject u = st.find("users", "tel", r.get("tel"));
            if (u == null || !passwordMatches(u, r.get("password"))) {
                return Res.error(401, "LOGIN_FAILED", "手机号或密码错误");
            }
            return Res.ok("1", "登录成功", session(u));
        });
        // The image of a new captcha text, on the captcha host.
        s.route("api.game.example", "/user/captcha", r -> {
            String text = code("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 4);
            captchas.put(String.valueOf(r.get("aui")), text);
            return Res.png(StandInServer.picture(new java.awt.Color(0xE3F2FD), text, 120, 48));
        });
        // The image text checked, an SMS code sent (here: written to the log).
        s.route("/user/mobile/captcha", r -> {
            String text = r.get("aui") == null ? null : captchas.get(r.get("aui"));
            if (text == null || !text.equalsIgnoreCase(r.get("captcha"))) {
                return Res.error(400, "CAPTCHA_ERROR", "图形验证码错误");
            }
            String mobile = r.get("mobile");
            if (mobile == null || !mobile.matches("1[3-9]\\d{9}")) {
                return Res.error(400, "MOBILE_ERROR", "手机号格式不正确");
            }
            captchas.remove(r.get("aui"));
            String sms = code("0123456789", 6);
            smsCodes.put(mobile, sms);
            System.out.println("[stand-in SMS] to " + mobile + ": 验证码 " + sms);
            return Res.json(StandInServer.obj("success", true));
        });
        // The SMS code checked, a one-time security code issued.
        s.route("/user/mobile/captcha/check", r -> {
            String mobile = r.get("mobile");
            if (mobile == null || r.get("captcha") == null || !r.get("captcha").equals(smsCodes.get(mobile))) {
                return Res.error(400, "SMS_CODE_ERROR", "短信验证码错误");
            }
            smsCodes.remove(mobile);
            String security = UUID.randomUUID().toString().replace("-", "");
            securityCodes.put(security, mobile);
            return Res.json(StandInServer.obj("security_code", security));
        });
        // A new account for the phone the security code was issued to.
        s.route("/user/account/register", r -> {
            String mobile = r.get("mobile");
            if (mobile == null || !mobile.equals(securityCodes.get(r.get("captcha")))) {
                return Res.error(400, "SECURITY_CODE_ERROR", "验证已失效，请重新获取验证码");
            }
            if (st.find("users", "tel", mobile) != null) {
                return Res.error(400, "MOBILE_EXISTS", "该手机号已注册");
            }
            if (r.get("password") == null || r.get("nick") == null) {
                return Res.error(400, "PARAM_ERROR", "请填写昵称和密码");
            }
            securityCodes.remove(r.get("captcha"));
            JSONObject u = newUser(r.get("nick"));
            u.put("tel", mobile);
            u.put("password_md5", r.get("password").toLowerCase());
            return Res.ok("1", "注册成功", session(u));
        });
        // The password of the phone the security code was issued to.
        s.route("/user/account/password/reset", r -> {
            String mobile = r.get("mobile");
            JSONObject u = st.find("users", "tel", mobile);
            if (u == null || !mobile.equals(securityCodes.get(r.get("captcha"))) || r.get("password") == null) {
                return Res.error(400, "SECURITY_CODE_ERROR", "验证已失效，请重新获取验证码");
            }
            securityCodes.remove(r.get("captcha"));
            u.put("password_md5", r.get("password").toLowerCase());
            return Res.json(StandInServer.obj("success", true));
        });
        // A third-party account, made on its first sign-in.
        s.route("/user/account/openapi", r -> {
            String oauth = r.get("oauth");
            String token = r.get("access_token");
            if (oauth == null || token == null) {
                return Res.error(400, "OAUTH_ERROR", "授权失败");
            }
            JSONObject u = st.find("users", "oauth", oauth + ":" + token);
            if (u == null) {
                u = newUser(oauth + "用户");
                u.put("oauth", oauth + ":" + token);
            }
            return Res.ok("1", "登录成功", session(u));
        });
        // The session ends.
        s.route("/user/account/logout", r -> {
            if (user(r.get("session_id")) == null) {
                return invalid();
            }
            tokens.remove(r.get("session_id"));
            return Res.json(StandInServer.obj("success", true));
        });
    }

    static Res invalid() {
        return Res.error(401, "INVALID_USER", "用户未登录或登录已过期");
    }

    private String code(String alphabet, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        return sb.toString();
    }

    /**
     * A new account, with the next id and no codes: an ordinary user of the portal.
     */
    private synchronized JSONObject newUser(String name) {
        int id = 0;
        for (Object o : st.list("users")) {
            id = Math.max(id, ((JSONObject) o).getIntValue("id"));
        }
        JSONObject u = StandInServer.obj("id", String.valueOf(id + 1), "name", name, "sex", "1", "isadmin", "0",
                "icon", "", "government", "", "govtitle", "");
        st.list("users").add(u);
        return u;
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
        return userData(u, token);
    }

    /**
     * The user as the app reads it, with the token it holds.
     */
    JSONObject userData(JSONObject u, String token) {
        return StandInServer.obj("id", u.get("id"), "name", u.get("name"), "sex", u.get("sex"),
                "isadmin", u.get("isadmin"), "token", token, "tel", u.get("tel"), "icon", u.get("icon"),
                "skill", u.get("skill"), "cardid", u.get("cardid"), "iszcdy", u.get("iszcdy"), "xl", u.get("xl"),
                "city", u.get("city"), "government", u.get("government"), "govtitle", u.get("govtitle"),
                "zzmm", u.get("zzmm"), "lasttime", u.get("lasttime"));
    }

    /**
     * The user of a token that has not expired, or null.
     */
    public JSONObject user(String token) {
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
