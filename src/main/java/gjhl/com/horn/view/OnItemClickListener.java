/*
 * Callback for clicks and long clicks on an item, receiving the parent, the item view, the bound
 * object and the position.
 */
package gjhl.com.horn.view;

import android.view.View;
import android.view.ViewGroup;

public interface OnItemClickListener<T> {
    void onItemClick(ViewGroup parent, View view, T bean, int position);
    boolean onItemLongClick(ViewGroup parent, View view, T bean, int position);
}
