/*
 * Wraps one private SharedPreferences file per instance, the app's main file unless a subclass
 * names another. Typed getters fall back to the caller's default, and each setter writes at once
 * with commit. The login flag lives in the same file, so clear also logs the user out.
 */
package prilevan.rucheng.com.prilevan.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's store: every instance reads and writes one preferences file. The login flag is kept
 * under "isuserislogined".
 */
public class PreferencesUtil {
    private static final String FILE = "prilevan";
    private final SharedPreferences sp;

    public PreferencesUtil(Context context) {
        this(context, FILE);
    }

    PreferencesUtil(Context context, String file) {
        // The application context makes the file the same whichever screen builds the instance;
        // only the file name decides which store is used.
        sp = context.getApplicationContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        return sp.getString(key, def);
    }

    public void setString(String key, String value) {
        // commit writes before it returns, so the value is stored when the call ends, but the
        // calling thread waits meanwhile.
        sp.edit().putString(key, value).commit();
    }

    public boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public void setBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }

    public int getInt(String key, int def) {
        return sp.getInt(key, def);
    }

    public void setInt(String key, int value) {
        sp.edit().putInt(key, value).commit();
    }

    public void clear() {
        sp.edit().clear().commit();
    }

    /**
     * Sets the login flag.
     */
    public void isUserLogined(boolean logined) {
        setBoolean("isuserislogined", logined);
    }

    public boolean ifUserIsLogined() {
        return getBoolean("isuserislogined", false);
    }
}
