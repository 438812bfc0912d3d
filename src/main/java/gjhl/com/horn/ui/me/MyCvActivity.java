/*
 * Shows the user's CVs in a paged pull-to-refresh list. Tapping opens the CV detail, a confirmed
 * long press deletes the entry, and the toolbar's apply item opens MyCvApplyActivity. requestData
 * posts the user id and page with request code 201, and requestSuccess passes the body and entity
 * class for that code to the base class's loadMoreEnd.
 */
package gjhl.com.horn.ui.me;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.yanzhenjie.nohttp.rest.Response;

import gjhl.com.horn.R;
import gjhl.com.horn.adapter.home.AcceptOfferAdapter;
import gjhl.com.horn.base.RefreshActivity;
import gjhl.com.horn.bean.BaseEntity;
import gjhl.com.horn.bean.home.AcceptOfferEntity;
import gjhl.com.horn.net.HttpListener;
import gjhl.com.horn.net.Requester;
import gjhl.com.horn.ui.home.CvDetailActivity;
import gjhl.com.horn.util.HornUtil;
import gjhl.com.horn.util.JsonUtil;
import gjhl.com.horn.util.Urls;

import miaoyongjun.autil.utils.ToastUtils;

public class MyCvActivity extends RefreshActivity<AcceptOfferEntity, AcceptOfferAdapter> {
    @Override
    public boolean isCustomToolBar() {
        return true;
    }

    @Override
    protected int provideContentViewId() {
        // Uses the plain refresh layout, which has no search bar, unlike the collect screen.
        return R.layout.activity_refresh;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_apply, menu);
        // Returning true is what makes the inflated apply item appear in the toolbar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consume;
        switch (item.getItemId()) {
            case R.id.apply:
                // The apply item always opens its screen here, with no login check, and the tap is
                // consumed.
                startActivity(new Intent(mContext, MyCvApplyActivity.class));
                consume = true;
                break;
            default:
                consume = super.onOptionsItemSelected(item);
                break;
        }
        return consume;
    }

    @Override
    protected void initAdapter() {
        toolbar_title.setText("我的简历");
        adapter = new AcceptOfferAdapter(tList);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The CV id is read from tList at the tapped position.
                startActivity(CvDetailActivity.newIntent(mContext, tList.get(i).getId()));
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                new MaterialDialog.Builder(MyCvActivity.this)
                        .title("是否要删除该条信息？")
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                Requester requester = new Requester();
                                // A separate Requester with an anonymous listener and `what` 0 is
                                // used here, so the delete reply bypasses requestSuccess.
                                requester.requesterServer(Urls.ARTICLE_DELETE, new HttpListener<String>() {
                                    @Override
                                    public void onSucceed(int what, Response<String> response) {
                                        BaseEntity baseEntity = JsonUtil.parseJson(response.get(), BaseEntity.class);
                                        ToastUtils.show(mContext, baseEntity.getInfo());
                                        // The toast shows the server's info message, and the list
                                        // reloads after every successful reply whatever its
                                        // status.
                                        onRefresh();
                                    }

                                    @Override
                                    public void onFailed(int what, Response<String> response) {

                                    }
                                }, 0, requester.deleteArticle(tList.get(position).getId(), 4));
                            }
                        }).show();
            }
        });
    }

    @Override
    protected void requestData() {
        // Code 201 is the only one that requestSuccess handles.
        mRequester.requesterServer(Urls.CV_LIST, this, 201, mRequester.addUserIdAndPage
                (HornUtil.getUserId(mContext), pageIndex));
    }

    @Override
    protected void requestSuccess(int what, Response<String> response) {
        // Replies with any other code are ignored.
        if (what == 201) {
            loadMoreEnd(response.get(), AcceptOfferEntity.class);
        }
    }
}
