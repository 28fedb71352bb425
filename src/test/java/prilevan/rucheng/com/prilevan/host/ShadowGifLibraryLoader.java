package prilevan.rucheng.com.prilevan.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part: android-gif-drawable's native decoder cannot load on the JVM. With its
 * package instrumented (robolectric.properties) its native calls do nothing, and this skips the
 * library load, so a GifDrawable builds and draws blank.
 */
@Implements(className = "pl.droidsonroids.gif.LibraryLoader", isInAndroidSdk = false)
public class ShadowGifLibraryLoader {

    @Implementation
    protected static void loadLibrary() {
    }
}
