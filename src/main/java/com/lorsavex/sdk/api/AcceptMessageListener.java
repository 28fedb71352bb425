package com.lorsavex.sdk.api;

/**
 * Hears the platform's messages as JSON text.
 */
public interface AcceptMessageListener {
    void accept(String message);
}
