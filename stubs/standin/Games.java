package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The game portal: games by category and search, each user's favourites and recently played, the
 * game pages, and gifts with their code pools and each user's claims.
 */
class Games {
    private final Store st;
    private final Accounts accounts;
    private final Map<String, List<String>> played = new HashMap<>();
    private final Map<String, List<String>> favs = new HashMap<>();
    /**
     * user id + ":" + gift id → the code the user took, in the order they were taken.
     */
    private final Map<String, String> claims = new LinkedHashMap<>();

    Games(StandInServer s) {
        st = s.store;
        accounts = s.accounts;
        // Today's recommendations.
        s.route("/game/ads/search", r -> {
            JSONArray ads = new JSONArray();
            for (Object id : st.list("game_ads")) {
                ads.add(st.find("games", "game_id", id));
            }
            return Res.json(StandInServer.obj("ads", ads));
        });
        // C9 and C13: games by name, or by class or category, a page at a time.
        s.route("/game/search", r -> Res.json(StandInServer.obj("games",
                page(games(r.get("game_name"), null, null, "hot"), r))));
        s.route("/game/list", r -> Res.json(StandInServer.obj("games",
                page(games(null, r.get("game_class"), r.get("game_category"), r.get("sort")), r))));
        // C3 to C8: recently played and favourites, listed, added and deleted.
        s.route("/game/latest/*", r -> mine(r, played, true));
        s.route("/game/fav/*", r -> mine(r, favs, false));
        // Leaving a game.
        s.route("/game/exit", r -> Res.json(StandInServer.obj("success", st.find("games", "game_id", r.get("game_token")) != null)));
        // A game's page, on each host the app opens games on.
        for (String host : new String[]{"api.games.example", "api.example", "api.m.gamehub.example", "api.game-portal.example"}) {
            s.route(host, "/game/entry/*", r -> {
                JSONObject g = st.find("games", "game_id", r.path.substring(r.path.lastIndexOf('/') + 1));
                return g == null ? Res.error(404, "NOT_FOUND", "没有这个游戏")
                        : Res.html(Supervision.page(g.getString("game_name"), g.getString("description")
                        + "<button onclick=\"window.closePage.closePage()\">退出</button>"));
            });
        }
        // The gifts of some games, by gift id.
        s.route("/game/gift", r -> {
            List<String> ids = Arrays.asList(String.valueOf(r.get("game_ids")).split(","));
            JSONObject out = new JSONObject(true);
            for (Object o : st.list("gifts")) {
                if (ids.contains(((JSONObject) o).getString("game_id"))) {
                    out.put(((JSONObject) o).getString("id"), gift((JSONObject) o));
                }
            }
            return Res.json(out);
        });
        // C16 and C17: gifts, hottest or newest first, or by name.
        s.route("/game/gift/list", r -> banner(gifts(null, r.get("sort")), r));
        s.route("/game/gift/search", r -> banner(gifts(r.get("keyword"), "hot"), r));
        // C18 and C19: one gift; a claim takes a code from its pool, once a user.
        s.route("/game/gift/*", r -> {
            String[] p = r.path.substring("/game/gift/".length()).split("/");
            JSONObject g = st.find("gifts", "id", p[0]);
            if (g == null) {
                return Res.error(404, "NOT_FOUND", "没有这个礼包");
            }
            if (!"POST".equals(r.method)) {
                return Res.json(gift(g));
            }
            JSONObject u = accounts.user(r.get("session_id"));
            if (u == null) {
                return Accounts.invalid();
            }
            String key = u.getString("id") + ":" + g.getString("id");
            if (claims.containsKey(key)) {
                return Res.error(400, "GIFT_PICKED", "已经领取过了");
            }
            JSONArray pool = g.getJSONArray("codes");
            if (pool.isEmpty()) {
                return Res.error(400, "GIFT_EMPTY", "礼包已经领完了");
            }
            claims.put(key, pool.getString(0));
            pool.remove(0);
            return Res.json(StandInServer.obj("gift_code", claims.get(key)));
        });
        // Which of some gifts the user has taken.
        s.route("/game/gift/status/*", r -> {
            JSONObject u = accounts.user(r.get("session_id"));
            if (u == null) {
                return Accounts.invalid();
            }
            JSONObject out = new JSONObject(true);
            for (String id : String.valueOf(r.get("gift_ids")).split(",")) {
                out.put(id, StandInServer.obj("is_picked", claims.containsKey(u.getString("id") + ":" + id)));
            }
            return Res.json(out);
        });
        // The gifts the user has taken, newest first, with their codes.
        s.route("/game/gift/account/*", r -> {
            JSONObject u = accounts.user(r.get("session_id"));
            if (u == null) {
                return Accounts.invalid();
            }
            JSONArray out = new JSONArray();
            for (Map.Entry<String, String> c : claims.entrySet()) {
                if (c.getKey().startsWith(u.getString("id") + ":")) {
                    JSONObject g = gift(st.find("gifts", "id", c.getKey().substring(c.getKey().indexOf(':') + 1)));
                    g.put("gift_code", c.getValue());
                    out.add(0, g);
                }
            }
            return banner(out, r);
        });
    }

