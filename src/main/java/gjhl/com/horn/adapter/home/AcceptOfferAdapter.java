/*
 * Fills each accept_offer_item row with one applicant's details: name, education and years, sex
 * and age, creation time, position and region.
 */
package gjhl.com.horn.adapter.home;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import gjhl.com.horn.R;
import gjhl.com.horn.bean.home.AcceptOfferEntity;

import java.util.List;

/**
 * 应聘单
 */

public class AcceptOfferAdapter extends BaseQuickAdapter<AcceptOfferEntity, BaseViewHolder> {

    public AcceptOfferAdapter(List<AcceptOfferEntity> data) {
        super(R.layout.accept_offer_item, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AcceptOfferEntity acceptOfferEntity) {
        // Sex is shown as 男 only when getSex() equals "1" and as 女 for any other value. The
        // companyName view holds education and years rather than a company, and the age view joins
        // sex with birth followed by 岁.
        baseViewHolder.setText(R.id.name, acceptOfferEntity.getName())
                .setText(R.id.companyName, acceptOfferEntity.getEducation() + "   |   " + acceptOfferEntity.getYears())
                .setText(R.id.age, (acceptOfferEntity.getSex().equals("1") ? "男" : "女") + "  |  " + acceptOfferEntity.getBirth() + "岁")
                .setText(R.id.date, acceptOfferEntity.getCreatetime())
                .setText(R.id.year, "招聘:" + acceptOfferEntity.getPosition())
                .setText(R.id.name, acceptOfferEntity.getName())
                .setText(R.id.address, "求职区域: " + acceptOfferEntity.getAddress());
    }
}
