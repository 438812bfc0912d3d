/* Replacement for zhy FlowLayout (not served on Maven Central): supplies the tag views of a
   TagFlowLayout, written from this app's calls. */
package com.zhy.view.flowlayout;

import android.view.View;

/** One tag per array element; getView builds the view for it. */
public abstract class TagAdapter<T> {
    private final T[] data;

    public TagAdapter(T[] data) {
        this.data = data;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    int getCount() {
        return data == null ? 0 : data.length;
    }

    T getItem(int position) {
        return data[position];
    }
}
