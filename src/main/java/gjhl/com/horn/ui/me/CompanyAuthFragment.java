/*
 * Shows the current user's company verification and offers a button to apply. Each onResume asks
 * the server, under CLICK_APPLY, whether the user has a record. A reply with data disables the
 * button and chains a COMPANY_AUTH_DATA request, whose reply fills the five text views; a reply
 * without data re-enables the button. Tapping the button opens CompanyAuthApplyActivity, and
 * coming back resumes the fragment, so the check runs again.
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
import gjhl.com.horn.bean.me.CompanyAuthEntity;
import gjhl.com.horn.net.HttpListener;
import gjhl.com.horn.net.Requester;
import gjhl.com.horn.util.HornUtil;
import gjhl.com.horn.util.JsonUtil;
import gjhl.com.horn.util.Urls;

/**
 * 企业认证
 */
public class CompanyAuthFragment extends BaseFragment implements HttpListener<String> {

    @BindView(R.id.companyNameTv)
    TextView companyNameTv;
    @BindView(R.id.addressTv)
    TextView addressTv;
    @BindView(R.id.nameTv)
    TextView nameTv;
    @BindView(R.id.idTv)
    TextView idTv;
    @BindView(R.id.yingyeTv)
    TextView yingyeTv;
    @BindView(R.id.applyButton)
    Button applyButton;

    /**
     * Request codes compared in onSucceed. They only need to differ within this listener;
     * CompanyAuthApplyActivity reuses 101 and 102, but it passes itself as the listener for its
     * own requests.
     */
    private final int COMPANY_AUTH_DATA = 101;
    private final int CLICK_APPLY = 102;

    @Override
    public void onSucceed(int what, Response<String> response) {
        if (what == COMPANY_AUTH_DATA) {
            BaseSingleEntity<CompanyAuthEntity> baseSingleEntity = JsonUtil.parseJsonToBaseSingleList
                    (response
                            .get(), CompanyAuthEntity.class);
            // Only a positive status fills the views and marks the button as verified; otherwise
            // the views keep their previous text.
            if (baseSingleEntity.getStatus() > 0) {
                companyNameTv.setText(baseSingleEntity.getData().getCompany());
                addressTv.setText(baseSingleEntity.getData().getAddress());
                nameTv.setText(baseSingleEntity.getData().getCompany_truename());
                idTv.setText(baseSingleEntity.getData().getCompany_card());
                yingyeTv.setText(baseSingleEntity.getData().getLicence());
                applyButton.setEnabled(false);
                applyButton.setText("已认证");
            }
        } else if (what == CLICK_APPLY) {
            BaseEntity baseEntity = JsonUtil.parseJson(response.get(), BaseEntity.class);
            // Here the presence of data, not the status, decides the button state.
            if (baseEntity.getData() != null) {
                applyButton.setEnabled(false);
                applyButton.setText("已认证");
                //已认证
                Requester requester = new Requester();
                // The detail request is sent only after the check has found data.
                requester.requesterServer(Urls.COMPANY_AUTH_DATA, this, COMPANY_AUTH_DATA,
                        requester
                                .addUserId(HornUtil.getUserId(mContext)));

            } else {
                applyButton.setEnabled(true);
                applyButton.setText("申请认证");
            }

        }
    }

    /**
     * Failures are ignored, so the button keeps whatever state the last successful reply gave it.
     */
    @Override
    public void onFailed(int what, Response<String> response) {

    }

    @Override
    public int provideContentViewId() {
        return R.layout.activity_company_auth;
    }

    @Override
    public void loadView(View rootView) {
        ButterKnife.bind(this, rootView);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Running the check in onResume rather than loadData refreshes the button after the user
        // returns from CompanyAuthApplyActivity.
        Requester requester = new Requester();
        requester.requesterServer(Urls.CLICK_APPLY, this, CLICK_APPLY, requester
                .clickApply(HornUtil.getUserId(mContext), 2));
    }

    @OnClick(R.id.applyButton)
    public void onViewClicked() {
        Intent intent = new Intent(mContext, CompanyAuthApplyActivity.class);
        startActivity(intent);
    }
}
