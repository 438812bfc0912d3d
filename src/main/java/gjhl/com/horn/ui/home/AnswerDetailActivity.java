/*
 * Shows one answer with its header details and a paged list of comments, and lets the user follow
 * the author, praise the answer, reply and share. initAdapter builds the header and sends the
 * detail request. When that reply arrives, loadViewData fills the header and only then calls
 * requestData, so the comment list is never requested before answerEntity is set. All server
 * replies come back through requestSuccess, which dispatches on the request code. pid holds the
 * comment being replied to and is shared by the row click handler, the send action and the reset
 * after a successful post.
 */
package gjhl.com.horn.ui.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yanzhenjie.nohttp.rest.Response;

import gjhl.com.horn.R;
import gjhl.com.horn.adapter.CommitReplayAdapter;
import gjhl.com.horn.base.RefreshActivity;
import gjhl.com.horn.bean.BaseEntity;
import gjhl.com.horn.bean.BaseSingleEntity;
import gjhl.com.horn.bean.CommitEntity;
import gjhl.com.horn.bean.home.AnswerEntity;
import gjhl.com.horn.net.HttpListener;
import gjhl.com.horn.net.Requester;
import gjhl.com.horn.ui.common.OtherPersonActivity;
import gjhl.com.horn.util.FrescoUtil;
import gjhl.com.horn.util.HornUtil;
import gjhl.com.horn.util.JsonUtil;
import gjhl.com.horn.util.ShareUtil;
import gjhl.com.horn.util.Urls;

import miaoyongjun.autil.utils.SystemUtils;
import miaoyongjun.autil.utils.ToastUtils;

/**
 * 回答详情
 */

public class AnswerDetailActivity extends RefreshActivity<CommitEntity, CommitReplayAdapter> implements HttpListener<String>, TextView.OnEditorActionListener {

    /**
     * Request codes passed to requesterServer and matched in requestSuccess; the comment list uses
     * the literal 201, so these values must stay distinct from it.
     */
    private final int COMMIT_ADD = 101;
    private final int FOLLOW = 103;
    private final int PRAISE = 102;
    private final int QUESTION_DETAIL = 104;

    @BindView(R.id.shareIv)
    ImageView shareIv;//分享
    @BindView(R.id.answerEdit)
    EditText answerEdit;//回复
    @BindView(R.id.bottomLayout)
    LinearLayout bottomLayout;
    AnswerEntity answerEntity;//回答详情
    String id;
    /**
     * Parent comment id sent with a new comment. "0" is used when the user is not replying to a
     * specific comment, and it is restored after a successful post.
     */
    String pid = "0";

    //头部
    TextView titleTv, nameTv, followTv, commitNum, dateTv, contentTv, giveGoodTv;
    SimpleDraweeView profileImageView;
    ImageView giveGoodIv;
    LinearLayout giveGoodLayout;

    @Override
    public boolean isCustomToolBar() {
        return true;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_answer_detail;
    }

    @Override
    protected boolean shouldHaveEmptyView() {
        return false;
    }

