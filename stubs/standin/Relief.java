package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The poverty-relief API (/api/*): the reference data the app shows, from the seed.
 */
class Relief {
    static final int PAGE = 10;

    static void register(StandInServer s) {
        Store st = s.store;
        // The twelve code tables of the pre-login.
        s.route("/api/basic", r -> Res.ok("1", "ok", st.data.getJSONObject("basic")));
        // The banner (the news marked so) and the news list.
        s.route("/api/home", r -> {
            JSONArray banner = new JSONArray();
            JSONArray news = new JSONArray();
            for (Object o : st.list("news")) {
                JSONObject n = (JSONObject) o;
                (n.getBooleanValue("banner") ? banner : news).add(StandInServer.obj("id", n.get("id"),
                        "news_title", n.get("title"), "news_desc", n.get("desc"), "news_time", n.get("time"),
                        "news_img", n.get("img"), "left", 0, "total", 0));
            }
            return Res.ok("1", "ok", StandInServer.obj("banner", banner, "news", news));
        });
        // One news item, its HTML in Base64.
        s.route("/api/news", r -> {
            JSONObject n = st.find("news", "id", r.get("id"));
            if (n == null) {
                return Res.ok("0", "没有这条新闻", null);
            }
            return Res.ok("1", "ok", StandInServer.obj("news_title", n.get("title"), "news_desc", n.get("desc"),
                    "news_time", n.get("time"), "news_from", n.get("from"), "news_img", n.get("img"),
                    "news_content", base64(n.getString("content"))));
        });
        // A page of the policies.
        s.route("/api/policylist", r -> {
            JSONArray out = new JSONArray();
            for (Object o : page(st.list("policies"), r.getInt("page", 1))) {
                JSONObject p = (JSONObject) o;
                out.add(StandInServer.obj("id", p.get("id"), "title", p.get("title"), "from", p.get("from"),
                        "time", p.get("time"), "type", 0));
            }
            return Res.ok("1", "ok", out);
        });
        // One policy, its HTML in Base64.
        s.route("/api/policyinfo", r -> {
            JSONObject p = st.find("policies", "id", r.get("id"));
            if (p == null) {
                return Res.ok("0", "没有这条政策", null);
            }
            return Res.ok("1", "ok", StandInServer.obj("title", p.get("title"), "desc", p.get("desc"),
                    "time", p.get("time"), "from", p.get("from"), "img", p.get("img"), "file", "",
                    "content", base64(p.getString("content"))));
        });
        // The whole region tree; the app picks the children it wants.
        s.route("/api/city", r -> Res.ok("1", "ok", st.list("regions")));
        // A region's profile and its leaders, the county leader who looks after it first.
        s.route("/api/cityinfo", r -> {
            JSONObject info = (JSONObject) st.data.getJSONObject("regioninfo").get(r.get("id"));
            if (info == null) {
                info = StandInServer.obj("content", "", "leaders", new JSONArray());
            }
            JSONObject city = new JSONObject(info);
            JSONArray leaders = (JSONArray) city.remove("leaders");
            JSONObject xlead = (JSONObject) city.remove("xlead");
            return Res.ok("1", "ok", StandInServer.obj("info", city, "lead", leaders, "xlead", xlead));
        });
    }

    static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Page n, from 1, of PAGE items.
     */
    static JSONArray page(JSONArray all, int n) {
        JSONArray out = new JSONArray();
        for (int i = Math.max(0, (n - 1) * PAGE); i < all.size() && i < n * PAGE; i++) {
            out.add(all.get(i));
        }
        return out;
    }
}
