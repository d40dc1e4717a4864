/*
 * Runs the same template as BackHandledFragment's onCreateView: set up the context, request queue
 * and params, inflate layoutRes, then call initView, initData and setListener in that order.
 */
package com.melvitix.www.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.RequestQueue;
import com.melvitix.www.util.VolleyRequestUtil;

import java.util.HashMap;

public abstract class BaseFragment extends BackHandledFragment {

    /**
     * These fields hide the parent's fields of the same names. This onCreateView fills them, and
     * code in subclasses of BaseFragment reads them, while the parent's onCreate still sets its
     * own context and back handler.
     */
    protected Context context;
    protected LayoutInflater inflater;
    protected RequestQueue mQueue;
    protected HashMap<String, Object> requestParams;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        requestParams = new HashMap<>();
        context = getActivity();
        mQueue = VolleyRequestUtil.getRequestQueue(context);
        view = this.inflater.inflate(layoutRes(), container, false);
        initView(view);
        initData();
        setListener();
        return view;
    }

    /**
     * 对应的layout
     * @return
     */
    protected abstract int layoutRes();

    /**
     * 初始化控件
     */
    protected abstract void initView(View view);

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 设置监听
     */
    protected abstract void setListener();

}
