/*
 * Runs a Weibo SSO login test. A button click registers the AuthInfo built from SinaLoginConstants
 * with WbSdk and starts SsoHandler authorization. The result comes back through onActivityResult
 * into SelfWbAuthListener. On success the token is saved, shown in the TextView and passed to
 * GetUid, which sends a GET through Requester with this activity as HttpListener. onSucceed and
 * onFailed then receive that reply tagged with GETUID. mSsoHandler is shared state: it must exist
 * before onActivityResult can forward the SSO result.
 */
package gjhl.com.horn;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.yanzhenjie.nohttp.rest.Response;

import gjhl.com.horn.base.BaseActivity;
import gjhl.com.horn.net.HttpListener;
import gjhl.com.horn.net.Requester;

import miaoyongjun.autil.utils.ToastUtils;

public class TestActivity extends BaseActivity implements HttpListener<String>{

    @BindView(R.id.btn)
    Button btn;


    @BindView(R.id.showAccessToken)
    TextView show;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(provideContentViewId());
    ButterKnife.bind(this);

    // This field is created here, but GetUid builds its own Requester on each call instead of
    // using it.
    requester = new Requester();
  }

  @Override
  protected int provideContentViewId() {
    return R.layout.activity_test;
  }

    @OnClick(R.id.btn)
    public void onClick(View view) {
        int id = view.getId();

        switch (id){
          case R.id.btn:
            // The SDK is installed on every click, always before the SsoHandler below is created.
            WbSdk.install(this,new AuthInfo(this, SinaLoginConstants.APP_KEY, SinaLoginConstants.REDIRECT_URL, SinaLoginConstants.SCOPE));
            mSsoHandler = new SsoHandler(this);
            // The result arrives later through onActivityResult, so the handler is kept in a field
            // rather than a local.
            mSsoHandler.authorize(new SelfWbAuthListener());
            break;
          default:
            break;
        }

    }
    private SsoHandler mSsoHandler;
    /**
     * 微博授权认证回调。
     */
    private class SelfWbAuthListener implements WbAuthListener {
        @Override
        public void onSuccess(final Oauth2AccessToken oauth2AccessToken) {
            ToastUtils.show(TestActivity.this,"授权成功");
            // The token handling updates views, so it is posted to the UI thread.
            TestActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAccessToken = oauth2AccessToken;
                    ToastUtils.show(TestActivity.this,mAccessToken.getToken());
                    // Only a valid session is written to storage; the token is still shown and
                    // sent to GetUid either way.
                    if (mAccessToken.isSessionValid()) {
                        // 保存 Token 到 SharedPreferences
                        AccessTokenKeeper.writeAccessToken(TestActivity.this, mAccessToken);
                    }
                    show.setText(mAccessToken.getToken());
                    GetUid(mAccessToken.getToken());
                }
            });

        }

        @Override
        public void cancel() {
            ToastUtils.show(TestActivity.this,"取消授权");
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            ToastUtils.show(TestActivity.this,"授权失败");
        }
    }
    private Oauth2AccessToken mAccessToken;

    Requester requester;
    /**
     * onSucceed compares the response's what code against this value to recognise the UID reply.
     */
    int GETUID = 201;//获取UID时的码
    void GetUid(String token){
        Log.e("TAG","request");
        ToastUtils.show(TestActivity.this,"request");
        Requester getRequester = new Requester();
        // Passing this activity as listener and GETUID as the what code routes the reply to
        // onSucceed or onFailed with 201.
        getRequester.methodGetRequester("http://open.weibo.com/wiki/2/account/get_uid", this, GETUID, getRequester.getUid(token), null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SSO 授权回调
        if (mSsoHandler != null) {
            // Without this forward, the SSO flow never reaches SelfWbAuthListener after
            // authorization returns.
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        Log.e("TAG",response.toString());
        ToastUtils.show(this,response.toString());
        // The UID reply is toasted a second time; replies with other codes get only the first
        // toast.
        if (what==GETUID){
            ToastUtils.show(this,response.toString());
        }
    }
    @Override
    public void onFailed(int what, Response<String> response) {
        Log.e("TAG",response.toString());
        ToastUtils.show(this,response.toString());

        ToastUtils.show(this,"fail");
    }
}
