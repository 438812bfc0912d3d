/*
 * Runs the verification screens in Robolectric for a user logged in before each test: AuthActivity
 * with its company and personal tabs, CompanyAuthApplyActivity with its photo grid, and
 * PersonalAuthApplyActivity. Forms are filled through TestServer's type and click, and photos are
 * added by tapping the grid's last tile and answering the picker with a file. Submissions are
 * checked as AuthRequest records in the Store, of type 2 for company and 1 for personal. The
 * approve helper puts approved requests straight into the Store to test the read-only views.
 * Pending main-looper work is run with idle after each step that posts some.
 */
package gjhl.com.horn;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import gjhl.com.horn.ui.me.AuthActivity;
import gjhl.com.horn.ui.me.CompanyAuthApplyActivity;
import gjhl.com.horn.ui.me.PersonalAuthApplyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;
import java.util.List;

import stubserver.Store;

import static gjhl.com.horn.TestServer.root;
import static gjhl.com.horn.TestServer.type;
import static gjhl.com.horn.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Company and personal verification as a user runs it, against the API server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthJobsTest {

    /**
     * Paired with COMPANY_VIEWS by index: the view at index i is sent as the field at index i, so
     * text typed into yingyeTv (index 4) arrives as licence.
     */
    private static final String[] COMPANY_FIELDS = {"company", "address", "company_truename", "company_card", "licence"};
    private static final int[] COMPANY_VIEWS = {R.id.companyNameTv, R.id.addressTv, R.id.nameTv, R.id.idTv, R.id.yingyeTv};

    /**
     * Set afresh in setUp for each test.
     */
    private Store store;
    private Store.User user;

    @Before
    public void setUp() {
        store = TestServer.get().store();
        // Signs in before each test; every request seeded or checked below belongs to this user's
        // uid.
        user = TestServer.login(RuntimeEnvironment.getApplication());
    }

    private static void idle() {
        // Runs every task posted to the main looper so far, which clicks, starts and results leave
        // pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T open(Class<T> screen) {
        // setup takes the screen through create, start, resume and visible; the idle then runs
        // what those steps posted.
        T activity = Robolectric.buildActivity(screen).setup().get();
        idle();
        return activity;
    }

    private static void click(Activity activity, int id) {
        TestServer.click(root(activity), id);
    }

    /**
     * Works on any view tree, such as a tab fragment's view, not only an activity's.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A real tap (DOWN, UP) at (x, y) of the RecyclerView, as the item listeners want it. */
    private static void tap(RecyclerView recyclerView, float x, float y) {
        // Both events share this down time, so the RecyclerView reads them as one gesture; the UP
        // comes 50 ms after the DOWN.
        long now = SystemClock.uptimeMillis();
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs any work the tap posted before the caller checks the outcome.
        idle();
    }

    /** Taps the view's centre; it lies in the RecyclerView. */
    private static void tap(RecyclerView recyclerView, View view) {
        int[] rv = new int[2];
        int[] at = new int[2];
        // Subtracting the two screen positions gives coordinates inside the RecyclerView; with the
        // grid at (0, 200) and an 80 by 80 tile at (100, 300), the tap lands at (140, 140).
        recyclerView.getLocationOnScreen(rv);
        view.getLocationOnScreen(at);
        tap(recyclerView, at[0] - rv[0] + view.getWidth() / 2f, at[1] - rv[1] + view.getHeight() / 2f);
    }

    private static RecyclerView photos(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.imageRecyclerView);
    }

    /** Taps the add tile (the last one) and answers the system picker with a small PNG. */
    private static void pickPhoto(Activity activity) throws Exception {
        RecyclerView grid = photos(activity);
        // Precondition: the grid ends with the add tile, which a form under review does not show.
        tap(grid, grid.getLayoutManager().findViewByPosition(grid.getAdapter().getItemCount() - 1));
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // Proves the tap asked the system for content rather than starting something else.
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        File png = new File(activity.getCacheDir(), "licence.png");
        FileOutputStream out = new FileOutputStream(png);
        // Gives the picker's answer a real file in the cache directory for the form to show and
        // upload.
        out.write(Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg=="));
        out.close();
        // Answers the picker with the file's Uri, as a gallery app would; the idle lets the grid
        // take the photo in.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        idle();
    }

    private static void fillCompany(Activity activity) {
        for (int i = 0; i < COMPANY_VIEWS.length; i++) {
            // Index i goes into each view, so values can be traced to fields: "公司资料0" typed into
            // companyNameTv is sent as company.
            type(root(activity), COMPANY_VIEWS[i], "公司资料" + i);
        }
    }

    /**
     * Stores an already approved request of the given type (2 company, 1 personal) for the user,
     * skipping the forms.
     */
    private Store.AuthRequest approve(int type, JSONObject fields) {
        Store.AuthRequest request = new Store.AuthRequest(type, fields);
        request.state = Store.AuthRequest.APPROVED;
        store.putAuthRequest(user.uid, request);
        return request;
    }

    @Test
    public void notVerifiedEachTabOpensItsForm() throws Exception {
        AuthActivity activity = open(AuthActivity.class);
        List<Fragment> tabs = activity.getSupportFragmentManager().getFragments();
        // Tab 0 is the company tab and tab 1 the personal one; only the first is shown at start.
        final View company = tabs.get(0).getView();
        final View personal = tabs.get(1).getView();
        assertFalse(tabs.get(0).isHidden());
        assertTrue(tabs.get(1).isHidden());
        // The button becomes usable only once the tab has loaded the user's verification state.
        waitFor(() -> company.findViewById(R.id.applyButton).isEnabled());
        TestServer.click(company, R.id.applyButton);
        assertEquals(CompanyAuthApplyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Switching tabs hides the company fragment and shows the personal one; both stay the same
        // fragment objects.
        click(activity, R.id.personalAuthTv);
        assertTrue(tabs.get(0).isHidden());
        assertFalse(tabs.get(1).isHidden());
        waitFor(() -> personal.findViewById(R.id.applyButton).isEnabled());
        assertEquals("申请认证", text(personal, R.id.applyButton));
        TestServer.click(personal, R.id.applyButton);
        assertEquals(PersonalAuthApplyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void companyApplyWithAPhotoStaysUnderReview() throws Exception {
        CompanyAuthApplyActivity activity = open(CompanyAuthApplyActivity.class);
        pickPhoto(activity);
        // Two tiles: the picked photo and the add tile.
        assertEquals(2, photos(activity).getAdapter().getItemCount());
        fillCompany(activity);
        click(activity, R.id.submitButton);
        waitFor(activity::isFinishing);
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());

        // Type 2 is the company request.
        Store.AuthRequest request = store.authRequest(user.uid, 2);
        assertEquals(Store.AuthRequest.UNDER_REVIEW, request.state);
        assertEquals("公司资料0", request.fields.getString("company"));
        assertEquals("公司资料4", request.fields.getString("licence"));
        JSONArray pics = request.fields.getJSONArray("pics");
        // One photo picked gives one picture URL, and it must point under the server's uploads
        // path, so the photo was uploaded before the request was sent.
        assertEquals(1, pics.size());
        assertTrue(pics.getString(0).startsWith(TestServer.get().root() + "/uploads/"));

        // opened again, the form shows the request under review and cannot be changed
        final CompanyAuthApplyActivity again = open(CompanyAuthApplyActivity.class);
        waitFor(() -> "审核中".equals(text(root(again), R.id.submitButton)));
        assertFalse(again.findViewById(R.id.submitButton).isEnabled());
        assertFalse(again.findViewById(R.id.companyNameTv).isEnabled());
        assertEquals("公司资料2", text(root(again), R.id.nameTv));
        // Only the photo remains: no add tile while the request is under review.
        assertEquals(1, photos(again).getAdapter().getItemCount());
        tap(photos(again), photos(again).getLayoutManager().findViewByPosition(0));
        // Tapping the photo starts no picker, so it cannot be replaced.
        assertNull(shadowOf(again).getNextStartedActivityForResult());
    }

    @Test
    public void personalApplyStaysUnderReview() throws Exception {
        PersonalAuthApplyActivity activity = open(PersonalAuthApplyActivity.class);
        type(root(activity), R.id.nameEt, "张三");
        ((RadioButton) activity.findViewById(R.id.womanRb)).setChecked(true);
        type(root(activity), R.id.idEt, "110101199001011234");
        click(activity, R.id.submitButton);
        waitFor(activity::isFinishing);
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
        Store.AuthRequest request = store.authRequest(user.uid, 1);
        assertEquals("张三", request.fields.getString("person_truename"));
        // The woman option is sent as sex "1".
        assertEquals("1", request.fields.getString("sex"));

        final PersonalAuthApplyActivity again = open(PersonalAuthApplyActivity.class);
        waitFor(() -> "审核中".equals(text(root(again), R.id.submitButton)));
        assertFalse(again.findViewById(R.id.nameEt).isEnabled());
        // The saved sex is read back onto the radio buttons.
        assertTrue(((RadioButton) again.findViewById(R.id.womanRb)).isChecked());
        assertEquals("110101199001011234", text(root(again), R.id.idEt));
    }

    @Test
    public void formsRefuseNoPhotoAndMissingFields() throws Exception {
        CompanyAuthApplyActivity company = open(CompanyAuthApplyActivity.class);
        fillCompany(company);
        click(company, R.id.submitButton);
        // Every text field is filled, so the missing photo alone causes this refusal.
        assertEquals("请上传至少一张图片", ShadowToast.getTextOfLatestToast());
        // a picked photo deleted again leaves none
        pickPhoto(company);
        RecyclerView grid = photos(company);
        // Deletes through the photo tile's own delete icon, leaving only the add tile.
        tap(grid, grid.getLayoutManager().findViewByPosition(0).findViewById(R.id.deleteIv));
        assertEquals(1, grid.getAdapter().getItemCount());
        click(company, R.id.submitButton);
        assertEquals("请上传至少一张图片", ShadowToast.getTextOfLatestToast());
        pickPhoto(company);
        // With a photo present, one emptied field gives the incomplete-form refusal instead.
        type(root(company), R.id.addressTv, "");
        click(company, R.id.submitButton);
        assertEquals("请完整填写资料", ShadowToast.getTextOfLatestToast());

        PersonalAuthApplyActivity personal = open(PersonalAuthApplyActivity.class);
        type(root(personal), R.id.nameEt, "张三");
        // Only the name is given; the ID number is missing.
        click(personal, R.id.submitButton);
        assertEquals("请完整填写资料", ShadowToast.getTextOfLatestToast());
        // Runs anything still pending so that no late request could slip past the two checks
        // below.
        idle();
        // Neither form sent anything to the server.
        assertNull(store.authRequest(user.uid, 2));
        assertNull(store.authRequest(user.uid, 1));

        // a submit that cannot reach the server says so and frees the form
        type(root(company), R.id.addressTv, "公司资料1");
        // Inside offline the server cannot be reached; the block returns null as its result.
        TestServer.offline(() -> {
            click(company, R.id.submitButton);
            // Both the network-failure toast and the closed progress dialog are required, so the
            // form is left usable after the failure.
            waitFor(() -> "网络请求失败".equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing());
            return null;
        });
    }

    @Test
    public void verifiedUserSeesTheDetailsReadOnly() throws Exception {
        JSONObject companyFields = new JSONObject();
        // Each field's value is its key followed by "值", so licence shows as "licence值".
        for (String key : COMPANY_FIELDS) companyFields.put(key, key + "值");
        approve(2, companyFields);
        JSONObject personFields = new JSONObject();
        personFields.put("person_truename", "李四");
        // Sex "0" is shown as "男", the counterpart of the "1" the woman option sends.
        personFields.put("sex", "0");
        personFields.put("person_card", "110101198001011234");
        approve(1, personFields);

        AuthActivity activity = open(AuthActivity.class);
        List<Fragment> tabs = activity.getSupportFragmentManager().getFragments();
        final View company = tabs.get(0).getView();
        final View personal = tabs.get(1).getView();
        // Waits for both tabs, since each loads its own details.
        waitFor(() -> "licence值".equals(text(company, R.id.yingyeTv)) && "李四".equals(text(personal, R.id.nameEt)));
        assertEquals("company值", text(company, R.id.companyNameTv));
        assertEquals("company_truename值", text(company, R.id.nameTv));
        Button apply = (Button) company.findViewById(R.id.applyButton);
        assertEquals("已认证", apply.getText().toString());
        // Once verified, the company button reads "已认证" and is disabled.
        assertFalse(apply.isEnabled());
        assertEquals("男", text(personal, R.id.sexTv));
        assertEquals("110101198001011234", text(personal, R.id.idEt));
        assertFalse(personal.findViewById(R.id.applyButton).isEnabled());
    }
}
