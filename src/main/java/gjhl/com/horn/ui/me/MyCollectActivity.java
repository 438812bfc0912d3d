/*
 * Lists the user's collected items in a paged pull-to-refresh list, with a keyword search over
 * them. requestData picks the full-collection or the search endpoint by isSearch. requestSuccess
 * gathers pages into resultList or searchEntities and copies the active list into tList, which the
 * adapter shows. Emptying the search field restores resultList without a request, while the close
 * and search buttons set isSearch and then reload. Tapping an item opens a screen chosen by its
 * adapter view type. A confirmed long press cancels the collect on the server and reloads the
 * unfiltered list.
 */
package gjhl.com.horn.ui.me;

import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.yanzhenjie.nohttp.rest.Response;

import gjhl.com.horn.R;
import gjhl.com.horn.adapter.SearchAdapter;
import gjhl.com.horn.base.RefreshActivity;
import gjhl.com.horn.bean.BaseEntity;
import gjhl.com.horn.bean.SearchEntity;
import gjhl.com.horn.net.HttpListener;
import gjhl.com.horn.net.Requester;
import gjhl.com.horn.ui.WebActivity;
import gjhl.com.horn.ui.home.AnswerListActivity;
import gjhl.com.horn.ui.home.ConsultActivity;
import gjhl.com.horn.ui.home.CvDetailActivity;
import gjhl.com.horn.ui.home.RecruitDetailActivity;
import gjhl.com.horn.ui.home.TransferDetailActivity;
import gjhl.com.horn.util.HornUtil;
import gjhl.com.horn.util.JsonUtil;
import gjhl.com.horn.util.Urls;

import java.util.ArrayList;
import java.util.List;

import miaoyongjun.autil.utils.SystemUtils;
import miaoyongjun.autil.utils.ToastUtils;

public class MyCollectActivity extends RefreshActivity<SearchEntity, SearchAdapter> {
    /**
     * Request codes passed as `what` so that requestSuccess can tell full-list pages from search
     * pages.
     */
    private final int MY_COLLECT = 101;
    private final int MY_COLLECT_SEARCH = 102;
    /**
     * Selects the endpoint in requestData and the source list that item clicks read from.
     */
    boolean isSearch;

    /**
     * Search result pages gathered so far; restarted when page 1 arrives.
     */
    List<SearchEntity> searchEntities;
    /**
     * Full collection pages gathered so far, kept so that clearing the search can restore the list
     * without a new request.
     */
    List<SearchEntity> resultList;

    @BindView(R.id.searchEdit)
    EditText searchEdit;
    @BindView(R.id.searchClose)
    ImageView searchClose;
    @BindView(R.id.searchTv)
    TextView searchTv;

    @Override
    public boolean isCustomToolBar() {
        return true;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_my_collect;
    }

    @OnClick({R.id.searchClose, R.id.searchTv})
    public void onClick(View view) {
        switch (view.getId()) {
            // Setting empty text also fires the watcher's onTextChanged, which restores resultList
            // at once; onRefresh then reloads the full list from page 1.
            case R.id.searchClose:
                searchEdit.setText("");
                isSearch = false;
                onRefresh();
                break;
            case R.id.searchTv:
                // An empty query does nothing, while a query of only spaces still starts a search.
                if (!searchEdit.getText().toString().equals("")) {
                    isSearch = true;
                    SystemUtils.closeSoftInput(mContext);
                    onRefresh();
                }
                break;
        }
    }

