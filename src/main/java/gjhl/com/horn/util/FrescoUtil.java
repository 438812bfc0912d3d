package gjhl.com.horn.util;

import android.net.Uri;
import android.view.ViewGroup;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.util.UriUtil;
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
     * Shows the image at url; a null url clears the view. A null view (a row layout without the
     * image) is left alone.
     */
    public static void loadImage(String url, SimpleDraweeView view) {
        if (view != null) {
            view.setImageURI(url);
        }
    }

    /**
     * Shows the drawable resId of this app.
     */
    public static void loadRes(SimpleDraweeView view, int resId) {
        view.setImageURI(UriUtil.getUriForResourceId(resId));
    }

    /**
     * Shows the image file at path on this device.
     */
    public static void loadLocalImage(String path, SimpleDraweeView view) {
        view.setImageURI(Uri.fromFile(new File(path)));
    }

    /**
     * Shows the image file at path on this device; a null path clears the view.
     */
    public static void loadFile(SimpleDraweeView view, String path) {
        view.setImageURI(path == null ? null : Uri.fromFile(new File(path)));
    }

    /**
     * Gives the view this size in pixels and lays it out again.
     */
    public static void requestLayout(SimpleDraweeView view, int width, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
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
