/*
 * Lets the user turn three kinds of push message on or off. onCreate asks the server for the
 * current settings and sets the three switches from the reply. Each switch tap sends that one
 * switch's new state straight to the server and toasts whatever info text comes back. The
 * Requester made in onCreate is shared by the detail request and every later change request;
 * replies are told apart by request code.
 */
package gjhl.com.horn.ui.me;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yanzhenjie.nohttp.rest.Response;

import gjhl.com.horn.R;
import gjhl.com.horn.base.ToolbarActivity;
import gjhl.com.horn.bean.BaseEntity;
import gjhl.com.horn.bean.BaseSingleEntity;
import gjhl.com.horn.bean.me.PushEntity;
import gjhl.com.horn.net.HttpListener;
import gjhl.com.horn.net.Requester;
import gjhl.com.horn.util.HornUtil;
import gjhl.com.horn.util.JsonUtil;
import gjhl.com.horn.util.Urls;

import miaoyongjun.autil.utils.ToastUtils;

public class PushSettingActivity extends ToolbarActivity implements HttpListener<String> {

    @BindView(R.id.systemMessageSwitch)
    SwitchCompat systemMessageSwitch;
    @BindView(R.id.friendMessageSwitch)
    SwitchCompat friendMessageSwitch;
    @BindView(R.id.otherSwitch)
    SwitchCompat otherSwitch;
    Requester requester;
    /**
     * Request codes echoed back as what in onSucceed to separate the settings reply from change
     * replies.
     */
    private final int PUSH_DETAIL = 101, PUSH_CHANGE = 102;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_push_setting;
    }

    @Override
    public boolean isCustomToolBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        toolbar_title.setText("消息推送设置");

        requester = new Requester();
        requester.requesterServer(Urls.PUSH_DETAIL, this, PUSH_DETAIL, requester.addUserId(HornUtil.getUserId(mContext)));
    }

    /**
     * SwitchCompat toggles itself before the click listener runs, so pushChange reads the state
     * the user just chose.
     */
    @OnClick({R.id.systemMessageSwitch, R.id.friendMessageSwitch, R.id.otherSwitch})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.systemMessageSwitch:
                pushChange(1, systemMessageSwitch);
                break;
            case R.id.friendMessageSwitch:
                pushChange(2, friendMessageSwitch);
                break;
            case R.id.otherSwitch:
                pushChange(3, otherSwitch);
                break;
        }
    }

    /**
     * type is 1, 2 or 3 for system, friend or other messages; the value sent is 1 when checked and
     * 2 when not, so turning the friend switch off sends type 2, value 2.
     */
    void pushChange(int type, SwitchCompat switchCompat) {
        //设置状态
        requester.requesterServer(Urls.PUSH_CHANGE, this, PUSH_CHANGE, requester.pushChange(HornUtil.getUserId(mContext), type, switchCompat.isChecked() ? 1 : 2));
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        if (what == PUSH_DETAIL) {
            BaseSingleEntity<PushEntity> baseSingleEntity = JsonUtil.parseJsonToBaseSingleList(response.get(), PushEntity.class);
            if (baseSingleEntity.getStatus() > 0) {
                // Only the string "1" turns a switch on; any other value leaves it off.
                systemMessageSwitch.setChecked(baseSingleEntity.getData().getSystem_message().equals("1"));
                friendMessageSwitch.setChecked(baseSingleEntity.getData().getFriend_message().equals("1"));
                otherSwitch.setChecked(baseSingleEntity.getData().getOther_message().equals("1"));
            }
        } else if (what == PUSH_CHANGE) {
            BaseEntity baseEntity = JsonUtil.parseJson(response.get(), BaseEntity.class);
            // The change reply's status is not checked: the server's info text is toasted and the
            // switch keeps the user's position either way.
            ToastUtils.show(mContext, baseEntity.getInfo());
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {

    }
}
