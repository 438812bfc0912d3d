/*
 * Fills each answer_item row with a question's title, its participant count and its creation time.
 */
package gjhl.com.horn.adapter.home;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import gjhl.com.horn.R;
import gjhl.com.horn.bean.home.AnswerEntity;

import java.util.List;

/**
 * 类描述: 问答
 */

public class AnswerAdapter extends BaseQuickAdapter<AnswerEntity, BaseViewHolder> {

    public AnswerAdapter(List<AnswerEntity> data) {
        super(R.layout.answer_item, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AnswerEntity answerEntity) {
        // The participant count is shown as the raw number from getNum() followed by the 人参与
        // suffix.
        baseViewHolder.setText(R.id.title, answerEntity.getTitle())
                .setText(R.id.num, answerEntity.getNum() + "人参与")
                .setText(R.id.dateTimeTv, answerEntity.getCreatetime());
    }
}
