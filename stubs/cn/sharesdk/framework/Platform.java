package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.HashMap;

/**
 * Stand-in (ShareSDK): a platform whose authorization gives this device's account on it, and
 * whose shares are accepted; results reach the listener on the main thread.
 */
public abstract class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_SHARE = 9;
    private final Context context;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(Context context) {
        this.context = context;
    }

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return db.getToken() != null;
    }

    /**
     * The platform's service is there.
     */
    public boolean isValid() {
        return true;
    }

    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    /**
     * Ignores its argument in this stub; ShareSDK uses it to turn single sign-on off.
     */
    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener l) {
        listener = l;
    }

    /**
     * Makes the account up from the platform name and ANDROID_ID without contacting the platform,
     * unlike ShareSDK's real sign-in.
     */
    public void authorize() {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String user = getName().toLowerCase() + "_" + device;
        db.put("userID", user);
        db.put("nickname", getName() + "用户");
        db.put("token", user + "_token");
        db.put("refresh_token", user + "_token");
        db.put("icon", "");
        complete(ACTION_AUTHORIZING);
    }

    /**
     * Reports success without sending anything, unlike ShareSDK.
     */
    public void share(ShareParams params) {
        complete(ACTION_SHARE);
    }

    private void complete(final int action) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(Platform.this, action, new HashMap<String, Object>());
                }
            }
        });
    }

    public static class ShareParams {
        public String title;
        public String text;
        public String titleUrl;
        public String url;
        public String imageUrl;
        public String imagePath;
        public int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
