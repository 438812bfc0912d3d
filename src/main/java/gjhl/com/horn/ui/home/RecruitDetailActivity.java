/*
 * Shows one job listing and lets the user act on it. The screen is filled in one of two ways: from
 * an entity passed in the intent for a preview, or from a detail request keyed by id. Both ways
 * end in loadDetailViewData. Nearly every request passes this activity as listener with a request
 * code, and onSucceed branches on that code. Follow, unfollow and cancel-collect successes send a
 * fresh detail request so the views re-read server state. Applying is a chain: a CV list request,
 * then a pick dialog, then an apply request; an empty or failed list leads to goToCreateCv
 * instead. recruitEntity is the shared state that the click handlers read.
 */
package gjhl.com.horn.ui.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;

import gjhl.com.horn.R;
import gjhl.com.horn.base.ToolbarActivity;
import gjhl.com.horn.bean.BaseEntity;
import gjhl.com.horn.bean.BaseSingleEntity;
import gjhl.com.horn.bean.PublishPermissionEntity;
import gjhl.com.horn.bean.UserInfoEntity;
import gjhl.com.horn.bean.home.AcceptOfferEntity;
import gjhl.com.horn.bean.home.RecruitEntity;
import gjhl.com.horn.net.HttpListener;
import gjhl.com.horn.net.Requester;
import gjhl.com.horn.ui.common.OtherPersonActivity;
import gjhl.com.horn.ui.me.MyReceiveCvActivity;
import gjhl.com.horn.ui.publish.CvPublishActivity;
import gjhl.com.horn.util.FrescoUtil;
import gjhl.com.horn.util.HornUtil;
import gjhl.com.horn.util.JsonUtil;
import gjhl.com.horn.util.ShareUtil;
import gjhl.com.horn.util.Urls;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import miaoyongjun.autil.utils.ToastUtils;

/**
 * The activity is its own HttpListener, so responses come back to onSucceed and onFailed below and
 * are told apart only by the request codes declared further down.
 */
