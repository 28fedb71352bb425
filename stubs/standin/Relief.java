package standin;

/**
 * The poverty-relief API (/api/*): the reference data the app shows.
 */
class Relief {

    static void register(StandInServer s) {
        Store st = s.store;
        // D1: the twelve code tables of the pre-login.
        s.route("/api/basic", r -> Res.ok("1", "ok", st.data.getJSONObject("basic")));
    }
}
