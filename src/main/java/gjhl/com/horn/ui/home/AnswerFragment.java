/*
 * Shows a refreshable list of AnswerEntity items for one type id, and opens the answer list screen
 * for the tapped row. The type id passes through the arguments into the inherited currentTypeId.
 * requestData passes "2" to the base class's requestNormal, and only responses tagged 201 are
 * parsed and appended through loadMoreEnd; other codes are ignored here.
 */
package gjhl.com.horn.ui.home;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.yanzhenjie.nohttp.rest.Response;

import gjhl.com.horn.R;
import gjhl.com.horn.adapter.home.AnswerAdapter;
import gjhl.com.horn.bean.home.AnswerEntity;

public class AnswerFragment extends HomeListBaseFragment<AnswerEntity, AnswerAdapter> {

    public static AnswerFragment newInstance(String currentTypeId) {
        AnswerFragment fragment = new AnswerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("currentTypeId", currentTypeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int provideContentViewId() {
        return R.layout.fragment_refresh;
    }

    @Override
    protected void initAdapter() {
        currentTypeId = getArguments().getString("currentTypeId");
        adapter = new AnswerAdapter(tList);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The tapped row's own id is passed on, so the next screen opens for that answer
                // entry.
                startActivity(AnswerListActivity.newIntent(mContext, tList.get(position).getId()));
            }
        });
    }

    @Override
    protected void requestData() {
        requestNormal("2");
    }

    @Override
    protected void requestSuccess(int what, Response<String> response) {
        if (what == 201) {
            loadMoreEnd(response.get(), AnswerEntity.class);
        }
    }
}
