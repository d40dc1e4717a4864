/*
 * Holds state shared across the whole process: a static list of product-list adapters and one
 * Volley request queue that is built lazily and reused by every caller.
 */
package com.melvitix.www;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.melvitix.www.adapter.ProdAdapter;

import java.util.ArrayList;
import java.util.List;

public class XtsApplication extends Application {

    /**
     * 所有商品列表的adapter，用于统一关闭打开的侧滑菜单
     */
    public static List<ProdAdapter> prodAdapterList = new ArrayList<>();

    private RequestQueue requestQueue;

    /**
     * 整个应用共用的请求队列
     */
    public RequestQueue getRequestQueue() {
        // The queue is built on the first call, so every later request and image load goes through
        // the same queue.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }
}
