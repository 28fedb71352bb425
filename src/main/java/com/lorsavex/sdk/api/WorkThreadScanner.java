/*
 * Holds one process-wide executor with a single thread, so queued tasks run one after another in
 * the order they were submitted. start creates the executor if there is none, and stop shuts it
 * down and drops it, so a later start makes a fresh one.
 */
package com.lorsavex.sdk.api;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The one worker thread the platform's blocking calls run on, between start and stop.
 */
public class WorkThreadScanner {
    private static final WorkThreadScanner instance = new WorkThreadScanner();
    private ExecutorService executor;

    public static WorkThreadScanner getInstance() {
        return instance;
    }

    public synchronized void start() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    /**
     * Call start first: before it, or after stop, the executor is null and this throws
     * NullPointerException.
     */
    public synchronized void executeTask(Runnable task) {
        executor.execute(task);
    }

    public synchronized void stop() {
        if (executor != null) {
            // shutdown lets tasks already queued finish but accepts no new ones.
            executor.shutdown();
            executor = null;
        }
    }
}
