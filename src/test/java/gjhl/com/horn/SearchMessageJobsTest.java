/*
 * Drives the search screen, the message tab and the system message list in Robolectric against the
 * shared test server store, checking what each screen shows and which activity it starts. Each
 * test seeds the store with posts, answers, applications or messages, opens a screen, waits until
 * its rows or badges reach the expected values, then taps and asserts. setUp logs a user in,
 * creates a second user who authors the seeded content, and registers a Dots subscriber on the
 * default EventBus. tearDown unregisters it, so later tests never deliver into an old list.
 * messageTab, shown, badges and tapMessage turn screen state into strings or taps the tests can
 * compare.
 */
package gjhl.com.horn;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;

import gjhl.com.horn.bean.SearchEntity;
import gjhl.com.horn.bean.message.SystemMessageEntity;
import gjhl.com.horn.event.MessageEvent;
import gjhl.com.horn.ui.home.ConsultActivity;
import gjhl.com.horn.ui.home.TransferDetailActivity;
import gjhl.com.horn.ui.message.MessageFragment;
import gjhl.com.horn.ui.message.SystemMessageActivity;
import gjhl.com.horn.ui.search.SearchActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import miaoyongjun.autil.utils.SPUtils;
import stubserver.Store;

import static gjhl.com.horn.DetailJobsTest.rows;
import static gjhl.com.horn.DetailJobsTest.started;
import static gjhl.com.horn.MineJobsTest.list;
import static gjhl.com.horn.MineJobsTest.next;
import static gjhl.com.horn.PostJobsTest.cv;
import static gjhl.com.horn.PostJobsTest.employ;
import static gjhl.com.horn.TestServer.click;
import static gjhl.com.horn.TestServer.fields;
import static gjhl.com.horn.TestServer.open;
import static gjhl.com.horn.TestServer.root;
import static gjhl.com.horn.TestServer.tapOn;
import static gjhl.com.horn.TestServer.tapRow;
import static gjhl.com.horn.TestServer.type;
import static gjhl.com.horn.TestServer.waitFor;
import static gjhl.com.horn.TestServer.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Search, the message tab and the system messages as a user runs them, against the API server
 * stand-in, whose store makes the messages from what happens in it.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchMessageJobsTest {

    /** The message tab's dot as MainActivity receives it. */
    public static class Dots {
        /**
         * Each MessageEvent value in arrival order; the tests read only the last entry, which is
         * the current dot state.
         */
        final List<Integer> seen = new ArrayList<Integer>();

        /**
         * EventBus.register finds handlers through this annotation, and it rejects a class that
         * has none.
         */
        @Subscribe
        public void onMessage(MessageEvent event) {
            seen.add(event.message);
        }
    }

    Store store;
    /**
     * me receives the generated messages. author owns the seeded CV and posts and is the one who
     * answers, applies and comments.
     */
    Store.User me;
    Store.User author;
    /**
     * A new instance comes with each test object, so every test starts with an empty seen list.
     */
    Dots dots = new Dots();

    @Before
    public void setUp() {
        store = TestServer.get().store();
        me = TestServer.login(RuntimeEnvironment.getApplication());
        author = TestServer.newUser("secret");
        // Paired with the unregister in tearDown; registering the same object twice would throw.
        EventBus.getDefault().register(dots);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(dots);
    }

    /** The message tab in a screen of its own. */
    static ActivityController<AppCompatActivity> messageTab() {
        // A bare AppCompatActivity hosts the fragment, so the tab runs without MainActivity's
        // other tabs; setup() drives the activity to resumed before the fragment is added.
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // commitNow adds the fragment synchronously, so its view exists once this line returns.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MessageFragment()).commitNow();
        // Runs whatever the fragment posted to the main thread while it attached.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    static String shown(AppCompatActivity activity, int id) {
        TextView view = activity.findViewById(id);
        // A hidden badge reads as "-" instead of its leftover text, so a hidden badge and a shown
        // one never compare equal.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "-";
    }

    /** The unread badges: system, question, article ("-" when hidden). */
    static String badges(AppCompatActivity activity) {
        // No separators: system 1, question 1 and a hidden article badge give "11-", and all three
        // hidden give "---".
        return shown(activity, R.id.systemCountTv) + shown(activity, R.id.questionCountTv) + shown(activity, R.id.artCountTv);
    }

    /** Taps a button of the first message of this type. */
    static void tapMessage(SystemMessageActivity activity, String type, int button) {
        RecyclerView list = list(activity);
        List<SystemMessageEntity> data = ((BaseQuickAdapter) list.getAdapter()).getData();
        int position = 0;
        while (!data.get(position).getType().equals(type)) position++;
        // The row may be off screen: scrolling and then idling lays it out, so that
        // findViewByPosition can find its view.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        tapOn(list, list.getLayoutManager().findViewByPosition(position).findViewById(button));
    }

    @Test
    public void searchByKindOpensResultsAndKeepsTheQuery() throws Exception {
        // The buy post's id is kept for the detail check. The news post and the CV also contain
        // the query, so the search over all kinds finds three rows.
        String buy = store.addPost(Store.BUY, author.uid, fields("title", "求购钢丝绳", "category_id", "1"));
        store.addPost(Store.NEWS, author.uid, fields("title", "钢丝绳行情", "category_id", "1"));
        cv(store, author.uid, "钢丝绳工");
        // Empties the saved history, so the checks at the end see only this test's query.
        SPUtils.put(RuntimeEnvironment.getApplication(), "historyList", "");
        SearchActivity activity = open(SearchActivity.class, new Intent());
        type(root(activity), R.id.searchEdit, "钢丝绳");
        click(root(activity), R.id.searchTv); // all kinds
        waitFor(() -> rows(activity, R.id.recyclerView) == 3);

        // The query is typed again before each search, so each search uses the same text.
        type(root(activity), R.id.searchEdit, "钢丝绳");
        tapRow(activity.findViewById(R.id.typeRecyclerView), 5); // 求购/供应
        // Only the buy post remains after the kind at position 5 is tapped.
        waitFor(() -> rows(activity, R.id.recyclerView) == 1);
        tapRow(list(activity), 0);
        Intent detail = next(activity);
        assertEquals(TransferDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(buy, detail.getStringExtra("id"));
        // The type extra is 5, the same as the tapped kind position.
        assertEquals(5, detail.getIntExtra("type", 0));

        // 搜索 after a kind was tapped draws each result as its own kind
        type(root(activity), R.id.searchEdit, "钢丝绳");
        click(root(activity), R.id.searchTv);
        waitFor(() -> rows(activity, R.id.recyclerView) == 3);
        // The row is found by its search_type in the adapter data, not by its position, because
        // result order is not fixed here.
        List<SearchEntity> found = ((BaseQuickAdapter) list(activity).getAdapter()).getData();
        int row = 0;
        while (!"4".equals(found.get(row).getSearch_type())) row++;
        TextView name = list(activity).getLayoutManager().findViewByPosition(row).findViewById(R.id.name);
        // The row's name view shows the expected name, which is how the test sees that the row
        // used its own kind's layout.
        assertEquals("小王", name.getText().toString());

        // Three searches for the same text leave it stored once, as the bare string.
        assertEquals("钢丝绳", SPUtils.get(activity, "historyList", ""));
        SearchActivity again = open(SearchActivity.class, new Intent());
        // A newly opened search screen builds one chip in flowLayout per stored entry, here one.
        assertEquals(1, ((android.view.ViewGroup) again.findViewById(R.id.flowLayout)).getChildCount());
        // cleanTv empties the preference and the open screen's chips in the same tap.
        click(root(again), R.id.cleanTv);
        assertEquals("", SPUtils.get(activity, "historyList", ""));
        assertEquals(0, ((android.view.ViewGroup) again.findViewById(R.id.flowLayout)).getChildCount());
    }

    @Test
    public void messageTabCountsUnreadAndOpensTheMessagesAsRead() throws Exception {
        // An answered question and an application to my job ad make the store create two messages
        // for me.
        String question = store.addPost(Store.QUESTION, me.uid, fields("title", "怎么进货", "category_id", "1"));
        store.answered(store.post(question), author);
        String ad = employ(store, me.uid);
        store.applied(store.post(ad), store.post(cv(store, author.uid, "店员")), author);
        ActivityController<AppCompatActivity> tab = messageTab();
        // System and question badges show 1 each, and the article badge stays hidden.
        waitFor(() -> "11-".equals(badges(tab.get())));
        // While anything is unread, the last MessageEvent carries 1.
        assertEquals(1, (int) dots.seen.get(dots.seen.size() - 1));

        click(tab.get().findViewById(android.R.id.content), R.id.questionLayout);
        assertEquals(SystemMessageActivity.class.getName(), started(tab.get()));
        // Opening the list marks my first message read in the store.
        waitFor(() -> store.messagesOf(me.uid).get(0).read);
        // Pausing and resuming the host makes the fragment load its counts again. After that, all
        // badges hide and the last event carries 0.
        tab.pause().resume();
        waitFor(() -> "---".equals(badges(tab.get())));
        assertEquals(0, (int) dots.seen.get(dots.seen.size() - 1));
    }

    @Test
    public void systemMessagesOpenWhatTheyAreAboutOrCallTheHotLine() throws Exception {
        // Four seeded events, an answer, a comment, an application and a direct message, give the
        // four rows the wait below expects.
        String question = store.addPost(Store.QUESTION, me.uid, fields("title", "怎么进货", "category_id", "1"));
        store.answered(store.post(question), author);
        String news = store.addPost(Store.NEWS, me.uid, fields("title", "我的新闻", "category_id", "1"));
        store.commented(store.post(news), 1, author, "好");
        String cv = cv(store, author.uid, "店员");
        store.applied(store.post(employ(store, me.uid)), store.post(cv), author);
        store.addMessage(me.uid, 2, "", "认证通知", "您的个人认证已通过审核");
        SystemMessageActivity activity = open(SystemMessageActivity.class, new Intent());
        waitFor(() -> rows(activity, R.id.recyclerView) == 4);

        // The type "5" row's button opens the applicant's CV, passing its id under "id".
        tapMessage(activity, "5", R.id.doTv);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(cv, next(activity).getStringExtra("id"));
        tapMessage(activity, "0", R.id.doTv);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The type "0" row's button passes the question's id under "question_id".
        assertEquals(question, next(activity).getStringExtra("question_id"));

        // CALL_PHONE is granted before the tap, so the confirm dialog can go on to dial.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tapMessage(activity, "2", R.id.doTv);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("400-000-0000", dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming starts an intent whose data is the number the dialog showed, as a tel: URI.
        assertEquals("tel:400-000-0000", next(activity).getDataString());

        // On the type "1" row the tapped view is detailTv, not doTv.
        tapMessage(activity, "1", R.id.detailTv);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(ConsultActivity.class.getName(), started(activity));

        // After the CV is removed from the store, the same button shows the deleted-content toast
        // and opens nothing.
        store.removePost(cv);
        tapMessage(activity, "5", R.id.doTv);
        waitForToast("该内容已被删除");
    }
}
