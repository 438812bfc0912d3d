/* Replacement for BaseRecyclerViewAdapterHelper (not served on Maven Central): a ViewHolder with
   cached child lookups and chainable setters, written from this app's calls. */
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** Row holder for BaseQuickAdapter; setters return this so calls can be chained. */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final Set<Integer> childClickIds = new LinkedHashSet<>();

    public BaseViewHolder(View view) {
        super(view);
    }

    /** The child with this id (cached), or null when the row has none. */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            if (view != null) views.put(viewId, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public BaseViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    /** VISIBLE or INVISIBLE (the view keeps its space). */
    public BaseViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /**
     * Registers a child whose taps are reported as child clicks (onItemChildClick /
     * onSimpleItemChildClick of the RecyclerView's item touch listener) instead of row clicks.
     * Registrations last until the row is bound again.
     */
    public BaseViewHolder addOnClickListener(int viewId) {
        childClickIds.add(viewId);
        return this;
    }

    /** Used by the item touch listeners: the ids registered with addOnClickListener. */
    public Set<Integer> getChildClickViewIds() {
        return Collections.unmodifiableSet(childClickIds);
    }

    void clearChildClickViewIds() {
        childClickIds.clear();
    }
}
