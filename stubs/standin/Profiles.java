/*
 * Reads and updates the signed-in user's profile fields in the store, keeps uploaded avatars in
 * the store's uploads, and serves the client version and about page from store data.
 */
package standin;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * The game portal's profile of an account: name, sex, birthday, identity and avatar; the
 * current client version; the about page.
 */
class Profiles {

    Profiles(StandInServer s) {
        Store st = s.store;
        Accounts accounts = s.accounts;
        // A profile, its icon as a whole URL.
        s.route("/user/profile/*", r -> {
            JSONObject u = accounts.user(r.get("session_id"));
            if (u == null) {
                return Accounts.invalid();
            }
            JSONObject d = accounts.userData(u, r.get("session_id"));
            d.put("icon", u.getString("icon") == null || u.getString("icon").isEmpty() ? "" : "http://images.example" + u.getString("icon"));
            d.put("birthday", u.get("birthday"));
            return Res.ok("1", "ok", d);
        });
        // Name, sex and birthday.
        s.route("/user/profile", r -> {
            JSONObject u = accounts.user(r.get("session_id"));
            if (u == null) {
                return Accounts.invalid();
            }
            for (String[] f : new String[][]{{"nick", "name"}, {"sex", "sex"}, {"birthday", "birthday"}, {"city", "city"}}) {
                if (r.get(f[0]) != null) {
                    u.put(f[1], r.get(f[0]));
                }
            }
            return Res.json(StandInServer.obj("success", true));
        });
        // B3 and B4: the identity.
        s.route("/user/profile/identity", r -> {
            JSONObject u = accounts.user(r.get("session_id"));
            if (u == null) {
                return Accounts.invalid();
            }
            if ("POST".equals(r.method)) {
                String idNo = r.get("id_no");
                if (idNo != null && (idNo.length() < 15 || idNo.length() > 18)) {
                    return Res.error(400, "ID_NO_ERROR", "身份证号应为15到18位");
                }
                if (r.get("real_name") != null) {
                    u.put("real_name", r.get("real_name"));
                }
                if (idNo != null) {
                    u.put("id_no", idNo);
                }
                return Res.json(StandInServer.obj("success", true));
            }
            return Res.json(StandInServer.obj("real_name", u.get("real_name"), "id_no", u.get("id_no")));
        });
        // B5 and B6: a new avatar, kept and served.
        StandInServer.Handler avatar = r -> {
            JSONObject u = accounts.user(r.get("session_id") != null ? r.get("session_id") : r.get("token"));
            if (u == null) {
                return Accounts.invalid();
            }
            byte[] file = null;
            for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
                file = f.getValue();
            }
            if (file == null) {
                return Res.error(400, "NO_FILE", "请选择图片");
            }
            String path = "/uploads/avatar" + u.get("id") + "_" + System.currentTimeMillis() + ".jpg";
            st.uploads.put(path, file);
            u.put("icon", path);
            return Res.ok("1", "ok", StandInServer.obj("icon", "http://images.example" + path));
        };
        s.route("/user/profile/avatar", avatar);
        s.route("/user/upmyicon", avatar);
        // The current client version.
        s.route("/client/version/android", r -> Res.json(StandInServer.obj("version", st.data.getString("app_version"),
                "download_url", st.data.getString("download_url"), "platform", "android", "hash", "")));
        // The about page.
        s.route("about.example", "/", r -> Res.html(Supervision.page("关于我们", st.data.getString("about"))));
    }
}
