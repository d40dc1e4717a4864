/*
 * Pull-to-refresh header made from a centred TextView. It shows a different label for each refresh
 * state and has a fixed 50 dp height.
 */
package com.melvitix.www.view.xrefreshview;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.melvitix.www.util.CommonUtil;
import com.melvitix.www.view.xrefreshview.callback.IHeaderCallBack;

/**
 * 下拉刷新的头部，显示当前状态文字
 */
public class XRefreshViewHeader extends TextView implements IHeaderCallBack {

    public XRefreshViewHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(0xFF666666);
        setTextSize(14);
        // Starts with the normal-state label, before any pull.
        onStateNormal();
    }

    /**
     * Movement progress is not drawn; only the state labels change.
     */
    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY, int deltaY) {
    }

    @Override
    public void onStateNormal() {
        setText("下拉刷新");
    }

    @Override
    public void onStateReady() {
        setText("松开刷新");
    }

    @Override
    public void onStateRefreshing() {
        setText("正在刷新...");
    }

    @Override
    public void onStateFinish() {
        setText("刷新完成");
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        // INVISIBLE keeps the view's space in the layout, unlike GONE.
        setVisibility(INVISIBLE);
    }

    @Override
    public int getHeaderHeight() {
        // The height is 50 dp converted to pixels for the current density.
        return CommonUtil.dip2px(getContext(), 50);
    }

    /**
     * The last refresh time is not displayed.
     */
    @Override
    public void setRefreshTime(long lastRefreshTime) {
    }
}
