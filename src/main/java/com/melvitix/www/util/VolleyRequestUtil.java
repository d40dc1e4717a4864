/*
 * Reaches the application-wide Volley queue and sends GET string requests. Each request's address
 * is built from the server base, a path and the parameters. Each request is tagged, and older
 * requests with the same tag are cancelled first.
 */
package com.melvitix.www.util;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.melvitix.www.XtsApplication;
import com.melvitix.www.myinterface.VolleyListenerInterface;

import java.util.Map;

public class VolleyRequestUtil {

    public static RequestQueue getRequestQueue(Context context) {
        // The application context must be an XtsApplication, since the queue lives there.
        return ((XtsApplication) context.getApplicationContext()).getRequestQueue();
    }

    /**
     * GET请求：地址为服务器地址 + url + 参数（按原样拼接）；同一tag的旧请求会被取消
     */
    public static void RequestGet(Context context, String url, Map<String, Object> params, String tag,
                                  VolleyListenerInterface volleyListenerInterface) {
        // Keys and values are appended unencoded. For example, url "a.do" with page=2 gives the
        // server base followed by "a.do?page=2". The order of several parameters follows the map's
        // iteration order.
        StringBuilder fullUrl = new StringBuilder(ConstantValue.serverUrl).append(url);
        char separator = '?';
        for (Map.Entry<String, Object> param : params.entrySet()) {
            fullUrl.append(separator).append(param.getKey()).append('=').append(param.getValue());
            separator = '&';
        }
        RequestQueue queue = getRequestQueue(context);
        // Cancels pending requests with the same tag before adding the new one, so only the latest
        // request for that tag delivers.
        queue.cancelAll(tag);
        StringRequest request = new StringRequest(fullUrl.toString(),
                volleyListenerInterface.loadingListener(), volleyListenerInterface.errorListener());
        request.setTag(tag);
        queue.add(request);
    }
}
