/*
 * Shows the comment list for one article and lets the user post a comment or a reply from the edit
 * box at the bottom. The article id and type come from the intent built by newIntent and are read
 * in requestData, which also loads each page. Tapping a row's reply control stores that comment's
 * id in pid, and sending from the keyboard posts the text with pid; a successful post clears the
 * box, resets pid to "0" and reloads the list through onRefresh.
 */
package gjhl.com.horn.ui.publish;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.yanzhenjie.nohttp.rest.Response;

import gjhl.com.horn.R;
import gjhl.com.horn.adapter.CommitReplayAdapter;
import gjhl.com.horn.base.RefreshActivity;
import gjhl.com.horn.bean.BaseEntity;
import gjhl.com.horn.bean.CommitEntity;
import gjhl.com.horn.ui.common.OtherPersonActivity;
import gjhl.com.horn.util.HornUtil;
import gjhl.com.horn.util.JsonUtil;
import gjhl.com.horn.util.Urls;

import miaoyongjun.autil.utils.SystemUtils;
import miaoyongjun.autil.utils.ToastUtils;

public class AnswerCommitActivity extends RefreshActivity<CommitEntity, CommitReplayAdapter> implements TextView.OnEditorActionListener {

    @BindView(R.id.shareIv)
    ImageView shareIv;
    @BindView(R.id.answerEdit)
    EditText answerEdit;

    String art_id;
    int type;

    /**
     * Request code that routes the post reply to the second branch of requestSuccess; 201 is used
     * for list pages.
     */
    private final int COMMIT_ADD = 101;

    /**
     * type travels as an int extra; requestData falls back to 1 when it is missing.
     */
    public static Intent newIntent(Context context, String art_id, int type) {
        Intent intent = new Intent(context, AnswerCommitActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("art_id", art_id);
        return intent;
    }

    @Override
    public boolean isCustomToolBar() {
        return true;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_answer_commit;
    }

    @Override
    protected void initAdapter() {
        adapter = new CommitReplayAdapter(tList);
        // Registered once here: requestData runs again for every page.
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.replayTv) {
                    // Later sends go out as replies to this comment until a successful post resets
                    // pid; the hint shows whom the reply targets.
                    pid = tList.get(position).getId();
                    answerEdit.setHint("@" + tList.get(position).getNickname());
                    SystemUtils.showSoftInputMethod(mContext, answerEdit);
                } else if (view.getId() == R.id.profileImageView){
                    startActivity(OtherPersonActivity.newIntent(mContext, tList.get(position).getUser_id()));
                }
            }
        });
    }

    @Override
    protected void requestData() {
        toolbar_title.setText("评论列表");
        // The extras are read again on every page request, which gives the same values each time.
        art_id = getIntent().getStringExtra("art_id");
        type = getIntent().getIntExtra("type", 1);
        answerEdit.setOnEditorActionListener(this);
        mRequester.requesterServer(Urls.COMMIT_LIST, this, 201, mRequester.getCommentList(art_id, String.valueOf(type), pageIndex));
    }

    /**
     * "0" marks a top-level comment rather than a reply.
     */
    String pid = "0";

    @Override
    protected void requestSuccess(int what, Response<String> response) {
        if (what == 201) {
            loadMoreEnd(response.get(), CommitEntity.class);
        } else if (what == COMMIT_ADD) {
            BaseEntity baseEntity = JsonUtil.parseJson(response.get(), BaseEntity.class);
            ToastUtils.show(mContext, baseEntity.getInfo());
            // Text, hint and pid are kept when the post fails, so the user can send the same reply
            // again.
            if (baseEntity.getStatus() > 0) {
                answerEdit.setText("");
                answerEdit.setHint("");
                pid = "0";
                onRefresh();
            }
        }
    }

    @OnClick(R.id.shareIv)
    public void onClick() {
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A null event comes from the soft keyboard's action button; with a key event only the
        // down action counts, so one press sends once.
        if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                SystemUtils.hideKeyBoard(this);
                // Empty text is not sent, yet the send action is still consumed by returning true.
                if (!TextUtils.isEmpty(answerEdit.getText().toString())) {
                    mRequester.requesterServer(Urls.COMMIT_ADD, AnswerCommitActivity.this, COMMIT_ADD, mRequester.addCommit(HornUtil.getUserId(mContext), art_id, answerEdit.getText().toString(), pid, type));
                }
                return true;
            }
        }
        return false;
    }
}
