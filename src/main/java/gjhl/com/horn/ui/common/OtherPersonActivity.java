/*
 * A profile screen for another user that shows their details and articles, lets the viewer follow
 * or unfollow them, and opens a private chat. onCreate sends two requests through one Requester,
 * tagged OTHER_DATA and OTHER_ARTICLE_LIST, and onSucceed dispatches on that tag. The profile is
 * stored in userInfoEntity and the articles refill searchEntities. The menu title, the follow
 * action and the chat button all read userInfoEntity, so each stays inert until the profile
 * response arrives. A follow change updates the local is_attention flag only after a positive
 * server status, then rebuilds the menu.
 */
package gjhl.com.horn.ui.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jaeger.library.StatusBarUtil;
import com.yanzhenjie.nohttp.rest.Response;

import gjhl.com.horn.R;
import gjhl.com.horn.adapter.SearchAdapter;
import gjhl.com.horn.base.ToolbarActivity;
import gjhl.com.horn.bean.BaseEntity;
import gjhl.com.horn.bean.BaseSingleEntity;
import gjhl.com.horn.bean.SearchEntity;
import gjhl.com.horn.bean.UserInfoEntity;
import gjhl.com.horn.net.HttpListener;
import gjhl.com.horn.net.Requester;
import gjhl.com.horn.ui.WebActivity;
import gjhl.com.horn.ui.home.ConsultActivity;
import gjhl.com.horn.ui.home.CvDetailActivity;
import gjhl.com.horn.ui.home.RecruitDetailActivity;
import gjhl.com.horn.util.FrescoUtil;
import gjhl.com.horn.util.HornUtil;
import gjhl.com.horn.util.JsonUtil;
import gjhl.com.horn.util.Urls;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import miaoyongjun.autil.utils.ToastUtils;

public class OtherPersonActivity extends ToolbarActivity implements HttpListener<String> {

    /**
     * Request tags passed to requesterServer and handed back as what in onSucceed and onFailed.
     */
    private final int OTHER_DATA = 101;
    private final int OTHER_ARTICLE_LIST = 102;
    private final int FOLLOW = 103;
    private final int FOLLOW_CANCEL = 104;
    @BindView(R.id.profileImageView)
    SimpleDraweeView profileImageView;
    @BindView(R.id.nickNameTv)
    TextView nickNameTv;
    @BindView(R.id.detailTitleTv)
    TextView detailTitleTv;
    @BindView(R.id.authenticatedIv)
    ImageView authenticatedIv;
    @BindView(R.id.authenticatedTv)
    TextView authenticatedTv;
    @BindView(R.id.companyNameTv)
    TextView companyNameTv;
    @BindView(R.id.addressTv)
    TextView addressTv;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    Requester requester;
    String friendId;
    UserInfoEntity userInfoEntity;
    @BindView(R.id.sendLayout)
    CardView sendLayout;


