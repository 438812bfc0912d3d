/*
 * Fills each cate_item row with a category title, makes the title a child click target, and picks
 * its background from the entry's selected flag.
 */
package gjhl.com.horn.adapter.boot;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import gjhl.com.horn.R;
import gjhl.com.horn.bean.boot.CateEntity;

import java.util.List;

public class CateAdapter extends BaseQuickAdapter<CateEntity, BaseViewHolder> {

    public CateAdapter(List<CateEntity> data) {
        super(R.layout.cate_item, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CateEntity cateEntity) {
        // The background is chosen again on every bind, so flipping isSelect() and re-binding the
        // item updates the highlight.
        baseViewHolder.setText(R.id.title, cateEntity.getTitle()).addOnClickListener(R.id.title)
                .setBackgroundRes(R.id.title, cateEntity.isSelect() ? R.drawable.hangye_yuanjiaojuxing : R.drawable.yuanjiaojuxin_huise);
    }
}
