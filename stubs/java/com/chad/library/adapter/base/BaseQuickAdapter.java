/* Replacement for BaseRecyclerViewAdapterHelper (not served on Maven Central): a RecyclerView adapter
   over a List with header views, an empty view and load-more, written from this app's calls. */
package com.chad.library.adapter.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.util.MultiTypeDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter positions are: one header item (a vertical LinearLayout holding every header view) when
 * there are headers; then either the empty view (data empty and an empty view set) or the data rows
 * followed by a load-more footer (listener set, load-more enabled, data not empty).
 * Rows use K = BaseViewHolder (the holder is created as a BaseViewHolder).
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    /** Called when the load-more footer is bound while idle; answer with loadMoreComplete/End/Fail. */
    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    private static final int HEADER_VIEW = 0x7ff00001;
    private static final int EMPTY_VIEW = 0x7ff00002;
    private static final int LOADING_VIEW = 0x7ff00003;

    private static final int LOAD_IDLE = 0, LOAD_LOADING = 1, LOAD_FAIL = 2, LOAD_END = 3;

    protected Context mContext;

    private final int layoutResId;
    private List<T> data;
    private MultiTypeDelegate<T> multiTypeDelegate;
    private LinearLayout headerLayout;
    private FrameLayout emptyLayout;
    private RequestLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled;
    private int loadMoreStatus = LOAD_IDLE;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    /** For adapters whose layouts come from a MultiTypeDelegate or from item types. */
    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    /** Binds one data row. */
    protected abstract void convert(K helper, T item);

    // ---- data ----

    /** The backing list itself (not a copy). */
    public List<T> getData() {
        return data;
    }

    /** Uses the given list itself as the data (null means empty), resets load-more and redraws. */
    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        if (loadMoreListener != null) loadMoreStatus = LOAD_IDLE;
        notifyDataSetChanged();
    }

    public void setMultiTypeDelegate(MultiTypeDelegate<T> multiTypeDelegate) {
        this.multiTypeDelegate = multiTypeDelegate;
    }

    public MultiTypeDelegate<T> getMultiTypeDelegate() {
        return multiTypeDelegate;
    }

    // ---- header and empty view ----

    /** Appends a header view; all header views share the first adapter position. */
    public void addHeaderView(View header) {
        ensureHeaderLayout(header.getContext());
        detach(header);
        headerLayout.addView(header);
        notifyDataSetChanged();
    }

    /** Replaces the first header view, or adds it when there is none. */
    public void setHeaderView(View header) {
        ensureHeaderLayout(header.getContext());
        if (headerLayout.getChildCount() > 0) headerLayout.removeViewAt(0);
        detach(header);
        headerLayout.addView(header, 0);
        notifyDataSetChanged();
    }

    /** 1 when header views were added, else 0; subtract it from adapter positions to get data positions. */
    public int getHeaderLayoutCount() {
        return headerLayout != null && headerLayout.getChildCount() > 0 ? 1 : 0;
    }

    /** Shows this layout (inflated for parent) in place of the rows while the data is empty; headers stay. */
    public void setEmptyView(int layoutResId, ViewGroup parent) {
        Context context = parent.getContext();
        emptyLayout = new FrameLayout(context);
        emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyLayout.addView(LayoutInflater.from(context).inflate(layoutResId, emptyLayout, false));
        notifyDataSetChanged();
    }

    // ---- load more ----

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        loadMoreListener = listener;
        loadMoreEnabled = listener != null;
        loadMoreStatus = LOAD_IDLE;
        notifyDataSetChanged();
    }

    /** Same as setOnLoadMoreListener(listener); the RecyclerView is the one this adapter is set on. */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        setOnLoadMoreListener(listener);
    }

    /** Shows or hides the load-more footer; hidden, it never asks for more. */
    public void setEnableLoadMore(boolean enable) {
        if (loadMoreEnabled == enable) return;
        loadMoreEnabled = enable;
        if (enable) loadMoreStatus = LOAD_IDLE;
        notifyDataSetChanged();
    }

    /** The page arrived: the footer may ask for the next one when it is bound again. */
    public void loadMoreComplete() {
        setLoadMoreStatus(LOAD_IDLE);
    }

    /** There are no more pages: the footer says so and asks no more until setNewData or setEnableLoadMore. */
    public void loadMoreEnd() {
        setLoadMoreStatus(LOAD_END);
    }

    /** The page failed: the footer offers a retry on tap. */
    public void loadMoreFail() {
        setLoadMoreStatus(LOAD_FAIL);
    }

    private void setLoadMoreStatus(int status) {
        loadMoreStatus = status;
        if (getLoadMoreCount() > 0) notifyItemChanged(getItemCount() - 1);
    }

    private int getLoadMoreCount() {
        return loadMoreListener != null && loadMoreEnabled && !data.isEmpty() ? 1 : 0;
    }

    // ---- RecyclerView.Adapter ----

    private boolean isEmptyShown() {
        return emptyLayout != null && data.isEmpty();
    }

    @Override
    public int getItemCount() {
        return getHeaderLayoutCount() + (isEmptyShown() ? 1 : data.size() + getLoadMoreCount());
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderLayoutCount();
        if (position < headers) return HEADER_VIEW;
        if (isEmptyShown()) return EMPTY_VIEW;
        int dataPosition = position - headers;
        return dataPosition < data.size() ? dataItemType(dataPosition) : LOADING_VIEW;
    }

    /** View type of a data row; BaseMultiItemQuickAdapter asks the item. */
    int dataItemType(int dataPosition) {
        return multiTypeDelegate != null ? multiTypeDelegate.getDefItemViewType(data, dataPosition) : 0;
    }

    /** Layout of a data row's view type; BaseMultiItemQuickAdapter uses its item types. */
    int dataLayoutId(int viewType) {
        return multiTypeDelegate != null ? multiTypeDelegate.getLayoutId(viewType) : layoutResId;
    }

    private boolean isSpecialType(int viewType) {
        return viewType == HEADER_VIEW || viewType == EMPTY_VIEW || viewType == LOADING_VIEW;
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        if (viewType == HEADER_VIEW) {
            view = headerLayout;
        } else if (viewType == EMPTY_VIEW) {
            view = emptyLayout;
        } else if (viewType == LOADING_VIEW) {
            view = createLoadMoreView(mContext);
        } else {
            view = LayoutInflater.from(mContext).inflate(dataLayoutId(viewType), parent, false);
        }
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == LOADING_VIEW) {
            bindLoadMoreView((TextView) holder.itemView);
            if (loadMoreStatus == LOAD_IDLE) requestLoadMore();
        } else if (!isSpecialType(viewType)) {
            holder.clearChildClickViewIds();
            convert(holder, data.get(position - getHeaderLayoutCount()));
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mContext = recyclerView.getContext();
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            // Header, empty view and footer take a whole row of a grid.
            final GridLayoutManager grid = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup rows = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isSpecialType(getItemViewType(position)) ? grid.getSpanCount() : rows.getSpanSize(position);
                }
            });
        }
    }

    // ---- helpers ----

    private void requestLoadMore() {
        loadMoreStatus = LOAD_LOADING;
        // Posted: the listener may change the data, which is not allowed while the list binds.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (loadMoreStatus == LOAD_LOADING && loadMoreListener != null && loadMoreEnabled) {
                    loadMoreListener.onLoadMoreRequested();
                }
            }
        });
    }

    private TextView createLoadMoreView(Context context) {
        TextView footer = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        footer.setPadding(pad, pad, pad, pad);
        footer.setGravity(Gravity.CENTER);
        footer.setTextColor(Color.GRAY);
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadMoreStatus == LOAD_FAIL) setLoadMoreStatus(LOAD_IDLE);
            }
        });
        return footer;
    }

    private void bindLoadMoreView(TextView footer) {
        if (loadMoreStatus == LOAD_END) footer.setText("没有更多了");
        else if (loadMoreStatus == LOAD_FAIL) footer.setText("加载失败，点击重试");
        else footer.setText("正在加载…");
    }

    private void ensureHeaderLayout(Context context) {
        if (headerLayout == null) {
            headerLayout = new LinearLayout(context);
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            headerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
    }
}
