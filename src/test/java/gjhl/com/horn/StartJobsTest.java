/*
 * Walks the app's launch path in Robolectric: the splash timer and its ad, the first-run boot
 * pages with industry choice and login, the main tabs with their unread dot and the double back to
 * exit, the home recruitment feed filtered by industry and city, and the profile tab's login
 * gating. Tests seed the shared test server store and the app's preferences (isFirst, cateList,
 * currentCity) before opening a screen, then advance the main looper and compare feeds,
 * preferences and started activities. next follows screens by opening the last started intent.
 * drain discards queued starts, so that a later started check sees only the tap under test. touch
 * builds the down, move and up events that drive the industry ring.
 */
package gjhl.com.horn;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;

import gjhl.com.horn.bean.boot.CateEntity;
import gjhl.com.horn.bean.home.RecruitEntity;
import gjhl.com.horn.event.MessageEvent;
import gjhl.com.horn.ui.MainActivity;
import gjhl.com.horn.ui.WebActivity;
import gjhl.com.horn.ui.boot.BootActivity;
import gjhl.com.horn.ui.boot.SplashActivity;
import gjhl.com.horn.ui.home.HomeFragment;
import gjhl.com.horn.ui.home.RecruitDetailActivity;
import gjhl.com.horn.ui.home.RecruitFragment;
import gjhl.com.horn.ui.login.LoginActivity;
import gjhl.com.horn.ui.me.MeFragment;
import gjhl.com.horn.ui.me.MyCollectActivity;
import gjhl.com.horn.ui.me.SettingActivity;
import gjhl.com.horn.ui.search.SearchActivity;
import gjhl.com.horn.ui.search.TradeActivity;
import gjhl.com.horn.util.HornUtil;
import gjhl.com.horn.util.JsonUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import miaoyongjun.autil.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

