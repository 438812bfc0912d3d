/*
 * Drives LoginActivity's fragments as a user does, against the Store that TestServer serves. Every
 * step acts on the top screen, the last fragment added, typing and clicking by view id through
 * TestServer's helpers; since answers come back asynchronously, the tests wait on a condition or a
 * toast before the next step. Results are checked in what HornUtil stored for the user, in the
 * Store's records and codes, and in whether the activity is finishing.
 */
package gjhl.com.horn;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import io.rong.imkit.RongIM;

import com.alibaba.fastjson.JSONObject;

import gjhl.com.horn.ui.login.LoginActivity;
import gjhl.com.horn.util.HornUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import stubserver.Store;

import static gjhl.com.horn.TestServer.newPhone;
import static gjhl.com.horn.TestServer.newUser;
import static gjhl.com.horn.TestServer.offline;
import static gjhl.com.horn.TestServer.type;
import static gjhl.com.horn.TestServer.waitFor;
import static gjhl.com.horn.TestServer.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login screens as a user runs them, against the API server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * The server state this test reads back: verification codes issued, users and their tokens.
     */
    private Store store;
    private LoginActivity activity;

    @Before
    public void setUp() {
        store = TestServer.get().store();
        // Idling after setup lets the first fragment attach, so top() has a view to act on.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen on top: the last fragment added to the activity. */
    private View top() {
        // Takes the last of the fragments as the screen on top; the list must not be empty.
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1).getView();
    }

    private void click(int id) {
        TestServer.click(top(), id);
    }

    /**
     * Both fields are typed on whatever screen is on top at that moment, then the login button is
     * clicked.
     */
    private void login(String phone, String password) {
        type(top(), R.id.usernameEd, phone);
        type(top(), R.id.passwordEd, password);
        click(R.id.loginButton);
    }

    @Test
    public void passwordLoginStoresTheUserAndRefreshesTheImToken() throws Exception {
        Store.User user = newUser("secret");
        user.token = ""; // a token the IM no longer accepts
        String phone = user.mobile;
        login(phone, "secret");
        waitFor(activity::isFinishing);
        // Once the activity finishes, the stored user id is the account's.
        assertEquals(user.uid, HornUtil.getUserId(activity));
        // the connect was refused, asked for a new token and reconnected with it
        assertEquals("rong:" + user.uid, store.user(user.uid).getString("token"));
    }

    @Test
    public void passwordLoginRefusals() throws Exception {
        String phone = newUser("secret").mobile;
        login(phone, "");
        login("", "secret");
        // A blank password or blank phone is refused without any toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        login("12345", "secret");
        // A five-digit phone is refused locally with the format toast.
        assertEquals("手机格式不正确", ShadowToast.getTextOfLatestToast());
        login(phone, "wrong");
        waitForToast("账号或密码错误");
        assertFalse(activity.isFinishing());
        // A wrong password leaves the screen open and stores no user id, which reads back as "".
        assertEquals("", HornUtil.getUserId(activity));
    }

    @Test
    public void registerWithCodeNicknameAndPassword() throws Exception {
        final String phone = newPhone();
        click(R.id.fastTv);
        click(R.id.sendTv);
        // Sending a code with no phone entered gives a prompt and no code.
        assertEquals("请先输入手机号", ShadowToast.getTextOfLatestToast());
        type(top(), R.id.phoneEd, phone);
        click(R.id.sendTv);
        waitForToast("验证码已发送");
        type(top(), R.id.usernameEd, "新用户");
        type(top(), R.id.passwordEd, "pass1");
        // Picks a code sure to differ from the one the store issued, so the register attempt must
        // fail.
        type(top(), R.id.yzmEd, "000000".equals(store.codeFor(phone)) ? "111111" : "000000");
        click(R.id.registerButton);
        waitForToast("验证码错误");
        type(top(), R.id.yzmEd, store.codeFor(phone));
        // With the server unreachable the request fails with the network toast.
        offline(() -> {
            click(R.id.registerButton);
            waitForToast("网络请求失败");
            return null;
        });
        // The progress dialog is no longer showing after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The retry reuses the fields already typed, now online.
        click(R.id.registerButton);
        waitFor(activity::isFinishing);
        assertEquals("新用户", HornUtil.getUserName(activity));
        assertEquals(phone, HornUtil.getPhone(activity));
    }

    @Test
    public void resetPasswordThenLoginWithTheNewOne() throws Exception {
        final String phone = newUser("old").mobile;
        click(R.id.forgotPassword);
        // The reset screen arrives later, so the test waits until its button exists.
        waitFor(() -> top().findViewById(R.id.yzmButton) != null);
        type(top(), R.id.usernameWrapper, phone);
        click(R.id.yzmButton);
        // Waits for both the issued code and the next step's submit button.
        waitFor(() -> store.codeFor(phone) != null && top().findViewById(R.id.submitButton) != null);
        type(top(), R.id.yzmWrapper, store.codeFor(phone));
        click(R.id.submitButton);
        waitFor(() -> top().findViewById(R.id.sureButton) != null);
        type(top(), R.id.passwordWrapper, "new");
        click(R.id.sureButton);
        waitForToast("密码已重置");
        waitFor(() -> top().findViewById(R.id.normalTv) != null);
        login(phone, "old");
        // After the reset the old password is refused.
        waitForToast("账号或密码错误");
        login(phone, "new");
        waitFor(activity::isFinishing);
        assertEquals(phone, HornUtil.getPhone(activity));
    }

    @Test
    public void resetCodeIsSentAgainByTheResetService() throws Exception {
        final String phone = newPhone(); // no user has it
        click(R.id.forgotPassword);
        waitFor(() -> top().findViewById(R.id.yzmButton) != null);
        type(top(), R.id.usernameWrapper, phone);
        click(R.id.yzmButton);
        waitForToast("该手机号未注册");
        // Clearing toasts makes the second wait need a new toast, not the first one.
        ShadowToast.reset();
        // Sixty seconds pass so the resend control can act again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        click(R.id.reSendTv);
        waitForToast("该手机号未注册");
        // The reset service refused both times, so no code was ever issued for this phone.
        assertNull(store.codeFor(phone));
    }

    @Test
    public void socialSignInBindsAPhone() throws Exception {
        final String phone = newPhone();
        // Cleared so the later check sees only this test's toasts.
        ShadowToast.reset();
        click(R.id.qqLogin);
        waitFor(() -> top().findViewById(R.id.yzmButton) != null);
        // a new QQ user has no mobile yet: nothing is stored until the phone is bound
        assertEquals("", HornUtil.getUserId(activity));
        type(top(), R.id.usernameWrapper, phone);
        click(R.id.yzmButton);
        waitFor(() -> store.codeFor(phone) != null && top().findViewById(R.id.submitButton) != null);
        type(top(), R.id.yzmWrapper, store.codeFor(phone));
        click(R.id.submitButton);
        waitFor(activity::isFinishing);
        // Binding the phone created a user under it in the store.
        JSONObject user = store.findUserByPhone(phone);
        assertEquals(user.getString("uid"), HornUtil.getUserId(activity));
        assertEquals("QQ用户", HornUtil.getUserName(activity));
        assertFalse(ShadowToast.showedToast("用户不存在")); // the new account's token was taken
        // The stored token has the same "rong:" plus uid form as the store-issued token in the
        // first test.
        assertEquals("rong:" + user.getString("uid"), HornUtil.getUserInfo(activity).getToken());
        Field connected = RongIM.class.getDeclaredField("connectedUserId"); // the IM stand-in's session
        connected.setAccessible(true);
        assertEquals(user.getString("uid"), connected.get(null));
    }
}
