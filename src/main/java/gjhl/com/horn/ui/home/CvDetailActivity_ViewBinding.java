/*
 * Connects CvDetailActivity's annotated fields to views found under the given root and routes
 * clicks on six of those views to its onClick. The constructor finds each required view by id and
 * casts it to the field's type. For each clickable view it also keeps the view in a private field
 * and attaches a debouncing listener. unbind reverses this: it nulls the activity's fields,
 * detaches each stored listener and clears target, so a second call throws.
 */
package gjhl.com.horn.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import gjhl.com.horn.R;

/**
 * Generic over T so that a subclass of the activity can be bound by the same code.
 */
public class CvDetailActivity_ViewBinding<T extends CvDetailActivity> implements Unbinder {
  /**
   * Kept until unbind; its being null marks that the bindings have already been cleared.
   */
  protected T target;

  /**
   * Each private view field keeps one clickable view so unbind can still remove its listener after
   * the activity's own field has been cleared.
   */
  private View view2131689690;

  private View view2131689686;

  private View view2131689703;

  private View view2131689754;

  private View view2131689755;

  private View view2131689692;

  /**
   * A missing id or a view of the wrong type makes the lookup throw, and the quoted description
   * names the field and method involved.
   */
  @UiThread
  public CvDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The lookup and the cast are done in two steps, because the raw view is also needed for the
    // listener and for the private field.
    view = Utils.findRequiredView(source, R.id.profileImageView, "field 'profileImageView' and method 'onClick'");
    target.profileImageView = Utils.castView(view, R.id.profileImageView, "field 'profileImageView'", SimpleDraweeView.class);
    view2131689690 = view;
    // The debouncing listener drops rapid repeat clicks, then passes the view to onClick, which
    // branches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handling are found and cast in a single step.
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", TextView.class);
    target.describeTv = Utils.findRequiredViewAsType(source, R.id.describeTv, "field 'describeTv'", TextView.class);
    target.sexTv = Utils.findRequiredViewAsType(source, R.id.sexTv, "field 'sexTv'", TextView.class);
    target.birthTv = Utils.findRequiredViewAsType(source, R.id.birthTv, "field 'birthTv'", TextView.class);
    target.jobIntentTv = Utils.findRequiredViewAsType(source, R.id.jobIntentTv, "field 'jobIntentTv'", TextView.class);
    target.jobAreaTv = Utils.findRequiredViewAsType(source, R.id.jobAreaTv, "field 'jobAreaTv'", TextView.class);
    target.salaryTv = Utils.findRequiredViewAsType(source, R.id.salaryTv, "field 'salaryTv'", TextView.class);
    target.evaluateTv = Utils.findRequiredViewAsType(source, R.id.evaluateTv, "field 'evaluateTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.shareIv, "field 'shareIv' and method 'onClick'");
    target.shareIv = Utils.castView(view, R.id.shareIv, "field 'shareIv'", ImageView.class);
    view2131689686 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.collectIv, "field 'collectIv' and method 'onClick'");
    target.collectIv = Utils.castView(view, R.id.collectIv, "field 'collectIv'", ImageView.class);
    view2131689703 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.messageTv, "field 'messageTv' and method 'onClick'");
    target.messageTv = Utils.castView(view, R.id.messageTv, "field 'messageTv'", TextView.class);
    view2131689754 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.callTv, "field 'callTv' and method 'onClick'");
    target.callTv = Utils.castView(view, R.id.callTv, "field 'callTv'", TextView.class);
    view2131689755 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These layouts are only shown or hidden by the activity, so they get no listener.
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", LinearLayout.class);
    target.isMyLayout = Utils.findRequiredViewAsType(source, R.id.isMyLayout, "field 'isMyLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.followTv, "field 'followTv' and method 'onClick'");
    target.followTv = Utils.castView(view, R.id.followTv, "field 'followTv'", TextView.class);
    view2131689692 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.typeTv = Utils.findRequiredViewAsType(source, R.id.typeTv, "field 'typeTv'", TextView.class);
    target.personLayout = Utils.findRequiredViewAsType(source, R.id.personLayout, "field 'personLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Stops a second unbind, which would otherwise fail on listener views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears every activity field so the activity no longer holds the views after unbinding.
    target.profileImageView = null;
    target.nameTv = null;
    target.describeTv = null;
    target.sexTv = null;
    target.birthTv = null;
    target.jobIntentTv = null;
    target.jobAreaTv = null;
    target.salaryTv = null;
    target.evaluateTv = null;
    target.shareIv = null;
    target.collectIv = null;
    target.messageTv = null;
    target.callTv = null;
    target.bottomLayout = null;
    target.isMyLayout = null;
    target.followTv = null;
    target.typeTv = null;
    target.personLayout = null;

    // Each listener is removed before its reference is dropped, so a view that outlives the
    // binding can no longer call into the activity.
    view2131689690.setOnClickListener(null);
    view2131689690 = null;
    view2131689686.setOnClickListener(null);
    view2131689686 = null;
    view2131689703.setOnClickListener(null);
    view2131689703 = null;
    view2131689754.setOnClickListener(null);
    view2131689754 = null;
    view2131689755.setOnClickListener(null);
    view2131689755 = null;
    view2131689692.setOnClickListener(null);
    view2131689692 = null;

    // Cleared last, so the guard at the top of unbind catches any later call.
    this.target = null;
  }
}
