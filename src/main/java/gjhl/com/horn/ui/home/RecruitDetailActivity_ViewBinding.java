/*
 * Connects a RecruitDetailActivity to its layout. The constructor looks up each required view by
 * id under the given root and stores it in the matching field of the target. Seven of these views
 * also get a debounced click listener that forwards to the target's onClick, and each of those
 * seven is kept in this binder's own fields. Keeping them lets unbind detach their listeners after
 * it has nulled the target's fields. The constructor must run on the UI thread with the layout
 * already inflated, and unbind may run only once.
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

public class RecruitDetailActivity_ViewBinding<T extends RecruitDetailActivity> implements Unbinder {
    /**
     * The activity whose fields are filled. unbind sets it back to null, and that null is how a
     * repeated unbind is detected.
     */
    protected T target;

    /**
     * Clickable views are held here only so unbind can clear their listeners. Each one is set in
     * the constructor alongside the target field for the same view.
     */
    private View shareIvView;
    private View collectIvView;
    private View callTvView;
    private View messageTvView;
    private View doSupplyTvView;
    private View profileImageViewView;
    private View followLayoutView;

    @UiThread
    public RecruitDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Throws if no view with this id exists under source. The description string names the
        // field and method in that error message.
        view = Utils.findRequiredView(source, R.id.shareIv, "field 'shareIv' and method 'onClick'");
        // Casts the found view to the field's declared type. It fails with a described error if
        // the layout uses a different widget class.
        target.shareIv = Utils.castView(view, R.id.shareIv, "field 'shareIv'", ImageView.class);
        shareIvView = view;
        // Debounced, so a quick repeated tap is dropped rather than reaching onClick twice. All
        // seven clickable views share the single target.onClick, which must tell them apart by
        // view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.collectIv, "field 'collectIv' and method 'onClick'");
        target.collectIv = Utils.castView(view, R.id.collectIv, "field 'collectIv'", ImageView.class);
        collectIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.callTv, "field 'callTv' and method 'onClick'");
        target.callTv = Utils.castView(view, R.id.callTv, "field 'callTv'", TextView.class);
        callTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.messageTv, "field 'messageTv' and method 'onClick'");
        target.messageTv = Utils.castView(view, R.id.messageTv, "field 'messageTv'", TextView.class);
        messageTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.doSupplyTv, "field 'doSupplyTv' and method 'onClick'");
        target.doSupplyTv = Utils.castView(view, R.id.doSupplyTv, "field 'doSupplyTv'", TextView.class);
        doSupplyTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Display-only views need no listener, so lookup and cast happen in one call and no extra
        // reference is kept.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
        target.dateTimeTv = Utils.findRequiredViewAsType(source, R.id.dateTimeTv, "field 'dateTimeTv'", TextView.class);
        target.viewNumTv = Utils.findRequiredViewAsType(source, R.id.viewNumTv, "field 'viewNumTv'", TextView.class);
        target.supplyNumTv = Utils.findRequiredViewAsType(source, R.id.supplyNumTv, "field 'supplyNumTv'", TextView.class);
        target.jobNameTv = Utils.findRequiredViewAsType(source, R.id.jobNameTv, "field 'jobNameTv'", TextView.class);
        target.requestTv = Utils.findRequiredViewAsType(source, R.id.requestTv, "field 'requestTv'", TextView.class);
        target.workAddressTv = Utils.findRequiredViewAsType(source, R.id.workAddressTv, "field 'workAddressTv'", TextView.class);
        target.jonDescribeTv = Utils.findRequiredViewAsType(source, R.id.jonDescribeTv, "field 'jonDescribeTv'", TextView.class);
        target.companyNameTv = Utils.findRequiredViewAsType(source, R.id.companyNameTv, "field 'companyNameTv'", TextView.class);
        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", LinearLayout.class);
        target.isMyLayout = Utils.findRequiredViewAsType(source, R.id.isMyLayout, "field 'isMyLayout'", LinearLayout.class);
        // The avatar field is a SimpleDraweeView, so the layout must use that class or the cast
        // fails.
        view = Utils.findRequiredView(source, R.id.profileImageView, "field 'profileImageView' and method 'onClick'");
        target.profileImageView = Utils.castView(view, R.id.profileImageView, "field 'profileImageView'", SimpleDraweeView.class);
        profileImageViewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.userNameTv = Utils.findRequiredViewAsType(source, R.id.userNameTv, "field 'userNameTv'", TextView.class);
        // A container can be clickable too: the whole LinearLayout forwards its taps to onClick.
        view = Utils.findRequiredView(source, R.id.followLayout, "field 'followLayout' and method 'onClick'");
        target.followLayout = Utils.castView(view, R.id.followLayout, "field 'followLayout'", LinearLayout.class);
        followLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.followTv = Utils.findRequiredViewAsType(source, R.id.followTv, "field 'followTv'", TextView.class);
        target.typeTv = Utils.findRequiredViewAsType(source, R.id.typeTv, "field 'typeTv'", TextView.class);
        target.personLayout = Utils.findRequiredViewAsType(source, R.id.personLayout, "field 'personLayout'", RelativeLayout.class);
    }

    /**
     * Drops the view references once the activity's views are gone. Because of CallSuper, an
     * override must call this method.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran. Failing here stops the code below from calling
        // setOnClickListener on view fields that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.shareIv = null;
        target.collectIv = null;
        target.callTv = null;
        target.messageTv = null;
        target.doSupplyTv = null;
        target.title = null;
        target.price = null;
        target.dateTimeTv = null;
        target.viewNumTv = null;
        target.supplyNumTv = null;
        target.jobNameTv = null;
        target.requestTv = null;
        target.workAddressTv = null;
        target.jonDescribeTv = null;
        target.companyNameTv = null;
        target.bottomLayout = null;
        target.isMyLayout = null;
        target.profileImageView = null;
        target.userNameTv = null;
        target.followLayout = null;
        target.followTv = null;
        target.typeTv = null;
        target.personLayout = null;

        // Listeners are removed before the references are dropped. Each anonymous listener holds
        // the target, so a view left with one would keep the activity reachable.
        shareIvView.setOnClickListener(null);
        shareIvView = null;
        collectIvView.setOnClickListener(null);
        collectIvView = null;
        callTvView.setOnClickListener(null);
        callTvView = null;
        messageTvView.setOnClickListener(null);
        messageTvView = null;
        doSupplyTvView.setOnClickListener(null);
        doSupplyTvView = null;
        profileImageViewView.setOnClickListener(null);
        profileImageViewView = null;
        followLayoutView.setOnClickListener(null);
        followLayoutView = null;

        // Cleared last, so the check at the top of this method treats any later call as a repeat.
        this.target = null;
    }
}
