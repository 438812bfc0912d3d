/*
 * Reports a crop result: the output Uri on success, or a message on failure.
 */
package gjhl.com.horn.util;

import android.net.Uri;

public interface PhotoCropCallBack {
    /**
     * 裁剪成功
     */
    void onPhotoCropped(Uri output);

    void onFailed(String message);
}
