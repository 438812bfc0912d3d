/*
 * Shows the locally stored browsing history in a searchable list, and lets the user open or delete
 * entries. onCreate uses JsonUtil to load the history saved under HornConstant.HISTORY_LIST into
 * searchEntities, and hands that same list to SearchAdapter. Pressing the search button filters
 * searchEntities into resultList in memory and shows the result together with the query. Emptying
 * the box swaps the full list back in. A tap opens a detail screen chosen by the row's view type,
 * and a confirmed long press deletes the entry through HornUtil and reloads the whole list from
 * storage.
 */
package gjhl.com.horn.ui.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import gjhl.com.horn.R;
import gjhl.com.horn.adapter.SearchAdapter;
import gjhl.com.horn.base.ToolbarActivity;
import gjhl.com.horn.bean.SearchEntity;
import gjhl.com.horn.ui.WebActivity;
import gjhl.com.horn.ui.home.AnswerListActivity;
import gjhl.com.horn.ui.home.ConsultActivity;
import gjhl.com.horn.ui.home.CvDetailActivity;
import gjhl.com.horn.ui.home.RecruitDetailActivity;
import gjhl.com.horn.ui.home.TransferDetailActivity;
import gjhl.com.horn.util.HornConstant;
import gjhl.com.horn.util.HornUtil;
import gjhl.com.horn.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import miaoyongjun.autil.utils.SystemUtils;

public class MyHistoryActivity extends ToolbarActivity{

    @BindView(R.id.searchEdit)
    EditText searchEdit;
    @BindView(R.id.searchClose)
    ImageView searchClose;
    @BindView(R.id.searchTv)
    TextView searchTv;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Holds the rows matched by the last search. The search handler clears and refills it each
     * time, so matches from an earlier query never linger.
     */
    List<SearchEntity> resultList;
    /**
     * Holds the full history. The click handlers read the list the adapter shows, which is this
     * one or, after a search, resultList.
     */
    List<SearchEntity> searchEntities;

    SearchAdapter searchAdapter;

    /**
     * The int given here is stored in the intent under the "type" extra.
     */
    public static Intent newIntent(Context context, int type){
        Intent intent = new Intent(context, MyHistoryActivity.class);
        intent.putExtra("type",type);
        return intent;
    }

    @Override
    public boolean isCustomToolBar() {
        return true;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_my_history;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any bound view below is touched, since ButterKnife's fields stay null
        // until bind is called.
        ButterKnife.bind(this);

        toolbar_title.setText("浏览历史");

        // Created up front so the search handler can clear it without a null check.
        resultList=new ArrayList<>();

        //获取历史浏览记录，设置Adapter
        searchEntities = new ArrayList<>();
        // The loaded entries are copied into this activity's own ArrayList, which the delete
        // handler can later clear and refill in place.
        searchEntities.addAll(JsonUtil.getEntityList(mContext,HornConstant.HISTORY_LIST, SearchEntity.class));
        searchAdapter = new SearchAdapter(searchEntities);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(searchAdapter);
        // The adapter shows this layout whenever its data is empty, for example on a first visit
        // with no history or after a search with no match.
        searchAdapter.setEmptyView(R.layout.empty_view,recyclerView);

        //搜索输入框内容监听
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the empty case is handled. Deleting the query by hand, or through the close
                // button, restores the full history with an empty query string. Typing alone never
                // filters the list.
                if(TextUtils.isEmpty(s)){
                    searchAdapter.notifyNewData(searchEntities,"");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //Adapter的RecyclerView点击监听
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int i) {
                // Reads from the adapter rather than searchEntities, so after a search the
                // position i indexes into the filtered rows actually on screen.
                List<SearchEntity> list = searchAdapter.getData();
                // The row's view type picks the target screen. A view type not listed here does
                // nothing on tap.
                switch (adapter.getItemViewType(i)) {
                    case 2:
                        startActivity(AnswerListActivity.newIntent(mContext,list.get(i).getId()));
                        break;
                    case 3:
                        startActivity(RecruitDetailActivity.newIntent(mContext,list.get(i).getId()));
                        break;
                    case 4:
                        startActivity(CvDetailActivity.newIntent(mContext,list.get(i).getId()));
                        break;
                    case 5:
                        // Integer.valueOf parses the entity's type string, so a non-numeric type
                        // throws NumberFormatException; for example "2" gives 6.
                        startActivity(TransferDetailActivity.newIntent(mContext,list.get(i).getId(),
                                Integer.valueOf(list.get(i).getType()) + 4));
                        break;
                    case 11:
                        WebActivity.newIntent(mContext,list.get(i).getUrl(),list.get(i).getTitle());
                        break;
                    case 12:
                        startActivity(ConsultActivity.newIntent(mContext,list.get(i).getId()));
                        break;
                }
            }
            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // The entity is captured before the dialog opens, so the confirm callback acts on
                // the row that was long-pressed.
                final SearchEntity searchEntity = searchAdapter.getData().get(position);
                new MaterialDialog.Builder(MyHistoryActivity.this)
                        .title("是否要删除该条信息？")
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The search_type string is parsed to an int, so a non-numeric
                                // value throws before the list is reloaded.
                                HornUtil.deleteHistory(mContext, searchEntity,
                                        searchEntity.getId(), Integer.valueOf(searchEntity.getSearch_type()));
                                // Reloading from storage, instead of removing one row, keeps the
                                // screen in step with what deleteHistory saved. It also drops any
                                // active search result, because the full history is shown again.
                                searchEntities.clear();
                                searchEntities.addAll(JsonUtil.getEntityList(mContext, HornConstant.HISTORY_LIST, SearchEntity.class));
                                searchAdapter.setNewData(searchEntities);
                            }
                        }).show();
            }
        });

    }

    @OnClick({R.id.searchClose, R.id.searchTv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.searchClose:
                // Setting empty text fires the TextWatcher above, which puts the full history
                // back.
                searchEdit.setText("");
                break;
            case R.id.searchTv:
                // The search runs only when the query box is not empty.
                if(!searchEdit.getText().toString().equals("")){
                    SystemUtils.closeSoftInput(mContext);
                    resultList.clear();
                    // Entries with a null title are matched on their name instead. String.contains
                    // is case-sensitive and matches anywhere, so the query "ab" hits "cab" but not
                    // "AB".
                    for (int i = 0; i < searchEntities.size(); i++) {
                        if(searchEntities.get(i).getTitle() == null){
                            if (searchEntities.get(i).getName().contains(searchEdit.getText().toString())) {
                                resultList.add(searchEntities.get(i));
                            }
                        }else{
                            if (searchEntities.get(i).getTitle().contains(searchEdit.getText().toString())) {
                                resultList.add(searchEntities.get(i));
                            }
                        }

                    }
                    searchAdapter.notifyNewData(resultList,searchEdit.getText().toString());
                }
                break;
        }
    }

}
