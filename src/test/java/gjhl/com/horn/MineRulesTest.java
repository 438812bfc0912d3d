/*
 * Checks the rules under the user's lists: history order and de-duplication, the local history
 * search, and what the message tab counts as unread. History entries are written either by opening
 * detail screens or directly through remember, which parses JSON into a SearchEntity and saves it
 * with HornUtil.saveHistory. shownIds reads the history adapter's data back as a comma-joined id
 * string. The unread test registers a Dots subscriber on the default EventBus before building the
 * message tab and unregisters it at the end, so the count of events it saw shows how often the tab
 * reported its dot.
 */
package gjhl.com.horn;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import gjhl.com.horn.bean.SearchEntity;
import gjhl.com.horn.ui.home.ConsultActivity;
import gjhl.com.horn.ui.home.CvDetailActivity;
import gjhl.com.horn.ui.me.MyHistoryActivity;
import gjhl.com.horn.util.HornUtil;
import gjhl.com.horn.util.JsonUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


import stubserver.Store;

import static gjhl.com.horn.DetailJobsTest.history;
import static gjhl.com.horn.MineJobsTest.list;
import static gjhl.com.horn.MineJobsTest.search;
import static gjhl.com.horn.PostJobsTest.cv;
import static gjhl.com.horn.SearchMessageJobsTest.badges;
import static gjhl.com.horn.SearchMessageJobsTest.messageTab;
import static gjhl.com.horn.TestServer.click;
import static gjhl.com.horn.TestServer.fields;
import static gjhl.com.horn.TestServer.open;
import static gjhl.com.horn.TestServer.root;
import static gjhl.com.horn.TestServer.waitFor;
import static org.junit.Assert.assertEquals;

/**
 * The rules the user's lists and the message tab rest on: the history's order, the history search,
 * and what counts as unread.
 */
@RunWith(RobolectricTestRunner.class)
public class MineRulesTest {

    Store store;
    Store.User me;
    Store.User author;

    @Before
    public void setUp() {
        store = TestServer.get().store();
        me = TestServer.login(RuntimeEnvironment.getApplication());
        author = TestServer.newUser("secret");
    }

    /** The ids of the history rows shown, top first. */
    static String shownIds(MyHistoryActivity activity) {
        // Joins ids in adapter order with a comma before every id but the first, for example
        // "h3,h2,h1"; an empty list gives "".
        StringBuilder ids = new StringBuilder();
        for (Object entity : ((BaseQuickAdapter) list(activity).getAdapter()).getData()) {
            ids.append(ids.length() == 0 ? "" : ",").append(((SearchEntity) entity).getId());
        }
        return ids.toString();
    }

    static void remember(String json) {
        // The JSON uses single quotes and unquoted keys, which parseJson accepts here. search_type
        // arrives as a string and goes through Integer.valueOf, so a non-numeric type would throw
        // NumberFormatException.
        SearchEntity entity = JsonUtil.parseJson(json, SearchEntity.class);
        HornUtil.saveHistory(RuntimeEnvironment.getApplication(), entity, entity.getId(), Integer.valueOf(entity.getSearch_type()));
    }

    @Test
    public void historyShowsTheLastOpenedFirstAndEachItemOnce() throws Exception {
        String news = store.addPost(Store.NEWS, author.uid, fields("title", "看过的新闻", "category_id", "1"));
        String cv = cv(store, author.uid, "会计");
        // The order of opens is news, then the CV, then news again: the third open must move the
        // news entry back to the top instead of adding a second one.
        ConsultActivity first = open(ConsultActivity.class, ConsultActivity.newIntent(RuntimeEnvironment.getApplication(), news));
        waitFor(() -> history(first).startsWith(news + ":1"));
        open(CvDetailActivity.class, CvDetailActivity.newIntent(RuntimeEnvironment.getApplication(), cv));
        waitFor(() -> history(first).startsWith(cv + ":4"));
        open(ConsultActivity.class, ConsultActivity.newIntent(RuntimeEnvironment.getApplication(), news));
        waitFor(() -> history(first).startsWith(news + ":1"));

        MyHistoryActivity activity = open(MyHistoryActivity.class, new Intent());
        // Two ids, news first: the list is ordered by last open and shows each item once.
        assertEquals(news + "," + cv, shownIds(activity));
    }

    @Test
    public void historySearchMatchesTitlesOrNamesAndAnEmptiedBoxShowsAll() {
        remember("{id:'h1',search_type:'1',user_id:'1',title:'钢材新闻'}");
        remember("{id:'h2',search_type:'4',name:'小钢',sex:'1',birth:'25',position:'会计',salary:'面议'}");
        remember("{id:'h3',search_type:'2',title:'铝材问题'}");
        MyHistoryActivity activity = open(MyHistoryActivity.class, new Intent());
        // Saved as h1, h2, h3, and shown newest first.
        assertEquals("h3,h2,h1", shownIds(activity));

        // "钢" is in h1's title and in h2's name; h2 has no title, so it matches through its name.
        search(activity, "钢");
        assertEquals("h2,h1", shownIds(activity));
        search(activity, "铝材");
        assertEquals("h3", shownIds(activity));
        // The close button empties the search box, and the full list comes back.
        click(root(activity), R.id.searchClose);
        assertEquals("h3,h2,h1", shownIds(activity));
        search(activity, ""); // nothing to search for: the list stays
        assertEquals("h3,h2,h1", shownIds(activity));
    }

    @Test
    public void unreadCountsGroupMessagesAndTheDotFollowsThem() throws Exception {
        SearchMessageJobsTest.Dots dots = new SearchMessageJobsTest.Dots();
        EventBus.getDefault().register(dots);
        ActivityController<AppCompatActivity> tab = messageTab();
        // On first show the tab posts one dot event, with the value 0 while nothing is unread.
        waitFor(() -> dots.seen.size() == 1);
        assertEquals("---", badges(tab.get()));
        assertEquals(0, (int) dots.seen.get(0));

        // Three messages of different type numbers; the badges afterwards read "2-1".
        store.addMessage(me.uid, 2, "", "认证通知", "您的个人认证已通过审核");
        store.addMessage(me.uid, 5, "1", "简历投递", "有人投递了简历");
        store.addMessage(me.uid, 1, "1", "评论通知", "有人评论了您的资讯");
        // Pausing and resuming makes the tab reload and post a second dot event, now with the
        // value 1.
        tab.pause().resume();
        waitFor(() -> dots.seen.size() == 2);
        assertEquals("2-1", badges(tab.get()));
        assertEquals(1, (int) dots.seen.get(1));
        String newest = store.messagesOf(me.uid).get(1).createtime; // the newer system message
        assertEquals(newest, ((TextView) tab.get().findViewById(R.id.systemTimeTv)).getText().toString());
        assertEquals("", ((TextView) tab.get().findViewById(R.id.questionTimeTv)).getText().toString());
        // Unregistering keeps this subscriber from receiving events in later tests, since the
        // default EventBus outlives a single test.
        EventBus.getDefault().unregister(dots);
    }
}
