package gjhl.com.horn.adapter.message;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import gjhl.com.horn.R;
import gjhl.com.horn.bean.message.SystemMessageEntity;

import java.util.List;

/**
 * System messages. doTv names what SystemMessageActivity does for the message's type; detailTv
 * shows only for the types it acts on (1 and 4).
 */
public class SystemMessageAdapter extends BaseQuickAdapter<SystemMessageEntity, BaseViewHolder> {

    /**
     * doTv's label by message type 0 to 5.
     */
    private final String[] doNames = {"查看问答", "查看资讯", "联系客服", "查看用户", "联系客服", "查看简历"};

    public SystemMessageAdapter(List<SystemMessageEntity> data) {
        super(R.layout.system_message_item, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SystemMessageEntity systemMessageEntity) {
        int type = Integer.valueOf(systemMessageEntity.getType());
        baseViewHolder.setText(R.id.title, systemMessageEntity.getTitle())
                .setText(R.id.content, systemMessageEntity.getContent())
                .setText(R.id.date, systemMessageEntity.getCreatetime())
                .setText(R.id.doTv, doNames[type])
                .setVisible(R.id.detailTv, type == 1 || type == 4)
                .addOnClickListener(R.id.doTv)
                .addOnClickListener(R.id.detailTv);
    }
}
