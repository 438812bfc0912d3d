/* Replacement for AgentWeb (not served on Maven Central): builds a real WebView with JavaScript on, adds it
 * to the given parent with the given layout params, with an optional thin progress bar on top; exposes
 * Java objects to page scripts and calls page functions. Written from this app's calls. */
package com.just.library;

import android.app.Activity;
import android.graphics.Color;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import org.json.JSONObject;

public class AgentWeb {
    private static final int DEFAULT_COLOR = Color.parseColor("#1aad19");

    private final WebView webView;
    private final JsInterfaceHolder jsHolder = new JsInterfaceHolder();
    private final JsEntraceAccess jsAccess = new JsEntraceAccess();

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    private AgentWeb(AgentBuilder b) {
        Activity a = b.activity;
        FrameLayout frame = new FrameLayout(a);
        webView = new WebView(a);
        WebSettings s = webView.getSettings();
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient()); // keep navigation inside this view
        frame.addView(webView, new FrameLayout.LayoutParams(-1, -1));
        final ProgressBar bar;
        if (b.indicator) {
            bar = new ProgressBar(a, null, android.R.attr.progressBarStyleHorizontal);
            bar.setMax(100);
            if (Build.VERSION.SDK_INT >= 21) bar.setProgressTintList(ColorStateList.valueOf(b.color));
            int h = (int) (3 * a.getResources().getDisplayMetrics().density + 0.5f);
            frame.addView(bar, new FrameLayout.LayoutParams(-1, h, Gravity.TOP));
        } else {
            bar = null;
        }
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (bar == null) return;
                bar.setProgress(progress);
                bar.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        if (b.params != null) b.parent.addView(frame, b.params);
        else b.parent.addView(frame);
    }

    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        webView.loadUrl(url);
        return this;
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return jsHolder;
    }

    public JsEntraceAccess getJsEntraceAccess() {
        return jsAccess;
    }

    public static class AgentBuilder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams params;
        private boolean indicator;
        private int color = DEFAULT_COLOR;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams params) {
            this.parent = parent;
            this.params = params;
            return this;
        }

        public AgentBuilder useDefaultIndicator() {
            indicator = true;
            return this;
        }

        public AgentBuilder defaultProgressBarColor() {
            color = DEFAULT_COLOR;
            return this;
        }

        public AgentWeb createAgentWeb() {
            if (parent == null) throw new IllegalStateException("setAgentWebParent was not called");
            return new AgentWeb(this);
        }
    }

    public class JsInterfaceHolder {
        /** Only @JavascriptInterface methods are reachable; visible to scripts from the next page load. */
        public JsInterfaceHolder addJavaObject(String name, Object object) {
            webView.addJavascriptInterface(object, name);
            return this;
        }
    }

    public class JsEntraceAccess {
        /** Calls the page function {@code method} with the given strings as arguments. */
        public void quickCallJs(String method, String... params) {
            StringBuilder js = new StringBuilder(method).append('(');
            if (params != null) {
                for (int i = 0; i < params.length; i++) {
                    if (i > 0) js.append(',');
                    js.append(params[i] == null ? "null" : JSONObject.quote(params[i]));
                }
            }
            final String code = js.append(')').toString();
            Runnable run = () -> {
                if (Build.VERSION.SDK_INT >= 19) webView.evaluateJavascript(code, null);
                else webView.loadUrl("javascript:" + code);
            };
            if (Looper.myLooper() == Looper.getMainLooper()) run.run();
            else webView.post(run);
        }
    }
}
