package gjhl.com.horn.ui.me;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.yanzhenjie.nohttp.rest.Response;

import gjhl.com.horn.R;
import gjhl.com.horn.adapter.me.MyFollowAdapter;
import gjhl.com.horn.base.ToolbarActivity;
import gjhl.com.horn.bean.BaseEntity;
import gjhl.com.horn.bean.BaseSingleEntity;
import gjhl.com.horn.bean.UserInfoEntity;
import gjhl.com.horn.bean.me.FollowNum;
import gjhl.com.horn.net.HttpListener;
import gjhl.com.horn.net.Requester;
import gjhl.com.horn.ui.common.OtherPersonActivity;
import gjhl.com.horn.util.HornUtil;
import gjhl.com.horn.util.JsonUtil;
import gjhl.com.horn.util.Urls;

import java.util.ArrayList;
import java.util.List;

import miaoyongjun.autil.utils.ToastUtils;

public class MyFollowActivity extends ToolbarActivity implements HttpListener<String>, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @Override
    public boolean isCustomToolBar() {
        return true;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_my_follow;
    }

    @BindView(R.id.searchEdit)
    EditText searchEdit;
    @BindView(R.id.searchClose)
    ImageView searchClose;
    @BindView(R.id.searchTv)
    TextView searchTv;
    @BindView(R.id.threeTvLayout)
    LinearLayout threeTvLayout;
    @BindView(R.id.eachFollowTv)
    TextView eachFollowTv;
    @BindView(R.id.myFollowTv)
    TextView myFollowTv;
    @BindView(R.id.myFollowingTv)
    TextView myFollowingTv;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    MyFollowAdapter adapter;
    /**
     * One cache per tab, so switching back to a tab or leaving search can redraw without waiting
     * for the server.
     */
    List<UserInfoEntity> eachFollowList;
    List<UserInfoEntity> myFollowList;
    List<UserInfoEntity> myFollowingList;
    List<UserInfoEntity> searchList;

    /**
     * A single Requester shared by every request in this activity.
     */
    Requester requester;

    /**
     * The codes 101 to 104 must stay clear of 1 to 3, because requestData sends the tab index
     * itself as the what code.
     */
    private final int FOLLOW_NUM = 101;
    protected final int REFRESH_CODE = 201;
    private final int FOLLOW_SEARCH = 102;
    private final int FOLLOW_CANCEL = 103;
    private final int FOLLOW = 104;
    /**
     * The selected tab, 1 to 3. It is passed to followList as the list type, used as that
     * request's what code, and picks the cached list and the highlighted label.
     */
    int currentPosition = 1;
    /**
     * One page counter shared by all tabs; onRefresh sets it back to 1 and onLoadMoreRequested
     * increases it.
     */
    int pageIndex = 1;
    boolean isRefresh = false;
    /**
     * True while search results are shown. Clicks then index searchList instead of the tab list.
     */
    boolean isSearch = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        toolbar_title.setText("我的圈子");
        eachFollowList = new ArrayList<>();
        myFollowList = new ArrayList<>();
        myFollowingList = new ArrayList<>();
        searchList = new ArrayList<>();
        requester = new Requester();
        loadTextColor();
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setOnRefreshListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        // Starts on the mutual list, which matches currentPosition 1.
        adapter = new MyFollowAdapter(eachFollowList);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        // Shown by the adapter whenever the bound list is empty.
        adapter.setEmptyView(R.layout.empty_view, recyclerView);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position refers to whichever list is on screen, so isSearch is checked before
                // the tab index.
                if (isSearch) {
                    startActivity(OtherPersonActivity.newIntent(mContext, searchList.get(position).getUid()));

                } else {
                    if (currentPosition == 1) {
                        startActivity(OtherPersonActivity.newIntent(mContext, eachFollowList.get(position).getUid()));
                    } else if (currentPosition == 2) {
                        startActivity(OtherPersonActivity.newIntent(mContext, myFollowList.get(position).getUid()));
                    } else if (currentPosition == 3) {
                        startActivity(OtherPersonActivity.newIntent(mContext, myFollowingList.get(position).getUid()));
                    }
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // isFollow is only ever set in the followers tab; search results and the other two
                // tabs always send an unfollow.
                String friend_id = "";
                boolean isFollow = false;
                if (isSearch) {
                    friend_id = searchList.get(position).getUid();
                } else {
                    if (currentPosition == 1) {
                        friend_id = eachFollowList.get(position).getUid();

                    } else if (currentPosition == 2) {
                        friend_id = myFollowList.get(position).getUid();

                    } else if (currentPosition == 3) {
                        friend_id = myFollowingList.get(position).getUid();
                        // A row whose is_attention is 0 makes the button send a follow (what 104);
                        // any other value sends an unfollow (what 103).
                        if (myFollowingList.get(position).getIs_attention() == 0) {
                            isFollow = true;
                        } else {
                            isFollow = false;
                        }

                    }
                }
                // Only the followLayout child starts a request; clicks on other child views do
                // nothing.
                if (view.getId() == R.id.followLayout) {
                    // The loading dialog is closed in onSucceed or onFailed, whichever answers.
                    showLoadDialog();
                    if (isFollow) {
                        requester.requesterServer(Urls.FOLLOW, MyFollowActivity.this, FOLLOW, requester.follow(HornUtil.getUserId(mContext), friend_id));
                    } else {
                        requester.requesterServer(Urls.FOLLOW_CANCEL, MyFollowActivity.this, FOLLOW_CANCEL, requester.cancelAttention(HornUtil.getUserId(mContext), friend_id));

                    }

                }
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the text restores the current tab's cached list and the tab bar without
                // a request. Typing alone keeps the mode; search mode starts with shown results.
                if (TextUtils.isEmpty(s)) {
                    // Puts the cached list of the selected tab back into the adapter; search
                    // results stay in searchList until the next search replaces them.
                    loadCurrentList();
                    isSearch = false;
                    threeTvLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The count request comes first, and its success calls onRefresh. Together with
        // requestData below, the first tab is therefore requested twice at startup.
        requester.requesterServer(Urls.FOLLOW_NUM, this, FOLLOW_NUM, requester.addUserId(HornUtil.getUserId(mContext)));
        requestData();
    }

    @OnClick({R.id.searchClose, R.id.searchTv, R.id.eachFollowTv, R.id.myFollowTv, R.id.myFollowingTv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.searchClose:
                // Emptying the text fires the TextWatcher, which is what leaves search mode.
                searchEdit.setText("");
                break;
            case R.id.searchTv:
                // An empty query sends no request.
                if (!searchEdit.getText().toString().equals("")) {
                    requester.requesterServer(Urls.FOLLOW_SEARCH, this, FOLLOW_SEARCH, requester.searchAttention(HornUtil.getUserId(mContext), searchEdit.getText().toString()));
                }
                break;
            case R.id.eachFollowTv:
                // The tab index is set before loadTextColor and requestData, because both read it.
                currentPosition = 1;
                loadTextColor();
                requestData();
                break;
            case R.id.myFollowTv:
                currentPosition = 2;
                loadTextColor();
                requestData();
                break;
            case R.id.myFollowingTv:
                currentPosition = 3;
                loadTextColor();
                requestData();
                break;
        }
    }

    void requestData() {
        showLoadDialog();
        // Using currentPosition as the what code lets onSucceed match a page to the tab that is
        // still selected. For example, if tab 1's page is still loading when tab 2 is chosen, its
        // reply arrives with what 1 while currentPosition is 2, and the reply is dropped.
        requester.requesterServer(Urls.FOLLOW_LIST, this, currentPosition, requester.followList(HornUtil.getUserId(mContext), currentPosition, pageIndex));

    }

    /**
     * The boolean passed to notifyNewData is true only for the followers tab, as it is for search
     * results.
     */
    void loadCurrentList() {
        if (currentPosition == 1) {
            adapter.notifyNewData(eachFollowList, false);
        } else if (currentPosition == 2) {
            adapter.notifyNewData(myFollowList, false);

        } else if (currentPosition == 3) {
            adapter.notifyNewData(myFollowingList, true);

        }
    }

    void loadTextColor() {
        // The selected tab is drawn in the accent color and the other two in black.
        eachFollowTv.setTextColor(currentPosition == 1 ? getResources().getColor(R.color.colorAccent) : getResources().getColor(R.color.black));
        myFollowTv.setTextColor(currentPosition == 2 ? getResources().getColor(R.color.colorAccent) : getResources().getColor(R.color.black));
        myFollowingTv.setTextColor(currentPosition == 3 ? getResources().getColor(R.color.colorAccent) : getResources().getColor(R.color.black));

    }

    /**
     * Only the selected tab's cache is cleared; the other two keep their rows.
     */
    void cleanList() {
        if (currentPosition == 1) {
            eachFollowList.clear();
        } else if (currentPosition == 2) {
            myFollowList.clear();
        } else if (currentPosition == 3) {
            myFollowingList.clear();
        }
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        closeDialog();
        // A reply whose what code matches no branch, such as a page for a tab that is no longer
        // selected, falls through every check and is ignored.
        if (what == currentPosition) {
            refreshLayout.setRefreshing(false);
            // The cache is emptied before each page is added, so it holds only the rows from the
            // latest response.
            cleanList();
            BaseEntity<UserInfoEntity> baseEntity = JsonUtil.parseJsonToBaseList(response.get(), UserInfoEntity.class);
            List<UserInfoEntity> list = baseEntity.getData();
            if (list == null || list.size() == 0) {
                if (currentPosition == 1) {
                    adapter.notifyNewData(eachFollowList, false);

                } else if (currentPosition == 2) {
                    adapter.notifyNewData(myFollowList, false);

                } else if (currentPosition == 3) {
                    adapter.notifyNewData(myFollowingList, true);
                }
                // No rows means the end of the data, so load-more is stopped for the adapter.
                adapter.loadMoreEnd();

            } else {
                if (currentPosition == 1) {
                    eachFollowList.addAll(list);
                    adapter.notifyNewData(eachFollowList, false);

                } else if (currentPosition == 2) {
                    myFollowList.addAll(list);
                    adapter.notifyNewData(myFollowList, false);

                } else if (currentPosition == 3) {
                    myFollowingList.addAll(list);
                    adapter.notifyNewData(myFollowingList, true);
                }
            }

        } else if (what == FOLLOW_NUM) {
            BaseSingleEntity<FollowNum> baseSingleEntity = JsonUtil.parseJsonToBaseSingleList(response.get(), FollowNum.class);
            // A status above 0 counts as success. The labels are rewritten with the three counts,
            // and then the current tab is reloaded.
            if (baseSingleEntity.getStatus() > 0) {
                eachFollowTv.setText("相互关注(" + baseSingleEntity.getData().getDoubleNum() + ")");
                myFollowTv.setText("我的关注(" + baseSingleEntity.getData().getMy() + ")");
                myFollowingTv.setText("关注我的(" + baseSingleEntity.getData().getOther() + ")");
                onRefresh();
            }
        } else if (what == FOLLOW_SEARCH) {
            BaseEntity<UserInfoEntity> baseEntity = JsonUtil.parseJsonToBaseList(response.get(), UserInfoEntity.class);
            List<UserInfoEntity> list = baseEntity.getData();
            // An empty search keeps whatever was shown before and stays out of search mode.
            if (list == null || list.size() == 0) {
                ToastUtils.show(mContext,"无结果");
            } else {
                // Results hide the tab bar and switch clicks over to searchList.
                threeTvLayout.setVisibility(View.GONE);
                isSearch = true;
                searchList.clear();
                searchList.addAll(list);
                adapter.notifyNewData(searchList, true);
            }

        } else if (what == FOLLOW_CANCEL) {
            BaseEntity baseEntity = JsonUtil.parseJson(response.get(), BaseEntity.class);
            ToastUtils.show(mContext,baseEntity.getInfo());
            // After a successful unfollow, search mode runs the same query again with the current
            // text. Otherwise the counts and the tab are both requested, and because the count
            // reply calls onRefresh as well, the tab is fetched twice.
            if (baseEntity.getStatus() > 0) {
                if (isSearch) {
                    requester.requesterServer(Urls.FOLLOW_SEARCH, this, FOLLOW_SEARCH, requester.searchAttention(HornUtil.getUserId(mContext), searchEdit.getText().toString()));

                } else {
                    requester.requesterServer(Urls.FOLLOW_NUM, this, FOLLOW_NUM, requester.addUserId(HornUtil.getUserId(mContext)));
                    onRefresh();
                }

            }

        } else if (what == FOLLOW) {
            BaseEntity baseEntity = JsonUtil.parseJson(response.get(), BaseEntity.class);
            ToastUtils.show(mContext, baseEntity.getInfo());
            // Outside search, only the counts are requested here, but their success calls
            // onRefresh, so the tab still reloads.
            if (baseEntity.getStatus() > 0) {
                if (isSearch) {
                    requester.requesterServer(Urls.FOLLOW_SEARCH, this, FOLLOW_SEARCH, requester.searchAttention(HornUtil.getUserId(mContext), searchEdit.getText().toString()));

                } else {
                    requester.requesterServer(Urls.FOLLOW_NUM, this, FOLLOW_NUM, requester.addUserId(HornUtil.getUserId(mContext)));


                }

            }

        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        // Every failure, whatever its code, only closes the dialog and stops the spinner; cached
        // lists and labels stay as they were.
        closeDialog();
        refreshLayout.setRefreshing(false);

    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        // Each refresh starts again from the first page of the selected tab.
        pageIndex = 1;
        requestData();

    }

    @Override
    public void onLoadMoreRequested() {
        // The next page is requested for the selected tab, using the same what code as the first
        // page.
        pageIndex++;
        requestData();
    }


}
