/*
 * Single-method callback: isBottom returning true allows load-more at the list's end.
 */
package com.melvitix.www.view.xrefreshview.listener;

public interface OnBottomLoadMoreTime {
    //是否到底部，可以加载更多了
    boolean isBottom();
}
