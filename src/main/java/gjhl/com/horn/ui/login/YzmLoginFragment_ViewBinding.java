/*
 * Binds the views of YzmLoginFragment's layout into its fields and wires the resend link and
 * submit button to its onClick through debouncing listeners, which drop rapid repeat taps. The two
 * clickable views are kept so that unbind can detach their listeners; unbind then nulls every
 * bound field and the target, and a second call throws.
 */
package gjhl.com.horn.ui.login;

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

public class YzmLoginFragment_ViewBinding<T extends YzmLoginFragment> implements Unbinder {
  protected T target;

  private View reSendTvView;

  private View submitButtonView;

  @UiThread
  public YzmLoginFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, naming the field in the message.
    target.phoneTv = Utils.findRequiredViewAsType(source, R.id.phoneTv, "field 'phoneTv'", TextView.class);
    target.yzmWrapper = Utils.findRequiredViewAsType(source, R.id.yzmWrapper, "field 'yzmWrapper'", TextInputLayout.class);
    // Each clickable view is looked up once, cast to the field type and kept in a field for
    // unbind.
    view = Utils.findRequiredView(source, R.id.reSendTv, "field 'reSendTv' and method 'onClick'");
    target.reSendTv = Utils.castView(view, R.id.reSendTv, "field 'reSendTv'", TextView.class);
    reSendTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.errorTv = Utils.findRequiredViewAsType(source, R.id.errorTv, "field 'errorTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.submitButton, "field 'submitButton' and method 'onClick'");
    target.submitButton = Utils.castView(view, R.id.submitButton, "field 'submitButton'", Button.class);
    submitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.phoneTv = null;
    target.yzmWrapper = null;
    target.reSendTv = null;
    target.errorTv = null;
    target.submitButton = null;

    reSendTvView.setOnClickListener(null);
    reSendTvView = null;
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;

    this.target = null;
  }
}
