/*
 * Runs the industry, city, address and list pickers under Robolectric and checks what each leaves
 * behind. That is either values in preferences, read through SPUtils, HornUtil and JsonUtil, or
 * the result code and Intent set when the picker finishes. Place lists are read from
 * BaseQuickAdapter data, and tapPlace turns a name into a row position. Tests that load places
 * from the server first wait for "浙江省" to appear; later opens in the same test tap at once,
 * because the fetched tree is cached under "addressList". The location test steps through the
 * permission screen and polls the log for the location client's error report.
 */
package gjhl.com.horn;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yanzhenjie.permission.PermissionActivity;
import com.zhy.view.flowlayout.TagFlowLayout;

import gjhl.com.horn.bean.boot.CateEntity;
import gjhl.com.horn.bean.location.AddressBaseEntity;
import gjhl.com.horn.bean.location.CityEntity;
import gjhl.com.horn.bean.location.ProvinceEntity;
import gjhl.com.horn.ui.common.ChooseListActivity;
import gjhl.com.horn.ui.location.ChooseAddressActivity;
import gjhl.com.horn.ui.location.LocationActivity;
import gjhl.com.horn.ui.search.TradeActivity;
import gjhl.com.horn.util.HornUtil;
import gjhl.com.horn.util.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import miaoyongjun.autil.utils.SPUtils;

