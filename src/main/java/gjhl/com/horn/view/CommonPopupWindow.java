package gjhl.com.horn.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup of a layout, shown beside an anchor view. The subclass finds its views in initView and
 * wires them in initEvent; a tap outside closes it.
 */
public abstract class CommonPopupWindow {

    private final View contentView;
    private final PopupWindow popupWindow;

    /**
     * width and height in pixels, or a ViewGroup.LayoutParams size constant.
     */
    public CommonPopupWindow(Context context, int layoutRes, int width, int height) {
        contentView = LayoutInflater.from(context).inflate(layoutRes, null, false);
        popupWindow = new PopupWindow(contentView, width, height, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        initView();
        initEvent();
    }

    protected abstract void initView();

    protected abstract void initEvent();

    public View getContentView() {
        return contentView;
    }

    /**
     * Shows the popup at layoutGravity's place beside anchor, moved on by xOffset and yOffset
     * pixels.
     */
    public void showBashOfAnchor(View anchor, LayoutGravity layoutGravity, int xOffset, int yOffset) {
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = popupWindow.getWidth() > 0 ? popupWindow.getWidth() : contentView.getMeasuredWidth();
        int height = popupWindow.getHeight() > 0 ? popupWindow.getHeight() : contentView.getMeasuredHeight();
        int[] offset = layoutGravity.getOffset(anchor, width, height);
        popupWindow.showAsDropDown(anchor, offset[0] + xOffset, offset[1] + yOffset);
    }

    /**
     * Where the popup goes beside its anchor, as a horizontal and a vertical bit: 0x01 its left edge
     * on the anchor's, 0x02 centred on it, 0x04 its right edge on the anchor's, 0x08 left of the
     * anchor, 0x10 right of it; 0x20 its top on the anchor's top, 0x40 centred on it, 0x80 below the
     * anchor, 0x100 above it, 0x200 its bottom on the anchor's bottom. For example 132 (0x84) puts
     * it below the anchor at the anchor's right edge.
     */
    public static class LayoutGravity {

        private final int layoutGravity;

        public LayoutGravity(int gravity) {
            layoutGravity = gravity;
        }

        /**
         * The popup's offset from the anchor's bottom-left corner, as showAsDropDown takes it.
         */
        int[] getOffset(View anchor, int width, int height) {
            int x = 0;
            int y = 0;
            if ((layoutGravity & 0x02) != 0) {
                x = (anchor.getWidth() - width) / 2;
            } else if ((layoutGravity & 0x04) != 0) {
                x = anchor.getWidth() - width;
            } else if ((layoutGravity & 0x08) != 0) {
                x = -width;
            } else if ((layoutGravity & 0x10) != 0) {
                x = anchor.getWidth();
            }
            if ((layoutGravity & 0x20) != 0) {
                y = -anchor.getHeight();
            } else if ((layoutGravity & 0x40) != 0) {
                y = -(anchor.getHeight() + height) / 2;
            } else if ((layoutGravity & 0x100) != 0) {
                y = -anchor.getHeight() - height;
            } else if ((layoutGravity & 0x200) != 0) {
                y = -height;
            }
            return new int[]{x, y};
        }
    }
}
