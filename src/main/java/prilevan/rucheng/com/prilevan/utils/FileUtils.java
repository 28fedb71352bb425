package prilevan.rucheng.com.prilevan.utils;

import java.io.File;

public class FileUtils {

    /**
     * Deletes the file, or the folder with all it holds.
     */
    public static void deleteAllFiles(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAllFiles(child);
            }
        }
        file.delete();
    }
}
