package prilevan.rucheng.com.prilevan.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import prilevan.rucheng.com.prilevan.ui.search.PreLogin;

/**
 * The pre-login store, which logging out does not clear: the raw "predata" reply and, for each
 * of its twelve lists, the name of each code under the list's prefix.
 */
public class NoPreferencesUtil extends PreferencesUtil {
    private final Context context;

    public NoPreferencesUtil(Context context) {
        super(context, "prilevan_no");
        this.context = context;
    }

    public void setDateAll(PreLogin bean, String json) {
        setString("predata", json);
        // Three screens read "predata" from the app's store.
        new PreferencesUtil(context).setString("predata", json);
        PreLogin.PreData d = bean.data;
        if (d == null) {
            return;
        }
        setNames("rel_", d.relation);
        setNames("nation_", d.nation);
        setNames("school_", d.school);
        setNames("edu_", d.edu);
        setNames("hel_", d.health);
        setNames("skill_", d.skill);
        setNames("work_", d.work);
        setNames("p_", d.poortype);
        setNames("pr_", d.poorreason);
        setNames("ps_", d.poorstate);
        setNames("g_", d.government);
        setNames("gt_", d.govtitle);
    }

    private void setNames(String prefix, Object list) {
        JSONArray items = (JSONArray) JSON.toJSON(list);
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            setString(prefix + item.getString("cid"), item.getString("name"));
        }
    }
}
