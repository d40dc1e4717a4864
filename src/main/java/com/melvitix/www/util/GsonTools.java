/*
 * Parses a JSON string into an instance of the given class, creating a new Gson each call.
 */
package com.melvitix.www.util;

import com.google.gson.Gson;

public class GsonTools {

    /**
     * 把json字符串转换为对象
     */
    public static <T> T changeGsonToBean(String gsonString, Class<T> cls) {
        return new Gson().fromJson(gsonString, cls);
    }
}
