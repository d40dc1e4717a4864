/*
 * Builds a category-tabbed screen: when the network is up it requests the category list for the
 * argument tag, puts an all-items entry in front, and feeds that one list to a ViewPager, its
 * TabLayout and a grid inside a drop-down PopupWindow. Because pager and grid share the list, a
 * grid position is also a page index, so picking a grid item turns the pager to that page. The
 * arrow opens the popup and swaps icon, label and the activity mask, and the dismiss listener
 * undoes all three. The retry view inside the error view reruns the network check and fetch.
 */
package com.melvitix.www.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.melvitix.www.R;
import com.melvitix.www.activity.MainActivity2;
import com.melvitix.www.activity.SearchHistoryActivity;
import com.melvitix.www.adapter.FragmentContentViewPagerAdapter;
import com.melvitix.www.adapter.MainCatePopwindowAdapter;
import com.melvitix.www.model.Cate;
import com.melvitix.www.model.MainResponse;
import com.melvitix.www.myinterface.VolleyListenerInterface;
import com.melvitix.www.util.CommonUtil;
import com.melvitix.www.util.GsonTools;
import com.melvitix.www.util.MyUpdateManager;
import com.melvitix.www.util.SPUtils;
import com.melvitix.www.util.VolleyRequestUtil;
import com.melvitix.www.view.MyViewPager;

import java.util.List;

