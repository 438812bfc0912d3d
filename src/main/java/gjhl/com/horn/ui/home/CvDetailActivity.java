/*
 * Shows one résumé entry and lets the viewer share it, follow its owner, collect it, message the
 * owner or call them. The data comes in one of two ways. An entity parcelled into the intent is
 * drawn at once by loadDetailViewData, while an id extra starts a DETAIL request whose reply
 * replaces acceptOfferEntity and redraws the screen. Follow and collect clicks choose their
 * request from the entity's current flags. On success, onSucceed fetches the detail again so the
 * icons match the server. Call clicks pass a runtime permission check, then a confirmation dialog,
 * before the call is placed.
 */
package gjhl.com.horn.ui.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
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
import gjhl.com.horn.bean.UserInfoEntity;
import gjhl.com.horn.bean.home.AcceptOfferEntity;
import gjhl.com.horn.net.HttpListener;
import gjhl.com.horn.net.Requester;
import gjhl.com.horn.ui.common.OtherPersonActivity;
import gjhl.com.horn.util.FrescoUtil;
import gjhl.com.horn.util.HornUtil;
import gjhl.com.horn.util.JsonUtil;
import gjhl.com.horn.util.ShareUtil;
import gjhl.com.horn.util.Urls;

import io.rong.imlib.model.Conversation;

import java.util.List;

import miaoyongjun.autil.utils.ToastUtils;

/**
 * The activity is the listener for every request it sends, and the request code given to
 * requesterServer is the value onSucceed branches on.
 */
public class CvDetailActivity extends ToolbarActivity implements HttpListener<String> {
    @BindView(R.id.profileImageView)
    SimpleDraweeView profileImageView;
    @BindView(R.id.nameTv)
    TextView nameTv;
    @BindView(R.id.describeTv)
    TextView describeTv;
    @BindView(R.id.sexTv)
    TextView sexTv;
    @BindView(R.id.birthTv)
    TextView birthTv;
    @BindView(R.id.jobIntentTv)
    TextView jobIntentTv;
    @BindView(R.id.jobAreaTv)
    TextView jobAreaTv;
    @BindView(R.id.salaryTv)
    TextView salaryTv;
    @BindView(R.id.evaluateTv)
    TextView evaluateTv;
    @BindView(R.id.shareIv)
    ImageView shareIv;
    @BindView(R.id.collectIv)
    ImageView collectIv;
    @BindView(R.id.messageTv)
    TextView messageTv;
    @BindView(R.id.callTv)
    TextView callTv;
    @BindView(R.id.bottomLayout)
    LinearLayout bottomLayout;
    @BindView(R.id.isMyLayout)
    LinearLayout isMyLayout;
    @BindView(R.id.followTv)
    TextView followTv;
    @BindView(R.id.typeTv)
    TextView typeTv;
    @BindView(R.id.personLayout)
    RelativeLayout personLayout;

    /**
     * The entry being shown, read by every click and reply handler. When the activity is opened by
     * id it stays null until a DETAIL reply succeeds.
     */
    AcceptOfferEntity acceptOfferEntity;

    /**
     * Request codes that tag each server call so onSucceed can tell the replies apart. They must
     * stay distinct from each other.
     */
    private final int DETAIL = 101;
    private final int FOLLOW = 105;
    private final int FOLLOW_CANCEL = 107;

    private final int SAVE_COLLECT = 104;
    private final int CANCEL_COLLECT = 106;

    Requester mRequester;
    /**
     * Set only by the id-based newIntent. With the entity-based intent it is null, so onCreate
     * sends no detail request.
     */
    String id;

    /**
     * When true, the bottom action bar and the person layout are hidden and the photo comes from a
     * local file instead of a remote picture.
     */
    boolean isPreview;

    @Override
    public boolean isCustomToolBar() {
        return true;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_cv_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        mRequester = new Requester();
        id = getIntent().getStringExtra("id");
        isPreview = getIntent().getBooleanExtra("isPreview", false);
        toolbar_title.setText(isPreview ? "预览" : "简历详情");
        acceptOfferEntity = getIntent().getParcelableExtra("entity");
        // Any parcelled entity is drawn before the fetch starts, so the screen is not blank while
        // the request is in flight.
        bottomLayout.setVisibility(isPreview ? View.GONE : View.VISIBLE);
        loadDetailViewData();
        if (!TextUtils.isEmpty(id))
            mRequester.requesterServer(Urls.CV_DETAIL, this, DETAIL, mRequester.addIdAndUserId(id, HornUtil.getUserId(mContext)));
    }

    /**
     * Puts no "id" extra, so the screen shows only the parcelled entity until a follow or collect
     * success fetches it again by the entity's own id.
     */
    public static Intent newIntent(Context context, AcceptOfferEntity acceptOfferEntity, boolean isPreview) {
        Intent intent = new Intent(context, CvDetailActivity.class);
        intent.putExtra("entity", acceptOfferEntity);
        intent.putExtra("isPreview", isPreview);
        return intent;
    }

