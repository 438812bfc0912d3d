/*
 * Lists home-page consult entries for one type id, loading them page by page and sending each tap
 * to the screen that matches the entry's kind.
 */
package gjhl.com.horn.ui.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.yanzhenjie.nohttp.rest.Response;

import gjhl.com.horn.R;
import gjhl.com.horn.adapter.home.ConsultAdapter;
import gjhl.com.horn.bean.home.ConsultEntity;
import gjhl.com.horn.ui.WebActivity;
import gjhl.com.horn.util.Urls;

/**
 * 类描述：首页咨询
 */

public class ConsultFragment extends HomeListBaseFragment<ConsultEntity, ConsultAdapter> {
    public static ConsultFragment newInstance(String currentTypeId) {
        ConsultFragment fragment = new ConsultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("currentTypeId", currentTypeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int provideContentViewId() {
        return R.layout.fragment_consult;
    }

    @Override
    protected void initAdapter() {
        // The type id comes only from the arguments set in newInstance, so the fragment must be
        // created through it.
        currentTypeId = getArguments().getString("currentTypeId");
        adapter = new ConsultAdapter(tList);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Entries with no user id are web items carried by url and title; a user entry of
                // type "2" opens the answer list for its question, any other type the consult
                // screen for its own id.
                if (TextUtils.isEmpty(tList.get(i).getUser_id())) {
                    WebActivity.newIntent(mContext, tList.get(i).getUrl(), tList.get(i).getTitle());
                } else {
                    if (tList.get(i).getType().equals("2")) {

                        startActivity(AnswerListActivity.newIntent(mContext, tList.get(i).getQuestion_id()));
                    } else {
                        startActivity(ConsultActivity.newIntent(mContext, tList.get(i).getId()));
                    }
                }
            }
        });
    }

    @Override
    protected void requestData() {

        // Pages after the first also send the id of the last loaded entry, so page 2 continues
        // from tList's final item; page 1 sends an empty string.
        mRequester.requesterServer(Urls.INDEX, this, 201, mRequester.index(currentTypeId, "1", "",
                pageIndex, pageIndex > 1 ? tList.get(tList.size() - 1).getId() : ""));

    }

    @Override
    protected void requestSuccess(int what, Response<String> response) {
        if (what == 201) {
            loadMoreEnd(response.get(), ConsultEntity.class);
        }
    }


}
