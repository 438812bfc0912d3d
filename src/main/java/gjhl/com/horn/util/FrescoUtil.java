package gjhl.com.horn.util;

import android.net.Uri;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * Image loading through Fresco's pipeline.
 */
public class FrescoUtil {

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
