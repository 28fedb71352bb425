/*
 * Answers a capability query for app features: isSupport builds a JSON object with status,
 * attention and sendToDesktop each set to "0" and hands it to the given proxy through
 * EgretReflectUtils.invokeNestProxyCallback.
 */
package org.egret.egretruntimelauncher.nest;

import org.egret.egretruntimelauncher.utils.EgretReflectUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用接口
 */
public class NestAppImpl {
    public NestAppImpl() {}

    public void isSupport(Object proxy) {
        JSONObject callBackData = new JSONObject();
        try {
            callBackData.put("status","0");
            callBackData.put("attention","0");
            callBackData.put("sendToDesktop","0");
            // If a put throws JSONException, this call is skipped and the proxy gets no callback.
            EgretReflectUtils.invokeNestProxyCallback(proxy, callBackData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void attention(Object proxy) {
    }

    public void sendToDesktop(Object proxy) {
    }

    public void exitGame(Object proxy) {
    }
}
