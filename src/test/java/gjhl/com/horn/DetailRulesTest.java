package gjhl.com.horn;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import gjhl.com.horn.ui.home.ConsultActivity;
import gjhl.com.horn.ui.home.RecruitDetailActivity;
import gjhl.com.horn.ui.publish.AnswerCommitActivity;
import gjhl.com.horn.ui.publish.CvPublishActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.Store;

import static gjhl.com.horn.DetailJobsTest.rows;
import static gjhl.com.horn.DetailJobsTest.send;
import static gjhl.com.horn.PostJobsTest.employ;
import static gjhl.com.horn.TestServer.click;
import static gjhl.com.horn.TestServer.fields;
import static gjhl.com.horn.TestServer.open;
import static gjhl.com.horn.TestServer.tapOn;
import static gjhl.com.horn.TestServer.text;
import static gjhl.com.horn.TestServer.waitFor;
import static gjhl.com.horn.TestServer.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the detail screens rest on: collect and follow toggles, replies, comment paging and the
 * two ways of applying to a job ad.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailRulesTest {

    Store store;
    Store.User me;
    Store.User author;
    /**
     * Seeded fresh for each test, so its comment count starts at zero.
     */
    String news;

    @Before
    public void setUp() {
        store = TestServer.get().store();
        me = TestServer.login(RuntimeEnvironment.getApplication());
        author = TestServer.newUser("secret");
        news = store.addPost(Store.NEWS, author.uid, fields("title", "新闻"));
    }

    private ConsultActivity openNews() throws Exception {
        ConsultActivity activity = open(ConsultActivity.class, ConsultActivity.newIntent(RuntimeEnvironment.getApplication(), news));
        waitFor(() -> "新闻".equals(text(activity, R.id.titleTv)));
        return activity;
    }

    /**
     * Robolectric records the resource a drawable was loaded from, which lets icons be compared as
     * R.drawable ids.
     */
    static int icon(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** A finger pulling the list down at its top (dy > 0) or up at its end (dy < 0). */
    private static void pull(View layout, int dy) {
        // Idles one second first so that any earlier load or refresh has settled before the
        // gesture starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        float x = layout.getWidth() / 2f;
        // The finger starts at mid-width, 10 px inside the top edge for a pull down or 10 px
        // inside the bottom edge for a pull up.
        float y = dy > 0 ? 10 : layout.getHeight() - 10;
        long now = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The move is split into two steps: first 20 px in the pull's direction, then out to the
        // full dy. With dy = -400 and a start at height - 10, y goes to height - 30 and then to
        // height - 410.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x, y + Integer.signum(dy) * 20, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, x, y + dy, 0));
        // Runs the work the release queued, such as the load or refresh request.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void collectAndFollowToggleOnTheServer() throws Exception {
        ConsultActivity activity = openNews();
        View root = activity.getWindow().getDecorView();
        click(root, R.id.collectIv);
        waitForToast("收藏成功");
        assertTrue(store.isCollected(me.uid, 1, news));
        // The icon switches only after the server's answer, shown by the toast.
        assertEquals(R.drawable.zixun_yishoucang, icon(activity, R.id.collectIv));
        click(root, R.id.collectIv);
        waitForToast("取消收藏成功");
        assertFalse(store.isCollected(me.uid, 1, news));
        assertEquals(R.drawable.zixun_shoucang, icon(activity, R.id.collectIv));

        click(root, R.id.followTv);
        waitFor(() -> "已关注".equals(text(activity, R.id.followTv)));
        assertTrue(store.isFollowing(me.uid, author.uid));
        click(root, R.id.followTv);
        waitFor(() -> "关注".equals(text(activity, R.id.followTv)));
        assertFalse(store.isFollowing(me.uid, author.uid));

        // a job ad keeps its flag as a number and takes the add through its own listener
        RecruitDetailActivity job = open(RecruitDetailActivity.class, RecruitDetailActivity.newIntent(RuntimeEnvironment.getApplication(), employ(store, author.uid)));
        // The job ad's title is "招店员", as seeded by employ.
        waitFor(() -> "招店员".equals(text(job, R.id.title)));
        // The ad's id comes from the intent the screen was opened with.
        String employ = job.getIntent().getStringExtra("id");
        click(job.getWindow().getDecorView(), R.id.collectIv);
        waitForToast("收藏成功");
        click(job.getWindow().getDecorView(), R.id.collectIv);
        waitForToast("取消收藏成功");
        // Collects on a job ad are stored under kind 3.
        assertFalse(store.isCollected(me.uid, 3, employ));
        waitFor(() -> R.drawable.huida_shoucang == icon(job, R.id.collectIv));
    }

    @Test
    public void aReplyIsSentWithTheRepliedCommentAsPid() throws Exception {
        // Seeded as a top-level comment, with pid "0".
        Store.Comment first = store.addComment(news, 1, author.uid, "第一", "0");
        ConsultActivity activity = openNews();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> rows(activity, R.id.recyclerView) == 1);
        tapOn(list, list.getChildAt(0).findViewById(R.id.replayTv));
        // Tapping reply names the comment's author in the box's hint.
        assertEquals("@" + author.nickname, ((EditText) activity.findViewById(R.id.answerEdit)).getHint().toString());
        send(activity, "同意");
        waitFor(() -> rows(activity, R.id.recyclerView) == 2);
        // The stored reply, newest first, has the tapped comment's id as its pid.
        assertEquals(first.id, store.comments(news, 1).get(0).pid);
        // Waits for both rows to be laid out before reading the first row's text.
        waitFor(() -> list.getChildCount() == 2);
        // A reply row shows "回复@" and the nickname before its text.
        assertEquals("回复@" + author.nickname + ":同意", ((TextView) list.getChildAt(0).findViewById(R.id.contentTv)).getText().toString());
        // the next comment is top-level again
        send(activity, "顶");
        waitFor(() -> rows(activity, R.id.recyclerView) == 3);
        assertEquals("0", store.comments(news, 1).get(0).pid);
    }

    @Test
    public void commentsLoadByPagesAndARefreshStartsAtPageOne() throws Exception {
        // 25 comments, five more than one page.
        for (int i = 0; i < 25; i++) store.addComment(news, 1, author.uid, "评论" + i, "0");
        ConsultActivity activity = openNews();
        // The first load shows 20 of the 25.
        waitFor(() -> rows(activity, R.id.recyclerView) == 20);
        NestedScrollView scrollView = activity.findViewById(R.id.scrollView);
        // Scrolls past the bottom, where the large y is clamped, so the upward pull counts as
        // being at the list's end.
        scrollView.scrollTo(0, 100000);
        pull(activity.findViewById(R.id.refreshLayout), -400);
        // Pulling up at the end loads page 2 and appends the remaining 5.
        waitFor(() -> rows(activity, R.id.recyclerView) == 25);
        scrollView.scrollTo(0, 0);
        pull(activity.findViewById(R.id.refreshLayout), 400);
        // Pulling down at the top reloads from page 1, replacing the 25 rows with the first 20.
        waitFor(() -> rows(activity, R.id.recyclerView) == 20);
    }

    @Test
    public void theCommentsScreenActsOncePerTapAfterManyPages() throws Exception {
        for (int i = 0; i < 25; i++) store.addComment(news, 1, author.uid, "评论" + i, "0");
        AnswerCommitActivity activity = open(AnswerCommitActivity.class, AnswerCommitActivity.newIntent(RuntimeEnvironment.getApplication(), news, 1));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> rows(activity, R.id.recyclerView) == 20);
        list.scrollToPosition(20);
        // Scrolling to row 20 brings in the second page.
        waitFor(() -> rows(activity, R.id.recyclerView) == 25);
        list.scrollToPosition(0);
        // Lets the scroll back to the top settle so row 0 is laid out before the tap.
        shadowOf(Looper.getMainLooper()).idle();
        tapOn(list, list.getLayoutManager().findViewByPosition(0).findViewById(R.id.profileImageView));
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(author.uid, profile.getStringExtra("friendId"));
        // Nothing else was started: the single tap opened exactly one profile even after the
        // second page was added.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void applyingWithoutACvOffersToWriteOne() throws Exception {
        RecruitDetailActivity job = open(RecruitDetailActivity.class, RecruitDetailActivity.newIntent(RuntimeEnvironment.getApplication(), employ(store, author.uid)));
        waitFor(() -> "招店员".equals(text(job, R.id.title)));
        // The user has no CV, so applying shows a dialog instead of sending an application.
        click(job.getWindow().getDecorView(), R.id.doSupplyTv);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && "您尚未创建简历，是否立即创建？".equals(((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString()));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The form is started after the confirm is handled, so the test waits until an intent is
        // queued.
        waitFor(() -> shadowOf(job).peekNextStartedActivity() != null);
        Intent form = shadowOf(job).getNextStartedActivity();
        assertEquals(CvPublishActivity.class.getName(), form.getComponent().getClassName());
        // The CV form receives the store's publish fee for type 2 as its money extra.
        assertEquals(store.publishFees.get(2), form.getStringExtra("money"));
    }
}
