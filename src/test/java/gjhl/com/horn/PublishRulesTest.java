/*
 * Checks the rules that decide whether publishing goes ahead. On the publish tab: login, company
 * verification and coin balance. On each form: the order in which empty fields are reported,
 * whether by submit or by preview. check taps submit or the preview menu and returns the latest
 * toast. Because it resets the toasts first, a null result means the form found nothing missing.
 * Each field is then filled in turn, so every assertion only passes if the checks before it now
 * pass. The last two tests bind an album cell and compress a picked file.
 */
package gjhl.com.horn;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import gjhl.com.horn.adapter.AlbumAdapter;
import gjhl.com.horn.bean.ImageItem;
import gjhl.com.horn.ui.home.AnswerListActivity;
import gjhl.com.horn.ui.login.LoginActivity;
import gjhl.com.horn.ui.me.AuthActivity;
import gjhl.com.horn.ui.publish.AnswerPublishActivity;
import gjhl.com.horn.ui.publish.RecruitPublishActivity;
import gjhl.com.horn.ui.publish.TransferPublishActivity;
import gjhl.com.horn.util.CameraPicUtils;
import gjhl.com.horn.util.HornUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

import static gjhl.com.horn.PublishJobsTest.area;
import static gjhl.com.horn.PublishJobsTest.choose;
import static gjhl.com.horn.PublishJobsTest.pickIndustry;
import static gjhl.com.horn.PublishJobsTest.publishTab;
import static gjhl.com.horn.PublishJobsTest.tapKind;
import static gjhl.com.horn.PublishJobsTest.verify;
import static gjhl.com.horn.TestServer.open;
import static gjhl.com.horn.TestServer.tapRow;
import static gjhl.com.horn.TestServer.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules publishing rests on: who may publish which kind, and each form's checks, in their order.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishRulesTest {

    Context context;
    Store store;
    Store.User me;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        store = TestServer.get().store();
        me = TestServer.login(context);
    }

    /** Taps submit, or preview, and returns the toast it shows. */
    static String check(Activity activity, boolean preview) {
        // Cleared first, so a tap that shows no toast returns null and not an older message.
        ShadowToast.reset();
        if (preview) {
            shadowOf(activity).clickMenuItem(R.id.priView);
        } else {
            TestServer.click(activity.getWindow().getDecorView(), R.id.submitButton);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Types into a view found from the activity's decor view.
     */
    static void type(Activity activity, int id, String text) {
        TestServer.type(activity.getWindow().getDecorView(), id, text);
    }

    @Test
    public void refusalsByKindAndUser() throws Exception {
        AppCompatActivity host = publishTab();
        // a job ad without company verification opens the verification screen
        assertEquals(AuthActivity.class.getName(), tapKind(host, 0).getComponent().getClassName());
        // verified but too few coins for its fee: the server's info
        verify(store, me);
        // Once verified, the same cell asks the server, and the server refuses because the balance
        // is below the fee.
        tapRow((RecyclerView) host.findViewById(R.id.recyclerView), 0);
        waitForToast("同行币不足，请先充值");
        // another kind refused: its info, nothing opens
        store.publishFees.put(3, "5");
        try {
            ShadowToast.reset();
            tapRow((RecyclerView) host.findViewById(R.id.recyclerView), 2);
            waitForToast("同行币不足，请先充值");
        } finally {
            store.publishFees.put(3, "0");
        }
        // Neither refusal starts a screen.
        assertNull(shadowOf(host).getNextStartedActivity());
        // logged out, a tap asks for a login and sends nothing
        HornUtil.clearUserInfo(context);
        tapRow((RecyclerView) host.findViewById(R.id.recyclerView), 1);
        // Logged out, a tap shows a toast and starts the login screen; the second check shows
        // nothing else was started.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void questionAndNewsChecks() throws Exception {
        AnswerPublishActivity question = open(AnswerPublishActivity.class, AnswerPublishActivity.newIntent(context, "1", "3"));
        assertTrue(question.findViewById(R.id.moneyTv).isShown());
        assertFalse(question.findViewById(R.id.srcLayout).isShown());
        assertEquals("请填写标题", check(question, false));
        type(question, R.id.titleEt, "标题");
        // Preview runs the same checks as submit, so the next missing field, the description, is
        // reported here too.
        assertEquals("请填写描述", check(question, true));
        type(question, R.id.contentEt, "描述");
        // After the title and description, the question asks for at least one industry.
        assertEquals("至少选择一个行业", check(question, false));

        AnswerPublishActivity news = open(AnswerPublishActivity.class, AnswerPublishActivity.newIntent(context, "2", "0"));
        assertFalse(news.findViewById(R.id.moneyTv).isShown());
        assertFalse(news.findViewById(R.id.srcEd).isShown());
        type(news, R.id.titleEt, "标题");
        type(news, R.id.contentEt, "描述");
        pickIndustry(news);
        TestServer.click(news.getWindow().getDecorView(), R.id.transportTv);
        assertTrue(news.findViewById(R.id.srcEd).isShown());
        // a repost needs its source to be sent, not to be previewed
        assertEquals("请填写文章来源", check(news, false));
        assertNull(check(news, true));
        assertEquals(AnswerListActivity.class.getName(), shadowOf(news).getNextStartedActivity().getComponent().getClassName());
        // back to original: no source asked
        TestServer.click(news.getWindow().getDecorView(), R.id.originalTv);
        assertFalse(news.findViewById(R.id.srcEd).isShown());
        // After cleanTv the description is reported missing, while the title is not, since the
        // title is checked first.
        TestServer.click(news.getWindow().getDecorView(), R.id.cleanTv);
        assertEquals("请填写描述", check(news, false));
    }

    @Test
    public void jobAdChecksInOrderAndGreyPickersCountAsEmpty() throws Exception {
        RecruitPublishActivity activity = open(RecruitPublishActivity.class, RecruitPublishActivity.newIntent(context, "10"));
        assertEquals("请填写标题", check(activity, false));
        type(activity, R.id.titleEt, "招店员");
        assertEquals("请选择薪资水平", check(activity, true));
        // an empty answer from the picker leaves the field grey
        choose(activity, R.id.salaryTv, "result", "");
        assertEquals("请选择薪资水平", check(activity, false));
        choose(activity, R.id.salaryTv, "result", "面议");
        // Each step fills the field that was just reported, so the messages trace the job ad
        // form's whole check order, through to the industry.
        assertEquals("请选择工作区域", check(activity, false));
        area(activity);
        assertEquals("请填写详细地址", check(activity, false));
        choose(activity, R.id.addressTv, "result", "建国路1号");
        assertEquals("请选择工作年限", check(activity, false));
        choose(activity, R.id.workYearTv, "result", "不限");
        assertEquals("请填写职位名称", check(activity, false));
        type(activity, R.id.jobNameEt, "店员");
        assertEquals("请填写职位描述", check(activity, false));
        choose(activity, R.id.jobDescribeTv, "result", "看店");
        assertEquals("请填写联系人", check(activity, false));
        type(activity, R.id.linkManEt, "王经理");
        assertEquals("请选择学历要求", check(activity, false));
        choose(activity, R.id.educationalTv, "result", "高中");
        assertEquals("请填写公司名称", check(activity, false));
        type(activity, R.id.companyNameTv, "鞋店");
        assertEquals("请填写招聘人数", check(activity, false));
        type(activity, R.id.numEt, "2");
        assertEquals("请选择行业", check(activity, false));
        // the job type buttons stay exclusive
        TestServer.click(activity.getWindow().getDecorView(), R.id.partJobCb);
        TestServer.click(activity.getWindow().getDecorView(), R.id.allJobCb);
        // Tapping full time after part time unchecks part time.
        assertTrue(((RadioButton) activity.findViewById(R.id.allJobCb)).isChecked());
        assertFalse(((RadioButton) activity.findViewById(R.id.partJobCb)).isChecked());
    }

    @Test
    public void buySupplyChecksInOrder() throws Exception {
        // Type 5 gives the buy form, "发布求购".
        TransferPublishActivity activity = open(TransferPublishActivity.class, TransferPublishActivity.newIntent(context, 5, "0"));
        assertEquals("发布求购", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("请填写标题", check(activity, false));
        type(activity, R.id.titleEt, "求购牛皮");
        // The buy form asks for the area straight after the title, unlike the job ad form.
        assertEquals("请选择所在地区", check(activity, true));
        area(activity);
        assertEquals("请填写描述", check(activity, false));
        type(activity, R.id.contentEt, "要头层");
        assertEquals("请填写联系人", check(activity, false));
        type(activity, R.id.linkManEt, "李老板");
        assertEquals("请填写联系电话", check(activity, false));
        type(activity, R.id.phoneEt, "13800000000");
        assertEquals("请选择行业", check(activity, false));
        pickIndustry(activity);
        // With every field filled, preview shows no toast and starts a screen that receives the
        // same type, 5.
        assertNull(check(activity, true));
        assertEquals(5, shadowOf(activity).getNextStartedActivity().getIntExtra("type", 0));
    }

    @Test
    public void aRecycledPhotoCellLetsALocalPhotoBeDeleted() {
        ImageItem online = new ImageItem(1);
        online.setOnLineUrl("http://pic.example/a.png");
        ImageItem local = new ImageItem(1);
        local.setUrl(context.getCacheDir() + "/b.png");
        // StartRulesTest.bindTwice returns the cell for position 1, the local photo; its delete
        // icon must be visible.
        View cell = StartRulesTest.bindTwice(new AlbumAdapter(Arrays.asList(online, local)), 1);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.deleteIv).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLargePickedFileThatIsNoPictureIsTaken() throws Exception {
        // The file has a .png name, but its 2048 bytes hold no image.
        File file = new File(context.getCacheDir(), "photo.png");
        Files.write(file.toPath(), new byte[2048]);
        // The test passes if compressing this file returns without throwing.
        CameraPicUtils.compressJudgeImageSize(context, file.getPath(), 1024);
    }
}
