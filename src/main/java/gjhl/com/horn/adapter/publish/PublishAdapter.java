/*
 * Binds each PublishEntity of the list to one publish_item row in convert, filling the icon and
 * title views from the entity.
 */
package gjhl.com.horn.adapter.publish;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import gjhl.com.horn.R;
import gjhl.com.horn.bean.publish.PublishEntity;

import java.util.List;

/**
 * The publish tab's grid: one icon with its title per kind of post.
 */
public class PublishAdapter extends BaseQuickAdapter<PublishEntity, BaseViewHolder> {

    public PublishAdapter(List<PublishEntity> data) {
        super(R.layout.publish_item, data);
    }

    /**
     * getIcon has to be a drawable resource id, since it goes straight to setImageResource.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, PublishEntity publishEntity) {
        ((ImageView) baseViewHolder.getView(R.id.icon)).setImageResource(publishEntity.getIcon());
        baseViewHolder.setText(R.id.title, publishEntity.getTitle());
    }
}
