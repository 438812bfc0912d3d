/*
 * Provides one walkthrough page. A page that is not last only shows its drawable. The last page
 * hides the image and requests the category list from the server. It shows the list in a
 * three-column grid where tapping a title toggles selection. Both entry buttons stay blocked until
 * the agreement checkbox is ticked and at least one category is selected. On entry, the page
 * stores the first-launch flag and the selected categories, then finishes the host activity.
 * Server replies return through onSucceed and onFailed, tagged with CATES.
 */
package gjhl.com.horn.ui.boot;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.yanzhenjie.nohttp.rest.Response;

import gjhl.com.horn.R;
import gjhl.com.horn.adapter.boot.CateAdapter;
import gjhl.com.horn.base.BaseFragment;
import gjhl.com.horn.bean.BaseEntity;
import gjhl.com.horn.bean.boot.CateEntity;
import gjhl.com.horn.net.HttpListener;
import gjhl.com.horn.net.Requester;
import gjhl.com.horn.ui.MainActivity;
import gjhl.com.horn.ui.login.LoginActivity;
import gjhl.com.horn.util.HornConstant;
import gjhl.com.horn.util.JsonUtil;
import gjhl.com.horn.util.Urls;

import java.util.ArrayList;
import java.util.List;

import miaoyongjun.autil.utils.LogUtils;
import miaoyongjun.autil.utils.SPUtils;
import miaoyongjun.autil.utils.ToastUtils;
import miaoyongjun.autil.view.StateButton;

public class BootFragment extends BaseFragment implements HttpListener<String>{

    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.lastLayout)
    LinearLayout lastLayout;
    @BindView(R.id.checkbox)
    AppCompatCheckBox checkbox;
    @BindView(R.id.loginIn)
    StateButton loginIn;
    @BindView(R.id.loginNow)
    StateButton loginNow;
    @BindView(R.id.protocol)
    TextView protocol;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    CateAdapter cateAdapter;
    /**
     * This is the single list shared by the adapter, the click listener, isHasCate and
     * addEntityList; onSucceed refills it in place, so every user sees the same items.
     */
    List<CateEntity> cateEntities;
    /**
     * Request code handed to Requester and compared in onSucceed to recognise the category
     * response.
     */
    private final int CATES = 101;


    public BootFragment() {
        // Required empty public constructor
    }

    @Override
    public int provideContentViewId() {
        return R.layout.fragment_cate;
    }

    @Override
    public void loadView(View view) {
            ButterKnife.bind(this,view);
        cateEntities = new ArrayList<>();
        // Reads the values stored by newInstance; without them the image id falls back to 0 and
        // the page is treated as not last.
        int imageResId = getArguments().getInt("img", 0);
        boolean isLast = getArguments().getBoolean("isLast", false);
        imageView.setBackgroundResource(imageResId);
        // Exactly one of the image and lastLayout is visible: the image when isLast is false,
        // lastLayout when it is true.
        imageView.setVisibility(isLast ? View.GONE : View.VISIBLE);
        lastLayout.setVisibility(!isLast ? View.GONE : View.VISIBLE);
         if(isLast){
             Requester requester = new Requester();
             // The reply arrives later in onSucceed, which fills cateEntities; until then the grid
             // is empty.
             requester.requesterServer(Urls.CATES, this, CATES, null);
             cateAdapter = new CateAdapter(cateEntities);
             recyclerView.setAdapter(cateAdapter);
             recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
             recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
                 @Override
                 public void onSimpleItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                     // Only taps on the title child flip selection; for example, an item with
                     // isSelect false becomes true and is redrawn by setNewData.
                     if(view.getId() == R.id.title){
                         cateEntities.get(position).setSelect(!cateEntities.get(position).isSelect());
                         cateAdapter.setNewData(cateEntities);
                     }
                 }
             });
         }
    }

    @Override
    public void loadData() {

    }

    /**
     * Parameters travel in the arguments Bundle, which Android keeps when it recreates the
     * fragment, so the empty constructor is enough.
     */
    public static BootFragment newInstance(int imageResId,boolean isLast) {
        BootFragment fragment = new BootFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("img",imageResId);
        bundle.putBoolean("isLast",isLast);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns true if any item is selected; an empty list, such as before the server replies,
     * gives false.
     */
    boolean isHasCate(){
        boolean hasCate = false;
        for(int i = 0 ;i<cateEntities.size();i++){
            if(cateEntities.get(i).isSelect()){
                hasCate = true;
            }
        }
        return hasCate;
    }

    /**
     * Copies the selected items in list order and saves them under HornConstant.CATE_LIST; callers
     * reach this only after isHasCate returned true.
     */
    void addEntityList(){
        List<CateEntity> selectedCates = new ArrayList<>();
        for(int i = 0 ;i<cateEntities.size();i++){
            if(cateEntities.get(i).isSelect()){
                selectedCates.add(cateEntities.get(i));
            }
        }
        JsonUtil.putEntity(mContext, HornConstant.CATE_LIST, selectedCates);
    }


    @OnClick({R.id.loginIn, R.id.loginNow, R.id.protocol})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.loginIn:
                // The agreement check runs before the category check; each failure shows a toast
                // and returns without leaving the page.
                if(!checkbox.isChecked()){
                    ToastUtils.show(mContext,"请先同意用户使用协议");
                    return;
                }
                if(!isHasCate()){
                    ToastUtils.show(mContext,"至少选择一个行业");
                    // No categories came: the tap asks for them again.
                    if(cateEntities.isEmpty()) new Requester().requesterServer(Urls.CATES, this, CATES, null);
                    return;
                }
                // Marks isFirst as 1 so SplashActivity opens MainActivity on later launches, saves
                // the categories, and finishes the host so Back does not return to the
                // walkthrough.
                startActivity(new Intent(getActivity(), MainActivity.class));
                SPUtils.put(getActivity(),"isFirst",1);
                addEntityList();
                getActivity().finish();
                break;
            case R.id.loginNow:
                if(!checkbox.isChecked()){
                    ToastUtils.show(mContext,"请先同意用户使用协议");
                    return;
                }
                if(!isHasCate()){
                    ToastUtils.show(mContext,"至少选择一个行业");
                    // Same retry as the other button: with no categories loaded, the tap requests
                    // them again.
                    if(cateEntities.isEmpty()) new Requester().requesterServer(Urls.CATES, this, CATES, null);
                    return;
                }
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("isBootIntent",true);
                startActivity(intent);
                SPUtils.put(getActivity(),"isFirst",1);
                addEntityList();
                getActivity().finish();
                break;
            case R.id.protocol:
                // Opening the agreement needs neither the checkbox nor a category.
                startActivity(new Intent(mContext,Protocol.class));
                break;
        }
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        if (what == CATES) {
            BaseEntity<CateEntity> baseEntity = JsonUtil.parseJsonToBaseList(response.get(), CateEntity.class);
            // Only a positive status replaces the list; any other status leaves the current items
            // unchanged.
            if(baseEntity.getStatus()>0){
                // Clear plus addAll keeps the same list instance that the adapter and the click
                // listener hold.
                cateEntities.clear();
                cateEntities.addAll(baseEntity.getData());
                cateAdapter.setNewData(cateEntities);
            }

        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        // The list is left as it was. If it is still empty, the next entry-button tap requests it
        // again.
        LogUtils.e("re");
        ToastUtils.show(mContext,"网络请求失败");
    }
}
