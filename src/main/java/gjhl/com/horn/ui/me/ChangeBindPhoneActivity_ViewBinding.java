/*
 * Connects ChangeBindPhoneActivity to its layout. The constructor looks up each required view in
 * source, casts it to the field's type and assigns it to the target. The two clickable views get
 * debouncing listeners that forward to onViewClicked. unbind reverses this by clearing the fields
 * and listeners, and it may be called only once.
 */
package gjhl.com.horn.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import gjhl.com.horn.R;

public class ChangeBindPhoneActivity_ViewBinding<T extends ChangeBindPhoneActivity> implements Unbinder {
  protected T target;

  private View view2131689718;

  private View view2131689721;

  @UiThread
  public ChangeBindPhoneActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.phoneWrapper = Utils.findRequiredViewAsType(source, R.id.phoneWrapper, "field 'phoneWrapper'", TextInputLayout.class);
    // reSendTv is looked up once as a plain View so it can be cast into the field and also keep a
    // click listener. The view is kept in view2131689718 so unbind can remove that listener.
    view = Utils.findRequiredView(source, R.id.reSendTv, "field 'reSendTv' and method 'onViewClicked'");
    target.reSendTv = Utils.castView(view, R.id.reSendTv, "field 'reSendTv'", TextView.class);
    view2131689718 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.yzmWrapper = Utils.findRequiredViewAsType(source, R.id.yzmWrapper, "field 'yzmWrapper'", TextInputLayout.class);
    target.newPhoneWrapper = Utils.findRequiredViewAsType(source, R.id.newPhoneWrapper, "field 'newPhoneWrapper'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.saveButton, "field 'saveButton' and method 'onViewClicked'");
    target.saveButton = Utils.castView(view, R.id.saveButton, "field 'saveButton'", Button.class);
    view2131689721 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to its views.
    target.phoneWrapper = null;
    target.reSendTv = null;
    target.yzmWrapper = null;
    target.newPhoneWrapper = null;
    target.saveButton = null;

    view2131689718.setOnClickListener(null);
    view2131689718 = null;
    view2131689721.setOnClickListener(null);
    view2131689721 = null;

    this.target = null;
  }
}
