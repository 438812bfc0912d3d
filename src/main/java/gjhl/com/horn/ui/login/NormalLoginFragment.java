/*
 * Drives the login screen: phone-and-password login, plus third-party login through QQ and WeChat
 * (via UMShareAPI) or Weibo (via the Weibo SDK and two Weibo REST calls). Every server request
 * reports back to this fragment's onSucceed, which branches on the request code the request was
 * sent with. LOGIN and THIRD_LOGIN replies register a JPush alias and connect to RongIM, while
 * GETUID and GETINFO chain the Weibo flow until it reaches requestThirdLogin. currentLogin is
 * shared state: the click handler sets it and requestThirdLogin reads it later. Navigation to the
 * forgot-password and bind-phone screens goes through optional callbacks set by the host.
 */
package gjhl.com.horn.ui.login;

import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yanzhenjie.nohttp.rest.Response;

import gjhl.com.horn.R;
import gjhl.com.horn.base.BaseFragment;
import gjhl.com.horn.bean.TokenEntity;
import gjhl.com.horn.bean.login.LoginEntity;
import gjhl.com.horn.net.HttpListener;
import gjhl.com.horn.net.Requester;
import gjhl.com.horn.util.HornUtil;
import gjhl.com.horn.util.JsonUtil;
import gjhl.com.horn.util.Urls;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import miaoyongjun.autil.utils.LogUtils;
import miaoyongjun.autil.utils.ToastUtils;
import miaoyongjun.autil.utils.VerificationUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NormalLoginFragment extends BaseFragment implements HttpListener<String> {

    /**
     * Request codes passed to requesterServer and echoed back as "what" in onSucceed; they must
     * stay distinct from GETUID and GETINFO because all four share one dispatcher.
     */
    private int LOGIN = 101;
    private int THIRD_LOGIN = 102;
    /**
     * Which third-party platform started the current flow: 0 for QQ, 1 for WeChat, 2 for Weibo;
     * requestThirdLogin uses it to pick the uid slot and sends currentLogin+1 as the type.
     */
    int currentLogin = 0;

    @BindView(R.id.usernameEd)
    EditText usernameEd;
    @BindView(R.id.passwordEd)
    EditText passwordEd;
    @BindView(R.id.seePassword)
    ImageView seePassword;
    @BindView(R.id.forgotPassword)
    TextView forgotPassword;
    @BindView(R.id.loginButton)
    Button loginButton;
    @BindView(R.id.qqLogin)
    FrameLayout qqLogin;
    @BindView(R.id.weixinLogin)
    FrameLayout weixinLogin;
    @BindView(R.id.weiboLogin)
    FrameLayout weiboLogin;

    /**
     * isSee records whether the password is currently shown; phoneVerify and passwordVerify record
     * whether each field is non-empty, and together they gate the login button.
     */
    boolean isSee;
    boolean phoneVerify;
    boolean passwordVerify;
    /**
     * Optional host callbacks; while null, the matching click or post-login step does nothing.
     */
    GoToForgotPasswordFragment goToForgotPasswordFragment;
    GoToBindPhoneFragment goToBindPhoneFragment;



    @Override
    public int provideContentViewId() {
        return R.layout.fragment_login_normal;
    }

    @Override
    public void loadView(View view) {
        ButterKnife.bind(this,view);
    }

    @Override
    public void loadData() {
        // Runs before any text is typed, so the button starts disabled because both flags are
        // still false.
        setLoginButtonEnable();
        usernameEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only emptiness is tracked here; the phone-number format is checked when the
                // button is clicked.
                phoneVerify = !TextUtils.isEmpty(s);
                setLoginButtonEnable();
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        passwordEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                passwordVerify = !TextUtils.isEmpty(s);
                setLoginButtonEnable();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The button is enabled only while both fields are non-empty.
     */
    void setLoginButtonEnable(){
        if (passwordVerify&&phoneVerify){
            loginButton.setEnabled(true);
        }else {
            loginButton.setEnabled(false);
        }
    }

    @OnClick({R.id.seePassword,R.id.forgotPassword,R.id.loginButton,R.id.qqLogin,R.id.weixinLogin,R.id.weiboLogin})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.seePassword:
                // Toggle: if the password is shown, it is masked again with
                // PasswordTransformationMethod; otherwise HideReturnsTransformationMethod displays
                // the plain text and the icon switches.
                if (isSee){
                    seePassword.setImageResource(R.drawable.tubaio_yanjin);
                    passwordEd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isSee = false;
                }else {
                    isSee = true;
                    seePassword.setImageResource(R.drawable.tubiao_yanjin2);
                    passwordEd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            case R.id.forgotPassword:
                if (goToForgotPasswordFragment!=null){
                    goToForgotPasswordFragment.go();
                }
                break;
            case R.id.loginButton:
                // Re-reads the fields themselves rather than the flags, then requires a
                // phone-number format before any request is sent.
                if (TextUtils.isEmpty(usernameEd.getText().toString())||TextUtils.isEmpty(passwordEd.getText().toString())){
                    return;
                }
                if (!VerificationUtils.matcherPhoneNum(usernameEd.getText().toString())){
                    ToastUtils.show(mContext,"手机格式不正确");
                    return;
                }
                showLoadDialog();
                Requester requester = new Requester();
                // Sends phone, password, HornUtil.getCategory and the JPush token; the reply
                // arrives in onSucceed with what == LOGIN, which also closes the dialog shown
                // above.
                requester.requesterServer(Urls.LOGIN,this, LOGIN,requester.login(usernameEd.getText().toString(),passwordEd.getText().toString(), HornUtil.getCategory(mContext),HornUtil.getJPushToken(mContext)));
                break;
            case R.id.qqLogin:
                // currentLogin must be set before getPlatformInfo, because
                // umAuthListener.onComplete calls requestThirdLogin, which reads it.
                currentLogin = 0;
                UMShareAPI.get(mContext).getPlatformInfo(getActivity(), SHARE_MEDIA.QQ,umAuthListener);
                break;
            case R.id.weixinLogin:
                currentLogin = 1;
                UMShareAPI.get(mContext).getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN,umAuthListener);
                break;
            case R.id.weiboLogin:
                currentLogin = 2;
                // Weibo path: registers the app info with WbSdk, then starts SsoHandler
                // authorization. The result travels through onActivityResult, then
                // authorizeCallBack, then SelfWbAuthListener.
                WbSdk.install(getActivity(),new AuthInfo(getActivity(), "YOUR_WEIBO_APP_KEY", "https://sns.whalecloud.com/sina2/callback", "email,direct_messages_read,direct_messages_write,"
                        + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                        + "follow_app_official_microblog,invitation_write"));
                // Kept in a field so onActivityResult can forward the activity result to this
                // handler.
                mSsoHandler = new SsoHandler(getActivity());
                mSsoHandler.authorize(new SelfWbAuthListener());
                break;
        }
    }

    /**
     * First Weibo call: exchanges the access token for the numeric uid; the reply is handled under
     * GETUID.
     */
    void GetUid(String token){
        Requester getRequester = new Requester();
        getRequester.methodGetRequester("https://api.weibo.com/2/account/get_uid.json", this,GETUID,getRequester.getUid(token),null);
    }

    /**
     * Second Weibo call: fetches the profile for uid; the GETINFO branch reshapes the reply into
     * the same map keys the UMeng callback provides.
     */
    void GetInfo(String token,long uid){
        Requester getInfoRequester = new Requester();
        getInfoRequester.methodGetRequester("https://api.weibo.com/2/users/show.json", this,GETINFO,getInfoRequester.getInfo(token,uid),null);
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        // Runs for every reply code, including the Weibo GETUID and GETINFO replies.
        closeDialog();
        if (what == LOGIN){
            LoginEntity loginEntity = JsonUtil.parseJson(response.get(),LoginEntity.class);
            // A status above zero means success; otherwise the server's info text is shown as a
            // toast.
            if (loginEntity.getStatus()>0){
                JPushInterface.setAlias(mContext, loginEntity.getUserInfoEntity().getUid(), new TagAliasCallback() {
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {
                        LogUtils.d("setAliasResult:"+(i==0?"success":"fail"));
                    }
                });
                // A null face is replaced with an empty string so Uri.parse never receives null.
                RongIM.getInstance().setCurrentUserInfo(new UserInfo(loginEntity.getUserInfoEntity().getUid(), loginEntity.getUserInfoEntity().getNickname(), Uri.parse(loginEntity.getUserInfoEntity().getFace()==null?"":loginEntity.getUserInfoEntity().getFace())));
                RongIM.getInstance().setMessageAttachedUserInfo(true);
                // Stores the user locally before connecting; connectWithToken's onSuccess and
                // onTokenIncorrect read the name, portrait and id back from HornUtil, so this
                // order matters.
                HornUtil.setUserInfo(mContext,loginEntity.getUserInfoEntity());
                HornUtil.setUserInfoSingleProvider(loginEntity.getUserInfoEntity());
                // needFinish is true, so a successful password login closes the activity once
                // RongIM connects.
                connectWithToken(loginEntity.getUserInfoEntity().getToken(),true);
            }else {
                ToastUtils.show(mContext,loginEntity.getInfo());
            }

        }else  if (what == THIRD_LOGIN){
            closeDialog();
            LoginEntity loginEntity = JsonUtil.parseJson(response.get(),LoginEntity.class);
            if (loginEntity.getStatus()>0){
                JPushInterface.setAlias(mContext, loginEntity.getUserInfoEntity().getUid(), new TagAliasCallback() {
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {
                        LogUtils.d("setAliasResult:"+(i==0?"success":"fail"));
                    }
                });
                // The activity is finished only when the account already has a mobile number.
                // Without one, user info is not stored and the host is sent to the bind-phone
                // screen with the uid.
                connectWithToken(loginEntity.getUserInfoEntity().getToken(),!TextUtils.isEmpty(loginEntity.getUserInfoEntity().getMobile()));
                if (TextUtils.isEmpty(loginEntity.getUserInfoEntity().getMobile())){
                    if (goToBindPhoneFragment!=null){
                        goToBindPhoneFragment.go(loginEntity.getUserInfoEntity().getUid());
                    }
                }else {
                    HornUtil.setUserInfo(mContext,loginEntity.getUserInfoEntity());
                    HornUtil.setUserInfoSingleProvider(loginEntity.getUserInfoEntity());
                }
            }else {
                ToastUtils.show(mContext,loginEntity.getInfo());
            }

        }else if (what == GETUID){
            try {
                JSONObject jsonObject = new JSONObject(response.get());
                // getLong throws JSONException if "uid" is absent, which lands in the catch and
                // shows a failure toast; a uid of 0 or less silently ends the flow.
                long uid = jsonObject.getLong("uid");
                if (uid>0){
                    GetInfo(mAccessToken.getToken(),uid);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtils.show(mContext,"授权失败");
            }
        }else if (what == GETINFO){
            // The keys match those requestThirdLogin reads from the UMeng map (name, gender,
            // iconurl, uid); the numeric id becomes a string, e.g. 123 becomes "123".
            Map<String,String> data = new HashMap<>();
            try {
                JSONObject jsonObject = new JSONObject(response.get());
                String name = jsonObject.getString("name");
                String gender = jsonObject.getString("gender");
                String iconurl = jsonObject.getString("profile_image_url");
                String uid = String.valueOf(jsonObject.getLong("id"));
                data.put("name",name);
                data.put("gender",gender);
                data.put("iconurl",iconurl);
                data.put("uid",uid);
                requestThirdLogin(data);
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtils.show(mContext,"授权失败");
            }

        }
    }

    /**
     * Connects RongIM with the server token. On onTokenIncorrect it asks UPDATE_TOKEN for a fresh
     * token using the stored user id, name and portrait, then retries recursively with the same
     * needFinish. A status other than 1 shows the info text and stops the retry. onSuccess
     * refreshes RongIM's user cache and, when needFinish is set, shows a toast and closes the
     * activity.
     */
    private void connectWithToken(String token, final boolean needFinish){
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                Requester requester = new Requester();
                requester.requesterServer(Urls.UPDATE_TOKEN, new HttpListener<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        TokenEntity tokenEntity = JsonUtil.parseJson(response.get(),TokenEntity.class);
                        if (tokenEntity == null) return;
                        if (tokenEntity.getStatus() == 1){
                            connectWithToken(tokenEntity.getToken(),needFinish);
                        }else {
                            ToastUtils.show(mContext,tokenEntity.getInfo());
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<String> response) {

                    }
                },0,requester.updateToken(HornUtil.getUserId(mContext),HornUtil.getUserName(mContext),HornUtil.getPortrait(mContext)));
            }

            @Override
            public void onSuccess(final String userId) {
                RongIM.getInstance().refreshUserInfoCache(new UserInfo(userId, HornUtil.getUserName(mContext), Uri.parse(HornUtil.getPortrait(mContext))));
                if (needFinish){
                    ToastUtils.show(mContext,"登录成功");
                    getActivity().finish();
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /**
     * Set by SelfWbAuthListener and read again in the GETUID branch to call GetInfo, so it must
     * outlive the first Weibo request.
     */
    private Oauth2AccessToken mAccessToken;
    private SsoHandler mSsoHandler;
    /**
     * 微博认证授权回调类。
     * SSO 授权时，由 {@link #onActivityResult} 中调用 {@link SsoHandler#authorizeCallBack} 转发结果。
     */
    private class SelfWbAuthListener implements WbAuthListener {
        @Override
        public void onSuccess(final Oauth2AccessToken token) {
            // Switches to the UI thread before storing the token. The token is persisted only when
            // the session is valid, but GetUid is called either way.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAccessToken = token;
                    if (mAccessToken.isSessionValid()) {
                        AccessTokenKeeper.writeAccessToken(getActivity(), mAccessToken);
                    }
                    GetUid(mAccessToken.getToken());
                }
            });
        }

        @Override
        public void cancel() {
            ToastUtils.show(getActivity(),"取消授权");
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            ToastUtils.show(getActivity(),"授权失败");
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        closeDialog();

    }

    /**
     * The host registers navigation here; clicks made before registration are ignored.
     */
    public void setGoToForgotPasswordFragment(GoToForgotPasswordFragment goToForgotPasswordFragment) {
        this.goToForgotPasswordFragment = goToForgotPasswordFragment;
    }
    public void setGoToBindPhoneFragment(GoToBindPhoneFragment goToBindPhoneFragment) {
        this.goToBindPhoneFragment = goToBindPhoneFragment;
    }

    /**
     * Implemented by the host; go(uid) in GoToBindPhoneFragment receives the uid of a third-party
     * account that has no mobile number yet.
     */
    interface GoToForgotPasswordFragment {
        void go();
    }

    interface GoToBindPhoneFragment {
        void go(String uid);
    }

    /**
     * Shared by the QQ and WeChat logins. onStart shows the loading dialog, onComplete forwards
     * the platform's user map, and onError and onCancel only close the dialog.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            showLoadDialog("登录中,请稍后...");
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            LogUtils.e("onComplete");
            requestThirdLogin(map);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            LogUtils.e("onError:"+throwable.toString()+"   action:"+i);
            closeDialog();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            closeDialog();
            LogUtils.e("onCancel");
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Closes any loading dialog still open whenever the fragment resumes, for example after a
        // platform authorization screen returns.
        closeDialog();
    }

    /**
     * Only one of the three uid slots is filled, chosen by currentLogin. For Weibo (2), the QQ and
     * WeChat slots get "", the last slot gets the uid, and the type sent is 3.
     */
    void requestThirdLogin(Map<String, String> map){
        Requester requester = new Requester();
        requester.requesterServer(Urls.THIRD_LOGIN,this,THIRD_LOGIN,requester.thirdLogin(
                map.get("name"),
                map.get("gender"),
                map.get("iconurl"),
                currentLogin==0?map.get("uid"):"",
                currentLogin==1?map.get("uid"):"",
                HornUtil.getJPushToken(mContext),
                currentLogin+1,
                currentLogin==2?map.get("uid"):""));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarding to mSsoHandler is what lets SelfWbAuthListener fire at all; a null handler
        // means no Weibo login was started.
        super.onActivityResult(requestCode, resultCode, data);

        // SSO 授权回调
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Request codes for the two Weibo REST calls, handled by the same onSucceed as LOGIN and
     * THIRD_LOGIN.
     */
    int GETUID = 201;
    int GETINFO = 202;
}
