/* Replacement for TwinklingRefreshLayout (not served on Maven Central): a FrameLayout around one
   scrolling child; pulling down at its top past a threshold calls onRefresh, pulling up at its bottom
   calls onLoadMore, and finishRefreshing/finishLoadmore close it again. Written from this app's calls. */
package com.lcodecore.tkrefreshlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class TwinklingRefreshLayout extends FrameLayout {
    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;
    private static final float DRAG_RATE = 0.5f;

    private final int touchSlop, threshold, maxPull;
    private final ProgressBar footer; // shown in the space opened below the content while loading more
    private View header;
    private RefreshListenerAdapter listener;
    private int state = IDLE;
    private int dragDir; // 1 pulling down, -1 pulling up, 0 not dragging
    private float downY, startY, offset;
    private ValueAnimator animator;

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = Math.round(70 * density);
        maxPull = threshold * 2;
        footer = new ProgressBar(context);
        footer.setVisibility(GONE);
        addView(footer, new LayoutParams(Math.round(36 * density), Math.round(36 * density),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    /** Puts view behind the content at the top; it is sized to the space the pull opens. */
    public void setHeaderView(View view) {
        if (header != null) removeView(header);
        header = view;
        if (view != null) {
            addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(0, Math.round(offset)), Gravity.TOP));
        }
    }

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) { listener = refreshListener; }

    /** Ends a refresh: the header closes. Does nothing when no refresh is running. */
    public void finishRefreshing() {
        if (state != REFRESHING) return;
        state = IDLE;
        animateTo(0);
    }

    /** Ends a load-more: the content slides back down. Does nothing when no load-more is running. */
    public void finishLoadmore() {
        if (state != LOADING) return;
        state = IDLE;
        animateTo(0);
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) return child;
        }
        return null;
    }

    private void detectDrag(float y) {
        View c = content();
        if (dragDir != 0 || state != IDLE || c == null || !isEnabled() || (animator != null && animator.isRunning())) return;
        float dy = y - downY;
        if (dy > touchSlop && !c.canScrollVertically(-1)) dragDir = 1;
        else if (dy < -touchSlop && !c.canScrollVertically(1)) dragDir = -1;
        if (dragDir != 0) startY = y;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: downY = ev.getY(); dragDir = 0; break;
            case MotionEvent.ACTION_MOVE: detectDrag(ev.getY()); break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: dragDir = 0; break;
        }
        return dragDir != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: downY = ev.getY(); dragDir = 0; return true;
            case MotionEvent.ACTION_MOVE:
                detectDrag(ev.getY());
                if (dragDir != 0) {
                    float pulled = (ev.getY() - startY) * DRAG_RATE;
                    setOffset(dragDir > 0 ? Math.max(0, Math.min(maxPull, pulled)) : Math.min(0, Math.max(-maxPull, pulled)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragDir != 0) release();
                dragDir = 0;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void release() {
        if (dragDir > 0 && offset >= threshold) {
            state = REFRESHING;
            animateTo(threshold);
            if (listener != null) listener.onRefresh(this);
        } else if (dragDir < 0 && -offset >= threshold) {
            state = LOADING;
            animateTo(-threshold);
            if (listener != null) listener.onLoadMore(this);
        } else {
            animateTo(0);
        }
    }

    private void animateTo(float target) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(offset, target).setDuration(200);
        animator.addUpdateListener(a -> setOffset((Float) a.getAnimatedValue()));
        animator.start();
    }

    private void setOffset(float value) {
        offset = value;
        View c = content();
        if (c != null) c.setTranslationY(value);
        if (header != null) {
            int h = Math.max(0, Math.round(value));
            LayoutParams lp = (LayoutParams) header.getLayoutParams();
            if (lp.height != h) { lp.height = h; header.setLayoutParams(lp); }
        }
        footer.setVisibility(value < 0 ? VISIBLE : GONE);
        footer.setTranslationY((value + footer.getHeight()) / 2f); // centred in the opened bottom space
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) animator.cancel();
        super.onDetachedFromWindow();
    }
}
