/*
 * Drives the job ad, CV, trade post, other-user and received-CV screens under Robolectric. Each
 * test seeds posts straight into the test server's Store, opens a screen, then checks what it
 * shows and what the store records after taps. setUp logs in one user and creates a second user
 * who writes the posts that are someone else's. The static helpers build posts, follow chat links,
 * long-press rows, read a drawee view's image uri and capture share links. Started-activity
 * intents are taken from a queue, so each getNextStartedActivity call must follow the tap that
 * starts that screen.
 */
package gjhl.com.horn;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;

import gjhl.com.horn.bean.home.AcceptOfferEntity;
import gjhl.com.horn.bean.home.BuySupplyEntity;
import gjhl.com.horn.ui.common.ImageBrowseActivity;
import gjhl.com.horn.ui.common.OtherPersonActivity;
import gjhl.com.horn.ui.home.CvDetailActivity;
import gjhl.com.horn.ui.home.RecruitDetailActivity;
import gjhl.com.horn.ui.home.TransferDetailActivity;
import gjhl.com.horn.ui.me.MyReceiveCvActivity;
import gjhl.com.horn.ui.message.ConversationActivity;
import gjhl.com.horn.ui.publish.CvPublishActivity;
import gjhl.com.horn.util.JsonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.Store;

import static gjhl.com.horn.DetailJobsTest.history;
import static gjhl.com.horn.DetailJobsTest.rows;
import static gjhl.com.horn.DetailJobsTest.started;
import static gjhl.com.horn.DetailRulesTest.icon;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job ads, CVs, buy/supply posts, other users and chats as a user runs them, against the API server
 * stand-in: another user's posts beside one of the logged-in user's.
 */
@RunWith(RobolectricTestRunner.class)
public class PostJobsTest {

    /**
     * Set again by setUp before each test: the server's store, the signed-in user and a second
     * user who writes other people's posts.
     */
    Store store;
    Store.User me;
    Store.User author;

    @Before
    public void setUp() {
        store = TestServer.get().store();
        // The user is logged in on the application context, so every activity opened afterwards
        // acts as this user.
        me = TestServer.login(RuntimeEnvironment.getApplication());
        author = TestServer.newUser("secret");
    }

    /**
     * Stores a job ad for uid and returns its id. The tests read these values back: the title, the
     * salary (shown with "/月" appended), and the link phone that the call button dials.
     */
    static String employ(Store store, String uid) {
        return store.addPost(Store.EMPLOY, uid, fields("title", "招店员", "salary", "3000-5000元", "position", "店员",
                "number", "2", "education", "高中", "years", "1-2年", "describe", "看店", "company", "鞋店", "linkphone", "13900000000"));
    }

    /**
     * Stores a CV for uid with the given position and returns its id. The sex value "1" is what
     * CvDetailActivity shows as "男".
     */
    static String cv(Store store, String uid, String position) {
        return store.addPost(Store.JOB, uid, fields("name", "小王", "sex", "1", "birth", "25", "position", position,
                "salary", "面议", "years", "不限", "education", "大专", "evaluate", "勤快", "phone", "13700000000"));
    }

    /** The activity that the started chat link opens. */
    static ConversationActivity chat(Activity activity) {
        // The message button starts an implicit intent whose data has the "rong" scheme. Setting
        // the class makes it explicit while keeping that data, so open can build the conversation
        // screen from it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("rong", intent.getData().getScheme());
        intent.setClass(activity, ConversationActivity.class);
        return open(ConversationActivity.class, intent);
    }

