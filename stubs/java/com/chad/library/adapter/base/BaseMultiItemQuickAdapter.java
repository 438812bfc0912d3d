/* Replacement for BaseRecyclerViewAdapterHelper (not served on Maven Central): an adapter whose rows
   pick their layout from MultiItemEntity.getItemType(), written from this app's calls. */
package com.chad.library.adapter.base;

import android.util.SparseIntArray;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/** Subclasses register one layout per item type with addItemType, then bind in convert. */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    int dataItemType(int dataPosition) {
        return getData().get(dataPosition).getItemType();
    }

    @Override
    int dataLayoutId(int viewType) {
        int id = layouts.get(viewType, 0);
        if (id == 0) throw new IllegalArgumentException("no layout added for item type " + viewType);
        return id;
    }
}
