/*
 * Shows detail images one per row, each forced to a square as wide as the screen minus 32 dp.
 */
package gjhl.com.horn.adapter;

import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import gjhl.com.horn.R;
import gjhl.com.horn.util.FrescoUtil;

import java.util.List;

import miaoyongjun.autil.utils.DensityUtil;

/**
 * 时尚详情图片的Adapter
 */
public class VogueDetailImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

  public VogueDetailImageAdapter(List<String> data) {
    super(R.layout.vogue_detail_image_item, data);
  }

  @Override
  protected void convert(BaseViewHolder baseViewHolder, String imageUrl) {
    SimpleDraweeView profileImageView = baseViewHolder.getView(R.id.profileImageView);
    // The cast requires the image view's parent in vogue_detail_image_item to be a FrameLayout.
    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) profileImageView.getLayoutParams();

    // Example: a 1080-pixel screen at density 3 gives 1080 - 96 = 984 pixels on each side.
    layoutParams.width = DensityUtil.getScreenW(mContext) - DensityUtil.dip2px(mContext, 32);
    layoutParams.height = DensityUtil.getScreenW(mContext) - DensityUtil.dip2px(mContext, 32);

    profileImageView.setLayoutParams(layoutParams);
    FrescoUtil.loadImage(imageUrl, profileImageView);
  }
}