    /** A finger held on the middle of a row until it counts as a long press. */
    static void longPress(RecyclerView list, View row) {
        // getX and getY are relative to the row's parent, the list itself, so adding half the
        // width and height gives the row's centre in the coordinates the list's touch events use.
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the main looper's clock by a second, with the finger still down, lets the
        // long-press timeout fire before the up event arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, x, y, 0));
        // Runs whatever the long press and the release posted, such as showing the confirm dialog,
        // before the caller looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void jobAdShowsAndCallsAndChatsWithItsPoster() throws Exception {
        // The ad belongs to the other user, so both the call and the chat buttons are available.
        String employ = employ(store, author.uid);
        RecruitDetailActivity activity = open(RecruitDetailActivity.class, RecruitDetailActivity.newIntent(RuntimeEnvironment.getApplication(), employ));
        // The detail loads from the server asynchronously, so the test polls until the title is
        // filled before asserting any field.
        waitFor(() -> "招店员".equals(text(activity, R.id.title)));
        assertEquals("3000-5000元/月", text(activity, R.id.price));
        assertEquals("全职", text(activity, R.id.typeTv));
        // Opening the ad writes a browsing-history entry. The first comma-separated entry pairs
        // the post id with ":3", so this ad is the newest entry.
        assertEquals(employ + ":3", history(activity).split(",")[0]);

        // With CALL_PHONE already granted, the call button goes straight to its confirm dialog and
        // no permission request gets in the way.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(root(activity), R.id.callTv);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        // Confirming the dialog starts a dial intent built from the ad's link phone,
        // "13900000000".
        assertEquals("tel:13900000000", call.getDataString());

        click(root(activity), R.id.messageTv);
        ConversationActivity conversation = chat(activity);
        // The chat header repeats the ad: the poster's nickname, the title, the salary without
        // "/月", and the job type.
        assertEquals(author.nickname, text(conversation, R.id.toolbar_title));
        assertEquals("招店员", text(conversation, R.id.topTitleTv));
        assertEquals("3000-5000元", text(conversation, R.id.subTitleTv));
        assertEquals("全职", text(conversation, R.id.jzTypeTv));
    }

