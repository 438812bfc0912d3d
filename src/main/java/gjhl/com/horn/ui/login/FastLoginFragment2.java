/*
 * Registers an account from a phone number, SMS code, nickname and password, then logs the new
 * user into the RongIM messaging client. The send link asks the server for a code and starts a
 * 60-second countdown that locks the link. The register button validates its fields and posts the
 * registration. Both requests report to this fragment's onSucceed and onFailed, told apart by the
 * YZM and REGISTER request codes. A successful registration stores the user locally, hands the
 * profile to RongIM and connects with the returned token. A rejected token leads to a token
 * refresh and a retry, and a successful connection finishes the activity.
 */
package gjhl.com.horn.ui.login;

import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yanzhenjie.nohttp.rest.Response;

import gjhl.com.horn.R;
import gjhl.com.horn.base.BaseFragment;
import gjhl.com.horn.bean.BaseEntity;
import gjhl.com.horn.bean.TokenEntity;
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

/**
 * 手机验证码登录
 */

public class FastLoginFragment2 extends BaseFragment implements HttpListener<String> {
    @Override
    public int provideContentViewId() {
        return R.layout.fragment_login_fast2;
    }


    @BindView(R.id.resetPasswordTv)
    TextView resetPasswordTv;
    @BindView(R.id.phoneEd)
    EditText phoneEd;
    @BindView(R.id.yzmEd)
    EditText yzmEd;
    @BindView(R.id.sendTv)
    TextView reSendTv;
    @BindView(R.id.usernameEd)
    EditText usernameEd;
    @BindView(R.id.passwordEd)
    EditText passwordEd;
    @BindView(R.id.registerButton)
    Button registerButton;

    @Override
    public void loadView(View view) {
        ButterKnife.bind(this, view);
        // The requester and the timer are created here so that both exist before any click handler
        // runs.
        requester = new Requester();
        // 60000 ms in total with a tick every 1000 ms drives the countdown label in TimeCount.
        time = new TimeCount(60000, 1000);
    }

    Requester requester;

    @Override
    public void loadData() {

    }

    /**
     * The request codes passed to requesterServer and checked in onSucceed to route each response.
     */
    final int YZM = 101;
    private final int REGISTER = 102;

    @OnClick({R.id.sendTv, R.id.registerButton})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sendTv:
                if ("".equals(phoneEd.getText().toString())) {
                    ToastUtils.show(mContext, "请先输入手机号");
                } else {
                    // The countdown starts before the request goes out, so the link stays locked
                    // for the full minute even when the request fails.
                    time.start();
                    requester.requesterServer(Urls.YZM, this, YZM, requester.yzm(phoneEd.getText().toString()));
                }
                break;
            case R.id.registerButton:
                // The fields are checked in order: code, nickname, password. Only the first empty
                // field is reported.
                if (TextUtils.isEmpty(yzmEd.getText().toString())) {
                    ToastUtils.show(mContext, "请输入验证码");
                } else if (TextUtils.isEmpty(usernameEd.getText().toString())) {
                    ToastUtils.show(mContext, "请输入昵称");
                } else if (TextUtils.isEmpty(passwordEd.getText().toString())) {
                    ToastUtils.show(mContext, "请输入密码");
                } else {
                    // The loading dialog is closed in both onSucceed and onFailed.
                    showLoadDialog();
                    requester.requesterServer(Urls.REGISTER, this, REGISTER, requester.register(phoneEd.getText().toString(), passwordEd.getText().toString(),
                            usernameEd.getText().toString(), yzmEd.getText().toString(), HornUtil.getCategory(mContext), HornUtil.getJPushToken(mContext)));
                }
                break;
        }
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        closeDialog();
        if (what == YZM) {
            BaseEntity baseEntity = JsonUtil.parseJson(response.get(), BaseEntity.class);
            // The server's info message is shown for a code request only when the response parsed
            // and has one.
            if (baseEntity != null && baseEntity.getInfo() != null)
                ToastUtils.show(mContext, baseEntity.getInfo());
        } else if (what == REGISTER) {
            RegisterEntity registerEntity = JsonUtil.parseJson(response.get(), RegisterEntity.class);
            if (registerEntity != null) {
                // A status above zero means success. Otherwise the server's info text is shown. A
                // null face is turned into an empty string before Uri.parse.
                if (registerEntity.getStatus() > 0) {
                    // 建立连接
                    RongIM.getInstance().setCurrentUserInfo(new UserInfo(registerEntity.getUserInfoEntity().getUid(),
                            registerEntity.getUserInfoEntity().getNickname(), Uri.parse(registerEntity.getUserInfoEntity().getFace() == null ? "" : registerEntity.getUserInfoEntity().getFace())));
                    RongIM.getInstance().setMessageAttachedUserInfo(true);
                    // Saved before connecting, because the token refresh and onSuccess read the
                    // user id, name and portrait back through HornUtil.
                    HornUtil.setUserInfo(mContext, registerEntity.getUserInfoEntity());
                    connectWithToken(registerEntity.getUserInfoEntity().getToken());
                } else {
                    ToastUtils.show(mContext, registerEntity.getInfo());
                }
            }
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        closeDialog();
        ToastUtils.show(mContext, "网络请求失败");
    }

    private void connectWithToken(String token) {
        // Calls itself again from the refresh path, so each rejected token triggers a new refresh
        // and a new connect attempt.
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                // A separate Requester is used, reporting to the anonymous listener below instead
                // of this fragment.
                Requester requester = new Requester();
                requester.requesterServer(Urls.UPDATE_TOKEN, new HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        TokenEntity tokenEntity = JsonUtil.parseJson(response.get(), TokenEntity.class);
                        if (tokenEntity == null) return;
                        // Status 1 carries a new token, which is retried at once; any other status
                        // shows the server's message.
                        if (tokenEntity.getStatus() == 1)
                            connectWithToken(tokenEntity.getToken());
                        else
                            ToastUtils.show(mContext, tokenEntity.getInfo());
                    }

                    // A failed refresh request is ignored, leaving the user on this screen with no
                    // message.
                    @Override
                    public void onFailed(int what, Response<String> response) {

                    }
                }, 0, requester.updateToken(HornUtil.getUserId(mContext), HornUtil.getUserName(mContext), HornUtil.getPortrait(mContext)));
            }

            @Override
            public void onSuccess(String userId) {
                // The cache is refreshed with the locally stored name and portrait, and then the
                // host activity is closed, ending the login flow.
                RongIM.getInstance().refreshUserInfoCache(new UserInfo(userId, HornUtil.getUserName(mContext), Uri.parse(HornUtil.getPortrait(mContext))));
                _mActivity.finish();
            }

            // Connection errors are ignored, so the screen stays as it is.
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }


    TimeCount time;

    @Override
    public void onDestroyView() {
        // Cancelled before the views are released so that later ticks do not update a view that no
        // longer exists.
        time.cancel();
        super.onDestroyView();
    }

    /**
     * Drives the resend label: disabled with a dark colour while running, and re-enabled with the
     * accent colour when finished.
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            reSendTv.setText("重新发送");
            reSendTv.setEnabled(true);
            reSendTv.setTextColor(getActivity().getResources().getColor(R.color.colorAccent));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            reSendTv.setEnabled(false);
            reSendTv.setTextColor(getActivity().getResources().getColor(R.color.colorAccentDark));
            // Shows whole seconds left, rounded down; for example, 59500 ms remaining shows
            // "重新发送59s".
            reSendTv.setText("重新发送" + millisUntilFinished / 1000 + "s");
        }
    }
}
