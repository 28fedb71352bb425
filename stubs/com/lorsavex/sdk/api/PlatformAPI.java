/*
 * Holds one sign-in state for the process: StartCloudService with a non-empty user goes online,
 * counts a token and sends ConnectionAcceptted, and StopCloudService sends ConnectionClosed.
 * Messages reach the instance's listener only if it was set first, and each device id gets one
 * token, which is reused.
 */
package com.lorsavex.sdk.api;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the camera platform, a device with a native library that cannot be had here: it
 * signs the user in, hands out tokens, and reports the connection to the message listener.
 */
public class PlatformAPI {
    private static final PlatformAPI instance = new PlatformAPI();
    private static String userName;
    private static boolean online;
    private static int tokenCount;
    private final Map<String, String> deviceTokens = new HashMap<>();
    private AcceptMessageListener acceptListener;
    private String downloading;

    public static PlatformAPI getInstance() {
        return instance;
    }

    public static String GetPlatformVersion() {
        return "stand-in";
    }

    public static synchronized int StartCloudService(String appID, String user, String password, String config) {
        if (user == null || user.isEmpty()) {
            return 1;
        }
        userName = user;
        online = true;
        tokenCount++;
        instance.send("ConnectionAcceptted", user);
        return 0;
    }

    public static synchronized void StopCloudService() {
        if (online) {
            online = false;
            instance.send("ConnectionClosed", userName);
        }
    }

    public static int ConnectDeviceAP(String ssid, String pwd, int type, String hashID) {
        return online && ssid != null && !ssid.isEmpty() ? 0 : 1;
    }

    public static int GetOnlineStatus() {
        return online ? 1 : 0;
    }

    public static int UpdateStatus() {
        return online ? 0 : 1;
    }

    public void setAcceptListener(AcceptMessageListener listener) {
        acceptListener = listener;
    }

    private void send(String name, String message) {
        if (acceptListener != null) {
            acceptListener.accept("{\"Name\":\"" + name + "\",\"Message\":\"" + message + "\"}");
        }
    }

    public int GetUserTokenValueCount() {
        return tokenCount;
    }

    public int GetDeviceStatus(String cid) {
        return online && deviceTokens.containsKey(cid) ? 1 : 0;
    }

    public String GetUserAccessToken() {
        return online ? userName + "_" + tokenCount : "";
    }

    public synchronized String GetDeviceAccessToken(String deviceID) {
        String token = deviceTokens.get(deviceID);
        if (token == null) {
            token = deviceID + "_" + (deviceTokens.size() + 1);
            deviceTokens.put(deviceID, token);
        }
        return token;
    }

    public void StartDownloadRecord(String recordJson, String cid, long from, long to, String fileName) {
        downloading = fileName;
        send("PopMessage", "download " + cid + " " + from + "-" + to + " to " + fileName);
    }

    public void StopDownloadRecord() {
        if (downloading != null) {
            send("PopMessage", "stopped " + downloading);
            downloading = null;
        }
    }
}
