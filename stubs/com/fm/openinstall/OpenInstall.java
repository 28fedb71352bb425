package com.fm.openinstall;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fm.openinstall.listener.AppInstallListener;
import com.fm.openinstall.model.AppData;

/**
 * Stand-in for the OpenInstall SDK, which no registry serves: an install here came through no
 * link, so it reports the default channel and no parameters.
 */
public class OpenInstall {
    private static boolean debug;

    public static void init(Context context) {
    }

    public static void setDebug(boolean debug) {
        OpenInstall.debug = debug;
    }

    public static void getInstall(final AppInstallListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (debug) {
                    Log.d("OpenInstall", "getInstall");
                }
                listener.onInstallFinish(new AppData("", ""), null);
            }
        });
    }
}
