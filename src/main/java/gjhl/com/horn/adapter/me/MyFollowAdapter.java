/*
 * Shows followed users with avatar, nickname and signature, plus a follow button whose text and
 * icon depend on a mode flag. The flag is set only through notifyNewData together with new data.
 */
package gjhl.com.horn.adapter.me;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import gjhl.com.horn.R;
import gjhl.com.horn.bean.UserInfoEntity;
import gjhl.com.horn.util.FrescoUtil;

import java.util.List;

/**
 * 类描述:我的关注item
 */

public class MyFollowAdapter extends BaseQuickAdapter<UserInfoEntity, BaseViewHolder> {
    /**
     * When false, every row shows 取消关注 with the wode_wodeguanzhu icon, whatever getIs_attention()
     * returns.
     */
    private boolean isFollowing = false;

    public MyFollowAdapter(List<UserInfoEntity> data) {
        super(R.layout.my_follow_item, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, UserInfoEntity userInfoEntity) {
        FrescoUtil.loadImage(userInfoEntity.getFace(),baseViewHolder.getView(R.id.profileImageView));
        // In following mode, an is_attention of 0 gives 未关注 and any other value gives 取消关注. Taps
        // on followLayout are sent to the child click listener.
        baseViewHolder.setText(R.id.titleTv, userInfoEntity.getNickname())
                .setText(R.id.subTitleTv, userInfoEntity.getSign())
                .setText(R.id.followTv, isFollowing ? userInfoEntity.getIs_attention() == 0 ? "未关注" : "取消关注" : "取消关注").addOnClickListener(R.id.followLayout);
        ImageView followIv = baseViewHolder.getView(R.id.followIv);
        // The quxiaoguanzhu icon appears only in following mode with is_attention 0.
        followIv.setImageResource(isFollowing && userInfoEntity.getIs_attention() == 0 ?
                                          R.drawable.wodequanzi_quxiaoguanzhu : R.drawable.wode_wodeguanzhu);
    }

    /**
     * 通知数据更新
     */
    public void notifyNewData(List<UserInfoEntity> newData,boolean isFollowing){
        // The flag is stored before setNewData so that the rebinding it triggers already uses the
        // new mode.
        this.isFollowing=isFollowing;
        super.setNewData(newData);
    }
}
