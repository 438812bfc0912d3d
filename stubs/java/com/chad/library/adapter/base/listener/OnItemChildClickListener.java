/* Replacement for BaseRecyclerViewAdapterHelper (not served on Maven Central): an item touch listener
   reporting taps on registered row children, written from this app's calls. */
package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Add with RecyclerView.addOnItemTouchListener. A tap on a child registered with
 * BaseViewHolder.addOnClickListener calls onSimpleItemChildClick with that child and the row's data
 * position; other taps and long presses are ignored.
 */
public abstract class OnItemChildClickListener extends SimpleClickListener {
    public abstract void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    final void itemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    final void itemLongClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    final void itemChildClick(BaseQuickAdapter adapter, View view, int position) {
        onSimpleItemChildClick(adapter, view, position);
    }
}
