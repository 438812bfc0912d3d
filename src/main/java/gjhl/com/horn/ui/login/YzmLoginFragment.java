/*
 * Second step of a phone-code flow: it shows the phone number passed in, requests an SMS code as
 * soon as data loads, and submits the typed code to one of three services chosen by the integer
 * `code` argument. Each request carries a `what` constant, and onSucceed switches on it to parse
 * the reply. A 60-second CountDownTimer keeps the resend link locked between sends. A successful
 * submit either hands the phone back to the previous fragment as result 10 and pops, or stores the
 * returned user and closes the activity (after a RongIM connect for registration type 1).
 */
package gjhl.com.horn.ui.login;

import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yanzhenjie.nohttp.rest.Response;

import gjhl.com.horn.R;
import gjhl.com.horn.base.BaseFragment;
import gjhl.com.horn.bean.BaseEntity;
import gjhl.com.horn.bean.TokenEntity;
import gjhl.com.horn.bean.login.LoginEntity;
import gjhl.com.horn.bean.login.RegisterEntity;
import gjhl.com.horn.net.HttpListener;
import gjhl.com.horn.net.Requester;
import gjhl.com.horn.util.HornUtil;
import gjhl.com.horn.util.JsonUtil;
import gjhl.com.horn.util.Urls;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import miaoyongjun.autil.utils.ToastUtils;

public class YzmLoginFragment extends BaseFragment implements HttpListener<String> {
    /**
     * Request codes sent as `what` with each request and matched in onSucceed; they only need to
     * be distinct from each other.
     */
    private final int YZM = 101;
    private final int YZM_RESET = 103;
    private final int PHONE_BIND = 105;
    private final int REGISTER = 102;
    private final int REGISTER_RESET = 104;


    @BindView(R.id.phoneTv)
    TextView phoneTv;
    @BindView(R.id.yzmWrapper)
    TextInputLayout yzmWrapper;
    @BindView(R.id.reSendTv)
    TextView reSendTv;
    @BindView(R.id.errorTv)
    TextView errorTv;
    @BindView(R.id.submitButton)
    Button submitButton;


    /**
     * Filled from the fragment arguments in loadView; `code` defaults to 0 and `userId` is only
     * sent when `code` is 2 (phone binding).
     */
    String phone;
    int code;
    Requester requester;
    String userId;
    @Override
    public int provideContentViewId() {
        return R.layout.fragment_login_yzm;
    }

    TimeCount time;

    @Override
    public void loadView(View view) {
        ButterKnife.bind(this, view);
        // 60 s in total with one tick per second; started in loadData and again on each resend.
        time = new TimeCount(60000, 1000);
        // The fragment must be created with arguments, or getArguments() returns null here; a
        // missing key falls back to the given default.
        phone = getArguments().getString("phone", "");
        code = getArguments().getInt("code",0);
        userId = getArguments().getString("userId","");
        phoneTv.setText(phone);
    }

    @Override
    public void loadData() {
        yzmWrapper.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides the error message, so it only reflects the latest submit or send
                // result.
                errorTv.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        requester = new Requester();
        // Starting the countdown before sending keeps the resend link disabled while the first
        // code is on its way.
        time.start();
        // Only code 1 goes to the reset service with YZM_RESET; codes 0 and 2 both use Urls.YZM
        // with YZM, so code 2 sends to Urls.YZM with what 101.
        requester.requesterServer(code == 0 ? Urls.YZM : (code == 1 ? Urls.RE_SEND_YZM : Urls.YZM), this, code == 0 ? YZM : ((code == 1 ? YZM_RESET : YZM)), requester.yzm(phone));
    }

    @OnClick({R.id.reSendTv, R.id.submitButton})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submitButton:
                // An empty code never reaches the server; errorTv is shown instead.
                if (TextUtils.isEmpty(yzmWrapper.getEditText().getText().toString())) {
                    errorTv.setVisibility(View.VISIBLE);
                    return;
                }
                // Code 0 picks REGISTER and code 1 REGISTER_RESET, both with the register body
                // (phone, typed code, device category, push token); any other code picks
                // BIND_PHONE with bindPhone(userId, phone, typed code).
                requester.requesterServer(code == 0 ? Urls.REGISTER : (code == 1 ? Urls.REGISTER_RESET : Urls.BIND_PHONE), this, code == 0 ? REGISTER : (code == 1 ? REGISTER_RESET : PHONE_BIND), code == 2 ? requester.bindPhone(userId,phone, yzmWrapper.getEditText().getText().toString()) : requester.register(phone, yzmWrapper.getEditText().getText().toString(), HornUtil.getCategory(mContext), HornUtil.getJPushToken(mContext)));

