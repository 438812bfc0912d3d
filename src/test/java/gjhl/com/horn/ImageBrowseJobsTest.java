/*
 * Runs ImageBrowseActivity under Robolectric with native graphics, feeding it small PNG files
 * written to temp files and passed as file URIs. Each test opens the viewer through its own
 * newIntent, lets the main looper run, finds the page on screen and acts on it with a long click,
 * dialog buttons or raw touch events. Outcomes are read from toasts, the broadcasts the
 * application sent and whether the activity is finishing; saves are awaited through
 * TestServer.waitForToast because their result toast arrives later.
 */
package gjhl.com.horn;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

import gjhl.com.horn.ui.common.ImageBrowseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static gjhl.com.horn.TestServer.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The image viewer as a user runs it: paging, tap to close, long press to save into the gallery.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class ImageBrowseJobsTest {

    /**
     * Set anew in setUp for each test; used to build intents and to read the broadcasts sent.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Fresco's default native memory needs its .so, which can't be loaded here: Java buffers
        Fresco.initialize(app, ImagePipelineConfig.newBuilder(app)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
    }

    /**
     * Writes a blank width by height PNG and returns its file URI string; each test gives its
     * images different sizes so the saved file's size shows which page was saved.
     */
    private String image(int width, int height) throws Exception {
        File file = File.createTempFile("browse", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file).toString();
    }

    /**
     * setup() runs the activity through create, start and resume; idling the main looper then runs
     * posted work so the pager has laid out its pages before a test looks for them.
     */
    private ImageBrowseActivity open(ArrayList<String> urls, int currentItem) {
        Intent intent = ImageBrowseActivity.newIntent(app, urls, currentItem);
        ImageBrowseActivity activity = Robolectric.buildActivity(ImageBrowseActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The page the pager shows. */
    private static View shownPage(ViewPager pager) {
        // The pager also keeps neighbouring pages as children, so the shown page is the one whose
        // left edge equals the scroll offset, not simply the first child.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        }
        throw new AssertionError("no page shown");
    }

    @Test
    public void longPressSavesTheShownImageAndTellsTheMediaScanner() throws Exception {
        ArrayList<String> urls = new ArrayList<>();
        urls.add(image(40, 30));
        urls.add(image(20, 60));
        // Opens at index 1, so the second image, 20 by 60, is the page shown.
        ImageBrowseActivity activity = open(urls, 1);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        // The long click opens the confirmation dialog, read back as the latest dialog.
        shownPage(pager).performLongClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否要保存图片？", dialog.getTitleView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        waitForToast("保存成功");

        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // The last broadcast sent is taken as the media-scan request for the saved file.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        File saved = new File(scan.getData().getPath());
        assertEquals("file", scan.getData().getScheme());
        // The file lies in a folder directly under external storage, so its grandparent is that
        // directory.
        assertEquals(Environment.getExternalStorageDirectory(), saved.getParentFile().getParentFile());
        // the long-pressed page's image, as a JPEG
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is decoded: type and size, no pixels.
        options.inJustDecodeBounds = true;
        byte[] jpeg = Files.readAllBytes(saved.toPath());
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
        assertEquals("image/jpeg", options.outMimeType);
        // 20 by 60 matches the second image, so the page long-pressed was the one saved, and it
        // was re-encoded as JPEG.
        assertEquals(20, options.outWidth);
        assertEquals(60, options.outHeight);
    }

    @Test
    public void aSaveThatCannotWriteSaysSo() throws Exception {
        // a file where the app's picture folder goes, so the picture can't be written
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Tonghanglaba").createNewFile());
        ArrayList<String> urls = new ArrayList<>();
        urls.add(image(40, 30));
        ImageBrowseActivity activity = open(urls, 0);
        shownPage((ViewPager) activity.findViewById(R.id.viewPager)).performLongClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitForToast("保存失败");
        // A failed save sends no media-scan broadcast at all.
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }

    @Test
    public void aTapClosesTheViewer() throws Exception {
        ArrayList<String> urls = new ArrayList<>();
        urls.add(image(40, 30));
        ImageBrowseActivity activity = open(urls, 0);
        View page = shownPage((ViewPager) activity.findViewById(R.id.viewPager));
        long now = SystemClock.uptimeMillis();
        // A down and an up at one point 50 ms apart make a single tap.
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // Running the clock past the double-tap timeout lets a single tap be confirmed instead of
        // waiting for a second one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 50));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEmptyListIsAnError() {
        // With no URLs the activity shows the error toast and finishes itself during setup.
        ImageBrowseActivity activity = open(new ArrayList<String>(), 0);
        assertEquals("图片解析错误,请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
