/*
 * Binds comment rows. Each row shows the author name, time and avatar, and registers child clicks
 * on the reply button and the avatar. A comment with no nested comment shows only its own text.
 * One with a nested comment shows the grey quoted block. When the replied-to name is known, both
 * texts get a blue clickable "@name" span that opens OtherPersonActivity. The inner Clickable
 * wraps an OnClickListener as a ClickableSpan and colours the link.
 */
package gjhl.com.horn.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import gjhl.com.horn.R;
import gjhl.com.horn.bean.CommitEntity;
import gjhl.com.horn.ui.common.OtherPersonActivity;
import gjhl.com.horn.util.FrescoUtil;

import java.util.List;

/**
 * 评论回复列表适配器
 */
public class CommitReplayAdapter extends BaseQuickAdapter<CommitEntity, BaseViewHolder> {
    public CommitReplayAdapter(List<CommitEntity> data) {
        super(R.layout.commit_item, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CommitEntity commitEntity) {

        baseViewHolder.setText(R.id.userNameTv, commitEntity.getNickname())
                .setText(R.id.dateTimeTv, commitEntity.getCreatetime())
                .addOnClickListener(R.id.replayTv)
                .addOnClickListener(R.id.profileImageView);
        FrescoUtil.loadImage(commitEntity.getFace(), baseViewHolder.getView(R.id.profileImageView));
        FrameLayout greyLayout = baseViewHolder.getView(R.id.greyLayout);
        // A null nested comment means a plain comment, so the quoted block is hidden.
        if (commitEntity.getCommitEntity() == null) {
            TextView contentTv = baseViewHolder.getView(R.id.contentTv);
            greyLayout.setVisibility(View.GONE);
            contentTv.setText(commitEntity.getTitle());
        } else {
            TextView contentTv = baseViewHolder.getView(R.id.contentTv);
            // LinkMovementMethod is what makes ClickableSpans respond to taps; without it the
            // spans would only colour the text.
            contentTv.setMovementMethod(LinkMovementMethod.getInstance());
            TextView replayContentTv = baseViewHolder.getView(R.id.replayContentTv);
            replayContentTv.setMovementMethod(LinkMovementMethod.getInstance());
            greyLayout.setVisibility(View.VISIBLE);


            String name = commitEntity.getPrev_name();
            // The "@name" spans are added only when the replied-to name is known.
            if (TextUtils.isEmpty(name)) {
                contentTv.setText(commitEntity.getTitle());
                replayContentTv.setText(commitEntity.getCommitEntity().getTitle());
            } else {
                String str = "回复@" + name + ":" + commitEntity.getTitle();
                SpannableString spannableString = new SpannableString(str);

                // In "回复@" + name the '@' sits at index 2, so for name "Tom" the span runs from 2
                // to 6 exclusive, covering "@Tom".
                spannableString.setSpan(new Clickable(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens OtherPersonActivity with getUser_id() of this row's entity.
                        mContext.startActivity(OtherPersonActivity.newIntent(mContext, commitEntity.getUser_id()));
                    }
                }), 2, name.length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentTv.setText(spannableString);

                String replay = "@" + name + ":" + commitEntity.getCommitEntity().getTitle();
                SpannableString spannableStringReplay = new SpannableString(replay);


                // Here '@' is at index 0, so the span runs from 0 to name.length() + 1, e.g. 0 to
                // 4 for "Tom", covering "@Tom".
                spannableStringReplay.setSpan(new Clickable(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(OtherPersonActivity.newIntent(mContext, commitEntity.getUser_id()));
                    }
                }), 0, name.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                replayContentTv.setText(spannableStringReplay);
            }
        }

    }


    /**
     * Adapts a plain View.OnClickListener to ClickableSpan so the anonymous listeners above can be
     * attached as spans.
     */
    private class Clickable extends ClickableSpan {

        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Only the colour is set; because super.updateDrawState is not called, ClickableSpan's
            // default underline is not applied.
            ds.setColor(mContext.getResources().getColor(R.color.md_blue_400));
        }

    }

}
