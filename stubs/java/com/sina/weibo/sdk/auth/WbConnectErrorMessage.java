/* Stand-in for the Weibo SDK (service not reachable here): a failed sign-in; the app reads no field
 * of it, and the stand-in sign-in never fails. */
package com.sina.weibo.sdk.auth;

public class WbConnectErrorMessage {
}
