/*
 * Base for the app's activities. onCreate sets the shared context and request map, then calls the
 * three abstract hooks in a fixed order. The views exist before initData fills them, and data
 * exists before setListener wires clicks.
 */
package com.melvitix.www.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.melvitix.www.R;
import com.melvitix.www.model.Prod;
import com.melvitix.www.util.ShareUtils;

import java.util.HashMap;

/**
 * 所有Activity的基类：依次调用initView、initData、setListener
 */
public abstract class BaseActivity extends FragmentActivity {

    protected Context context;
    protected HashMap<String, Object> requestParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the hooks run, so subclasses can use context inside initView.
        context = this;
        // Each activity gets its own empty parameter map for building requests.
        requestParams = new HashMap<>();
        initView();
        initData();
        setListener();
    }

    /**
     * 初始化控件
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 设置监听
     */
    protected abstract void setListener();

    /**
     * 分享商品：商品名称和链接
     */
    public void toShare(Prod prod) {
        // The product name is passed as both content and title, and clink is the shared link.
        new ShareUtils(this, prod.tbpname, R.mipmap.logo, prod.clink, prod.tbpname).toShare(getWindow().getDecorView());
    }
}
