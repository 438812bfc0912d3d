/*
 * Binds a photo-picker grid. ImageItem entries of type NORMAL show a thumbnail, and ADD entries
 * show the add-button layout. Every cell is resized to a quarter of the screen width minus a fixed
 * amount. A non-empty local path is loaded from disk and gets a delete button, whose clicks reach
 * the adapter's child-click listener. Otherwise the online URL is loaded with no delete button.
 * notifyData replaces the whole list.
 */
package gjhl.com.horn.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import gjhl.com.horn.R;
import gjhl.com.horn.bean.ImageItem;
import gjhl.com.horn.util.FrescoUtil;

import java.util.List;

import miaoyongjun.autil.utils.DensityUtil;

/**
 * Album grid where view type ImageItem.NORMAL shows a photo and ImageItem.ADD the add button; each
 * ImageItem must report one of these two types.
 */
public class AlbumAdapter extends BaseMultiItemQuickAdapter<ImageItem, BaseViewHolder> {


    public AlbumAdapter(List<ImageItem> data) {
        super(data);
        addItemType(ImageItem.NORMAL, R.layout.album_item);
        addItemType(ImageItem.ADD, R.layout.add_item);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ImageItem imageItem) {
        // ADD cells need no binding beyond the size set below.
        switch (baseViewHolder.getItemViewType()) {
            case ImageItem.NORMAL:
                SimpleDraweeView simpleDraweeView = baseViewHolder.getView(R.id.imageView);
                if (TextUtils.isEmpty(imageItem.getUrl())) {
                    FrescoUtil.loadImage(imageItem.getOnLineUrl(), simpleDraweeView);
                    baseViewHolder.setVisible(R.id.deleteIv, false);
                } else {
                    FrescoUtil.loadLocalImage(imageItem.getUrl(), simpleDraweeView);
                    baseViewHolder.setVisible(R.id.deleteIv, true);
                    baseViewHolder.addOnClickListener(R.id.deleteIv);
                }
                break;
        }

        View view = baseViewHolder.getView(R.id.frameLayout);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Width and height use the same expression, so cells are square: a quarter of the screen
        // width (270 on a 1080-pixel screen) minus the dip count that 62 pixels converts to.
        layoutParams.width = DensityUtil.getScreenW(mContext) / 4 - DensityUtil.px2dip(mContext, 62);
        layoutParams.height = DensityUtil.getScreenW(mContext) / 4 - DensityUtil.px2dip(mContext, 62);
        view.setLayoutParams(layoutParams);
    }

    public void notifyData(List<ImageItem> photoList) {
        setNewData(photoList);
    }
}
