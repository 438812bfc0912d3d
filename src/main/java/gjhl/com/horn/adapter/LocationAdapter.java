package gjhl.com.horn.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import gjhl.com.horn.R;

import java.util.List;

/**
 * The city names found by the location search, one per row.
 */
public class LocationAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public LocationAdapter(List<String> data) {
        super(R.layout.location_item, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String name) {
        baseViewHolder.setText(R.id.title, name);
    }
}
