package gjhl.com.horn.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yanzhenjie.nohttp.rest.Response;

import gjhl.com.horn.R;
import gjhl.com.horn.bean.BaseEntity;
import gjhl.com.horn.net.HttpListener;
import gjhl.com.horn.net.Requester;
import gjhl.com.horn.util.HornConstant;
import gjhl.com.horn.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A toolbar screen with a paged list of T in recyclerView under the pull-to-refresh refreshLayout.
 * The subclass builds adapter E over tList in initAdapter, asks for page pageIndex (from 1) in
 * requestData, and hands each page to loadMoreEnd from requestSuccess.
 */
public abstract class RefreshActivity<T, E extends BaseQuickAdapter> extends ToolbarActivity
        implements HttpListener<String>, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    protected SwipeRefreshLayout refreshLayout;

    protected List<T> tList;
    protected E adapter;
    protected Requester mRequester;
    protected int pageIndex = 1;
    /**
     * Set by a pull-to-refresh until its first page has arrived.
     */
    protected boolean isRefresh;

    protected abstract void initAdapter();

    protected abstract void requestData();

    protected abstract void requestSuccess(int what, Response<String> response);

    /**
     * Whether the list shows empty_view while it has no items.
     */
    protected boolean shouldHaveEmptyView() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        mRequester = new Requester();
        tList = new ArrayList<>();
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        initAdapter();
        recyclerView.setAdapter(adapter);
        if (shouldHaveEmptyView()) {
            adapter.setEmptyView(R.layout.empty_view, recyclerView);
        }
        adapter.setOnLoadMoreListener(this, recyclerView);
        requestData();
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        pageIndex = 1;
        requestData();
    }

    @Override
    public void onLoadMoreRequested() {
        pageIndex++;
        requestData();
    }

    /**
     * Shows a page of the answer: the first page replaces the list, later ones are appended. A page
     * shorter than PAGE_SIZE is the last one.
     */
    protected void loadMoreEnd(String json, Class<T> clazz) {
        refreshLayout.setRefreshing(false);
        isRefresh = false;
        showPage(json, clazz, pageIndex, tList, adapter);
    }

    /**
     * The paging of loadMoreEnd, shared with RefreshFragment.
     */
    static <T> void showPage(String json, Class<T> clazz, int pageIndex, List<T> list, BaseQuickAdapter adapter) {
        BaseEntity<T> baseEntity = JsonUtil.parseJsonToBaseList(json, clazz);
        if (pageIndex == 1) {
            list.clear();
        }
        List<T> page = baseEntity.getData();
        if (page != null) {
            list.addAll(page);
        }
        adapter.notifyDataSetChanged();
        if (page == null || page.size() < HornConstant.PAGE_SIZE) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        requestSuccess(what, response);
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        refreshLayout.setRefreshing(false);
    }
}