public class RecruitDetailActivity extends ToolbarActivity implements HttpListener<String> {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.companyNameTv)
    TextView companyNameTv;
    @BindView(R.id.jobNameTv)
    TextView jobNameTv;
    @BindView(R.id.workAddressTv)
    TextView workAddressTv;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.jonDescribeTv)
    TextView jonDescribeTv;
    @BindView(R.id.followLayout)
    LinearLayout followLayout;
    @BindView(R.id.collectIv)
    ImageView collectIv;
    @BindView(R.id.shareIv)
    ImageView shareIv;
    @BindView(R.id.bottomLayout)
    LinearLayout bottomLayout;
    @BindView(R.id.followTv)
    TextView followTv;
    @BindView(R.id.dateTimeTv)
    TextView dateTimeTv;
    @BindView(R.id.requestTv)
    TextView requestTv;
    @BindView(R.id.viewNumTv)
    TextView viewNumTv;
    @BindView(R.id.supplyNumTv)
    TextView supplyNumTv;
    @BindView(R.id.doSupplyTv)
    TextView doSupplyTv;
    @BindView(R.id.profileImageView)
    SimpleDraweeView profileImageView;
    @BindView(R.id.userNameTv)
    TextView userNameTv;
    @BindView(R.id.messageTv)
    TextView messageTv;
    @BindView(R.id.callTv)
    TextView callTv;
    @BindView(R.id.personLayout)
    RelativeLayout personLayout;
    @BindView(R.id.isMyLayout)
    LinearLayout isMyLayout;
    @BindView(R.id.typeTv)
    TextView typeTv;

    /**
     * Request codes passed as the what argument; onSucceed matches on them, so each must stay
     * distinct from the others.
     */
    private final int DETAIL = 101;
    private final int RECRUIT_JOB_LIST = 102;
    private final int PERMISSION = 103;
    private final int RECRUIT_APPLY_JOB = 104;
    private final int FOLLOW = 105;
    private final int FOLLOW_CANCEL = 107;


    private final int SAVE_COLLECT = 108;
    private final int CANCEL_COLLECT = 109;

    /**
     * Shared by the detail, follow and collect calls; the CV list, apply and permission calls each
     * build a fresh Requester instead.
     */
    Requester mRequester;

    /**
     * Set only by the id factories; the preview factory leaves it null.
     */
    String id;
    boolean isPreview;
    boolean isMyRecruit;
    /**
     * Null until either the intent supplies it or a DETAIL reply succeeds; onClick ignores clicks
     * while it is null.
     */
    RecruitEntity recruitEntity;
    /**
     * Filled by the RECRUIT_JOB_LIST reply and read by the dialog's selection index, so its order
     * must match the dialog items.
     */
    List<AcceptOfferEntity> cvList;

    @Override
    public boolean isCustomToolBar() {
        return true;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_recruit_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before loadDetailViewData and the visibility calls below,
        // which all use bound views.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        mRequester = new Requester();
        cvList = new ArrayList<>();
        id = getIntent().getStringExtra("id");
        isPreview = getIntent().getBooleanExtra("isPreview", false);
        isMyRecruit = getIntent().getBooleanExtra("isMyRecruit", false);
        // isMyRecruit is checked before isPreview; the factories each set only one of the two, so
        // from them at most one is true.
        toolbar_title.setText(isMyRecruit ? "我的招聘" : isPreview ? "预览" : "招聘详情");
        // Only the preview factory puts "entity"; for id launches this is null, loadDetailViewData
        // does nothing yet, and the views are filled when the DETAIL reply arrives.
        recruitEntity = getIntent().getParcelableExtra("entity");
        bottomLayout.setVisibility(isPreview ? View.GONE : View.VISIBLE);
        personLayout.setVisibility(isPreview ? View.GONE : View.VISIBLE);
        loadDetailViewData();
        // A preview intent carries no id, so no request is sent and the screen shows only the
        // passed entity with the bottom and person bars hidden.
        if (!TextUtils.isEmpty(id))
            mRequester.requesterServer(Urls.RECRUIT_DETAIL, this, DETAIL,
                    mRequester.addIdAndUserId(id, HornUtil.getUserId(mContext)));
    }

    //仅用于预览命令
    public static Intent newIntent(Context context, RecruitEntity recruitEntity, boolean isPreview) {
        Intent intent = new Intent(context, RecruitDetailActivity.class);
        intent.putExtra("entity", recruitEntity);
        intent.putExtra("isPreview", isPreview);
        return intent;
    }

    /**
     * isMyRecruit true also adds the menu that leads to the CVs received for this listing.
     */
    public static Intent newIntent(Context context, String id, boolean isMyRecruit) {
        Intent intent = new Intent(context, RecruitDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("isMyRecruit", isMyRecruit);
        return intent;
    }

    /**
     * Defaults isMyRecruit to false, giving the plain detail title and no menu.
     */
    public static Intent newIntent(Context context, String id) {
        return newIntent(context, id, false);
    }

    /**
     * Overwrites every field from recruitEntity, so each successful DETAIL reply fully redraws the
     * screen; it is a no-op while the entity is null.
     */
    private void loadDetailViewData() {
        if (recruitEntity != null) {
            title.setText(recruitEntity.getTitle());
            // A salary of "5000" shows as "5000/月".
            price.setText(recruitEntity.getSalary() + "/月");
            dateTimeTv.setText("更新:" + recruitEntity.getCreatetime());
            viewNumTv.setText("浏览:" + recruitEntity.getView());
            supplyNumTv.setText("申请:" + recruitEntity.getApply());
            jobNameTv.setText(recruitEntity.getPosition());
            // Joins headcount, education and years with slashes, e.g. 3, "本科", "1-3年" gives
            // "3人/本科/1-3年".
            requestTv.setText(recruitEntity.getNumber() + "人/" + recruitEntity.getEducation() + "/" + recruitEntity.getYears());
            workAddressTv.setText(recruitEntity.getAddress());
            jonDescribeTv.setText(recruitEntity.getDescribe());
            companyNameTv.setText(recruitEntity.getCompany());
            // An is_collect of 0 shows the empty icon; any other value shows the collected icon.
            collectIv.setImageResource(recruitEntity.getIs_collect() == 0 ? R.drawable.huida_shoucang : R.drawable.huida_yishoucang);

            followTv.setText(recruitEntity.getIs_attention() == 0 ? "关注" : "已关注");
            // Not followed shows grey "关注"; any other is_attention value shows "已关注" in the accent
            // color.
            followTv.setTextColor(recruitEntity.getIs_attention() == 0 ? getResources().getColor(R.color.grey) : getResources().getColor(R.color.colorAccent));

            // isMyLayout is hidden when the logged-in user's id equals the poster's id, and shown
            // otherwise.
            isMyLayout.setVisibility(HornUtil.getUserId(mContext).equals(recruitEntity.getUser_id()) ? View.GONE : View.VISIBLE);
            FrescoUtil.loadImage(recruitEntity.getFace(), profileImageView);
            userNameTv.setText(recruitEntity.getNickname());
            // A type of "1" is labelled full-time; every other value is labelled part-time.
            typeTv.setText(recruitEntity.getType().equals("1") ? "全职" : "兼职");
            if (!TextUtils.isEmpty(recruitEntity.getUser_id())) {
                HornUtil.setFollowVisible(mContext, followTv, recruitEntity.getUser_id());
            }

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning true shows the menu, which is empty unless this is the user's own listing.
        if (isMyRecruit) {
            getMenuInflater().inflate(R.menu.menu_recruit, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isConsume;
        if (isMyRecruit) {
            switch (item.getItemId()) {
                // Uses the entity's own id, not the intent id; with no entity loaded yet the tap
                // opens nothing but is still consumed.
                case R.id.recruit:
                    if (recruitEntity != null) {
                        startActivity(MyReceiveCvActivity.newIntent(mContext, recruitEntity.getId()));
                    }
                    isConsume = true;
                    break;
                default:
                    // Items other than recruit, such as toolbar navigation, fall through to the
                    // base class.
                    isConsume = super.onOptionsItemSelected(item);
                    break;
            }
        } else {
            isConsume = super.onOptionsItemSelected(item);
        }
        return isConsume;
    }

    @OnClick({R.id.shareIv, R.id.profileImageView, R.id.followLayout, R.id.collectIv,
            R.id.messageTv, R.id.callTv, R.id.doSupplyTv})
    public void onClick(View view) {
        // Every action on this screen, including share, runs only when the user is logged in and
        // the listing has loaded. Otherwise the click does nothing here.
        if (HornUtil.isLogin(mContext) && recruitEntity != null)
            switch (view.getId()) {
                case R.id.shareIv:
                    ShareUtil shareUtil = new ShareUtil(this);
                    // The shared link is built from the intent id.
                    shareUtil.share(recruitEntity.getTitle(),
                            "https://www.app.example/index.php?s=/home/index/recru_details/id/" + id);
                    break;
                case R.id.profileImageView:
                    if (recruitEntity.getUser_id() != null)
                        startActivity(OtherPersonActivity.newIntent(mContext, recruitEntity.getUser_id()));
                    break;
                case R.id.followLayout:
                    // Only the request is sent here; followTv changes after the reply succeeds and
                    // the reloaded detail brings the new is_attention.
                    if (recruitEntity.getIs_attention() == 0)
                        mRequester.requesterServer(Urls.FOLLOW, this, FOLLOW,
                                mRequester.follow(HornUtil.getUserId(mContext), recruitEntity.getUser_id()));
                    else {
                        mRequester.requesterServer(Urls.FOLLOW_CANCEL, this, FOLLOW_CANCEL,
                                mRequester.cancelAttention(HornUtil.getUserId(mContext), recruitEntity.getUser_id()));
                    }
                    break;
                case R.id.collectIv:
                    if (HornUtil.isLogin(mContext))
                        if (recruitEntity.getIs_collect() == 1) {
                            // The cancel path clears the local flag only when its response, in
                            // the CANCEL_COLLECT branch, succeeds; that branch also reloads the
                            // detail so the icon matches the server again.
                            mRequester.requesterServer(Urls.COLLECT_CANCEL, this, CANCEL_COLLECT,
                                    mRequester.cancelCollect(HornUtil.getUserId(mContext), recruitEntity.getId(), 3));
                        } else {
                            // The add request gets its own listener with request code 0, so its
                            // response never reaches the SAVE_COLLECT branch of onSucceed. The
                            // icon and the local flag change here only when the reply's status is
                            // above 0.
                            mRequester.requesterServer(Urls.SAVE_COLLECT, new HttpListener<String>() {
                                @Override
                                public void onSucceed(int what, Response<String> response) {
                                    BaseEntity baseEntity = JsonUtil.parseJson(response.get(), BaseEntity.class);
                                    ToastUtils.show(mContext, baseEntity.getInfo());
                                    if (baseEntity.getStatus() > 0) {
                                        recruitEntity.setIs_collect(1);
                                        collectIv.setImageResource(R.drawable.huida_yishoucang);
                                    }
                                }

                                @Override
                                public void onFailed(int what, Response<String> response) {

                                }
                            }, 0,
                                    mRequester.addCollect(HornUtil.getUserId(mContext), recruitEntity.getId(),
                               3));
                        }
                    break;
                case R.id.messageTv:
                    // Chat opens only when both the poster id and nickname are present. The
                    // poster's uid, nickname and face are handed to setUserInfoSingleProvider
                    // before launch.
                    if (!TextUtils.isEmpty(recruitEntity.getUser_id()) && !TextUtils.isEmpty(recruitEntity.getNickname())) {
                        UserInfoEntity userInfoEntity = new UserInfoEntity();
                        userInfoEntity.setUid(recruitEntity.getUser_id());
                        userInfoEntity.setNickname(recruitEntity.getNickname());
                        userInfoEntity.setFace(recruitEntity.getFace());
                        HornUtil.setUserInfoSingleProvider(userInfoEntity);
                        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                                .appendPath("conversation")
                                .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                                .appendQueryParameter("type", "1")
                                .appendQueryParameter("topTitle", recruitEntity.getTitle())
                                .appendQueryParameter("subTitle", recruitEntity.getSalary())
                                .appendQueryParameter("targetId", recruitEntity.getUser_id())
                                .appendQueryParameter("jz_type", recruitEntity.getType().equals("1") ? "全职" : "兼职")
                                .appendQueryParameter("title", recruitEntity.getNickname()).build();
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    }
                    break;
                case R.id.callTv:
                    // Nothing happens without a phone number. With CALL_PHONE already granted the
                    // confirm dialog opens at once; otherwise the request uses code 101 so the
                    // result reaches getYes or getNo.
                    if (!TextUtils.isEmpty(recruitEntity.getLinkphone())) {
                        if (AndPermission.hasPermission(mContext, Manifest.permission.CALL_PHONE)) {
                            call();
                        } else
                            AndPermission.with(this)
                                    .permission(Manifest.permission.CALL_PHONE)
                                    .requestCode(101)
                                    .callback(this)
                                    .send();
                    }
                    break;
                case R.id.doSupplyTv:
                    // 申请职位
                    // The user's CV list is fetched first. Applying happens only after a CV is
                    // picked in the RECRUIT_JOB_LIST branch.
                    Requester requester = new Requester();
                    requester.requesterServer(Urls.RECRUIT_JOB_LIST, this, RECRUIT_JOB_LIST,
                            requester.addUserId(HornUtil.getUserId(mContext)));
                    break;
            }

    }

    /**
     * Called by AndPermission when CALL_PHONE is granted for request 101, continuing to the same
     * confirm dialog as a direct grant.
     */
    @PermissionYes(101)
    private void getYes(List<String> deniedPermissions) {
        // 申请权限成功。
        call();
    }

    /**
     * A one-time denial does nothing; only a permanent denial shows the settings dialog, opened
     * with request code 300.
     */
    @PermissionNo(101)
    private void getNo(List<String> deniedPermissions) {
        // 申请权限失败。

        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
            // 用默认的提示语。
            AndPermission.defaultSettingDialog(this, 300).show();
        }
    }

    /**
     * Asks before dialing because ACTION_CALL places the call directly, which is also why
     * CALL_PHONE is required; the number is read from recruitEntity when the button is pressed.
     */
    void call() {
        new MaterialDialog.Builder(this)
                .title("是否要拨打该电话？")
                .content(recruitEntity.getLinkphone())
                .positiveText("确定")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + recruitEntity.getLinkphone()));
                        startActivity(intent);
                    }
                })
                .show();
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        // On success the entity is replaced whole, the views are redrawn and the listing is saved
        // to history; on a status of 0 or below the screen keeps its earlier contents.
        if (what == DETAIL) {
            BaseSingleEntity<RecruitEntity> baseSingleEntity = JsonUtil.parseJsonToBaseSingleList(response.get(), RecruitEntity.class);
            if (baseSingleEntity.getStatus() > 0) {
                recruitEntity = baseSingleEntity.getData();
                loadDetailViewData();
                HornUtil.saveHistory(mContext, recruitEntity,
                        recruitEntity.getId(), 3);
            }
        } else if (what == RECRUIT_JOB_LIST) {
            BaseEntity<AcceptOfferEntity> baseEntity = JsonUtil.parseJsonToBaseList(response.get(), AcceptOfferEntity.class);
            if (baseEntity.getStatus() > 0) {
                // Cleared before refilling, so tapping apply again does not duplicate CVs in the
                // dialog.
                cvList.clear();
                cvList.addAll(baseEntity.getData());
                if (cvList.size() == 0) {
                    goToCreateCv();
                    return;
                }
                // Dialog items are the CV positions in cvList order, so the selected index which
                // maps straight back to the same CV.
                List<String> list = new ArrayList<>();
                for (int i = 0; i < cvList.size(); i++) {
                    list.add(cvList.get(i).getPosition());
                }
                new MaterialDialog.Builder(this)
                        .title("选择你的简历")
                        .items(list)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {

                                Requester requester = new Requester();
                                // Sends the chosen CV's id with the listing's id; the reply lands
                                // in the RECRUIT_APPLY_JOB branch.
                                requester.requesterServer(Urls.RECRUIT_APPLY_JOB, RecruitDetailActivity.this,
                                        RECRUIT_APPLY_JOB,
                                        requester.applyJob(HornUtil.getUserId(mContext), cvList.get(which).getId(),
                                                recruitEntity.getId()));
                            }
                        })
                        .show();

            } else {
                // A failed list status is handled the same as an empty list: the user is offered
                // to create a CV.
                goToCreateCv();
            }
        } else if (what == PERMISSION) {
            // With a status above 0 the CV publish screen opens with the returned money value;
            // otherwise only the server's message is shown.
            PublishPermissionEntity baseEntity = JsonUtil.parseJson(response.get(), PublishPermissionEntity.class);
            if (baseEntity.getStatus() > 0) {
                startActivity(CvPublishActivity.newIntent(mContext, baseEntity.getMoney()));
            } else
                ToastUtils.show(mContext, baseEntity.getInfo());
        } else if (what == RECRUIT_APPLY_JOB) {
            // The apply reply only shows the server's message; the apply count on screen is not
            // reloaded.
            BaseEntity baseEntity = JsonUtil.parseJson(response.get(), BaseEntity.class);
            ToastUtils.show(mContext, baseEntity.getInfo());

        } else if (what == FOLLOW_CANCEL || what == FOLLOW) {
            // Follow and unfollow share this branch; success reloads the detail, which redraws
            // followTv, and failure leaves it unchanged.
            BaseEntity baseEntity = JsonUtil.parseJson(response.get(), BaseEntity.class);
            ToastUtils.show(mContext, baseEntity.getInfo());
            if (baseEntity.getStatus() > 0) {
                mRequester.requesterServer(Urls.RECRUIT_DETAIL, this, DETAIL,
                        mRequester.addIdAndUserId(id, HornUtil.getUserId(mContext)));
            }
        } else if (what == CANCEL_COLLECT || what == SAVE_COLLECT) {
            BaseEntity baseEntity = JsonUtil.parseJson(response.get(), BaseEntity.class);
            ToastUtils.show(mContext, baseEntity.getInfo());
            if (baseEntity.getStatus() > 0) {
                // Clears the local flag at once, before the reload reply redraws the icon; a
                // SAVE_COLLECT code would only reload.
                if (what == CANCEL_COLLECT) recruitEntity.setIs_collect(0);
                mRequester.requesterServer(Urls.RECRUIT_DETAIL, this, DETAIL,
                        mRequester.addIdAndUserId(id, HornUtil.getUserId(mContext)));
            }
        }
    }

    /**
     * The create button does not open the editor directly: it first sends a publish-permission
     * request with argument 2, and the editor opens only from the PERMISSION branch.
     */
    void goToCreateCv() {
        new MaterialDialog.Builder(this)
                .title("您尚未创建简历，是否立即创建？")
                .positiveText("立即创建")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Requester requester = new Requester();
                        requester.requesterServer(Urls.PUBLISH_PERMISSION, RecruitDetailActivity.this, PERMISSION,
                                requester.permission(HornUtil.getUserId(mContext), 2));
                    }
                })
                .show();
    }

    @Override
    public void onFailed(int what, Response<String> response) {

    }
}
