/*
 * Shows the user's profile header and a set of entries that lead to their own lists, settings and
 * login. Each onResume asks the server for personal info keyed by the stored user id. onSucceed
 * saves a result with a positive status through HornUtil and then calls loadPersonalData, which
 * redraws the header from HornUtil's cached user info rather than from the response itself. With
 * no cached info, the header switches to a login prompt. Most entries open their screen only while
 * HornUtil.isLogin holds, and a failed request leaves the header as it was.
 */
package gjhl.com.horn.ui.me;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yanzhenjie.nohttp.rest.Response;

import gjhl.com.horn.R;
import gjhl.com.horn.base.BaseFragmentWithTitle;
import gjhl.com.horn.bean.BaseSingleEntity;
import gjhl.com.horn.bean.UserInfoEntity;
import gjhl.com.horn.net.HttpListener;
import gjhl.com.horn.net.Requester;
import gjhl.com.horn.ui.login.LoginActivity;
import gjhl.com.horn.util.FrescoUtil;
import gjhl.com.horn.util.HornUtil;
import gjhl.com.horn.util.JsonUtil;
import gjhl.com.horn.util.Urls;

public class MeFragment extends BaseFragmentWithTitle implements HttpListener<String> {

    /**
     * Request code sent as `what` with the personal-info request; onSucceed compares against it
     * before parsing, so replies with any other code are ignored.
     */
    private final int PERSONAL_INFO_DATA = 106;

    @BindView(R.id.profileImageView)
    SimpleDraweeView profileImageView;
    @BindView(R.id.topLayout)
    LinearLayout topLayout;
    @BindView(R.id.userNameTv)
    TextView userNameTv;
    @BindView(R.id.fansTv)
    TextView fansTv;
    @BindView(R.id.authTv)
    TextView authTv;
    @BindView(R.id.moneyTv)
    TextView moneyTv;
    @BindView(R.id.followTv)
    TextView followTv;
    @BindView(R.id.publishTv)
    TextView publishTv;
    @BindView(R.id.recruitTv)
    TextView recruitTv;
    @BindView(R.id.cvTv)
    TextView cvTv;
    @BindView(R.id.collectTv)
    TextView collectTv;
    @BindView(R.id.historyTv)
    TextView historyTv;
    @BindView(R.id.questionTv)
    TextView questionTv;
    @BindView(R.id.loginNow)
    TextView loginNow;
    @BindView(R.id.loginLayout)
    RelativeLayout loginLayout;
    @BindView(R.id.postcard)
    TextView postCardTv;

    @Override
    public int provideContentViewId() {
        return R.layout.fragment_me;
    }

    @Override
    public void loadView(View rootView) {
        // Fills the annotated view fields from the inflated root; loadPersonalData and onClick
        // both rely on these fields being set.
        ButterKnife.bind(this, rootView);
    }

