/* Replacement for the NoHttp library (not served on Maven Central): a file part of a multipart body, written from this app's calls. */
package com.yanzhenjie.nohttp;

import java.io.IOException;
import java.io.OutputStream;

public abstract class BasicBinary {

    /** The file name sent in the part's Content-Disposition. */
    public abstract String getFileName();

    /** The part's Content-Type. */
    public abstract String getMimeType();

    /** Writes the part's bytes. */
    public abstract void writeTo(OutputStream out) throws IOException;
}
