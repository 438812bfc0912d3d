/* Replacement for the NoHttp library (not served on Maven Central): its stream helper, written from this app's calls. */
package com.yanzhenjie.nohttp.tools;

import java.io.Closeable;
import java.io.IOException;

public class IOUtils {

    /** Closes the stream if it is not null, ignoring any IOException. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