    @Override
    protected void initAdapter() {
        toolbar_title.setText("回答详情");
        id = getIntent().getStringExtra("id");
        answerEdit.setOnEditorActionListener(this);
        adapter = new CommitReplayAdapter(tList);
        // The header must be attached before the detail reply arrives, because loadViewData writes
        // into the header views that headerView looks up.
        adapter.setHeaderView(headerView());
        Requester mRequester = new Requester();
        // The detail is fetched once here with the answer id and the current user id; the comment
        // list waits for this reply.
        mRequester.requesterServer(Urls.QUESTION_DETAIL, this, QUESTION_DETAIL, mRequester.addIdAndUserId(id, HornUtil.getUserId(mContext)));
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping reply on a row stores that comment's id in pid and shows its nickname as
                // the hint, so the next send posts as a reply to that comment.
                if (view.getId() == R.id.replayTv) {
                    pid = tList.get(position).getId();
                    answerEdit.setHint("@" + tList.get(position).getNickname());
                    SystemUtils.showSoftInputMethod(mContext, answerEdit);
                } else if (view.getId() == R.id.profileImageView) {
                    startActivity(OtherPersonActivity.newIntent(mContext, tList.get(position).getUser_id()));
                }
            }
        });
    }

    @Override
    protected void requestData() {
        // Does nothing until the detail has loaded, because the comment list is keyed by
        // answerEntity's id rather than the intent id; any call before then sends no request.
        if (answerEntity != null) {
            mRequester.requesterServer(Urls.COMMIT_LIST, this, 201, mRequester.getCommentList(answerEntity.getId(), "2", pageIndex));
        }
    }

    @Override
    protected void requestSuccess(int what, Response<String> response) {
        // Each branch handles one request code. Follow, praise and comment replies show the
        // server's info message, and they change the UI only when status is above zero.
        if (what == FOLLOW) {
            BaseEntity baseEntity = JsonUtil.parseJson(response.get(), BaseEntity.class);
            ToastUtils.show(mContext, baseEntity.getInfo());
            if (baseEntity.getStatus() > 0) {
                followTv.setText("已关注");
            }
        } else if (what == PRAISE) {
            BaseEntity baseEntity = JsonUtil.parseJson(response.get(), BaseEntity.class);
            ToastUtils.show(mContext, baseEntity.getInfo());
            if (baseEntity.getStatus() > 0) {
                giveGoodIv.setImageResource(R.drawable.zixun_yidianzan);
                giveGoodTv.setTextColor(getResources().getColor(R.color.colorAccent));
                // The displayed count is the loaded praise_num plus one, so "7" is shown as 8;
                // answerEntity itself is not updated.
                giveGoodTv.setText(String.valueOf(Integer.valueOf(answerEntity.getPraise_num()) + 1));
            }
        } else if (what == QUESTION_DETAIL) {
            BaseSingleEntity<AnswerEntity> baseSingleEntity = JsonUtil.parseJsonToBaseSingleList(response.get(), AnswerEntity.class);
            if (baseSingleEntity.getStatus() > 0) {
                // The entity is stored before loadViewData runs because both loadViewData and
                // requestData check it.
                answerEntity = baseSingleEntity.getData();
                loadViewData();
            }
        } else if (what == 201) {
            loadMoreEnd(response.get(), CommitEntity.class);
        } else if (what == COMMIT_ADD) {
            BaseEntity baseEntity = JsonUtil.parseJson(response.get(), BaseEntity.class);
            ToastUtils.show(mContext, baseEntity.getInfo());
            if (baseEntity.getStatus() > 0) {
                // After a successful post the input, hint and reply target are cleared so the next
                // comment is top-level, and onRefresh reloads the list to show the new comment.
                answerEdit.setText("");
                answerEdit.setHint("");
                pid = "0";
                onRefresh();
            }
        }
    }

    /**
     * Inflates the header without a parent and keeps its views in fields, so that loadViewData and
     * requestSuccess can update them later.
     */
    View headerView() {
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.activity_answer_detail_head, null);
        titleTv = ButterKnife.findById(headerView, R.id.titleTv);
        profileImageView = ButterKnife.findById(headerView, R.id.profileImageView);
        nameTv = ButterKnife.findById(headerView, R.id.nameTv);
        followTv = ButterKnife.findById(headerView, R.id.followTv);
        commitNum = ButterKnife.findById(headerView, R.id.commitNum);
        dateTv = ButterKnife.findById(headerView, R.id.dateTv);
        contentTv = ButterKnife.findById(headerView, R.id.contentTv);
        giveGoodIv = ButterKnife.findById(headerView, R.id.giveGoodIv);
        giveGoodTv = ButterKnife.findById(headerView, R.id.giveGoodTv);
        giveGoodLayout = ButterKnife.findById(headerView, R.id.giveGoodLayout);

        //事件
        profileImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (answerEntity != null) {
                    startActivity(OtherPersonActivity.newIntent(mContext, answerEntity.getUser_id()));
                }
            }
        });
        giveGoodLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Praise is sent only when the user is logged in and the detail has loaded; follow
                // below checks only that the detail has loaded.
                if (HornUtil.isLogin(mContext) && answerEntity != null) {
                    Requester mRequester = new Requester();
                    mRequester.requesterServer(Urls.PRAISE, AnswerDetailActivity.this, PRAISE, mRequester.parise(answerEntity.getId(), HornUtil.getUserId(mContext), 2));
                }
            }
        });
        followTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (answerEntity != null) {
                    Requester mRequester = new Requester();
                    mRequester.requesterServer(Urls.FOLLOW, AnswerDetailActivity.this, FOLLOW,mRequester.follow(HornUtil.getUserId(mContext), answerEntity.getUser_id()));
                }
            }
        });
        return headerView;
    }

    void loadViewData() {
        if (answerEntity != null) {
            // Follow visibility is decided from the author id only when that id is non-empty.
            if (!TextUtils.isEmpty(answerEntity.getUser_id())) {
                HornUtil.setFollowVisible(mContext, followTv, answerEntity.getUser_id());
            }
            nameTv.setText(answerEntity.getNickname());
            titleTv.setText(answerEntity.getQuestion_title());
            commitNum.setText(answerEntity.getComment_num() + "评论");
            dateTv.setText(answerEntity.getCreatetime());
            contentTv.setText(answerEntity.getContent());

            FrescoUtil.loadImage(answerEntity.getFace(), profileImageView);
            followTv.setText(answerEntity.getIs_attention() == 1 ? "已关注" : "关注");
            // A null is_praise is treated as not praised. Otherwise only the string "1" counts as
            // praised, for both the icon and the text color.
            if (answerEntity.getIs_praise() == null) {
                giveGoodIv.setImageResource(R.drawable.zixun_dianzan);
                giveGoodTv.setTextColor(getResources().getColor(R.color.grey));
            } else {
                giveGoodIv.setImageResource(answerEntity.getIs_praise().equals("1") ? R.drawable.zixun_yidianzan : R.drawable.zixun_dianzan);
                giveGoodTv.setTextColor(answerEntity.getIs_praise().equals("1") ? getResources().getColor(R.color.colorAccent) : getResources().getColor(R.color.grey));
            }
            giveGoodTv.setText(answerEntity.getPraise_num());

            // Filling the header triggers the first comment page request, which completes the
            // detail-then-comments order.
            requestData();
        }
    }

    public static Intent newIntent(Context context, String id) {
        Intent intent = new Intent(context, AnswerDetailActivity.class);
        intent.putExtra("id", id);
        return intent;
    }

    /**
     * 分享
     */
    @OnClick({R.id.shareIv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.shareIv:
                //分享
                if (answerEntity != null) {
                    // Sharing waits for the loaded detail and uses its title, while the link is
                    // built from the intent id.
                    ShareUtil shareUtil = new ShareUtil(this);
                    shareUtil.share(answerEntity.getTitle(), "https://www.app.example/index.php?s=/home/index/ques_v_details/id/" + id);
                }
                break;
        }
    }

    //评论
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // event is null when the editor action comes from the soft keyboard without a key event.
        // For a hardware key only the down action is handled, so the matching up event does not
        // post a second comment.
        if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                SystemUtils.hideKeyBoard(this);
                if (!TextUtils.isEmpty(answerEdit.getText().toString())) {
                    //请求服务器
                    if (HornUtil.isLogin(mContext)) {
                        if (answerEntity != null) {
                            Requester mRequester = new Requester();
                            // The comment carries the current pid, so it is a reply when a row's
                            // reply button was tapped and top-level otherwise.
                            mRequester.requesterServer(Urls.COMMIT_ADD, this, COMMIT_ADD ,mRequester.addCommit(HornUtil.getUserId(mContext), answerEntity.getId(), answerEdit.getText().toString(), pid, 2));
                        }
                    }
                }
                // The send action is reported as handled even when the text is empty, the user is
                // not logged in or the detail has not loaded; in those cases nothing is posted.
                return true;
            }
        }
        return false;
    }

}
