/*
 * Runs the agreement, settings, push settings and feedback screens in Robolectric against the
 * shared test server store, checking the requests they send and the state they leave. Each test
 * opens a screen, taps through it with the TestServer helpers and compares the outcome with the
 * store: its data object for the agreement HTML and the hot line, its per-user push settings for
 * the switches, and its feedbacks and reports lists for submissions. confirm checks and accepts
 * the newest MaterialDialog, and checkSet sends User/checkSet itself to read what the server
 * returns for a user.
 */
package gjhl.com.horn;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.webkit.WebView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.bugly.beta.Beta;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.permission.PermissionActivity;

import gjhl.com.horn.net.HttpListener;
import gjhl.com.horn.net.Requester;
import gjhl.com.horn.ui.boot.Protocol;
import gjhl.com.horn.ui.me.FeedBackActivity;
import gjhl.com.horn.ui.me.PushSettingActivity;
import gjhl.com.horn.ui.me.SettingActivity;
import gjhl.com.horn.util.HornUtil;

import io.rong.imkit.RongIM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.Store;

import static gjhl.com.horn.TestServer.click;
import static gjhl.com.horn.TestServer.open;
import static gjhl.com.horn.TestServer.root;
import static gjhl.com.horn.TestServer.type;
import static gjhl.com.horn.TestServer.waitFor;
import static gjhl.com.horn.TestServer.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The agreement, settings, push settings and feedback screens as a user runs them, against the API
 * server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * Both are read when the test object is built, so every test in this class uses the same
     * application context and the store held by TestServer.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final Store store = TestServer.get().store();

    /**
     * Asserts the newest dialog's title and presses its positive button. The idle runs what the
     * click posted, and the dialog is returned so that a caller can check whether it closed.
     */
    private static MaterialDialog confirm(String title) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(title, dialog.getTitleView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void agreementShowsTheServersHtml() throws Exception {
        final WebView webView = open(Protocol.class, null).findViewById(R.id.webView);
        // loadData happens after the screen's request returns, so the assertion waits for it and
        // then compares the loaded HTML with the store's protocol string.
        waitFor(() -> shadowOf(webView).getLastLoadData() != null);
        assertEquals(store.data().getString("protocol"), shadowOf(webView).getLastLoadData().data);
    }

    @Test
    public void settingsClearCachesAndOpenPushSettingsAndTheAgreement() {
        TestServer.login(context);
        SettingActivity activity = open(SettingActivity.class, null);
        click(root(activity), R.id.cleanTv);
        // Confirming the clear-cache dialog also dismisses it.
        assertFalse(confirm("是否要清除缓存？").isShowing());
        click(root(activity), R.id.pushTv);
        // getNextStartedActivity pops one intent per call, so each check reads only the start
        // caused by the tap before it.
        assertEquals(PushSettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(root(activity), R.id.protocolTv);
        assertEquals(Protocol.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** With no update server, Bugly's check waits in its own thread: nothing shows and the screen stays. */
    @Test
    public void upgradeCheckLeavesTheScreenAsItIs() {
        // Built without logging in; the check uses only the update button.
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        click(root(controller.get()), R.id.updateBtn);
        // Beta's texts are static fields. While the screen runs, the checking text is set, yet no
        // toast has appeared and the screen has not finished.
        assertEquals("正在检查，请稍候...", Beta.strToastCheckingUpgrade);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(controller.get().isFinishing());
        // After pause and stop, both Beta texts are empty strings.
        controller.pause().stop();
        assertEquals("", Beta.strToastCheckingUpgrade);
        assertEquals("", Beta.strToastYourAreTheLatestVersion);
    }

    @Test
    public void logOutClearsTheUserAndTheImSessionAndClosesSettings() throws Exception {
        Store.User user = TestServer.login(context);
        // Connects with a "rong:"-prefixed token. The session then records the bare uid, as the
        // next assertion checks.
        RongIM.connect("rong:" + user.uid, null);
        SettingActivity activity = open(SettingActivity.class, null);
        // A private static field, read with get(null) because no instance is involved.
        Field connected = RongIM.class.getDeclaredField("connectedUserId"); // the IM stand-in's session
        connected.setAccessible(true);
        assertEquals(user.uid, connected.get(null));
        click(root(activity), R.id.logOutButton);
        confirm("确定要退出登录？");
        // After the confirm, the stored user is gone, the IM session is cleared and the settings
        // screen is finishing.
        assertNull(HornUtil.getUserInfo(context));
        assertNull(connected.get(null));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pushSwitchesShowAndChangeTheServersSettings() throws Exception {
        Store.User user = TestServer.login(context);
        // The values flip between "1" and "2". A checked friend switch becomes "2" after its tap,
        // and the unchecked other switch, seeded here as "2", becomes "1".
        store.pushSettingsOf(user.uid).put("other_message", "2");
        PushSettingActivity activity = open(PushSettingActivity.class, null);
        final SwitchCompat system = activity.findViewById(R.id.systemMessageSwitch);
        // The system switch turning on shows that the screen has loaded the server's settings;
        // only then are the other two switches read.
        waitFor(system::isChecked);
        assertTrue(((SwitchCompat) activity.findViewById(R.id.friendMessageSwitch)).isChecked());
        assertFalse(((SwitchCompat) activity.findViewById(R.id.otherSwitch)).isChecked());
        // Before any tap, checkSet returns talk_status "1". After the two taps, the key is absent.
        assertEquals("1", checkSet(user.uid).getString("talk_status"));

        click(root(activity), R.id.friendMessageSwitch);
        // The toast after the first tap shows that its request succeeded before the second tap is
        // sent.
        waitForToast("设置成功");
        click(root(activity), R.id.otherSwitch);
        waitFor(() -> "1".equals(store.pushSettingsOf(user.uid).getString("other_message")));
        assertEquals("2", store.pushSettingsOf(user.uid).getString("friend_message"));
        assertFalse(checkSet(user.uid).containsKey("talk_status"));
    }

    /** User/checkSet as MainActivity sends it. */
    private static JSONObject checkSet(String uid) throws Exception {
        // An AtomicReference makes the body set in the listener visible to the thread that waits
        // on it.
        final AtomicReference<String> answer = new AtomicReference<String>();
        Requester requester = new Requester();
        // Request code 0, with the user id added to the request as it is for MainActivity's call.
        requester.requesterServer("User/checkSet", new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                answer.set(response.get());
            }

            @Override
            public void onFailed(int what, Response<String> response) {
            }
        }, 0, requester.addUserId(uid));
        waitFor(() -> answer.get() != null);
        // The raw body is parsed with fastjson; the tests then read single keys from it.
        return JSON.parseObject(answer.get());
    }

    @Test
    public void feedbackAndReportReachTheServer() throws Exception {
        Store.User user = TestServer.login(context);
        // newIntent with true opens plain feedback, and with false plus an id it opens an article
        // report for that id.
        FeedBackActivity feedback = open(FeedBackActivity.class, FeedBackActivity.newIntent(context, true));
        type(root(feedback), R.id.phoneEt, "a@b.cn");
        type(root(feedback), R.id.feedEt, "加载太慢");
        click(root(feedback), R.id.submitButton);
        // The screen finishes only after the server has taken the submission, so waiting on
        // isFinishing orders the store checks after both requests.
        waitFor(feedback::isFinishing);

        FeedBackActivity report = open(FeedBackActivity.class, FeedBackActivity.newIntent(context, false, "42"));
        assertEquals("文章举报", ((TextView) report.findViewById(R.id.toolbar_title)).getText().toString());
        type(root(report), R.id.phoneEt, user.mobile);
        type(root(report), R.id.feedEt, "虚假信息");
        click(root(report), R.id.submitButton);
        waitFor(report::isFinishing);
        // Reads under the store's monitor, so another thread holding the same lock cannot change
        // the lists mid-read.
        synchronized (store) {
            // Exact JSON text, so key order matters: user_id, then art_id only for reports, then
            // contact and content.
            assertEquals("{\"user_id\":\"" + user.uid + "\",\"contact\":\"a@b.cn\",\"content\":\"加载太慢\"}",
                    store.feedbacks.get(store.feedbacks.size() - 1).toJSONString());
            assertEquals("{\"user_id\":\"" + user.uid + "\",\"art_id\":\"42\",\"contact\":\"" + user.mobile + "\",\"content\":\"虚假信息\"}",
                    store.reports.get(store.reports.size() - 1).toJSONString());
        }
    }

    @Test
    public void feedbackNeedsContactThenContent() {
        FeedBackActivity feedback = open(FeedBackActivity.class, FeedBackActivity.newIntent(context, true));
        // Contact is checked before content: an empty form shows only the contact message.
        click(root(feedback), R.id.submitButton);
        assertEquals("请填写手机或邮箱", ShadowToast.getTextOfLatestToast());
        type(root(feedback), R.id.phoneEt, "a@b.cn");
        click(root(feedback), R.id.submitButton);
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        FeedBackActivity report = open(FeedBackActivity.class, FeedBackActivity.newIntent(context, false, "42"));
        type(root(report), R.id.phoneEt, "a@b.cn");
        type(root(report), R.id.feedEt, "虚假信息");
        // cleanTv empties the typed content, so submit stops at the content check, which uses the
        // report's wording.
        click(root(report), R.id.cleanTv);
        click(root(report), R.id.submitButton);
        assertEquals("请填写举报内容", ShadowToast.getTextOfLatestToast());
        // Neither screen finished, so no invalid form was submitted.
        assertFalse(feedback.isFinishing() || report.isFinishing());
    }

    @Test
    public void hotLineIsCalledAfterThePermissionAndAConfirm() throws Exception {
        final FeedBackActivity activity = open(FeedBackActivity.class, FeedBackActivity.newIntent(context, true));
        final Field phone = FeedBackActivity.class.getDeclaredField("phone");
        phone.setAccessible(true);
        waitFor(() -> !"".equals(phone.get(activity))); // User/returnLine answered
        // The feed menu item starts the call flow, which first asks for CALL_PHONE.
        shadowOf(activity).clickMenuItem(R.id.feed);
        // asked from AndPermission's own screen; the grant comes back to the feedback screen
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());
        // The permission screen is built from the popped intent and its result is delivered by
        // hand. 0 is PackageManager.PERMISSION_GRANTED, and the shadow grant makes later
        // permission checks pass too.
        PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        permission.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE}, new int[]{0});
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The confirm dialog's content is the hot line the screen loaded from the server.
        assertEquals(store.data().getString("hot_line"), dialog.getContentView().getText().toString());
        confirm("是否要拨打该电话？");
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // ACTION_CALL with a tel: URI made from the same number, so the call starts without a
        // dialer step.
        assertEquals("tel:" + store.data().getString("hot_line"), call.getDataString());
    }

    @Test
    public void aDeniedCallPermissionOffersTheSettingsInstead() {
        FeedBackActivity activity = open(FeedBackActivity.class, FeedBackActivity.newIntent(context, true));
        shadowOf(activity).clickMenuItem(R.id.feed);
        PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // -1 is PackageManager.PERMISSION_DENIED; no shadow grant is made here.
        permission.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE}, new int[]{-1});
        shadowOf(Looper.getMainLooper()).idle();
        // The denial brings up a showing dialog of some class other than MaterialDialog, so it is
        // not the call confirm.
        assertFalse(ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
