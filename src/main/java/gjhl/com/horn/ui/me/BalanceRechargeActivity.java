/*
 * Top-up screen with a two-column grid of fixed amount options, a bottom sheet to choose Alipay or
 * WeChat Pay, and server calls that fetch payment parameters. Choosing WeChat sends a WX_PARAMS
 * request; a good reply is stored in wxEntity and handed to payWx, which launches the WeChat
 * payment. The outcome comes back as a PayResultEvent to payResult, which on success queries the
 * order using wxEntity's order number. Choosing Alipay sends an ALI_PARAMS request, and the reply
 * is paid through PayTask on a worker thread. All requests share one Requester and return to
 * onSucceed, routed by their request code.
 */
package gjhl.com.horn.ui.me;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.yanzhenjie.nohttp.rest.Response;

import gjhl.com.horn.R;
import gjhl.com.horn.adapter.me.BalanceRechargeAdapter;
import gjhl.com.horn.adapter.me.PayAdapter;
import gjhl.com.horn.base.ToolbarActivity;
import gjhl.com.horn.bean.AliPayEntity;
import gjhl.com.horn.bean.BaseEntity;
import gjhl.com.horn.bean.WxEntity;
import gjhl.com.horn.bean.me.PayEntity;
import gjhl.com.horn.bean.me.RechargeEntity;
import gjhl.com.horn.event.PayResultEvent;
import gjhl.com.horn.net.HttpListener;
import gjhl.com.horn.net.Requester;
import gjhl.com.horn.pay.PayAPI;
import gjhl.com.horn.pay.WechatPayReq;
import gjhl.com.horn.util.HornUtil;
import gjhl.com.horn.util.JsonUtil;
import gjhl.com.horn.util.Urls;

import java.util.ArrayList;
import java.util.List;

import miaoyongjun.autil.utils.DeviceUtils;
import miaoyongjun.autil.utils.LogUtils;
import miaoyongjun.autil.utils.ToastUtils;

import org.greenrobot.eventbus.Subscribe;

