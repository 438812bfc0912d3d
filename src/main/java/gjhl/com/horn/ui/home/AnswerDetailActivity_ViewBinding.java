/*
 * Binds the three views this activity declares on top of those its parent binding handles, and
 * routes clicks on the share icon to the activity's onClick through a debouncing listener. unbind
 * clears the same fields after the parent unbinds. It also removes the click listener from the
 * stored share view, which is kept in a field only for that step.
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

public class AnswerDetailActivity_ViewBinding<T extends AnswerDetailActivity> extends RefreshActivity_ViewBinding<T> {
    private View view2131689686;

    @UiThread
    public AnswerDetailActivity_ViewBinding(final T target, View source) {
        super(target, source);

        View view;
        // findRequiredView throws with the given description if the view is absent, so the layout
        // must contain shareIv, answerEdit and bottomLayout.
        view = Utils.findRequiredView(source, R.id.shareIv, "field 'shareIv' and method 'onClick'");
        target.shareIv = Utils.castView(view, R.id.shareIv, "field 'shareIv'", ImageView.class);
        view2131689686 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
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