public class MainFragment extends BackHandledFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private MyViewPager mViewPager;
    private TabLayout mTabLayout;
    private ImageView arrow;
    private TextView allCategories;
    /**
     * Read from the fragment arguments in initView, sent with the category request and handed to
     * the pager adapter.
     */
    private Integer tag;
    private MainCatePopwindowAdapter catePopwindowAdapter;
    private PopupWindow catePopupWindow;
    private View line;
    private View ll_search;
    private View neterror;
    /**
     * Found inside the neterror view, so it can only be tapped while that error view is shown.
     */
    private View centerRefresh;

    @Override
    protected int layoutRes() {
        return R.layout.fragment_main;
    }

    @Override
    protected void initView(View view) {
        ll_search = view.findViewById(R.id.ll_search);
        mTabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        mViewPager = (MyViewPager) view.findViewById(R.id.viewPager);
        allCategories = (TextView) view.findViewById(R.id.allCategories);
        arrow = (ImageView) view.findViewById(R.id.arrow);
        line = view.findViewById(R.id.line);
        neterror = view.findViewById(R.id.neterror);
        centerRefresh = neterror.findViewById(R.id.centerRefresh);
        // Bundle.getInt gives 0 when the key is absent; getArguments must not be null here or this
        // line throws.
        tag = getArguments().getInt("tag");

    }

    @Override
    protected void initData() {
       // With no network only the error view is shown and nothing is requested; tapping
       // centerRefresh calls this method again.
       if (!CommonUtil.isNetworkAvailable(context)) {
            neterror.setVisibility(View.VISIBLE);
        } else {
            neterror.setVisibility(View.GONE);
            getCatesFromServer();
        }

    }

    @Override
    protected void setListener() {
        ll_search.setOnClickListener(this);
        arrow.setOnClickListener(this);
        centerRefresh.setOnClickListener(this);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                CommonUtil.closeMenu();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * 从服务器获取分类信息
     */
    private void getCatesFromServer() {
        // requestParams is inherited and reused by every request, so it is cleared first to drop
        // keys left from an earlier call.
        requestParams.clear();
        requestParams.put("tag", tag);
        requestParams.put("page", 1);
        VolleyRequestUtil.RequestGet(context, "getXtsIndexprodList.do", requestParams, "MainFragment",
                new VolleyListenerInterface(context, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        MainResponse mainResponse = GsonTools.changeGsonToBean(result, MainResponse.class);
                        // Any result other than the exact string success leaves tabs, pages and
                        // popup unbuilt, and the arrow then does nothing.
                        if ("success".equals(mainResponse.result)) {
                            checkApkUpdate(mainResponse);//检测apk更新
                            List<Cate> cates = mainResponse.cate;
                            Cate cate = new Cate();
                            cate.name = "全部";
                            // Inserting at index 0 shifts every server category one place right:
                            // server categories A and B become pages 1 and 2, with page 0 for the
                            // entry named 全部.
                            cates.add(0, cate);
                            mViewPager.setAdapter(new FragmentContentViewPagerAdapter(getChildFragmentManager(), cates, tag));
                            // Runs after setAdapter because the tabs are created from the pages of
                            // the pager's adapter.
                            mTabLayout.setupWithViewPager(mViewPager);
                            initPopupWindow(cates);
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {

                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_search:
                context.startActivity(new Intent(context, SearchHistoryActivity.class));
                break;
            case R.id.arrow:
                // catePopupWindow stays null until the first successful category fetch.
                if (catePopupWindow != null) {
                    arrow.setImageResource(R.drawable.down);
                    allCategories.setVisibility(View.VISIBLE);
                    // The showMask call after this casts context, so the host activity must be a
                    // MainActivity2 or the cast throws.
                    catePopupWindow.showAsDropDown(line);
                    ((MainActivity2) context).showMask();
                }
                break;
            case R.id.centerRefresh:
                // Retry repeats the network check and, if online, the whole category fetch.
                initData();
                break;
        }
    }


    /**
     * 初始化PopupWindow
     *
     * @param cates
     */
    private void initPopupWindow(List<Cate> cates) {
        ViewGroup popView = (ViewGroup) inflater.inflate(R.layout.main_cate_popupwindow, null);
        // Spans the full width; its height follows the grid.
        catePopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        GridView gv = (GridView) popView.findViewById(R.id.gv);
        gv.setOnItemClickListener(this);
        // The adapter is created only on the first call, so later calls build a new window but
        // keep the adapter and the list it was made with.
        if (catePopwindowAdapter == null) {
            catePopwindowAdapter = new MainCatePopwindowAdapter(context, cates);
        }
        gv.setAdapter(catePopwindowAdapter);
        // 使其聚集
        catePopupWindow.setFocusable(true);
        // 设置允许在外点击消失
        catePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        catePopupWindow.setOutsideTouchable(true);
        catePopupWindow.update();
        catePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Reverses what the arrow click set up; INVISIBLE hides the label while keeping
                // its space in the layout.
                arrow.setImageResource(R.drawable.up);
                allCategories.setVisibility(View.INVISIBLE);
                ((MainActivity2) context).hideMask();
            }
        });
    }

    /**
     * 下拉分类的Item的响应事件
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CommonUtil.closeMenu();
        // Marks the tapped position in the adapter before it is redrawn.
        catePopwindowAdapter.setSeclection(position);
        catePopwindowAdapter.notifyDataSetChanged();
        // The same position works as a page index because the grid and the pager were built from
        // one list.
        mViewPager.setCurrentItem(position);
        // Dismissing fires the dismiss listener, which restores the arrow, label and mask.
        catePopupWindow.dismiss();

    }

    /**
     * 检测apk更新，一天有一次更新提示
     *
     * @param mainResponse
     */
    private void checkApkUpdate(MainResponse mainResponse) {
        // The update prompt is considered only when the response carries a versioncode.
        if (mainResponse.versioncode != null) {
            // The stored time defaults to 0, so with none saved the gap is always at least a day;
            // if it was saved at 10:00 and it is 09:00 the next day, 23 hours is below 86,400,000
            // ms and no dialog shows.
            if (System.currentTimeMillis() - (long) SPUtils.get(context, "lastClickNoUpdateMills", 0l) >= 1000 * 60 * 60 * 24) {
                MyUpdateManager updateManager = new MyUpdateManager(context, mainResponse.description, mainResponse.filename);
                updateManager.showNoticeDialog();
            }
        }
    }


}
