/*
 * Shows one buy or supply listing, filling a header, an image grid and contact details from a
 * BuySupplyEntity. That entity comes either from the launching intent or from a detail request
 * keyed by id. Every server reply arrives in onSucceed, which tells them apart by request code. A
 * detail reply replaces the entity and redraws through loadViewData, while a follow or collect
 * reply shows the server message and, on success, fetches the detail again. Taps go through
 * onClick, and calling the contact first needs the phone permission, granted at once or later
 * through the permission callbacks.
 */
package gjhl.com.horn.ui.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;

import gjhl.com.horn.R;
import gjhl.com.horn.adapter.SingleImageAdapter;
import gjhl.com.horn.base.ToolbarActivity;
import gjhl.com.horn.bean.BaseEntity;
import gjhl.com.horn.bean.BaseSingleEntity;
import gjhl.com.horn.bean.UserInfoEntity;
import gjhl.com.horn.bean.home.BuySupplyEntity;
import gjhl.com.horn.net.HttpListener;
import gjhl.com.horn.net.Requester;
import gjhl.com.horn.ui.common.ImageBrowseActivity;
import gjhl.com.horn.ui.common.OtherPersonActivity;
import gjhl.com.horn.util.FrescoUtil;
import gjhl.com.horn.util.HornUtil;
import gjhl.com.horn.util.JsonUtil;
import gjhl.com.horn.util.ShareUtil;
import gjhl.com.horn.util.Urls;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import miaoyongjun.autil.utils.ToastUtils;

public class TransferDetailActivity extends ToolbarActivity implements HttpListener<String> {
    @Override
    public boolean isCustomToolBar() {
        return true;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_transfer_detail;
    }

