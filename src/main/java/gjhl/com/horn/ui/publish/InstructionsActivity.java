/*
 * Shows a payment note as HTML. onCreate binds the WebView and requests the text under `what` 0,
 * and onSucceed parses the answer and loads its content into the WebView.
 */
package gjhl.com.horn.ui.publish;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yanzhenjie.nohttp.rest.Response;

import gjhl.com.horn.R;
import gjhl.com.horn.base.ToolbarActivity;
import gjhl.com.horn.bean.BaseSingleEntity;
import gjhl.com.horn.bean.boot.ProtocolEntity;
import gjhl.com.horn.net.HttpListener;
import gjhl.com.horn.net.Requester;
import gjhl.com.horn.util.JsonUtil;
import gjhl.com.horn.util.Urls;

/**
 * The writers' payment note (稿酬说明) as HTML from Publish/payment; opened from the dialog that
 * follows a published news item.
 */
public class InstructionsActivity extends ToolbarActivity implements HttpListener<String> {
    @BindView(R.id.webView)
    WebView mWebView;

    @Override
    public boolean isCustomToolBar() {
        return true;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_instructions;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        toolbar_title.setText("稿酬说明");
        // No parameters are sent; `what` 0 is the value onSucceed checks for.
        new Requester().requesterServer(Urls.INSTRUSTION, this, 0, null);
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        if (what == 0) {
            BaseSingleEntity<ProtocolEntity> baseSingleEntity = JsonUtil.parseJsonToBaseSingleList(response.get(), ProtocolEntity.class);
            // A status that is not positive leaves the page blank, with no message.
            if (baseSingleEntity.getStatus() > 0) {
                mWebView.loadData(baseSingleEntity.getData().getContent(), "text/html; charset=UTF-8", null);
            }
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {

    }
}
