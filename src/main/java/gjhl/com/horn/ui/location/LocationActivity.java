/*
 * Runs a location picker screen with three ways to choose a place: a server keyword search, a
 * three-level province, city and district list, and a header row of tags holding the GPS city and
 * the past search picks. Each choice writes one place name to preferences under CURRENT_CITY and
 * closes the screen. The field status records which level the area list shows, and both the item
 * click handler and the back key read and change it. The address tree is read from the list stored
 * under ADDRESS_LIST, or fetched once from the server and stored there when that list is empty.
 * Location permission is checked on every start, and the AMap client is torn down after its first
 * good fix.
 */
package gjhl.com.horn.ui.location;

import android.Manifest;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import gjhl.com.horn.R;
import gjhl.com.horn.adapter.LocationAdapter;
import gjhl.com.horn.adapter.location.AddressAdapter;
import gjhl.com.horn.base.ToolbarActivity;
import gjhl.com.horn.bean.location.AddressEntity;
import gjhl.com.horn.bean.location.CityEntity;
import gjhl.com.horn.bean.location.DistrictEntity;
import gjhl.com.horn.bean.location.LocationEntity;
import gjhl.com.horn.bean.location.ProvinceEntity;
import gjhl.com.horn.net.HttpListener;
import gjhl.com.horn.net.Requester;
import gjhl.com.horn.util.HornConstant;
import gjhl.com.horn.util.JsonUtil;
import gjhl.com.horn.util.Urls;

import java.util.ArrayList;
import java.util.List;

import miaoyongjun.autil.utils.SPUtils;

/**
 * Serves both as the AMap location listener and as the HttpListener for its own requests, so both
 * server replies arrive in onSucceed and are told apart by their request code.
 */
public class LocationActivity extends ToolbarActivity implements AMapLocationListener, HttpListener<String> {
    /**
     * Used for the keyword search request and also for the location permission request. The two
     * never meet, because one goes to onSucceed and the other to the PermissionYes and
     * PermissionNo handlers.
     */
    private final int LOCATION = 101;
    private final int INIT_ADDRESS = 102;
    @BindView(R.id.searchEdit)
    EditText searchEdit;
    @BindView(R.id.searchClose)
    ImageView searchClose;
    @BindView(R.id.searchTv)
    TextView searchTv;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * The same list object is handed to LocationAdapter and then cleared and refilled in place, so
     * the adapter and this field always refer to one list.
     */
    List<String> searchResultList;
    LocationAdapter locationAdapter;
    TagFlowLayout flowLayout;
    TextView currentCityTv, allCityTv;
    ImageView cleanTv;
    //高德
    private AMapLocationClient mlocationClient;
    //选择城市
    @BindView(R.id.areaRecyclerView)
    RecyclerView areaRecyclerView;
    AddressAdapter addressAdapter;
    /**
     * Each level list keeps its "不限" placeholder at index 0, followed by the real entries. The
     * placeholders come from loadOnlyEntity.
     */
    List<ProvinceEntity> provinceEntities;
    ProvinceEntity provinceEntity;
    List<CityEntity> cityEntities;
    CityEntity cityEntity;
    List<DistrictEntity> districtEntities;
    DistrictEntity districtEntity;
    //当前选择地址相关
    String currentProvinceId, currentCityId, currentDistrictId;
    /**
     * These names feed callBackToAddress. Empty strings mark levels that were not chosen.
     */
    String provinceName, cityName, districtName;
    //0，省；1，市；2，县
    int status = 0;

