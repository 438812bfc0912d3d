package gjhl.com.horn.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import gjhl.com.horn.bean.BaseEntity;
import gjhl.com.horn.bean.BaseSingleEntity;

import java.util.ArrayList;
import java.util.List;

import miaoyongjun.autil.utils.SPUtils;

/**
 * Parses the server's answers with fastjson, and keeps lists of beans as JSON in the preferences.
 */
public class JsonUtil {

    /**
     * An empty or null text gives null.
     */
    public static <T> T parseJson(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return JSON.parseObject(json, clazz);
    }

    /**
     * An answer whose data is a list of clazz.
     */
    public static <T> BaseEntity<T> parseJsonToBaseList(String json, Class<T> clazz) {
        return JSON.parseObject(json, new TypeReference<BaseEntity<T>>(clazz) {
        });
    }

    /**
     * An answer whose data is one clazz.
     */
    public static <T> BaseSingleEntity<T> parseJsonToBaseSingleList(String json, Class<T> clazz) {
        return JSON.parseObject(json, new TypeReference<BaseSingleEntity<T>>(clazz) {
        });
    }

    /**
     * The list stored under key, or an empty list; never null.
     */
    public static <T> List<T> getEntityList(Context context, String key, Class<T> clazz) {
        String json = String.valueOf(SPUtils.get(context, key, ""));
        List<T> list = TextUtils.isEmpty(json) ? null : JSON.parseArray(json, clazz);
        return list == null ? new ArrayList<T>() : list;
    }

    public static void putEntity(Context context, String key, Object entity) {
        SPUtils.put(context, key, JSON.toJSONString(entity));
    }
}
