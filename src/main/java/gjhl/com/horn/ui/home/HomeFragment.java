/*
 * Shows the home screen: five list pages under tabs, a circular category picker and a city label
 * that the user can tap. loadView binds the views, builds the location client and picks a starting
 * category id from the cached category list. loadData then creates the pages with that id, so it
 * relies on loadView having created mFragmentList and set currentTypeId. After that, a category
 * tap, a return from the category or city screen, and a location fix each push the new type id or
 * city into every page. Location starts in onStart once permissions are held, and the client is
 * released after the first result or on destroy.
 */
package gjhl.com.horn.ui.home;

import android.Manifest;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import gjhl.com.horn.R;
import gjhl.com.horn.adapter.home.BaseHomeListPagerAdapter;
import gjhl.com.horn.base.BaseFragment;
import gjhl.com.horn.bean.boot.CateEntity;
import gjhl.com.horn.ui.location.LocationActivity;
import gjhl.com.horn.ui.search.SearchActivity;
import gjhl.com.horn.ui.search.TradeActivity;
import gjhl.com.horn.util.HornConstant;
import gjhl.com.horn.util.HornUtil;
import gjhl.com.horn.util.JsonUtil;
import gjhl.com.horn.view.CircleLayout;

import java.util.ArrayList;
import java.util.List;

import miaoyongjun.autil.utils.LogUtils;
import miaoyongjun.autil.utils.SPUtils;
import miaoyongjun.autil.utils.ToastUtils;

/**
 * 首页Fragment
 */
public class HomeFragment extends BaseFragment implements AMapLocationListener {
    /**
     * Pages in tab order. The index of each page matches its title in tabTitles, so the two must
     * change together.
     */
    List<HomeListBaseFragment> mFragmentList;

    String[] tabTitles = new String[]{"资讯", "招聘", "求职", "求购", "供应"};
    /**
     * Category titles in cached order, so a circle position indexes both this list and the cached
     * entities.
     */
    List<String> topNames;
    /**
     * Stays empty when no categories are cached, and then the pages are created with an empty type
     * id.
     */
    String currentTypeId = "";

