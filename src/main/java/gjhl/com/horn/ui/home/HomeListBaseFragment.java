/*
 * Forms the base for the home list pages. It holds the current city and category id, refreshes the
 * list when either changes, and builds the index request from category, type, city and page.
 */
package gjhl.com.horn.ui.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import gjhl.com.horn.base.RefreshFragment;
import gjhl.com.horn.util.HornConstant;
import gjhl.com.horn.util.HornUtil;
import gjhl.com.horn.util.Urls;

import miaoyongjun.autil.utils.LogUtils;
import miaoyongjun.autil.utils.SPUtils;

/**
 * 首页列表基类
 */

public abstract class HomeListBaseFragment<T, E extends BaseQuickAdapter> extends RefreshFragment<T, E> {
    /**
     * The value set here is replaced in onCreate by the cached city.
     */
    protected String currentCity = "温州市";
    protected String currentTypeId;

    @Override
    protected boolean shouldHaveEmptyView() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentCity = HornUtil.getLocationCity(mContext);
    }

    /**
     * Refreshes on every call, even when the id is unchanged.
     */
    public void setCurrentTypeId(String id) {
        currentTypeId = id;
        onRefresh();
    }

    /**
     * Example: with "" stored, any city is adopted, saved and refreshed; with a city equal to the
     * current one, nothing happens.
     */
    public void setCurrentCity(String city) {
        if (TextUtils.isEmpty(currentCity)) {
            currentCity = city;
            if (mContext != null) {
                SPUtils.put(mContext, HornConstant.CURRENT_CITY, currentCity);
            }
            onRefresh();
        } else {
            if (!currentCity.equals(city)) {
                currentCity = city;
                if (mContext != null) {
                    SPUtils.put(mContext, HornConstant.CURRENT_CITY, currentCity);
                }
                onRefresh();
            }
        }
    }

    protected void requestNormal(String type) {
        LogUtils.e("请求的城市为：" + currentCity);
        // Tagged 201, which subclasses check for in requestSuccess.
        mRequester.requesterServer(Urls.INDEX, this, 201, mRequester.index(currentTypeId, type, currentCity, pageIndex));
    }
}
