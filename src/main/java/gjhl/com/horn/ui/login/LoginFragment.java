/*
 * Hosts the login screen: a content panel shows either password login (NormalLoginFragment) or
 * phone registration (FastLoginFragment2). Two tabs switch between them, and their underline views
 * mark the active one. NormalLoginFragment's callbacks are wired here. Forgot-password opens
 * FastLoginFragment with code 1 and, once the phone is confirmed, swaps it for
 * SetPasswordFragment. Bind-phone opens FastLoginFragment with code 2 and the user id. The
 * password fragment is created once and reused, while each switch to the phone tab builds a new
 * FastLoginFragment2.
 */
package gjhl.com.horn.ui.login;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import gjhl.com.horn.R;
import gjhl.com.horn.base.BaseFragment;

/**
 * 登录fragment
 */

public class LoginFragment extends BaseFragment {

    @Override
    public int provideContentViewId() {
        return R.layout.fragment_login;
    }

    @BindView(R.id.fastTv)
    TextView fastTv;
    @BindView(R.id.normalTv)
    TextView normalTv;
    @BindView(R.id.fastView)
    View fastView;
    @BindView(R.id.normalView)
    View normalView;

    interface LoginShowPassTextViewCallBack {
        void call();
    }

    @BindView(R.id.loginLayout)
    LinearLayout loginLayout;
    @BindView(R.id.subTitle)
    TextView subTitle;
    @BindView(R.id.setPasswordLayout)
    LinearLayout setPasswordLayout;
    /**
     * Stored through setLoginShowPassTextViewCallBack.
     */
    LoginShowPassTextViewCallBack loginShowPassTextViewCallBack;
    NormalLoginFragment normalLoginFragment;

    @Override
    public void loadView(View view) {
        ButterKnife.bind(this, view);
        // Must exist before loadData, which loads this same instance into the content panel.
        normalLoginFragment = new NormalLoginFragment();
        normalLoginFragment.setGoToForgotPasswordFragment(new NormalLoginFragment.GoToForgotPasswordFragment() {
            @Override
            public void go() {
                final FastLoginFragment fastLoginFragment = new FastLoginFragment();
                Bundle bundle = new Bundle();
                // Code 1 makes FastLoginFragment show its link as "忘记密码"; no userId is passed.
                bundle.putInt("code", 1);
                fastLoginFragment.setArguments(bundle);
                fastLoginFragment.setPopClick(new FastLoginFragment.PopClick() {
                    @Override
                    public void click(String phone) {
                        // The phone fragment is popped first, so going back from
                        // SetPasswordFragment skips it. Type 1 is passed on as the "code"
                        // argument.
                        fastLoginFragment.pop();
                        start(getSetPasswordFragment(phone, 1));
                    }
                });
                start(fastLoginFragment);
            }
        });
        normalLoginFragment.setGoToBindPhoneFragment(new NormalLoginFragment.GoToBindPhoneFragment() {
            @Override
            public void go(String userId) {
                FastLoginFragment fastLoginFragment = new FastLoginFragment();
                Bundle bundle = new Bundle();
                // Code 2 labels the link "绑定手机". No PopClick is set, so a confirmed phone is not
                // passed back here.
                bundle.putInt("code", 2);
                bundle.putString("userId", userId);
                fastLoginFragment.setArguments(bundle);

                start(fastLoginFragment);
            }
        });
    }

    @Override
    public void loadData() {
        loadRootFragment(R.id.contentPanel, normalLoginFragment);
    }


    /**
     * The type argument is stored under the "code" key, next to the phone.
     */
    SetPasswordFragment getSetPasswordFragment(String phone, int type) {
        SetPasswordFragment setPasswordFragment = new SetPasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putInt("code", type);
        setPasswordFragment.setArguments(bundle);
        return setPasswordFragment;
    }

    @OnClick({R.id.normalTv, R.id.fastTv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.normalTv: {
                // The underline's visibility stands in for the selected tab, so a tap on the
                // active tab changes nothing.
                if (normalView.getVisibility() != View.VISIBLE) {

                    replaceLoadRootFragment(R.id.contentPanel, normalLoginFragment, true);
                    normalView.setVisibility(View.VISIBLE);
                    fastView.setVisibility(View.GONE);
                }
            }
            break;
            case R.id.fastTv: {
                if (fastView.getVisibility() != View.VISIBLE) {

                    // A new instance each time, so its fields and countdown always start from
                    // scratch.
                    replaceLoadRootFragment(R.id.contentPanel, new FastLoginFragment2(), true);
                    normalView.setVisibility(View.GONE);
                    fastView.setVisibility(View.VISIBLE);
                }
            }
            break;
        }
    }

    public void setLoginShowPassTextViewCallBack(LoginFragment.LoginShowPassTextViewCallBack loginShowPassTextViewCallBack) {
        this.loginShowPassTextViewCallBack = loginShowPassTextViewCallBack;
    }
}
