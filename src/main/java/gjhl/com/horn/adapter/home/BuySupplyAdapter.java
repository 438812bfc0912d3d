/*
 * Fills each buy_supply_item row with a purchase or supply entry's title, time, description and
 * address.
 */
package gjhl.com.horn.adapter.home;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import gjhl.com.horn.R;
import gjhl.com.horn.bean.home.BuySupplyEntity;

import java.util.List;

/**
 * 采购供应
 */

public class BuySupplyAdapter extends BaseQuickAdapter<BuySupplyEntity, BaseViewHolder> {

    public BuySupplyAdapter(List<BuySupplyEntity> data) {
        super(R.layout.buy_supply_item, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, BuySupplyEntity buySupplyEntity) {
        // The description text goes into the view with id companyName.
        baseViewHolder.setText(R.id.title, buySupplyEntity.getTitle())
                .setText(R.id.date, buySupplyEntity.getCreatetime())
                .setText(R.id.companyName, buySupplyEntity.getDescribe())
                .setText(R.id.location, buySupplyEntity.getAddress());
    }
}