    private JSONArray games(String name, String gameClass, String category, String sort) {
        JSONArray out = new JSONArray();
        for (Object o : st.list("games")) {
            JSONObject g = (JSONObject) o;
            if ((name == null || g.getString("game_name").contains(name))
                    && (gameClass == null || gameClass.equals(g.getString("game_class")))
                    && (category == null || g.getJSONArray("game_categories").contains(category))) {
                out.add(g);
            }
        }
        if ("hot".equals(sort)) {
            out.sort((a, b) -> ((JSONObject) b).getIntValue("play_count") - ((JSONObject) a).getIntValue("play_count"));
        }
        return out;
    }

    private static JSONArray page(JSONArray all, Req r) {
        int from = Math.min(all.size(), r.getInt("offset", 0));
        return new JSONArray(all.subList(from, Math.min(all.size(), from + r.getInt("limit", 10))));
    }

    /**
     * A user's list of games, newest first: GET lists it, POST adds to its front, and a POST to
     * ".../deletion" takes games out.
     */
    private Res mine(Req r, Map<String, List<String>> lists, boolean bump) {
        JSONObject u = accounts.user(r.get("session_id"));
        if (u == null) {
            return Accounts.invalid();
        }
        List<String> ids = lists.computeIfAbsent(u.getString("id"), k -> new ArrayList<>());
        if ("POST".equals(r.method)) {
            List<String> sent = Arrays.asList(String.valueOf(r.get("game_ids")).split(","));
            ids.removeAll(sent);
            if (!r.path.endsWith("/deletion")) {
                for (String id : sent) {
                    JSONObject g = st.find("games", "game_id", id);
                    if (g == null) {
                        return Res.error(404, "NOT_FOUND", "没有这个游戏");
                    }
                    ids.add(0, id);
                    if (bump) {
                        g.put("play_count", String.valueOf(g.getIntValue("play_count") + 1));
                    }
                }
            }
            return Res.json(StandInServer.obj("success", true));
        }
        JSONArray out = new JSONArray();
        for (String id : ids) {
            out.add(st.find("games", "game_id", id));
        }
        return Res.json(StandInServer.obj("games", out));
    }

    private JSONArray gifts(String name, String sort) {
        JSONArray out = new JSONArray();
        for (Object o : st.list("gifts")) {
            if (name == null || ((JSONObject) o).getString("name").contains(name)) {
                out.add(gift((JSONObject) o));
            }
        }
        out.sort((a, b) -> "date".equals(sort)
                ? ((JSONObject) b).getString("start").compareTo(((JSONObject) a).getString("start"))
                : (((JSONObject) a).getIntValue("left") - ((JSONObject) b).getIntValue("left")));
        return out;
    }

    /**
     * A gift as the lists show it: what is left of its pool, and its own texts as the news fields
     * that the gift rows read.
     */
    private JSONObject gift(JSONObject g) {
        JSONObject out = new JSONObject(true);
        out.putAll(g);
        out.remove("codes");
        out.put("left", g.getJSONArray("codes").size());
        out.put("news_title", g.get("name"));
        out.put("news_desc", g.get("description"));
        out.put("news_time", g.get("start"));
        return out;
    }

    private static Res banner(JSONArray all, Req r) {
        return Res.ok("1", "ok", StandInServer.obj("banner", page(all, r)));
    }
}
