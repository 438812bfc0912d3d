/*
 * Test screen that loads a bundled HTML page into an AgentWeb view and wires calls in both
 * directions. Page scripts call Java through an object registered as "android". The button invokes
 * a page function. No data comes back across the bridge; each call only logs or fires.
 */
package gjhl.com.horn.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.just.library.AgentWeb;

import gjhl.com.horn.R;

public class WebTest extends AppCompatActivity {

    @BindView(R.id.contentPanel)
    FrameLayout contentPanel;
    AgentWeb mAgentWeb;
    @BindView(R.id.intentToJsbutton)
    Button intentToJsbutton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_test);
        ButterKnife.bind(this);
        // 直接添加地址

        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(contentPanel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()//使用默认进度条
                .defaultProgressBarColor() // 使用默认进度条颜色
                .createAgentWeb()
                .ready()
                .go("file:///android_asset/test.html");
        // Page scripts can then call android.callAndroid(msg).
        mAgentWeb.getJsInterfaceHolder().addJavaObject("android", new AndroidInterface());
    }

    @OnClick(R.id.intentToJsbutton)
    public void onViewClicked() {
        // Calls the page's shakeStart function with the string "eventData"; the page must define
        // that function.
        mAgentWeb.getJsEntraceAccess().quickCallJs("shakeStart","eventData");
    }

    private class AndroidInterface {

        /**
         * On newer Android versions only annotated methods are exposed to page scripts. The thread
         * log shows which thread bridge calls arrive on.
         */
        @JavascriptInterface
        public void callAndroid(String msg) {
            Log.e("Info", "msg:" + msg);
            Log.e("Info", "Thread:" + Thread.currentThread());
        }
    }
}
