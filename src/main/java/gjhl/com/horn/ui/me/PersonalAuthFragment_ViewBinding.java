/*
 * Binds PersonalAuthFragment's annotated fields to views in the given root and routes applyButton
 * clicks through a debouncing listener to onViewClicked. The constructor does all lookups up
 * front, and unbind undoes them in reverse: it nulls the fields, detaches the click listener and
 * drops the target.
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

public class PersonalAuthFragment_ViewBinding<T extends PersonalAuthFragment> implements Unbinder {
  protected T target;

  private View view2131689729;

  @UiThread
  public PersonalAuthFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The required-view lookups throw if the id is absent from source or the view has a different
    // type, so a layout change fails here at bind time.
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.nameEt, "field 'nameEt'", TextView.class);
    target.sexTv = Utils.findRequiredViewAsType(source, R.id.sexTv, "field 'sexTv'", TextView.class);
    target.idEt = Utils.findRequiredViewAsType(source, R.id.idEt, "field 'idEt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.applyButton, "field 'applyButton' and method 'onViewClicked'");
    target.applyButton = Utils.castView(view, R.id.applyButton, "field 'applyButton'", Button.class);
    // applyButton is both a field and a click source, so its view is kept in view2131689729 for
    // unbind to detach the listener.
    view2131689729 = view;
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
    // A second unbind call fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nameEt = null;
    target.sexTv = null;
    target.idEt = null;
    target.applyButton = null;

    view2131689729.setOnClickListener(null);
    view2131689729 = null;

    this.target = null;
  }
}
