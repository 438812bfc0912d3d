/*
 * Connects ChangePasswordActivity to its layout. The constructor finds the three password fields
 * and the submit button in source, and the button's debouncing listener calls onClick. unbind
 * clears those four fields and the listener, and it throws if called again after the bindings are
 * gone.
 */
package gjhl.com.horn.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import gjhl.com.horn.R;

public class ChangePasswordActivity_ViewBinding<T extends ChangePasswordActivity> implements Unbinder {
  protected T target;

  private View view2131689684;

  @UiThread
  public ChangePasswordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.oldPasswordEt = Utils.findRequiredViewAsType(source, R.id.oldPasswordEt, "field 'oldPasswordEt'", EditText.class);
    target.newPasswordEt = Utils.findRequiredViewAsType(source, R.id.newPasswordEt, "field 'newPasswordEt'", EditText.class);
    target.confirmPasswordEt = Utils.findRequiredViewAsType(source, R.id.confirmPasswordEt, "field 'confirmPasswordEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submitButton, "field 'submitButton' and method 'onClick'");
    target.submitButton = Utils.castView(view, R.id.submitButton, "field 'submitButton'", Button.class);
    view2131689684 = view;
    // DebouncingOnClickListener ignores a click that arrives right after another, which helps keep
    // a quick double tap from submitting twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.oldPasswordEt = null;
    target.newPasswordEt = null;
    target.confirmPasswordEt = null;
    target.submitButton = null;

    // The listener is removed through the saved view because target.submitButton was set to null
    // just above.
    view2131689684.setOnClickListener(null);
    view2131689684 = null;

    this.target = null;
  }
}
