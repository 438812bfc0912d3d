/* Stand-in for the Weibo SDK (service not reachable here): a video part of a share (the app only
 * creates an empty one). */
package com.sina.weibo.sdk.api;

public class VideoSourceObject {
}
