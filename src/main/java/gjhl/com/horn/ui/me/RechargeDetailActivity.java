/*
 * Lists the user's money records page by page, with paging, refresh and list handling left to
 * RefreshActivity. This class only supplies the layout, the adapter over the shared tList, and the
 * request for the current pageIndex, whose reply it hands back for parsing.
 */
package gjhl.com.horn.ui.me;

import com.yanzhenjie.nohttp.rest.Response;

import gjhl.com.horn.R;
import gjhl.com.horn.adapter.me.BalanceRechargeDetailAdapter;
import gjhl.com.horn.base.RefreshActivity;
import gjhl.com.horn.bean.me.RechargeDetailEntity;
import gjhl.com.horn.util.HornUtil;
import gjhl.com.horn.util.Urls;

public class RechargeDetailActivity extends RefreshActivity<RechargeDetailEntity, BalanceRechargeDetailAdapter> {

    @Override
    public void beforeSetToolBar() {
        mToolbar.setTitle("明细");
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_recharge_detail;
    }

    @Override
    protected void initAdapter() {
        adapter = new BalanceRechargeDetailAdapter(tList);
    }

    @Override
    protected void requestData() {
        // Code 201 tags the reply so requestSuccess can pick it out; pageIndex is kept by
        // RefreshActivity.
        mRequester.requesterServer(Urls.MONEY_RECORD, this, 201, mRequester.addUserIdAndPage(HornUtil.getUserId(mContext), pageIndex));
    }

    @Override
    protected void requestSuccess(int what, Response<String> response) {
        if (what==201){
            // Raw JSON and the entity class go back to the base class, which parses the page into
            // tList.
            loadMoreEnd(response.get(),RechargeDetailEntity.class);
        }
    }
}
