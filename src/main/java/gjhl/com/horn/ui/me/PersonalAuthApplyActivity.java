/*
 * Loads the user's personal verification record on create; when one of type 1 comes back, it fills
 * the form with it and disables every input and the button. Otherwise the user fills in name, sex
 * and ID number and submits. A positive status closes the screen, and either way the server's info
 * is shown as a toast. Both requests go through Requester with distinct what codes, and onFailed
 * shows one generic toast for either.
 */
package gjhl.com.horn.ui.me;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yanzhenjie.nohttp.rest.Response;

import gjhl.com.horn.R;
import gjhl.com.horn.base.ToolbarActivity;
import gjhl.com.horn.bean.BaseEntity;
import gjhl.com.horn.bean.BaseSingleEntity;
import gjhl.com.horn.bean.me.PersonalAuthEntity;
import gjhl.com.horn.net.HttpListener;
import gjhl.com.horn.net.Requester;
import gjhl.com.horn.util.HornUtil;
import gjhl.com.horn.util.JsonUtil;
import gjhl.com.horn.util.Urls;

import miaoyongjun.autil.utils.ToastUtils;

/**
 * Form for submitting personal verification. If the server reports an existing request of type 1,
 * the form switches to a read-only view of that request.
 */
public class PersonalAuthApplyActivity extends ToolbarActivity implements HttpListener<String> {

    @BindView(R.id.submitButton)
    Button submitButton;
    @BindView(R.id.nameEt)
    EditText nameEt;
    @BindView(R.id.sexRg)
    RadioGroup sexRg;
    @BindView(R.id.manRb)
    RadioButton manRb;
    @BindView(R.id.womanRb)
    RadioButton womanRb;
    @BindView(R.id.idEt)
    EditText idEt;

    /**
     * Request codes that tell onSucceed which call answered. 101 loads existing info and 102
     * submits a new request.
     */
    private final int PERSONAL_AUTH = 101;
    private final int PERSONAL_AUTH_APPLY = 102;

    @Override
    public boolean isCustomToolBar() {
        return true;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_personal_auth_apply;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        toolbar_title.setText("个人认证申请");
        Requester requester = new Requester();
        // The trailing 1 asks for the personal (type 1) record, matching the type check in
        // onSucceed.
        requester.requesterServer(Urls.PERSONAL_AUTH, this, PERSONAL_AUTH, requester.authInfo
                (HornUtil.getUserId(mContext), 1));
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        // Runs for both requests; only onClick opens the loading dialog beforehand.
        closeDialog();
        if (what == PERSONAL_AUTH) {
            BaseSingleEntity<PersonalAuthEntity> baseSingleEntity = JsonUtil.parseJsonToBaseSingleList
                    (response.get(), PersonalAuthEntity.class);
            // A type-1 request is under review: the form shows it and is locked.
            if (baseSingleEntity.getStatus() > 0 && baseSingleEntity.getData() != null &&
                    baseSingleEntity.getData().getType() == 1) {
                // Any other answer, including null data or a non-positive status, leaves the form
                // editable.
                submitButton.setText("审核中");
                submitButton.setEnabled(false);
                nameEt.setEnabled(false);
                manRb.setEnabled(false);
                womanRb.setEnabled(false);
                idEt.setEnabled(false);
                nameEt.setText(baseSingleEntity.getData().getPerson_truename());
                // Any sex other than "0", null included, checks the woman button.
                sexRg.check("0".equals(baseSingleEntity.getData().getSex()) ? R.id.manRb : R.id.womanRb);
                idEt.setText(baseSingleEntity.getData().getPerson_card());
            }
        } else if (what == PERSONAL_AUTH_APPLY) {
            // Parsed as a plain BaseEntity because only status and info are read.
            BaseEntity baseEntity = JsonUtil.parseJson(response.get(), BaseEntity.class);
            ToastUtils.show(mContext, baseEntity.getInfo());
            if (baseEntity.getStatus() > 0) {
                // On a non-positive status the screen stays open with the inputs as typed, so the
                // user can correct them and resend.
                finish();
            }
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        closeDialog();
        // The toast does not tell which request failed; a failed load leaves the form editable.
        ToastUtils.show(mContext, "网络请求失败");
    }

    @OnClick(R.id.submitButton)
    public void onClick(View view) {
        // Only fully empty fields are refused here; any other text is sent as typed.
        if (nameEt.getText().toString().equals("") || idEt.getText().toString().equals("")) {
            ToastUtils.show(mContext, "请完整填写资料");
            return;
        }
        // The dialog stays up until onSucceed or onFailed closes it.
        showLoadDialog();
        Requester requester = new Requester();
        // sex is "0" for 男 and "1" for 女, as PersonalAuthFragment reads it.
        requester.requesterServer(Urls.PERSONAL_AUTH_APPLY, this, PERSONAL_AUTH_APPLY, requester
                .addPersonalAuth(HornUtil.getUserId(mContext), nameEt.getText().toString(),
                        sexRg.getCheckedRadioButtonId() == R.id.manRb ? "0" : "1",
                        idEt.getText().toString(), 1));
    }
}
