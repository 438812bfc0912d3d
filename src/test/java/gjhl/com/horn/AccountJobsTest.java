/*
 * Drives the account screens through Robolectric. Each test logs in with TestServer.login, opens
 * screens with open, fills and presses views with type and click, then checks both the screen and
 * the records in the shared Store that TestServer answers from. Refusals made by the form itself
 * are asserted straight after the click. Anything that needs a server answer is awaited with
 * waitFor or waitForToast. A result from AddTextActivity reaches its caller only when addText
 * hands it over. ShadowToast's latest toast is read as the screen's last message, so it is reset
 * before a wait that depends on it.
 */
package gjhl.com.horn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import gjhl.com.horn.ui.common.AddTextActivity;
import gjhl.com.horn.ui.login.LoginActivity;
import gjhl.com.horn.ui.me.ChangeBindPhoneActivity;
import gjhl.com.horn.ui.me.ChangePasswordActivity;
import gjhl.com.horn.ui.me.PersonalActivity;
import gjhl.com.horn.util.HornUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

import static gjhl.com.horn.TestServer.click;
import static gjhl.com.horn.TestServer.newPhone;
import static gjhl.com.horn.TestServer.newUser;
import static gjhl.com.horn.TestServer.open;
import static gjhl.com.horn.TestServer.root;
import static gjhl.com.horn.TestServer.text;
import static gjhl.com.horn.TestServer.type;
import static gjhl.com.horn.TestServer.waitFor;
import static gjhl.com.horn.TestServer.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Personal info, text entry, password and bound phone as a user runs them, against the API server
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * The Robolectric application, used where a call needs a Context but no screen.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The records TestServer answers from; the tests read codes, users and saved fields from it to
     * prove what reached the server.
     */
    private final Store store = TestServer.get().store();

    /** Logs in on the login screen; true when it closed logged in. */
    private boolean logsIn(String phone, String password) throws Exception {
        // Clears an earlier toast, so a wrong-login toast left over from a previous attempt cannot
        // end this wait at once.
        ShadowToast.reset();
        LoginActivity login = open(LoginActivity.class, null);
        type(root(login), R.id.usernameEd, phone);
        type(root(login), R.id.passwordEd, password);
        click(root(login), R.id.loginButton);
        // Stops on either outcome, the screen closing or the wrong-credentials toast, so a refused
        // login also ends the wait.
        waitFor(() -> login.isFinishing() || "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        return login.isFinishing();
    }

    /** Types into AddTextActivity as it was started and hands its result back. */
    private static void addText(Activity caller, String text) {
        // Precondition: the caller's most recent start is the AddTextActivity request;
        // getNextStartedActivity also takes it off Robolectric's queue.
        Intent request = shadowOf(caller).getNextStartedActivity();
        // Opening it with the caller's own Intent gives it the title and old text the caller sent.
        AddTextActivity addText = open(AddTextActivity.class, request);
        type(root(addText), R.id.contentEt, text);
        click(root(addText), R.id.submitButton);
        // Robolectric delivers this code and Intent to the caller's onActivityResult as the system
        // would; without this step the caller never sees the text.
        shadowOf(caller).receiveResult(request, shadowOf(addText).getResultCode(), shadowOf(addText).getResultIntent());
    }

    @Test
    public void personalInfoShowsAndSavesNicknameAndSign() throws Exception {
        // TestServer.login returns the account it signed in, whose fields the screen should show.
        Store.User user = TestServer.login(context);
        PersonalActivity activity = open(PersonalActivity.class, null);
        assertEquals(user.nickname, text(activity, R.id.nicknameTv));
        assertEquals(user.mobile, text(activity, R.id.phoneTv));

        click(root(activity), R.id.nicknameLayout);
        addText(activity, "老王");
        // The nickname is saved through the server, so the success toast is awaited before the
        // next edit starts.
        waitForToast("修改成功");
        click(root(activity), R.id.signLayout);
        addText(activity, "做生意讲诚信");
        // Waiting until HornUtil reports the new sign means the second save has come back before
        // the checks below run.
        waitFor(() -> "做生意讲诚信".equals(HornUtil.getUserSign(activity)));
        assertEquals("老王", HornUtil.getUserName(activity));
        assertEquals("老王", text(activity, R.id.nicknameTv));
        assertEquals("做生意讲诚信", text(activity, R.id.signTv));
        // The server's copy, which the screen alone cannot prove.
        assertEquals("老王", store.user(user.uid).getString("nickname"));
        assertEquals("做生意讲诚信", store.user(user.uid).getString("sign"));
    }

    @Test
    public void personalInfoOpensPasswordAndPhoneScreens() {
        TestServer.login(context);
        PersonalActivity activity = open(PersonalActivity.class, null);
        click(root(activity), R.id.passwordTv);
        // getNextStartedActivity takes each start off the queue, so the next check sees only the
        // phone screen's start.
        assertEquals(ChangePasswordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(root(activity), R.id.phoneLayout);
        assertEquals(ChangeBindPhoneActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addTextAsksForTheTextThenReturnsIt() {
        // Title "昵称" and old text "旧名"; the hint checked below is "请填写" followed by that title.
        AddTextActivity activity = open(AddTextActivity.class, AddTextActivity.newIntent(context, "昵称", "旧名"));
        assertEquals("旧名", text(activity, R.id.contentEt));
        assertEquals("请填写昵称", ((EditText) activity.findViewById(R.id.contentEt)).getHint().toString());
        // Empties the field so that the submit below is refused.
        click(root(activity), R.id.cleanTv);
        click(root(activity), R.id.submitButton);
        // The refusal repeats the hint as a toast and keeps the screen open with no result set.
        assertEquals("请填写昵称", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        type(root(activity), R.id.contentEt, "新名");
        click(root(activity), R.id.submitButton);
        // On success the screen closes with RESULT_OK and the typed text under
        // AddTextActivity.RESULT.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("新名", shadowOf(activity).getResultIntent().getStringExtra(AddTextActivity.RESULT));
    }

    @Test
    public void changePasswordLogsOutAndOnlyTheNewOneLogsIn() throws Exception {
        // The account TestServer.login made has the password "secret", which the old-password
        // field must match.
        Store.User user = TestServer.login(context);
        ChangePasswordActivity activity = open(ChangePasswordActivity.class, null);
        type(root(activity), R.id.oldPasswordEt, "secret");
        type(root(activity), R.id.newPasswordEt, "fresh");
        type(root(activity), R.id.confirmPasswordEt, "fresh");
        click(root(activity), R.id.submitButton);
        waitFor(activity::isFinishing);
        // A changed password logs the user out on this device.
        assertNull(HornUtil.getUserInfo(context));
        // With no user info left, PersonalActivity closes as soon as it opens.
        assertTrue(open(PersonalActivity.class, null).isFinishing()); // nothing left to show
        // The old password is tried first, so its refusal is checked before the new one logs the
        // user in again.
        assertFalse(logsIn(user.mobile, "secret"));
        assertTrue(logsIn(user.mobile, "fresh"));
    }

    @Test
    public void changePasswordRefusals() throws Exception {
        Store.User user = TestServer.login(context);
        ChangePasswordActivity activity = open(ChangePasswordActivity.class, null);
        type(root(activity), R.id.oldPasswordEt, "wrong");
        type(root(activity), R.id.newPasswordEt, "fresh");
        click(root(activity), R.id.submitButton);
        // Confirmation empty: refused before any request is made, hence asserted with no wait.
        assertEquals("请填写信息", ShadowToast.getTextOfLatestToast());
        type(root(activity), R.id.confirmPasswordEt, "fresh2");
        click(root(activity), R.id.submitButton);
        // Both fields filled but different: also refused on the spot.
        assertEquals("两个密码不一致", ShadowToast.getTextOfLatestToast());
        type(root(activity), R.id.confirmPasswordEt, "fresh");
        click(root(activity), R.id.submitButton);
        // Only the server knows the old password, so this refusal arrives asynchronously and is
        // awaited.
        waitForToast("原密码错误");
        assertFalse(activity.isFinishing());
        assertEquals(user.uid, HornUtil.getUserId(context));
        // The account still carries the password it was created with, since the change was
        // refused.
        assertEquals("secret", user.password);
    }

    /**
     * Types the number and asks for a code; the wait ends once the Store holds a code for that
     * number, which the callers then type in.
     */
    private void sendCode(ChangeBindPhoneActivity activity, final String phone) throws Exception {
        type(root(activity), R.id.phoneWrapper, phone);
        click(root(activity), R.id.reSendTv);
        waitFor(() -> store.codeFor(phone) != null);
    }

    @Test
    public void changeBoundPhoneThenLoginWithTheNewOne() throws Exception {
        Store.User user = TestServer.login(context);
        String oldPhone = user.mobile;
        String newPhone = newPhone();
        // Kept as a controller rather than opened, so it can be paused and resumed later, as when
        // the user comes back from the bind screen.
        ActivityController<PersonalActivity> personal = Robolectric.buildActivity(PersonalActivity.class).setup();
        ChangeBindPhoneActivity activity = open(ChangeBindPhoneActivity.class, null);
        sendCode(activity, oldPhone);
        type(root(activity), R.id.yzmWrapper, store.codeFor(oldPhone));
        type(root(activity), R.id.newPhoneWrapper, newPhone);
        click(root(activity), R.id.saveButton);
        waitFor(activity::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The phone text is expected to show the new number only after this return to the screen.
        personal.pause().resume(); // back on personal info
        waitFor(() -> newPhone.equals(text(personal.get(), R.id.phoneTv)));
        // The password is unchanged, so the new number with "secret" must log in and the old
        // number must not.
        assertTrue(logsIn(newPhone, "secret"));
        assertFalse(logsIn(oldPhone, "secret"));
    }

    @Test
    public void changeBoundPhoneRefusals() throws Exception {
        Store.User user = TestServer.login(context);
        // A second account, so its number is one the server already has bound.
        String taken = newUser("other").mobile;
        ChangeBindPhoneActivity activity = open(ChangeBindPhoneActivity.class, null);
        // No old number typed yet, so no code is requested.
        click(root(activity), R.id.reSendTv);
        assertEquals("请输入原手机号", ShadowToast.getTextOfLatestToast());
        type(root(activity), R.id.phoneWrapper, user.mobile);
        click(root(activity), R.id.saveButton);
        // The old number alone, without code and new number, is refused before any request.
        assertEquals("请填写所需信息", ShadowToast.getTextOfLatestToast());
        sendCode(activity, user.mobile);
        String code = store.codeFor(user.mobile);
        // Picks a six-digit code that cannot equal the issued one: "111111" if the Store issued
        // "000000", otherwise "000000".
        type(root(activity), R.id.yzmWrapper, "000000".equals(code) ? "111111" : "000000");
        type(root(activity), R.id.newPhoneWrapper, newPhone());
        click(root(activity), R.id.saveButton);
        waitForToast("验证码错误");
        // The right code this time, but the other account's number.
        type(root(activity), R.id.yzmWrapper, code);
        type(root(activity), R.id.newPhoneWrapper, taken);
        click(root(activity), R.id.saveButton);
        waitForToast("该手机号已被绑定");
        assertFalse(activity.isFinishing());
        // After both refusals the Store still binds the user's old number.
        assertEquals(user.mobile, store.user(user.uid).getString("mobile"));
    }
}
