/*
 * Connects AnswerCommitActivity's shareIv and answerEdit fields to views in the inflated layout
 * and routes shareIv clicks, debounced, to the target's onClick. The base binding runs first in
 * both the constructor and unbind; unbind then nulls the fields and removes the click listener, so
 * the view no longer refers back to the activity.
 */
package gjhl.com.horn.ui.publish;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import gjhl.com.horn.R;
import gjhl.com.horn.base.RefreshActivity_ViewBinding;

public class AnswerCommitActivity_ViewBinding<T extends AnswerCommitActivity> extends RefreshActivity_ViewBinding<T> {
    private View shareIvView;

    @UiThread
    public AnswerCommitActivity_ViewBinding(T target, View source) {
        super(target, source);

        View view;
        // Throws if the layout lacks this view, naming the field and method in the message.
        view = Utils.findRequiredView(source, R.id.shareIv, "field 'shareIv' and method 'onClick'");
        target.shareIv = Utils.castView(view, R.id.shareIv, "field 'shareIv'", ImageView.class);
        shareIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        target.answerEdit = Utils.findRequiredViewAsType(source, R.id.answerEdit, "field 'answerEdit'", EditText.class);
    }

    @Override
    public void unbind() {
        T target = this.target;

        super.unbind();

        target.shareIv = null;
        target.answerEdit = null;

        shareIvView.setOnClickListener(null);
        shareIvView = null;
    }
}
