/*
 * A three-level picker for province, city and district, shown in one RecyclerView whose adapter
 * data is swapped as the user goes down a level. The province list comes from a JSON entity list
 * stored under HornConstant.ADDRESS_LIST. When that list is empty, a server request is made, and
 * its reply is stored and then shown. The status field tracks the level and drives both the click
 * handling and the back key. Each list is headed by a "不限" entry with id "0", and
 * callBackToAddress puts the chosen ids and joined names into the result Intent just before
 * finish.
 */
package gjhl.com.horn.ui.location;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.yanzhenjie.nohttp.rest.Response;

import gjhl.com.horn.R;
import gjhl.com.horn.adapter.location.AddressAdapter;
import gjhl.com.horn.base.ToolbarActivity;
import gjhl.com.horn.bean.location.AddressEntity;
import gjhl.com.horn.bean.location.CityEntity;
import gjhl.com.horn.bean.location.DistrictEntity;
import gjhl.com.horn.bean.location.ProvinceEntity;
import gjhl.com.horn.net.HttpListener;
import gjhl.com.horn.net.Requester;
import gjhl.com.horn.util.HornConstant;
import gjhl.com.horn.util.JsonUtil;
import gjhl.com.horn.util.Urls;

import java.util.ArrayList;
import java.util.List;

import miaoyongjun.autil.utils.LogUtils;

/**
 * 选择地址
 */
public class ChooseAddressActivity extends ToolbarActivity implements HttpListener<String> {

    /**
     * Result code passed to setResult, so callers of this screen match on it rather than on
     * RESULT_OK.
     */
    final public static int GET_ADDRESS_ID_CODE = 100;
    /**
     * Request tag for the address download, checked again in onSucceed to pick the reply.
     */
    private final int INIT_ADDRESS = 101;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Ids chosen at each level; every exit path sets all three, using "0" to mean no restriction
     * at that level.
     */
    String currentProvinceId;
    String currentCityId;
    String currentDistrictId;
    List<ProvinceEntity> provinceEntities;
    List<CityEntity> cityEntities;
    List<DistrictEntity> districtEntities;
    /**
     * Sentinel "不限" entries built by loadOnlyEntity; the same instances are reinserted at position
     * 0 of each list every time it is refilled.
     */
    ProvinceEntity provinceEntity;
    CityEntity cityEntity;
    DistrictEntity districtEntity;
    AddressAdapter addressAdapter;
    String provinceName, cityName, districtName;

    @Override
    public boolean isCustomToolBar() {
        return true;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_choose_address;
    }

    /**
     * Current level: 0 shows provinces, 1 cities, 2 districts; onKeyDown and the click listener
     * both branch on it.
     */
    int status = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        loadTitle();
        // Must run before loadProvinceList and before any click, since both insert these sentinels
        // into the lists.
        loadOnlyEntity();

        provinceEntities = new ArrayList<>();
        cityEntities = new ArrayList<>();
        districtEntities = new ArrayList<>();

