/* Stand-in for the Umeng WeChat callback screen (service not reachable here): nothing comes back
 * from WeChat, so the screen finishes itself at once. */
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