//余额充值
public class BalanceRechargeActivity extends ToolbarActivity implements HttpListener<String> {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rechargeButton)
    Button rechargeButton;

    /**
     * Paired by index with moneys: grid item i shows title[i] with moneys[i] as subtitle, and both
     * values at the chosen index go into every payment request, e.g. index 1 sends money "68" with
     * title "70". onCreate loops over title.length and reads moneys[i], so the two arrays must
     * stay the same length.
     */
    String[] title = {"18", "70", "102", "135", "198", "256"};

    String[] moneys = {"18", "68", "98", "128", "188", "238"};

    BalanceRechargeAdapter balanceRechargeAdapter;

    Requester requester;
    /**
     * Request codes passed to requesterServer and switched on in onSucceed; each must stay
     * distinct.
     */
    final int WX_PARAMS = 101;
    final int ALI_PARAMS = 103;
    final int WX_QUERY_ORDER = 104;

    List<RechargeEntity> rechargeEntityList;

    /**
     * Last WeChat parameter reply with positive status. payWx builds the payment from it and
     * payResult reads its order number, so both depend on a WX_PARAMS reply having been stored
     * first.
     */
    WxEntity wxEntity;

    //记录当前选中的哪个 防止更改选项时拿不到对应的金额  同时 跳转到微信支付页面时 支付成功后查询订单需要的金额
    int currentSelectPosition = 0;


    @Override
    public boolean canUseEventBus() {
        return true;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_balance_recharge;
    }

    @Override
    public boolean isCustomToolBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        toolbar_title.setText("余额充值");


        requester = new Requester();
        rechargeEntityList = new ArrayList<>();
        for (int i = 0; i< title.length;i++){
            RechargeEntity rechargeEntity = new RechargeEntity();
            rechargeEntity.setTitle(title[i]);
            rechargeEntity.setSubTitle(moneys[i]);
            // Only the first option starts selected, matching the initial currentSelectPosition of
            // 0.
            rechargeEntity.setSelect(i == 0);
            rechargeEntityList.add(rechargeEntity);
        }
        balanceRechargeAdapter = new BalanceRechargeAdapter(rechargeEntityList);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        recyclerView.setAdapter(balanceRechargeAdapter);


        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Sets the select flag on the tapped item only, clears it on every other, and
                // hands the list back to the adapter to redraw. currentSelectPosition is not
                // changed here; it is recomputed from these flags when a payment method is picked.
                for (int i = 0;i<rechargeEntityList.size();i++){
                    rechargeEntityList.get(i).setSelect(position == i);
                    balanceRechargeAdapter.setNewData(rechargeEntityList);
                }
            }
        });
    }

    void payWx(){

        // With no stored parameters, a fresh WX_PARAMS request is sent and the user is asked to
        // retry; that reply calls payWx again with wxEntity set.
        if (wxEntity==null){
            requester.requesterServer(Urls.WX_PARAMS,this, WX_PARAMS,requester.weixinpayParams(moneys[currentSelectPosition], DeviceUtils.getIP(mContext), title[currentSelectPosition], HornUtil.getUserId(mContext)));
            ToastUtils.show(mContext,"请重新尝试");
        }else {
            LogUtils.e("wxEntity:"+wxEntity.toString());

            // All six request fields come straight from the server reply; none is computed on the
            // device.
            WechatPayReq wechatPayReq = new WechatPayReq.Builder().with(this)
                    .setAppId(wxEntity.getAppId())
                    .setPartnerId(wxEntity.getPartnerid())
                    .setPrepayId(wxEntity.getPrepayid())
                    .setNonceStr(wxEntity.getNonceStr())
                    .setTimeStamp(wxEntity.getTimeStamp())
                    .setSign(wxEntity.getSign())
                    .create();
            PayAPI.getInstance().sendPayRequest(wechatPayReq);
        }

    }

    void payAli(){
        requester.requesterServer(Urls.ALI_PARAMS,this, ALI_PARAMS,requester.alipayParams(HornUtil.getUserId(mContext),moneys[currentSelectPosition],title[currentSelectPosition]));
    }

    @Subscribe
    public void payResult(PayResultEvent payResultEvent){
        // Code 0 counts as paid and triggers a WX_QUERY_ORDER request with the stored order number
        // and the amount pair at currentSelectPosition. Code -2 is shown as cancelled, and any
        // other code as an error.
        if (payResultEvent.code == 0){
            ToastUtils.show(mContext,"支付成功");
            requester.requesterServer(Urls.WX_QUERY_ORDER,this, WX_QUERY_ORDER,requester.queryOrder(HornUtil.getUserId(mContext),wxEntity.getOrder_num(),moneys[currentSelectPosition], title[currentSelectPosition]));
        }else if (payResultEvent.code == -2){
            ToastUtils.show(mContext, "取消支付");
        }else {
            ToastUtils.show(mContext, "支付出错");
        }
    }

    /**
     * Builds the payment-method sheet. The list order matters because the item click handler
     * treats position 1 as WeChat and anything else as Alipay.
     */
    @OnClick(R.id.rechargeButton)
    public void onClick() {

        List<PayEntity> payEntities = new ArrayList<>();
        PayEntity zfb = new PayEntity();
        zfb.setTitle("支付宝支付");
        zfb.setIcon(R.drawable.qianbao_zhifubao);
        payEntities.add(zfb);

        PayEntity wx = new PayEntity();
        wx.setTitle("微信支付");
        wx.setIcon(R.drawable.qianbao_weixing);
        payEntities.add(wx);


        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(mContext);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.bottom_dialog_list,null);
        PayAdapter payAdapter = new PayAdapter(payEntities);
        TextView titleTv = contentView.findViewById(R.id.title);
        titleTv.setText("选择支付方式");
        RecyclerView mRecyclerView = contentView.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(payAdapter);

        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                bottomSheetDialog.dismiss();

                // Takes the first item whose select flag is set. If none is set, the previous
                // currentSelectPosition (initially 0) is kept.
                for (int i = 0; i< rechargeEntityList.size(); i++) {
                    if (rechargeEntityList.get(i).isSelect()){
                        currentSelectPosition = i;
                        break;
                    }
                }
                // Position 1 is the WeChat entry added second above. The request goes out
                // directly, and payWx runs from onSucceed once the reply arrives.
                if (position == 1) {
                    requester.requesterServer(Urls.WX_PARAMS,BalanceRechargeActivity.this, WX_PARAMS,requester.weixinpayParams(moneys[currentSelectPosition], DeviceUtils.getIP(mContext), title[currentSelectPosition], HornUtil.getUserId(mContext)));
                }else {
                    payAli();
                }
            }
        });

        bottomSheetDialog.setContentView(contentView);
        bottomSheetDialog.show();

    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        switch (what){
            case WX_PARAMS:
                WxEntity w = JsonUtil.parseJson(response.get(), WxEntity.class);
                // A positive status means usable parameters, and only then is wxEntity replaced. A
                // failed reply leaves any earlier one in place and shows the server's info text
                // instead.
                if (w.getStatus()>0){
                    wxEntity = w;
                    payWx();
                }else {
                    ToastUtils.show(mContext,w.getInfo());
                }
                break;
            case WX_QUERY_ORDER:
                //支付成功或失败 查询结果
                BaseEntity baseEntity = JsonUtil.parseJson(response.get(), BaseEntity.class);
                ToastUtils.show(mContext,baseEntity.getInfo());
                break;
            case ALI_PARAMS:
                final AliPayEntity aliPayEntity = JsonUtil.parseJson(response.get(), AliPayEntity.class);
                if (aliPayEntity.getStatus()>0){

                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(BalanceRechargeActivity.this);
                            final String result = alipay.pay(aliPayEntity.getParams(), true);
                            LogUtils.e("payResult:"+result);

                            // The result string is split on ';' and then on '='. The value after
                            // the first '=' of the first segment must equal "{9000}" for the
                            // success toast. Toasts go through runOnUiThread because this code
                            // runs on payThread.
                            if (result.split(";")[0].split("=")[1].equals("{9000}")){
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.show(mContext,"支付成功");
                                    }
                                });


                            }else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // For any other status, the value of the second ';'
                                        // segment is shown with its first and last characters
                                        // dropped, e.g. "{abc}" is shown as "abc".
                                        String memo = result.split(";")[1].split("=")[1];
                                        ToastUtils.show(mContext,memo.substring(1,memo.length()-1));
                                    }
                                });

                            }
                        }
                    };

                    // 必须异步调用
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
                break;
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {

    }
}
