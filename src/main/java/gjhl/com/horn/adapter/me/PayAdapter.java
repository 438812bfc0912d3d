/*
 * Fills each pay_item row with a payment method's title and icon.
 */
package gjhl.com.horn.adapter.me;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import gjhl.com.horn.R;
import gjhl.com.horn.bean.me.PayEntity;

import java.util.List;

/**
 * 余额充值-支付方式
 */

public class PayAdapter extends BaseQuickAdapter<PayEntity, BaseViewHolder> {

    public PayAdapter(List<PayEntity> data) {
        super(R.layout.pay_item, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PayEntity payEntity) {
        // getIcon() must return a drawable resource id, because it is applied as the icon view's
        // background.
        baseViewHolder.setText(R.id.titleTv, payEntity.getTitle()).setBackgroundRes(R.id.icon, payEntity.getIcon());
    }
}
