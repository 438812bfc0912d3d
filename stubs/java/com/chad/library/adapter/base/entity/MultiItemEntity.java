/* Replacement for BaseRecyclerViewAdapterHelper (not served on Maven Central): the row contract of
   BaseMultiItemQuickAdapter, written from this app's calls. */
package com.chad.library.adapter.base.entity;

/** A row that tells a BaseMultiItemQuickAdapter which of its registered layouts to use. */
public interface MultiItemEntity {
    int getItemType();
}
