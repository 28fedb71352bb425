package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * Stand-in (ShareSDK's one-key share): shares to the platform set and shows the outcome.
 */
public class OnekeyShare {
    private final Platform.ShareParams params = new Platform.ShareParams();
    private String platform;

    /**
     * Ignored in this stub; ShareSDK's OnekeyShare uses it to skip its editing page.
     */
    public void setSilent(boolean silent) {
    }

    public void setUrl(String url) {
        params.setUrl(url);
    }

    public void setText(String text) {
        params.setText(text);
    }

    public void setTitle(String title) {
        params.setTitle(title);
    }

    public void setTitleUrl(String titleUrl) {
        params.titleUrl = titleUrl;
    }

    public void setImagePath(String imagePath) {
        params.imagePath = imagePath;
    }

    public void setComment(String comment) {
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void show(final Context context) {
        Platform p = ShareSDK.getPlatform(context, platform);
        p.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(Platform platform, int action) {
            }
        });
        p.share(params);
    }
}
