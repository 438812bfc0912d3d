/*
 * Inherits everything from WXCallbackActivity and adds no members of its own.
 */
package gjhl.com.horn.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends  WXCallbackActivity {

}
