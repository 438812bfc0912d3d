package gjhl.com.horn.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yanzhenjie.nohttp.rest.Response;

import gjhl.com.horn.R;
import gjhl.com.horn.base.ToolbarActivity;
import gjhl.com.horn.bean.BaseSingleEntity;
import gjhl.com.horn.bean.UserInfoEntity;
import gjhl.com.horn.net.HttpListener;
import gjhl.com.horn.net.Requester;
import gjhl.com.horn.ui.common.AddTextActivity;
import gjhl.com.horn.util.HornUtil;
import gjhl.com.horn.util.JsonUtil;
import gjhl.com.horn.util.Urls;

import miaoyongjun.autil.utils.ToastUtils;

/**
 * The logged-in user's own info: face, nickname, sign and bound phone. Nickname and sign are
 * edited through AddTextActivity and saved with User/saveInfo; the phone and the password have
 * screens of their own.
 */
public class PersonalActivity extends ToolbarActivity implements HttpListener<String> {

    @BindView(R.id.profileImageView)
    SimpleDraweeView profileImageView;
    @BindView(R.id.nicknameTv)
    TextView nicknameTv;
    @BindView(R.id.signTv)
    TextView signTv;
    @BindView(R.id.phoneTv)
    TextView phoneTv;

    /**
     * Request codes of AddTextActivity, and the whats of the save and reload requests.
     */
    private final int NICKNAME_CODE = 101, SIGN_CODE = 102, SAVE_INFO = 103, PERSONAL_INFO_DATA = 104;

    @Override
    public boolean isCustomToolBar() {
        return true;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_personal;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        toolbar_title.setText("个人信息");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from a password change the user is logged out, and there is nothing left to show.
        if (HornUtil.getUserInfo(mContext) == null) {
            finish();
            return;
        }
        loadPersonalData();
        // The phone may have changed on its own screen: the user is reloaded as the profile tab does.
        Requester requester = new Requester();
        requester.requesterServer(Urls.PERSONAL_INFO_DATA, this, PERSONAL_INFO_DATA, requester.addUserId(HornUtil.getUserId(mContext)));
    }

    void loadPersonalData() {
        profileImageView.setImageURI(HornUtil.getPortrait(mContext));
        nicknameTv.setText(HornUtil.getUserName(mContext));
        signTv.setText(HornUtil.getUserSign(mContext));
        phoneTv.setText(HornUtil.getPhone(mContext));
    }

    @OnClick({R.id.nicknameLayout, R.id.signLayout, R.id.phoneLayout, R.id.passwordTv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nicknameLayout:
                startActivityForResult(AddTextActivity.newIntent(mContext, "昵称", HornUtil.getUserName(mContext)), NICKNAME_CODE);
                break;
            case R.id.signLayout:
                startActivityForResult(AddTextActivity.newIntent(mContext, "个性签名", HornUtil.getUserSign(mContext)), SIGN_CODE);
                break;
            case R.id.phoneLayout:
                startActivity(new Intent(mContext, ChangeBindPhoneActivity.class));
                break;
            case R.id.passwordTv:
                startActivity(new Intent(mContext, ChangePasswordActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // AddTextActivity hands its text back with RESULT_OK; a back press brings no data.
        if (data == null) {
            return;
        }
        String result = data.getStringExtra(AddTextActivity.RESULT);
        // type 1 saves the nickname, type 2 the sign; the other value is sent as stored.
        Requester requester = new Requester();
        if (requestCode == NICKNAME_CODE) {
            requester.requesterServer(Urls.PERSONAL_DATA, this, SAVE_INFO, requester.modifyUserInfo(HornUtil.getUserId(mContext), result, HornUtil.getUserSign(mContext), 1));
        } else if (requestCode == SIGN_CODE) {
            requester.requesterServer(Urls.PERSONAL_DATA, this, SAVE_INFO, requester.modifyUserInfo(HornUtil.getUserId(mContext), HornUtil.getUserName(mContext), result, 2));
        }
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        BaseSingleEntity<UserInfoEntity> result = JsonUtil.parseJsonToBaseSingleList(response.get(), UserInfoEntity.class);
        if (what == SAVE_INFO) {
            ToastUtils.show(mContext, result.getInfo());
        }
        if (result.getStatus() > 0) {
            HornUtil.setUserInfo(mContext, result.getData());
            loadPersonalData();
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
    }
}
