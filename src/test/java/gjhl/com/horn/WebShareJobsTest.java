package gjhl.com.horn;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import gjhl.com.horn.ui.WebActivity;
import gjhl.com.horn.ui.WebTest;
import gjhl.com.horn.ui.me.PostCardActivity;
import gjhl.com.horn.util.ShareUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.List;
import java.util.Scanner;

import static gjhl.com.horn.TestServer.waitFor;
import static gjhl.com.horn.TestServer.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web page, the share dialog with the postcard, and the Weibo test screen as a user runs them.
 */
@RunWith(RobolectricTestRunner.class)
public class WebShareJobsTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the newest message logged under the tag, or "" when nothing was logged, so a missing
     * share makes the startsWith and contains assertions fail rather than throw on null.
     */
    static String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.isEmpty() ? "" : logs.get(logs.size() - 1).msg;
    }

    @Test
    public void webPageStartsItselfAndShowsPageAndTitle() {
        PostCardActivity from = Robolectric.buildActivity(PostCardActivity.class).setup().get();
        // newIntent starts WebActivity from the given context itself, so the intent is taken back
        // from the caller's shadow instead of a return value.
        WebActivity.newIntent(from, "https://news.example/1.html", "行业新闻");
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());

        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("行业新闻", ((TextView) web.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("https://news.example/1.html",
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void webPageFlagsFormAddsTheFlags() {
        // the splash ad starts the page this way before it finishes
        Application app = RuntimeEnvironment.getApplication();
        // The four-argument form is called on the Application, and the test checks that the given
        // flag is set on the started intent alongside the url extra.
        WebActivity.newIntent(app, "https://ad.example", "广告", Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("https://ad.example", intent.getStringExtra("url"));
    }

    @Test
    public void postcardShowsAndSharesToEachPlatform() {
        PostCardActivity card = Robolectric.buildActivity(PostCardActivity.class).setup().get();
        String title = ((TextView) card.findViewById(R.id.toolbar_title)).getText().toString();
        assertTrue(title.endsWith("明信片"));
        // the app's name, as the postcard's title carries it
        String name = title.substring(0, title.length() - 3);
        assertEquals("https://www.app.example/card.png",
                shadowOf((WebView) card.findViewById(R.id.webView)).getLastLoadedUrl());

        int[] ids = {R.id.qqTv, R.id.weixinTv, R.id.pengyouTv};
        String[] platforms = {"QQ", "WEIXIN", "WEIXIN_CIRCLE"};
        // A fresh dialog is opened on each pass because tapping a platform dismisses it, as the
        // assertFalse below checks.
        for (int i = 0; i < ids.length; i++) {
            MaterialDialog dialog = openShareDialog(card);
            TestServer.click(dialog.getCustomView(), ids[i]);
            assertFalse(dialog.isShowing());
            assertEquals("share to " + platforms[i] + ": UMWeb{https://www.app.example/index.php?s=/Home/Index/down,"
                    + " " + name + ", 欢迎下载" + name + ", UMImage{res=" + R.mipmap.ic_launcher + "}}", lastLog("UMShare-standin"));
            assertEquals("分享成功", lastLog("LogUtils"));
        }

        MaterialDialog dialog = openShareDialog(card);
        TestServer.click(dialog.getCustomView(), R.id.weiboTv);
        assertFalse(dialog.isShowing());
        String weibo = lastLog("WbShare-standin");
        assertTrue(weibo, weibo.contains("TextObject{123, 欢迎下载" + name + ", http://www.baidu.com}"));
        assertTrue(weibo, weibo.contains(", " + name + ", 欢迎下载" + name + ", https://www.app.example/index.php?s=/Home/Index/down}"));
    }

    private static MaterialDialog openShareDialog(PostCardActivity card) {
        TestServer.click(card.findViewById(android.R.id.content), R.id.share_postcard);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("分享", dialog.getTitleView().getText().toString());
        return dialog;
    }

    @Test
    public void shareWithoutUrlOrTitleFallsBackToTheDownloadPage() {
        PostCardActivity card = Robolectric.buildActivity(PostCardActivity.class).setup().get();
        String title = ((TextView) card.findViewById(R.id.toolbar_title)).getText().toString();
        String name = title.substring(0, title.length() - 3);
        // With a null url and an empty title the share falls back to the share.example download
        // page, with the name as title and the name followed by "!" as description.
        new ShareUtil(card).share(null, "");
        View dialogView = ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
        TestServer.click(dialogView, R.id.weixinTv);
        assertTrue(lastLog("UMShare-standin").startsWith(
                "share to WEIXIN: UMWeb{https://share.example/index.php?s=/Home/index/down, " + name + ", " + name + "!,"));

        // With both null, the Weibo message still ends with the fallback URL, and its description
        // shows as null.
        new ShareUtil(card).share(null, null);
        dialogView = ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
        TestServer.click(dialogView, R.id.weiboTv);
        assertTrue(lastLog("WbShare-standin").endsWith(", " + name + ", null, https://share.example/index.php?s=/Home/index/down}}"));
    }

    @Test
    public void testScreenSignsInToWeiboShowsTheTokenAndTheUidRequestFails() throws Exception {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        TestServer.click(activity.findViewById(android.R.id.content), R.id.btn);
        waitForToast("fail");
        TextView token = activity.findViewById(R.id.showAccessToken);
        assertEquals("standin-weibo-token", token.getText().toString());
        assertEquals("standin-weibo-token", activity.getSharedPreferences("weibo_standin_token", 0)
                .getString("access_token", null));
        assertTrue(ShadowToast.showedToast("授权成功"));
        assertTrue(ShadowToast.showedToast("request"));
        // the uid request goes to the Weibo web API, which can't be reached from here
        String failed = lastLog("TAG");
        assertTrue(failed, failed.startsWith("Response{code=-1, result=null, exception=java.net.UnknownHostException"));
    }

    @Test
    public void webTestLoadsItsPageAndTheButtonCallsShakeStart() throws Exception {
        WebTest activity = Robolectric.buildActivity(WebTest.class).setup().get();
        ViewGroup panel = activity.findViewById(R.id.contentPanel);
        // The WebView is not found by id: it is the first child of the first child of
        // contentPanel.
        WebView webView = (WebView) ((ViewGroup) panel.getChildAt(0)).getChildAt(0);
        assertEquals("file:///android_asset/test.html", shadowOf(webView).getLastLoadedUrl());
        // the page's scripts reach callAndroid on the object named "android"
        Object jsObject = shadowOf(webView).getJavascriptInterface("android");
        // Reflection checks that callAndroid carries @JavascriptInterface, since without it page
        // scripts could not call the method.
        assertTrue(jsObject.getClass().getMethod("callAndroid", String.class).isAnnotationPresent(JavascriptInterface.class));

        TestServer.click(activity.findViewById(android.R.id.content), R.id.intentToJsbutton);
        assertEquals("shakeStart(\"eventData\")", shadowOf(webView).getLastEvaluatedJavascript());

        // the page in the app's assets defines shakeStart, which calls android.callAndroid
        try (InputStream in = activity.getAssets().open("test.html")) {
            // The \A delimiter makes Scanner return the whole stream as one token, so page holds
            // the full asset text.
            String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertTrue(page.contains("function shakeStart(data)"));
            assertTrue(page.contains("android.callAndroid("));
        }
    }
}
