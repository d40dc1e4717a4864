/*
 * Loads products matching a keyword from the server page by page and shows them in a one-column
 * RecyclerView inside an XRefreshView. The keyword arrives as the "key" intent extra, and initData
 * sets up the list and triggers the first request. Pull-to-refresh reloads page one, and load-more
 * asks for the next page while page is below totalpage. Both paths go through getProdsFromServer,
 * which changes the shared prods list, page and totalpage only from a successful response, and
 * switches between the list and an empty tip. With no network a retry panel is shown instead, and
 * its button repeats the first load.
 */
package com.melvitix.www.activity;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.melvitix.www.R;
import com.melvitix.www.adapter.ProdAdapter;
import com.melvitix.www.model.MainResponse;
import com.melvitix.www.model.Prod;
import com.melvitix.www.myinterface.VolleyListenerInterface;
import com.melvitix.www.util.CommonUtil;
import com.melvitix.www.util.GsonTools;
import com.melvitix.www.util.T;
import com.melvitix.www.util.VolleyRequestUtil;
import com.melvitix.www.view.xrefreshview.utils.XRefreshView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果页面
 */
public class SearchResultActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private ProdAdapter adapter;
    /**
     * Shared with ProdAdapter. A refresh clears and refills it, while load-more appends through
     * the adapter.
     */
    private List<Prod> prods = new ArrayList<Prod>();
    private View emptyTip;

    private TextView title;
    private XRefreshView xRefreshView;
    /**
     * Last page received. totalpage is taken only from a refresh response, so it stays 1 until the
     * first load succeeds.
     */
    private int page = 1;
    private int totalpage = 1;
    private View neterror;
    private View centerRefresh;
    private EditText search;

    private String key = "";
    /**
     * Suppresses the "no more data" message the first time load-more finds no further page.
     */
    private boolean firstInit = true;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_search_result);
        search = (EditText) findViewById(R.id.search);
        emptyTip = findViewById(R.id.emptyTip);
        // The layout's search button stays hidden here; a new search starts by tapping the field,
        // which closes this screen.
        findViewById(R.id.searchBtn).setVisibility(View.INVISIBLE);
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        xRefreshView.setPullLoadEnable(true);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setHasFixedSize(true);
        neterror = findViewById(R.id.neterror);
        centerRefresh = neterror.findViewById(R.id.centerRefresh);
    }

    @Override
    protected void initData() {
        Drawable drawable = getResources().getDrawable(R.drawable.search);
        drawable.setBounds(0, CommonUtil.dip2px(context, 0), CommonUtil.dip2px(context, 18), CommonUtil.dip2px(context, 18));
        search.setCompoundDrawables(drawable, null, null, null);
        // Not focusable, so a tap reaches the click listener instead of opening the keyboard.
        search.setFocusable(false);

        key = getIntent().getStringExtra("key");
        search.setText(key);

        xRefreshView.setSlienceLoadMore();
        // A span count of 1 gives a single-column list.
        layoutManager = new GridLayoutManager(context, 1);
        recyclerView.setLayoutManager(layoutManager);
        xRefreshView.setPinnedTime(1000);
        xRefreshView.setMoveForHorizontal(true);
        adapter = new ProdAdapter(context, prods);
        recyclerView.setAdapter(adapter);
        getDatas();
    }

    private void getDatas() {
        // Without a connection only the error panel shows and nothing is requested. centerRefresh
        // calls back here to retry.
        if (!CommonUtil.isNetworkAvailable(context)) {
            neterror.setVisibility(View.VISIBLE);
        } else {
            neterror.setVisibility(View.GONE);
            getProdsFromServer(true);
        }
    }

    @Override
    protected void setListener() {
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到搜索历史页面
                finish();
            }
        });
        centerRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDatas();
            }
        });

        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // An offline refresh ends the spinner at once so it does not keep spinning.
                if (!CommonUtil.isNetworkAvailable(context)) {
                    T.showShortNetError(context);
                    xRefreshView.stopRefresh();
                } else {
                    // Clears any earlier "complete" state so load-more works again after the list
                    // is reloaded.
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
                } else if (page < totalpage) {
                    getProdsFromServer(false);
                } else {
                    // Reaching the end the first time only clears the flag. From the second time
                    // on, the view is marked complete and the user is told there is no more data.
                    if (firstInit) {
                        firstInit = false;
                    } else {
                        xRefreshView.setLoadComplete(true);
                        T.showShort(context, "没有更多数据了");
                    }
                }
            }
        });
    }

    private void getProdsFromServer(final boolean refresh) {
        // requestParams comes from the base class and is reused, so clearing it drops the keys of
        // the previous request.
        requestParams.clear();
        // page moves only when the requested page arrives, so a failed load-more asks for the
        // same page again.
        final int requestPage = refresh ? 1 : page + 1;
        try {
            // The keyword is URL-encoded as UTF-8 before it goes into the parameters. If that
            // encoding were unsupported, an empty keyword is sent.
            requestParams.put("kw", URLEncoder.encode(key, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            requestParams.put("kw", "");
        }
        requestParams.put("page", requestPage);
        VolleyRequestUtil.RequestGet(context, "getXtsIndexprodList.do", requestParams, "SearchResultActivity", new VolleyListenerInterface(context,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                // Only the "success" and "nodata" result strings change the screen; any other
                // result is ignored here.
                MainResponse mainResponse = GsonTools.changeGsonToBean(result, MainResponse.class);
                if ("success".equals(mainResponse.result)) {
                    page = requestPage;
                    if (refresh) {
                        CommonUtil.hideView(emptyTip);
                        recyclerView.setVisibility(View.VISIBLE);
                        // A refresh replaces the whole list and takes totalpage from this
                        // response.
                        prods.clear();
                        totalpage = mainResponse.totalpage;
                        prods.addAll(mainResponse.prod);
                        adapter.notifyDataSetChanged();
                        xRefreshView.stopRefresh();
                    } else {
                        for (int i = 0; i < mainResponse.prod.size(); i++) {
                            // Each product is inserted at the current end, so the rows of page 2
                            // follow those of page 1 in order.
                            adapter.insert(mainResponse.prod.get(i), adapter.getAdapterItemCount());
                        }
                        xRefreshView.stopLoadMore();
                    }
                } else if ("nodata".equals(mainResponse.result)) {
                    // Only a refresh hides the list; loading more keeps the products already shown.
                    if (refresh) {
                        emptyTip.setVisibility(View.VISIBLE);
                        CommonUtil.hideView(recyclerView);
                        xRefreshView.stopRefresh();
                    } else {
                        xRefreshView.stopLoadMore();
                    }
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // Stops both indicators because either kind of request may be the one that failed.
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }
        });
    }

}