        // The three lists are cleared and refilled rather than replaced, so onKeyDown can hand the
        // parent list back to the adapter with its earlier contents.
        addressAdapter = new AddressAdapter(provinceEntities);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(addressAdapter);

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                if (status == 0) {
                    // Picking the sentinel, or a province whose city list is null, ends the pick
                    // with all ids "0" and empty names, which callBackToAddress reports as "不限".
                    if (!provinceEntities.get(position).getId().equals("0") && provinceEntities.get(position).getCityEntities() != null) {
                        cityEntities.clear();
                        // Example: a province with 3 cities yields a list of 4, where position 0
                        // is the city sentinel.
                        cityEntities.add(cityEntity);
                        cityEntities.addAll(provinceEntities.get(position).getCityEntities());
                        addressAdapter.setNewData(cityEntities);
                        currentProvinceId = provinceEntities.get(position).getId();
                        provinceName = provinceEntities.get(position).getName();
                        status = 1;
                        loadTitle();
                    } else {
                        currentProvinceId = "0";
                        currentCityId = "0";
                        currentDistrictId = "0";
                        provinceName = "";
                        cityName = "";
                        districtName = "";
                        callBackToAddress();
                        finish();
                    }
                } else if (status == 1) {
                    // At city level the chosen province is kept; only the city and district are
                    // reset when the pick ends here.
                    if (!cityEntities.get(position).getId().equals("0") && cityEntities.get(position).getDistrictEntities() != null) {
                        districtEntities.clear();
                        districtEntities.add(districtEntity);
                        districtEntities.addAll(cityEntities.get(position).getDistrictEntities());
                        addressAdapter.setNewData(districtEntities);
                        currentCityId = cityEntities.get(position).getId();
                        cityName = cityEntities.get(position).getName();
                        status = 2;
                        loadTitle();
                    } else {
                        currentCityId = "0";
                        currentDistrictId = "0";
                        cityName="";
                        districtName="";
                        callBackToAddress();
                        finish();
                    }
                } else if (status == 2) {

                    // District is the last level, so both branches finish; only the values written
                    // differ, with the sentinel giving id "0" and an empty name.
                    if(!districtEntities.get(position).getId().equals("0")&& districtEntities.get(position).getId()!=null){
                        currentDistrictId = districtEntities.get(position).getId();
                        districtName=districtEntities.get(position).getName();
                        callBackToAddress();
                        finish();
                    }else {
                        currentDistrictId="0";
                        districtName="";
                        callBackToAddress();
                        finish();
                    }
                }
            }
        });
        // An empty stored list triggers a download; otherwise no network call is made.
        List<ProvinceEntity> provinceList = JsonUtil.getEntityList(mContext, HornConstant.ADDRESS_LIST, ProvinceEntity.class);

        if (provinceList.size() == 0) {
            Requester requester = new Requester();
            requester.requesterServer(Urls.INIT_ADDRESS, this, INIT_ADDRESS, null);

        } else {
            loadProvinceList(provinceList);
        }
    }

    void loadOnlyEntity() {
        //不限制省
        provinceEntity = new ProvinceEntity();
        provinceEntity.setId("0");
        provinceEntity.setName("不限");
        provinceEntity.setUpid("0");
        //不限制市
        cityEntity = new CityEntity();
        cityEntity.setId("0");
        cityEntity.setName("不限");
        cityEntity.setUpid("0");
        //不限制区
        districtEntity = new DistrictEntity();
        districtEntity.setId("0");
        districtEntity.setName("不限");
        districtEntity.setUpid("0");

    }

    void loadTitle() {
        // Called after every status change so the toolbar names the level being shown.
        toolbar_title.setText(status == 0 ? "省" : status == 1 ? "市" : "区");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back at level 1 or 2 moves up one level and consumes the key; at level 0 it closes
        // without calling setResult.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (status == 0) {
                finish();
                return true;
            } else if (status == 1) {
                status = 0;
                addressAdapter.setNewData(provinceEntities);
                loadTitle();
                return true;
            } else if (status == 2) {
                status = 1;
                addressAdapter.setNewData(cityEntities);
                loadTitle();
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        if (what == INIT_ADDRESS) {
            // The parsed province list is persisted before display, so the next launch reads it at
            // onCreate and skips the request.
            AddressEntity addressEntity = JsonUtil.parseJson(response.get(), AddressEntity.class);
            JsonUtil.putEntity(mContext, HornConstant.ADDRESS_LIST, addressEntity.getProvinceEntities());
            loadProvinceList(addressEntity.getProvinceEntities());
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {

    }

    /**
     * Clears first so a repeated load does not duplicate entries, and prepends the sentinel so
     * position 0 is always "不限".
     */
    private synchronized void loadProvinceList(List<ProvinceEntity> provinceList) {
        provinceEntities.clear();
        provinceEntities.add(provinceEntity);
        provinceEntities.addAll(provinceList);
        addressAdapter.setNewData(provinceEntities);
    }

    /**
     * The names are joined with no separator. Example: a province is picked and its city sentinel
     * is chosen; cityName and districtName are "", so address is just the province name. When all
     * three are empty, "不限" is sent instead.
     */
    void callBackToAddress(){
        LogUtils.e("省份ID：" + currentProvinceId + "  城市ID：" + currentCityId + "  区ID:" + currentDistrictId);
        String address= provinceName + cityName + districtName;
        Intent intent = new Intent();
        intent.putExtra("provinceId", currentProvinceId);
        intent.putExtra("cityId", currentCityId);
        intent.putExtra("districtId", currentDistrictId);
        intent.putExtra("addressName", TextUtils.isEmpty(address) ? "不限" : address);
        setResult(GET_ADDRESS_ID_CODE, intent);
    }
}
