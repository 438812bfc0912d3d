/*
 * Checks the stored-state helpers in HornUtil against a Robolectric application context. The
 * category and history tests seed or read the lists that JsonUtil keeps under HornConstant keys,
 * then call HornUtil and compare what was stored, so each assertion sees the list exactly as the
 * previous call left it. The distance test stores a reference point first, because getMile
 * measures from it. The signal test pins one fixed output.
 */
package gjhl.com.horn;

import android.content.Context;

import com.amap.api.maps2d.model.LatLng;

import gjhl.com.horn.bean.SearchEntity;
import gjhl.com.horn.bean.boot.CateEntity;
import gjhl.com.horn.util.HornConstant;
import gjhl.com.horn.util.HornUtil;
import gjhl.com.horn.util.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The rules the login and history jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class HornUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a category or history item with title "t" plus the id; its select flag is left at its
     * default, so only items set explicitly count as chosen.
     */
    private static CateEntity item(String id) {
        CateEntity cate = new CateEntity();
        cate.setId(id);
        cate.setTitle("t" + id);
        return cate;
    }

    /**
     * Builds a stored history entry directly, so the tests can seed entries that saveHistory
     * itself would not write, such as one with a null type or id.
     */
    private static SearchEntity entry(String id, String type) {
        SearchEntity entry = new SearchEntity();
        entry.setId(id);
        entry.setSearch_type(type);
        return entry;
    }

    /**
     * Renders the stored history as "id/type" pairs in stored order, separated by spaces; trim
     * drops the trailing space, an empty list gives "", and a null id or type prints as "null".
     */
    private String history() {
        StringBuilder ids = new StringBuilder();
        for (SearchEntity entry : JsonUtil.getEntityList(context, HornConstant.HISTORY_LIST, SearchEntity.class)) {
            ids.append(entry.getId()).append('/').append(entry.getSearch_type()).append(' ');
        }
        return ids.toString().trim();
    }

    @Test
    public void signalIsTheSha1OfTheSortedTimestampAndToken() {
        // Pins getSignal's output for timestamp 1000, so any change in how the signal is built
        // breaks this string.
        assertEquals("fbb44e0ca457b3d7180aa506c1825fe1b484ca79", HornUtil.getSignal(1000));
    }

    @Test
    public void categoryJoinsTheSelectedIds() {
        // With no category list stored yet, the result is the empty string, not null.
        assertEquals("", HornUtil.getCategory(context));
        CateEntity first = item("3");
        CateEntity second = item("5");
        CateEntity third = item("7");
        first.setSelect(true);
        third.setSelect(true);
        JsonUtil.putEntity(context, HornConstant.CATE_LIST, Arrays.asList(first, second, third));
        // The unselected "5" is skipped; the chosen ids are joined with commas in list order.
        assertEquals("3,7", HornUtil.getCategory(context));
    }

    @Test
    public void historyKeepsTheNewestFirstWithoutRepeats() {
        HornUtil.saveHistory(context, item("1"), "1", 1);
        HornUtil.saveHistory(context, item("2"), "2", 1);
        HornUtil.saveHistory(context, item("1"), "1", 3);
        HornUtil.saveHistory(context, item("1"), "1", 1);
        // Trace: "1/1", then "2/1 1/1", then "1/3 2/1 1/1"; saving 1/1 again moves it to the front
        // rather than adding a copy, while 1/3 stays, because id and type together identify an
        // entry.
        assertEquals("1/1 1/3 2/1", history());
        // A null item leaves the history unchanged.
        HornUtil.saveHistory(context, null, "2", 1);
        assertEquals("1/1 1/3 2/1", history());
        // Deletion matches id and type together, so only 1/3 goes and 1/1 stays.
        HornUtil.deleteHistory(context, item("1"), "1", 3);
        assertEquals("1/1 2/1", history());
        // Deleting a pair that is not stored changes nothing.
        HornUtil.deleteHistory(context, item("9"), "9", 1);
        assertEquals("1/1 2/1", history());
    }

    @Test
    public void historyScanStopsAtAnEntryWithoutTypeOrId() {
        List<SearchEntity> stored = Arrays.asList(entry("1", "1"), entry("2", null), entry("3", "1"));
        JsonUtil.putEntity(context, HornConstant.HISTORY_LIST, stored);
        // The search for an existing 3/1 stops at the entry with a null type, so the later 3/1 is
        // never found and a second copy goes to the front.
        HornUtil.saveHistory(context, item("3"), "3", 1);
        assertEquals("3/1 1/1 2/null 3/1", history());
        JsonUtil.putEntity(context, HornConstant.HISTORY_LIST, Arrays.asList(entry(null, "1"), entry("3", "1")));
        HornUtil.deleteHistory(context, item("3"), "3", 1);
        // Here the first entry has a null id, so the delete stops before reaching 3/1 and both
        // entries remain.
        assertEquals("null/1 3/1", history());
    }

    @Test
    public void mileShowsMetresKilometresOrMoreThanAThousand() {
        // getMile measures from this stored point.
        HornUtil.putLatLng(context, new LatLng(30.0, 120.0));
        // 0.005 degrees of latitude is about 556 m, so the result has three digits, two decimals
        // and the metre unit.
        assertTrue(HornUtil.getMile(context, "30.005", "120.0").matches("\\d{3}\\.\\d{2}米"));
        // 0.05 degrees is about 5.56 km: one digit before the point, in kilometres.
        assertTrue(HornUtil.getMile(context, "30.05", "120.0").matches("\\d\\.\\d{2}公里"));
        // 15 degrees is about 1668 km, past the 1000 km cut-off, so a fixed text with a leading
        // space comes back.
        assertEquals(" > 1000公里", HornUtil.getMile(context, "45.0", "120.0"));
        // The same point gives zero, still formatted with two decimals in metres.
        assertEquals("0.00米", HornUtil.getMile(context, "30.0", "120.0"));
    }

    @Test
    public void theSingleUserProviderTakesNoUser() {
        // The test passes as long as a null user throws nothing.
        HornUtil.setUserInfoSingleProvider(null);
    }
}
