/*
 * Shows a three-column grid of six publish categories and, for a logged-in user, asks the server
 * whether the tapped category may be published before opening its form. A tap stores the category
 * in currentType and sends a PUBLISH_PERMISSION request. When the reply arrives, onSucceed reads
 * currentType to pick the form activity and passes it the returned money value. Because the reply
 * is routed by the field and not by the request itself, the form that opens belongs to the most
 * recently tapped tile. The publishTv view opens MyPublishActivity.
 */
package gjhl.com.horn.ui.publish;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.yanzhenjie.nohttp.rest.Response;

import gjhl.com.horn.R;
import gjhl.com.horn.adapter.publish.PublishAdapter;
import gjhl.com.horn.base.BaseFragmentWithTitle;
import gjhl.com.horn.bean.PublishPermissionEntity;
import gjhl.com.horn.bean.publish.PublishEntity;
import gjhl.com.horn.net.HttpListener;
import gjhl.com.horn.net.Requester;
import gjhl.com.horn.ui.me.AuthActivity;
import gjhl.com.horn.ui.me.MyPublishActivity;
import gjhl.com.horn.util.HornUtil;
import gjhl.com.horn.util.JsonUtil;
import gjhl.com.horn.util.Urls;

import java.util.ArrayList;
import java.util.List;

import miaoyongjun.autil.utils.ToastUtils;

public class PublishFragment extends BaseFragmentWithTitle implements HttpListener<String> {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.publishTv)
    TextView publishTv;

    /**
     * Built once in loadView from icons and titles and handed to the adapter.
     */
    List<PublishEntity> publishEntityList;
    /**
     * Request tag passed to requesterServer and compared with what in onSucceed, so replies with
     * other tags are ignored.
     */
    private final int PERMISSION = 101;

    /**
     * Parallel to titles: entry i of each array forms tile i. The loop in loadView runs over
     * icons.length, so titles needs at least as many entries.
     */
    int[] icons = {R.drawable.xuanzefabu_rencai, R.drawable.xuanzefabu_gongzuo, R.drawable.xuanzefabu_wenti,
            R.drawable.xuanzefabu_qiugou, R.drawable.xuanzefabu_gongying, R.drawable.xuanzefabu_zhuanrang};
    String[] titles = {"发布招聘", "发布求职", "同行问答", "我要求购", "我有供应", "发布资讯"};


    /**
     * Category code of the last tapped tile, from 1 to 6. It is set before each request and read
     * only when the reply arrives.
     */
    int currentType = 1;

    Requester requester;

    @Override
    public int provideContentViewId() {
        return R.layout.fragment_publish;
    }

    @Override
    public void loadView(View view) {
        ButterKnife.bind(this, view);
        requester = new Requester();
        toolbar_title.setText("请选择发布类别");
        publishEntityList = new ArrayList<>();
        for (int i = 0; i < icons.length; i++) {
            PublishEntity publishEntity = new PublishEntity();
            publishEntity.setIcon(icons[i]);
            publishEntity.setTitle(titles[i]);
            publishEntityList.add(publishEntity);
        }

        PublishAdapter publishAdapter = new PublishAdapter(publishEntityList);
        // Three columns give two rows for the six tiles.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setAdapter(publishAdapter);

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // When the user is not logged in, the tap does nothing here.
                if (HornUtil.isLogin(mContext)) {
                    // Grid position i maps to category code i + 1. For example, the fourth tile (i
                    // = 3) stores 4 and requests 4.
                    switch (i) {
                        case 0:
                            currentType = 1;
                            request(1);
                            break;
                        case 1:
                            currentType = 2;
                            request(2);
                            break;
                        case 2:
                            currentType = 3;
                            request(3);
                            break;
                        case 3:
                            currentType = 4;
                            request(4);
                            break;
                        case 4:
                            currentType = 5;
                            request(5);
                            break;
                        case 5:
                            currentType = 6;
                            request(6);
                            break;
                    }
                }
            }
        });

    }

    /**
     * Sends the user id and category code. The reply comes back to onSucceed tagged with
     * PERMISSION.
     */
    void request(int type){
        requester.requesterServer(Urls.PUBLISH_PERMISSION, this, PERMISSION,
                requester.permission(HornUtil.getUserId(mContext), type));
    }

    @Override
    public void loadData() {

    }

    @OnClick(R.id.publishTv)
    public void onClick() {

        startActivity(new Intent(mContext, MyPublishActivity.class));
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        if (what == PERMISSION) {
            PublishPermissionEntity baseEntity = JsonUtil.parseJson(response.get(), PublishPermissionEntity.class);
            // A positive status means publishing is allowed, and getMoney is forwarded to the form
            // as the cost text it displays.
            if (baseEntity.getStatus() > 0) {
                switch (currentType) {
                    case 1:
                        startActivity(RecruitPublishActivity.newIntent(mContext, baseEntity.getMoney()));
                        break;
                    case 2:
                        startActivity(CvPublishActivity.newIntent(mContext, baseEntity.getMoney()));
                        break;
                    case 3:
                        startActivity(AnswerPublishActivity.newIntent(mContext, "1", baseEntity.getMoney()));
                        break;
                    case 4://求购
                        // Buy and supply share one form and are told apart by 5 and 6. These are
                        // not the category codes 4 and 5 used in this switch.
                        startActivity(TransferPublishActivity.newIntent(mContext, 5, baseEntity.getMoney()));
                        break;
                    case 5://供应
                        startActivity(TransferPublishActivity.newIntent(mContext, 6, baseEntity.getMoney()));
                        break;
                    case 6://发布资讯
                        startActivity(AnswerPublishActivity.newIntent(mContext, "2", baseEntity.getMoney()));
                        break;
                }
            } else {
                // Only recruiting treats status -1 specially: it opens AuthActivity when stored
                // user info exists, and shows nothing when there is none. Every other non-positive
                // status, and every other category, shows the server's info message.
                if (currentType == 1) {
                    if (baseEntity.getStatus() == 0) {
                        ToastUtils.show(mContext, baseEntity.getInfo());
                    } else if (baseEntity.getStatus() == -1) {
                        if (HornUtil.getUserInfo(mContext) != null) {
                            startActivity(new Intent(mContext, AuthActivity.class));
                        }
                    } else {
                        ToastUtils.show(mContext, baseEntity.getInfo());
                    }
                } else {
                    ToastUtils.show(mContext, baseEntity.getInfo());
                }
            }
        }
    }


    @Override
    public void onFailed(int what, Response<String> response) {

    }


}
