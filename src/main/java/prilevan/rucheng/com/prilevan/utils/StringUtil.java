/*
 * Groups small helpers: blank checks, mobile number format, sex labels, percentages and
 * two-decimal text, the device's Android ID, and request signatures. Each signature method passes
 * its arguments in a fixed order to sign, which joins them and hashes the result with MD5Util.
 * Swapping two arguments in any of these calls changes the hash.
 */
package prilevan.rucheng.com.prilevan.utils;

import android.content.Context;
import android.provider.Settings;

import java.util.Locale;

import prilevan.rucheng.com.prilevan.R;

public class StringUtil {

    /**
     * Null, empty or only blanks.
     */
    public static boolean isEmpty(String s) {
        // trim also drops tabs and other control characters, so "  \t" counts as empty.
        return s == null || s.trim().length() == 0;
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean checkPhoneFormate(String phone) {
        // matches must cover the whole string, with a second digit of 3 to 9: "13912345678"
        // passes, but "+8613912345678", "12912345678" or a twelfth digit fails.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * 1 is male and 2 female, as SexDialog's codes; anything else is unset.
     */
    public static String getSexString(Context context, int sex) {
        if (sex == 1) {
            return context.getString(R.string.nan);
        }
        return sex == 2 ? context.getString(R.string.nv) : "";
    }

    /**
     * What is left of the total, in percent.
     */
    public static double getPercentSize(int left, int total) {
        // A total of zero gives 0 rather than NaN or infinity. Multiplying by 100.0 keeps the
        // division in double: 3 of 8 gives 37.5, not 0.
        return total == 0 ? 0 : left * 100.0 / total;
    }

    public static String format2(double value) {
        // Locale.US keeps a dot as the decimal separator whatever the device's locale, so 37.5
        // becomes "37.50".
        return String.format(Locale.US, "%.2f", value);
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getPreLoginMd5Key(String deviceId, String app, String ver, String timestamp) {
        return sign(deviceId, app, ver, timestamp);
    }

    public static String getLoginMd5Key(String account, String psw, String cookie, String create,
                                        String loginToken, String from, String ver, String timestamp) {
        return sign(account, psw, cookie, create, loginToken, from, ver, timestamp);
    }

    public static String getRegisterMd5Key(String captcha, String appKey, String phone, String pswMd5,
                                           String time, String ver, String nick) {
        return sign(captcha, appKey, phone, pswMd5, time, ver, nick);
    }

    public static String getUpdateMd5Key(String appId, String t, String ver) {
        return sign(appId, t, ver);
    }

    public static String getLogOutMd5Key(String token, String appId, String ver, String time) {
        return sign(token, appId, ver, time);
    }

    /**
     * MD5 of the values joined in the order given; a null value counts as empty.
     */
    private static String sign(String... values) {
        StringBuilder sb = new StringBuilder();
        for (String v : values) {
            // Values are joined with no separator, so sign("a", null, "c") hashes "ac", and ("ab",
            // "c") and ("a", "bc") hash alike.
            sb.append(v == null ? "" : v);
        }
        return MD5Util.getMD5(sb.toString());
    }
}
