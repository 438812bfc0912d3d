package gjhl.com.horn.util;

import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

/**
 * Image loading through Fresco's pipeline.
 */
public class FrescoUtil {

    /**
     * Shows the image at url; a null url clears the view.
     */
    public static void loadImage(String url, SimpleDraweeView view) {
        view.setImageURI(url);
    }

    /**
     * Shows the image file at path on this device.
     */
    public static void loadLocalImage(String path, SimpleDraweeView view) {
        view.setImageURI(Uri.fromFile(new File(path)));
    }
}
