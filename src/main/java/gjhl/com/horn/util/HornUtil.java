/*
 * Gathers app-wide helpers for the signed-in user, location, history and request signing. The user
 * record is stored as one JSON string under USER_INFO and parsed again on each getter call. Each
 * getter returns an empty string when that parse gives null. Location is kept as two strings and
 * rebuilt into a LatLng for distance text. History entries are read, changed and written back as a
 * whole list. getSignal sorts the characters of the timestamp plus the app token before hashing
 * with SHA-1.
 */
package gjhl.com.horn.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;

import gjhl.com.horn.R;
import gjhl.com.horn.bean.SearchEntity;
import gjhl.com.horn.bean.UserInfoEntity;
import gjhl.com.horn.bean.boot.CateEntity;
import gjhl.com.horn.ui.login.LoginActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

import miaoyongjun.autil.utils.SPUtils;
import miaoyongjun.autil.utils.ToastUtils;

public class HornUtil {

    /**
     * 设置用户列表信息
     */
    public static void setUserInfoProvider(final List<UserInfoEntity> userInfoEntities) {
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String userId) {
                for (UserInfoEntity userInfo : userInfoEntities) {
                    if (userInfo == null) {
                        break;
                    }
                }
                return null;
            }
        }, true);
    }

    /**
     * Registers a provider that answers every user id with this one user's details, ignoring the
     * requested id. It also pushes that user into RongIM's cache at once. The true argument asks
     * RongIM to cache what the provider returns.
     */
    public static void setUserInfoSingleProvider(final UserInfoEntity userInfo) {
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String userId) {
                if (userInfo == null) {
                    return null;
                }
                // A null face is replaced by an empty string so Uri.parse always gets a string.
                return new UserInfo(userInfo.getUid(), userInfo.getNickname(), Uri.parse(userInfo.getFace() == null ? "" : userInfo.getFace()));
            }
        }, true);
        if (userInfo != null) {
            RongIM.getInstance().refreshUserInfoCache(new UserInfo(userInfo.getUid(), userInfo.getNickname(), Uri.parse(userInfo.getFace() == null ? "" : userInfo.getFace())));
        }
    }

    public static void putUserListEntity(Context mContext, List<UserInfoEntity> list) {
        JsonUtil.putEntity(mContext, HornConstant.CONTRACT_ENTITY, list);
    }

    public static List<UserInfoEntity> getUserListEntities(Context mContext) {

        return JsonUtil.getEntityList(mContext, HornConstant.CONTRACT_ENTITY, UserInfoEntity.class);
    }

    /**
     * Returns false after showing a toast and starting LoginActivity when no user id is stored.
     * Callers can stop their action on false.
     */
    public static boolean isLogin(Context context) {
        if (TextUtils.isEmpty(HornUtil.getUserId(context))) {
            ToastUtils.show(context, "请先登录");
            context.startActivity(new Intent(context, LoginActivity.class));
            return false;
        }
        return true;
    }

    public static void setFollowVisible(Context context, TextView followTv, String id) {
        // Hides the follow view when id is the current user's own id. id must not be null, since
        // equals is called on it.
        followTv.setVisibility(id.equals(HornUtil.getUserId(context)) ? View.GONE : View.VISIBLE);
    }

    public static String getJPushToken(Context context) {
        return String.valueOf(SPUtils.get(context, HornConstant.JPUSH_TOKEN, ""));
    }

    public static void putLatLng(Context context, LatLng latLng) {
        SPUtils.put(context, HornConstant.LAT, String.valueOf(latLng.latitude));
        SPUtils.put(context, HornConstant.LNG, String.valueOf(latLng.longitude));
    }

    public static String getLocationCity(Context mContext) {
        // Falls back to a fixed default city when none is stored.
        return (String) SPUtils.get(mContext, HornConstant.CURRENT_CITY, "温州市");
    }


    public static boolean isHasNewMessage(Context context) {
        // The stored value is cast to int, so MESSAGE must hold an integer count.
        return (int) SPUtils.get(context, HornConstant.MESSAGE, 0) > 0;
    }


    public static String getInputText(TextView tv, Context context) {
        // Text drawn in the grey colour counts as placeholder text, so it is returned as no input.
        if (tv.getCurrentTextColor() == context.getResources().getColor(R.color.grey)) {
            return "";
        }
        return tv.getText().toString();
    }

    public static String getCategory(Context mContext) {
        List<CateEntity> cateEntities = JsonUtil.getEntityList(mContext, HornConstant.CATE_LIST, CateEntity.class);
        String category;
        if (cateEntities.size() == 0) {
            category = "";
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < cateEntities.size(); i++) {
                // Only selected categories are joined. For example, selected ids 3 and 7 give
                // "3,7", and a list with none selected gives an empty string.
                if (cateEntities.get(i).isSelect()) {
                    // 以逗号分隔已选中的分类 id
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append(",");
                    }
                    stringBuilder.append(cateEntities.get(i).getId());
                }
            }
            category = stringBuilder.toString();
        }
        return category;
    }


    public static String getUserId(Context context) {
        // Each of these getters calls getUserInfo twice, parsing the stored JSON once for the null
        // check and once for the field.
        return getUserInfo(context) == null ? "" : getUserInfo(context).getUid();
    }

    public static String getUserName(Context context) {
        return getUserInfo(context) == null ? "" : getUserInfo(context).getNickname();
    }

    public static String getToken(Context context) {
        return getUserInfo(context) == null ? "" : getUserInfo(context).getToken();
    }

    public static String getUserSign(Context context) {
        return getUserInfo(context) == null ? "" : getUserInfo(context).getSign();
    }

    public static String getSex(Context context) {
        return getUserInfo(context) == null ? "" : getUserInfo(context).getSex();
    }

    public static String getPhone(Context context) {
        return getUserInfo(context) == null ? "" : getUserInfo(context).getMobile();
    }

    public static String getPortrait(Context context) {
        return getUserInfo(context) == null ? "" : getUserInfo(context).getFace();
    }

    public static UserInfoEntity getUserInfo(Context context) {
        // With no saved user the default empty string goes to parseJson. The getters treat a null
        // result as no user.
        String json = (String) SPUtils.get(context, HornConstant.USER_INFO, "");
        return JsonUtil.parseJson(json, UserInfoEntity.class);
    }

    public static void setUserInfo(Context context, UserInfoEntity userEntity) {
        String json = JSON.toJSONString(userEntity);
        SPUtils.put(context, HornConstant.USER_INFO, json);
    }

    public static void clearUserInfo(Context context) {
        // After removal getUserId returns an empty string, which isLogin treats as signed out.
        SPUtils.remove(context, HornConstant.USER_INFO);
    }

    public static LatLng getLatLng(Context context) {
        // Both values default to "0.00" until putLatLng runs, which gives LatLng(0, 0).
        String la = String.valueOf(SPUtils.get(context, HornConstant.LAT, "0.00"));
        String lng = String.valueOf(SPUtils.get(context, HornConstant.LNG, "0.00"));
        return new LatLng(Double.valueOf(la), Double.valueOf(lng));
    }

    /**
     * Puts the entry for (id, type) at the front of the stored history, so the list runs most
     * recent first. The scan stops at the first entry whose type or id is null, so a match after
     * such an entry is not found. On a match, packBean gets o and the old entry, and that entry is
     * then removed. A new entry built by combineBean from o is tagged with type as a string and
     * inserted at index 0.
     */
    public static void saveHistory(Context mContext, Object o, String id, int type) {
        if (null != o) {
            List<SearchEntity> searchEntities = JsonUtil.getEntityList(mContext, HornConstant.HISTORY_LIST, SearchEntity.class);
            int position = -1;
            for (int i = 0; i < searchEntities.size(); i++) {
                if (searchEntities.get(i).getSearch_type() == null) {
                    break;
                }
                if (searchEntities.get(i).getId() == null) {
                    break;
                }
                if (searchEntities.get(i).getId().equals(id) && searchEntities.get(i).getSearch_type().equals(String.valueOf(type))) {
                    position = i;
                    BeanUtil.packBean(o, searchEntities.get(position));
                    break;
                }
            }
            if (position != -1 && searchEntities.size() != 0) {
                searchEntities.remove(position);
            }
            SearchEntity historyEntity = BeanUtil.combineBean(o);
            historyEntity.setSearch_type(String.valueOf(type));
            searchEntities.add(0, historyEntity);
            JsonUtil.putEntity(mContext, HornConstant.HISTORY_LIST, searchEntities);
        }
    }

    /**
     * Uses the same scan as saveHistory but only removes the matching entry. The list is written
     * back even when nothing matched.
     */
    public static void deleteHistory(Context mContext, Object o, String id, int type) {
        if (null != o) {
            List<SearchEntity> searchEntities = JsonUtil.getEntityList(mContext, HornConstant.HISTORY_LIST, SearchEntity.class);
            int position = -1;
            for (int i = 0; i < searchEntities.size(); i++) {
                if (searchEntities.get(i).getSearch_type() == null) {
                    break;
                }
                if (searchEntities.get(i).getId() == null) {
                    break;
                }
                if (searchEntities.get(i).getId().equals(id) && searchEntities.get(i).getSearch_type().equals(String.valueOf(type))) {
                    position = i;
                    BeanUtil.packBean(o, searchEntities.get(position));
                    break;
                }
            }
            if (position != -1) {
                searchEntities.remove(position);
            }
            JsonUtil.putEntity(mContext, HornConstant.HISTORY_LIST, searchEntities);
        }
    }

    /**
     * 获取定位大概的位置距离
     */
    public static String getMile(Context mContext, String lat, String lng) {
        // Gives the straight-line distance from the stored location to lat/lng. Up to 1000 m it is
        // in metres, above that in kilometres with two decimals, and above 1000 km it is a fixed
        // text. Example: 2345.6 m gives "2.35公里" and 850 m gives "850.00米". lat and lng are parsed
        // before the try, so they must be numeric strings.
        LatLng begin = HornUtil.getLatLng(mContext);
        LatLng end = new LatLng(Double.valueOf(lat), Double.valueOf(lng));
        float distance = 0;
        String mile = "0";
        try {
            distance = AMapUtils.calculateLineDistance(begin, end);

            DecimalFormat df = new DecimalFormat("##0.00");
            mile = df.format(distance > 1000 ? distance / 1000 : distance);
        } catch (Exception e) {
            distance = 0;
        }

        return distance > 1000 ? distance / 1000 > 1000 ? " > 1000公里" : mile + "公里" : mile + "米";
    }

    /**
     * 根据时间戳生成签名
     */
    public static String getSignal(long times) {
        // Sorting mixes the timestamp and token characters by char value, so the digest depends on
        // the multiset of characters and not on their order. For example, times 2013 alone would
        // sort to "0123".
        String timeTemp = String.valueOf(times);
        String appToken = "YOUR_APP_TOKEN";
        String temp = timeTemp + appToken;
        char chs[] = temp.toCharArray();
        Arrays.sort(chs);
        String newTemp = String.valueOf(chs);
        return SHA1(newTemp);
    }


    /**
     * Returns the lowercase hex SHA-1, 40 characters, of the string's bytes in the platform
     * default charset. It returns an empty string if SHA-1 is unavailable.
     */
    public static String SHA1(String decrypt) {
        MessageDigest digest = null;
        String sha1 = "";
        try {
            digest = MessageDigest.getInstance("SHA-1");
            digest.update(decrypt.getBytes());
            byte messageDigest[] = digest.digest();
            // Create Hex String
            StringBuilder hexStr = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                String shaHex = Integer.toHexString(aMessageDigest & 0xFF);
                // toHexString drops leading zeros, so byte 0x0A gives "a", which is padded to
                // "0a".
                if (shaHex.length() < 2) {
                    hexStr.append(0);
                }
                hexStr.append(shaHex);
            }
            sha1 = hexStr.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return sha1;
    }
}
