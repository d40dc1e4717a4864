/*
 * Single-method callback: isTop returning true allows pull-to-refresh from the top.
 */
package com.melvitix.www.view.xrefreshview.listener;

public interface OnTopRefreshTime {
    //判断是否到顶，可以下拉刷新了
    boolean isTop();
}
