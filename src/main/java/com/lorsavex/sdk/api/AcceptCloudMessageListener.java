package com.lorsavex.sdk.api;

/**
 * Hears the platform's messages, parsed.
 */
public interface AcceptCloudMessageListener {
    void accept(CloudMessage message);
}
