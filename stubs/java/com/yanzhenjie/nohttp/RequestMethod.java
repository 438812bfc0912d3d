/* Replacement for the NoHttp library (not served on Maven Central): HTTP methods, written from this app's calls. */
package com.yanzhenjie.nohttp;

public enum RequestMethod {
    GET, POST
}
