/*
 * Shows one tag and category id's products as a pull-to-refresh list. Loading is lazy: the first
 * request goes out only once the views are set up and the fragment is visible, so a fragment
 * created but not shown sends nothing. Pulling down reloads page 1 and replaces the list, while
 * pulling up fetches the next page and appends it, with page and totalpage deciding when to stop.
 * Requests and their callbacks share the page, totalpage and prods state held here.
 */
package com.melvitix.www.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.melvitix.www.R;
import com.melvitix.www.XtsApplication;
import com.melvitix.www.adapter.ProdAdapter;
import com.melvitix.www.model.MainResponse;
import com.melvitix.www.model.Prod;
import com.melvitix.www.myinterface.VolleyListenerInterface;
import com.melvitix.www.util.CommonUtil;
import com.melvitix.www.util.GsonTools;
import com.melvitix.www.util.T;
import com.melvitix.www.util.VolleyRequestUtil;
import com.melvitix.www.view.xrefreshview.utils.XRefreshView;

import java.util.ArrayList;
import java.util.List;

public class MainFragmentContent extends BackHandledFragment {
    private RecyclerView recyclerView;
    /**
     * The list the adapter renders; a refresh clears and refills this same object in place.
     */
    private List<Prod> prods = new ArrayList<>();
    private ProdAdapter adapter;
    private GridLayoutManager layoutManager;
    private XRefreshView xRefreshView;
    /**
     * Last page that arrived; totalpage is set only by a successful refresh.
     */
    private int page = 1;
    private int totalpage = 1;


    private Integer tag;
    private String cid;
    /**
     * 防止第一次加载导滚动到底加载
     */
    private boolean firstInit = true;
    private TextView emptyTip;

    /**
     * 标志fragment是否初始化view
     */
    private boolean isPrepared;
    /**
     * 标志fragment是否可见
     */
    private boolean isVisible;
    /**
     * 标志fragment是否从服务器加载数据
     */
    private boolean hasLoadData;


    /**
     * 懒加载函数
     */
    protected void lazyLoad() {
        // All three must hold: visible and prepared but not yet loaded, e.g. a second
        // setUserVisibleHint(true) after a successful load sends nothing.
        if (!isVisible || !isPrepared || hasLoadData) {
            return;
        }
        //加载数据
        getProdsFromServer(true);


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the views exist; lazyLoad then returns early and initData
        // calls it again once isPrepared is set.
        if (getUserVisibleHint()) {         //fragment可见
            isVisible = true;
            lazyLoad();
        } else {                            //fragment不可见
            isVisible = false;
            onInvisible();
        }
    }

    private void onInvisible() {
    }

    @Override
    protected int layoutRes() {
        return R.layout.fragment_main_content;
    }

    @Override
    protected void initView(View view) {
        tag = getArguments().getInt("tag");
        cid = getArguments().getString("cid");
        // An absent cid becomes empty text so the request parameter and request tag never hold
        // null.
        if (cid == null) {
            cid = "";
        }
        xRefreshView = (XRefreshView) view.findViewById(R.id.xrefreshview);
        xRefreshView.setPullLoadEnable(true);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        recyclerView.setHasFixedSize(true);//提高性能
        emptyTip = (TextView) view.findViewById(R.id.emptyTip);
    }

    @Override
    protected void initData() {

        xRefreshView.setSlienceLoadMore();//开启静默加载
        // One span, so the grid lays products out as a single column.
        layoutManager = new GridLayoutManager(context, 1);
        recyclerView.setLayoutManager(layoutManager);
        xRefreshView.setPinnedTime(1000);//设置刷新完成以后，headerview固定的时间
        xRefreshView.setMoveForHorizontal(true);//RecyclerView水平滚动与下拉刷新冲突解决方法
        adapter = new ProdAdapter(context, prods);
        // Adds the adapter to the application-wide list kept by XtsApplication.
        XtsApplication.prodAdapterList.add(adapter);
        recyclerView.setAdapter(adapter);

        // Set only after the adapter is attached, so a load cannot start before the list it fills
        // is in place.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void setListener() {
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                CommonUtil.closeMenu();
                if (!CommonUtil.isNetworkAvailable(context)) {
                    T.showShortNetError(context);
                    xRefreshView.stopRefresh();
                } else {
                    // Clears any earlier no-more-data state so pulling up works again after a
                    // refresh.
                    xRefreshView.setLoadComplete(false);
                    getProdsFromServer(true);
                }
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                xRefreshView.setLoadComplete(false);
                if (!CommonUtil.isNetworkAvailable(context)) {
                    T.showShortNetError(context);
                    xRefreshView.stopLoadMore();
                } else {
                    // With totalpage 3, pages 1 and 2 lead to a request; at page 3 the else branch
                    // runs.
                    if (page < totalpage) {
                        getProdsFromServer(false);
                    } else {
                        // The first time the end is reached with no pages left only the flag is
                        // cleared; later times mark loading complete and show the toast.
                        if (firstInit) {//防止第一次加载导滚动到底加载
                            firstInit = false;
                        } else {
                            xRefreshView.setLoadComplete(true);
                            T.showShort(context, "没有更多数据了");
                        }
                    }
                }
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }


    /**
     * 根据tag分类index从服务器获取数据
     *
     * @param refresh
     */
    private void getProdsFromServer(final boolean refresh) {
        requestParams.clear();
        // A refresh asks for page 1; loading more from page 2 asks for page 3. page moves only when
        // that page arrives, so a failed load asks for the same page again.
        final int requestPage = refresh ? 1 : page + 1;
        requestParams.put("tag", tag == null ? "" : tag);
        requestParams.put("page", requestPage);
        requestParams.put("cid", cid);
        // The request tag joins tag and cid as text, e.g. tag 2 and cid 15 give 215.
        VolleyRequestUtil.RequestGet(context, "getXtsIndexprodList.do", requestParams, tag + cid,
                new VolleyListenerInterface(context, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

                    @Override
                    public void onMySuccess(String result) {
                        MainResponse mainResponse = GsonTools.changeGsonToBean(result, MainResponse.class);
                        if ("success".equals(mainResponse.result)) {
                            // Once set, later visibility changes no longer trigger lazyLoad; only
                            // user refresh or load-more request again.
                            hasLoadData = true;
                            page = requestPage;
                            if (refresh) {
                                prods.clear();
                                // Only a refresh updates totalpage, so load-more responses cannot
                                // change when paging stops.
                                totalpage = mainResponse.totalpage;
                                prods.addAll(mainResponse.prod);
                                adapter.notifyDataSetChanged();
                                emptyTip.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);

                                xRefreshView.stopRefresh();

                            } else {//上拉加载更多
                                for (int i = 0; i < mainResponse.prod.size(); i++) {
                                    // Each product is inserted at the current end, so new items
                                    // follow those already shown in server order.
                                    adapter.insert(mainResponse.prod.get(i), adapter.getAdapterItemCount());
                                }
                                xRefreshView.stopLoadMore();

                            }
                        } else {
                            // A non-success refresh hides the list and shows the empty tip;
                            // loading more keeps the products already shown.
                            if (refresh) {
                                emptyTip.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                xRefreshView.stopRefresh();
                            } else {
                                xRefreshView.stopLoadMore();
                            }
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        // Both are stopped because this callback does not check which kind of load
                        // was pending.
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();

                    }


                });
    }
}
