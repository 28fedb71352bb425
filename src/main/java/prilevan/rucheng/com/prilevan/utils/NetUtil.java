/*
 * Reports whether the device has a connected active network; a missing connectivity service and no
 * active network both count as offline.
 */
package prilevan.rucheng.com.prilevan.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {

    /**
     * True when a network is connected.
     */
    public static boolean hasNetEx(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
