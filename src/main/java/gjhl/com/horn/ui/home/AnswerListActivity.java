/*
 * Shows one question as a list header, with its images, author, collect and follow controls, above
 * a paged list of its answers, and lets a logged-in user post an answer from the bottom field.
 * initAdapter reads the intent, builds the header and image grid, sends the first detail request
 * when a question id is present and draws any entity the intent carried. Replies are handled in
 * requestSuccess by request code. Each detail reply replaces answerEntity and redraws the header
 * through loadViewData, while collect, follow and posting replies trigger a fresh detail or list
 * load.
 */
package gjhl.com.horn.ui.home;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yanzhenjie.nohttp.rest.Response;

import gjhl.com.horn.R;
import gjhl.com.horn.adapter.SingleImageAdapter;
import gjhl.com.horn.adapter.home.AnswerListAdapter;
import gjhl.com.horn.base.RefreshActivity;
import gjhl.com.horn.bean.BaseEntity;
import gjhl.com.horn.bean.BaseSingleEntity;
import gjhl.com.horn.bean.home.AnswerEntity;
import gjhl.com.horn.ui.common.ImageBrowseActivity;
import gjhl.com.horn.ui.common.OtherPersonActivity;
import gjhl.com.horn.util.FrescoUtil;
import gjhl.com.horn.util.HornUtil;
import gjhl.com.horn.util.JsonUtil;
import gjhl.com.horn.util.ShareUtil;
import gjhl.com.horn.util.Urls;

import java.util.ArrayList;
import java.util.Arrays;

import miaoyongjun.autil.utils.SystemUtils;
import miaoyongjun.autil.utils.ToastUtils;

/**
 * 类描述：回答列表
 */

public class AnswerListActivity extends RefreshActivity<AnswerEntity, AnswerListAdapter> implements TextView.OnEditorActionListener {
    /**
     * Request codes that requestSuccess uses to tell replies apart; the answer page request uses
     * the literal 201 instead, so none of these may be set to 201.
     */
    private final int ADD_ANSWER = 103;
    private final int DETAIL = 102;
    private final int SAVE_COLLECT = 104;
    private final int CANCEL_COLLECT = 106;
    private final int FOLLOW = 105;
    private final int FOLLOW_CANCEL = 107;

    /**
     * Id of the question whose answers are listed; it is only set through the first newIntent, and
     * when empty neither the detail nor any page request is sent.
     */
    String question_id;
    /**
     * Entity drawn in the header. It starts as the intent's entity, may be null until the first
     * detail reply, and each successful detail reply replaces it.
     */
    AnswerEntity answerEntity;

    @BindView(R.id.shareIv)
    ImageView shareIv;
    @BindView(R.id.answerEdit)
    EditText answerEdit;
    @BindView(R.id.bottomLayout)
    LinearLayout bottomLayout;

    /**
     * Header views, looked up by hand in headerView() because they live in the inflated header
     * layout, not in the bound content view.
     */
    TextView titleTv, contentTv, followTv, userNameTv, dateTimeTv;
    ImageView collectIv;
    RecyclerView imageRecyclerView;
    SimpleDraweeView profileImageView;
    RelativeLayout doLayout;
    LinearLayout followLayout;
    SingleImageAdapter singleImageAdapter;

    /**
     * Backing list shared by singleImageAdapter and the image browser; loadViewData clears and
     * refills this same instance, so the adapter and the tapped positions stay in step.
     */
    ArrayList<String> imageUrls;
    boolean isPreview;

    @Override
    protected boolean shouldHaveEmptyView() {
        return false;
    }

    public static Intent newIntent(Context context, String question_id) {
        Intent intent = new Intent(context, AnswerListActivity.class);
        intent.putExtra("question_id", question_id);
        return intent;
    }

    /**
     * Opens the screen for an entity already in hand, such as a preview. With no question_id, no
     * list request is sent, and the detail is requested, by the entity's id, only after a collect
     * or follow.
     */
    public static Intent newIntent(Context context, AnswerEntity answerEntity, boolean isPreview) {
        Intent intent = new Intent(context, AnswerListActivity.class);
        intent.putExtra("entity", answerEntity);
        intent.putExtra("isPreview", isPreview);
        return intent;
    }