    /**
     * Backing list shared with searchAdapter; it is cleared and refilled in place so the adapter
     * keeps the same reference.
     */
    List<SearchEntity> searchEntities;
    SearchAdapter searchAdapter;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_other_person;
    }

    public static Intent newIntent(Context context, String friendId) {
        Intent intent = new Intent(context, OtherPersonActivity.class);
        intent.putExtra("friendId", friendId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        StatusBarUtil.setTranslucent(this);
        friendId = getIntent().getStringExtra("friendId");
        requester = new Requester();
        searchEntities = new ArrayList<>();
        searchAdapter = new SearchAdapter(searchEntities);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(searchAdapter);
        // The two requests do not depend on each other and may complete in either order.
        requester.requesterServer(Urls.OTHER_DATA, this, OTHER_DATA,
                requester.friendInfo(HornUtil.getUserId(mContext), friendId));
        requester.requesterServer(Urls.OTHER_ARTICLE_LIST, this, OTHER_ARTICLE_LIST,
                requester.friendArts(friendId));
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The view type picks the detail screen, and any type not listed does nothing on
                // tap.
                switch (adapter.getItemViewType(position)) {
                    case 3:
                        startActivity(RecruitDetailActivity.newIntent(mContext, searchEntities.get(position).getId()));
                        break;
                    case 4:
                        startActivity(CvDetailActivity.newIntent(mContext, searchEntities.get(position).getId()));
                        break;
                    case 11:
                        WebActivity.newIntent(mContext, searchEntities.get(position).getUrl(), searchEntities.get(position).getTitle());
                        break;
                    case 12:
                        startActivity(ConsultActivity.newIntent(mContext, searchEntities.get(position).getId()));
                        break;
                }

            }
        });
    }

    /**
     * Fills the header from userInfoEntity; while the profile is null the views keep what they
     * showed before.
     */
    void loadDetailData() {
        if (userInfoEntity != null) {
            // Makes the system call onPrepareOptionsMenu again, so the follow title matches the
            // loaded profile.
            invalidateOptionsMenu();
            FrescoUtil.loadImage(userInfoEntity.getFace(), profileImageView);
            nickNameTv.setText(userInfoEntity.getNickname());
            detailTitleTv.setText(userInfoEntity.getSign());
            companyNameTv.setText(userInfoEntity.getCompany() == null ? "" : userInfoEntity.getCompany());
            // An empty level or "1" hides the badge, and any other value shows it; for example "2"
            // shows the badge and the label reads "已认证".
            authenticatedIv.setVisibility(TextUtils.isEmpty(userInfoEntity.getLevel()) ? View.GONE :
                    userInfoEntity.getLevel().equals("1") ? View.GONE : View.VISIBLE);
            // With no level at all the label keeps whatever text the layout gave it.
            if (!TextUtils.isEmpty(userInfoEntity.getLevel())) {
                authenticatedTv.setText(userInfoEntity.getLevel().equals("1") ? "未认证" : "已认证");
            }
            addressTv.setText(userInfoEntity.getAddress() == null ? "" : userInfoEntity.getAddress());
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Before the profile loads the item offers to follow. On the viewer's own profile the
        // title is blanked; otherwise it follows is_attention, where 1 means already followed.
        if (userInfoEntity == null) {
            menu.findItem(R.id.addFollow).setTitle("+ 关注");
        } else {
            if (!TextUtils.isEmpty(userInfoEntity.getUid()) && userInfoEntity.getUid().equals(HornUtil.getUserId(mContext))) {
                menu.findItem(R.id.addFollow).setTitle("");
            } else {
                menu.findItem(R.id.addFollow).setTitle(userInfoEntity.getIs_attention() == 1 ? "已关注" : "+ 关注");
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_follow, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.addFollow:
                // Sends nothing unless the profile has loaded, the viewer is logged in and the
                // profile is not the viewer's own.
                if (userInfoEntity != null && HornUtil.isLogin(mContext) && !userInfoEntity.getUid().equals(HornUtil.getUserId(mContext))) {
                    if (userInfoEntity.getIs_attention() == 1) {
                        // The current flag picks the request: 1 sends a cancel, and any other
                        // value sends a follow.
                        requester.requesterServer(Urls.FOLLOW_CANCEL, this, FOLLOW_CANCEL,
                                requester.cancelAttention(HornUtil.getUserId(mContext), friendId));
                    } else {
                        requester.requesterServer(Urls.FOLLOW, this, FOLLOW,
                                requester.follow(HornUtil.getUserId(mContext), friendId));
                    }
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        // The follow item counts as handled even when no request was sent.
        return true;
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        switch (what) {
            case OTHER_DATA:
                BaseSingleEntity<UserInfoEntity> baseSingleEntity = JsonUtil.parseJsonToBaseSingleList(response.get(), UserInfoEntity.class);
                // Only a status above 0 counts as success; any other response is dropped without a
                // message.
                if (baseSingleEntity.getStatus() > 0) {
                    userInfoEntity = baseSingleEntity.getData();
                    loadDetailData();
                }
                break;
            case OTHER_ARTICLE_LIST:
                BaseEntity<SearchEntity> baseListEntity = JsonUtil.parseJsonToBaseList(response.get(), SearchEntity.class);
                if (baseListEntity.getStatus() > 0) {
                    searchEntities.clear();
                    searchEntities.addAll(baseListEntity.getData());
                    searchAdapter.notifyNewData(searchEntities, "");
                }
                break;
            case FOLLOW:
                BaseEntity baseEntity = JsonUtil.parseJson(response.get(), BaseEntity.class);
                // The server's info text is shown whether the request succeeded or not.
                ToastUtils.show(mContext, baseEntity.getInfo());
                if (baseEntity.getStatus() > 0) {
                    userInfoEntity.setIs_attention(1);
                    invalidateOptionsMenu();
                }
                break;
            case FOLLOW_CANCEL:
                BaseEntity cancelEntity = JsonUtil.parseJson(response.get(), BaseEntity.class);
                ToastUtils.show(mContext, cancelEntity.getInfo());
                if (cancelEntity.getStatus() > 0) {
                    userInfoEntity.setIs_attention(0);
                    invalidateOptionsMenu();
                }
                break;
        }

    }

    /**
     * A failed request leaves the screen as it is, with no retry and no message.
     */
    @Override
    public void onFailed(int what, Response<String> response) {

    }

    @OnClick(R.id.sendLayout)
    public void onClick() {
        // A chat needs a loaded profile with a non-empty uid.
        if (userInfoEntity != null&&!TextUtils.isEmpty(userInfoEntity.getUid())) {
            HornUtil.setUserInfoSingleProvider(userInfoEntity);
            // An empty nickname is passed as "" so the chat title is never null.
            RongIM.getInstance().startPrivateChat(mContext, userInfoEntity.getUid(),TextUtils.isEmpty(userInfoEntity.getNickname())?"":userInfoEntity.getNickname());
        }
    }
}
