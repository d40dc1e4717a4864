/*
 * Adapts Volley's two listener types to a pair of abstract callbacks. RequestGet asks for one
 * listener of each kind per request, and responses and errors are forwarded to onMySuccess and
 * onMyError.
 */
package com.melvitix.www.myinterface;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Volley请求的回调，成功交给onMySuccess，失败交给onMyError
 */
public abstract class VolleyListenerInterface {
    public Context mContext;
    /**
     * These are static, so all instances share them. The constructor and both factory methods
     * overwrite them.
     */
    public static Response.Listener<String> mListener;
    public static Response.ErrorListener mErrorListener;

    public VolleyListenerInterface(Context context, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        this.mContext = context;
        mListener = listener;
        mErrorListener = errorListener;
    }

    public abstract void onMySuccess(String result);

    public abstract void onMyError(VolleyError error);

    /**
     * Each call creates a fresh listener that passes the raw response string to onMySuccess.
     */
    public Response.Listener<String> loadingListener() {
        mListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                onMySuccess(response);
            }
        };
        return mListener;
    }

    /**
     * Each call creates a fresh listener that passes the Volley error to onMyError.
     */
    public Response.ErrorListener errorListener() {
        mErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onMyError(error);
            }
        };
        return mErrorListener;
    }
}
