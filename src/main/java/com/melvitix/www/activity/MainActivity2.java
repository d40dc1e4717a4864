/*
 * Hosts three bottom tabs, each backed by one fragment. The fragments are added the first time
 * their tab is shown and only hidden or shown after that. The activity also tracks which
 * BackHandledFragment gets back presses first: the current tab's fragment, or a child fragment of
 * it that reports itself.
 */
package com.melvitix.www.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.melvitix.www.R;
import com.melvitix.www.fragment.BackHandledFragment;
import com.melvitix.www.fragment.GrzxFragmentContent;
import com.melvitix.www.fragment.GrzxFragmentContent2;
import com.melvitix.www.fragment.MainFragment;
import com.melvitix.www.myinterface.BackHandledInterface;

/**
 * 主页面：底部三个页签，首页、我的淘宝、个人中心
 */
public class MainActivity2 extends BaseActivity implements BackHandledInterface, View.OnClickListener {

    private View[] tabs;
    /**
     * The indexes match the tabs array: 0 is home, 1 is the second tab, 2 is the personal centre.
     */
    private BackHandledFragment[] fragments = new BackHandledFragment[3];
    /**
     * -1 means no tab has been shown yet, so the first selectTab call has nothing to hide.
     */
    private int currentTab = -1;
    private View mask;
    private BackHandledFragment mBackHandedFragment;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_main2);
        tabs = new View[]{findViewById(R.id.tab_home), findViewById(R.id.tab_taobao), findViewById(R.id.tab_grzx)};
        mask = findViewById(R.id.mask);
    }

    @Override
    protected void initData() {
        MainFragment mainFragment = new MainFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tag", 0);
        mainFragment.setArguments(bundle);
        fragments[0] = mainFragment;
        fragments[1] = new GrzxFragmentContent2();
        fragments[2] = new GrzxFragmentContent();
        // This runs before setListener, so currentTab is 0 before any click or setSelectedFragment
        // call.
        selectTab(0);
    }

    @Override
    protected void setListener() {
        for (View tab : tabs) {
            tab.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                selectTab(i);
            }
        }
    }

    /**
     * 显示第index个页签：第一次显示时添加fragment，之后只显示/隐藏，不重建
     */
    private void selectTab(int index) {
        // Clicking the tab that is already current does nothing and commits no transaction.
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0) {
            transaction.hide(fragments[currentTab]);
        }
        // A fragment is added only once. Later visits show it again, so it keeps its state and is
        // not rebuilt.
        if (fragments[index].isAdded()) {
            transaction.show(fragments[index]);
        } else {
            transaction.add(R.id.main_content, fragments[index]);
        }
        transaction.commit();
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
        currentTab = index;
        // Switching tabs makes the tab's own fragment the back handler, dropping any child chosen
        // earlier.
        mBackHandedFragment = fragments[index];
    }

    /**
     * fragment在onResume时通知；隐藏页签里的fragment不算
     */
    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {
        // Depends on currentTab being at least 0, which initData ensures before any fragment
        // resumes.
        BackHandledFragment tab = fragments[currentTab];
        // A report is accepted only from the visible tab's fragment or its direct child. Fragments
        // in hidden tabs cannot take over back handling.
        if (selectedFragment == tab || selectedFragment.getParentFragment() == tab) {
            this.mBackHandedFragment = selectedFragment;
        }
    }

    @Override
    public void onBackPressed() {
        // If there is no handler, or the handler returns false, the activity gets the default back
        // behaviour.
        if (mBackHandedFragment == null || !mBackHandedFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    public void showMask() {
        mask.setVisibility(View.VISIBLE);
    }

    public void hideMask() {
        mask.setVisibility(View.GONE);
    }
}
