/*
 * Binds each string of the given list into a choose_list_item row by setting it on the title view;
 * the list becomes BaseQuickAdapter's data, one row per entry.
 */
package gjhl.com.horn.adapter.publish;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import gjhl.com.horn.R;

import java.util.List;

/**
 * The choices of ChooseListActivity, one text per row.
 */
public class ChooseListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ChooseListAdapter(List<String> data) {
        super(R.layout.choose_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String title) {
        baseViewHolder.setText(R.id.title, title);
    }
}
