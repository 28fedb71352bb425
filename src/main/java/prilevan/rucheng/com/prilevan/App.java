/*
 * Sets up the process-wide SDKs when the application starts: xUtils, OpenInstall in debug mode,
 * ShareSDK, the WeChat API, the image loader, the X5 web core and crash reporting. It records the
 * screen size in pixels and keeps itself in a static field for global access. It also carries a
 * default MachineBitmap and a list of them as app-wide state that any screen can set and read.
 */
package prilevan.rucheng.com.prilevan;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

import cn.sharesdk.framework.ShareSDK;

import com.fm.openinstall.OpenInstall;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;

import prilevan.rucheng.com.prilevan.ui.search.MachineBitmap;

import java.util.List;

import org.xutils.x;

public class App extends Application {
    /**
     * Screen width and height in pixels, filled in onCreate and 0 before it runs.
     */
    public int WIDTH;

    public int HEIGHT;
    /**
     * Set in onCreate, so getAppContext and getInstrance return null until the application has
     * been created.
     */
    private static App instance;
    private String WeChatAppID = "YOUR_WECHAT_APP_ID"; // 这里换成自己的app_id

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        OpenInstall.init(this);
        OpenInstall.setDebug(true);
        // The screen size is read before initImageLoader, which passes it to the image loader
        // configuration.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        WIDTH = dm.widthPixels;
        HEIGHT = dm.heightPixels;
        instance = this;
        ShareSDK.initSDK(this);

        // Registers this app ID with the WeChat API. The api object is local and is not kept after
        // onCreate.
        final IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), WeChatAppID, true);
        api.registerApp(WeChatAppID);
        initImageLoader();

        //x5内核初始化接口
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean isX5Core) {
                // x5內核初始化完成的回调，为true表示x5内核加载成功
                Log.e("app"," onViewInitFinished is " + isX5Core);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        //x5内核下载安装监听
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {
                Log.d("app","onDownloadFinish is " + i);
            }

            @Override
            public void onInstallFinish(int i) {
                Log.d("app","onInstallFinish is " + i);
            }

            @Override
            public void onDownloadProgress(int i) {Log.d("app","onDownloadProgress:" + i);
            }
        });
        QbSdk.initX5Environment(getApplicationContext(), cb);

        // 在调试阶段将第3个参数改为true
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    public static Context getAppContext() {
        return instance;
    }
    public static App getInstrance(){
        return instance;
    }
    private void initImageLoader() {
        // Uses three loader threads below normal priority, caps the disk cache at 50 MB and 100
        // files, and gives downloads a 5 s connect timeout and a 30 s read timeout. ImageLoader
        // must be initialised once like this before any screen loads images.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .memoryCacheExtraOptions(WIDTH, HEIGHT)
                // 内存缓存中每张图片的最大宽高
                .memoryCacheExtraOptions(480, 800)
                .threadPoolSize(3)
                // 线程优先级
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .memoryCache(new WeakMemoryCache())
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .memoryCacheSizePercentage(13)
                // 磁盘缓存大小
                .diskCacheSize(50 * 1024 * 1024)
                // 缓存文件数量
                .diskCacheFileCount(100)
                .imageDecoder(new BaseImageDecoder(true))
                // 默认的图片显示配置
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader(
                        new BaseImageDownloader(getApplicationContext(), 5 * 1000,
                                30 * 1000)).writeDebugLogs().build();
        // 全局初始化此配置
        ImageLoader.getInstance().init(config);

    }

    public MachineBitmap getGallery_default_bean() {
        return gallery_default_bean;
    }

    public void setGallery_default_bean(MachineBitmap gallery_default_bean) {
        this.gallery_default_bean = gallery_default_bean;
    }

    /**
     * Stays null until setGallery_default_bean runs; shared through the Application so one screen
     * can read what another stored.
     */
    private MachineBitmap gallery_default_bean;

    public List<MachineBitmap> getImageList() {
        return imageList;
    }

    public void setImageList(List<MachineBitmap> imageList) {
        this.imageList = imageList;
    }

    /**
     * Null until setImageList runs; the list is stored as given.
     */
    private List<MachineBitmap> imageList;
}
