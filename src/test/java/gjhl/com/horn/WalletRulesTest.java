package gjhl.com.horn;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import gjhl.com.horn.bean.me.RechargeDetailEntity;
import gjhl.com.horn.ui.me.BalanceRechargeActivity;
import gjhl.com.horn.ui.me.RechargeDetailActivity;
import gjhl.com.horn.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;

import stubserver.Store;

import static gjhl.com.horn.TestServer.waitFor;
import static gjhl.com.horn.TestServer.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

/**
 * The rules the wallet rests on: what each WeChat result code does, how Alipay's result string is
 * read, and how RefreshActivity pages the balance records.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WalletRulesTest.ShadowAlipayResult.class)
public class WalletRulesTest {

    /**
     * Stands for the Alipay app's answer. PayTask.pay cannot be shadowed (Robolectric fails to
     * instrument its bytecode), so this shadows the SDK's result maker for a repeated call: pay
     * returns its result at once when called within 3 s of the last call, as happens here while
     * the clock (elapsedRealtime) is still near 0.
     */
    @Implements(className = "com.alipay.sdk.m.j.b")
    public static class ShadowAlipayResult {
        static String result;

        @Implementation
        protected static String b() {
            return result;
        }
    }

    private Application app;
    private Store store;
    private Store.User user;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        store = TestServer.get().store();
        user = TestServer.login(app);
    }

    /** The WeChat app's answer to a payment, through the SDK's checksummed message channel. */
    private void wechatAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(app, args));
        Activity entry = Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(app).getNextStartedActivity()).create().get();
        assertTrue(entry.isFinishing());
    }

    @Test
    public void wechatResultCodes() throws Exception {
        ActivityController<BalanceRechargeActivity> recharge = WalletJobsTest.recharge(1);
        WalletJobsTest.waitForWechatSend();
        wechatAnswers(-2);
        assertEquals("取消支付", getTextOfLatestToast());
        wechatAnswers(-1);
        assertEquals("支付出错", getTextOfLatestToast());
        // paid: the app asks the server about the order, which is never paid here
        wechatAnswers(0);
        assertEquals("支付成功", getTextOfLatestToast());
        waitForToast("订单未支付");
        recharge.destroy();
    }

    @Test
    public void alipayResultStringIsRead() throws Exception {
        ShadowAlipayResult.result = "resultStatus={9000};memo={};result={\"alipay_trade_app_pay_response\":{}}";
        ActivityController<BalanceRechargeActivity> paid = WalletJobsTest.recharge(0);
        waitForToast("支付成功");
        ShadowAlipayResult.result = "resultStatus={6001};memo={用户中途取消};result={}";
        ActivityController<BalanceRechargeActivity> cancelled = WalletJobsTest.recharge(0);
        waitForToast("用户中途取消");
        paid.destroy();
        cancelled.destroy();
    }

    @Test
    public void recordsPageByTwenty() throws Exception {
        for (int i = 1; i <= 45; i++) {
            store.addMoneyRecord(user.uid, "-" + i, "记录" + i);
        }
        RechargeDetailActivity activity = Robolectric.buildActivity(RechargeDetailActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        waitFor(() -> adapter.getData().size() == 20);
        assertEquals("记录45", recordText(adapter, 0));
        // scrolling to the footer asks for the next page, which is appended
        scrollToEnd(list);
        waitFor(() -> adapter.getData().size() == 40);
        assertEquals("记录25", recordText(adapter, 20));
        scrollToEnd(list);
        waitFor(() -> adapter.getData().size() == 45);
        scrollToEnd(list);
        // a short page is the last: the footer says so and asks no more
        TextView footer = (TextView) list.getLayoutManager().findViewByPosition(adapter.getItemCount() - 1);
        assertEquals("没有更多了", footer.getText().toString());
        assertEquals(45, adapter.getData().size());
        // pull-to-refresh goes back to page 1, which replaces the list and ends the spinner
        SwipeRefreshLayout refreshLayout = activity.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshing(true);
        activity.onRefresh();
        waitFor(() -> adapter.getData().size() == 20 && !refreshLayout.isRefreshing());
        assertEquals("记录45", recordText(adapter, 0));
    }

    private static String recordText(BaseQuickAdapter adapter, int position) {
        return ((RechargeDetailEntity) adapter.getData().get(position)).getDescribe();
    }

    private static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