import static gjhl.com.horn.DetailJobsTest.started;
import static gjhl.com.horn.TestServer.click;
import static gjhl.com.horn.TestServer.fields;
import static gjhl.com.horn.TestServer.open;
import static gjhl.com.horn.TestServer.tapOn;
import static gjhl.com.horn.TestServer.type;
import static gjhl.com.horn.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start as a user runs it, against the API server stand-in: splash, boot pages, the main tabs,
 * the home feeds and the profile tab.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /**
     * Set again before every test.
     */
    Application app;
    Store store;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        store = TestServer.get().store();
    }

    static void idleFor(long millis) {
        // Moves the main looper's clock forward by millis and runs everything due in that span. It
        // is used to get past the splash timer and to step frames one at a time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Opens the activity that from started last, as Android would. */
    static Activity next(Activity from) throws Exception {
        // Pops the queued intent, so a second call on the same activity reads the start before it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The class is loaded by its component name; asSubclass throws ClassCastException if the
        // target is not an Activity.
        return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** The industries with these ids, as the boot pages store them under cateList. */
    static void chooseIndustries(String... ids) {
        // Each id gets the title "行业" plus the id: ids "11" and "12" give 行业11 and 行业12. The home
        // ring later saves the chosen title under currentCate, which is why a test expects "行业12".
        List<CateEntity> cates = new ArrayList<>();
        for (String id : ids) {
            CateEntity cate = new CateEntity();
            cate.setId(id);
            cate.setTitle("行业" + id);
            cates.add(cate);
        }
        JsonUtil.putEntity(RuntimeEnvironment.getApplication(), "cateList", cates);
    }

    static <T extends Fragment> T fragment(List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            // The first fragment of the type is returned.
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        // If none matches, AssertionError names the missing type, which fails the test.
        throw new AssertionError("no " + type.getSimpleName());
    }

    static List<?> rows(Fragment page) {
        // Assumes the page's view has a recyclerView driven by a BaseQuickAdapter and returns that
        // adapter's data list.
        return ((BaseQuickAdapter) ((RecyclerView) page.getView().findViewById(R.id.recyclerView)).getAdapter()).getData();
    }

    /** Forgets the activities started so far (the location permission screen, ...). */
    static void drain(Activity activity) {
        // Each call pops one intent, so the loop ends when the queue is empty.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // next
        }
    }

    /** A finger put down at (x, y) on the screen and lifted dx further right. */
    static void touch(View view, float x, float y, float dx) {
        // All events share one downTime: the move comes at +30 ms and the up at +60 ms.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // With dx 0 no move is sent and the gesture is a tap. dx 200 from (0, 0) is a rightward
        // swipe ending at (200, 0).
        if (dx != 0) view.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    static String titles(Fragment recruitPage) {
        StringBuilder titles = new StringBuilder();
        // Each title is followed by ';': one row titled 杭州家居招聘 gives "杭州家居招聘;", and an empty feed
        // gives "".
        for (Object row : rows(recruitPage)) titles.append(((RecruitEntity) row).getTitle()).append(';');
        return titles.toString();
    }

    @Test
    public void laterLaunchOpensTheTabsAfterTheSplashOrWithTheTappedAd() throws Exception {
        // isFirst set to 1 makes the splash go to MainActivity; in the first-launch test it is
        // unset and the splash goes to the boot pages.
        SPUtils.put(app, "isFirst", 1);
        long start = SystemClock.uptimeMillis();
        SplashActivity splash = open(SplashActivity.class, null);
        // Robolectric draws the frames at once: the splash's 3 s have passed within its start
        assertTrue(SystemClock.uptimeMillis() - start >= 3000);
        assertEquals(MainActivity.class.getName(), started(splash));
        assertTrue(splash.isFinishing());

        // with frames held back the timer stands still: a tap on the ad, once it has arrived, goes on
        ShadowChoreographer.setPaused(true);
        SplashActivity again = open(SplashActivity.class, null);
        // Each pass runs one 16 ms frame and taps the ad. A tap before the ad has arrived does
        // nothing, so the loop ends only once a tap finishes the splash.
        waitFor(() -> {
            // one frame at a time: a frame also lifts the sync barrier that a layout pass sets
            idleFor(16);
            again.findViewById(R.id.imageView).performClick();
            return again.isFinishing();
        });
        // the latest first: the ad's page over the tabs
        Intent ad = shadowOf(again).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals(store.data().getJSONObject("start_ad").getString("url"), ad.getStringExtra("url"));
        // With the ad's intent popped, started reads the start before it.
        assertEquals(MainActivity.class.getName(), started(again));
    }

    @Test
    public void firstLaunchGoesThroughTheBootPagesAndALogin() throws Exception {
        // Created before launch with the password typed later.
        Store.User user = TestServer.newUser("secret");
        SplashActivity splash = open(SplashActivity.class, null);
        // 3100 ms gets just past the splash's 3 s, with isFirst unset.
        idleFor(3100);
        BootActivity boot = (BootActivity) next(splash);
        ViewPager pages = boot.findViewById(R.id.viewPager);
        assertEquals(4, pages.getAdapter().getCount());
        // No smooth scroll, so the last page is current once the looper idles.
        pages.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        View last = null;
        for (Fragment page : boot.getSupportFragmentManager().getFragments()) {
            // Every boot fragment needs arguments here; the one with isLast true holds the
            // industry grid.
            if (page.getArguments().getBoolean("isLast")) last = page.getView();
        }
        View lastPage = last;
        RecyclerView grid = last.findViewById(R.id.recyclerView);
        // The grid fills from the server, so it is read only once it has one item per store cate.
        waitFor(() -> grid.getAdapter().getItemCount() == store.data().getJSONArray("cates").size());
        // Taps the first and third industries; the check further down expects ids "1,3" in tap
        // order.
        tapOn(grid, grid.getLayoutManager().findViewByPosition(0).findViewById(R.id.title));
        tapOn(grid, grid.getLayoutManager().findViewByPosition(2).findViewById(R.id.title));
        click(lastPage, R.id.checkbox);
        click(lastPage, R.id.loginNow);

        assertTrue(boot.isFinishing());
        // Finishing the boot pages sets isFirst to 1, so the next launch follows the
        // splash-to-tabs path.
        assertEquals(1, SPUtils.get(app, "isFirst", 0));
        List<CateEntity> chosen = JsonUtil.getEntityList(app, "cateList", CateEntity.class);
        assertEquals("1,3", chosen.get(0).getId() + "," + chosen.get(1).getId());
        LoginActivity login = (LoginActivity) next(boot);
        // The login form is the last fragment added to the login screen.
        List<Fragment> screens = login.getSupportFragmentManager().getFragments();
        View form = screens.get(screens.size() - 1).getView();
        type(form, R.id.usernameEd, user.mobile);
        type(form, R.id.passwordEd, "secret");
        click(form, R.id.loginButton);
        waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), started(login));
    }

    @Test
    public void mainTabsKeepPushStatusShowTheUnreadDotAndLeaveOnSecondBack() throws Exception {
        TestServer.login(app);
        MainActivity main = open(MainActivity.class, null);
        // pushStatus becomes "1" after MainActivity's startup request returns.
        waitFor(() -> "1".equals(SPUtils.get(app, "pushStatus", "")));
        // Depends on the layout's structure: the tab bar is the third child of the ViewPager's
        // parent, and the dot is inside the third child of its first tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.viewPager).getParent()).getChildAt(2);
        View dot = ((ViewGroup) tabs.getChildAt(0)).getChildAt(2).findViewById(R.id.noReadView);
        // An event carrying 1 shows the dot and one carrying 0 hides it, and the visibility is
        // read right after each post.
        EventBus.getDefault().post(new MessageEvent(1));
        assertEquals(View.VISIBLE, dot.getVisibility());
        EventBus.getDefault().post(new MessageEvent(0));
        assertEquals(View.GONE, dot.getVisibility());

        // The first back only shows the toast. A second back right after it finishes the activity.
        // The null event is passed straight to onKeyDown.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeFeedsFollowTheChosenIndustryAndCity() throws Exception {
        // Two industries times two cities give four posts, and each later wait expects exactly one
        // of them.
        store.addPost(Store.EMPLOY, "", fields("title", "杭州家居招聘", "category_id", "11", "city_id", "330100"));
        store.addPost(Store.EMPLOY, "", fields("title", "温州家居招聘", "category_id", "11", "city_id", "330300"));
        store.addPost(Store.EMPLOY, "", fields("title", "杭州电气招聘", "category_id", "12", "city_id", "330100"));
        store.addPost(Store.EMPLOY, "", fields("title", "温州电气招聘", "category_id", "12", "city_id", "330300"));
        // The order matters, because the ring and the feed start at the first id.
        chooseIndustries("11", "12");
        SPUtils.put(app, "currentCity", "杭州市");
        MainActivity main = open(MainActivity.class, null);
        HomeFragment home = fragment(main.getSupportFragmentManager().getFragments(), HomeFragment.class);
        RecruitFragment recruit = fragment(home.getChildFragmentManager().getFragments(), RecruitFragment.class);
        waitFor(() -> "杭州家居招聘;".equals(titles(recruit)));
        assertEquals("杭州市", ((TextView) home.getView().findViewById(R.id.locationTv)).getText().toString());

        // the industry ring: a tap on the next industry, then a swipe back
        ViewGroup ring = home.getView().findViewById(R.id.circleLayout);
        int[] at = new int[2];
        View next = ring.getChildAt(1);
        next.getLocationOnScreen(at);
        // Taps the centre of the ring's second child, located with getLocationOnScreen, with dx 0.
        touch(ring, at[0] + next.getWidth() / 2f, at[1] + next.getHeight() / 2f, 0);
        waitFor(() -> "杭州电气招聘;".equals(titles(recruit)));
        // The chosen industry is saved by its title, not its id.
        assertEquals("行业12", SPUtils.get(app, "currentCate", ""));

        // the location client's fix moves every feed to its city
        AMapLocation fix = new AMapLocation("gps");
        // Error code 0 marks a successful fix; onLocationChanged is called directly, without a
        // location client.
        fix.setErrorCode(0);
        fix.setCity("温州市");
        home.onLocationChanged(fix);
        waitFor(() -> "温州电气招聘;".equals(titles(recruit)));
        // The fix's city is also saved as the location city.
        assertEquals("温州市", HornUtil.getLocationCity(app));

        // A 200 px swipe to the right from the origin moves back to the first industry, while the
        // city stays where the fix put it.
        touch(ring, 0, 0, 200);
        waitFor(() -> "温州家居招聘;".equals(titles(recruit)));

        // Earlier starts are dropped so the checks below read only the taps that follow.
        drain(main);
        RecyclerView list = recruit.getView().findViewById(R.id.recyclerView);
        // The first visible row opens the recruitment detail screen.
        tapOn(list, list.getChildAt(0));
        assertEquals(RecruitDetailActivity.class.getName(), started(main));
        click(home.getView(), R.id.searchIv);
        assertEquals(SearchActivity.class.getName(), started(main));
        click(home.getView(), R.id.addTv);
        assertEquals(TradeActivity.class.getName(), started(main));
    }

    @Test
    public void profileTabRefreshesTheUserOnResumeAndOpensEntriesBehindLogin() throws Exception {
        // No login, so the profile tab shows its logged-out state.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        MeFragment me = fragment(main.getSupportFragmentManager().getFragments(), MeFragment.class);
        View view = me.getView();
        // The user request has to return before the logged-out layout is final.
        waitFor(() -> view.findViewById(R.id.loginNow).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view.findViewById(R.id.loginLayout).getVisibility());
        // Drops the starts queued during setup, so the next check reads the collect tap's start.
        drain(main);
        // A tap on an entry without a user shows the login toast and opens LoginActivity.
        click(view, R.id.collectTv);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), started(main));
        click(view, R.id.loginNow);
        assertEquals(LoginActivity.class.getName(), started(main));

        // The user logs in after the tab is shown, and the store copy is renamed, so only a fresh
        // request can show the new name.
        Store.User user = TestServer.login(app);
        user.nickname = "新名字";
        // Resuming the host makes the tab fetch the user again; the new name then reaches the view
        // and the saved user name.
        controller.pause().resume();
        waitFor(() -> "新名字".equals(((TextView) view.findViewById(R.id.userNameTv)).getText().toString()));
        assertEquals("新名字", HornUtil.getUserName(app));
        assertEquals("0个粉丝", ((TextView) view.findViewById(R.id.fansTv)).getText().toString());
        assertEquals("未认证", ((TextView) view.findViewById(R.id.authTv)).getText().toString());
        click(view, R.id.collectTv);
        assertEquals(MyCollectActivity.class.getName(), started(main));
        ((Toolbar) view.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.setting, 0);
        assertEquals(SettingActivity.class.getName(), started(main));
    }
}
