/*
 * Lists any AddressBaseEntity subtype in address_item rows and shows only getName(), so different
 * address levels can share one adapter class.
 */
package gjhl.com.horn.adapter.location;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import gjhl.com.horn.R;
import gjhl.com.horn.bean.location.AddressBaseEntity;

import java.util.List;

public class AddressAdapter<T extends AddressBaseEntity> extends BaseQuickAdapter<T, BaseViewHolder> {

    public AddressAdapter(List<T> data) {
        super(R.layout.address_item, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, T addressBaseEntity) {
        baseViewHolder.setText(R.id.title, addressBaseEntity.getName());
    }
}
