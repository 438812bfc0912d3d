/*
 * Shows whether the current user's personal certification has been approved and, if so, the name,
 * sex and ID number on file. Every onResume sends a status request. If that reply carries data,
 * the button is locked and a second request fetches the details to fill the three fields. If it
 * does not, the button stays enabled and opens the application screen. Both requests report back
 * to this fragment as listener, so the detail request only ever starts after a status reply.
 */
package gjhl.com.horn.ui.me;

import android.content.Intent;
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
import gjhl.com.horn.bean.BaseSingleEntity;
import gjhl.com.horn.bean.me.PersonalAuthEntity;
import gjhl.com.horn.net.HttpListener;
import gjhl.com.horn.net.Requester;
import gjhl.com.horn.util.HornUtil;
import gjhl.com.horn.util.JsonUtil;
import gjhl.com.horn.util.Urls;

public class PersonalAuthFragment extends BaseFragment implements HttpListener<String> {
    @BindView(R.id.nameEt)
    TextView nameEt;
    @BindView(R.id.sexTv)
    TextView sexTv;
    @BindView(R.id.idEt)
    TextView idEt;
    @BindView(R.id.applyButton)
    Button applyButton;
    /**
     * Request codes passed with each request and echoed back as what in onSucceed, which is the
     * only way the two replies are told apart.
     */
    private final int PERSONAL_AUTH_DATA = 101, CLICK_APPLY = 102;

    @Override
    public int provideContentViewId() {
        return R.layout.activity_personal_auth;
    }

    @Override
    public void loadView(View v) {
        ButterKnife.bind(this, v);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        Requester requester = new Requester();
        // Sent on every resume rather than once in loadData, so coming back from the application
        // screen re-checks the status.
        requester.requesterServer(Urls.CLICK_APPLY, this, CLICK_APPLY, requester.clickApply(HornUtil.getUserId(mContext), 1));
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        if (what == PERSONAL_AUTH_DATA) {
            BaseSingleEntity<PersonalAuthEntity> baseSingleEntity = JsonUtil.parseJsonToBaseSingleList(response.get(), PersonalAuthEntity.class);
            if (baseSingleEntity.getStatus() > 0) {
                nameEt.setText(baseSingleEntity.getData().getPerson_truename());
                // A sex value of "0" shows 男; any other string shows 女.
                sexTv.setText(baseSingleEntity.getData().getSex().equals("0") ? "男" : "女");
                idEt.setText(baseSingleEntity.getData().getPerson_card());
            }
        } else if (what == CLICK_APPLY) {
            BaseEntity baseEntity = JsonUtil.parseJson(response.get(), BaseEntity.class);

            // The status reply is judged only by whether data is non-null, not by a status number;
            // a null data field leaves the user free to apply.
            if (baseEntity.getData() != null) {
                //已认证
                applyButton.setEnabled(false);
                applyButton.setText("已认证");
                Requester requester = new Requester();
                // Chained here so the details are loaded only for a user whose status came back
                // with data.
                requester.requesterServer(Urls.PERSONAL_AUTH_DATA, this, PERSONAL_AUTH_DATA, requester.addUserId(HornUtil.getUserId(mContext)));
            } else {
                //未认证
                applyButton.setEnabled(true);
                applyButton.setText("申请认证");
            }
        }

    }

    @Override
    public void onFailed(int what, Response<String> response) {

    }

    @OnClick(R.id.applyButton)
    public void onViewClicked() {
        startActivity(new Intent(mContext, PersonalAuthApplyActivity.class));
    }
}
