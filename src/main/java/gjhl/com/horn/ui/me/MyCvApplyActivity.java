/*
 * Shows the current user's application records as a paged list, relying on RefreshActivity for
 * tList, adapter, recyclerView, mRequester, pageIndex, onRefresh and loadMoreEnd. initAdapter
 * builds the adapter over tList and attaches the touch listener. requestData posts the user id and
 * page under what code 201, and requestSuccess passes only that code on to loadMoreEnd. A tap
 * opens the recruit detail for the item's id. A long press asks for confirmation, then deletes the
 * record, shows the server's message and reloads.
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

public class MyCvApplyActivity extends RefreshActivity<RecruitEntity, RecruitAdapter> {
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
        toolbar_title.setText("投递记录");
        // The adapter wraps tList itself, so rows loaded into tList by the base class appear in
        // the list and click positions index the same list.
        adapter = new RecruitAdapter(tList);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // position is an index into tList, which is valid only because the adapter shows
                // that exact list.
                startActivity(RecruitDetailActivity.newIntent(mContext,tList.get(position).getId()));
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                new MaterialDialog.Builder(MyCvApplyActivity.this)
                        .title("是否要删除该条信息？")
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // A fresh Requester is built for each deletion, so this request
                                // does not go through mRequester.
                                Requester requester=new Requester();
                                // The response goes to this anonymous listener, not to
                                // requestSuccess: it shows the server's message and reloads.
                                // deleteApply gets type 1 here, while MyCvFragment sends 2 to the
                                // same endpoint.
                                requester.requesterServer(Urls.APPLY_DELETE, new HttpListener<String>() {
                                    @Override
                                    public void onSucceed(int what, Response<String> response) {
                                        BaseEntity baseEntity= JsonUtil.parseJson(response.get(),BaseEntity.class);
                                        ToastUtils.show(mContext,baseEntity.getInfo());
                                        onRefresh();
                                    }

                                    // On failure nothing is shown and the list is not reloaded.
                                    @Override
                                    public void onFailed(int what, Response<String> response) {

                                    }
                                },0,requester.deleteApply(tList.get(position).getId(),1));

                            }
                        })
                        .show();

            }
        });
    }

    @Override
    protected void requestData() {
        // The user id comes from HornUtil and the page number from the base class's pageIndex; 201
        // is the tag requestSuccess checks.
        mRequester.requesterServer(Urls.CV_APPLY_LIST, this, 201, mRequester.addUserIdAndPage(HornUtil.getUserId(mContext),pageIndex));
    }

    @Override
    protected void requestSuccess( int what, Response<String> response) {
        // Responses carrying any other what code are ignored.
        if(what==201){
            loadMoreEnd(response.get(), RecruitEntity.class);
        }
    }
}
