/* Replacement for RichText (not served on Maven Central): the callback for taps on an image in the
   rendered HTML, written from this app's calls. */
package com.zzhoujay.richtext.callback;

import java.util.List;

public interface OnImageClickListener {
    /** imageUrls: the src of every image in document order; position: index of the tapped one. */
    void imageClicked(List<String> imageUrls, int position);
}
