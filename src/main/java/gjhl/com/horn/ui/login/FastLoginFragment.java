/*
 * Takes a phone number, checks it on every keystroke, and enables the verification-code button
 * only once the number is complete and matches the phone pattern. A click opens YzmLoginFragment
 * for a result with the phone, code and userId. A returned result whose request code and result
 * code are both 10 is passed to the PopClick callback set by the host. The "code" argument
 * controls the reset-password link: 0 hides it, 1 shows it as "忘记密码", and any other value shows it
 * as "绑定手机".
 */
package gjhl.com.horn.ui.login;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import gjhl.com.horn.R;
import gjhl.com.horn.base.BaseFragment;

import miaoyongjun.autil.utils.SystemUtils;
import miaoyongjun.autil.utils.VerificationUtils;

/**
 * 手机验证码登录
 */

public class FastLoginFragment extends BaseFragment {
    @Override
    public int provideContentViewId() {
        return R.layout.fragment_login_fast;
    }

    /**
     * Set by the host through setPopClick; while it is null, a confirmed phone returned from
     * YzmLoginFragment is dropped.
     */
    PopClick popClick;

    @BindView(R.id.usernameWrapper)
    TextInputLayout usernameWrapper;

    @BindView(R.id.yzmButton)
    Button yzmButton;

    /**
     * Overwritten from the arguments in loadView; Bundle.getInt gives 0 for a missing key, which
     * hides the reset link.
     */
    int code = 0;
    /**
     * Stays null when the host passes no "userId", as on the forgot-password path, and is then
     * forwarded as null.
     */
    String userId;

    @BindView(R.id.resetPasswordTv)
    TextView resetPasswordTv;

    @Override
    public void loadView(View view) {
        ButterKnife.bind(this, view);
        usernameWrapper.setHint("请输入手机号");
        code = getArguments().getInt("code");
        userId = getArguments().getString("userId");
        // For example, code 2 makes the link visible, and the next line labels it "绑定手机".
        resetPasswordTv.setVisibility(code == 0 ? View.GONE : View.VISIBLE);
        resetPasswordTv.setText(code == 1 ? "忘记密码" : "绑定手机");
    }

    @Override
    public void loadData() {
        // phoneVerify starts false, so the button is disabled until a valid number has been typed.
        setLoginButtonEnable();
        usernameWrapper.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cleared first so that any edit withdraws an earlier pass until the checks below
                // succeed again.
                phoneVerify = false;
                if (s.toString().equals("")) {
                    usernameWrapper.setError("请输入手机号");
                } else if (s.length() < 11) {
                    // A partial number of 1 to 10 characters gets no error message while the user
                    // is still typing.
                    usernameWrapper.setError("");
                } else if (!VerificationUtils.matcherPhoneNum(s.toString())) {
                    usernameWrapper.setError("手机格式不正确");
                } else {
                    // The keyboard is closed as soon as a complete, valid number is in the field.
                    SystemUtils.closeSoftInput(mContext);
                    usernameWrapper.setError("");
                    phoneVerify = true;
                }
                // The button state is recomputed after every change, so it follows the latest
                // outcome of the checks.
                setLoginButtonEnable();

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    void setLoginButtonEnable() {
        if (phoneVerify)
            yzmButton.setEnabled(true);
        else
            yzmButton.setEnabled(false);
    }

    /**
     * Written only by the text watcher and read by setLoginButtonEnable.
     */
    boolean phoneVerify;


    @OnClick(R.id.yzmButton)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.yzmButton: {
                YzmLoginFragment yzmLoginFragment = new YzmLoginFragment();
                Bundle bundle = new Bundle();
                // The button can only be clicked while phoneVerify is true, so this is the text
                // that passed the checks.
                bundle.putString("phone", usernameWrapper.getEditText().getText().toString());
                bundle.putInt("code", code);
                bundle.putString("userId", userId);
                yzmLoginFragment.setArguments(bundle);
                // Request code 10 must match the check in onFragmentResult.
                startForResult(yzmLoginFragment, 10);
            }
            break;
        }
    }

    @Override
    protected void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        // Any other request or result code is ignored; the "phone" extra from the result is what
        // reaches the callback.
        if (requestCode == 10 && resultCode == 10) {
            if (popClick != null) {
                popClick.click(data.getString("phone"));
            }
        }
    }

    public PopClick getPopClick() {
        return popClick;
    }

    public void setPopClick(PopClick popClick) {
        this.popClick = popClick;
    }

    /**
     * LoginFragment implements this to pop this fragment and open the set-password step for the
     * returned phone.
     */
    interface PopClick {
        void click(String phone);
    }
}
