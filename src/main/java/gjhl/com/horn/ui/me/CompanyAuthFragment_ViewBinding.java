/*
 * Connects CompanyAuthFragment's annotated fields and its onViewClicked method to the views under
 * the fragment's root. The constructor looks up the five text views and the apply button by id,
 * failing if any of them is missing. It routes apply button clicks through a debouncing listener
 * to onViewClicked, and unbind clears all of it.
 */
package gjhl.com.horn.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import gjhl.com.horn.R;

public class CompanyAuthFragment_ViewBinding<T extends CompanyAuthFragment> implements Unbinder {
  protected T target;

  /**
   * Keeps the apply button so that unbind can detach its listener.
   */
  private View view2131689729;

  @UiThread
  public CompanyAuthFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.companyNameTv = Utils.findRequiredViewAsType(source, R.id.companyNameTv, "field 'companyNameTv'", TextView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.addressTv, "field 'addressTv'", TextView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", TextView.class);
    target.idTv = Utils.findRequiredViewAsType(source, R.id.idTv, "field 'idTv'", TextView.class);
    target.yingyeTv = Utils.findRequiredViewAsType(source, R.id.yingyeTv, "field 'yingyeTv'", TextView.class);
    View view;
    // Throws if the layout has no applyButton; the message names both the field and onViewClicked.
    view = Utils.findRequiredView(source, R.id.applyButton, "field 'applyButton' and method 'onViewClicked'");
    target.applyButton = Utils.castView(view, R.id.applyButton, "field 'applyButton'", Button.class);
    view2131689729 = view;
    // Debouncing keeps a quick double tap from opening CompanyAuthApplyActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a repeated unbind, since target is null once the bindings have been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.companyNameTv = null;
    target.addressTv = null;
    target.nameTv = null;
    target.idTv = null;
    target.yingyeTv = null;
    target.applyButton = null;

    view2131689729.setOnClickListener(null);
    view2131689729 = null;

    this.target = null;
  }
}
