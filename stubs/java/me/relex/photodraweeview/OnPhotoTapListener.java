/* Replacement for PhotoDraweeView (not served on Maven Central): the tap callback, written from this app's calls. */
package me.relex.photodraweeview;

import android.view.View;

public interface OnPhotoTapListener {
    /** x and y are the tap position as fractions (0..1) of the shown image, or of the view while no image is shown. */
    void onPhotoTap(View view, float x, float y);
}
