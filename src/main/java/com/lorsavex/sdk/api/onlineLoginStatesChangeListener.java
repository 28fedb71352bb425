package com.lorsavex.sdk.api;

/**
 * Hears whether the user came online on the platform.
 */
public interface onlineLoginStatesChangeListener {
    void onUserOnline(String userToken, String tokenCount);

    void onUserOffline();
}