    /**
     * Opens the screen by id alone, so nothing is shown until the detail request started in
     * onCreate returns. type selects the toolbar title.
     */
    public static Intent newIntent(Context context, String id, int type) {
        Intent intent = new Intent(context, TransferDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        return intent;
    }

    /**
     * Opened with an entity and no id: it is shown as given, and fetched by the entity's id only
     * after a follow or collect.
     */
    public static Intent newIntent(Context context, BuySupplyEntity buySupplyEntity, boolean isPreview, int type) {
        Intent intent = new Intent(context, TransferDetailActivity.class);
        intent.putExtra("entity", buySupplyEntity);
        intent.putExtra("isPreview", isPreview);
        intent.putExtra("type", type);
        return intent;
    }

    /**
     * Request codes given to the requester and handed back as onSucceed's what, which is how one
     * listener tells the five requests apart.
     */
    private final int DETAIL = 101;
    private final int FOLLOW = 105;
    private final int FOLLOW_CANCEL = 107;
    private final int SAVE_COLLECT = 104;
    private final int CANCEL_COLLECT = 106;

    @BindView(R.id.addressTv)
    TextView addressTv;
    @BindView(R.id.contentTv)
    TextView contentTv;
    @BindView(R.id.collectIv)
    ImageView collectIv;
    @BindView(R.id.bottomLayout)
    LinearLayout bottomLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.isMyLayout)
    LinearLayout isMyLayout;
    @BindView(R.id.profileImageView)
    SimpleDraweeView profileImageView;
    @BindView(R.id.followTv)
    TextView followTv;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.dateTimeTv)
    TextView dateTimeTv;
    @BindView(R.id.userNameTv)
    TextView userNameTv;
    @BindView(R.id.linkManTv)
    TextView linkManTv;
    @BindView(R.id.shareIv)
    ImageView shareIv;
    @BindView(R.id.messageTv)
    TextView messageTv;
    @BindView(R.id.callTv)
    TextView callTv;

    /**
     * The current listing. It is null until the intent supplies one or the first detail reply
     * arrives, and onClick ignores every tap while it is null.
     */
    BuySupplyEntity buySupplyEntity;
    Requester mRequester;
    /**
     * Set only by the id-based newIntent. When it is empty, no detail request is made at start.
     */
    String id;
    /**
     * Preview mode shows local images, hides the bottom action bar and stops taps from opening the
     * image browser.
     */
    boolean isPreview;

    /**
     * The list the adapter was built with. loadViewData clears and refills this same list, then
     * passes it to the adapter again.
     */
    ArrayList<String> imageUrls;
    SingleImageAdapter singleImageAdapter;
    int type; // 5：求购  6：供应

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        mRequester = new Requester();
        // Defaults to 5 when the caller gave no type.
        type = getIntent().getIntExtra("type", 5);
        id = getIntent().getStringExtra("id");
        isPreview = getIntent().getBooleanExtra("isPreview", false);
        // Preview takes priority over type. Otherwise types 5 and 6 each get their own title, and
        // any other value gets a third one.
        toolbar_title.setText(isPreview ? "预览" : (type == 5 ? "求购详情" : (type == 6 ? "供应详情" : "转让详情")));
        buySupplyEntity = getIntent().getParcelableExtra("entity");
        bottomLayout.setVisibility(isPreview ? View.GONE : View.VISIBLE);

        // The adapter is created before loadViewData runs, because loadViewData hands the refilled
        // list to it.
        imageUrls = new ArrayList<>();
        // Images are laid out three per row.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        singleImageAdapter = new SingleImageAdapter(imageUrls);
        recyclerView.setAdapter(singleImageAdapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!isPreview) {
                    startActivity(ImageBrowseActivity.newIntent(mContext, imageUrls, position));
                }
            }
        });
        // Draws the intent's entity at once if there is one; an id-only launch draws nothing here.
        loadViewData();

        if (!TextUtils.isEmpty(id)) {
            // Sends the current user's id along with the listing id. The reply is handled under
            // DETAIL in onSucceed.
            mRequester.requesterServer(Urls.TRANSFER_DETAIL, this, DETAIL, mRequester.addIdAndUserId(id, HornUtil.getUserId(mContext)));
        }
    }

    /**
     * Returns without changing anything while buySupplyEntity is null.
     */
    void loadViewData() {
        if (buySupplyEntity != null) {
            imageUrls.clear();
            if (isPreview) {
                // Preview takes the entity's local image list instead of its uploaded image
                // string.
                imageUrls.addAll(buySupplyEntity.getLocalImageList());
            } else {
                // Uploaded images arrive as one comma-separated string. For example, "a.jpg,b.jpg"
                // becomes two grid cells, while a null or empty string leaves the grid empty.
                if (!TextUtils.isEmpty(buySupplyEntity.getImages())) {
                    imageUrls.addAll(Arrays.asList(buySupplyEntity.getImages().split(",")));
                }
            }
            singleImageAdapter.notifyNewData(imageUrls, isPreview);

            title.setText(buySupplyEntity.getTitle());
            addressTv.setText(buySupplyEntity.getAddress());
            contentTv.setText(buySupplyEntity.getDescribe());
            // An is_collect of 1 picks the filled icon; any other value shows the empty one.
            collectIv.setImageResource(buySupplyEntity.getIs_collect() == 1 ? R.drawable.zixun_yishoucang : R.drawable.zixun_shoucang);
            // The contact actions are hidden when the listing's user_id equals the logged-in
            // user's id.
            isMyLayout.setVisibility(HornUtil.getUserId(mContext).equals(buySupplyEntity.getUser_id()) ? View.GONE : View.VISIBLE);
            // An is_attention of 0 gives the grey follow label. Any other value shows the followed
            // label in blue.
            followTv.setText(buySupplyEntity.getIs_attention() == 0 ? "关注" : "已关注");
            followTv.setTextColor(buySupplyEntity.getIs_attention() == 0 ? getResources().getColor(R.color.grey) : getResources().getColor(R.color.md_blue_400));
            FrescoUtil.loadImage(buySupplyEntity.getFace(), profileImageView);
            dateTimeTv.setText(buySupplyEntity.getCreatetime());
            userNameTv.setText(buySupplyEntity.getNickname());

            // A null or empty owner id skips the helper that decides whether followTv is shown.
            if (!TextUtils.isEmpty(buySupplyEntity.getUser_id())) {
                HornUtil.setFollowVisible(mContext, followTv, buySupplyEntity.getUser_id());
            }

            linkManTv.setText(buySupplyEntity.getLinkman());
        }
    }

    @OnClick({R.id.shareIv, R.id.collectIv, R.id.callTv, R.id.messageTv, R.id.profileImageView, R.id.followTv})
    public void onClick(View view) {
        // Every tap is dropped when the user is not logged in or no entity is loaded yet.
        if (HornUtil.isLogin(mContext) && buySupplyEntity != null) {
            switch (view.getId()) {
                case R.id.shareIv:
                    ShareUtil shareUtil = new ShareUtil(this);
                    // Shares the title together with a web page address built from the listing id.
                    shareUtil.share(buySupplyEntity.getTitle(), "https://www.horn.example/index.php?s=/home/index/trade_details/id/" + buySupplyEntity.getId());
                    break;
                case R.id.profileImageView:
                    if (buySupplyEntity.getUser_id() != null) {
                        startActivity(OtherPersonActivity.newIntent(mContext, buySupplyEntity.getUser_id()));
                    }
                    break;
                case R.id.followTv:
                    if (HornUtil.isLogin(mContext)) {
                        // An is_attention of 0 sends a follow request for the owner, and any other
                        // value cancels it. The entity's flag is not changed here but by the
                        // detail refetch in onSucceed.
                        if (buySupplyEntity.getIs_attention() == 0) {
                            mRequester.requesterServer(Urls.FOLLOW, this, FOLLOW, mRequester.follow(HornUtil.getUserId(mContext), buySupplyEntity.getUser_id()));
                        } else {
                            mRequester.requesterServer(Urls.FOLLOW_CANCEL, this, FOLLOW_CANCEL, mRequester.cancelAttention(HornUtil.getUserId(mContext), buySupplyEntity.getUser_id()));
                        }
                    }
                    break;
                case R.id.collectIv:
                    if (HornUtil.isLogin(mContext)) {
                        // Collect and uncollect both pass 5 as the last argument. The icon changes
                        // only after the refetch in onSucceed.
                        if (buySupplyEntity.getIs_collect() == 1) {
                            //取消收藏
                            mRequester.requesterServer(Urls.COLLECT_CANCEL, this, CANCEL_COLLECT, mRequester.cancelCollect(HornUtil.getUserId(mContext), buySupplyEntity.getId(), 5));
                        } else {
                            //收藏
                            mRequester.requesterServer(Urls.SAVE_COLLECT, this, SAVE_COLLECT, mRequester.addCollect(HornUtil.getUserId(mContext), buySupplyEntity.getId(), 5));
                        }
                    }
                    break;
                case R.id.messageTv:
                    // Needs both an owner id and a nickname: the chat is addressed by the id and
                    // titled with the nickname.
                    if (buySupplyEntity != null && !TextUtils.isEmpty(buySupplyEntity.getUser_id()) && !TextUtils.isEmpty(buySupplyEntity.getNickname())) {
                        // 保存用户信息
                        UserInfoEntity userInfoEntity = new UserInfoEntity();
                        userInfoEntity.setUid(buySupplyEntity.getUser_id());
                        userInfoEntity.setNickname(buySupplyEntity.getNickname());
                        userInfoEntity.setFace(buySupplyEntity.getFace());
                        // Registers the owner's id, nickname and avatar with HornUtil before the
                        // chat screen is opened.
                        HornUtil.setUserInfoSingleProvider(userInfoEntity);

                        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                                .appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                                .appendQueryParameter("type", "3")
                                .appendQueryParameter("topTitle", buySupplyEntity.getTitle())
                                .appendQueryParameter("subTitle", buySupplyEntity.getAddress())
                                .appendQueryParameter("targetId", buySupplyEntity.getUser_id())
                                .appendQueryParameter("title", buySupplyEntity.getNickname()).build();
                        // ACTION_VIEW leaves it to the system to find the activity that handles
                        // this URI.
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    }
                    break;
                case R.id.callTv:
                    if (buySupplyEntity != null && !TextUtils.isEmpty(buySupplyEntity.getLinkphone())) {
                        // If CALL_PHONE is already granted, the confirm dialog opens directly.
                        // Otherwise the result comes back through getYes or getNo, matched by
                        // REQUEST_CALL.
                        if (AndPermission.hasPermission(mContext, Manifest.permission.CALL_PHONE)) {
                            call();
                        } else {
                            AndPermission.with(this)
                                    .permission(Manifest.permission.CALL_PHONE)
                                    .requestCode(REQUEST_CALL)
                                    .callback(this)
                                    .send();
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        if (what == DETAIL) {
            BaseSingleEntity<BuySupplyEntity> baseSingleEntity = JsonUtil.parseJsonToBaseSingleList(response.get(), BuySupplyEntity.class);
            // A status of zero or less leaves the current entity and screen as they were.
            if (baseSingleEntity.getStatus() > 0) {
                buySupplyEntity = baseSingleEntity.getData();
                loadViewData();
                // History is saved with 5 as its last argument, and only after a successful detail
                // reply.
                HornUtil.saveHistory(mContext, buySupplyEntity, buySupplyEntity.getId(), 5);
            }
        } else if (what == CANCEL_COLLECT || what == SAVE_COLLECT || what == FOLLOW_CANCEL || what == FOLLOW) {
            // The server's info text is shown whether the action succeeded or not.
            BaseEntity baseEntity = JsonUtil.parseJson(response.get(), BaseEntity.class);
            ToastUtils.show(mContext, baseEntity.getInfo());
            if (baseEntity.getStatus() > 0) {
                // buySupplyEntity is non-null here, because onClick sends these four requests only
                // while it is loaded.
                mRequester.requesterServer(Urls.TRANSFER_DETAIL, this, DETAIL, mRequester.addIdAndUserId(buySupplyEntity.getId(), HornUtil.getUserId(mContext)));
            }
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {

    }

    /**
     * Links the permission request in onClick to the getYes and getNo handlers.
     */
    final static int REQUEST_CALL = 101;

    /**
     * Runs when CALL_PHONE is granted and leads to the same confirm dialog as a tap with the
     * permission already held.
     */
    @PermissionYes(REQUEST_CALL)
    private void getYes(List<String> grantedPermissions) {
        call();
    }

    @PermissionNo(REQUEST_CALL)
    private void getNo(List<String> deniedPermissions) {
        // The settings dialog appears only when the permission is denied for good. A plain denial
        // does nothing, and the next tap asks again.
        if (AndPermission.hasAlwaysDeniedPermission(TransferDetailActivity.this, deniedPermissions)) {
            AndPermission.defaultSettingDialog(TransferDetailActivity.this, 300)
                    .show();
        }
    }

    void call() {
        // Asks for confirmation and shows the number before dialing, because ACTION_CALL places
        // the call without opening the dialer first.
        new MaterialDialog.Builder(this)
                .title("是否要拨打该电话？")
                .content(buySupplyEntity.getLinkphone())
                .positiveText("确定")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        // The number is read from the field when the button is pressed, so a
                        // detail refresh in the meantime changes what is dialed.
                        intent.setData(Uri.parse("tel:" + buySupplyEntity.getLinkphone()));
                        startActivity(intent);
                    }
                })
                .show();
    }
}
