package gjhl.com.horn;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import gjhl.com.horn.ui.me.BalanceRechargeActivity;
import gjhl.com.horn.ui.me.MyWalletActivity;
import gjhl.com.horn.ui.me.RechargeDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;

import stubserver.Store;

import static gjhl.com.horn.TestServer.click;
import static gjhl.com.horn.TestServer.tapRow;
import static gjhl.com.horn.TestServer.waitFor;
import static gjhl.com.horn.TestServer.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallet as a user runs it, against the API server stand-in: the balance, recharge through
 * WeChat and Alipay (the orders stay unpaid) and the balance records.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    private Store store;
    private Store.User user;

    @Before
    public void setUp() {
        store = TestServer.get().store();
        user = TestServer.login(RuntimeEnvironment.getApplication());
    }

    /**
     * The recharge screen with the third option (102 coins for 98 yuan) paid the given way (0 Alipay,
     * 1 WeChat). Destroy it at the end: it stays registered on EventBus until then.
     */
    static ActivityController<BalanceRechargeActivity> recharge(int way) {
        ActivityController<BalanceRechargeActivity> controller = Robolectric.buildActivity(BalanceRechargeActivity.class).setup();
        BalanceRechargeActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        tapRow((RecyclerView) activity.findViewById(R.id.recyclerView), 2);
        click(activity.getWindow().getDecorView(), R.id.rechargeButton);
        tapRow((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), way);
        return controller;
    }

    /** Until the app has had the order's WeChat values and handed them to the SDK, which gives up without the WeChat app. */
    static void waitForWechatSend() throws Exception {
        waitFor(() -> {
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10");
            return !logs.isEmpty() && logs.get(logs.size() - 1).msg.equals("sendReq failed for wechat app signature check failed");
        });
    }

    private static TextView text(Activity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void walletShowsTheBalanceAndOpensRechargeAndRecords() throws Exception {
        user.money = "35";
        MyWalletActivity activity = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        waitFor(() -> "35".equals(text(activity, R.id.moneyTv).getText().toString()));
        View root = activity.getWindow().getDecorView();
        click(root, R.id.rechargeTv);
        assertEquals(BalanceRechargeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(root, R.id.detailTv);
        assertEquals(RechargeDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wechatRechargeMakesAnOrderThatTheSdkCannotSendWithoutWeChat() throws Exception {
        recharge(1);
        waitFor(() -> !store.moneyRecords(user.uid).isEmpty());
        Store.MoneyRecord order = store.moneyRecords(user.uid).get(0);
        assertEquals("102", order.number);
        assertTrue(order.describe, order.describe.startsWith("微信充值98元") && order.describe.endsWith("未支付）"));
        // the SDK checks the WeChat app's signature first: with no WeChat app, sendReq returns false
        waitForWechatSend();
    }

    @Test
    public void alipayRechargeMakesAnOrderAndShowsWhatTheSdkAnswers() throws Exception {
        // PayTask answers 5000 "重复请求" within 3 s of its last call by elapsedRealtime, which starts near 0 here
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        recharge(0);
        waitFor(() -> !store.moneyRecords(user.uid).isEmpty());
        assertTrue(store.moneyRecords(user.uid).get(0).describe.startsWith("支付宝充值98元"));
        // with no Alipay app: resultStatus={4000};memo={系统繁忙，请稍后再试};result={}, and the memo is shown
        waitForToast("系统繁忙，请稍后再试");
    }

    @Test
    public void recordsListTheOrdersNewestFirst() throws Exception {
        store.newOrder(user.uid, "18", "18", "支付宝");
        store.newOrder(user.uid, "68", "70", "微信");
        RechargeDetailActivity activity = Robolectric.buildActivity(RechargeDetailActivity.class).setup().get();
        assertEquals("明细", activity.getSupportActionBar().getTitle());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> ((BaseQuickAdapter) list.getAdapter()).getData().size() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View newest = list.getLayoutManager().findViewByPosition(0);
        assertEquals("70同行币", ((TextView) newest.findViewById(R.id.rechargeTv)).getText().toString());
        assertTrue(((TextView) newest.findViewById(R.id.wayTv)).getText().toString().startsWith("微信充值68元"));
    }
}
