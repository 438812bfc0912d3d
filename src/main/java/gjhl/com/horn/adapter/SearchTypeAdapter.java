/*
 * Lists category names, each rendered as a prompt to search the current searchName within that
 * category.
 */
package gjhl.com.horn.adapter;

import android.text.Html;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import gjhl.com.horn.R;

import java.util.List;

public class SearchTypeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private String searchName ;

    public SearchTypeAdapter(List<String> data) {
        super(R.layout.search_type_item, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder,String type) {
        baseViewHolder.setText(R.id.title,
                Html.fromHtml("在 "+type+" 类别下搜索\"<big><font>"+searchName+"</font></big>\""));
    }

    /**
     * Rows bound afterwards use this value; rows already on screen change only after the adapter
     * refreshes.
     */
    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }
}
