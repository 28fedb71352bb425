package prilevan.rucheng.com.prilevan.utils;

import android.os.Environment;

public class Constant {

    public static class SDPath {
        /**
         * The app's folder on the external storage; clearing the cache deletes it.
         */
        public static final String PATH_SYSTEM_ROOT = Environment.getExternalStorageDirectory() + "/prilevan/";
        /**
         * The avatar file is this folder and the account.
         */
        public static final String PATH_SYSTEM_IMG = PATH_SYSTEM_ROOT + "img/";
    }
}
