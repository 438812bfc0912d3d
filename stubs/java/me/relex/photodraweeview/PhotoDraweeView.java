/* Replacement for PhotoDraweeView (not served on Maven Central): a Fresco SimpleDraweeView that shows an
 * image fitted to the view and reports single taps; long clicks are the plain View ones. No pinch zoom.
 * Written from this app's calls. */
package me.relex.photodraweeview;

import android.content.Context;
import android.graphics.RectF;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

public class PhotoDraweeView extends SimpleDraweeView {
    private OnPhotoTapListener tapListener;
    private final GestureDetector detector;

    public PhotoDraweeView(Context context) {
        super(context);
        getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (tapListener == null) return false;
                RectF r = new RectF();
                getHierarchy().getActualImageBounds(r);
                if (r.isEmpty()) r.set(0, 0, getWidth(), getHeight());
                float w = Math.max(r.width(), 1f), h = Math.max(r.height(), 1f);
                tapListener.onPhotoTap(PhotoDraweeView.this, (e.getX() - r.left) / w, (e.getY() - r.top) / h);
                return true;
            }
        });
    }

    /** Loads the image; a bare file path (no scheme) is treated as a file. */
    public void setPhotoUri(Uri uri) {
        if (uri != null && uri.getScheme() == null && uri.getPath() != null && uri.getPath().startsWith("/")) {
            uri = Uri.fromFile(new File(uri.getPath()));
        }
        setImageURI(uri);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        tapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        super.onTouchEvent(event); // keeps View's own long-click handling
        return true;
    }
}
