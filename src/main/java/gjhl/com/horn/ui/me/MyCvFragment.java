/*
 * A list fragment whose endpoint and employ id are supplied through newInstance, so one class
 * serves several lists of AcceptOfferEntity rows. initAdapter reads both arguments before building
 * the adapter, and requestData later posts the employ id and page to that url under what code 201;
 * requestSuccess forwards only that code to loadMoreEnd. A tap opens the CV detail for the row's
 * id. A long press confirms and then, depending on url, either deletes an application or cancels a
 * collection, showing the server's message and reloading through onRefresh.
 */
package gjhl.com.horn.ui.me;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.yanzhenjie.nohttp.rest.Response;

import gjhl.com.horn.R;
import gjhl.com.horn.adapter.home.AcceptOfferAdapter;
import gjhl.com.horn.base.RefreshFragment;
import gjhl.com.horn.bean.BaseEntity;
import gjhl.com.horn.bean.home.AcceptOfferEntity;
import gjhl.com.horn.net.HttpListener;
import gjhl.com.horn.net.Requester;
import gjhl.com.horn.ui.home.CvDetailActivity;
import gjhl.com.horn.util.HornUtil;
import gjhl.com.horn.util.JsonUtil;
import gjhl.com.horn.util.Urls;

import miaoyongjun.autil.utils.ToastUtils;

public class MyCvFragment extends RefreshFragment<AcceptOfferEntity, AcceptOfferAdapter> {
    /**
     * The list endpoint; it also decides which action a long press performs. It stays null until
     * initAdapter runs.
     */
    String url;
    /**
     * Sent with every list request in place of the logged-in user id, so the caller decides whose
     * records are listed.
     */
    String employ_id;

    /**
     * Both values go through the arguments Bundle, which Android restores when it recreates the
     * fragment, unlike fields set on a new instance.
     */
    public static MyCvFragment newInstance(String url,String employ_id) {
        MyCvFragment fragment = new MyCvFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("employ_id", employ_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int provideContentViewId() {
        return R.layout.fragment_refresh;
    }

    @Override
    protected void initAdapter() {
        // getArguments() is only filled when the fragment comes from newInstance; created any
        // other way, this line throws.
        url=getArguments().getString("url");
        employ_id=getArguments().getString("employ_id");
        // Built over tList so that click positions index the same list the base class fills.
        adapter = new AcceptOfferAdapter(tList);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                startActivity(CvDetailActivity.newIntent(mContext,tList.get(position).getId()));
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // url must be non-null here. Only MY_RECEIVE_CV leads to the delete-application
                // path; every other url cancels a collection instead.
                if(url.equals(Urls.MY_RECEIVE_CV)){
                    new MaterialDialog.Builder(getActivity())
                            .title("是否要删除该条信息？")
                            .positiveText("确定")
                            .negativeText("取消")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    Requester requester = new Requester();
                                    // The result goes to this one-off listener rather than
                                    // requestSuccess, so the what code 0 is never checked.
                                    // deleteApply receives the row id and type 2.
                                    requester.requesterServer(Urls.APPLY_DELETE, new HttpListener<String>() {
                                        @Override
                                        public void onSucceed(int what, Response<String> response) {
                                            BaseEntity baseEntity = JsonUtil.parseJson(response.get(), BaseEntity.class);
                                            ToastUtils.show(mContext, baseEntity.getInfo());
                                            onRefresh();
                                        }

                                        @Override
                                        public void onFailed(int what, Response<String> response) {
                                            // Only this branch reports a failed request; the list
                                            // is left as it was.
                                            ToastUtils.show(mContext, "网络请求失败");
                                        }
                                    },0, requester.deleteApply(tList.get(position).getId(),2));

                                }
                            })
                            .show();
                }else{
                    new MaterialDialog.Builder(getActivity())
                            .title("是否要删除该条信息？")
                            .positiveText("确定")
                            .negativeText("取消")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    Requester requester = new Requester();
                                    // cancelCollect receives the logged-in user id, the row id and
                                    // type 4, and the response is handled the same way as a
                                    // deletion.
                                    requester.requesterServer(Urls.COLLECT_CANCEL, new HttpListener<String>() {
                                        @Override
                                        public void onSucceed(int what, Response<String> response) {
                                            BaseEntity baseEntity = JsonUtil.parseJson(response.get(), BaseEntity.class);
                                            ToastUtils.show(mContext, baseEntity.getInfo());
                                            onRefresh();
                                        }

                                        @Override
                                        public void onFailed(int what, Response<String> response) {

                                        }
                                    },0, requester.cancelCollect(HornUtil.getUserId(mContext),tList.get(position).getId(),4));

                                }
                            })
                            .show();
                }
            }
        });

    }

    @Override
    protected void requestData() {
        // pageIndex comes from RefreshFragment; 201 is the tag requestSuccess looks for.
        mRequester.requesterServer(url, this, 201, mRequester.addUserEmployIdAndPage(employ_id,pageIndex));
    }

    @Override
    protected void requestSuccess( int what, Response<String> response) {
        // Any other what code is ignored.
        if (what == 201) {
            loadMoreEnd(response.get(), AcceptOfferEntity.class);
        }
    }

}
