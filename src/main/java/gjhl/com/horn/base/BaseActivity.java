package gjhl.com.horn.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * Sets the layout that provideContentViewId names, registers on EventBus when asked, shows the
 * loading dialog, and switches between fragments kept in one container (support FragmentManager).
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    private MaterialDialog loadDialog;

    protected abstract int provideContentViewId();

    /**
     * Runs before the layout is set; window flags go here.
     */
    public void beforeSetContentView() {
    }

    public boolean canUseEventBus() {
        return false;
    }

    /**
     * Whether the screen stays in portrait; one that turns to landscape (full-screen video) says
     * false.
     */
    protected boolean isPortrait() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        if (isPortrait()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        beforeSetContentView();
        setContentView(provideContentViewId());
        if (canUseEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        closeDialog();
        if (canUseEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public void showLoadDialog() {
        showLoadDialog("加载中...");
    }

    public void showLoadDialog(String content) {
        closeDialog();
        loadDialog = new MaterialDialog.Builder(this).content(content).progress(true, 0).cancelable(false).show();
    }

    public void closeDialog() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
        loadDialog = null;
    }

    /**
     * Adds all fragments into containerId and shows only the one at showPosition.
     */
    public void loadMultipleRootFragment(int containerId, int showPosition, Fragment... fragments) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            transaction.add(containerId, fragments[i]);
            if (i != showPosition) {
                transaction.hide(fragments[i]);
            }
        }
        transaction.commit();
    }

    /**
     * Shows one fragment added by loadMultipleRootFragment and hides another.
     */
    public void showHideFragment(Fragment showFragment, Fragment hideFragment) {
        getSupportFragmentManager().beginTransaction().show(showFragment).hide(hideFragment).commit();
    }
}
