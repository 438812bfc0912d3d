/*
 * Shows a refreshable list of AcceptOfferEntity items for one type id, and opens a CV detail
 * screen when a row is tapped. newInstance stores the type id in the arguments, and initAdapter
 * reads it back into the inherited currentTypeId. requestData passes "4" to the base class's
 * requestNormal, and only responses tagged 201 are parsed and appended through loadMoreEnd.
 */
package gjhl.com.horn.ui.home;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.yanzhenjie.nohttp.rest.Response;

import gjhl.com.horn.R;
import gjhl.com.horn.adapter.home.AcceptOfferAdapter;
import gjhl.com.horn.bean.home.AcceptOfferEntity;

/**
 * 接受聘请
 */

public class AcceptOfferFragment extends HomeListBaseFragment<AcceptOfferEntity, AcceptOfferAdapter> {

    /**
     * The type id travels in the arguments bundle so it survives re-creation of the fragment, and
     * initAdapter reads it back under the same key.
     */
    public static AcceptOfferFragment newInstance(String currentTypeId) {
        AcceptOfferFragment fragment = new AcceptOfferFragment();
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
        adapter = new AcceptOfferAdapter(tList);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                startActivity(CvDetailActivity.newIntent(mContext, tList.get(position).getId()));
            }
        });
    }


    @Override
    protected void requestData() {
        requestNormal("4");
    }

    @Override
    protected void requestSuccess(int what, Response<String> response) {
        if (what == 201) {
            loadMoreEnd(response.get(), AcceptOfferEntity.class);
        }
    }
}
