/*
 * Displays a postcard image in a WebView under a custom toolbar title, with a share link offered
 * from a text button. Everything is set up once in onCreate: views are bound, WebView settings
 * applied, the image loaded and the share listener attached.
 */
package gjhl.com.horn.ui.me;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import gjhl.com.horn.R;
import gjhl.com.horn.base.ToolbarActivity;
import gjhl.com.horn.util.ShareUtil;

public class PostCardActivity extends ToolbarActivity{

    @BindView(R.id.webView)
    WebView mWebView;
    @BindView(R.id.share_postcard)
    TextView share_postcard;

    @Override
    public boolean isCustomToolBar() {
        return true;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_postcard;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, which is where provideContentViewId's layout is expected to
        // be inflated, or the bound views would not exist yet.
        ButterKnife.bind(this);

        toolbar_title.setText("同行喇叭明信片");

        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true); // 支持js
        mWebSettings.setLoadWithOverviewMode(true);

        mWebSettings.setAppCacheEnabled(true); // 设置缓存
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 排版适应屏幕
        mWebSettings.setSupportZoom(true); // 设置支持缩放
        mWebSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        mWebSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        // Overrides the SINGLE_COLUMN algorithm set a few lines above, so NORMAL is the layout in
        // effect.
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        mWebSettings.setDomStorageEnabled(true);

        mWebView.loadUrl("https://www.app.example/card.png");

        share_postcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new ShareUtil is created per tap, tied to this activity, with a fixed title
                // and download link.
                new ShareUtil(PostCardActivity.this).share("欢迎下载同行喇叭","https://www.app.example/index.php?s=/Home/Index/down");
            }
        });
    }
}
