/* Stand-in for the Weibo SDK (service not reachable here): helper for share identifiers. */
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {
    private Utility() {}

    public static String generateGUID() {
        return UUID.randomUUID().toString();
    }
}
