/*
 * Lists the current user's published articles from the server, and lets the user search them on
 * the server, open one or delete one. onCreate attaches an empty SearchAdapter to searchEntities
 * and sends the MY_PUBLISH request. onSucceed fills that same list in place when the response
 * status is positive. A search sends MY_PUBLISH_SEARCH, and its results also replace
 * searchEntities in place, which is why the tap and long-press handlers index searchEntities
 * directly. Both requests report to this activity's onSucceed and are told apart by request code,
 * while the delete uses its own listener.
 */
package gjhl.com.horn.ui.me;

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
import com.yanzhenjie.nohttp.rest.Response;

import gjhl.com.horn.R;
import gjhl.com.horn.adapter.SearchAdapter;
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
import gjhl.com.horn.util.HornUtil;
import gjhl.com.horn.util.JsonUtil;
import gjhl.com.horn.util.Urls;

import java.util.ArrayList;
import java.util.List;

import miaoyongjun.autil.utils.SystemUtils;
import miaoyongjun.autil.utils.ToastUtils;

public class MyPublishActivity extends ToolbarActivity implements HttpListener<String> {

    @BindView(R.id.searchEdit)
    EditText searchEdit;
    @BindView(R.id.searchClose)
    ImageView searchClose;
    @BindView(R.id.searchTv)
    TextView searchTv;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    List<SearchEntity> resultList;
    List<SearchEntity> searchEntities;

    SearchAdapter searchAdapter;

    /**
     * Both codes arrive in onSucceed, so they must differ from each other and from the 0 used by
     * the delete request.
     */
    private final int MY_PUBLISH = 101;//我的发布请求码
    private final int MY_PUBLISH_SEARCH = 102;//我的发布搜索请求码

    @Override
    public boolean isCustomToolBar() {
        return true;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_my_publish;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        invalidateOptionsMenu();

        toolbar_title.setText("我的发布");

        resultList=new ArrayList<>();

        searchEntities = new ArrayList<>();
        // The adapter starts on the empty list. The response handlers later fill this same list
        // object rather than giving the adapter a new one.
        searchAdapter = new SearchAdapter(searchEntities);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(searchAdapter);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Redraws whatever searchEntities holds, with an empty query. After a search, that
                // is the search result, because the full list is only requested in onCreate.
                if(TextUtils.isEmpty(s)){
                    searchAdapter.notifyNewData(searchEntities,"");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int i) {
                // Same dispatch as the history screen: case 5 passes the parsed type plus 4, so
                // "1" becomes 5.
                switch (adapter.getItemViewType(i)) {
                    case 2:
                        startActivity(AnswerListActivity.newIntent(mContext,searchEntities.get(i).getId()));
                        break;
                    case 3:
                        startActivity(RecruitDetailActivity.newIntent(mContext,searchEntities.get(i).getId()));
                        break;
                    case 4:
                        startActivity(CvDetailActivity.newIntent(mContext,searchEntities.get(i).getId()));
                        break;
                    case 5:
                        startActivity(TransferDetailActivity.newIntent(mContext,searchEntities.get(i).getId(),
                                Integer.valueOf(searchEntities.get(i).getType()) + 4));
                        break;
                    case 11:
                        WebActivity.newIntent(mContext,searchEntities.get(i).getUrl(),searchEntities.get(i).getTitle());
                        break;
                    case 12:
                        startActivity(ConsultActivity.newIntent(mContext,searchEntities.get(i).getId()));
                        break;
                }
            }
            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                new MaterialDialog.Builder(MyPublishActivity.this)
                        .title("是否要删除该条信息？")
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Sends the delete with request code 0 and its own listener. It shows the
                        // server's info message and, on success, takes the row off the list.
                        // Failure is ignored.
                        Requester requester=new Requester();
                        // The request parameters carry the row's id and its search_type parsed as
                        // an int. A non-numeric search_type throws NumberFormatException while the
                        // arguments are evaluated, so nothing is sent.
                        requester.requesterServer(Urls.ARTICLE_DELETE,new HttpListener<String>(){
                            @Override
                            public void onSucceed(int what, Response<String> response) {
                                BaseEntity baseEntity=JsonUtil.parseJson(response.get(),BaseEntity.class);
                                ToastUtils.show(mContext,baseEntity.getInfo());
                                // A status above 0 counts as success here, as it does in onSucceed
                                // below. Otherwise only the server's message is shown and the row
                                // stays.
                                if(baseEntity.getStatus()>0){
                                    searchEntities.remove(position);
                                    searchAdapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onFailed(int what, Response<String> response) {

                            }
                        },0,requester.deleteArticle(searchEntities.get(position).getId(),Integer.valueOf(searchEntities.get(position).getSearch_type())));

                    }
                }).show();
            }
        });
        Requester requester=new Requester();
        // The initial load sends the user id from HornUtil, and its result arrives in onSucceed
        // under MY_PUBLISH.
        requester.requesterServer(Urls.MY_PUBLISH,this,MY_PUBLISH,requester.addUserId(HornUtil.getUserId(mContext)));

    }

    @OnClick({R.id.searchClose, R.id.searchTv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.searchClose:
                searchEdit.setText("");
                break;
            case R.id.searchTv:
                // An empty box sends nothing, but a query made only of spaces is not empty and is
                // sent as it is.
                if(!searchEdit.getText().toString().equals("")){
                    SystemUtils.closeSoftInput(mContext);
                    Requester requester=new Requester();
                    // The server does the filtering, using the user id and the raw query text. Its
                    // rows replace searchEntities when the response succeeds.
                    requester.requesterServer(Urls.MY_PUBLISH_SEARCH,this,MY_PUBLISH_SEARCH,requester.myPublishSearch(HornUtil.getUserId(mContext),searchEdit.getText().toString()));
                }
                break;
        }
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        // Both branches replace searchEntities in place and differ only in the query passed to
        // notifyNewData: empty for the full list, the current box text for a search. A status of 0
        // or below leaves the list untouched.
        if(what==MY_PUBLISH){
            BaseEntity<SearchEntity> baseListEntity= JsonUtil.parseJsonToBaseList(response.get(), SearchEntity.class);
            if(baseListEntity.getStatus()>0){
                searchEntities.clear();
                searchEntities.addAll(baseListEntity.getData());
                // The empty view is attached only once a successful response arrives, so no empty
                // placeholder appears while the first request is still loading.
                searchAdapter.setEmptyView(R.layout.empty_view,recyclerView);
                searchAdapter.notifyNewData(searchEntities,"");
            }
        }else if(what==MY_PUBLISH_SEARCH){
            BaseEntity<SearchEntity> baseListEntity= JsonUtil.parseJsonToBaseList(response.get(), SearchEntity.class);
            if(baseListEntity.getStatus()>0){
                searchEntities.clear();
                searchEntities.addAll(baseListEntity.getData());
                searchAdapter.setEmptyView(R.layout.empty_view,recyclerView);
                // The box is read when the response arrives, so any text typed after pressing
                // search is what gets passed along.
                searchAdapter.notifyNewData(searchEntities,searchEdit.getText().toString());
            }
        }

    }

    @Override
    public void onFailed(int what, Response<String> response) {

    }
}
