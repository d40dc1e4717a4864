package com.melvitix.www.view.xrefreshview.utils;

/**
 * States for both pull refresh and load-more. STATE_NORMAL is the idle pull state.
 */
public enum XRefreshViewState {
    //准备
    STATE_READY,
    //刷新中
    STATE_REFRESHING,
    //下拉刷新的默认状态
    STATE_NORMAL,
    //加载更多中
    STATE_LOADING,
    //完成
    STATE_COMPLETE,
    //刷新完成
    STATE_FINISHED

}
