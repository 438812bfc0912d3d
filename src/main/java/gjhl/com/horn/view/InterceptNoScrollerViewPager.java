package gjhl.com.horn.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that pages only through its tabs: it neither takes swipes from its pages nor
 * scrolls between them, so a tap on a tab shows that page at once.
 */
public class InterceptNoScrollerViewPager extends ViewPager {

    public InterceptNoScrollerViewPager(Context context) {
        super(context);
    }

    public InterceptNoScrollerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }
}
