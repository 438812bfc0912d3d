/*
 * Sets a password for a phone number passed in the fragment arguments, covering both first-time
 * setup and reset. The "code" argument picks the path: 0 posts to SETPASSWORD and finishes the
 * activity on success, and any other value posts to PASSWORD_RESET and pops back instead. The
 * confirm button is enabled only while the password field is non-empty, and the eye icon toggles
 * masking of the same field.
 */
package gjhl.com.horn.ui.login;

import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yanzhenjie.nohttp.rest.Response;

import gjhl.com.horn.R;
import gjhl.com.horn.base.BaseFragment;
import gjhl.com.horn.bean.BaseEntity;
import gjhl.com.horn.net.HttpListener;
import gjhl.com.horn.net.Requester;
import gjhl.com.horn.util.JsonUtil;
import gjhl.com.horn.util.Urls;

import miaoyongjun.autil.utils.ToastUtils;

public class SetPasswordFragment extends BaseFragment implements HttpListener<String> {

    /**
     * Request codes echoed back as "what" in onSucceed so the reply can be routed to the matching
     * success action.
     */
    private int SETPASSWORD = 101;
    private int PASSWORD_RESET = 102;

    @BindView(R.id.phoneTv)
    TextView phoneTv;
    @BindView(R.id.passwordWrapper)
    TextInputLayout passwordWrapper;
    @BindView(R.id.seePassword)
    ImageView seePassword;
    @BindView(R.id.sureButton)
    Button sureButton;

    String phone;
    boolean isSee;
    boolean passwordVerify;
    /**
     * 0 selects first-time setup, and any other value selects reset. Bundle.getInt returns 0 when
     * the key is missing, so the default path is setup.
     */
    int code = 0;

    @Override
    public int provideContentViewId() {
        return R.layout.fragment_set_password;
    }

    @Override
    public void loadView(View view) {
        ButterKnife.bind(this,view);
        passwordWrapper.setHint("密码");
        // Requires arguments carrying "phone" and "code"; getArguments returns null if the host
        // supplied none.
        phone = getArguments().getString("phone");
        code = getArguments().getInt("code");
        phoneTv.setText(phone);
    }

    @Override
    public void loadData() {
        // The button starts disabled and is enabled only through the watcher below.
        sureButton.setEnabled(false);
        passwordWrapper.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The flag is cleared first, then set only for non-empty text; an empty field also
                // shows an error on the wrapper.
                passwordVerify = false;
                if (TextUtils.isEmpty(s)){
                    passwordWrapper.setError("请输入密码");
                }else {
                    passwordWrapper.setError("");
                    passwordVerify = true;
                }
                setLoginButtonEnable();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    void setLoginButtonEnable(){
        if (passwordVerify){
            sureButton.setEnabled(true);
        }else {
            sureButton.setEnabled(false);
        }
    }

    @OnClick({R.id.seePassword,R.id.sureButton})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.seePassword:
                if (isSee){
                    seePassword.setImageResource(R.drawable.tubaio_yanjin);
                    passwordWrapper.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isSee = false;
                }else {
                    isSee = true;
                    seePassword.setImageResource(R.drawable.tubiao_yanjin2);
                    passwordWrapper.getEditText().setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            case R.id.sureButton:
                if (TextUtils.isEmpty(passwordWrapper.getEditText().getText().toString())){
                    return;
                }

                Requester requester = new Requester();
                // The code argument selects both the endpoint and the request code: code 0 sends
                // to Urls.SETPASSWORD with SETPASSWORD, and code 1 sends to Urls.PASSWORD_RESET
                // with PASSWORD_RESET. Both send the phone and the new password.
                requester.requesterServer(code==0?Urls.SETPASSWORD:Urls.PASSWORD_RESET,this,code==0?SETPASSWORD:PASSWORD_RESET,requester.setPassword(phone,passwordWrapper.getEditText().getText().toString()));

                break;
        }
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        // The server's info text is shown whatever the status; only a status above zero triggers
        // the exit, which is finish for setup and pop for reset.
        if (what == SETPASSWORD){
            BaseEntity baseEntity = JsonUtil.parseJson(response.get(),BaseEntity.class);
            ToastUtils.show(mContext,baseEntity.getInfo());
            if (baseEntity.getStatus()>0){
                getActivity().finish();
            }
        }else if (what == PASSWORD_RESET){
            BaseEntity baseEntity = JsonUtil.parseJson(response.get(),BaseEntity.class);
            ToastUtils.show(mContext,baseEntity.getInfo());
            if (baseEntity.getStatus()>0){
                pop();
            }
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {

    }
}
