/*
 * Shows image paths in a grid, loading each from a local file or a URL depending on isLocalImage.
 * Each image is then sized to a square inset 8 dp from its cell's measured width.
 */
package gjhl.com.horn.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import gjhl.com.horn.R;
import gjhl.com.horn.util.FrescoUtil;

import java.util.List;

import miaoyongjun.autil.utils.DensityUtil;

public class SingleImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

  /**
   * 是否从本地加载图片
   */
  private boolean isLocalImage = false;

  public SingleImageAdapter(List<String> data) {
    super(R.layout.single_image_item, data);
  }

  public SingleImageAdapter(List<String> data, boolean isLocalImage) {
    super(R.layout.single_image_item, data);

    this.isLocalImage = isLocalImage;
  }

  @Override
  protected void convert(BaseViewHolder baseViewHolder, String imageUrl) {
    final SimpleDraweeView imageView = baseViewHolder.getView(R.id.profileImageView);

    if (isLocalImage) {
      FrescoUtil.loadFile(imageView, imageUrl);
    } else {
      FrescoUtil.loadImage(imageUrl, imageView);
    }
    //设置高宽
    final View view = baseViewHolder.getView(R.id.frameLayout);
    // The cell width is unknown until layout, so sizing waits for the next global layout pass.
    view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        // The listener is removed first so it runs once; otherwise the resize would trigger
        // another layout and call it again.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // Example: a 300-pixel cell on a density-2 screen gives 300 - 16 = 284 pixels for both
        // sides.
        layoutParams.width = view.getMeasuredWidth() - DensityUtil.dip2px(mContext, 8);
        layoutParams.height = view.getMeasuredWidth() - DensityUtil.dip2px(mContext, 8);
        imageView.setLayoutParams(layoutParams);
      }
    });
  }

  /**
   * The flag is set before setNewData so rebinding uses the new loading mode.
   */
  public void notifyNewData(List<String> data, boolean isLocalImage) {
    this.isLocalImage = isLocalImage;
    super.setNewData(data);
  }
}
