/*
 * Fetches the wallet balance through Requester with what 0 and puts WalletEntity.money into
 * moneyTv; a non-positive status shows the server's info as a toast instead. onFailed is empty, so
 * a network error leaves the previous text in place. The two buttons only start the recharge and
 * record screens.
 */
package gjhl.com.horn.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yanzhenjie.nohttp.rest.Response;

import gjhl.com.horn.R;
import gjhl.com.horn.base.ToolbarActivity;
import gjhl.com.horn.bean.BaseSingleEntity;
import gjhl.com.horn.bean.me.WalletEntity;
import gjhl.com.horn.net.HttpListener;
import gjhl.com.horn.net.Requester;
import gjhl.com.horn.util.HornUtil;
import gjhl.com.horn.util.JsonUtil;
import gjhl.com.horn.util.Urls;

import miaoyongjun.autil.utils.ToastUtils;

/**
 * 我的钱包: the balance from User/myWallet, read again each time the screen shows, and the ways to
 * recharge and to the balance records.
 */
public class MyWalletActivity extends ToolbarActivity implements HttpListener<String> {

    @BindView(R.id.moneyTv)
    TextView moneyTv;

    /**
     * Built once in onCreate; onResume always runs after onCreate, so it is never null there.
     */
    Requester requester;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_my_wallet;
    }

    @Override
    public boolean isCustomToolBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        toolbar_title.setText("我的钱包");
        requester = new Requester();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The user id comes from HornUtil. This is the only request this screen sends, so
        // onSucceed does not check what.
        requester.requesterServer(Urls.MY_WALLET, this, 0, requester.addUserId(HornUtil.getUserId(mContext)));
    }

    @OnClick({R.id.rechargeTv, R.id.detailTv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rechargeTv:
                startActivity(new Intent(mContext, BalanceRechargeActivity.class));
                break;
            case R.id.detailTv:
                startActivity(new Intent(mContext, RechargeDetailActivity.class));
                break;
        }
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        BaseSingleEntity<WalletEntity> baseEntity = JsonUtil.parseJsonToBaseSingleList(response.get(), WalletEntity.class);
        // A status above 0 means success. For example, status 1 with money "50" sets the text to
        // 50, while status 0 toasts getInfo.
        if (baseEntity.getStatus() > 0) {
            // The balance is shown as sent, with no formatting.
            moneyTv.setText(baseEntity.getData().getMoney());
        } else {
            ToastUtils.show(mContext, baseEntity.getInfo());
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
    }
}
