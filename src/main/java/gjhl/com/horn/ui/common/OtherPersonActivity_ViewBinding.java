/*
 * Binds OtherPersonActivity's annotated view fields and its sendLayout click handler, and releases
 * them again. The constructor looks up each view by id in source and fails if one is missing or of
 * the wrong type. Clicks on sendLayout go through a debouncing listener to target.onClick().
 * unbind nulls every field and the click listener, and may run only once per binding.
 */
package gjhl.com.horn.ui.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import gjhl.com.horn.R;

public class OtherPersonActivity_ViewBinding<T extends OtherPersonActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener after target has been cleared.
   */
  private View sendLayoutView;

  @UiThread
  public OtherPersonActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.profileImageView = Utils.findRequiredViewAsType(source, R.id.profileImageView, "field 'profileImageView'", SimpleDraweeView.class);
    target.nickNameTv = Utils.findRequiredViewAsType(source, R.id.nickNameTv, "field 'nickNameTv'", TextView.class);
    target.detailTitleTv = Utils.findRequiredViewAsType(source, R.id.detailTitleTv, "field 'detailTitleTv'", TextView.class);
    target.authenticatedIv = Utils.findRequiredViewAsType(source, R.id.authenticatedIv, "field 'authenticatedIv'", ImageView.class);
    target.authenticatedTv = Utils.findRequiredViewAsType(source, R.id.authenticatedTv, "field 'authenticatedTv'", TextView.class);
    target.companyNameTv = Utils.findRequiredViewAsType(source, R.id.companyNameTv, "field 'companyNameTv'", TextView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.addressTv, "field 'addressTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // One lookup serves both the field and the click listener.
    view = Utils.findRequiredView(source, R.id.sendLayout, "field 'sendLayout' and method 'onClick'");
    target.sendLayout = Utils.castView(view, R.id.sendLayout, "field 'sendLayout'", CardView.class);
    sendLayoutView = view;
    // The debouncing listener drops rapid repeat clicks before they reach onClick.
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
    // A second call throws, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later call is caught by the check above.
    this.target = null;

    target.profileImageView = null;
    target.nickNameTv = null;
    target.detailTitleTv = null;
    target.authenticatedIv = null;
    target.authenticatedTv = null;
    target.companyNameTv = null;
    target.addressTv = null;
    target.recyclerView = null;
    target.sendLayout = null;

    sendLayoutView.setOnClickListener(null);
    sendLayoutView = null;
  }
}
