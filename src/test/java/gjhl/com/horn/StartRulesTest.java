package gjhl.com.horn;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import gjhl.com.horn.adapter.home.ConsultAdapter;
import gjhl.com.horn.bean.boot.CateEntity;
import gjhl.com.horn.bean.home.BuySupplyEntity;
import gjhl.com.horn.bean.home.ConsultEntity;
import gjhl.com.horn.ui.MainActivity;
import gjhl.com.horn.ui.boot.BootActivity;
import gjhl.com.horn.ui.boot.Protocol;
import gjhl.com.horn.ui.home.AcceptOfferFragment;
import gjhl.com.horn.ui.home.ConsultFragment;
import gjhl.com.horn.ui.home.HomeFragment;
import gjhl.com.horn.ui.home.OtherFragment;
import gjhl.com.horn.ui.home.RecruitFragment;
import gjhl.com.horn.util.JsonUtil;
import gjhl.com.horn.view.CircleLayout;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import miaoyongjun.autil.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

import static gjhl.com.horn.DetailJobsTest.started;
import static gjhl.com.horn.StartJobsTest.chooseIndustries;
import static gjhl.com.horn.StartJobsTest.fragment;
import static gjhl.com.horn.StartJobsTest.rows;
import static gjhl.com.horn.TestServer.click;
import static gjhl.com.horn.TestServer.fields;
import static gjhl.com.horn.TestServer.open;
import static gjhl.com.horn.TestServer.tapOn;
import static gjhl.com.horn.TestServer.waitFor;
import static gjhl.com.horn.TestServer.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the start rests on: each home feed asks for its own kind of post and pages through it
 * (the news feed from the last item shown); the boot pages let a user on only with the agreement
 * and an industry.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRulesTest {

    @Test
    public void eachFeedAsksForItsKindAndPages() throws Exception {
        Store store = TestServer.get().store();
        String[] kinds = {"news", "question", "job ad", "cv", "buy", "supply"};
        // Each kind from Store.NEWS to Store.SUPPLY gets one post in industry 9, city 330300,
        // titled from kinds at index kind - 1.
        for (int kind = Store.NEWS; kind <= Store.SUPPLY; kind++) {
            store.addPost(kind, "", fields("title", kinds[kind - 1], "category_id", "9", "city_id", "330300"));
        }
        // There are 24 posts per feed in industry 10: a first page of 20 and a second page of 4.
        for (int i = 0; i < 24; i++) {
            store.addPost(Store.EMPLOY, "", fields("title", "招聘" + i, "category_id", "10", "city_id", "330300"));
            store.addPost(Store.NEWS, "", fields("title", "新闻" + i, "category_id", "10"));
        }
        chooseIndustries("9");
        SPUtils.put(RuntimeEnvironment.getApplication(), "currentCity", "温州市");
        MainActivity main = open(MainActivity.class, null);
        HomeFragment home = fragment(main.getSupportFragmentManager().getFragments(), HomeFragment.class);
        List<Fragment> pages = home.getChildFragmentManager().getFragments();
        ConsultFragment news = fragment(pages, ConsultFragment.class);
        RecruitFragment jobAds = fragment(pages, RecruitFragment.class);
        // Waits for the first loads of industry 9, which was chosen just above, on the news, job
        // ad and accept-offer pages.
        waitFor(() -> rows(news).size() == 2 && rows(jobAds).size() == 1 && rows(fragment(pages, AcceptOfferFragment.class)).size() == 1);
        for (Fragment page : pages) {
            if (page instanceof OtherFragment) {
                int type = page.getArguments().getInt("type");
                waitFor(() -> rows(page).size() == 1);
                // The OtherFragment pages differ only by their "type" argument. Type 5 must show
                // the buy post and any other type the supply post.
                assertEquals(type == 5 ? "buy" : "supply", ((BuySupplyEntity) rows(page).get(0)).getTitle());
            }
        }

        // 24 of industry 10: a page of 20, then the rest
        jobAds.setCurrentTypeId("10");
        // Changing the type id reloads each feed from its first page.
        news.setCurrentTypeId("10");
        waitFor(() -> rows(jobAds).size() == 20 && rows(news).size() == 20);
        // a news item published meanwhile does not shift the next page: it goes on from the last one shown
        store.addPost(Store.NEWS, "", fields("title", "最新", "category_id", "10"));
        jobAds.onLoadMoreRequested();
        news.onLoadMoreRequested();
        // 20 rows already shown plus the remaining 4 gives 24.
        waitFor(() -> rows(jobAds).size() == 24 && rows(news).size() == 24);
        Set<String> titles = new HashSet<>();
        for (Object row : rows(news)) titles.add(((ConsultEntity) row).getTitle());
        // If the next page were counted by offset, the extra post would push one title already
        // shown onto page 2. That would give 24 rows but only 23 distinct titles.
        assertEquals(24, titles.size());
        assertFalse(titles.contains("最新"));
        // a pull from the top starts again at page 1
        news.onRefresh();
        // Back on page 1, the newest post comes first.
        waitFor(() -> rows(news).size() == 20 && "最新".equals(((ConsultEntity) rows(news).get(0)).getTitle()));
    }

    @Test
    public void bootPagesNeedTheAgreementAndAnIndustry() throws Exception {
        BootActivity boot = open(BootActivity.class, null);
        ViewPager pager = boot.findViewById(R.id.viewPager);
        // with no network the industries don't come: the user is told, and a login tap asks again
        TestServer.offline(() -> {
            pager.setCurrentItem(3, false);
            waitForToast("网络请求失败");
            return null;
        });
        View last = null;
        // The last boot page is the fragment whose "isLast" argument is true.
        for (Fragment page : boot.getSupportFragmentManager().getFragments()) {
            if (page.getArguments().getBoolean("isLast")) last = page.getView();
        }
        View page = last;
        RecyclerView grid = page.findViewById(R.id.recyclerView);

        // The agreement is checked before the industries: with the box unticked, the agreement
        // toast comes first.
        click(page, R.id.loginIn);
        assertEquals("请先同意用户使用协议", ShadowToast.getTextOfLatestToast());
        click(page, R.id.checkbox);
        click(page, R.id.loginNow);
        assertEquals("至少选择一个行业", ShadowToast.getTextOfLatestToast());
        // The grid only fills after this tap, once the network is back.
        waitFor(() -> grid.getAdapter().getItemCount() > 0);
        // a second tap takes an industry back
        tapOn(grid, grid.getLayoutManager().findViewByPosition(0).findViewById(R.id.title));
        tapOn(grid, grid.getLayoutManager().findViewByPosition(0).findViewById(R.id.title));
        // Clearing the toasts makes the next assertion see a new toast, not the identical one from
        // earlier.
        ShadowToast.reset();
        click(page, R.id.loginIn);
        assertEquals("至少选择一个行业", ShadowToast.getTextOfLatestToast());
        assertFalse(boot.isFinishing());
        // A refused login leaves "isFirst" at 0 and the activity open.
        assertEquals(0, SPUtils.get(boot, "isFirst", 0));

        click(page, R.id.protocol);
        // The protocol link starts the Protocol screen.
        assertEquals(Protocol.class.getName(), started(boot));
        tapOn(grid, grid.getLayoutManager().findViewByPosition(1).findViewById(R.id.title));
        click(page, R.id.loginIn);
        assertEquals(MainActivity.class.getName(), started(boot));
        assertTrue(boot.isFinishing());
        assertEquals(1, SPUtils.get(boot, "isFirst", 0));
        List<CateEntity> chosen = JsonUtil.getEntityList(boot, "cateList", CateEntity.class);
        assertEquals(1, chosen.size());
        // The list saved under "cateList" holds just the one industry tapped at grid position 1.
        assertEquals(((CateEntity) ((BaseQuickAdapter) grid.getAdapter()).getData().get(1)).getTitle(), chosen.get(0).getTitle());
    }

    /** Binds items 0 and then 1 of this adapter to one holder of this type, as a recycled row is. */
    static View bindTwice(BaseQuickAdapter adapter, int type) {
        // A FrameLayout serves as the parent the row is inflated against.
        BaseViewHolder holder = (BaseViewHolder) adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), type);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        return holder.itemView;
    }

    @Test
    public void aRecycledNewsRowShowsTheNextPicture() {
        ConsultEntity plain = new ConsultEntity();
        ConsultEntity pictured = new ConsultEntity();
        pictured.setPic("http://pic.example/a.png");
        // The plain item is bound first and the pictured one second, on the same holder. The
        // picture must be visible after the second bind, whatever the first bind left.
        View row = bindTwice(new ConsultAdapter(Arrays.asList(plain, pictured)), 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.profileImageView).getVisibility());
    }

    @Test
    public void industryRingScalesItsTextByTheFontScaleOnce() {
        RuntimeEnvironment.setFontScale(0.85f);
        CircleLayout ring = new CircleLayout(RuntimeEnvironment.getApplication());
        ring.setSrcList(Arrays.asList("家居", "电气", "建材"));
        float scaledDensity = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().scaledDensity;
        // 0.85 is set before the ring is built, and scaledDensity already includes it. A 19 sp
        // size is therefore 19 × scaledDensity; scaling by 0.85 a second time would give 19 × 0.85
        // × scaledDensity.
        assertEquals(19 * scaledDensity, ((TextView) ring.getChildAt(1)).getTextSize(), 0.01f);
    }
}
