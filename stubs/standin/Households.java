package standin;

import com.alibaba.fastjson.JSONObject;

/**
 * The poor households, their members, codes and helpers.
 */
class Households {

    static JSONObject find(Store st, String hid) {
        return hid == null ? null : st.find("households", "hid", hid);
    }
}
