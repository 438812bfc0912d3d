/*
 * A search screen whose panels change with the text in the edit field. An empty field shows the
 * saved history tags, and any text shows a list of search categories. Tapping a category or the
 * search button saves the query to history, swaps that panel for the result list and sends a
 * request. onSucceed then refills the shared result list and redraws it in the layout chosen by
 * current. current must therefore be set before each request, because the reply reads it when it
 * arrives. History is kept in SPUtils as one comma-joined string, which is written by saveListItem
 * and read back by loadList.
 */
package gjhl.com.horn.ui.search;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.yanzhenjie.nohttp.rest.Response;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import gjhl.com.horn.R;
import gjhl.com.horn.adapter.SearchAdapter;
import gjhl.com.horn.adapter.SearchTypeAdapter;
import gjhl.com.horn.base.ToolbarActivity;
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
import gjhl.com.horn.util.HornConstant;
import gjhl.com.horn.util.JsonUtil;
import gjhl.com.horn.util.Urls;

import java.util.ArrayList;
import java.util.List;

import miaoyongjun.autil.utils.SPUtils;
import miaoyongjun.autil.utils.SystemUtils;

public class SearchActivity extends ToolbarActivity implements HttpListener<String> {

    @BindView(R.id.searchEdit)
    EditText searchEdit;

    @BindView(R.id.searchClose)
    ImageView searchClose;

    @BindView(R.id.searchLayout)
    NestedScrollView searchLayout;

    @BindView(R.id.searchTv)
    TextView searchTv;

    @BindView(R.id.flowLayout)
    TagFlowLayout flowLayout;

