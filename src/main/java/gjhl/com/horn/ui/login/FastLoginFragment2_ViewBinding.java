/*
 * Attaches FastLoginFragment2's annotated fields to the views with matching ids under the given
 * root. It routes clicks on the send link and on the register button to onViewClicked. unbind
 * undoes both steps, and a second call fails because the target has already been cleared.
 */
package gjhl.com.horn.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import gjhl.com.horn.R;

public class FastLoginFragment2_ViewBinding<T extends FastLoginFragment2> implements Unbinder {
  /**
   * Cleared in unbind; a null value marks the bindings as gone.
   */
  protected T target;

  /**
   * Kept so that unbind can remove the send link's click listener.
   */
  private View view2131689904;

  /**
   * Kept so that unbind can remove the register button's click listener.
   */
  private View view2131689907;

  @UiThread
  public FastLoginFragment2_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws when the layout has no view with this id or the view has a different type, so the
    // layout must contain every bound id.
    target.resetPasswordTv = Utils.findRequiredViewAsType(source, R.id.resetPasswordTv, "field 'resetPasswordTv'", TextView.class);
    target.phoneEd = Utils.findRequiredViewAsType(source, R.id.phoneEd, "field 'phoneEd'", EditText.class);
    target.yzmEd = Utils.findRequiredViewAsType(source, R.id.yzmEd, "field 'yzmEd'", EditText.class);
    // A single lookup serves both the reSendTv field and the click handler.
    view = Utils.findRequiredView(source, R.id.sendTv, "field 'reSendTv' and method 'onViewClicked'");
    target.reSendTv = Utils.castView(view, R.id.sendTv, "field 'reSendTv'", TextView.class);
    view2131689904 = view;
    // ButterKnife's debouncing listener drops a repeated click that arrives while one is already
    // being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.usernameEd = Utils.findRequiredViewAsType(source, R.id.usernameEd, "field 'usernameEd'", EditText.class);
    target.passwordEd = Utils.findRequiredViewAsType(source, R.id.passwordEd, "field 'passwordEd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.registerButton, "field 'registerButton' and method 'onViewClicked'");
    target.registerButton = Utils.castView(view, R.id.registerButton, "field 'registerButton'", Button.class);
    view2131689907 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after the target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.resetPasswordTv = null;
    target.phoneEd = null;
    target.yzmEd = null;
    target.reSendTv = null;
    target.usernameEd = null;
    target.passwordEd = null;
    target.registerButton = null;

    // Listeners are detached before the references are dropped, so the views no longer point back
    // to the fragment.
    view2131689904.setOnClickListener(null);
    view2131689904 = null;
    view2131689907.setOnClickListener(null);
    view2131689907 = null;

    this.target = null;
  }
}
