/*
 * Groups the two no-argument callbacks a live player fires when its connection is accepted and
 * when it closes.
 */
package com.lorsavex.sdk.api;

/**
 * The live player's connection listeners.
 */
public interface IMobileLivePlayer {

    interface OnConnectionAcceptedListener {
        void onConnectionAccepted();
    }

    interface OnConnectionClosedListener {
        void onConnectionClosed();
    }
}
