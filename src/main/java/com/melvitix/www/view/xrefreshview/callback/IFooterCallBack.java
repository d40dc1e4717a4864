package com.melvitix.www.view.xrefreshview.callback;

import com.melvitix.www.view.xrefreshview.utils.XRefreshView;

/**
 * Footer callbacks, each marking entry into one load-more state. onStateFinish receives hidefooter
 * as passed by the caller.
 */
public interface IFooterCallBack {
    //进入可释放状态
    void onStateReady();
    //进入刷新中状态
    void onStateRefreshing();
    //进入刷新结束状态
    void onStateFinish(boolean hidefooter);
    //进入完成状态
    void onStateComplete();
    //显示
    void show(boolean show);
    //是否正在显示
    boolean isShowing();
    //返回 footer 的高度
    int getFooterHeight();
    //不自动加载更多的回调
    void callWhenNotAutoLoadMore(XRefreshView.XRefreshViewListener listener);
}
