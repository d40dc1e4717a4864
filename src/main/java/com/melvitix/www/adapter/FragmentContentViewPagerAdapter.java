/*
 * Feeds a ViewPager one page per Cate in the list. Each page is a fresh MainFragmentContent that
 * carries the category id and the shared tag as arguments, and each tab title is that category's
 * name. The page count and the titles read the same list, so the list's order sets the tab order.
 */
package com.melvitix.www.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melvitix.www.fragment.MainFragmentContent;
import com.melvitix.www.model.Cate;

import java.util.List;

public class FragmentContentViewPagerAdapter extends FragmentPagerAdapter {

    private List<Cate> titles;
    private Integer tag;

    public FragmentContentViewPagerAdapter(FragmentManager fm, List<Cate> titles, Integer tag) {
        super(fm);
        this.titles = titles;
        this.tag = tag;
    }

    @Override
    public Fragment getItem(final int position) {
        MainFragmentContent mainFragmentContent = new MainFragmentContent();
        Bundle bundle = new Bundle();
        // The values go in as arguments rather than constructor values because the framework keeps
        // arguments when it re-creates the fragment.
        bundle.putString("cid", titles.get(position).id);
        bundle.putInt("tag", tag);
        mainFragmentContent.setArguments(bundle);
        return mainFragmentContent;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position).name;
    }

}
