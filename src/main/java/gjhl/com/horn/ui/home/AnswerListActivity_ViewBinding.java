/*
 * Binds the share icon, answer field and bottom bar of an AnswerListActivity after the superclass
 * binding, routes share taps to the activity's onClick through a debouncing listener, and undoes
 * all of it in unbind.
 */
package gjhl.com.horn.ui.home;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import gjhl.com.horn.R;
import gjhl.com.horn.base.RefreshActivity_ViewBinding;

public class AnswerListActivity_ViewBinding<T extends AnswerListActivity> extends RefreshActivity_ViewBinding<T> {
    /**
     * Kept so unbind can remove the share listener after the field is cleared.
     */
    private View view2131689686;

    @UiThread
    public AnswerListActivity_ViewBinding(final T target, View source) {
        super(target, source);

        View view;
        // findRequiredView fails with the given description if the layout lacks the view, naming
        // both the field and the click method that need it.
        view = Utils.findRequiredView(source, R.id.shareIv, "field 'shareIv' and method 'onClick'");
        target.shareIv = Utils.castView(view, R.id.shareIv, "field 'shareIv'", ImageView.class);
        view2131689686 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        target.answerEdit = Utils.findRequiredViewAsType(source, R.id.answerEdit, "field 'answerEdit'", EditText.class);
        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;

        super.unbind();

        target.shareIv = null;
        target.answerEdit = null;
        target.bottomLayout = null;

        view2131689686.setOnClickListener(null);
        view2131689686 = null;
    }
}
