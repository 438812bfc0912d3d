/* Replacement for BaseRecyclerViewAdapterHelper (not served on Maven Central): the item touch
   listener behind OnItemClickListener and OnItemChildClickListener, written from this app's calls. */
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Watches the touches of the RecyclerView it is added to (never intercepting them) and turns a tap
 * on a data row into a row click, or a child click when it lands on a child registered with
 * BaseViewHolder.addOnClickListener, and a long press on a data row into a row long click. Header,
 * empty view and load-more footer are ignored. Positions are data positions (header subtracted).
 */
abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {
    private RecyclerView recyclerView;
    private GestureDetector detector;

    abstract void itemClick(BaseQuickAdapter adapter, View view, int position);

    abstract void itemLongClick(BaseQuickAdapter adapter, View view, int position);

    abstract void itemChildClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        track(rv, e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        track(rv, e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private void track(RecyclerView rv, MotionEvent e) {
        if (detector == null || recyclerView != rv) {
            recyclerView = rv;
            detector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return tap(e.getX(), e.getY(), false);
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    tap(e.getX(), e.getY(), true);
                }
            });
        }
        detector.onTouchEvent(e);
    }

    private boolean tap(float x, float y, boolean longPress) {
        RecyclerView rv = recyclerView;
        if (!(rv.getAdapter() instanceof BaseQuickAdapter)) return false;
        View row = rv.findChildViewUnder(x, y);
        if (row == null) return false;
        RecyclerView.ViewHolder holder = rv.getChildViewHolder(row);
        BaseQuickAdapter adapter = (BaseQuickAdapter) rv.getAdapter();
        int position = holder.getLayoutPosition() - adapter.getHeaderLayoutCount();
        if (!(holder instanceof BaseViewHolder) || position < 0 || position >= adapter.getData().size()) return false;
        if (longPress) {
            itemLongClick(adapter, row, position);
            return true;
        }
        View child = findClickedChild(rv, (BaseViewHolder) holder, x, y);
        if (child != null) itemChildClick(adapter, child, position);
        else itemClick(adapter, row, position);
        return true;
    }

    /** The first registered child that is shown and contains (x, y), given in RecyclerView coordinates. */
    private static View findClickedChild(RecyclerView rv, BaseViewHolder holder, float x, float y) {
        int[] rvAt = new int[2];
        int[] at = new int[2];
        rv.getLocationOnScreen(rvAt);
        for (int id : holder.getChildClickViewIds()) {
            View child = holder.getView(id);
            if (child == null || !child.isShown()) continue;
            child.getLocationOnScreen(at);
            float left = at[0] - rvAt[0], top = at[1] - rvAt[1];
            if (x >= left && x < left + child.getWidth() && y >= top && y < top + child.getHeight()) return child;
        }
        return null;
    }
}
