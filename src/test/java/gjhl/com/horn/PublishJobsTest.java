/*
 * Runs the publish tab and each publish form (question, repost news, job ad, supply post) the way
 * a user fills them in, then checks the preview intent, the screen it opens and the post the
 * server stores. setUp logs in and gives the user 100 coins, so fees can be paid. The static
 * helpers tap grid cells, pick an industry, attach photos, answer picker screens and submit, with
 * or without the network; PublishRulesTest and PostJobsTest import some of them. The pickers are
 * answered by receiveResult right after the tap that started them.
 */
package gjhl.com.horn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;

import gjhl.com.horn.bean.home.BuySupplyEntity;
import gjhl.com.horn.bean.home.RecruitEntity;
import gjhl.com.horn.ui.home.AnswerListActivity;
import gjhl.com.horn.ui.home.RecruitDetailActivity;
import gjhl.com.horn.ui.home.TransferDetailActivity;
import gjhl.com.horn.ui.me.MyPublishActivity;
import gjhl.com.horn.ui.publish.AnswerPublishActivity;
import gjhl.com.horn.ui.publish.CvPublishActivity;
import gjhl.com.horn.ui.publish.InstructionsActivity;
import gjhl.com.horn.ui.publish.PublishFragment;
import gjhl.com.horn.ui.publish.RecruitPublishActivity;
import gjhl.com.horn.ui.publish.TransferPublishActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;

import stubserver.Store;

