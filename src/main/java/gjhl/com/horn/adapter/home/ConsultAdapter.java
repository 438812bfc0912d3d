/*
 * Shows consult entries in three layouts chosen by view type: 0 for a large-picture item, 1 for a
 * single item with comments and author, and 2 for the peer question-and-answer row. convert first
 * binds the fields all layouts share, then fills in the fields of the row's own type.
 */
package gjhl.com.horn.adapter.home;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import gjhl.com.horn.R;
import gjhl.com.horn.bean.home.ConsultEntity;
import gjhl.com.horn.util.FrescoUtil;

import java.util.List;

/**
 * 多类型View的问答
 */

public class ConsultAdapter extends BaseMultiItemQuickAdapter<ConsultEntity, BaseViewHolder> {

    /**
     * Types 0, 1 and 2 map to their layouts here. Type 2 reuses answer_item, so rows of that type
     * show the same views as AnswerAdapter.
     */
    public ConsultAdapter(List<ConsultEntity> data) {
        super(data);
        addItemType(0, R.layout.consult_item_advis);
        addItemType(1, R.layout.consult_item_single);
        addItemType(2, R.layout.answer_item);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ConsultEntity consultEntity) {
        // Title and time are bound before the switch because every layout has these views.
        baseViewHolder.setText(R.id.title, consultEntity.getTitle())
                .setText(R.id.dateTimeTv, consultEntity.getCreatetime());
        // findViewById yields null when the layout has no profileImageView, which is why each use
        // below is guarded.
        final SimpleDraweeView imageView = baseViewHolder.getView(R.id.profileImageView);
        FrescoUtil.loadImage(consultEntity.getPic(),imageView);
        // Items without a picture keep the image's space but hide it; a recycled view shows it again.
        if(imageView!=null&& TextUtils.isEmpty(consultEntity.getPic())){
            imageView.setVisibility(View.INVISIBLE);
        }else if(imageView!=null){
            imageView.setVisibility(View.VISIBLE);
        }
        switch (baseViewHolder.getItemViewType()) {
            case 0:
                if (imageView != null) {
                    // The measured width is only known after layout. The listener removes itself
                    // so it runs once, then sets the height to width / 1.7857143; for example, a
                    // width of 500 gives a height of 280.
                    imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                int width = imageView.getMeasuredWidth();
                                FrescoUtil.requestLayout(imageView, width, (int) (width / 1.7857143f));
                            }
                        });
                }
                break;
            case 1:
                // The topTv marker shows only when both getTop() and getIs_top() equal "2". The
                // null checks keep equals from being called on a null value.
                baseViewHolder.setText(R.id.commitNum, consultEntity.getComment_num() + "评论")
                        .setText(R.id.userNameTv, consultEntity.getNickname())
                        .setVisible(R.id.topTv, consultEntity.getTop() != null && consultEntity.getTop().equals("2")
                                          && consultEntity.getIs_top() != null && consultEntity.getIs_top().equals("2"));
                break;
            case 2:
                //同行问答
                baseViewHolder.setText(R.id.title, consultEntity.getTitle()).setText(R.id.horn_answer, "同行问答")
                        .setText(R.id.num, consultEntity.getNum() + "回答")
                        .setText(R.id.dateTimeTv, consultEntity.getCreatetime());
                break;
        }
    }
}