    @Override
    public boolean isCustomToolBar() {
        return true;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_location;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        toolbar_title.setText("定位");

        //搜索
        searchResultList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        locationAdapter = new LocationAdapter(searchResultList);
        locationAdapter.setEmptyView(R.layout.address_empty_view, recyclerView);
        recyclerView.setAdapter(locationAdapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The pick is first added to the history, then stored as the current city, and
                // only then is the screen closed. Position indexes searchResultList directly,
                // since the search adapter has no header.
                saveListItem(searchResultList.get(position));
                SPUtils.put(mContext, HornConstant.CURRENT_CITY, searchResultList.get(position));
                finish();
            }
        });

        //高德
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            //初始化定位参数
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            //设置定位回调监听
            mlocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mlocationClient.setLocationOption(mLocationOption);
        }

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the text hides the close icon and shows the area list again in place of
                // the search results.
                if (TextUtils.isEmpty(s))
                    handlerNoString();
                else
                    searchClose.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //选择地址
        loadOnlyEntity();
        provinceEntities = new ArrayList<>();
        cityEntities = new ArrayList<>();
        districtEntities = new ArrayList<>();
        addressAdapter = new AddressAdapter(provinceEntities);
        // getHeaderView sets flowLayout, so loadList at the end of onCreate depends on this call
        // coming first.
        addressAdapter.addHeaderView(getHeaderView());
        areaRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        areaRecyclerView.setAdapter(addressAdapter);
        areaRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (status == 0) {
                    // The "不限" placeholder has id "0". Picking it, or a province without a city
                    // list, ends the selection here with the lower levels reset, so callBackToAddress
                    // stores that province, or "全国" for "不限".
                    if (!provinceEntities.get(position).getId().equals("0") && provinceEntities.get(position).getCityEntities() != null) {
                        // The level list is rebuilt as the placeholder followed by the province's
                        // cities. For example, a province with 3 cities gives 4 rows, "不限" plus
                        // the 3 cities. The province id and name are kept for the final save.
                        cityEntities.clear();
                        cityEntities.add(cityEntity);
                        cityEntities.addAll(provinceEntities.get(position).getCityEntities());
                        addressAdapter.setNewData(cityEntities);
                        currentProvinceId = provinceEntities.get(position).getId();
                        provinceName = provinceEntities.get(position).getName();
                        status = 1;
                    } else {
                        currentProvinceId = provinceEntities.get(position).getId();
                        currentCityId = "0";
                        currentDistrictId = "0";
                        // With the placeholder, the province name stays empty. All three names are
                        // then empty, so callBackToAddress stores "全国".
                        provinceName = currentProvinceId.equals("0") ? "" : provinceEntities.get(position).getName();
                        cityName = "";
                        districtName = "";
                        callBackToAddress();
                        finish();
                    }
                } else if (status == 1) {
                    // Choosing "不限" here keeps the province already picked, so the stored name
                    // becomes the province name; a city without a district list is stored itself.
                    if (!cityEntities.get(position).getId().equals("0") && cityEntities.get(position).getDistrictEntities() != null) {
                        districtEntities.clear();
                        districtEntities.add(districtEntity);
                        districtEntities.addAll(cityEntities.get(position).getDistrictEntities());
                        addressAdapter.setNewData(districtEntities);
                        currentCityId = cityEntities.get(position).getId();
                        cityName = cityEntities.get(position).getName();
                        status = 2;
                    } else {
                        currentCityId = cityEntities.get(position).getId();
                        currentDistrictId = "0";
                        cityName = currentCityId.equals("0") ? "" : cityEntities.get(position).getName();
                        districtName = "";
                        callBackToAddress();
                        finish();
                    }
                } else if (status == 2) {
                    // A real district is stored by its name. The placeholder, or an entry with a
                    // null id, clears only the district, so the stored name falls back to the city
                    // name chosen before.
                    if (!districtEntities.get(position).getId().equals("0") && districtEntities.get(position).getId() != null) {
                        currentDistrictId = districtEntities.get(position).getId();
                        districtName = districtEntities.get(position).getName();
                        callBackToAddress();
                        finish();
                    } else {
                        currentDistrictId = "0";
                        districtName = "";
                        callBackToAddress();
                        finish();
                    }
                }
            }
        });

        // An empty result means nothing is stored yet. The tree is then requested, and onSucceed
        // fills the list when INIT_ADDRESS returns.
        List<ProvinceEntity> list = JsonUtil.getEntityList(mContext, HornConstant.ADDRESS_LIST, ProvinceEntity.class);
        if (list.size() == 0)
            new Requester().requesterServer(Urls.INIT_ADDRESS, this, INIT_ADDRESS, null);
        else
            loadProvinceList(list);

        loadList();
    }

    /**
     * The header is inflated with no parent and its views are looked up by hand, because
     * ButterKnife.bind at the start of onCreate only binds the activity layout. Both city text
     * views store their text only when it is non-empty, and they close the screen either way.
     */
    View getHeaderView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_location_header, null);
        flowLayout = ButterKnife.findById(view, R.id.flowLayout);
        currentCityTv = ButterKnife.findById(view, R.id.currentCityTv);
        allCityTv = ButterKnife.findById(view, R.id.allCityTv);
        cleanTv = ButterKnife.findById(view, R.id.cleanTv);
        currentCityTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(currentCityTv.getText().toString()))
                    SPUtils.put(mContext, HornConstant.CURRENT_CITY, currentCityTv.getText().toString());
                finish();
            }
        });
        allCityTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(allCityTv.getText().toString()))
                    SPUtils.put(mContext, HornConstant.CURRENT_CITY, allCityTv.getText().toString());
                finish();
            }
        });
        cleanTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // loadList leaves the tags alone on an empty history, so they are taken off here.
                SPUtils.put(mContext, HornConstant.LOCATION_HISTORY, "");
                flowLayout.removeAllViews();
                loadList();
            }
        });
        return view;
    }

    /**
     * Resets the province level to the placeholder followed by the given list, then shows it. It
     * is called from onCreate with the stored list, or from onSucceed with the fetched one.
     */
    private synchronized void loadProvinceList(List<ProvinceEntity> list) {
        provinceEntities.clear();
        provinceEntities.add(provinceEntity);
        provinceEntities.addAll(list);
        addressAdapter.setNewData(provinceEntities);
    }

    /**
     * The three placeholders share id "0" and upid "0". The click handler tests for that id to
     * tell "不限" apart from a real entry.
     */
    void loadOnlyEntity() {
        provinceEntity = new ProvinceEntity();
        provinceEntity.setId("0");
        provinceEntity.setName("不限");
        provinceEntity.setUpid("0");

        cityEntity = new CityEntity();
        cityEntity.setId("0");
        cityEntity.setName("不限");
        cityEntity.setUpid("0");

        districtEntity = new DistrictEntity();
        districtEntity.setId("0");
        districtEntity.setName("不限");
        districtEntity.setUpid("0");
    }

    /**
     * Stores the most specific non-empty name. For example, province "A", city "B" and district ""
     * store "B". Province "A" with empty city and district stores "A". All three empty store "全国".
     */
    void callBackToAddress() {
        //依次判断，县，市，省，不限
        String address;
        if (!TextUtils.isEmpty(districtName))
            address = districtName;
        else {
            if (!TextUtils.isEmpty(cityName))
                address = cityName;
            else {
                if (!TextUtils.isEmpty(provinceName))
                    address = provinceName;
                else
                    address = "全国";
            }
        }
        SPUtils.put(mContext, HornConstant.CURRENT_CITY, address);
    }

    /**
     * Back moves the area list one level up and shows the list kept for that level, without
     * closing the screen. Only at level 0 does it finish. Other keys, and back when status is out
     * of range, go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (status == 0) {
                flag = true;
                finish();
            } else if (status == 1) {
                status = 0;
                flag = true;
                addressAdapter.setNewData(provinceEntities);
            } else if (status == 2) {
                status = 1;
                flag = true;
                addressAdapter.setNewData(cityEntities);
            }
        }
        if (!flag)
            flag = super.onKeyDown(keyCode, event);
        return flag;
    }

    /**
     * Shows the search results in place of the area list. It is called as soon as the request is
     * sent, so the list stays on its old or empty view until the reply arrives.
     */
    private void handlerSearchClick() {
        areaRecyclerView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void handlerNoString() {
        areaRecyclerView.setVisibility(View.VISIBLE);
        searchClose.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * History is one comma-joined string. A new pick is appended unless it equals an existing
     * entry. For example, "A,B" plus "B" is left as is, while "A,B" plus "C" becomes "A,B,C".
     * Empty input is ignored.
     */
    private void saveListItem(String src) {
        if (!TextUtils.isEmpty(src)) {
            String result = String.valueOf(SPUtils.get(mContext, HornConstant.LOCATION_HISTORY, ""));
            if (TextUtils.isEmpty(result)) {
                result = src;
                SPUtils.put(mContext, HornConstant.LOCATION_HISTORY, result);
            } else {
                boolean isRepeat = false;
                String[] labelString = result.split(",");
                for (String aLabelString : labelString) {
                    if (src.equals(aLabelString))
                        isRepeat = true;
                }
                if (!isRepeat) {
                    result += "," + src;
                    SPUtils.put(mContext, HornConstant.LOCATION_HISTORY, result);
                }
            }
        }
    }

    /**
     * Rebuilds the tag adapter from the stored history each time it is called. An empty history
     * skips both the adapter and the listener, which leaves any existing tags in place.
     */
    private void loadList() {
        String result = String.valueOf(SPUtils.get(mContext, HornConstant.LOCATION_HISTORY, ""));
        if (!TextUtils.isEmpty(result)) {
            String[] labelString = result.split(",");

            flowLayout.setAdapter(new TagAdapter<String>(labelString) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.search_label_color_item, flowLayout, false);
                    textView.setText(s);
                    return textView;
                }
            });
            flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // A tag click appends the tag to the text already typed instead of replacing
                    // it. Returning false leaves the click unconsumed by this listener.
                    searchEdit.setText(searchEdit.getText().toString() + labelString[position]);
                    return false;
                }
            });
        }
    }

    @OnClick({R.id.searchClose, R.id.searchTv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.searchClose:
                // Clearing the text also fires onTextChanged, which switches the view back to the
                // area list. Reloading then shows any history saved during the search.
                searchEdit.setText("");
                loadList();
                break;
            case R.id.searchTv:
                // Empty text sends no request and keeps the current view. Results are handled by
                // onSucceed under LOCATION.
                if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
                    Requester requester = new Requester();
                    requester.requesterServer(Urls.LOCATION, this, LOCATION, requester.editPosition(searchEdit.getText().toString()));
                    handlerSearchClick();
                }
                break;
        }
    }

    /**
     * With both permissions already granted, location starts at once. Otherwise the request goes
     * through AndPermission and shows a rationale dialog when asked to, and the result arrives in
     * getAddressYes or getAddressNo.
     */
    private void checkPermission() {
        if (AndPermission.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (mlocationClient != null)
                mlocationClient.startLocation();
        } else {
            AndPermission.with(this).requestCode(LOCATION).callback(this).permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).rationale(new RationaleListener() {
                @Override
                public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                    AndPermission.rationaleDialog(LocationActivity.this, rationale).show();
                }
            }).send();
        }
    }

    @PermissionYes(LOCATION)
    private void getAddressYes(List<String> grantedPermissions) {
        if (mlocationClient != null)
            mlocationClient.startLocation();
    }

    @PermissionNo(LOCATION)
    private void getAddressNo(List<String> deniedPermissions) {
        // A dialog pointing to the settings page is shown only when a permission is denied for
        // good. A plain denial does nothing until the next onStart asks again.
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
            AndPermission.defaultSettingDialog(this, 300).show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Running this on every start asks again after a return from the settings page. Once a fix
        // has nulled the client, the start call inside is skipped.
        checkPermission();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopLocation();
    }

    /**
     * After the first call, the client is null and a repeat call only assigns null again.
     */
    private void stopLocation() {
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // AMap reports success with error code 0. The first good fix fills the current city
            // tag and then releases the client, so the location is read only once per screen. A
            // failure is only logged, and the client keeps running.
            if (amapLocation.getErrorCode() == 0) {
                currentCityTv.setText(amapLocation.getCity());
                stopLocation();
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        if (what == LOCATION) {
            // A reply with no string list leaves the previous results on screen.
            LocationEntity locationEntity = JsonUtil.parseJson(response.get(), LocationEntity.class);
            if (locationEntity.getStringList() != null) {
                searchResultList.clear();
                searchResultList.addAll(locationEntity.getStringList());
                locationAdapter.setNewData(searchResultList);
            }
        } else if (what == INIT_ADDRESS) {
            AddressEntity addressEntity = JsonUtil.parseJson(response.get(), AddressEntity.class);
            // The fetched tree is stored first, so later openings read it from ADDRESS_LIST and
            // skip this request.
            JsonUtil.putEntity(mContext, HornConstant.ADDRESS_LIST, addressEntity.getProvinceEntities());
            loadProvinceList(addressEntity.getProvinceEntities());
        }
    }

    /**
     * A failed request changes nothing, so the search list and the area list keep their previous
     * contents.
     */
    @Override
    public void onFailed(int what, Response<String> response) {

    }
}
