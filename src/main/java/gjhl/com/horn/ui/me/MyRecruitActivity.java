/*
 * Lists the user's recruitment posts page by page, using tList, adapter, mRequester, pageIndex,
 * onRefresh and loadMoreEnd inherited from RefreshActivity. initAdapter sets the title and builds
 * a RecruitAdapter over tList. requestData asks for the page at pageIndex with request code 201,
 * and requestSuccess passes that response to loadMoreEnd. A tap opens the post's detail screen
 * with an extra true argument, and a confirmed long press deletes the post and then reloads
 * through onRefresh.
 */
package gjhl.com.horn.ui.me;

import android.support.annotation.NonNull;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.yanzhenjie.nohttp.rest.Response;

import gjhl.com.horn.R;
import gjhl.com.horn.adapter.home.RecruitAdapter;
import gjhl.com.horn.base.RefreshActivity;
import gjhl.com.horn.bean.BaseEntity;
import gjhl.com.horn.bean.home.RecruitEntity;
import gjhl.com.horn.net.HttpListener;
import gjhl.com.horn.net.Requester;
import gjhl.com.horn.ui.home.RecruitDetailActivity;
import gjhl.com.horn.util.HornUtil;
import gjhl.com.horn.util.JsonUtil;
import gjhl.com.horn.util.Urls;

import miaoyongjun.autil.utils.ToastUtils;

/**
 * 我的招聘
 */

public class MyRecruitActivity extends RefreshActivity<RecruitEntity,RecruitAdapter>{

    @Override
    public boolean isCustomToolBar() {
        return true;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_refresh;
    }


    @Override
    protected void initAdapter() {

        toolbar_title.setText("我的招聘");
        // The adapter wraps tList itself, so the tList.get calls in the click handlers below read
        // the same rows that are shown.
        adapter = new RecruitAdapter(tList);

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int i) {
                // Passes true as a third argument, which the history and publish screens don't,
                // since they open this detail screen with only the id.
                startActivity(RecruitDetailActivity.newIntent(mContext,tList.get(i).getId(),true));
            }
            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                new MaterialDialog.Builder(MyRecruitActivity.this)
                        .title("是否要删除该条招聘信息？")
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The delete type is fixed at 3 for every row here, while the
                                // publish screen parses it from each row's search_type.
                                Requester requester=new Requester();
                                // The delete uses request code 0 and its own listener. Success
                                // shows the server's info message and reloads; a failure says so.
                                requester.requesterServer(Urls.ARTICLE_DELETE,new HttpListener<String>(){
                                    @Override
                                    public void onSucceed(int what, Response<String> response) {
                                        BaseEntity baseEntity=JsonUtil.parseJson(response.get(),BaseEntity.class);
                                        ToastUtils.show(mContext,baseEntity.getInfo());
                                        // Reloads through onRefresh instead of removing the row
                                        // locally. It does so even when the server reports a
                                        // status of 0 or below, because the status isn't checked
                                        // here.
                                        onRefresh();
                                    }

                                    @Override
                                    public void onFailed(int what, Response<String> response) {
                                        ToastUtils.show(mContext, "网络请求失败");
                                    }
                                },0,requester.deleteArticle(tList.get(position).getId(),3));
                            }
                        }).show();
            }
        });


    }

    @Override
    protected void requestData() {
        // Request code 201 must match the check in requestSuccess, or the page is never handed on.
        // The page number comes from the inherited pageIndex.
        mRequester.requesterServer(Urls.MY_RECRUIT_LIST,this,201,mRequester.addUserIdAndPage(HornUtil.getUserId(mContext),pageIndex));
    }

    @Override
    protected void requestSuccess(int what, Response<String> response) {
        //我的招聘
        if (what == 201) {
            // Parsing the body and appending the page are left to loadMoreEnd, which gets
            // RecruitEntity as the element class.
            loadMoreEnd(response.get(), RecruitEntity.class);
        }
    }
}