    /**
     * The entity starts out null, so the fields stay empty and every click is ignored until the
     * DETAIL reply arrives.
     */
    public static Intent newIntent(Context context, String id) {
        Intent intent = new Intent(context, CvDetailActivity.class);
        intent.putExtra("id", id);
        return intent;
    }

    /**
     * Does nothing when the entity is null. It runs both at start-up and after each DETAIL reply,
     * so it sets every view from scratch each time, including labels and icons that toggle back.
     */
    private void loadDetailViewData() {
        if (acceptOfferEntity != null) {
            if (isPreview)
                FrescoUtil.loadFile(profileImageView, acceptOfferEntity.getLocalPath());
            else
                FrescoUtil.loadImage(acceptOfferEntity.getPic(), profileImageView);
            // The person layout is hidden in preview and shown otherwise.
            personLayout.setVisibility(isPreview ? View.GONE : View.VISIBLE);
            nameTv.setText(acceptOfferEntity.getName());
            // For example, education "A" and years "B" give "A   |   B".
            describeTv.setText(acceptOfferEntity.getEducation() + "   |   " + acceptOfferEntity.getYears());
            // A sex value of "1" picks the first label, and any other value picks the second.
            sexTv.setText(acceptOfferEntity.getSex().equals("1") ? "男" : "女");
            birthTv.setText(acceptOfferEntity.getBirth() + "岁");
            jobIntentTv.setText(acceptOfferEntity.getPosition());
            jobAreaTv.setText(acceptOfferEntity.getAddress());
            salaryTv.setText(acceptOfferEntity.getSalary());
            evaluateTv.setText(acceptOfferEntity.getEvaluate());
            // An is_collect value of 1 shows the collected icon. The same flag decides in onClick
            // whether a collect click cancels or saves.
            collectIv.setImageResource(acceptOfferEntity.getIs_collect() == 1 ? R.drawable.zixun_yishoucang : R.drawable.zixun_shoucang);
            // Hides the follow and message area when the entry's user_id equals the logged-in
            // user's id, so nobody can act on their own entry.
            isMyLayout.setVisibility(HornUtil.getUserId(mContext).equals(acceptOfferEntity.getUser_id()) ? View.GONE : View.VISIBLE);//是否是我
            // An is_attention value of 0 shows the unfollowed label in grey, and any other value
            // shows the followed label in blue. The same flag chooses follow or cancel on click.
            followTv.setText(acceptOfferEntity.getIs_attention() == 0 ? "关注" : "已关注");
            followTv.setTextColor(acceptOfferEntity.getIs_attention() == 0 ? getResources().getColor(R.color.grey) : getResources().getColor(R.color.md_blue_400));
            typeTv.setText(acceptOfferEntity.getType().equals("1") ? "全职" : "兼职");
        }
    }

    /**
     * All six clickable views share this handler. The binding class wraps it in a debouncing
     * listener and it branches on the view id.
     */
    @OnClick({R.id.shareIv, R.id.profileImageView, R.id.followTv, R.id.collectIv, R.id.messageTv, R.id.callTv})
    public void onClick(View view) {
        // Every click is ignored unless the user is logged in and the entry has loaded.
        if (HornUtil.isLogin(mContext) && acceptOfferEntity != null)
            switch (view.getId()) {
                case R.id.shareIv:
                    ShareUtil shareUtil = new ShareUtil(this);
                    // Shares the entry's name together with a page address that ends in the
                    // entry's id.
                    shareUtil.share(acceptOfferEntity.getName(), "https://www.jobsite.example/index.php?s=/home/index/job_details/id/" + acceptOfferEntity.getId());
                    break;
                case R.id.profileImageView:
                    // Opens the owner's profile only when user_id is present.
                    if (acceptOfferEntity.getUser_id() != null) startActivity(OtherPersonActivity.newIntent(mContext, acceptOfferEntity.getUser_id()));
                    break;
                case R.id.followTv:
                    // The local is_attention flag is not changed here. It changes only when the
                    // detail is fetched again after a successful reply.
                    if (acceptOfferEntity.getIs_attention() == 0)
                        mRequester.requesterServer(Urls.FOLLOW, this, FOLLOW, mRequester.follow(HornUtil.getUserId(mContext),
                                acceptOfferEntity.getUser_id()));
                    else mRequester.requesterServer(Urls.FOLLOW_CANCEL, this, FOLLOW_CANCEL, mRequester.cancelAttention(HornUtil.getUserId(mContext), acceptOfferEntity.getUser_id()));
                    break;
                case R.id.collectIv:
                    if (HornUtil.isLogin(mContext)) {
                        // Both the cancel and the save request pass the entry id with the same
                        // value 4 that saveHistory receives.
                        if (acceptOfferEntity.getIs_collect() == 1) {
                            mRequester.requesterServer(Urls.COLLECT_CANCEL, this, CANCEL_COLLECT, mRequester.cancelCollect(HornUtil.getUserId(mContext), acceptOfferEntity.getId(), 4));
                        } else mRequester.requesterServer(Urls.SAVE_COLLECT, this, SAVE_COLLECT, mRequester.addCollect(HornUtil.getUserId(mContext), acceptOfferEntity.getId(), 4));
                    }
                    break;
                case R.id.messageTv:
                    // Registers the owner's id, nickname and picture with the user-info provider
                    // before the conversation opens.
                    UserInfoEntity userInfoEntity = new UserInfoEntity();
                    userInfoEntity.setUid(acceptOfferEntity.getUser_id());
                    userInfoEntity.setNickname(acceptOfferEntity.getNickname());
                    userInfoEntity.setFace(acceptOfferEntity.getPic());
                    HornUtil.setUserInfoSingleProvider(userInfoEntity);
                    // Builds a conversation URI under the app's package for a private chat with
                    // the owner as targetId. The subtitle is name, four spaces, education, then "
                    // |   " and years.
                    Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                            .appendPath("conversation")
                            .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                            .appendQueryParameter("type", "2")
                            .appendQueryParameter("topTitle", acceptOfferEntity.getPosition())
                            .appendQueryParameter("subTitle", acceptOfferEntity.getName() + "    " + acceptOfferEntity.getEducation() + "   |   " + acceptOfferEntity.getYears())
                            .appendQueryParameter("targetId", acceptOfferEntity.getUser_id())
                            .appendQueryParameter("title", acceptOfferEntity.getNickname()).build();
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    break;

                case R.id.callTv:
                    // Nothing happens when there is no phone number. If CALL_PHONE is already
                    // granted the dialog opens directly; otherwise a request goes out with code
                    // 101 and the result comes back to getYes or getNo.
                    if (!TextUtils.isEmpty(acceptOfferEntity.getPhone()))
                        if (AndPermission.hasPermission(mContext, Manifest.permission.CALL_PHONE)) call();
                        else AndPermission.with(this).permission(Manifest.permission.CALL_PHONE).requestCode(101).callback(this).send();
                    break;
            }

    }

