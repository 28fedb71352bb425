package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * The workbench's records: visits (help records) and sign-ins, per user, and the households a
 * user helps.
 */
class Workbench {
    private final Store st;
    private final Accounts accounts;

    Workbench(StandInServer s) {
        st = s.store;
        accounts = s.accounts;
        // Everyone's visits, newest first, a page at a time.
        s.route("/api/visitlist", r -> Res.ok("1", "ok", rows(visits(null), r.getInt("page", 1))));
        // One visit, as anyone reads it.
        s.route("/api/visitinfo", r -> visitInfo(r.get("id")));
        // My visits; the app always asks for page "0", which is the first.
        s.route("/user/myvisit", r -> {
            JSONObject u = accounts.user(r.get("token"));
            return u == null ? lost(new JSONArray()) : Res.ok("1", "ok", rows(visits(u.getString("id")), Math.max(1, r.getInt("page", 1))));
        });
        // One of my visits.
        s.route("/user/visitinfo", r -> accounts.user(r.get("token")) == null ? lost(null) : visitInfo(r.get("id")));
        // The households I help, to pick one for a new visit.
        s.route("/user/helplist", r -> {
            JSONObject u = accounts.user(r.get("token"));
            if (u == null) {
                return lost(new JSONArray());
            }
            JSONArray out = new JSONArray();
            for (Object o : st.list("households")) {
                JSONObject h = (JSONObject) o;
                if (u.getString("id").equals(h.getString("helper"))) {
                    JSONArray mine = visitsOf(h.getString("hid"));
                    out.add(StandInServer.obj("id", h.get("hid"), "name", head(h).get("name"),
                            "date", mine.isEmpty() ? "" : ((JSONObject) mine.get(0)).get("addtime"), "type", 0));
                }
            }
            return Res.ok("1", "ok", out);
        });
        // A new visit, its photos kept to be served.
        s.route("/user/subvisit", r -> {
            JSONObject u = accounts.user(r.get("token"));
            if (u == null) {
                return lost(null);
            }
            if (Households.find(st, r.get("id")) == null || r.get("title") == null || r.get("msg") == null) {
                return Res.ok("0", "请填写帮扶对象、标题和内容", null);
            }
            String id = String.valueOf(st.list("visits").size() + 1);
            JSONArray images = new JSONArray();
            for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
                String path = "/uploads/visit" + id + "_" + f.getKey() + ".jpg";
                st.uploads.put(path, f.getValue());
                images.add(path);
            }
            st.list("visits").add(StandInServer.obj("id", id, "user", u.get("id"), "hid", r.get("id"),
                    "title", r.get("title"), "msg", r.get("msg"),
                    "addtime", r.get("addtime") != null ? r.get("addtime") : now(), "images", images,
                    "adr", r.get("adr"), "lat", r.get("lat"), "lng", r.get("lng")));
            return Res.ok("1", "提交成功", null);
        });
        // A sign-in where the user stands.
        s.route("/user/subsign", r -> {
            JSONObject u = accounts.user(r.get("token"));
            if (u == null) {
                return lost(null);
            }
            st.list("signins").add(StandInServer.obj("id", String.valueOf(st.list("signins").size() + 1),
                    "user", u.get("id"), "lat", r.get("lat"), "lng", r.get("lng"),
                    "address", r.get("adr") == null ? "" : r.get("adr"), "time", now(), "type", 0));
            return Res.ok("1", "签到成功", null);
        });
        // My sign-ins: how many, the last time, newest first.
        s.route("/user/mysign", r -> {
            JSONObject u = accounts.user(r.get("token"));
            if (u == null) {
                return lost(null);
            }
            JSONArray logs = new JSONArray();
            for (Object o : st.list("signins")) {
                JSONObject sign = (JSONObject) o;
                if (u.getString("id").equals(sign.getString("user"))) {
                    logs.add(0, sign);
                }
            }
            return Res.ok("1", "ok", StandInServer.obj("times", String.valueOf(logs.size()),
                    "lasttime", logs.isEmpty() ? "" : ((JSONObject) logs.get(0)).get("time"), "logs", logs));
        });
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * The answer to a token that is unknown or has expired.
     */
    static Res lost(Object data) {
        return Res.ok("0", Accounts.LOST, data);
    }

    /**
     * The visits, of one user or of all, newest first.
     */
    private JSONArray visits(String user) {
        JSONArray out = new JSONArray();
        for (Object o : st.list("visits")) {
            JSONObject v = (JSONObject) o;
            if (user == null || user.equals(v.getString("user"))) {
                out.add(0, v);
            }
        }
        return out;
    }

    JSONArray visitsOf(String hid) {
        JSONArray out = new JSONArray();
        for (Object o : visits(null)) {
            if (hid.equals(((JSONObject) o).getString("hid"))) {
                out.add(o);
            }
        }
        return out;
    }

    /**
     * A page of visits as list rows.
     */
    JSONArray rows(JSONArray visits, int page) {
        JSONArray out = new JSONArray();
        for (Object o : Relief.page(visits, page)) {
            out.add(row((JSONObject) o));
        }
        return out;
    }

    JSONObject row(JSONObject v) {
        JSONObject author = st.find("users", "id", v.get("user"));
        JSONObject h = Households.find(st, v.getString("hid"));
        return StandInServer.obj("type", 0, "id", v.get("id"), "time", v.get("addtime"), "title", v.get("title"),
                "publicName", author == null ? "" : author.get("name"), "name", h == null ? "" : head(h).get("name"),
                "hid", v.get("hid"), "xian", h == null ? "" : h.get("xian"), "zhen", h == null ? "" : h.get("zhen"),
                "cun", h == null ? "" : h.get("cun"), "poortype", h == null ? "" : h.get("poortype"),
                "poorreason", h == null ? "" : h.get("poorreason"));
    }

    private Res visitInfo(String id) {
        JSONObject v = st.find("visits", "id", id);
        if (v == null) {
            return Res.ok("0", "没有这条纪实", null);
        }
        JSONObject author = st.find("users", "id", v.get("user"));
        JSONObject h = Households.find(st, v.getString("hid"));
        JSONObject head = head(h);
        JSONObject helpuser = StandInServer.obj("id", head.get("id"), "hid", h.get("hid"), "name", head.get("name"),
                "sex", head.get("sex"), "tel", head.get("tel"), "icon", head.get("icon"), "xian", h.get("xian"),
                "zhen", h.get("zhen"), "cun", h.get("cun"), "poortype", h.get("poortype"),
                "times", String.valueOf(visitsOf(h.getString("hid")).size()), "date", v.get("addtime"), "lasttime", v.get("addtime"));
        return Res.ok("1", "ok", StandInServer.obj("id", v.get("id"), "username", author.get("name"),
                "title", v.get("title"), "time", v.get("addtime"), "images", v.get("images"),
                "content", Relief.base64(v.getString("msg")), "helpuser", helpuser, "icon", author.get("icon"),
                "government", author.get("government"), "govtitle", author.get("govtitle"), "sex", author.get("sex")));
    }

    /**
     * The head of a household: its first member's basic data.
     */
    static JSONObject head(JSONObject household) {
        return household.getJSONArray("members").getJSONObject(0).getJSONObject("basic");
    }
}
