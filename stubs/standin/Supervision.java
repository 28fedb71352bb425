package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Infrastructure items and their pages, the statistics computed from the households, the
 * contacts computed from the users, the hotline, complaints and the password change.
 */
class Supervision {
    private final Store st;

    Supervision(StandInServer s) {
        st = s.store;
        Accounts accounts = s.accounts;
        // The infrastructure items; each url is a page served below.
        s.route("/api/jcscxmlist", r -> {
            JSONArray out = new JSONArray();
            for (Object o : st.list("infrastructure")) {
                JSONObject i = (JSONObject) o;
                out.add(StandInServer.obj("id", i.get("id"), "name", i.get("name"), "title", i.get("name"),
                        "icon", i.get("icon"), "url", "http://portal.example/infrastructure/" + i.get("id"), "type", 0));
            }
            return Res.ok("1", "ok", out);
        });
        for (Object o : st.list("infrastructure")) {
            JSONObject i = (JSONObject) o;
            s.route("portal.example", "/infrastructure/" + i.get("id"), r -> Res.html(page(i.getString("name"), "<p>" + i.getString("content") + "</p>")));
        }
        // A camera's recorded segments, those that overlap start to end when both are given.
        s.route("console.topvdn.com", "/API/cameras/*", r -> {
            String[] p = r.path.split("/");
            JSONObject camera = st.find("cameras", "cid", p[3]);
            if (camera == null || r.get("user_token") == null || r.get("access_token") == null) {
                return Res.error(camera == null ? 404 : 401, "NO_CAMERA", "摄像头没有注册或令牌不对");
            }
            long from = Long.parseLong(r.params.getOrDefault("start", "0"));
            long to = Long.parseLong(r.params.getOrDefault("end", String.valueOf(Long.MAX_VALUE)));
            JSONArray out = new JSONArray();
            for (Object o : camera.getJSONArray("videos")) {
                JSONObject v = (JSONObject) o;
                if (v.getLongValue("to") >= from && v.getLongValue("from") <= to) {
                    out.add(v);
                }
            }
            return Res.json(StandInServer.obj("videos", out));
        });
        // Per county: households, people, still poor and out of poverty.
        s.route("/api/count", r -> {
            JSONArray out = new JSONArray();
            for (Object o : st.list("regions")) {
                JSONObject region = (JSONObject) o;
                if ("4".equals(region.get("parent_id"))) {
                    int[] c = count(region.getString("id"));
                    out.add(StandInServer.obj("id", region.get("id"), "name", region.get("name"), "type", 0,
                            "year", st.data.getString("year"), "total", "" + c[0], "family", "" + c[1],
                            "ispoor", "" + c[2], "notpoor", "" + (c[0] - c[2])));
                }
            }
            return Res.ok("1", "ok", out);
        });
        // The four statistics pages, computed from the households.
        s.route("portal.example", "/home/count/lista", r -> table("贫困人口分布", "region"));
        s.route("portal.example", "/home/count/listb", r -> table("贫困户属性", "poortype"));
        s.route("portal.example", "/home/count/listc", r -> table("致贫原因", "poorreason"));
        s.route("portal.example", "/home/count/listd", r -> table("贫困户状态", "poorstate"));
        // The users who have a department, grouped by it.
        s.route("/api/books", r -> {
            Map<String, JSONArray> groups = new LinkedHashMap<>();
            for (Object o : st.list("users")) {
                JSONObject u = (JSONObject) o;
                String g = u.getString("government");
                if (g != null && !g.isEmpty()) {
                    groups.computeIfAbsent(g, k -> new JSONArray()).add(StandInServer.obj("id", u.get("id"),
                            "name", u.get("name"), "icon", u.get("icon"), "sex", u.get("sex"), "tel", u.get("tel"),
                            "government", g, "govtitle", u.get("govtitle")));
                }
            }
            return Res.ok("1", "ok", groups);
        });
        // The complaints hotline.
        s.route("/api/appinfo", r -> Res.ok("1", "ok", StandInServer.obj("tel", st.data.getString("hotline"))));
        // A complaint, kept.
        s.route("/api/submsg", r -> {
            JSONObject u = accounts.user(r.get("token"));
            if (u == null) {
                return Workbench.lost(null);
            }
            for (String f : new String[]{"tel", "govid", "type", "title", "msg"}) {
                if (r.get(f) == null || r.get(f).trim().isEmpty()) {
                    return Res.ok("0", "请填写完整", null);
                }
            }
            st.list("complaints").add(StandInServer.obj("user", u.get("id"), "name", r.get("name"), "tel", r.get("tel"),
                    "govid", r.get("govid"), "type", r.get("type"), "title", r.get("title"), "msg", r.get("msg"),
                    "time", Workbench.now()));
            return Res.ok("1", "提交成功", null);
        });
        // A new password, given the old one.
        s.route("/user/upmypsw", r -> {
            JSONObject u = accounts.user(r.get("token"));
            if (u == null) {
                return Workbench.lost(null);
            }
            if (!Accounts.passwordMatches(u, r.get("oldpsw"))) {
                return Res.ok("0", "原密码错误", null);
            }
            if (r.get("newpsw") == null || r.get("newpsw").isEmpty()) {
                return Res.ok("0", "请输入新密码", null);
            }
            u.put("password_md5", Accounts.md5(r.get("newpsw")));
            return Res.ok("1", "修改成功", null);
        });
    }

    /**
     * Households, people and the households still poor, under a region.
     */
    private int[] count(String region) {
        int[] c = new int[3];
        for (Object o : st.list("households")) {
            JSONObject h = (JSONObject) o;
            if (region.equals(h.get("xian")) || region.equals(h.get("zhen")) || region.equals(h.get("cun"))) {
                c[0]++;
                c[1] += h.getJSONArray("members").size();
                if (!"2".equals(h.get("poorstate"))) {
                    c[2]++;
                }
            }
        }
        return c;
    }

    /**
     * Households counted by a code (or by county), with the names from the code tables.
     */
    private Res table(String title, String by) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Object o : st.list("households")) {
            JSONObject h = (JSONObject) o;
            String key = "region".equals(by) ? name("regions", h.getString("xian"))
                    : name(by, h.getString(by));
            counts.merge(key, 1, Integer::sum);
        }
        StringBuilder rows = new StringBuilder("<table border=\"1\"><tr><th>类别</th><th>户数</th></tr>");
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            rows.append("<tr><td>").append(e.getKey()).append("</td><td>").append(e.getValue()).append("</td></tr>");
        }
        return Res.html(page(title, rows.append("</table>").toString()));
    }

    private String name(String list, String code) {
        JSONArray items = "regions".equals(list) ? st.list("regions") : st.data.getJSONObject("basic").getJSONArray(list);
        for (Object o : items) {
            JSONObject item = (JSONObject) o;
            if (String.valueOf(code).equals(item.getString("id"))) {
                return item.getString("name");
            }
        }
        return String.valueOf(code);
    }

    static String page(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }
}