    @Override
    protected void initAdapter() {
        invalidateOptionsMenu();
        toolbar_title.setText("我的收藏");
        // The adapter is built on the shared tList, so every later change to tList must be
        // followed by a notify call.
        adapter = new SearchAdapter(tList);
        // Both lists are created before the watcher and click listener are registered, so those
        // listeners never meet a null list.
        resultList = new ArrayList<>();
        searchEntities = new ArrayList<>();
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // An emptied search field falls back to the full collection list
                if (TextUtils.isEmpty(charSequence)) {
                    isSearch = false;
                    tList.clear();
                    tList.addAll(resultList);
                    // The full list is passed with an empty string, where the search path passes
                    // the current query.
                    adapter.notifyNewData(resultList,"");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int i) {
                // A copy of the active list is used for lookup: searchEntities while searching,
                // tList otherwise.
                List<SearchEntity> list = new ArrayList<>();
                if (isSearch) {
                    list.addAll(searchEntities);
                } else {
                    list.addAll(tList);
                }
                // View types without a case here (anything other than 12, 2, 11, 4, 5 and 3)
                // ignore the tap.
                switch (adapter.getItemViewType(i)) {
                    case 12:
                        startActivity(ConsultActivity.newIntent(mContext, list.get(i).getId()));
                        break;
                    case 2:
                        startActivity(AnswerListActivity.newIntent(mContext, list.get(i).getId()));
                        break;
                    case 11:
                        WebActivity.newIntent(mContext, list.get(i).getUrl(), list.get(i).getTitle());
                        break;
                    case 4:
                        startActivity(CvDetailActivity.newIntent(mContext, list.get(i).getId()));
                        break;
                    case 5:
                        // The item's type string must parse as an integer and is shifted by 4
                        // before it is passed on, so "1" becomes 5.
                        startActivity(TransferDetailActivity.newIntent(mContext, list.get(i).getId(),
                                Integer.valueOf(list.get(i).getType()) + 4));
                        break;
                    case 3:
                        startActivity(RecruitDetailActivity.newIntent(mContext, list.get(i).getId()));
                        break;
                }
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // The collect is removed only after the user confirms in the dialog.
                new MaterialDialog.Builder(MyCollectActivity.this)
                        .title("是否要删除该条信息？")
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                Requester requester = new Requester();
                                // A separate Requester with its own listener and `what` 0 is used
                                // here, so the reply goes to the listener below rather than
                                // through requestSuccess.
                                requester.requesterServer(Urls.COLLECT_CANCEL, new HttpListener<String>() {
                                    @Override
                                    public void onSucceed(int what, Response<String> response) {
                                        BaseEntity baseEntity = JsonUtil.parseJson(response.get(), BaseEntity.class);
                                        ToastUtils.show(mContext, baseEntity.getInfo());
                                        // After any reply, the list reloads in full-collection
                                        // mode even if a search was active, while the query text
                                        // stays in the field.
                                        isSearch = false;
                                        onRefresh();
                                    }

                                    @Override
                                    public void onFailed(int what, Response<String> response) {

                                    }
                                }, 0, requester.cancelCollect(HornUtil.getUserId(mContext), tList.get(position).getId(), Integer.valueOf(tList.get(position).getSearch_type())));
                            }
                        }).show();
            }
        });

    }

    @Override
    protected void requestData() {
        if (isSearch) {
            // Sends the current field text together with pageIndex, so loading more continues the
            // same query.
            mRequester.requesterServer(Urls.MY_COLLECT_SEARCH, this, MY_COLLECT_SEARCH, mRequester.searchCollect
                    (HornUtil.getUserId(mContext), searchEdit.getText().toString(), pageIndex));
        } else {
            mRequester.requesterServer(Urls.MY_COLLECT, this, MY_COLLECT, mRequester.addUserIdAndPage
                    (HornUtil.getUserId(mContext), pageIndex));
        }
    }

    @Override
    protected void requestSuccess(int what, Response<String> response) {
        // When isRefresh is set, the shown list is emptied once and the flag is cleared before the
        // reply is merged.
        refreshLayout.setRefreshing(false);
        if (isRefresh) {
            tList.clear();
            isRefresh = false;
        }
        if (what == MY_COLLECT) {
            BaseEntity<SearchEntity> baseEntity = JsonUtil.parseJsonToBaseList(response.get(), SearchEntity.class);
            // Non-null data is appended to resultList (page 1 starts it afresh), which then
            // replaces the shown list. Null data ends load-more.
            if (baseEntity.getData() != null) {
                // Page 1 restarts the store; page 2 is appended to it, so tList then shows pages 1
                // and 2 together.
                if (pageIndex == 1) {
                    resultList.clear();
                }
                resultList.addAll(baseEntity.getData());
                tList.clear();
                tList.addAll(resultList);
                adapter.notifyNewData(tList, "");
            } else {
                // A reply with null data stops further load-more calls.
                adapter.loadMoreEnd();
            }
        } else if (what == MY_COLLECT_SEARCH) {
            BaseEntity<SearchEntity> baseEntity = JsonUtil.parseJsonToBaseList(response.get(), SearchEntity.class);
            if (baseEntity.getData() != null) {
                if (pageIndex == 1) {
                    searchEntities.clear();
                }
                searchEntities.addAll(baseEntity.getData());
                tList.clear();
                tList.addAll(searchEntities);
                // The current query is passed with the search results, where the full list passes
                // an empty string.
                adapter.notifyNewData(tList, searchEdit.getText().toString());
            } else {
                adapter.loadMoreEnd();
            }
        }
    }
}
