package gjhl.com.horn.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import gjhl.com.horn.R;

import java.util.List;

/**
 * Rows of plain text, one a string: the bottom-sheet lists of BottomDialogUtil and ListDialogUtil.
 */
public class SingleTextViewAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public SingleTextViewAdapter(List<String> data) {
        super(R.layout.single_text_view_item, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String text) {
        baseViewHolder.setText(R.id.textView, text);
    }
}
