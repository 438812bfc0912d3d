/*
 * Drives the user's own list screens end to end under Robolectric. Each test seeds the shared
 * Store with posts, collects, follows, CVs or applications, then opens a screen with
 * TestServer.open and waits for its rows to load. It then searches, taps or long-presses rows and
 * checks two things: the Intent the screen started, and what the Store holds afterwards. setUp
 * must run first, because it logs `me` in and creates `author`, and the seeded records use their
 * uids. The static helpers list and search are imported by MineRulesTest as well.
 */
package gjhl.com.horn;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import gjhl.com.horn.ui.home.AnswerListActivity;
import gjhl.com.horn.ui.home.CvDetailActivity;
import gjhl.com.horn.ui.home.RecruitDetailActivity;
import gjhl.com.horn.ui.home.TransferDetailActivity;
import gjhl.com.horn.ui.me.MyCollectActivity;
import gjhl.com.horn.ui.me.MyCvActivity;
import gjhl.com.horn.ui.me.MyCvApplyActivity;
import gjhl.com.horn.ui.me.MyFollowActivity;
import gjhl.com.horn.ui.me.MyHistoryActivity;
import gjhl.com.horn.ui.me.MyPublishActivity;
import gjhl.com.horn.ui.me.MyRecruitActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

import static gjhl.com.horn.DetailJobsTest.rows;
import static gjhl.com.horn.DetailJobsTest.started;
import static gjhl.com.horn.PostJobsTest.cv;
import static gjhl.com.horn.PostJobsTest.employ;
import static gjhl.com.horn.TestServer.click;
import static gjhl.com.horn.TestServer.fields;
import static gjhl.com.horn.TestServer.open;
import static gjhl.com.horn.TestServer.root;
import static gjhl.com.horn.TestServer.tapOn;
import static gjhl.com.horn.TestServer.tapRow;
import static gjhl.com.horn.TestServer.text;
import static gjhl.com.horn.TestServer.type;
import static gjhl.com.horn.TestServer.waitFor;
import static gjhl.com.horn.TestServer.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The user's own lists as a user runs them, against the API server stand-in: collects, follows,
 * history, posts, CVs with applications, and job ads.
 */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    /**
     * The store that TestServer serves from, so records added here are what the screens fetch over
     * the API.
     */
    Store store;
    /**
     * The logged-in user whose collects, follows, history, posts, CVs and ads the screens list.
     */
    Store.User me;
    /**
     * A second user who owns the posts and ads that `me` collects, follows or applies to.
     */
    Store.User author;

    /**
     * Runs before each test, so each test gets the store, a logged-in `me` and a new `author`
     * user.
     */
    @Before
    public void setUp() {
        store = TestServer.get().store();
        me = TestServer.login(RuntimeEnvironment.getApplication());
        author = TestServer.newUser("secret");
    }

    /**
     * All the screens here lay out their rows in the view with id recyclerView, so the helpers and
     * tests reach rows through this one lookup.
     */
    static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    /** Types the query into the search box and taps the search button. */
    static void search(Activity activity, String query) {
        type(root(activity), R.id.searchEdit, query);
        click(root(activity), R.id.searchTv);
    }

    /** A long press on the row at position, then 确定 in the dialog it opens. */
    static void longPressAndConfirm(Activity activity, int position) {
        // The dialog is found as the latest one shown, so the long press must open it before the
        // positive button is clicked; the cast needs that dialog to be a MaterialDialog.
        PostJobsTest.longPress(list(activity), list(activity).getLayoutManager().findViewByPosition(position));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    /**
     * Robolectric records started activities instead of running them; this takes the oldest one
     * not yet read, so each tap that starts a screen is checked right after it.
     */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void myCollectsSearchOpenAndCancel() throws Exception {
        // Two posts of different kinds, collected under type numbers 1 and 5, so the search must
        // narrow the list to one row and the detail Intent must carry type 5.
        String news = store.addPost(Store.NEWS, author.uid, fields("title", "钢材新闻", "category_id", "1"));
        String buy = store.addPost(Store.BUY, author.uid, fields("title", "求购钢板", "category_id", "1"));
        store.collect(me.uid, 1, news);
        store.collect(me.uid, 5, buy);
        MyCollectActivity activity = open(MyCollectActivity.class, new Intent());
        // Loading is asynchronous; waitFor polls until both collected rows are shown.
        waitFor(() -> rows(activity, R.id.recyclerView) == 2);

        // "钢板" appears only in the buy post's title "求购钢板", so one row remains and row 0 is that
        // post.
        search(activity, "钢板");
        waitFor(() -> rows(activity, R.id.recyclerView) == 1);
        tapRow(list(activity), 0);
        Intent detail = next(activity);
        assertEquals(TransferDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(buy, detail.getStringExtra("id"));
        assertEquals(5, detail.getIntExtra("type", 0));

        longPressAndConfirm(activity, 0);
        waitForToast("取消收藏成功");
        waitFor(() -> rows(activity, R.id.recyclerView) == 1);
        // Both halves of the check are needed: the buy collect is gone while the news collect is
        // still there, so the confirmed row was the filtered one.
        assertNotNull(store.post(buy)); // the post stays, only the collect goes
        assertTrue(!store.isCollected(me.uid, 5, buy) && store.isCollected(me.uid, 1, news));
    }

    @Test
    public void myCollectsNextPageKeepsTheFirst() throws Exception {
        // 21 collects: the first load shows at least 20 rows, and scrolling to position 20 must
        // fetch the rest and append them, ending at exactly 21 rather than replacing the first
        // page.
        for (int i = 0; i < 21; i++) store.collect(me.uid, 1, store.addPost(Store.NEWS, author.uid, fields("title", "新闻" + i)));
        MyCollectActivity activity = open(MyCollectActivity.class, new Intent());
        waitFor(() -> rows(activity, R.id.recyclerView) >= 20);
        list(activity).scrollToPosition(20);
        waitFor(() -> rows(activity, R.id.recyclerView) == 21);
    }

    @Test
    public void myFollowsCountSwitchSearchAndFollowBack() throws Exception {
        Store.User fan = TestServer.newUser("secret");
        // The follow graph is: me follows author, author follows me, fan follows me. That gives
        // mutual 1, my follows 1 and followers 2, as the tab labels below check.
        store.follow(me.uid, author.uid);
        store.follow(author.uid, me.uid);
        store.follow(fan.uid, me.uid);
        MyFollowActivity activity = open(MyFollowActivity.class, new Intent());
        waitFor(() -> "相互关注(1)".equals(text(activity, R.id.eachFollowTv)));
        assertEquals("我的关注(1)", text(activity, R.id.myFollowTv));
        assertEquals("关注我的(2)", text(activity, R.id.myFollowingTv));
        waitFor(() -> rows(activity, R.id.recyclerView) == 1);
        type(root(activity), R.id.searchEdit, "用户"); // typed, not yet searched: the tab's row still opens
        tapRow(list(activity), 0);
        // The row of the mutual-follow tab opens the author's page, with the uid passed as the
        // friendId extra.
        assertEquals(author.uid, next(activity).getStringExtra("friendId"));

        click(root(activity), R.id.myFollowingTv);
        waitFor(() -> rows(activity, R.id.recyclerView) == 2);
        View fanRow = list(activity).getLayoutManager().findViewByPosition(0); // newest follower first
        assertEquals("未关注", ((android.widget.TextView) fanRow.findViewById(R.id.followTv)).getText().toString());
        // Tapping the follow area on the fan's row follows back, so the mutual count rises from 1
        // to 2 and the store records me following fan.
        tapOn(list(activity), fanRow.findViewById(R.id.followLayout));
        waitFor(() -> "相互关注(2)".equals(text(activity, R.id.eachFollowTv)));
        assertTrue(store.isFollowing(me.uid, fan.uid));

        // A query with no matching user gives the toast instead of a list.
        search(activity, "无此人");
        waitForToast("无结果");
        TestServer.offline(() -> { // a tab's list that cannot load frees the screen
            click(root(activity), R.id.eachFollowTv);
            // The loading dialog is the latest one shown; the wait ends once the failed load has
            // dismissed it.
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            return null;
        });
    }

    @Test
    public void historySearchOpensAndDeletesTheShownEntry() throws Exception {
        // Opening each detail screen writes a history entry; DetailJobsTest.history reads the
        // stored history, newest entry first, as id:type pairs.
        String question = store.addPost(Store.QUESTION, author.uid, fields("title", "问钢材", "category_id", "1"));
        String supply = store.addPost(Store.SUPPLY, author.uid, fields("title", "供应铝材", "category_id", "1"));
        Activity answers = open(AnswerListActivity.class, AnswerListActivity.newIntent(RuntimeEnvironment.getApplication(), question));
        waitFor(() -> DetailJobsTest.history(answers).startsWith(question + ":2"));
        open(TransferDetailActivity.class, TransferDetailActivity.newIntent(RuntimeEnvironment.getApplication(), supply, 6));
        // The second open moves supply's entry to the front; it was opened with type 6 but is
        // recorded with 5.
        waitFor(() -> DetailJobsTest.history(answers).startsWith(supply + ":5"));
        MyHistoryActivity activity = open(MyHistoryActivity.class, new Intent());
        // No wait is needed here: the rows are shown at once after opening.
        assertEquals(2, rows(activity, R.id.recyclerView));

        search(activity, "钢材"); // the question, second in the whole list
        assertEquals(1, rows(activity, R.id.recyclerView));
        tapRow(list(activity), 0);
        Intent detail = next(activity);
        assertEquals(AnswerListActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(question, detail.getStringExtra("question_id"));

        longPressAndConfirm(activity, 0);
        // Only supply's entry is left in the stored history, so the row deleted was the filtered
        // question and not row 0 of the full list.
        assertEquals(supply + ":5", DetailJobsTest.history(activity));
        assertEquals(1, rows(activity, R.id.recyclerView));
    }

    @Test
    public void myPostsSearchOpenAndDelete() throws Exception {
        // A post by me whose title lacks "钢管", so the search must leave out its row.
        store.addPost(Store.NEWS, me.uid, fields("title", "我的资讯", "category_id", "1"));
        String supply = store.addPost(Store.SUPPLY, me.uid, fields("title", "供应钢管", "category_id", "1"));
        MyPublishActivity activity = open(MyPublishActivity.class, new Intent());
        waitFor(() -> rows(activity, R.id.recyclerView) == 2);

        search(activity, "钢管");
        waitFor(() -> rows(activity, R.id.recyclerView) == 1);
        tapRow(list(activity), 0);
        Intent detail = next(activity);
        assertEquals(supply, detail.getStringExtra("id"));
        assertEquals(6, detail.getIntExtra("type", 0)); // supply, as every other screen opens it

        longPressAndConfirm(activity, 0);
        waitForToast("删除成功");
        // Deleting a post removes the post itself from the store, unlike cancelling a collect,
        // which leaves the post in place.
        assertNull(store.post(supply));
    }

    @Test
    public void myCvsApplicationsAndJobAdsOpenAndDelete() throws Exception {
        // The PostJobsTest helpers seed a CV for me and a job ad for author; the application links
        // me's CV to author's ad, and myAd is a second ad owned by me.
        String cv = cv(store, me.uid, "会计");
        String theirAd = employ(store, author.uid);
        Store.Application application = store.apply(me.uid, cv, theirAd);
        String myAd = employ(store, me.uid);

        MyCvActivity cvs = open(MyCvActivity.class, new Intent());
        waitFor(() -> rows(cvs, R.id.recyclerView) == 1);
        tapRow(list(cvs), 0);
        assertEquals(CvDetailActivity.class.getName(), started(cvs));
        // The menu item with id apply on the CV screen starts the list of applications.
        shadowOf(cvs).clickMenuItem(R.id.apply);
        assertEquals(MyCvApplyActivity.class.getName(), started(cvs));

        MyCvApplyActivity applies = open(MyCvApplyActivity.class, new Intent());
        waitFor(() -> rows(applies, R.id.recyclerView) == 1);
        // The application row shows the title of the applied ad.
        assertEquals("招店员", text(applies, R.id.title));
        longPressAndConfirm(applies, 0);
        // The wait covers both the store and the list, since the delete goes to the server and the
        // list then drops the row.
        waitFor(() -> store.application(application.id) == null && rows(applies, R.id.recyclerView) == 0);

        MyRecruitActivity ads = open(MyRecruitActivity.class, new Intent());
        waitFor(() -> rows(ads, R.id.recyclerView) == 1);
        tapRow(list(ads), 0);
        Intent detail = next(ads);
        assertEquals(RecruitDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(myAd, detail.getStringExtra("id"));
        // The isMyRecruit extra tells the detail screen that the ad belongs to the user.
        assertTrue(detail.getBooleanExtra("isMyRecruit", false));
        longPressAndConfirm(ads, 0);
        waitFor(() -> store.post(myAd) == null && rows(ads, R.id.recyclerView) == 0);
    }
}
