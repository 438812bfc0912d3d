package gjhl.com.horn.base;

import android.content.Context;

import java.io.File;

/**
 * App-wide paths: PATH_APP_CACHE_IMAGE is the folder under the app's cache dir that compressed
 * images go to. The Application calls init before anything reads it.
 */
public class AppConfig {

    private static AppConfig instance;

    public final String PATH_APP_CACHE_IMAGE;

    private AppConfig(Context context) {
        File imageDir = new File(context.getCacheDir(), "image");
        imageDir.mkdirs();
        PATH_APP_CACHE_IMAGE = imageDir.getAbsolutePath();
    }

    public static void init(Context context) {
        instance = new AppConfig(context.getApplicationContext());
    }

    public static AppConfig getInstance() {
        return instance;
    }
}