                break;
            case R.id.reSendTv:
                // Restarting the timer disables resend again on its first tick. The code goes to
                // the same service as the first send.
                time.start();
                requester.requesterServer(code == 1 ? Urls.RE_SEND_YZM : Urls.YZM, this, code == 1 ? YZM_RESET : YZM, requester.yzm(phone));
                break;
        }
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        // Routes on the `what` sent with the request, so each reply is parsed as the entity its
        // service returns.
        switch (what) {
            case YZM:
            case YZM_RESET:
                // For both send requests the server info is toasted when present, and a status of
                // 0 or below also shows errorTv.
                BaseEntity baseEntity = JsonUtil.parseJson(response.get(), BaseEntity.class);
                if (baseEntity.getInfo() != null)
                    ToastUtils.show(mContext, baseEntity.getInfo());
                if (baseEntity.getStatus() <= 0)
                    errorTv.setVisibility(View.VISIBLE);
                break;
            case REGISTER:
                RegisterEntity registerEntity = JsonUtil.parseJson(response.get(), RegisterEntity.class);
                if (registerEntity.getStatus() <= 0) {
                    ToastUtils.show(mContext, registerEntity.getInfo());
                } else {
                    // Type 1 means the reply carries a full user: it is saved and RongIM is
                    // connected with its token, and the activity finishes only once that connect
                    // succeeds. Any other type returns the phone to the caller as result 10 and
                    // pops this fragment.
                    if (registerEntity.getType() == 1) {
                        HornUtil.setUserInfo(mContext, registerEntity.getUserInfoEntity());
                        connectWithToken(registerEntity.getUserInfoEntity().getToken());
                    }else {
                        Bundle bundle = new Bundle();
                        bundle.putString("phone", phone);
                        setFragmentResult(10, bundle);
                        pop();
                    }
                }
                break;
            case REGISTER_RESET:
                RegisterEntity registerEntity1 = JsonUtil.parseJson(response.get(), RegisterEntity.class);
                if (registerEntity1.getStatus() <= 0) {
                    ToastUtils.show(mContext, registerEntity1.getInfo());
                } else {
                    // A successful reset hands the phone back the same way as a registration that
                    // is not type 1.
                    Bundle bundle = new Bundle();
                    bundle.putString("phone", phone);
                    setFragmentResult(10, bundle);
                    pop();
                }
                break;
            case PHONE_BIND:
                LoginEntity loginEntity = JsonUtil.parseJson(response.get(), LoginEntity.class);
                // The info is toasted whatever the status; only a status above 0 saves the user,
                // sets it on the single user-info provider and closes the activity.
                ToastUtils.show(mContext, loginEntity.getInfo());
                if (loginEntity.getStatus() > 0) {
                    HornUtil.setUserInfo(mContext, loginEntity.getUserInfoEntity());
                    HornUtil.setUserInfoSingleProvider(loginEntity.getUserInfoEntity());
                    getActivity().finish();
                }
                break;
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {

    }

    @Override
    public void onDestroyView() {
        // Stops further ticks, which would otherwise write to reSendTv and call getActivity()
        // after the view is gone.
        time.cancel();
        super.onDestroyView();
    }

    /**
     * An incorrect token triggers an UPDATE_TOKEN request built from the stored user id, name and
     * portrait, and a status-1 reply calls this method again with the new token. On success the
     * user's stored name and portrait go into RongIM's user-info cache before the activity
     * finishes.
     */
    private void connectWithToken(String token) {
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                Requester requester = new Requester();
                requester.requesterServer(Urls.UPDATE_TOKEN, new HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        TokenEntity tokenEntity = JsonUtil.parseJson(response.get(), TokenEntity.class);
                        if (tokenEntity == null) return;
                        if (tokenEntity.getStatus() == 1) {
                            connectWithToken(tokenEntity.getToken());
                        } else {
                            ToastUtils.show(mContext, tokenEntity.getInfo());
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<String> response) {

                    }
                }, 0, requester.updateToken(HornUtil.getUserId(mContext), HornUtil.getUserName(mContext), HornUtil.getPortrait(mContext)));
            }

            @Override
            public void onSuccess(String userId) {
                RongIM.getInstance().refreshUserInfoCache(new UserInfo(userId, HornUtil.getUserName(mContext), Uri.parse(HornUtil.getPortrait(mContext))));
                getActivity().finish();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕
            reSendTv.setText("重新发送");
            // Re-enables resend in the accent colour once the full 60 s has run.
            reSendTv.setEnabled(true);
            reSendTv.setTextColor(getActivity().getResources().getColor(R.color.colorAccent));
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            reSendTv.setEnabled(false);
            reSendTv.setTextColor(getActivity().getResources().getColor(R.color.colorAccentDark));
            // Integer division floors the seconds: with 59400 ms left the label ends in 59s.
            reSendTv.setText("重新发送" + millisUntilFinished / 1000 + "s");
        }
    }
}