    @BindView(R.id.searchIv)
    ImageView searchIv;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.circleLayout)
    CircleLayout circleLayout;
    @BindView(R.id.addTv)
    ImageView addTv;
    @BindView(R.id.locationTv)
    TextView locationTv;
    private ViewHolder holder;
   /**
    * Set to null by stopLocation after the first result, which ends location updates until
    * loadView builds a new client.
    */
   private AMapLocationClient mlocationClient;

    @Override
    public int provideContentViewId() {
        return R.layout.fragment_home;
    }

    @Override
    public void loadView(View view) {
        ButterKnife.bind(this, view);
        topNames = new ArrayList<>();
        mFragmentList = new ArrayList<>();
        if (mlocationClient == null) {
            //初始化定位
            mlocationClient = new AMapLocationClient(mContext);
            //初始化定位参数
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            //设置定位回调监听
            mlocationClient.setLocationListener(this);
            //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mlocationClient.setLocationOption(mLocationOption);
        }
        //判断是否有分类，有的话取一个为当前分类的Id
        List<CateEntity> cateEntities = JsonUtil.getEntityList(mContext, HornConstant.CATE_LIST, CateEntity.class);
        if (cateEntities.size() != 0) {
            // Same choice as in loadCateName: with 2 categories the first id is used, and with 5
            // categories the second id (index 1) is used.
            currentTypeId = cateEntities.size() < 3 ? cateEntities.get(0).getId() : cateEntities.get(1).getId();
        }
        // Runs while mFragmentList is still empty, so here it only fills the circle layout; the
        // pages get the id later through newInstance in loadData.
        loadCateName();
    }

    @Override
    public void onResume() {
        super.onResume();
        //从缓存中取出当前城市
        if (!TextUtils.isEmpty(HornUtil.getLocationCity(mContext))) {
            // Keeps the label in step with a city chosen elsewhere, because the label is refreshed
            // each time the fragment resumes.
            locationTv.setText(HornUtil.getLocationCity(mContext));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 is the city screen started from locationTv; each page refreshes only if the
        // cached city differs from its own.
        if (requestCode == 1) {
            //选择城市界面返回
            for (int i = 0; i < mFragmentList.size(); i++) {
                mFragmentList.get(i).setCurrentCity(HornUtil.getLocationCity(mContext));
            }
        }
        //选择分类界面返回
        if (requestCode == 88) {
            loadCateName();
        }
    }

    void loadCateName() {
        // Cleared first so that repeated loads do not append duplicate titles.
        topNames.clear();
        //从缓存中取出分类
        List<CateEntity> cateEntities = JsonUtil.getEntityList(mContext, HornConstant.CATE_LIST, CateEntity.class);
        // With an empty cache the circle layout, its listener and the pages keep whatever they had
        // before.
        if (cateEntities.size() != 0) {
            //监听环形Item的点击事件
            circleLayout.setOnCircleOnItemClick(new CircleLayout.onCircleOnItemClick() {
                @Override
                public void onItemClick(int position) {
                    //设置当前分类
                    SPUtils.put(mContext, HornConstant.CURRENT_CATE, cateEntities.get(position).getTitle());
                    for (int i = 0; i < mFragmentList.size(); i++) {
                        mFragmentList.get(i).setCurrentTypeId(cateEntities.get(position).getId());
                    }
                }
            });
            for (int i = 0; i < cateEntities.size(); i++) {
                topNames.add(cateEntities.get(i).getTitle());
            }
            //当分类的数量小于3，直接取第一个item分类，否则取第二个item分类
            int currentItem = cateEntities.size() < 3 ? 0 : 1;
            circleLayout.setCurrentItem(currentItem);
            circleLayout.setSrcList(topNames);
            for (int i = 0; i < mFragmentList.size(); i++) {
                mFragmentList.get(i).setCurrentTypeId(cateEntities.get(currentItem).getId());
            }
        }
    }

    //添加每个分类的BaseFragment，并设置到ViewPager
    @Override
    public void loadData() {
        // Cleared so that a second call does not leave stale pages beside the new ones.
        mFragmentList.clear();
        mFragmentList.add(ConsultFragment.newInstance(currentTypeId));
        mFragmentList.add(RecruitFragment.newInstance(currentTypeId));
        mFragmentList.add(AcceptOfferFragment.newInstance(currentTypeId));
        // Types 5 and 6 sit at the 求购 and 供应 positions of tabTitles.
        mFragmentList.add(OtherFragment.newInstance(currentTypeId, 5));
        mFragmentList.add(OtherFragment.newInstance(currentTypeId, 6));
        // The limit equals the page count (5), so every page stays attached while the user swipes
        // and keeps receiving type and city updates.
        viewPager.setOffscreenPageLimit(mFragmentList.size());
        BaseHomeListPagerAdapter basePagerAdapter = new BaseHomeListPagerAdapter(getChildFragmentManager(), tabTitles, mFragmentList);
        viewPager.setAdapter(basePagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Must run after setupWithViewPager, because the tabs that getTabAt returns only exist
        // once the pager is linked.
        setTabView();
        setIsTabScroll();
        // The widths come from pre-draw listeners, so they hold the values from the most recent
        // draw. Example: screen 1080, tabs 900 and icon 180 gives 1080 <= 1080, so the tabs
        // scroll.
        if (screenWidth <= tabWidth + searchIvWidth) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
    }

    private void setTabView() {
        // Each tab gets the tab_item layout, and selection is shown through setSelected on its
        // label; only tab 0 starts selected, matching the pager's first page.
        holder = null;
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.tab_item);
            holder = new ViewHolder(tab.getCustomView());
            holder.tvTabName.setText(tabTitles[i]);
            if (i == 0) {
                holder.tvTabName.setSelected(true);
                holder.tvTabName.setTextSize(16);
            }
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A fresh holder is built from the tab's own custom view, so the field only ever
                // refers to the last tab handled.
                holder = new ViewHolder(tab.getCustomView());
                holder.tvTabName.setSelected(true);
                holder.tvTabName.setTextSize(16);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                holder = new ViewHolder(tab.getCustomView());
                holder.tvTabName.setSelected(false);
                holder.tvTabName.setTextSize(16);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    int screenWidth;
    int searchIvWidth;
    int tabWidth;

    void setIsTabScroll() {
        DisplayMetrics dm = new DisplayMetrics();
        // Reads the full display width in pixels for the scroll check in loadData.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        ViewTreeObserver searchIvObserver = searchIv.getViewTreeObserver();
        ViewTreeObserver tabObserver = tabLayout.getViewTreeObserver();
        // Returning true lets drawing go ahead; the listeners stay registered, so the widths are
        // refreshed on every pre-draw pass.
        searchIvObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                searchIvWidth = searchIv.getWidth();
                return true;
            }
        });
        tabObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                tabWidth = tabLayout.getWidth();
                return true;
            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, but once stopLocation has cleared the client, starting location is
        // skipped.
        checkPermission();
    }

    /**
     * Wraps the tv_tab_name label inside a tab's custom view.
     */
    class ViewHolder {
        TextView tvTabName;

        public ViewHolder(View tabView) {
            tvTabName = tabView.findViewById(R.id.tv_tab_name);
        }
    }

    /**
     * The request codes 1 and 88 match the branches in onActivityResult; the search screen returns
     * no result.
     */
    @OnClick({R.id.locationTv,R.id.addTv, R.id.searchIv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.locationTv:
                startActivityForResult(new Intent(mContext, LocationActivity.class), 1);
                break;
            case R.id.addTv:
                startActivityForResult(new Intent(mContext, TradeActivity.class), 88);
                break;
            case R.id.searchIv:
                startActivity(new Intent(mContext, SearchActivity.class));
                break;
        }
    }

    /**
     * 请求定位权限及写入sd卡权限
     */
    private void checkPermission() {
        // 检查是否拥有该权限
        if (AndPermission.hasPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (mlocationClient != null) {
                mlocationClient.startLocation();
            }
        } else {
            // callback(this) with code 101 sends the outcome to the @PermissionYes(101) and
            // @PermissionNo(101) methods below.
            AndPermission.with(getActivity())
                    .requestCode(101)
                    .callback(this)
                    .permission(Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .rationale(new RationaleListener() {
                        @Override
                        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                            AndPermission.rationaleDialog(mContext, rationale).show();
                        }
                    })
                    .send();
        }
    }

    @PermissionYes(101)
    private void getAddressYes(List<String> grantedPermissions) {
        // The client may already have been released by an earlier fix or by onDestroy.
        if (mlocationClient != null) {
            mlocationClient.startLocation();
        }
    }

    @PermissionNo(101)
    private void getAddressNo(List<String> deniedPermissions) {
        // Only a permanent denial opens the settings dialog; otherwise nothing happens and
        // location stays off.
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
            AndPermission.defaultSettingDialog(this, 300).show();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the location client before the fragment tears down, so no callback arrives
        // after destroy.
        stopLocation();
        super.onDestroy();
    }

    private void stopLocation() {
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        // Nulling the client makes the later null checks skip it, and lets loadView create a new
        // one.
        mlocationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        LogUtils.e("进入定位回调");
        if (amapLocation != null) {
            // AMap reports success as error code 0.
            if (amapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                // Stored under the same key that HomeListBaseFragment.setCurrentCity writes.
                SPUtils.put(mContext, HornConstant.CURRENT_CITY, amapLocation.getCity());
                for (int i = 0; i < mFragmentList.size(); i++) {
                    mFragmentList.get(i).setCurrentCity(amapLocation.getCity());
                }
                LogUtils.e("获取到城市" + amapLocation.getCity());
                locationTv.setText(amapLocation.getCity());
                // Location is one-shot: the client stops after the first success.
                stopLocation();
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
                LogUtils.e("定位失败:" + errText);
                ToastUtils.show(mContext, "定位失败,请检查是否拒绝了定位权限");
                // A failure also stops the client, so there is no retry until a new client is
                // created.
                stopLocation();
            }
        }
    }
}