import static gjhl.com.horn.TestServer.click;
import static gjhl.com.horn.TestServer.tapRow;
import static gjhl.com.horn.TestServer.type;
import static gjhl.com.horn.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The industry, city, address and list pickers as a user runs them, against the API server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PickerJobsTest {

    /**
     * The application context: preference reads and writes in these tests go through it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds an explicit Intent naming the class and hands it to TestServer.open.
     */
    private static <T extends Activity> T open(Class<T> type) {
        return TestServer.open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The names the address list shows, "不限" first. */
    private static List<String> names(RecyclerView list) {
        // Reads the adapter's data only, so header views are not counted; "不限" is itself a data
        // item at index 0.
        List<String> names = new ArrayList<String>();
        for (Object place : ((BaseQuickAdapter) list.getAdapter()).getData()) {
            names.add(((AddressBaseEntity) place).getName());
        }
        return names;
    }

    /** Taps the place with this name in the address list (the header, if any, comes first). */
    private static void tapPlace(RecyclerView list, String name) {
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        // Header views take the first rows, so the data index is shifted by the header count: with
        // one header, the place at data index 2 is tapped at row 3.
        tapRow(list, names(list).indexOf(name) + adapter.getHeaderLayoutCount());
    }

    private static void waitForPlaces(final RecyclerView list) throws Exception {
        // "浙江省" shows that the province list from the server has arrived.
        waitFor(() -> names(list).contains("浙江省"));
    }

    /** What the address picker returned: provinceId, cityId, districtId, addressName. */
    private static List<String> address(Activity activity) {
        // Reads the Intent the activity passed to setResult; the tests below show "0" for each
        // level left unlimited.
        Intent result = shadowOf(activity).getResultIntent();
        return Arrays.asList(result.getStringExtra("provinceId"), result.getStringExtra("cityId"),
                result.getStringExtra("districtId"), result.getStringExtra("addressName"));
    }

    private String stored(String key) {
        // The default "" makes a missing key read as empty, and String.valueOf turns a non-String
        // stored value into text.
        return String.valueOf(SPUtils.get(context, key, ""));
    }

    // ---- industry picker ----

    @Test
    public void industryPickerStoresTheToggledCategories() throws Exception {
        // A stale current category, so the test can show that a toggle clears it.
        SPUtils.put(context, "currentCate", "服装");
        TradeActivity activity = open(TradeActivity.class);
        final RecyclerView list = activity.findViewById(R.id.recyclerView);
        // 12 categories come from the server; the wait lasts until all of them are shown.
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("行业", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        tapRow(list, 0);
        tapRow(list, 2);
        // Rows 0 and 2 toggle ids 1 and 3, and getCategory joins the selected ids with commas;
        // tapping row 0 again leaves only "3".
        assertEquals("1,3", HornUtil.getCategory(activity));
        assertEquals("", stored("currentCate"));
        tapRow(list, 0);
        assertEquals("3", HornUtil.getCategory(activity));
    }

    @Test
    public void industryPickerMarksTheStoredSelection() throws Exception {
        CateEntity stored = new CateEntity();
        stored.setId("5");
        stored.setSelect(true);
        // A stored selection with id 5 and no other fields; the picker marks the row with that id,
        // which is row 4.
        JsonUtil.putEntity(context, "cateList", Collections.singletonList(stored));
        TradeActivity activity = open(TradeActivity.class);
        final RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        List<CateEntity> cates = ((BaseQuickAdapter) list.getAdapter()).getData();
        assertTrue(cates.get(4).isSelect());
        assertFalse(cates.get(0).isSelect());
        // tapping the stored one clears it: nothing is selected any more
        tapRow(list, 4);
        assertEquals("", HornUtil.getCategory(activity));
        assertEquals(0, JsonUtil.getEntityList(context, "cateList", CateEntity.class).size());
    }

    // ---- city picker ----

    @Test
    public void cityPickerSearchStoresTheCityAndTheHistory() throws Exception {
        LocationActivity activity = open(LocationActivity.class);
        View root = activity.getWindow().getDecorView();
        // "州" matches four cities; the results list takes the place of the area list.
        type(root, R.id.searchEdit, "州");
        click(root, R.id.searchTv);
        final RecyclerView results = activity.findViewById(R.id.recyclerView);
        waitFor(() -> ((BaseQuickAdapter) results.getAdapter()).getData().size() > 0);
        // The result data are plain city-name strings, in the order the search returns them.
        assertEquals(Arrays.asList("苏州市", "杭州市", "温州市", "广州市"), ((BaseQuickAdapter) results.getAdapter()).getData());
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.areaRecyclerView).getVisibility());
        // Row 2 is "温州市": tapping it stores it as the location city and as the history, then
        // finishes the picker.
        tapRow(results, 2);
        assertEquals("温州市", HornUtil.getLocationCity(activity));
        assertEquals("温州市", stored("locationHistoryList"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cityPickerTreeFetchesCachesAndStoresTheDistrict() throws Exception {
        LocationActivity activity = open(LocationActivity.class);
        RecyclerView area = activity.findViewById(R.id.areaRecyclerView);
        waitForPlaces(area);
        assertEquals("不限", names(area).get(0));
        // The fetched tree is cached under addressList, with 5 provinces.
        assertEquals(5, JsonUtil.getEntityList(context, "addressList", ProvinceEntity.class).size());
        tapPlace(area, "浙江省");
        assertEquals(Arrays.asList("不限", "杭州市", "宁波市", "温州市"), names(area));
        tapPlace(area, "温州市");
        tapPlace(area, "鹿城区");
        // A district tap stores the district's own name as the location city.
        assertEquals("鹿城区", HornUtil.getLocationCity(activity));
        assertTrue(activity.isFinishing());
    }

    /** Granted through AndPermission's own screen; under Robolectric no location service runs. */
    @Test
    public void cityPickerAsksForLocationThenTheClientReportsAnError() throws Exception {
        // Clearing the log first means the poll below only sees this run's error reports.
        ShadowLog.clear();
        SPUtils.put(context, "currentCity", "杭州市");
        // Built through a controller instead of open, so the test can pause the activity later.
        ActivityController<LocationActivity> screen = Robolectric.buildActivity(LocationActivity.class).setup();
        LocationActivity activity = screen.get();
        // AndPermission 1.1.2: one start for the rationale check, one that asks
        TestServer.open(PermissionActivity.class, shadowOf(activity).getNextStartedActivity());
        PermissionActivity asking = TestServer.open(PermissionActivity.class, shadowOf(activity).getNextStartedActivity());
        screen.pause(); // under the asking screen; the client still starts once granted
        String[] wanted = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(wanted);
        // Passing grant results of 0 for both permissions reports them as granted.
        asking.onRequestPermissionsResult(1, wanted, new int[]{0, 0});
        // Polls for up to 30 seconds: each pass idles the main looper for one second and sleeps,
        // so the location client's threads can log their error.
        long end = System.currentTimeMillis() + 30000;
        while (ShadowLog.getLogsForTag("AmapErr").isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
        }
        String report = ShadowLog.getLogsForTag("AmapErr").get(0).msg;
        // The report's prefix is compared rather than the whole message, because only its start is
        // fixed.
        assertTrue(report, report.startsWith("定位失败,12: 缺少定位权限"));
        TextView current = activity.findViewById(R.id.currentCityTv);
        assertEquals("", current.getText().toString());
        // with no fix the located city is empty: tapping it leaves the stored city alone
        current.performClick();
        assertEquals("杭州市", HornUtil.getLocationCity(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cityPickerLocatedAndWholeCountryEntries() {
        LocationActivity activity = open(LocationActivity.class);
        // A fix built by hand with error code 0 and a city is fed straight to the listener, so no
        // location service is needed.
        AMapLocation fix = new AMapLocation("gps");
        fix.setErrorCode(0);
        fix.setCity("宁波市");
        activity.onLocationChanged(fix);
        TextView current = activity.findViewById(R.id.currentCityTv);
        assertEquals("宁波市", current.getText().toString());
        current.performClick();
        assertEquals("宁波市", HornUtil.getLocationCity(activity));

        activity = open(LocationActivity.class);
        // The whole-country entry stores "全国".
        activity.findViewById(R.id.allCityTv).performClick();
        assertEquals("全国", HornUtil.getLocationCity(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cityPickerUnlimitedLevelsAndBackKey() throws Exception {
        LocationActivity activity = open(LocationActivity.class);
        RecyclerView area = activity.findViewById(R.id.areaRecyclerView);
        waitForPlaces(area);
        // "不限" at the province level stores "全国".
        tapPlace(area, "不限");
        assertEquals("全国", HornUtil.getLocationCity(activity));
        assertTrue(activity.isFinishing());

        activity = open(LocationActivity.class);
        area = activity.findViewById(R.id.areaRecyclerView);
        // No wait: the tree cached by the first open in this test is used.
        tapPlace(area, "广东省");
        tapPlace(area, "深圳市");
        // back steps up a level instead of leaving
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Arrays.asList("不限", "广州市", "深圳市"), names(area));
        assertFalse(activity.isFinishing());
        tapPlace(area, "不限");
        // "不限" at the city level stores the province name.
        assertEquals("广东省", HornUtil.getLocationCity(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cityPickerUsesTheCachedTree() {
        ProvinceEntity cached = new ProvinceEntity();
        cached.setId("99");
        cached.setName("缓存省");
        CityEntity city = new CityEntity();
        city.setId("9901");
        city.setName("缓存市");
        ProvinceEntity bare = new ProvinceEntity();
        bare.setId("98");
        bare.setName("无市省");
        cached.setCityEntities(Collections.singletonList(city));
        // The seeded cache holds one province with a city and one with none; both pickers list it
        // at once, with no wait for the server.
        JsonUtil.putEntity(context, "addressList", Arrays.asList(cached, bare));
        ChooseAddressActivity chooser = open(ChooseAddressActivity.class);
        assertEquals(Arrays.asList("不限", "缓存省", "无市省"), names(chooser.findViewById(R.id.recyclerView)));
        LocationActivity activity = open(LocationActivity.class);
        RecyclerView area = activity.findViewById(R.id.areaRecyclerView);
        assertEquals(Arrays.asList("不限", "缓存省", "无市省"), names(area));
        // a place with nothing under it is stored itself
        tapPlace(area, "缓存省");
        tapPlace(area, "缓存市");
        assertEquals("缓存市", HornUtil.getLocationCity(activity));
        activity = open(LocationActivity.class);
        tapPlace(activity.findViewById(R.id.areaRecyclerView), "无市省");
        // A province with no cities is stored directly when tapped.
        assertEquals("无市省", HornUtil.getLocationCity(activity));
    }

    @Test
    public void cityPickerHistoryRules() throws Exception {
        // The history is kept as one comma-separated string; this one yields two tags.
        SPUtils.put(context, "locationHistoryList", "北京市,温州市");
        LocationActivity activity = open(LocationActivity.class);
        View root = activity.getWindow().getDecorView();
        TagFlowLayout tags = activity.findViewById(R.id.flowLayout);
        assertEquals(2, tags.getChildCount());
        // a tag's text is added to what is typed
        type(root, R.id.searchEdit, "温");
        tags.getChildAt(1).performClick();
        assertEquals("温温州市", ((TextView) activity.findViewById(R.id.searchEdit)).getText().toString());
        // a city already in the history is not added again; a new one is appended
        type(root, R.id.searchEdit, "温州");
        click(root, R.id.searchTv);
        final RecyclerView results = activity.findViewById(R.id.recyclerView);
        waitFor(() -> ((BaseQuickAdapter) results.getAdapter()).getData().size() == 1);
        tapRow(results, 0);
        // Unchanged, because "温州市" is already in the history.
        assertEquals("北京市,温州市", stored("locationHistoryList"));
        activity = open(LocationActivity.class);
        root = activity.getWindow().getDecorView();
        type(root, R.id.searchEdit, "宁波");
        click(root, R.id.searchTv);
        final RecyclerView more = activity.findViewById(R.id.recyclerView);
        waitFor(() -> ((BaseQuickAdapter) more.getAdapter()).getData().size() == 1);
        tapRow(more, 0);
        // A new city is appended at the end.
        assertEquals("北京市,温州市,宁波市", stored("locationHistoryList"));
        // the bin clears the history
        activity = open(LocationActivity.class);
        activity.findViewById(R.id.cleanTv).performClick();
        assertEquals("", stored("locationHistoryList"));
    }

    @Test
    public void cityPickerSearchWithoutMatchShowsTheEmptyView() throws Exception {
        LocationActivity activity = open(LocationActivity.class);
        View root = activity.getWindow().getDecorView();
        final RecyclerView results = activity.findViewById(R.id.recyclerView);
        type(root, R.id.searchEdit, "纽约");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.searchClose).getVisibility());
        click(root, R.id.searchTv);
        // The empty view is the list's only child; its first child holds the message text.
        waitFor(() -> results.getChildCount() == 1);
        assertEquals("没有找到相关城市", ((TextView) ((android.view.ViewGroup) results.getChildAt(0)).getChildAt(0)).getText().toString());
        // clearing the text goes back to the area list
        click(root, R.id.searchClose);
        assertEquals(View.GONE, results.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.areaRecyclerView).getVisibility());
    }

    // ---- address picker ----

    @Test
    public void addressPickerReturnsTheIdsAndTheName() throws Exception {
        ChooseAddressActivity activity = open(ChooseAddressActivity.class);
        TextView title = activity.findViewById(R.id.toolbar_title);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitForPlaces(list);
        // The title follows the level: 省, then 市, then 区.
        assertEquals("省", title.getText().toString());
        tapPlace(list, "浙江省");
        assertEquals("市", title.getText().toString());
        tapPlace(list, "温州市");
        assertEquals("区", title.getText().toString());
        tapPlace(list, "瓯海区");
        assertTrue(activity.isFinishing());
        // The result code is the picker's GET_ADDRESS_ID_CODE, not RESULT_OK.
        assertEquals(ChooseAddressActivity.GET_ADDRESS_ID_CODE, shadowOf(activity).getResultCode());
        // One id per level, and a name made by joining the three names chosen.
        assertEquals(Arrays.asList("330000", "330300", "330304", "浙江省温州市瓯海区"), address(activity));
    }

    @Test
    public void addressPickerUnlimitedGivesIdZero() throws Exception {
        ChooseAddressActivity activity = open(ChooseAddressActivity.class);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitForPlaces(list);
        tapPlace(list, "不限");
        // "不限" gives "0" for its level and every level below, and the name stops at the last level
        // chosen.
        assertEquals(Arrays.asList("0", "0", "0", "不限"), address(activity));

        activity = open(ChooseAddressActivity.class);
        list = activity.findViewById(R.id.recyclerView);
        tapPlace(list, "浙江省");
        tapPlace(list, "不限");
        assertEquals(Arrays.asList("330000", "0", "0", "浙江省"), address(activity));

        activity = open(ChooseAddressActivity.class);
        list = activity.findViewById(R.id.recyclerView);
        tapPlace(list, "江苏省");
        tapPlace(list, "苏州市");
        // back from the districts shows the cities again
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("市", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        tapPlace(list, "南京市");
        tapPlace(list, "不限");
        // Back from the districts returns to the same province's cities, so choosing 南京市 gives
        // 320100 under 320000.
        assertEquals(Arrays.asList("320000", "320100", "0", "江苏省南京市"), address(activity));
    }

    // ---- list entry ----

    @Test
    public void listEntryReturnsTheTappedText() {
        ArrayList<String> titles = new ArrayList<String>(Arrays.asList("高中", "大专", "本科"));
        // newIntent carries the toolbar title and the options to list.
        ChooseListActivity activity = TestServer.open(ChooseListActivity.class,
                ChooseListActivity.newIntent(RuntimeEnvironment.getApplication(), "学历", titles));
        assertEquals("学历", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        tapRow((RecyclerView) activity.findViewById(R.id.recyclerView), 1);
        assertTrue(activity.isFinishing());
        // The picker finishes with RESULT_OK and returns the tapped text under RESULT.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("大专", shadowOf(activity).getResultIntent().getStringExtra(ChooseListActivity.RESULT));
    }
}
