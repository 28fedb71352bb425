/*
 * Answers archive queries from the store's households, users and regions, checking the token
 * through Accounts and turning households into list rows, and imitates two AMap web-service
 * geocoding calls on restapi.amap.com.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The poor households, their members, codes and helpers: the archive a cadre keeps, and the
 * geocoder that places an address on the map from the regions' locations.
 */
class Households {
    private final Store st;
    private final Accounts accounts;
    private final Workbench workbench;

    Households(StandInServer s, Workbench workbench) {
        st = s.store;
        accounts = s.accounts;
        this.workbench = workbench;
        // The households I help, a page at a time.
        s.route("/user/myhelp", r -> {
            JSONObject u = accounts.user(r.get("token"));
            return u == null ? Workbench.lost(new JSONArray()) : Res.ok("1", "ok", rows(Relief.page(helpedBy(u), r.getInt("page", 1))));
        });
        // The households under a region, at any level.
        s.route("/user/pklist", r -> {
            if (accounts.user(r.get("token")) == null) {
                return Workbench.lost(new JSONArray());
            }
            JSONArray in = new JSONArray();
            for (Object o : st.list("households")) {
                JSONObject h = (JSONObject) o;
                String id = r.get("id");
                if (id != null && (id.equals(h.get("xian")) || id.equals(h.get("zhen")) || id.equals(h.get("cun")))) {
                    in.add(h);
                }
            }
            return Res.ok("1", "ok", rows(Relief.page(in, r.getInt("page", 1))));
        });
        // The households the user sees whose head's name holds the words.
        s.route("/user/search", r -> {
            JSONObject u = accounts.user(r.get("token"));
            if (u == null) {
                return Workbench.lost(new JSONArray());
            }
            String name = r.get("name") == null ? "" : r.get("name").trim();
            JSONArray hits = new JSONArray();
            for (Object o : "2".equals(u.get("isadmin")) ? helpedBy(u) : st.list("households")) {
                JSONObject h = (JSONObject) o;
                if (!name.isEmpty() && Workbench.head(h).getString("name").contains(name)) {
                    hits.add(h);
                }
            }
            return Res.ok("1", "ok", rows(hits));
        });
        // A household: its members, its helper and its help log.
        s.route("/user/family", r -> {
            JSONObject u = accounts.user(r.get("token"));
            JSONObject h = find(st, r.get("hid"));
            if (h == null) {
                return Res.ok("0", "没有这户", null);
            }
            JSONArray members = new JSONArray();
            for (Object o : h.getJSONArray("members")) {
                JSONObject m = (JSONObject) ((JSONObject) o).clone();
                JSONObject basic = (JSONObject) m.getJSONObject("basic").clone();
                basic.put("xian", h.get("xian"));
                basic.put("zhen", h.get("zhen"));
                basic.put("cun", h.get("cun"));
                basic.put("people", String.valueOf(h.getJSONArray("members").size()));
                m.put("basic", basic);
                m.put("poor", StandInServer.obj("poortype", h.get("poortype"), "poorreason", h.get("poorreason"), "poorstate", h.get("poorstate")));
                m.put("type", 0);
                members.add(m);
            }
            JSONArray log = new JSONArray();
            for (Object o : workbench.visitsOf(h.getString("hid"))) {
                log.add(workbench.row((JSONObject) o));
            }
            JSONObject helper = st.find("users", "id", h.get("helper"));
            JSONObject data = StandInServer.obj("user", members, "helplog", log.isEmpty() ? null : log,
                    "helper", helper == null ? null : StandInServer.obj("id", helper.get("id"), "hid", h.get("hid"),
                            "name", helper.get("name"), "sex", helper.get("sex"), "tel", helper.get("tel"),
                            "icon", helper.get("icon"), "government", helper.get("government"), "govtitle", helper.get("govtitle"),
                            "times", String.valueOf(log.size())));
            // The expiry is told after the household, as the screen reads it.
            return u == null ? Res.ok("0", Accounts.LOST, data) : Res.ok("1", "ok", data);
        });
        // The geocoder: the deepest region named in the address.
        s.route("restapi.amap.com", "/v3/geocode/geo", r -> {
            String address = r.get("address") == null ? "" : r.get("address");
            JSONObject best = null;
            for (Object o : st.list("regions")) {
                JSONObject region = (JSONObject) o;
                if (address.contains(region.getString("name")) && region.get("location") != null
                        && (best == null || region.getIntValue("type") > best.getIntValue("type"))) {
                    best = region;
                }
            }
            JSONArray geocodes = new JSONArray();
            if (best != null) {
                geocodes.add(StandInServer.obj("formatted_address", address, "location", best.get("location")));
            }
            return Res.json(StandInServer.obj("status", "1", "info", "OK", "infocode", "10000",
                    "count", String.valueOf(geocodes.size()), "geocodes", geocodes));
        });
        // The map's reverse geocoder: the region nearest to the point, with the regions above it.
        s.route("restapi.amap.com", "/v3/geocode/regeo", r -> {
            String[] at = String.valueOf(r.get("location")).split(",");
            JSONObject best = null;
            double bestDistance = Double.MAX_VALUE;
            for (Object o : st.list("regions")) {
                JSONObject region = (JSONObject) o;
                if (region.get("location") != null && at.length == 2) {
                    String[] l = region.getString("location").split(",");
                    double d = Math.hypot(Double.parseDouble(l[0]) - Double.parseDouble(at[0]), Double.parseDouble(l[1]) - Double.parseDouble(at[1]));
                    if (d < bestDistance) {
                        best = region;
                        bestDistance = d;
                    }
                }
            }
            if (best == null) {
                return Res.json(StandInServer.obj("status", "0", "info", "INVALID_PARAMS", "infocode", "20000"));
            }
            StringBuilder address = new StringBuilder();
            for (JSONObject region = best; region != null; region = st.find("regions", "id", region.get("parent_id"))) {
                address.insert(0, region.getString("name"));
            }
            // AMap reports the province and city of the point itself; here they are always 湖南省 and
            // 郴州市, and the point snaps to the stored region nearest by plain coordinate distance.
            return Res.json(StandInServer.obj("status", "1", "info", "OK", "infocode", "10000", "regeocode",
                    StandInServer.obj("formatted_address", "湖南省" + address, "addressComponent",
                            StandInServer.obj("province", "湖南省", "city", "郴州市"))));
        });
    }

    static JSONObject find(Store st, String hid) {
        return hid == null ? null : st.find("households", "hid", hid);
    }

    private JSONArray helpedBy(JSONObject u) {
        JSONArray out = new JSONArray();
        for (Object o : st.list("households")) {
            if (u.getString("id").equals(((JSONObject) o).getString("helper"))) {
                out.add(o);
            }
        }
        return out;
    }

    /**
     * Households as list rows: the head's name and the codes.
     */
    private static JSONArray rows(JSONArray households) {
        JSONArray out = new JSONArray();
        for (Object o : households) {
            JSONObject h = (JSONObject) o;
            out.add(StandInServer.obj("type", 0, "id", h.get("hid"), "hid", h.get("hid"), "name", Workbench.head(h).get("name"),
                    "xian", h.get("xian"), "zhen", h.get("zhen"), "cun", h.get("cun"),
                    "poortype", h.get("poortype"), "poorreason", h.get("poorreason")));
        }
        return out;
    }
}
