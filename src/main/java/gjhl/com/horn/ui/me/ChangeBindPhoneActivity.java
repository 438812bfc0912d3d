/*
 * Changes the phone number bound to the user's account in two steps. A tap on reSendTv requests a
 * verification code for the original number and starts a 60-second TimeCount. The save button then
 * submits the original number, the code, the user id and the new number. Both replies return to
 * onSucceed, told apart by the YZM and CHANGE_BIND request codes, and the screen closes only after
 * a positive-status change reply.
 */
package gjhl.com.horn.ui.me;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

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

public class ChangeBindPhoneActivity  extends ToolbarActivity implements HttpListener<String> {
    @BindView(R.id.phoneWrapper)
    TextInputLayout phoneWrapper;
    @BindView(R.id.reSendTv)
    TextView reSendTv;
    @BindView(R.id.yzmWrapper)
    TextInputLayout yzmWrapper;
    @BindView(R.id.newPhoneWrapper)
    TextInputLayout newPhoneWrapper;
    @BindView(R.id.saveButton)
    Button saveButton;

    Requester requester;
    TimeCount time;
    private final int YZM= 101;
    private final int CHANGE_BIND = 102;


    @Override
    public boolean isCustomToolBar() {
        return true;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_change_bind;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        toolbar_title.setText("修改绑定手机");
        requester = new Requester();
        // 60000 ms in total with a tick every 1000 ms, so reSendTv stays disabled for about a
        // minute after each send.
        time = new TimeCount(60000,1000);
    }

    @OnClick({R.id.reSendTv, R.id.saveButton})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.reSendTv:
                // Only the empty string is rejected; text made of spaces passes through to the
                // request.
                if (phoneWrapper.getEditText().getText().toString().equals("")){
                    ToastUtils.show(mContext,"请输入原手机号");
                    break;
                }
                // The countdown starts before the request and does not depend on its reply, so a
                // failed send still locks the control for the full minute.
                time.start();
                requester.requesterServer(Urls.YZM,this, YZM,requester.yzm( phoneWrapper.getEditText().getText().toString()));

                break;
            case R.id.saveButton:
                if (phoneWrapper.getEditText().getText().toString().equals("") || yzmWrapper.getEditText().getText().toString().equals("")
                        || newPhoneWrapper.getEditText().getText().toString().equals("")){
                    ToastUtils.show(mContext,"请填写所需信息");
                    break;
                }
                requester.requesterServer(Urls.CHANGE_BIND,this, CHANGE_BIND,requester.changeBindPhone(phoneWrapper.getEditText().getText().toString(),yzmWrapper.getEditText().getText().toString(), HornUtil.getUserId(mContext), newPhoneWrapper.getEditText().getText().toString()));

                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops further onTick and onFinish calls from touching reSendTv
        // after the activity is gone.
        time.cancel();
        super.onDestroy();
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        if (what == YZM) {
            BaseEntity baseEntity = JsonUtil.parseJson(response.get(), BaseEntity.class);
            // Replies with no info text are ignored without any message.
            if (baseEntity.getInfo() != null) {
                ToastUtils.show(mContext, baseEntity.getInfo());
            }
        }else if (what == CHANGE_BIND){
            BaseEntity baseEntity = JsonUtil.parseJson(response.get(), BaseEntity.class);
            if (baseEntity.getInfo() != null) {
                ToastUtils.show(mContext, baseEntity.getInfo());
                // finish runs only when the reply carries info text as well as a positive status.
                if (baseEntity.getStatus()>0){
                    finish();
                }
            }
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {

    }

    private class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Re-enables the resend control in the accent colour once the countdown ends.
            reSendTv.setText("重新发送");
            reSendTv.setEnabled(true);
            reSendTv.setTextColor(getResources().getColor(R.color.colorAccent));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            reSendTv.setEnabled(false);
            reSendTv.setTextColor(getResources().getColor(R.color.colorAccentDark));
            // Shows whole seconds by integer division, e.g. 42500 ms left shows "重新发送42s".
            reSendTv.setText("重新发送" + millisUntilFinished / 1000 + "s");
        }
    }
}