    @BindView(R.id.cleanTv)
    ImageView cleanTv;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.typeRecyclerView)
    RecyclerView typeRecyclerView;

    SearchAdapter searchAdapter;
    SearchTypeAdapter searchTypeAdapter;

    /**
     * Results list. The same object is given to SearchAdapter and read by the result click
     * listener, so it is cleared and refilled in place and never replaced.
     */
    List<SearchEntity> searchEntities;

    /**
     * Category labels. Row index N lines up with typeId[N] and adapterType[N] below.
     */
    List<String> typeList;

    /**
     * Request code passed to requesterServer and matched again in onSucceed.
     */
    private final int SEARCH = 101;

    @Override
    public boolean isCustomToolBar() {
        return true;
    }


    @Override
    protected int provideContentViewId() {
        return R.layout.activity_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        toolbar_title.setText("搜索");

        searchEntities = new ArrayList<>();

        typeList = new ArrayList<>();
        typeList.add("全部");
        typeList.add("资讯");
        typeList.add("问答");
        typeList.add("招聘");
        typeList.add("应聘");
        typeList.add("求购/供应");


        searchTypeAdapter = new SearchTypeAdapter(typeList);
        typeRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        typeRecyclerView.setAdapter(searchTypeAdapter);
        typeRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The row position is stored before the request so that onSucceed draws the reply
                // with adapterType[current]. For example, tapping position 3 sends type "4" and
                // renders with adapter type 3.
                current = position;
                handlerSearchClick(String.valueOf(typeId[position]));
            }
        });

        searchAdapter = new SearchAdapter(searchEntities);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(searchAdapter);
        // The layout search_no_data is shown whenever the result list is empty, including before
        // the first search.
        searchAdapter.setEmptyView(R.layout.search_no_data, recyclerView);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Routes on the item view type reported by SearchAdapter. Any view type other than
                // the six listed is ignored.
                switch (adapter.getItemViewType(position)) {
                    case 2:
                        startActivity(AnswerListActivity.newIntent(mContext, searchEntities.get(position).getId()));
                        break;
                    case 11:
                        WebActivity.newIntent(mContext, searchEntities.get(position).getUrl(), searchEntities.get(position).getTitle());
                        break;
                    case 3:
                        startActivity(RecruitDetailActivity.newIntent(mContext, searchEntities.get(position).getId()));
                        break;
                    case 4:
                        startActivity(CvDetailActivity.newIntent(mContext, searchEntities.get(position).getId()));
                        break;
                    case 5:
                        // The entity's type string is parsed as an int and shifted by 4, so type
                        // "1" is passed on as 5. A type that is not numeric makes Integer.valueOf
                        // throw NumberFormatException.
                        startActivity(TransferDetailActivity.newIntent(mContext, searchEntities.get(position).getId(),
                                Integer.valueOf(searchEntities.get(position).getType()) + 4));
                        break;
                    case 12:
                        startActivity(ConsultActivity.newIntent(mContext, searchEntities.get(position).getId()));
                        break;
                }
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Runs on every edit, including setText calls from code. An empty field brings
                // back the history panel, and any text shows the category rows.
                if (TextUtils.isEmpty(s)) {
                    handlerNoString();
                } else {
                    handlerHaveString(s.toString());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        loadList();
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        switch (what) {
            case SEARCH:
                BaseEntity<SearchEntity> baseListEntity = JsonUtil.parseJsonToBaseList(response.get(), SearchEntity.class);
                // Results are replaced only when data is non-null. Otherwise the previous results
                // stay on screen, and onFailed leaves them untouched too.
                if (baseListEntity.getData() != null) {
                    searchEntities.clear();
                    searchEntities.addAll(baseListEntity.getData());
                    // The query passed to the adapter is read from the field when the reply
                    // arrives, not when the request was sent.
                    searchAdapter.notifyNewData(searchEntities, searchEdit.getText().toString(), adapterType[current]);

                }

                break;

        }

    }

    @Override
    public void onFailed(int what, Response<String> response) {

    }

    @OnClick({R.id.searchClose, R.id.searchTv, R.id.cleanTv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.searchClose:
                // Clearing the text fires onTextChanged, which runs handlerNoString and shows the
                // history panel again. loadList then redraws the tags from storage.
                searchEntities.clear();
                searchEdit.setText("");
                loadList();
                break;
            case R.id.searchTv:
                if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
                    // The search button sends type "1", all kinds, so its results are drawn as
                    // the all-kinds entry's are, whichever category was tapped last.
                    current = 0;
                    handlerSearchClick("1");
                }

                break;
            case R.id.cleanTv:
                // loadList returns early on an empty string, so the tags are taken off here.
                SPUtils.put(mContext, HornConstant.SEARCH_HISTORY, "");
                flowLayout.removeAllViews();
                loadList();
                break;
        }
    }

    /**
     * The query is saved to history before the request is built, and the panels are swapped so
     * only the result list is visible. The request carries the category type plus the text
     * currently in the field.
     */
    private void handlerSearchClick(String type) {
        SystemUtils.closeSoftInput(mContext);
        saveListItem(searchEdit.getText().toString());
        searchLayout.setVisibility(View.GONE);
        typeRecyclerView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        Requester requester = new Requester();
        requester.requesterServer(Urls.SEARCH, this, SEARCH, requester.search(type, searchEdit.getText().toString()));

    }

    /**
     * Shows the history panel and hides the results, the close icon and the category rows.
     */
    private void handlerNoString() {
        searchLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        searchClose.setVisibility(View.GONE);
        typeRecyclerView.setVisibility(View.GONE);

    }

    /**
     * Shows the category rows and the close icon. The typed text is handed to the category adapter
     * before it redraws. The result list's visibility is not changed here.
     */
    private void handlerHaveString(String s) {
        searchLayout.setVisibility(View.GONE);
        typeRecyclerView.setVisibility(View.VISIBLE);
        searchClose.setVisibility(View.VISIBLE);

        searchTypeAdapter.setSearchName(s);

        searchTypeAdapter.notifyDataSetChanged();

    }

    /**
     * Appends src to the comma-joined history only if no existing entry equals it exactly. For
     * example, "a,b" plus "c" becomes "a,b,c", while "b" leaves it unchanged. An empty src is
     * ignored. A query that itself contains a comma is later split into several tags by loadList.
     */
    private void saveListItem(String src) {
        if (!TextUtils.isEmpty(src)) {
            String result = String.valueOf(SPUtils.get(mContext, HornConstant.SEARCH_HISTORY, ""));
            if (TextUtils.isEmpty(result)) {
                result = src;
                SPUtils.put(mContext, HornConstant.SEARCH_HISTORY, result);
            } else {
                boolean isRepeat = false;
                String[] labelString = result.split(",");
                for (String aLabelString : labelString) {
                    if (src.equals(aLabelString)) {
                        isRepeat = true;
                    }
                }
                if (!isRepeat) {
                    result += "," + src;
                    SPUtils.put(mContext, HornConstant.SEARCH_HISTORY, result);
                }
            }
        }
    }

    /**
     * Builds one tag per comma-separated history entry. It is called from onCreate, after the
     * close icon and after cleaning history.
     */
    private void loadList() {
        String result = String.valueOf(SPUtils.get(mContext, HornConstant.SEARCH_HISTORY, ""));
        if (!TextUtils.isEmpty(result)) {
            final String[] labelString = result.split(",");
            flowLayout.setAdapter(new TagAdapter<String>(labelString) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.search_label_color_item, flowLayout, false);
                    textView.setText(s);
                    return textView;
                }
            });
            flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // A tapped tag is appended to the current text rather than replacing it, so
                    // "ab" plus tag "cd" gives "abcd". The cursor then moves to the end, and the
                    // text watcher switches to the category rows.
                    searchEdit.setText(searchEdit.getText().toString() + labelString[position]);
                    searchEdit.setSelection(searchEdit.getText().toString().length());
                    return false;
                }
            });
        }

    }

    /**
     * typeId holds the server type sent for each category row (position + 1). adapterType holds
     * the layout passed to SearchAdapter (equal to the position). The search button bypasses
     * typeId and sends "1" directly.
     */
    int[] typeId = new int[]{1, 2, 3, 4, 5, 6};
    int[] adapterType = new int[]{0, 1, 2, 3, 4, 5};

    /**
     * Index into adapterType for the next reply. It starts at 0, the all-kinds entry.
     */
    int current = 0;

}
