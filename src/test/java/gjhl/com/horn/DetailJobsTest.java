package gjhl.com.horn;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;

import gjhl.com.horn.bean.SearchEntity;
import gjhl.com.horn.bean.home.AnswerEntity;
import gjhl.com.horn.ui.WebActivity;
import gjhl.com.horn.ui.common.OtherPersonActivity;
import gjhl.com.horn.ui.home.AnswerDetailActivity;
import gjhl.com.horn.ui.home.AnswerListActivity;
import gjhl.com.horn.ui.home.ConsultActivity;
import gjhl.com.horn.ui.me.FeedBackActivity;
import gjhl.com.horn.ui.publish.AnswerCommitActivity;
import gjhl.com.horn.util.HornConstant;
import gjhl.com.horn.util.JsonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.Store;

import static gjhl.com.horn.DetailRulesTest.icon;
import static gjhl.com.horn.PostJobsTest.sharedLink;
import static gjhl.com.horn.TestServer.click;
import static gjhl.com.horn.TestServer.fields;
import static gjhl.com.horn.TestServer.open;
import static gjhl.com.horn.TestServer.tapOn;
import static gjhl.com.horn.TestServer.tapRow;
import static gjhl.com.horn.TestServer.text;
import static gjhl.com.horn.TestServer.waitFor;
import static gjhl.com.horn.TestServer.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * News, questions with their answers and the comments screen as a user runs them, against the API
 * server stand-in: another user's posts beside one of the logged-in user's.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailJobsTest {

    /**
     * The same store the app's requests reach, so seeded posts show on screen and the user's
     * actions can be read back from it.
     */
    Store store;
    Store.User me;
    Store.User author;

    @Before
    public void setUp() {
        store = TestServer.get().store();
        // Logs the app in as a fresh user; posts made with me.uid count as the user's own.
        me = TestServer.login(RuntimeEnvironment.getApplication());
        // A second user made on the server, whose posts stand as other people's content for me.
        author = TestServer.newUser("secret");
    }

    /**
     * Counts the items in the list's adapter, not the views on screen, so rows scrolled out of
     * view still count; the list must use a BaseQuickAdapter or the cast fails.
     */
    static int rows(Activity activity, int id) {
        return ((BaseQuickAdapter) ((RecyclerView) activity.findViewById(id)).getAdapter()).getData().size();
    }

    /** Types text into the edit box and sends it with the keyboard's send action. */
    static void send(Activity activity, String text) {
        // Every screen driven this way must have an answerEdit box.
        EditText edit = activity.findViewById(R.id.answerEdit);
        edit.setText(text);
        // Fires the send action directly, as the keyboard would, so the screen's editor-action
        // listener handles the text.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // Runs queued main-thread work so that the send has started before the caller begins
        // waiting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The ids and kinds ("id:type") in the device's history, newest first. */
    static String history(Activity activity) {
        StringBuilder ids = new StringBuilder();
        // Reads the saved history list; each entry becomes "id:type", so news post 5 seen as kind
        // 1 gives "5:1".
        for (SearchEntity entity : JsonUtil.getEntityList(activity, HornConstant.HISTORY_LIST, SearchEntity.class)) {
            // A comma goes only between entries, so an empty history gives an empty string.
            ids.append(ids.length() == 0 ? "" : ",").append(entity.getId()).append(':').append(entity.getSearch_type());
        }
        return ids.toString();
    }

    static String started(Activity activity) {
        // Takes the next started intent off Robolectric's queue, so a second call sees the one
        // after it; with none left the result is null.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void newsShowsThePostItsAdAndRecommendationsAndTakesAComment() throws Exception {
        // The content is HTML, and the screen is expected to show only its text.
        String news = store.addPost(Store.NEWS, author.uid, fields("title", "行业新闻", "content", "<p>正文</p>", "category_id", "7"));
        // A second news post in the same category 7, by me, which the screen offers as its one
        // recommendation.
        store.addPost(Store.NEWS, me.uid, fields("title", "相关新闻", "category_id", "7"));
        store.addAd("广告", "http://127.0.0.1/ad.png", "http://ad.example/page");
        ConsultActivity activity = open(ConsultActivity.class, ConsultActivity.newIntent(RuntimeEnvironment.getApplication(), news));
        // Waiting on the title makes sure the detail has loaded before the other views are read.
        waitFor(() -> "行业新闻".equals(text(activity, R.id.titleTv)));
        assertEquals(author.nickname, text(activity, R.id.nameTv));
        assertEquals("正文", text(activity, R.id.contentTv));
        assertEquals(1, rows(activity, R.id.consultRecyclerView));
        // Opening the post puts it first in the device history, with kind 1.
        assertEquals(news + ":1", history(activity).split(",")[0]);

        View root = activity.getWindow().getDecorView();
        // Tapping the answer bar brings up the comment box that send types into.
        click(root, R.id.answerTv);
        send(activity, "写得好");
        // The comment appears as the list's one row, and the store holds it first.
        waitFor(() -> rows(activity, R.id.recyclerView) == 1);
        assertEquals("写得好", store.comments(news, 1).get(0).title);
        // The comment count label updates once the comment is saved.
        waitFor(() -> "评论(1)".equals(text(activity, R.id.commitNumTv)));

        // The ad image opens WebActivity with the ad's link as the url extra, not its image
        // address.
        click(root, R.id.advertProfileImageView);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://ad.example/page", web.getStringExtra("url"));
        // The author's avatar opens a profile with the author's uid as friendId.
        click(root, R.id.profileImageView);
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(author.uid, profile.getStringExtra("friendId"));

        // The report menu item shows a popup, and its report entry starts the feedback screen.
        shadowOf(activity).clickMenuItem(R.id.report);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.report_tv).performClick();
        assertEquals(FeedBackActivity.class.getName(), started(activity));
    }

    @Test
    public void questionListsItsAnswersAndTakesOne() throws Exception {
        // The comma-separated images value "a.png,b.png" should give two image rows.
        String question = store.addPost(Store.QUESTION, author.uid, fields("title", "怎么进货", "describe", "求指点", "images", "a.png,b.png"));
        // One answer by me and one by the author, the latter kept as answer.
        store.addPost(Store.ANSWER, me.uid, fields("question_id", question, "content", "找厂家"));
        String answer = store.addPost(Store.ANSWER, author.uid, fields("question_id", question, "content", "去市场"));
        AnswerListActivity activity = open(AnswerListActivity.class, AnswerListActivity.newIntent(RuntimeEnvironment.getApplication(), question));
        waitFor(() -> rows(activity, R.id.recyclerView) == 2);
        assertEquals("怎么进货", text(activity, R.id.titleTv));
        assertEquals(2, rows(activity, R.id.imageRecyclerView));
        // A question is recorded first in history with kind 2.
        assertEquals(question + ":2", history(activity).split(",")[0]);

        send(activity, "上网找");
        waitFor(() -> rows(activity, R.id.recyclerView) == 3);
        // The new answer is the store's first, newest-first entry.
        assertEquals("上网找", store.answersTo(question).get(0).get("content"));

        // With the header at row 0 and newest first, rows 1 to 3 are the sent answer, the author's
        // answer and my seeded answer, so row 2 is answer.
        tapRow((RecyclerView) activity.findViewById(R.id.recyclerView), 2); // after the header: the second answer
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(AnswerDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(answer, detail.getStringExtra("id"));
    }

    @Test
    public void questionOpenedFromItsEntitySharesAndRefreshesByItsId() throws Exception {
        String question = store.addPost(Store.QUESTION, author.uid, fields("title", "怎么进货"));
        // Builds the entity the app would get from a list by serializing the stored post as seen
        // by me and parsing it back.
        AnswerEntity entity = JsonUtil.parseJson(store.postJson(store.post(question), me.uid).toJSONString(), AnswerEntity.class);
        // Opened from the entity rather than from an id; the false argument is passed as given.
        AnswerListActivity activity = open(AnswerListActivity.class, AnswerListActivity.newIntent(RuntimeEnvironment.getApplication(), entity, false));
        // The share link is built from the entity's question id, which is followed by a comma.
        assertTrue(sharedLink(activity).contains("/question_id/" + question + ","));
        click(activity.getWindow().getDecorView(), R.id.collectIv);
        // Collecting works from the entity's id alone, and switches the icon to the collected one.
        waitFor(() -> R.drawable.huida_yishoucang == icon(activity, R.id.collectIv));
    }

    @Test
    public void aQuestionOrNewsThatDidNotLoadIgnoresTaps() {
        // The id "none" has no post behind it, so the screen never loads.
        AnswerListActivity question = open(AnswerListActivity.class, AnswerListActivity.newIntent(RuntimeEnvironment.getApplication(), "none"));
        click(question.getWindow().getDecorView(), R.id.profileImageView);
        click(question.getWindow().getDecorView(), R.id.shareIv);
        // Neither the profile tap nor the share tap started anything.
        assertNull(started(question));
        ConsultActivity news = open(ConsultActivity.class, ConsultActivity.newIntent(RuntimeEnvironment.getApplication(), "none"));
        shadowOf(news).clickMenuItem(R.id.report);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.report_tv).performClick();
        assertNull(started(news));
    }

    @Test
    public void answerShowsItsCommentsAndTakesACommentAndPraise() throws Exception {
        // The question is mine and the answer the author's, so following from this screen targets
        // the author.
        String question = store.addPost(Store.QUESTION, me.uid, fields("title", "哪里批发"));
        String answer = store.addPost(Store.ANSWER, author.uid, fields("question_id", question, "content", "城东市场"));
        // One comment of kind 2 on the answer, the kind this test uses for an answer's comments.
        store.addComment(answer, 2, me.uid, "谢谢", "0");
        AnswerDetailActivity activity = open(AnswerDetailActivity.class, AnswerDetailActivity.newIntent(RuntimeEnvironment.getApplication(), answer));
        waitFor(() -> rows(activity, R.id.recyclerView) == 1);
        assertEquals("城东市场", text(activity, R.id.contentTv));
        // The title view shows the question's title, not the answer's.
        assertEquals("哪里批发", text(activity, R.id.titleTv));

        send(activity, "很有用");
        waitFor(() -> rows(activity, R.id.recyclerView) == 2);
        assertEquals("很有用", store.comments(answer, 2).get(0).title);

        // Praising shows a toast and takes the count from 0 to 1.
        click(activity.getWindow().getDecorView(), R.id.giveGoodLayout);
        waitForToast("点赞成功");
        assertEquals("1", text(activity, R.id.giveGoodTv));
        click(activity.getWindow().getDecorView(), R.id.followTv);
        waitFor(() -> "已关注".equals(text(activity, R.id.followTv)));
        assertEquals(true, store.isFollowing(me.uid, author.uid));
    }

    @Test
    public void commentsScreenListsTheCommentsAndTakesOne() throws Exception {
        String news = store.addPost(Store.NEWS, author.uid, fields("title", "新闻"));
        store.addComment(news, 1, author.uid, "沙发", "0");
        // Opened with kind 1, the kind the news comments were stored under.
        AnswerCommitActivity activity = open(AnswerCommitActivity.class, AnswerCommitActivity.newIntent(RuntimeEnvironment.getApplication(), news, 1));
        waitFor(() -> rows(activity, R.id.recyclerView) == 1);
        send(activity, "板凳");
        waitFor(() -> rows(activity, R.id.recyclerView) == 2);
        List<Store.Comment> comments = store.comments(news, 1);
        // Newest first, the sent comment is the store's first.
        assertEquals("板凳", comments.get(0).title);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Row 0 is the sent comment and row 1 the author's seeded one, whose avatar opens the
        // profile screen.
        tapOn(list, list.getLayoutManager().findViewByPosition(1).findViewById(R.id.profileImageView));
        assertEquals(OtherPersonActivity.class.getName(), started(activity));
    }
}
