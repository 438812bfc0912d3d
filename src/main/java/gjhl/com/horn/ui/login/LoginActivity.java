/*
 * Hosts the login fragment and routes activity results both to the Umeng social-login SDK and to
 * every fragment, nested ones included. On finish, a login opened from the boot pages with a
 * stored user id opens MainActivity first.
 */
package gjhl.com.horn.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.umeng.socialize.UMShareAPI;

import gjhl.com.horn.R;
import gjhl.com.horn.base.BaseActivity;
import gjhl.com.horn.ui.MainActivity;
import gjhl.com.horn.util.HornUtil;

/**
 * Hosts LoginFragment, and hands activity results on to the fragments and the sign-in SDKs. A
 * login started from the boot pages (isBootIntent) goes on to the main tabs.
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the FragmentManager restores LoginFragment itself; adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new LoginFragment()).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        handOnResult(getSupportFragmentManager(), requestCode, resultCode, data);
    }

    /**
     * Walks the fragment tree depth first, so a child fragment that started the request also gets
     * the result.
     */
    private void handOnResult(FragmentManager fragmentManager, int requestCode, int resultCode, Intent data) {
        for (Fragment fragment : fragmentManager.getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
            handOnResult(fragment.getChildFragmentManager(), requestCode, resultCode, data);
        }
    }

    @Override
    public void finish() {
        // An empty user id means the user left without logging in, so no main screen is started.
        if (getIntent().getBooleanExtra("isBootIntent", false) && !TextUtils.isEmpty(HornUtil.getUserId(this))) {
            startActivity(new Intent(this, MainActivity.class));
        }
        super.finish();
    }
}
