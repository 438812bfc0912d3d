/*
 * Fills each recruit_item row with a job ad: title, location, time, monthly salary and company. An
 * icon after the title marks every ad whose type is not "1".
 */
package gjhl.com.horn.adapter.home;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import gjhl.com.horn.R;
import gjhl.com.horn.bean.home.RecruitEntity;

import java.util.List;

/**
 * 招聘广告
 */

public class RecruitAdapter extends BaseQuickAdapter<RecruitEntity, BaseViewHolder> {

    public RecruitAdapter(List<RecruitEntity> data) {
        super(R.layout.recruit_item, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, RecruitEntity recruitEntity) {
        baseViewHolder.setText(R.id.title, recruitEntity.getTitle())
                .setText(R.id.location, recruitEntity.getAddress())
                .setText(R.id.date, recruitEntity.getCreatetime())
                .setText(R.id.price, recruitEntity.getSalary() + "/月")
                .setText(R.id.companyName, recruitEntity.getCompany());
        TextView title = baseViewHolder.getView(R.id.title);
        // setCompoundDrawables draws a drawable only with the bounds it already has, so the bounds
        // are set to its intrinsic minimum size first.
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.tubiao_jianzhi);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // Type "1" clears the icon. Passing null on this path also removes an icon left on a
        // recycled row.
        if (recruitEntity.getType().equals("1")) {
            drawable = null;
        }
        title.setCompoundDrawables(null, null, drawable, null);

    }
}
