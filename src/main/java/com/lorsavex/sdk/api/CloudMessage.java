package com.lorsavex.sdk.api;

/**
 * A platform message: its name ("ConnectionAcceptted", "ConnectionClosed", "PopMessage") and
 * text.
 */
public class CloudMessage {
    public String Name;
    public String Message;
}
