package prilevan.rucheng.com.prilevan.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import prilevan.rucheng.com.prilevan.R;

/**
 * Universal-Image-Loader options.
 */
public class ImageOptionUtils {

    /**
     * Shows resId while loading, for an empty uri and on failure; kept on disk, where the Weibo
     * share takes the game's icon from, and not in memory.
     */
    public static DisplayImageOptions getNoCacheOption(int resId) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(resId)
                .showImageForEmptyUri(resId)
                .showImageOnFail(resId)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * The avatar: cached in memory and on disk, so a new avatar is removed from both first.
     */
    public static DisplayImageOptions getHeadImageOption() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.personal_man)
                .showImageForEmptyUri(R.drawable.personal_man)
                .showImageOnFail(R.drawable.personal_man)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
