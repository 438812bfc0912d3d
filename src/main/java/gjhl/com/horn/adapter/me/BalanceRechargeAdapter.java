/*
 * Shows recharge options as two-per-row tiles, each labeled with its coin amount and price and
 * styled by whether it is selected.
 */
package gjhl.com.horn.adapter.me;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import gjhl.com.horn.R;
import gjhl.com.horn.bean.me.RechargeEntity;

import java.util.List;

import miaoyongjun.autil.utils.DensityUtil;

/**
 * 余额充值
 */

public class BalanceRechargeAdapter extends BaseQuickAdapter<RechargeEntity, BaseViewHolder> {

    public BalanceRechargeAdapter(List<RechargeEntity> data) {
        super(R.layout.balance_recharge_item, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, RechargeEntity rechargeEntity) {
        // Four 8dp gaps are subtracted from the screen width and each tile takes half of what is
        // left. On a 1080px screen at density 3 this gives 1080 − 96 = 984, so each tile is 492px
        // wide.
        int width = DensityUtil.getScreenW(mContext) - DensityUtil.dip2px(mContext, 8.0f) * 4;
        TextView textView = baseViewHolder.getView(R.id.title);
        textView.getLayoutParams().width = width / 2;
        // Selected tiles get the accent background and white text, while the others get a grey
        // background and dark grey text.
        baseViewHolder.setText(R.id.title, rechargeEntity.getTitle() + "同行币\n" + rechargeEntity.getSubTitle() + "元")
                .setBackgroundRes(R.id.title, rechargeEntity.isSelect() ? R.drawable.accent_shape_radius : R.drawable.grey_shape_radius)
                .setTextColor(R.id.title, rechargeEntity.isSelect() ? Color.WHITE : Color.parseColor("#FF3c3c3c"));
    }
}
