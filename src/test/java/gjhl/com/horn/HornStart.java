package gjhl.com.horn;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import gjhl.com.horn.ui.boot.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start as its host does it (README: "Start the program"): Robolectric stands for
 * Android, TestHornApplication starts the API server stand-in, and this launches SplashActivity,
 * then starts each activity the app asks for. It walks as a user does - waits out the splash,
 * swipes the boot pages, picks two industries, agrees, taps "稍后登录", then taps the four tabs -
 * printing each screen reached and writing its screenshot to target/screens/. Not a test: surefire
 * runs it only when named (-Dtest=HornStart).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HornStart {

    private final File screens = new File("target/screens");
    private int shots = 0;
    /** The screen on top, which the display draws. */
    private Activity current;

    /** Fresco's native memory needs its .so, which this host lacks: Java buffers instead. */
    @Before
    public void host() {
        Fresco.initialize(RuntimeEnvironment.getApplication(), ImagePipelineConfig.newBuilder(RuntimeEnvironment.getApplication())
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
    }

    @Test
    public void start() throws Exception {
        screens.mkdirs();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity splash = current = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        settle(1500);
        shot(splash, "splash");
        // the splash's own 3 s timer picks the next screen
        Activity boot = next(splash, 3000);
        ViewPager pages = (ViewPager) boot.findViewById(R.id.viewPager);
        for (int i = 0; i < pages.getAdapter().getCount(); i++) {
            if (i > 0) swipe(pages);
            shot(boot, "boot page " + (i + 1));
        }
        RecyclerView industries = (RecyclerView) visible(pages).findViewById(R.id.recyclerView);
        tap(industries.getLayoutManager().findViewByPosition(0).findViewById(R.id.title));
        tap(industries.getLayoutManager().findViewByPosition(2).findViewById(R.id.title));
        tap(visible(pages).findViewById(R.id.checkbox));
        shot(boot, "boot page 4, two industries chosen");
        tap(visible(pages).findViewById(R.id.loginIn));
        Activity main = next(boot, 1500);
        ViewGroup tabs = (ViewGroup) find((ViewGroup) main.getWindow().getDecorView(), SmartTabLayout.class).getChildAt(0);
        String[] names = {"home", "publish", "messages", "me"};
        for (int i = 0; i < names.length; i++) {
            tap(tabs.getChildAt(i));
            settle(1000);
            shot(main, "main tab " + (i + 1) + " (" + names[i] + ")");
        }
    }

    /** The host starts the activity that this one asked for. */
    private Activity next(Activity from, long waitMillis) throws Exception {
        settle(waitMillis);
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no next screen after " + from.getClass().getSimpleName());
        Activity next = current = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        settle(1000);
        return next;
    }

    /**
     * Runs the main thread for this long, in steps, so answers of the server stand-in arrive, and
     * draws a frame of the screen on top at each step, as the display does (fades run on frames).
     */
    private void settle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            draw(current);
        }
    }

    private static Bitmap draw(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static <V extends View> V find(ViewGroup group, Class<V> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) return type.cast(child);
            if (child instanceof ViewGroup && find((ViewGroup) child, type) != null) return find((ViewGroup) child, type);
        }
        return null;
    }

    private static View visible(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() - pager.getScrollX() == 0) return page;
        }
        throw new AssertionError("no page shown");
    }

    private static void touch(View root, int action, long downTime, long time, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, time, action, x, y, 0);
        root.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger on the view's centre, lifted again: sent from the window, as a real tap is. */
    private void tap(View view) throws InterruptedException {
        View root = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        touch(root, MotionEvent.ACTION_DOWN, now, now, x, y);
        touch(root, MotionEvent.ACTION_UP, now, now + 50, x, y);
        settle(500);
    }

    /** A swipe from right to left across the view. */
    private void swipe(View view) throws InterruptedException {
        View root = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float y = at[1] + view.getHeight() / 2f;
        float from = at[0] + view.getWidth() * 0.9f, to = at[0] + view.getWidth() * 0.1f;
        long now = SystemClock.uptimeMillis();
        touch(root, MotionEvent.ACTION_DOWN, now, now, from, y);
        for (int i = 1; i <= 10; i++) {
            touch(root, MotionEvent.ACTION_MOVE, now, now + i * 10, from + (to - from) * i / 10, y);
        }
        touch(root, MotionEvent.ACTION_UP, now, now + 110, to, y);
        settle(1000);
    }

    /** Prints the screen and writes what its window shows to target/screens/NN-name.png. */
    private void shot(Activity activity, String name) throws Exception {
        Bitmap bitmap = draw(activity);
        File file = new File(screens, String.format("%02d-%s.png", ++shots, name.replaceAll("[^A-Za-z0-9]+", "-").replaceAll("-$", "")));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        System.out.println("screen: " + activity.getClass().getSimpleName() + " - " + name
                + (toast == null ? "" : " (toast: " + toast + ")") + " -> " + file.getPath());
    }
}