    @Test
    public void cvFormPreviewsAndPublishesACvThatJobAdsThenTake() throws Exception {
        CvPublishActivity form = open(CvPublishActivity.class, CvPublishActivity.newIntent(RuntimeEnvironment.getApplication(), "0"));
        // The category rows come from the server, so the test waits for them before tapping row 0
        // further down.
        waitFor(() -> rows(form, R.id.recyclerView) > 0);
        type(root(form), R.id.nameEt, "小李");
        type(root(form), R.id.birthEt, "30");
        type(root(form), R.id.positionEt, "会计");
        type(root(form), R.id.phoneEt, "13600000000");
        // Each picker is a one-element id row, paired by index with answers. The loop taps the
        // field, then answers the screen it started with a "result" extra, e.g. the salary field
        // receives "5000-8000元".
        int[][] pickers = {{R.id.salaryTv}, {R.id.workYearTv}, {R.id.educationalTv}, {R.id.evaluateTv}};
        String[] answers = {"5000-8000元", "3-5年", "本科", "细心"};
        for (int i = 0; i < pickers.length; i++) {
            click(root(form), pickers[i][0]);
            shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("result", answers[i]));
        }
        click(root(form), R.id.workSpaceTv);
        // The area is answered with empty ids and the name "不限".
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("provinceId", "").putExtra("cityId", "").putExtra("districtId", "").putExtra("addressName", "不限"));
        RecyclerView categories = form.findViewById(R.id.recyclerView);
        tapOn(categories, categories.getLayoutManager().findViewByPosition(0).findViewById(R.id.title));
        PublishJobsTest.pickPhoto(form, R.id.photoIv);
        // pickPhoto names its file photo plus a nanoTime value, so a uri containing "/photo" shows
        // the local pick is on screen.
        String photo = shownUri(form, R.id.photoIv);
        assertTrue(photo, photo.contains("/photo"));

        shadowOf(form).clickMenuItem(R.id.priView);
        // The preview is opened from the exact intent the menu item started, so it shows the
        // unsent form: the same local photo uri, and "30岁" built from the typed birth value "30".
        CvDetailActivity preview = open(CvDetailActivity.class, shadowOf(form).getNextStartedActivity());
        assertEquals(photo, shownUri(preview, R.id.profileImageView));
        assertEquals("小李", text(preview, R.id.nameTv));
        assertEquals("30岁", text(preview, R.id.birthTv));
        assertEquals("预览", text(preview, R.id.toolbar_title));

        click(root(form), R.id.submitButton);
        waitForToast("发布成功");
        // A successful send closes the form.
        assertTrue(form.isFinishing());
        // get(0) is the most recently stored JOB post, here the CV just sent.
        Store.Post stored = store.posts(Store.JOB).get(0);
        // After sending, the stored picture is an uploads URL on the server that still contains
        // the photo file name.
        assertTrue(stored.get("pic"), stored.get("pic").matches("http://.*/uploads/.*photo.*"));
        // Reopening by id loads from the server, so the screen now shows the uploaded picture URL,
        // not the local file.
        CvDetailActivity published = open(CvDetailActivity.class, CvDetailActivity.newIntent(RuntimeEnvironment.getApplication(), stored.id));
        waitFor(() -> "会计".equals(text(published, R.id.jobIntentTv)));
        assertEquals(stored.get("pic"), shownUri(published, R.id.profileImageView));

        // A fresh ad from the other user, which the signed-in user now applies to with the CV just
        // published.
        RecruitDetailActivity job = open(RecruitDetailActivity.class, RecruitDetailActivity.newIntent(RuntimeEnvironment.getApplication(), employ(store, author.uid)));
        waitFor(() -> "招店员".equals(text(job, R.id.title)));
        click(root(job), R.id.doSupplyTv);
        // Applying first fetches the user's CVs; the test waits for a MaterialDialog that actually
        // has list items, not just any dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ((MaterialDialog) ShadowDialog.getLatestDialog()).getItems() != null);
        MaterialDialog choose = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Only one CV exists for this user, so the list holds only its position.
        assertEquals("[会计]", choose.getItems().toString());
        tapRow(choose.getRecyclerView(), 0);
        waitForToast("申请成功");
    }

    /** The uri the drawee view was last given (Fresco's controller names its request). */
    static String shownUri(Activity activity, int id) {
        Matcher uri = Pattern.compile("uri=([^,}]*)").matcher(((SimpleDraweeView) activity.findViewById(id)).getController().toString());
        return uri.find() ? uri.group(1) : "";
    }

    @Test
    public void cvShowsAndIsCollected() throws Exception {
        String cv = cv(store, author.uid, "司机");
        CvDetailActivity activity = open(CvDetailActivity.class, CvDetailActivity.newIntent(RuntimeEnvironment.getApplication(), cv));
        waitFor(() -> "司机".equals(text(activity, R.id.jobIntentTv)));
        assertEquals("男", text(activity, R.id.sexTv));
        // The first history entry pairs the CV id with ":4".
        assertEquals(cv + ":4", history(activity).split(",")[0]);
        click(root(activity), R.id.collectIv);
        waitForToast("收藏成功");
        // Collecting is checked in the store under the same number 4 that the history entry uses
        // for this CV.
        assertTrue(store.isCollected(me.uid, 4, cv));
        click(root(activity), R.id.messageTv);
        // The CV screen's message button also opens a chat, and that chat's header shows the CV's
        // position.
        assertEquals("司机", text(chat(activity), R.id.topTitleTv));
    }

    /** The link that the share button hands to WeChat. */
    static String sharedLink(Activity activity) {
        click(root(activity), R.id.shareIv);
        // The share dialog's buttons live in its custom view, so the click is searched there and
        // not in the activity.
        click(((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView(), R.id.weixinTv);
        // Returns the last log line that WebShareJobsTest.lastLog finds under this tag.
        return WebShareJobsTest.lastLog("UMShare-standin");
    }

    @Test
    public void postsOpenedFromTheirEntityShareAndRefreshByTheirId() throws Exception {
        String cv = cv(store, author.uid, "司机");
        // The post as the server returns it to the signed-in user, serialized and parsed into the
        // app's entity, so the screen opens from the entity instead of loading by id.
        AcceptOfferEntity cvEntity = JsonUtil.parseJson(store.postJson(store.post(cv), me.uid).toJSONString(), AcceptOfferEntity.class);
        CvDetailActivity activity = open(CvDetailActivity.class, CvDetailActivity.newIntent(RuntimeEnvironment.getApplication(), cvEntity, false));
        // Even when opened from an entity, the shared link carries the post id, followed by a
        // comma.
        assertTrue(sharedLink(activity).contains("/id/" + cv + ","));
        click(root(activity), R.id.collectIv);
        // Collecting switches the icon to the collected drawable; the test waits because the
        // change follows the server's answer.
        waitFor(() -> R.drawable.zixun_yishoucang == icon(activity, R.id.collectIv));

        String supply = store.addPost(Store.SUPPLY, author.uid, fields("title", "供应布料"));
        BuySupplyEntity supplyEntity = JsonUtil.parseJson(store.postJson(store.post(supply), me.uid).toJSONString(), BuySupplyEntity.class);
        // The final 6 is the same type value that the publish tab gives the supply form.
        TransferDetailActivity trade = open(TransferDetailActivity.class, TransferDetailActivity.newIntent(RuntimeEnvironment.getApplication(), supplyEntity, false, 6));
        assertTrue(sharedLink(trade).contains("/id/" + supply + ","));
    }

    @Test
    public void aCvOrJobAdThatDidNotLoadIgnoresTaps() {
        // Both screens are opened with the id "none", which has no post in the store, so their
        // details never load.
        Activity[] screens = {open(CvDetailActivity.class, CvDetailActivity.newIntent(RuntimeEnvironment.getApplication(), "none")),
                open(RecruitDetailActivity.class, RecruitDetailActivity.newIntent(RuntimeEnvironment.getApplication(), "none"))};
        for (Activity screen : screens) {
            // Not every screen has every one of these views, so findViewById can return null; only
            // views that exist are tapped.
            for (int id : new int[]{R.id.shareIv, R.id.profileImageView, R.id.followTv, R.id.followLayout, R.id.collectIv}) {
                if (screen.findViewById(id) != null) click(root(screen), id);
            }
            // Nothing may react to the taps: no dialog is shown and no screen is started.
            assertNull(ShadowDialog.getLatestDialog());
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
    }

    @Test
    public void tradePostShowsItsImagesAndIsCollected() throws Exception {
        String supply = store.addPost(Store.SUPPLY, author.uid, fields("title", "供应布料", "describe", "现货",
                "images", "a.png,b.png", "linkman", "张三", "linkphone", "13500000000"));
        TransferDetailActivity activity = open(TransferDetailActivity.class, TransferDetailActivity.newIntent(RuntimeEnvironment.getApplication(), supply, 6));
        waitFor(() -> "供应布料".equals(text(activity, R.id.title)));
        assertEquals("供应详情", text(activity, R.id.toolbar_title));
        assertEquals("张三", text(activity, R.id.linkManTv));
        // The first history entry pairs the supply id with ":5".
        assertEquals(supply + ":5", history(activity).split(",")[0]);
        // Row 1 is the second of the two images; tapping it starts the image browser.
        tapRow((RecyclerView) activity.findViewById(R.id.recyclerView), 1);
        Intent browse = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageBrowseActivity.class.getName(), browse.getComponent().getClassName());
        click(root(activity), R.id.collectIv);
        waitForToast("收藏成功");
        // The store records the collection under 5, the same number as the history suffix.
        assertTrue(store.isCollected(me.uid, 5, supply));
    }

    @Test
    public void otherUserShowsTheirPostsAndIsFollowedAndChattedWith() throws Exception {
        // The job ad is stored first, so it is the oldest of the author's three posts.
        String employ = employ(store, author.uid);
        cv(store, author.uid, "厨师");
        store.addPost(Store.NEWS, author.uid, fields("title", "新闻"));
        OtherPersonActivity activity = open(OtherPersonActivity.class, OtherPersonActivity.newIntent(RuntimeEnvironment.getApplication(), author.uid));
        // The list has one row for each of the author's three posts, across all three kinds.
        waitFor(() -> rows(activity, R.id.recyclerView) == 3);
        assertEquals(author.nickname, text(activity, R.id.nickNameTv));
        assertEquals("未认证", text(activity, R.id.authenticatedTv));
        tapRow((RecyclerView) activity.findViewById(R.id.recyclerView), 2); // oldest: the job ad
        // The row starts the job ad's detail screen, with the post id passed in the "id" extra.
        assertEquals(employ, shadowOf(activity).getNextStartedActivity().getStringExtra("id"));

        // Following goes through a toolbar menu item, and the store then lists the signed-in user
        // as following the author.
        shadowOf(activity).clickMenuItem(R.id.addFollow);
        waitForToast("关注成功");
        assertTrue(store.isFollowing(me.uid, author.uid));
        click(root(activity), R.id.sendLayout);
        ConversationActivity conversation = chat(activity);
        assertEquals(author.nickname, text(conversation, R.id.toolbar_title));
        // Started from a profile and not from a post, the chat hides its post header.
        assertEquals(View.GONE, conversation.findViewById(R.id.headerLayout).getVisibility());
    }

    @Test
    public void posterSeesTheReceivedCvsAndRemovesOne() throws Exception {
        // Here the signed-in user is the poster. The author applies to this ad with one CV, and
        // the signed-in user collects a second CV, so each tab holds one item.
        String employ = employ(store, me.uid);
        Store.Application application = store.apply(author.uid, cv(store, author.uid, "保安"), employ);
        store.collect(me.uid, Store.JOB, cv(store, author.uid, "司机"));
        RecruitDetailActivity activity = open(RecruitDetailActivity.class, RecruitDetailActivity.newIntent(RuntimeEnvironment.getApplication(), employ, true));
        waitFor(() -> "招店员".equals(text(activity, R.id.title)));
        shadowOf(activity).clickMenuItem(R.id.recruit);
        MyReceiveCvActivity received = open(MyReceiveCvActivity.class, shadowOf(activity).getNextStartedActivity());
        ViewPager pager = received.findViewById(R.id.viewPager);
        waitFor(() -> pager.getAdapter() != null);
        // The first tab title carries the count of received CVs: one application gives "(1)".
        assertEquals("我收到的简历(1)", pager.getAdapter().getPageTitle(0));
        RecyclerView list = pager.getChildAt(0).findViewById(R.id.recyclerView);
        waitFor(() -> ((BaseQuickAdapter) list.getAdapter()).getData().size() == 1);
        tapRow(list, 0);
        // Tapping a received CV opens its detail screen.
        assertEquals(CvDetailActivity.class.getName(), started(received));
        longPress(list, list.getChildAt(0));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitForToast("删除成功");
        // Deleting only marks the application hidden by the employer in the store; the application
        // itself is still found by its id.
        assertTrue(store.application(application.id).hiddenByEmployer);
        waitFor(() -> ((BaseQuickAdapter) list.getAdapter()).getData().size() == 0);
        // the collected CV's tab: uncollecting takes it off the list too
        RecyclerView collected = pager.getChildAt(1).findViewById(R.id.recyclerView);
        // The second tab lists collected CVs; confirming the long-press dialog uncollects the CV
        // and empties the list.
        waitFor(() -> ((BaseQuickAdapter) collected.getAdapter()).getData().size() == 1);
        longPress(collected, collected.getChildAt(0));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> ((BaseQuickAdapter) collected.getAdapter()).getData().size() == 0);
    }
}
