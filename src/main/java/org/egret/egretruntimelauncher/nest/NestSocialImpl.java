/*
 * Answers a capability query for social features: isSupport builds a JSON object with status,
 * getFriends and openBBS each set to "0" and passes it to the proxy through
 * EgretReflectUtils.invokeNestProxyCallback.
 */
package org.egret.egretruntimelauncher.nest;

import org.egret.egretruntimelauncher.utils.EgretReflectUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 社交接口
 */
public class NestSocialImpl {
    public NestSocialImpl() {}

    public void isSupport(Object proxy) {
        JSONObject callBackData = new JSONObject();
        try {
            callBackData.put("status","0");
            callBackData.put("getFriends","0");
            callBackData.put("openBBS","0");
            // Reached only if every put succeeded, so a JSONException means no callback.
            EgretReflectUtils.invokeNestProxyCallback(proxy, callBackData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void getFriends(Object proxy) {
    }

    public void openBBS(Object proxy) {
    }
}
