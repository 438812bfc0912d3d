/*
 * Connects CompanyAuthApplyActivity's annotated fields and its click method to the views under a
 * given root view. The constructor looks up each required view by id, casts it to the field's type
 * and stores it on the target. It also gives the submit button a debouncing listener that forwards
 * clicks to target.onClick. unbind reverses all of this and may run only once.
 */
package gjhl.com.horn.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import gjhl.com.horn.R;

public class CompanyAuthApplyActivity_ViewBinding<T extends CompanyAuthApplyActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the submit button so that unbind can remove its click listener.
   */
  private View view2131689684;

  @UiThread
  public CompanyAuthApplyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, and the error uses the description
    // given here to name the field and the method.
    view = Utils.findRequiredView(source, R.id.submitButton, "field 'submitButton' and method 'onClick'");
    target.submitButton = Utils.castView(view, R.id.submitButton, "field 'submitButton'", Button.class);
    view2131689684 = view;
    // The debouncing listener drops a click that arrives while the previous one is still being
    // handled, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imageRecyclerView = Utils.findRequiredViewAsType(source, R.id.imageRecyclerView, "field 'imageRecyclerView'", RecyclerView.class);
    target.companyNameTv = Utils.findRequiredViewAsType(source, R.id.companyNameTv, "field 'companyNameTv'", EditText.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.addressTv, "field 'addressTv'", EditText.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", EditText.class);
    target.idTv = Utils.findRequiredViewAsType(source, R.id.idTv, "field 'idTv'", EditText.class);
    target.yingyeTv = Utils.findRequiredViewAsType(source, R.id.yingyeTv, "field 'yingyeTv'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.submitButton = null;
    target.imageRecyclerView = null;
    target.companyNameTv = null;
    target.addressTv = null;
    target.nameTv = null;
    target.idTv = null;
    target.yingyeTv = null;

    view2131689684.setOnClickListener(null);
    view2131689684 = null;

    this.target = null;
  }
}
