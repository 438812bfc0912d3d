/*
 * Shows image URLs in a grid, loading each with FrescoUtil into a cell made square at one third of
 * a given parent width.
 */
package gjhl.com.horn.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import gjhl.com.horn.R;
import gjhl.com.horn.util.FrescoUtil;

import java.util.List;

public class ConsultImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Stays 0 when the one-argument constructor is used.
     */
    private int parentWidth;

    public ConsultImageAdapter(List<String> data) {
        super(R.layout.consult_image_item, data);
    }

    public ConsultImageAdapter(List<String> data,int parentWidth) {
        super(R.layout.consult_image_item, data);
        this.parentWidth = parentWidth;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String imageUrl) {
        SimpleDraweeView imageView = baseViewHolder.getView(R.id.profileImageView);

        FrescoUtil.loadImage(imageUrl, imageView);
        //设置高宽  宽高均为父布局宽度的三分之一
        View view = baseViewHolder.getView(R.id.frameLayout);

        // A parentWidth of 0 keeps the layout's own size; e.g. 900 gives 300-pixel square cells.
        if (parentWidth!=0){

            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = parentWidth/3;
            layoutParams.height = parentWidth/3;
            view.setLayoutParams(layoutParams);
        }
    }
}