    @Override
    public boolean isCustomToolBar() {
        return true;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_answer_list;
    }

    @Override
    protected void initAdapter() {
        // isPreview is read first because headerView(), called a few lines down, uses it to hide
        // the action row.
        isPreview = getIntent().getBooleanExtra("isPreview", false);
        toolbar_title.setText(isPreview ? "预览" : "回答列表");
        bottomLayout.setVisibility(isPreview ? View.GONE : View.VISIBLE);
        question_id = getIntent().getStringExtra("question_id");
        answerEntity = getIntent().getParcelableExtra("entity");
        adapter = new AnswerListAdapter(tList);
        // headerView() must run before the image grid is set up, since it is what assigns
        // imageRecyclerView.
        adapter.setHeaderView(headerView());
        // A row tap opens that answer's detail by its id; a tap on a row's profile picture opens
        // the answerer's page.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                startActivity(AnswerDetailActivity.newIntent(mContext, tList.get(i).getId()));
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.profileImageView) {
                    startActivity(OtherPersonActivity.newIntent(mContext, tList.get(position).getUser_id()));
                }
            }
        });

        imageUrls = new ArrayList<>();
        // Images sit three to a row, and a tap opens the browser on the full list at the tapped
        // position.
        imageRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        singleImageAdapter = new SingleImageAdapter(imageUrls);
        imageRecyclerView.setAdapter(singleImageAdapter);
        imageRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                startActivity(ImageBrowseActivity.newIntent(mContext, imageUrls, position));
            }
        });

        // The question id is sent as the detail id, so the header is filled from the server even
        // when the intent carried no entity.
        if (!TextUtils.isEmpty(question_id)) {
            mRequester.requesterServer(Urls.ANSWER_DETAIL, this, DETAIL, mRequester.addIdAndUserId(question_id, HornUtil.getUserId(mContext)));
        }

        // Draws the intent's entity at once, which is all a preview shows; it does nothing while
        // answerEntity is null.
        loadViewData();
        answerEdit.setOnEditorActionListener(this);
    }

    View headerView() {
        // Inflated without a parent so the adapter can attach it as the list header.
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.activity_answer_list_header, null);
        titleTv = ButterKnife.findById(headerView, R.id.titleTv);
        contentTv = ButterKnife.findById(headerView, R.id.contentTv);
        imageRecyclerView = ButterKnife.findById(headerView, R.id.imageRecyclerView);
        collectIv = ButterKnife.findById(headerView, R.id.collectIv);
        followTv = ButterKnife.findById(headerView, R.id.followTv);
        doLayout = ButterKnife.findById(headerView, R.id.doLayout);
        doLayout.setVisibility(isPreview ? View.GONE : View.VISIBLE);
        followLayout = ButterKnife.findById(headerView, R.id.followLayout);
        profileImageView = ButterKnife.findById(headerView, R.id.profileImageView);
        userNameTv = ButterKnife.findById(headerView, R.id.userNameTv);
        dateTimeTv = ButterKnife.findById(headerView, R.id.dateTimeTv);
        profileImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // answerEntity may still be null until the first detail reply arrives, so the tap
                // is ignored until then.
                if (answerEntity != null && answerEntity.getUser_id() != null) {
                    startActivity(OtherPersonActivity.newIntent(mContext, answerEntity.getUser_id()));
                }
            }
        });
        return headerView;
    }

    /**
     * Fills the header from answerEntity and rebinds the collect and follow taps; it runs again
     * after every detail reply, so each call resets everything it sets.
     */
    void loadViewData() {
        if (answerEntity != null) {
            imageUrls.clear();
            // A preview shows the entity's local image list; otherwise the images field is a
            // comma-separated string, so "a.jpg,b.jpg" becomes two entries.
            if (isPreview) {
                if (answerEntity.getLocalImageList() != null) {
                    imageUrls.addAll(answerEntity.getLocalImageList());
                }
            } else {
                if (!TextUtils.isEmpty(answerEntity.getImages())) {
                    imageUrls.addAll(Arrays.asList(answerEntity.getImages().split(",")));
                }
            }
            singleImageAdapter.notifyNewData(imageUrls, isPreview);
            FrescoUtil.loadImage(answerEntity.getFace(), profileImageView);
            userNameTv.setText(answerEntity.getNickname());
            dateTimeTv.setText(answerEntity.getCreatetime());
            titleTv.setText(answerEntity.getTitle());
            contentTv.setText(answerEntity.getDescribe());
            // is_collect 0 shows the not-collected icon; any other value shows the collected one.
            collectIv.setImageResource(answerEntity.getIs_collect() == 0 ? R.drawable.huida_shoucang : R.drawable.huida_yishoucang);
            if (!TextUtils.isEmpty(answerEntity.getUser_id())) {
                HornUtil.setFollowVisible(mContext, followTv, answerEntity.getUser_id());
            }
            // is_attention 0 shows the follow label in grey, any other value the followed label in
            // blue.
            followTv.setText(answerEntity.getIs_attention() == 0 ? "关注" : "已关注");
            followTv.setTextColor(answerEntity.getIs_attention() == 0 ? getResources().getColor(R.color.grey) : getResources().getColor(R.color.md_blue_400));

            // The listeners read the answerEntity field when tapped, so they act on the latest
            // entity even if it was replaced after binding; with no login nothing is sent.
            collectIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (HornUtil.isLogin(mContext)) {
                        // is_collect 1 cancels the collection; any other value, 0 included, saves
                        // it.
                        if (answerEntity.getIs_collect() == 1) {
                            mRequester.requesterServer(Urls.COLLECT_CANCEL, AnswerListActivity.this, CANCEL_COLLECT, mRequester.cancelCollect(HornUtil.getUserId(mContext), answerEntity.getId(), 2));
                        } else {
                            mRequester.requesterServer(Urls.SAVE_COLLECT, AnswerListActivity.this, SAVE_COLLECT, mRequester.addCollect(HornUtil.getUserId(mContext), answerEntity.getId(), 2));
                        }
                    }
                }
            });
            followLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (HornUtil.isLogin(mContext)) {
                        // is_attention 0 follows the author; any other value cancels the follow.
                        if (answerEntity.getIs_attention() == 0) {
                            mRequester.requesterServer(Urls.FOLLOW, AnswerListActivity.this, FOLLOW, mRequester.follow(HornUtil.getUserId(mContext), answerEntity.getUser_id()));
                        } else {
                            mRequester.requesterServer(Urls.FOLLOW_CANCEL, AnswerListActivity.this, FOLLOW_CANCEL, mRequester.cancelAttention(HornUtil.getUserId(mContext), answerEntity.getUser_id()));

                        }
                    }
                }
            });
        }
    }


    @Override
    protected void requestData() {
        // Asks for page pageIndex of this question's answers under code 201; a screen opened with
        // only an entity never loads a list.
        if (!TextUtils.isEmpty(question_id)) {
            mRequester.requesterServer(Urls.ANSWER_LIST_DETAIL, this, 201, mRequester.answerList(question_id, HornUtil.getUserId(mContext), pageIndex));
        }
    }

    @Override
    protected void requestSuccess(int what, Response<String> response) {
        if (what == 201) {
            // The page reply is parsed as AnswerEntity items by the base class's loadMoreEnd.
            loadMoreEnd(response.get(), AnswerEntity.class);
        } else if (what == DETAIL) {
            BaseSingleEntity<AnswerEntity> baseEntity = JsonUtil.parseJsonToBaseSingleList(response.get(), AnswerEntity.class);
            // A status above zero marks success; only then is the header redrawn and the question
            // recorded in history.
            if (baseEntity.getStatus() > 0) {
                answerEntity = baseEntity.getData();
                loadViewData();
                HornUtil.saveHistory(mContext, answerEntity, answerEntity.getId(), 2);
            }
        } else if (what == ADD_ANSWER) {
            BaseEntity baseEntity = JsonUtil.parseJson(response.get(), BaseEntity.class);
            ToastUtils.show(mContext, baseEntity.getInfo());
            // On success the field is cleared and the list reloaded so the new answer appears; the
            // server's info text is shown either way.
            if (baseEntity.getStatus() > 0) {
                answerEdit.setText("");
                onRefresh();
            }
        } else if (what == SAVE_COLLECT) {
            BaseEntity baseEntity = JsonUtil.parseJson(response.get(), BaseEntity.class);
            ToastUtils.show(mContext, baseEntity.getInfo());
            // Rather than flipping is_collect locally, success re-requests the detail so the icon
            // follows the server's state.
            if (baseEntity.getStatus() > 0) {
                mRequester.requesterServer(Urls.ANSWER_DETAIL, this, DETAIL, mRequester.addIdAndUserId(answerEntity.getId(), HornUtil.getUserId(mContext)));
            }
        } else if (what == CANCEL_COLLECT) {
            BaseEntity baseEntity = JsonUtil.parseJson(response.get(), BaseEntity.class);
            ToastUtils.show(mContext, baseEntity.getInfo());
            if (baseEntity.getStatus() > 0) {
                mRequester.requesterServer(Urls.ANSWER_DETAIL, this, DETAIL, mRequester.addIdAndUserId(answerEntity.getId(), HornUtil.getUserId(mContext)));
            }
        } else if (what == FOLLOW) {
            BaseEntity baseEntity = JsonUtil.parseJson(response.get(), BaseEntity.class);
            ToastUtils.show(mContext, baseEntity.getInfo());
            // As with the collect replies, success reloads the detail so the follow label is
            // redrawn from the server.
            if (baseEntity.getStatus() > 0) {
                mRequester.requesterServer(Urls.ANSWER_DETAIL, this, DETAIL, mRequester.addIdAndUserId(answerEntity.getId(), HornUtil.getUserId(mContext)));
            }
        } else if (what == FOLLOW_CANCEL) {
            BaseEntity baseEntity = JsonUtil.parseJson(response.get(), BaseEntity.class);
            ToastUtils.show(mContext, baseEntity.getInfo());
            if (baseEntity.getStatus() > 0) {
                mRequester.requesterServer(Urls.ANSWER_DETAIL, this, DETAIL, mRequester.addIdAndUserId(answerEntity.getId(), HornUtil.getUserId(mContext)));
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A null event comes from the soft keyboard action. Requiring ACTION_DOWN keeps a hardware
        // key's down and up events from sending twice. Only the send action submits.
        if ((null == event || KeyEvent.ACTION_DOWN == event.getAction())
                && actionId == EditorInfo.IME_ACTION_SEND) {

            // The keyboard is hidden on every send, even when the text is empty or the user is not
            // logged in and nothing is posted.
            SystemUtils.hideKeyBoard(this);
            if (!TextUtils.isEmpty(answerEdit.getText().toString()) && HornUtil.isLogin(mContext)) {
                mRequester.requesterServer(Urls.ADD_ANSWER, this, ADD_ANSWER, mRequester.addAnswer(HornUtil.getUserId(mContext), question_id, answerEdit.getText().toString()));
            }
            // Returning true consumes the send action; other actions return false and keep their
            // default handling.
            return true;
        }
        return false;
    }

    @OnClick(R.id.shareIv)
    public void onClick() {
        // Sharing happens only for a logged-in user once the question has loaded. The shared link
        // is built from the question's id.
        if (HornUtil.isLogin(mContext) && answerEntity != null) {
            ShareUtil shareUtil = new ShareUtil(this);
            shareUtil.share(answerEntity.getTitle(), "https://www.qa-app.example/index.php?s=/home/index/ques_details/question_id/" + answerEntity.getId());
        }

    }
}