    /**
     * Called by the permission library when the code-101 request is granted.
     */
    @PermissionYes(101)
    private void getYes(List<String> deniedPermissions) {
        call();
    }

    @PermissionNo(101)
    private void getNo(List<String> deniedPermissions) {
        // Only a permanent denial opens the settings dialog, with code 300. An ordinary denial is
        // dropped without feedback.
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions))
            AndPermission.defaultSettingDialog(this, 300).show();
    }

    /**
     * The call starts only when the positive button is pressed. ACTION_CALL dials directly, which
     * is why CALL_PHONE is needed first.
     */
    void call() {
        new MaterialDialog.Builder(this)
                .title("是否要拨打该电话？")
                .content(acceptOfferEntity.getPhone())
                .positiveText("确定")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + acceptOfferEntity.getPhone()));
                        startActivity(intent);
                    }
                })
                .show();
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        // A status above zero counts as success. Only then is the entity replaced, redrawn and
        // recorded in history, so a failed detail reply leaves the previous data in place.
        if (what == DETAIL) {
            BaseSingleEntity<AcceptOfferEntity> baseSingleEntity = JsonUtil.parseJsonToBaseSingleList(response.get(), AcceptOfferEntity.class);
            if (baseSingleEntity.getStatus() > 0) {
                acceptOfferEntity = baseSingleEntity.getData();
                loadDetailViewData();
                // Runs after the entity is replaced, so the history gets the fetched copy.
                HornUtil.saveHistory(mContext, acceptOfferEntity, acceptOfferEntity.getId(), 4);
            }
        } else if (what == FOLLOW || what == FOLLOW_CANCEL) {
            BaseEntity baseEntity = JsonUtil.parseJson(response.get(), BaseEntity.class);
            // The server's info message is shown as a toast whether or not the request succeeded.
            ToastUtils.show(mContext, baseEntity.getInfo());
            if (baseEntity.getStatus() > 0) {
                // Fetches again by the entity's own id rather than the id field, which is null
                // when the activity was opened with an entity.
                mRequester.requesterServer(Urls.CV_DETAIL, this, DETAIL, mRequester.addIdAndUserId(acceptOfferEntity.getId(), HornUtil.getUserId(mContext)));
            }
        } else if (what == CANCEL_COLLECT || what == SAVE_COLLECT) {
            BaseEntity baseEntity = JsonUtil.parseJson(response.get(), BaseEntity.class);
            ToastUtils.show(mContext, baseEntity.getInfo());
            if (baseEntity.getStatus() > 0) {
                // The fresh detail reply flips the collect icon through loadDetailViewData.
                mRequester.requesterServer(Urls.CV_DETAIL, this, DETAIL, mRequester.addIdAndUserId(acceptOfferEntity.getId(), HornUtil.getUserId(mContext)));
            }
        }
    }

    /**
     * A failed request leaves the screen, its flags and its icons as they were.
     */
    @Override
    public void onFailed(int what, Response<String> response) {

    }
}
