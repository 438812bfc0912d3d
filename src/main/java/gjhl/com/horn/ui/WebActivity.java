package gjhl.com.horn.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import gjhl.com.horn.R;
import gjhl.com.horn.base.ToolbarActivity;

/**
 * Shows a web page (news, ads) in a WebView with its title in the toolbar. newIntent starts the
 * screen itself.
 */
public class WebActivity extends ToolbarActivity {

    @BindView(R.id.webView)
    WebView mWebView;

    public static void newIntent(Context context, String url, String title) {
        newIntent(context, url, title, 0);
    }

    /**
     * flags are added to the intent, e.g. Intent.FLAG_ACTIVITY_NEW_TASK from a screen that
     * finishes right away.
     */
    public static void newIntent(Context context, String url, String title, int flags) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.addFlags(flags);
        context.startActivity(intent);
    }

    @Override
    public boolean isCustomToolBar() {
        return true;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_web;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        toolbar_title.setText(getIntent().getStringExtra("title"));
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Links open in this WebView rather than in the browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }
}
