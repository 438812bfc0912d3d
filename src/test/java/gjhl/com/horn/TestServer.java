package gjhl.com.horn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import gjhl.com.horn.bean.UserInfoEntity;
import gjhl.com.horn.util.HornUtil;
import gjhl.com.horn.util.JsonUtil;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;
import stubserver.Store;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * One API server stand-in for the whole run, and what the tests do as a user: wait for answers to
 * reach the main thread, open a screen, read, tap, type, and log in.
 */
public class TestServer {

    private static ApiServer server;
    private static int phones = 0;

    /**
     * Each Robolectric sandbox (e.g. a test class with another GraphicsMode) loads its own copy of
     * this class and starts its own server; the app host calls this before every test, so the
     * property names this sandbox's server when its HornConstant is first read.
     */
    public static synchronized ApiServer get() {
        if (server == null) {
            server = ApiServer.start(0);
        }
        System.setProperty("horn.realm", server.root());
        return server;
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    public static void waitForToast(final String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Does step with no network: each request the app sends meanwhile is refused. */
    public static void offline(Callable<?> step) throws Exception {
        ProxySelector direct = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            step.call();
        } finally {
            ProxySelector.setDefault(direct);
        }
    }

    /** The screen started and shown, with what it posted on the main thread done. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A post's fields from name, value pairs. */
    public static JSONObject fields(String... pairs) {
        JSONObject fields = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) fields.put(pairs[i], pairs[i + 1]);
        return fields;
    }

    /** A tap, then the main thread runs what it posted (ButterKnife takes one tap per turn). */
    public static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's tap on the row at this adapter position (rows react to real touches only). */
    public static void tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        tapOn(list, list.getLayoutManager().findViewByPosition(position));
    }

    /** A finger's tap on the middle of view, a row of list or a view inside one. */
    public static void tapOn(RecyclerView list, View view) {
        int[] listAt = new int[2];
        int[] at = new int[2];
        list.getLocationOnScreen(listAt);
        view.getLocationOnScreen(at);
        float x = at[0] - listAt[0] + view.getWidth() / 2f;
        float y = at[1] - listAt[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into a TextView, or into the EditText of a TextInputLayout. */
    public static void type(View root, int id, String text) {
        View view = root.findViewById(id);
        TextView textView = view instanceof TextInputLayout ? ((TextInputLayout) view).getEditText() : (TextView) view;
        textView.setText(text);
    }

    /** A phone number no other test has used. */
    public static synchronized String newPhone() {
        return "1380000" + String.format("%04d", ++phones);
    }

    /** A user in the server's store with a new phone and this password. */
    public static Store.User newUser(String password) {
        Store.User user = get().store().newUser();
        user.mobile = newPhone();
        user.password = password;
        user.nickname = "用户" + user.mobile;
        return user;
    }

    /** A new user, stored on the device as a login stores it. */
    public static Store.User login(Context context) {
        Store.User user = newUser("secret");
        HornUtil.setUserInfo(context, JsonUtil.parseJson(user.json().toJSONString(), UserInfoEntity.class));
        return user;
    }
}
