/*
 * Lists recruitment entries on top of HomeListBaseFragment. newInstance stores a type id in the
 * arguments, initAdapter reads it back into currentTypeId and binds RecruitAdapter to tList, and
 * requestSuccess passes reply 201 to loadMoreEnd to be parsed as RecruitEntity items. Tapping a
 * row opens RecruitDetailActivity for that row's id.
 */
package gjhl.com.horn.ui.home;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.yanzhenjie.nohttp.rest.Response;

import gjhl.com.horn.R;
import gjhl.com.horn.adapter.home.RecruitAdapter;
import gjhl.com.horn.bean.home.RecruitEntity;

public class RecruitFragment extends HomeListBaseFragment<RecruitEntity, RecruitAdapter> {
    /**
     * The type id travels in the arguments bundle, so it is restored when the fragment is
     * recreated.
     */
    public static RecruitFragment newInstance(String currentTypeId) {
        RecruitFragment recruitFragment = new RecruitFragment();
        Bundle bundle = new Bundle();
        bundle.putString("currentTypeId", currentTypeId);
        recruitFragment.setArguments(bundle);
        return recruitFragment;
    }

    @Override
    public int provideContentViewId() {
        return R.layout.fragment_refresh;
    }

    @Override
    protected void initAdapter() {
        currentTypeId = getArguments().getString("currentTypeId");
        adapter = new RecruitAdapter(tList);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes tList directly, so tList must be the same list the adapter
                // displays.
                startActivity(RecruitDetailActivity.newIntent(mContext, tList.get(position).getId()));
            }
        });
    }

    @Override
    protected void requestData() {
        requestNormal("3");
    }

    @Override
    protected void requestSuccess(int what,Response<String> response) {
        // Only replies with what 201 are handled; any other code is ignored.
        if (what == 201) {
            loadMoreEnd(response.get(),RecruitEntity.class);
        }
    }
}
