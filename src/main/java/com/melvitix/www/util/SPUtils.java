/*
 * Wraps the "share_data" SharedPreferences file with type-dispatched put and get, plus a
 * search-history helper that keeps entries unique, newest first.
 */
package com.melvitix.www.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {

    /**
     * 保存在手机里面的文件名
     */
    public static final String FILE_NAME = "share_data";

    /**
     * 保存数据，按值的类型选择保存方法
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        // The runtime type of the value picks the editor method. Any other type, including null,
        // is stored as String.valueOf, so null is saved as the text "null".
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, String.valueOf(object));
        }
        // apply writes asynchronously and does not report success.
        editor.apply();
    }

    /**
     * 读取数据，按默认值的类型选择读取方法
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // The type of the default picks the getter. A stored value of a different type makes
        // SharedPreferences throw ClassCastException.
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A String or null default reads a string. Any other default type fails the cast here.
        return sp.getString(key, (String) defaultObject);
    }

    /**
     * 保存搜索记录：以逗号连接的一个字符串，最新的在前，不重复
     */
    public static void saveHistory(SharedPreferences sp, String key, String value) {
        // The new value goes first, then the old entries except empties and copies of the value.
        // For example, stored "b,a" plus "a" gives "a,b", and an empty store splits to [""], which
        // is skipped.
        StringBuilder sb = new StringBuilder(value);
        for (String history : sp.getString(key, "").split(",")) {
            if (!history.equals("") && !history.equals(value)) {
                sb.append(',').append(history);
            }
        }
        // commit writes synchronously before returning.
        sp.edit().putString(key, sb.toString()).commit();
    }
}
