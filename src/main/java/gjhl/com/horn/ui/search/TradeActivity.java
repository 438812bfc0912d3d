/*
 * An industry picker that keeps a stored list of selected categories in step with checkboxes on a
 * three-column grid. The saved selection is read from CATE_LIST first, then every category is
 * requested from the server. handlerCateList marks the returned categories whose id matches a
 * saved one. Tapping a title toggles its flag, rebuilds the saved list from all flagged entries,
 * stores it and resets CURRENT_CATE to an empty string. saveList has to be filled before the reply
 * arrives so the matching can work.
 */
package gjhl.com.horn.ui.search;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.yanzhenjie.nohttp.rest.Response;

import gjhl.com.horn.R;
import gjhl.com.horn.adapter.boot.CateAdapter;
import gjhl.com.horn.base.ToolbarActivity;
import gjhl.com.horn.bean.BaseEntity;
import gjhl.com.horn.bean.boot.CateEntity;
import gjhl.com.horn.net.HttpListener;
import gjhl.com.horn.net.Requester;
import gjhl.com.horn.util.HornConstant;
import gjhl.com.horn.util.JsonUtil;
import gjhl.com.horn.util.Urls;

import java.util.ArrayList;
import java.util.List;

import miaoyongjun.autil.utils.SPUtils;

public class TradeActivity extends ToolbarActivity implements HttpListener<String> {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    CateAdapter cateAdapter;

    List<CateEntity> cateEntities;
    /**
     * The selected categories. Seeded from storage in onCreate and rebuilt from scratch on each
     * toggle.
     */
    List<CateEntity> saveList;

    private final int CATES = 101;

    @Override
    public boolean isCustomToolBar() {
        return true;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_trade;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        toolbar_title.setText("行业");

        saveList = new ArrayList<>();
        cateEntities = new ArrayList<>();
        cateAdapter = new CateAdapter(cateEntities);

        List<CateEntity> list = JsonUtil.getEntityList(mContext, HornConstant.CATE_LIST, CateEntity.class);
        saveList.addAll(list);

        recyclerView.setAdapter(cateAdapter);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));

        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Only taps on the child view R.id.title toggle a selection.
                if (view.getId() == R.id.title) {
                    // saveList is cleared and then refilled from every flagged entry, so the
                    // stored list always matches the grid. For example, flagging the fifth and
                    // then the second entry stores them in grid order: second, fifth.
                    saveList.clear();
                    cateEntities.get(position).setSelect(!cateEntities.get(position).isSelect());
                    cateAdapter.setNewData(cateEntities);
                    for (int j = 0; j < cateEntities.size(); j++) {
                        if (cateEntities.get(j).isSelect()) {
                            saveList.add(cateEntities.get(j));
                        }
                    }
                    JsonUtil.putEntity(mContext, HornConstant.CATE_LIST, saveList);
                    // Any change to the selection blanks CURRENT_CATE.
                    SPUtils.put(mContext, HornConstant.CURRENT_CATE, "");
                }
            }
        });

        new Requester().requesterServer(Urls.CATES, this, CATES, null);
    }

    /**
     * Compares every loaded category with every saved one by id and only ever sets the flag to
     * true. A saved id that the server no longer returns is simply not matched.
     */
    void handlerCateList() {

        for (int i = 0; i < cateEntities.size(); i++) {
            for (int j = 0; j < saveList.size(); j++) {
                if (cateEntities.get(i).getId().equals(saveList.get(j).getId())) {
                    cateEntities.get(i).setSelect(true);
                }
            }
        }
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        switch (what) {
            case CATES:
                BaseEntity<CateEntity> baseEntity = JsonUtil.parseJsonToBaseList(response.get(), CateEntity.class);

                // The category list is replaced only when status is positive. Otherwise the grid
                // keeps its current entries.
                if (baseEntity.getStatus() > 0) {
                    cateEntities.clear();
                    cateEntities.addAll(baseEntity.getData());
                    cateAdapter.setNewData(cateEntities);

                    handlerCateList();

                }

                break;

        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {

    }
}
