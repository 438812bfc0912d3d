/*
 * Changes the user's password. The submit handler checks that all three fields are filled and that
 * the new and confirm entries match, then sends the user id, old password and new password in one
 * request. Every reply's info text is shown. A positive-status reply also clears the stored user
 * info and closes the screen.
 */
package gjhl.com.horn.ui.me;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yanzhenjie.nohttp.rest.Response;

import gjhl.com.horn.R;
import gjhl.com.horn.base.ToolbarActivity;
import gjhl.com.horn.bean.BaseEntity;
import gjhl.com.horn.net.HttpListener;
import gjhl.com.horn.net.Requester;
import gjhl.com.horn.util.HornUtil;
import gjhl.com.horn.util.JsonUtil;
import gjhl.com.horn.util.Urls;

import miaoyongjun.autil.utils.ToastUtils;

public class ChangePasswordActivity extends ToolbarActivity {
    @BindView(R.id.oldPasswordEt)
    EditText oldPasswordEt;
    @BindView(R.id.newPasswordEt)
    EditText newPasswordEt;
    @BindView(R.id.confirmPasswordEt)
    EditText confirmPasswordEt;
    @BindView(R.id.submitButton)
    Button submitButton;

    @Override
    public boolean isCustomToolBar() {
        return true;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        toolbar_title.setText("修改密码");
    }

    @OnClick(R.id.submitButton)
    public void onClick() {

        // Checks for the empty string only. The match check below runs only when all three fields
        // are filled.
        if (oldPasswordEt.getText().toString().equals("")||newPasswordEt.getText().toString().equals("")||confirmPasswordEt.getText().toString().equals("")){
            ToastUtils.show(mContext,"请填写信息");
            return;
        }

        // The confirm entry must match the new one exactly; the old password is not compared here.
        if (!newPasswordEt.getText().toString().equals(confirmPasswordEt.getText().toString())){
            ToastUtils.show(mContext,"两个密码不一致");
        }else {
            Requester requester = new Requester();
            // Request code 0 is used because this anonymous listener serves only this one request.
            requester.requesterServer(Urls.CHANGE_PASSWORD, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    BaseEntity baseEntity = JsonUtil.parseJson(response.get(), BaseEntity.class);
                    ToastUtils.show(mContext,baseEntity.getInfo());
                    if (baseEntity.getStatus()>0){
                        HornUtil.setUserInfo(mContext,null);
                        finish();
                    }
                }
                @Override
                public void onFailed(int what, Response<String> response) {}
            },0,requester.editPassword(HornUtil.getUserId(mContext),oldPasswordEt.getText().toString(),newPasswordEt.getText().toString()));
        }
    }
}
