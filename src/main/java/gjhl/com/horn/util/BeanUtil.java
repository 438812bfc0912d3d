package gjhl.com.horn.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import gjhl.com.horn.bean.SearchEntity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Copies the properties of any bean (a news item, a job ad, a CV...) into a history entry by name.
 */
public class BeanUtil {

    /**
     * Fills target with the properties of source that it has too; the others keep their values.
     */
    public static void packBean(Object source, Object target) {
        JSONObject values = (JSONObject) JSON.toJSON(target);
        values.putAll((JSONObject) JSON.toJSON(source));
        Object packed = values.toJavaObject(target.getClass());
        try {
            for (Class<?> c = target.getClass(); c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        field.set(target, field.get(packed));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A new history entry made of the properties of source.
     */
    public static SearchEntity combineBean(Object source) {
        return ((JSONObject) JSON.toJSON(source)).toJavaObject(SearchEntity.class);
    }
}
