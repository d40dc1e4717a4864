package com.melvitix.www.view.xrefreshview.callback;

/**
 * Header callbacks for pull movement and refresh states. onHeaderMove gets the pull as a fraction
 * plus the offsets.
 */
public interface IHeaderCallBack {
    //当 holder 移动时
    void onHeaderMove(double headerMovePercent, int offsetY, int deltaY);
    //进入正常状态
    void onStateNormal();
    //进入可以释放的状态
    void onStateReady();
    //进入刷新中状态
    void onStateRefreshing();
    //进入刷新完成状态
    void onStateFinish();
    //显示
    void show();
    //隐藏
    void hide();
    //返回 header 的高度
    int getHeaderHeight();
    //更新刷新时间
    void setRefreshTime(long lastRefreshTime);
}