import static gjhl.com.horn.TestServer.open;
import static gjhl.com.horn.TestServer.tapOn;
import static gjhl.com.horn.TestServer.tapRow;
import static gjhl.com.horn.TestServer.text;
import static gjhl.com.horn.TestServer.type;
import static gjhl.com.horn.TestServer.waitFor;
import static gjhl.com.horn.TestServer.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Publishing as a user runs it, against the API server stand-in: the publish tab, a question, a
 * repost news item, a job ad and a supply post, each previewed and then sent.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishJobsTest {

    Context context;
    Store store;
    Store.User me;

    @Before
    public void setUp() {
        store = TestServer.get().store();
        context = RuntimeEnvironment.getApplication();
        me = TestServer.login(context);
        // The job ad test pays the fee of 10 and expects 90.00 left, so this balance is where that
        // number starts.
        me.money = "100";
    }

    /** The user's company verification, approved. */
    static void verify(Store store, Store.User user) {
        // Stored as already approved, so the job ad cell opens its form instead of the
        // verification screen, as the refusal test in PublishRulesTest shows.
        Store.AuthRequest request = new Store.AuthRequest(2, new JSONObject());
        request.state = Store.AuthRequest.APPROVED;
        store.putAuthRequest(user.uid, request);
    }

    /** The publish tab in a plain host activity. */
    static AppCompatActivity publishTab() {
        // setup() runs the host through its whole lifecycle, and commitNow attaches the fragment
        // at once, so its views can be found when this returns.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PublishFragment()).commitNow();
        return host;
    }

    /** Taps the grid's cell and waits for the screen that the server's answer opens. */
    static Intent tapKind(AppCompatActivity host, int cell) throws Exception {
        tapRow((RecyclerView) host.findViewById(R.id.recyclerView), cell);
        // A one-slot array, because the lambda may only capture effectively final locals. The
        // assignment inside the condition keeps the intent that ended the wait.
        final Intent[] next = new Intent[1];
        // Which screen opens, if any, depends on the server's answer to the tap, so the test polls
        // for it.
        waitFor(() -> (next[0] = shadowOf(host).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for the industries and selects the last (the detail tests count posts of the first). */
    static void pickIndustry(Activity activity) throws Exception {
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // The industries come from the server; the grid is tapped only after it has items.
        waitFor(() -> grid.getAdapter().getItemCount() > 0);
        tapOn(grid, grid.getLayoutManager().findViewByPosition(grid.getAdapter().getItemCount() - 1).findViewById(R.id.title));
    }

    /** Taps the add tile and answers the system picker with a small PNG written here. */
    static void pickPhoto(Activity activity) throws Exception {
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.imageRecyclerView);
        // The add tile is the grid's last item, after any photos already picked.
        tapRow(grid, grid.getAdapter().getItemCount() - 1);
        answerPicker(activity);
    }

    /** Taps this photo view and answers the system picker as pickPhoto does. */
    static void pickPhoto(Activity activity, int id) throws Exception {
        TestServer.click(activity.getWindow().getDecorView(), id);
        answerPicker(activity);
    }

    private static void answerPicker(Activity activity) throws Exception {
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // Each pick gets a file with its own name, so two picks stay apart. The "photo" prefix is
        // what PostJobsTest matches in the shown and uploaded uris.
        File png = new File(activity.getCacheDir(), "photo" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The Base64 text is decoded and written as the file's bytes.
            out.write(Base64.getDecoder().decode(
                    "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg=="));
        }
        // Answers the picker's own intent with the file's uri as the result data.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // Runs the form's handling of the result, such as adding the grid cell, before the caller
        // counts cells.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the picker field and answers its screen with these extras (name, value, ...). */
    static void choose(Activity activity, int id, String... extras) {
        TestServer.click(activity.getWindow().getDecorView(), id);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        Intent data = new Intent();
        // Extras come in name, value pairs: "result", "面议" puts the value under "result". An odd
        // count reads past the end and throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < extras.length; i += 2) data.putExtra(extras[i], extras[i + 1]);
        // The answer is sent as RESULT_CANCELED, yet the forms tested here still take the extras,
        // as their later checks and stored posts show.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, data);
    }

    static void area(Activity activity) {
        // Later tests check these ids in the stored post: the job ad sends area_id "3", and the
        // supply post sends city_id "2".
        choose(activity, R.id.workSpaceTv, "provinceId", "1", "cityId", "2", "districtId", "3", "addressName", "北京市朝阳区");
    }

    /** Sends the form and waits until the screen closes on its toast. */
    static void submit(Activity activity, String toast) throws Exception {
        TestServer.click(activity.getWindow().getDecorView(), R.id.submitButton);
        // Waits for the toast that the send shows; closing the screen is asserted by the callers.
        waitForToast(toast);
    }

    /** Sends the form with no network: the loading dialog goes and the failure is told. */
    static void submitOffline(Activity activity) throws Exception {
        // The send runs inside offline, and the lambda returns null because a value must be
        // returned.
        TestServer.offline(() -> {
            submit(activity, "网络请求失败");
            return null;
        });
        // After the failure the loading dialog is dismissed, and the form stays open so the user
        // can send again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }

    Store.Post newest(int kind) {
        // Index 0 holds the most recently stored post of that kind.
        return store.posts(kind).get(0);
    }

    @Test
    public void publishTabOpensEachFormWithItsFee() throws Exception {
        verify(store, me);
        AppCompatActivity host = publishTab();
        assertEquals("请选择发布类别", text(host, R.id.toolbar_title));
        // The class expected for each grid cell, in grid order; cells 3 and 4 share one form, and
        // so do cells 2 and 5.
        Class<?>[] forms = {RecruitPublishActivity.class, CvPublishActivity.class, AnswerPublishActivity.class,
                TransferPublishActivity.class, TransferPublishActivity.class, AnswerPublishActivity.class};
        for (int cell = 0; cell < forms.length; cell++) {
            Intent form = tapKind(host, cell);
            assertEquals(forms[cell].getName(), form.getComponent().getClassName());
            // Fees are keyed from 1, so cell 0 takes publishFees entry 1.
            assertEquals(store.publishFees.get(cell + 1), form.getStringExtra("money"));
            // The question and news cells pass a string type: "1" for cell 2 and "2" for cell 5.
            if (cell == 2 || cell == 5) assertEquals(cell == 2 ? "1" : "2", form.getStringExtra("type"));
            // The two trade cells pass an int type of cell + 2: cell 3 gives 5 and cell 4 gives 6.
            if (cell == 3 || cell == 4) assertEquals(cell + 2, form.getIntExtra("type", 0));
        }
        TestServer.click(host.getWindow().getDecorView(), R.id.publishTv);
        assertEquals(MyPublishActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void questionWithAPhotoIsPreviewedAndPublished() throws Exception {
        AnswerPublishActivity activity = open(AnswerPublishActivity.class, AnswerPublishActivity.newIntent(context, "1", "0"));
        assertEquals("发布提问", text(activity, R.id.toolbar_title));
        type(activity.getWindow().getDecorView(), R.id.titleEt, "鞋底开胶怎么办");
        type(activity.getWindow().getDecorView(), R.id.contentEt, "新鞋一周就开胶");
        pickIndustry(activity);
        pickPhoto(activity);
        // One picked photo plus the add tile makes two items.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.imageRecyclerView)).getAdapter().getItemCount());

        shadowOf(activity).clickMenuItem(R.id.priView);
        Intent preview = shadowOf(activity).getNextStartedActivity();
        // The preview intent is flagged, so AnswerListActivity shows the unsent question.
        assertTrue(preview.getBooleanExtra("isPreview", false));
        AnswerListActivity shown = open(AnswerListActivity.class, preview);
        assertEquals("鞋底开胶怎么办", text(shown, R.id.titleTv));

        // Sending offline first shows that a failed send leaves the form ready to retry; the retry
        // that follows then succeeds.
        submitOffline(activity);
        submit(activity, "发布成功");
        assertTrue(activity.isFinishing());
        Store.Post post = newest(Store.QUESTION);
        assertEquals(me.uid, post.uid);
        assertEquals("新鞋一周就开胶", post.get("describe"));
        // One photo was picked, so the stored images list has one entry.
        assertEquals(1, post.get("images").split(",").length);
    }

    @Test
    public void repostNewsIsPublishedAndTheDialogOpensThePaymentNote() throws Exception {
        AnswerPublishActivity activity = open(AnswerPublishActivity.class, AnswerPublishActivity.newIntent(context, "2", "0"));
        type(activity.getWindow().getDecorView(), R.id.titleEt, "皮革涨价");
        type(activity.getWindow().getDecorView(), R.id.contentEt, "原料上涨两成");
        pickIndustry(activity);
        // Switching to repost shows the source field that is typed into next.
        TestServer.click(activity.getWindow().getDecorView(), R.id.transportTv);
        type(activity.getWindow().getDecorView(), R.id.srcEd, "鞋业日报");
        TestServer.click(activity.getWindow().getDecorView(), R.id.submitButton);
        // the success dialog, not the loading one before it
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString().startsWith("资讯发布成功"));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals(InstructionsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The form closes along with it.
        assertTrue(activity.isFinishing());
        Store.Post post = newest(Store.NEWS);
        assertEquals("2", post.get("info_type"));
        assertEquals("鞋业日报", post.get("source"));
        assertEquals("原料上涨两成", post.get("content"));

        InstructionsActivity note = open(InstructionsActivity.class, new Intent(context, InstructionsActivity.class));
        WebView web = (WebView) note.findViewById(R.id.webView);
        waitFor(() -> shadowOf(web).getLastLoadData() != null);
        // The note page loads its HTML as data into the WebView, so the test looks for the text in
        // the last loaded data.
        assertTrue(shadowOf(web).getLastLoadData().data.contains("稿酬说明"));
    }

    @Test
    public void jobAdIsPreviewedAndPublished() throws Exception {
        verify(store, me);
        RecruitPublishActivity activity = open(RecruitPublishActivity.class, RecruitPublishActivity.newIntent(context, "10"));
        // The fee passed in the intent, "10", appears in the banner.
        assertEquals("发布一篇招聘,将花费10同行币", text(activity, R.id.moneyTv));
        String[][] typed = {{"titleEt", "招店员"}, {"jobNameEt", "店员"}, {"linkManEt", "王经理"},
                {"companyNameTv", "鞋店"}, {"numEt", "2"}, {"phoneEt", "13900000000"}};
        for (String[] field : typed) {
            // Field names are turned into ids at runtime, so one loop can type every text field.
            type(activity.getWindow().getDecorView(), activity.getResources().getIdentifier(field[0], "id", context.getPackageName()), field[1]);
        }
        choose(activity, R.id.salaryTv, "result", "3000-5000元");
        area(activity);
        choose(activity, R.id.addressTv, "result", "建国路1号");
        choose(activity, R.id.workYearTv, "result", "1-2年");
        choose(activity, R.id.jobDescribeTv, "result", "看店");
        choose(activity, R.id.educationalTv, "result", "高中");
        // Ticking part time makes the job type "0", in the preview entity and in the stored post
        // alike.
        TestServer.click(activity.getWindow().getDecorView(), R.id.partJobCb);
        pickIndustry(activity);

        shadowOf(activity).clickMenuItem(R.id.priView);
        Intent preview = shadowOf(activity).getNextStartedActivity();
        // The preview receives the whole unsent ad as a parcelable entity.
        RecruitEntity entity = preview.getParcelableExtra("entity");
        assertEquals("0", entity.getType());
        assertEquals("建国路1号", entity.getAddress());
        RecruitDetailActivity shown = open(RecruitDetailActivity.class, preview);
        assertEquals("预览", text(shown, R.id.toolbar_title));

        submitOffline(activity);
        submit(activity, "发布成功");
        assertTrue(activity.isFinishing());
        Store.Post post = newest(Store.EMPLOY);
        assertEquals("3000-5000元", post.get("salary"));
        assertEquals("3", post.get("area_id"));
        assertEquals("0", post.get("type"));
        // The fee of 10 comes off the 100 set in setUp, and the server keeps the balance with two
        // decimals: "90.00".
        assertEquals("90.00", me.money);
    }

    @Test
    public void supplyPostWithPhotosIsPreviewedAndPublished() throws Exception {
        // Type 6 opens the supply form, whose toolbar reads "发布供应".
        TransferPublishActivity activity = open(TransferPublishActivity.class, TransferPublishActivity.newIntent(context, 6, "0"));
        assertEquals("发布供应", text(activity, R.id.toolbar_title));
        type(activity.getWindow().getDecorView(), R.id.titleEt, "供应牛皮");
        type(activity.getWindow().getDecorView(), R.id.contentEt, "头层牛皮，现货");
        type(activity.getWindow().getDecorView(), R.id.linkManEt, "李老板");
        type(activity.getWindow().getDecorView(), R.id.phoneEt, "13800000000");
        area(activity);
        pickIndustry(activity);
        pickPhoto(activity);
        // Two picks add two local images; the preview carries both, and the stored post lists two
        // images.
        pickPhoto(activity);

        shadowOf(activity).clickMenuItem(R.id.priView);
        Intent preview = shadowOf(activity).getNextStartedActivity();
        BuySupplyEntity entity = preview.getParcelableExtra("entity");
        assertEquals(2, entity.getLocalImageList().size());
        assertEquals(6, preview.getIntExtra("type", 0));
        TransferDetailActivity shown = open(TransferDetailActivity.class, preview);
        assertEquals("供应牛皮", text(shown, R.id.title));
        // The preview shows the area name given by area.
        assertEquals("北京市朝阳区", text(shown, R.id.addressTv));

        submit(activity, "发布成功");
        assertTrue(activity.isFinishing());
        Store.Post post = newest(Store.SUPPLY);
        assertEquals("李老板", post.get("linkman"));
        assertEquals("2", post.get("city_id"));
        assertEquals(2, post.get("images").split(",").length);
    }
}
