package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Stand-in for the ShareSDK share and third-party sign-in service, which no registry serves:
 * its platforms authorize and share on this device and answer through the listeners given.
 */
public class ShareSDK {
    private static Context context;
    private static final Map<String, Platform> platforms = new HashMap<>();

    public static void initSDK(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Platform getPlatform(Context ctx, String name) {
        initSDK(ctx);
        return getPlatform(name);
    }

    public static synchronized Platform getPlatform(String name) {
        Platform p = platforms.get(name);
        if (p == null) {
            if (Wechat.NAME.equals(name)) {
                p = new Wechat(context);
            } else if (WechatMoments.NAME.equals(name)) {
                p = new WechatMoments(context);
            } else if (QQ.NAME.equals(name)) {
                p = new QQ(context);
            } else if (SinaWeibo.NAME.equals(name)) {
                p = new SinaWeibo(context);
            } else {
                return null;
            }
            platforms.put(name, p);
        }
        return p;
    }
}
