package org.egret.egretruntimelauncher.utils;

import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * Stand-in for the Egret runtime's side, which no registry serves: the runtime's proxy object
 * has a callback(String) method that takes the answer as JSON text.
 */
public class EgretReflectUtils {

    public static void invokeNestProxyCallback(Object proxy, JSONObject data) {
        try {
            Method callback = proxy.getClass().getMethod("callback", String.class);
            callback.invoke(proxy, data.toString());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no callback(String) on " + proxy, e);
        }
    }
}
