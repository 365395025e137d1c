/*
 * Gives the app two places to run work. post and the delayed forms queue runnables on the main
 * looper through one shared handler, and execute runs them one at a time, in order, on a single
 * background thread.
 */
package com.jaltalor.core;

import android.os.Looper;

import com.jaltalor.common.RunnableQueueHandler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the app's work on the main looper or on one background thread */
public final class AdSdkBridge {
    private static final RunnableQueueHandler handler = new RunnableQueueHandler(Looper.getMainLooper());
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void post(Runnable r) {
        handler.post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        handler.postDelayed(r, delayMillis);
    }

    public static void schedule(Runnable r, int seconds) {
        // Seconds become milliseconds as a long, so 5 gives 5000 and large values cannot overflow
        // int.
        postDelayed(r, seconds * 1000L);
    }

    public static void scheduleOnUi(Runnable r, int seconds) {
        // Same as schedule, since the handler already runs on the main looper.
        schedule(r, seconds);
    }

    public static void execute(Runnable r) {
        executor.execute(r);
    }
}