    /**
     * Left empty because the fetch lives in onResume, which runs every time the fragment comes
     * back into view (for example after returning from login), whereas a one-time load here would
     * not.
     */
    @Override
    public void loadData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new Requester is made for each resume, and the fragment itself receives the reply
        // through onSucceed or onFailed.
        Requester requester = new Requester();
        requester.requesterServer(Urls.PERSONAL_INFO_DATA, this, PERSONAL_INFO_DATA, requester.addUserId(HornUtil.getUserId(mContext)));
    }

    void loadPersonalData() {
        // Null cached info is treated as signed out: the profile block and the recruit entry are
        // hidden and the login prompt is shown over the sign-in background.
        if (HornUtil.getUserInfo(mContext) == null) {
            loginLayout.setVisibility(View.GONE);
            loginNow.setVisibility(View.VISIBLE);
            topLayout.setBackgroundResource(R.drawable.wode_denglubeijing);
            recruitTv.setVisibility(View.GONE);
        } else {
            recruitTv.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.VISIBLE);
            loginNow.setVisibility(View.GONE);
            topLayout.setBackgroundResource(R.drawable.wode_beijing);
            // Name and portrait come from HornUtil's stored values, which onSucceed refreshes just
            // before this method runs.
            userNameTv.setText(HornUtil.getUserName(mContext));
            FrescoUtil.loadImage(HornUtil.getPortrait(mContext), profileImageView);
            // A null fan count displays as zero, so null shows "0个粉丝" and "12" shows "12个粉丝".
            fansTv.setText(HornUtil.getUserInfo(mContext).getFans() == null ? "0个粉丝" : HornUtil.getUserInfo(mContext).getFans() + "个粉丝");
            // A level of exactly "1" shows the unverified label; every other level string shows
            // the verified label.
            authTv.setText(HornUtil.getUserInfo(mContext).getLevel().equals("1") ? "未认证" : "已认证");
            moneyTv.setText(HornUtil.getUserInfo(mContext).getMoney() + "同行币");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds this fragment's menu entries to the host's menu before the base implementation
        // runs.
        inflater.inflate(R.menu.menu_me, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consume;
        switch (item.getItemId()) {
            case R.id.setting:
                // The settings item is consumed even when the user is signed out, so the tap then
                // does nothing instead of reaching the base handler.
                if (HornUtil.isLogin(mContext)) {
                    startActivity(new Intent(mContext, SettingActivity.class));
                }
                consume = true;
                break;
            default:
                consume = super.onOptionsItemSelected(item);
                break;
        }
        return consume;
    }

    @OnClick({R.id.followTv, R.id.moneyTv, R.id.authTv, R.id.loginNow, R.id.loginLayout, R.id.fansTv,
            R.id.publishTv, R.id.recruitTv, R.id.cvTv, R.id.collectTv, R.id.historyTv, R.id.postcard,
            R.id.questionTv})
    public void onClick(View view) {
        // Each case checks login itself, except loginNow and postcard, which open their screens
        // unconditionally.
        switch (view.getId()) {
            case R.id.followTv:
                if (HornUtil.isLogin(mContext)) {
                    startActivity(new Intent(mContext, MyFollowActivity.class));
                }
                break;
            case R.id.moneyTv:
                if (HornUtil.isLogin(mContext)) {
                    startActivity(new Intent(mContext, MyWalletActivity.class));
                }
                break;
            case R.id.authTv:
                // Auth needs both a signed-in state and cached user info before the screen opens.
                if (HornUtil.isLogin(mContext)) {
                    if (HornUtil.getUserInfo(mContext) != null) {
                        startActivity(new Intent(mContext, AuthActivity.class));
                    }
                }
                break;
            case R.id.loginNow:
                startActivity(new Intent(mContext, LoginActivity.class));
                break;
            case R.id.loginLayout:
                if (HornUtil.isLogin(mContext)) {
                    startActivity(new Intent(mContext, PersonalActivity.class));
                }
                break;
            // The fans entry opens the same follow screen as followTv.
            case R.id.fansTv:
                if (HornUtil.isLogin(mContext)) {
                    startActivity(new Intent(mContext, MyFollowActivity.class));
                }
                break;
            case R.id.publishTv:
                if (HornUtil.isLogin(mContext)) {
                    startActivity(new Intent(mContext, MyPublishActivity.class));
                }
                break;
            case R.id.recruitTv:
                if (HornUtil.isLogin(mContext)) {
                    startActivity(new Intent(mContext, MyRecruitActivity.class));
                }
                break;
            case R.id.cvTv:
                if (HornUtil.isLogin(mContext)) {
                    startActivity(new Intent(mContext, MyCvActivity.class));
                }
                break;
            case R.id.collectTv:
                if (HornUtil.isLogin(mContext)) {
                    startActivity(new Intent(mContext, MyCollectActivity.class));
                }
                break;
            case R.id.historyTv:
                if (HornUtil.isLogin(mContext)) {
                    startActivity(new Intent(mContext, MyHistoryActivity.class));
                }
                break;
            case R.id.questionTv:
                if (HornUtil.isLogin(mContext)) {
                    startActivity(FeedBackActivity.newIntent(mContext, true));
                }
                break;
            case R.id.postcard:
                startActivity(new Intent(mContext, PostCardActivity.class));
                break;
        }
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        // Only the reply to the personal-info request is handled here.
        if (what == PERSONAL_INFO_DATA) {
            BaseSingleEntity<UserInfoEntity> result = JsonUtil.parseJsonToBaseSingleList(response.get(), UserInfoEntity.class);
            // A non-positive status leaves the cached info unchanged, but loadPersonalData still
            // runs and redraws from whatever is already cached.
            if (result.getStatus() > 0) {
                HornUtil.setUserInfo(mContext, result.getData());
            }
            loadPersonalData();
        }
    }

    /**
     * Nothing happens on failure, so the header keeps its previous state.
     */
    @Override
    public void onFailed(int what, Response<String> response) {
    }
}
