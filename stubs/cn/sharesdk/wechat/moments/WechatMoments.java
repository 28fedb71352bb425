/*
 * Adds only its name to the stub Platform.
 */
package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in (ShareSDK): the WechatMoments platform.
 */
public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    public WechatMoments(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
