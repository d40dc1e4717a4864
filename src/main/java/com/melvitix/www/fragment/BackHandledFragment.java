/*
 * Base for fragments that report to their host activity about back presses. onCreate requires the
 * activity to implement BackHandledInterface, and onResume passes this fragment to it through
 * setSelectedFragment each time the fragment resumes. onCreateView prepares the context, the
 * request queue and a params map, inflates layoutRes, and then calls initView, initData and
 * setListener in that order, so subclasses can use their views in initData.
 */
package com.melvitix.www.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.RequestQueue;
import com.melvitix.www.myinterface.BackHandledInterface;
import com.melvitix.www.util.VolleyRequestUtil;

import java.util.HashMap;

/**
 * All fragment extends this Fragment
 */
public abstract class BackHandledFragment extends Fragment {
    protected BackHandledInterface mBackHandledInterface;

    /**
     * Subclasses return true when they handled the press themselves, as GrzxFragmentContent2 does
     * after stepping back, and false otherwise.
     */
    public abstract boolean onBackPressed();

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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();
        // Failing here reports a host of the wrong type when the fragment is created, not at the
        // first back press.
        if (!(context instanceof BackHandledInterface)) {
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");

        } else {
            this.mBackHandledInterface = (BackHandledInterface) getActivity();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 告诉FragmentActivity，当前Fragment在栈顶
        mBackHandledInterface.setSelectedFragment(this);
    }

}
