/*
 * Fills each balance_recharge_detail_item row with a recharge record: time, amount in 同行币 and the
 * payment description.
 */
package gjhl.com.horn.adapter.me;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import gjhl.com.horn.R;
import gjhl.com.horn.bean.me.RechargeDetailEntity;

import java.util.List;

/**
 * 充值明细
 */

public class BalanceRechargeDetailAdapter extends BaseQuickAdapter<RechargeDetailEntity, BaseViewHolder> {

    public BalanceRechargeDetailAdapter(List<RechargeDetailEntity> data) {
        super(R.layout.balance_recharge_detail_item, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, RechargeDetailEntity rechargeDetailEntity) {
        // The creation time goes into the title view, and the amount is given the 同行币 suffix.
        baseViewHolder.setText(R.id.title, rechargeDetailEntity.getCreatetime())
                .setText(R.id.rechargeTv, rechargeDetailEntity.getNumber() + "同行币")
                .setText(R.id.wayTv, rechargeDetailEntity.getDescribe());
    }
}
