package gjhl.com.horn.util;

import android.net.Uri;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.request.ImageRequest;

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

    /**
     * Fetches the decoded image at url; the subscriber gets the bitmap (or the failure) on the
     * main thread, and the bitmap is valid only during that call.
     */
    public static void loadToBitmap(String url, BaseBitmapDataSubscriber subscriber) {
        ImageRequest imageRequest = ImageRequest.fromUri(Uri.parse(url));
        Fresco.getImagePipeline().fetchDecodedImage(imageRequest, null)
                .subscribe(subscriber, UiThreadImmediateExecutorService.getInstance());
    }
}
