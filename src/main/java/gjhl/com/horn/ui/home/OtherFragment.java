/*
 * Shows the buy or supply list. The type (5 or 6) and the starting category arrive as arguments,
 * are read in initAdapter, passed to requestNormal, and responses tagged 201 are loaded into the
 * list.
 */
package gjhl.com.horn.ui.home;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.yanzhenjie.nohttp.rest.Response;

import gjhl.com.horn.R;
import gjhl.com.horn.adapter.home.BuySupplyAdapter;
import gjhl.com.horn.bean.home.BuySupplyEntity;

/**
 * 求购、供应列表Fragment
 */

public class OtherFragment extends HomeListBaseFragment<BuySupplyEntity, BuySupplyAdapter> {

    private int type;
    /**
     * The bundle keys must match the ones initAdapter reads back.
     */
    public static OtherFragment newInstance(String currentTypeId, int type) {
        OtherFragment fragment = new OtherFragment();
        Bundle bundle=new Bundle();
        bundle.putString("currentTypeId",currentTypeId);
        bundle.putInt("type",type);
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
        // Defaults to 0 when no type argument was supplied.
        type=getArguments().getInt("type",0);
        adapter = new BuySupplyAdapter(tList);
            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                    // Position i indexes tList, the adapter's backing list, and the page type goes
                    // along with the tapped row's id.
                    startActivity(TransferDetailActivity.newIntent(mContext,tList.get(i).getId(),type));
                }
            });
    }

    @Override
    protected void requestData() {
        requestNormal(String.valueOf(type));
    }

    @Override
    protected void requestSuccess(int what, Response<String> response) {
        // Responses with any other tag are ignored.
        if (what == 201) {
            loadMoreEnd(response.get(), BuySupplyEntity.class);
        }
    }
}
