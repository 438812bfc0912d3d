/*
 * Fills each answer_list_item row with one reply: the author's avatar and nickname, the content,
 * the time and the comment count.
 */
package gjhl.com.horn.adapter.home;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import gjhl.com.horn.R;
import gjhl.com.horn.bean.home.AnswerEntity;
import gjhl.com.horn.util.FrescoUtil;

import java.util.List;

public class AnswerListAdapter extends BaseQuickAdapter<AnswerEntity, BaseViewHolder> {

    public AnswerListAdapter(List<AnswerEntity> data) {
        super(R.layout.answer_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AnswerEntity answerEntity) {
        // The avatar URL from getFace() is handed to FrescoUtil to load into the profileImageView
        // of this row.
        FrescoUtil.loadImage(answerEntity.getFace(), baseViewHolder.getView(R.id.profileImageView));
        // The avatar is registered as a child click target, so taps on it go to the adapter's
        // child click listener rather than the row click.
        baseViewHolder.setText(R.id.nameTv, answerEntity.getNickname())
                .setText(R.id.content, answerEntity.getContent())
                .setText(R.id.dateTv, answerEntity.getCreatetime())
                .setText(R.id.commitNum, answerEntity.getComment_num() + "条评论")
                .addOnClickListener(R.id.profileImageView);
    }
}
