/*
 * Binds MyCollectActivity's search field and its two search buttons on top of the base refresh
 * binding, and releases them on unbind. The constructor looks up each view as required and stores
 * it in the target's field. The close and search views also get debouncing click listeners that
 * forward to target.onClick, and the views are kept in fields so that unbind can detach them.
 */
package gjhl.com.horn.ui.me;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import gjhl.com.horn.R;
import gjhl.com.horn.base.RefreshActivity_ViewBinding;

public class MyCollectActivity_ViewBinding<T extends MyCollectActivity> extends RefreshActivity_ViewBinding<T> {

    private View searchCloseView;
    private View searchTvView;

    @UiThread
    public MyCollectActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.searchEdit = Utils.findRequiredViewAsType(source, R.id.searchEdit, "field 'searchEdit'", EditText.class);

        // The same view object both fills the field and gets the listener; it is kept in
        // searchCloseView for unbind.
        View view = Utils.findRequiredView(source, R.id.searchClose, "field 'searchClose' and method 'onClick'");
        target.searchClose = Utils.castView(view, R.id.searchClose, "field 'searchClose'", ImageView.class);
        searchCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.searchTv, "field 'searchTv' and method 'onClick'");
        target.searchTv = Utils.castView(view, R.id.searchTv, "field 'searchTv'", TextView.class);
        searchTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is read into a local before super.unbind, and the field clearing below uses
        // that local.
        T target = this.target;

        super.unbind();

        target.searchEdit = null;
        target.searchClose = null;
        target.searchTv = null;

        // Listeners are removed and the held views dropped, so the binding keeps no reference into
        // the activity's view tree.
        searchCloseView.setOnClickListener(null);
        searchCloseView = null;

        searchTvView.setOnClickListener(null);
        searchTvView = null;
    }
}
