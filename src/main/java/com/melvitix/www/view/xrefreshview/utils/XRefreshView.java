/*
 * Wraps one scrolling child under a header that a downward drag can pull into view.
 * dispatchTouchEvent tracks the finger and decides once, past the touch slop, whether the gesture
 * is sideways. When the child is at its top and nothing is refreshing, it takes the gesture over
 * by cancelling the child's touch, then shifts header and child together through moveTo. On
 * release, release either starts a refresh, pinning the header open and calling onRefresh, or
 * animates back to rest; stopRefresh later shows the finished header and hides it after
 * pinnedTime. Separately, checkLoadMore runs on each scroll and layout of a RecyclerView child.
 * The offset field is the one place that records where header and child sit, and touch handling,
 * the animator and layout all share it.
 */
package com.melvitix.www.view.xrefreshview.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melvitix.www.view.xrefreshview.XRefreshViewHeader;

/**
 * 包裹唯一子 View（RecyclerView）：顶部下拉刷新，滚到最后一项时静默加载更多
 */
public class XRefreshView extends FrameLayout {
    private final XRefreshViewHeader header;
    private final int touchSlop;
    private View content;
    private XRefreshViewListener listener;
    /**
     * Goes from NORMAL to READY while the pull passes the header height, to REFRESHING on a
     * release past it, to FINISHED after stopRefresh, and back to NORMAL when the header hides; a
     * pull can only begin in NORMAL.
     */
    private XRefreshViewState state = XRefreshViewState.STATE_NORMAL;
    /**
     * loadingMore blocks further onLoadMore calls until stopLoadMore, stopRefresh or
     * setLoadComplete(true) clears it; loadComplete blocks them until it is set false again.
     */
    private boolean pullLoadEnable, silenceLoadMore, moveForHorizontal, loadingMore, loadComplete;
    /**
     * Per-gesture flags, reset on each ACTION_DOWN: decided once the slop is passed, horizontal
     * for a sideways gesture when moveForHorizontal is on, pulling while this view owns the
     * gesture.
     */
    private boolean decided, horizontal, pulling;
    /**
     * offset is how far header and child are shifted down in pixels; pinnedTime is the delay in
     * milliseconds before a finished header hides.
     */
    private int pinnedTime, offset;
    /**
     * pull keeps the fractional drag distance, so half-pixel steps add up instead of being lost to
     * the int offset.
     */
    private float downX, downY, lastY, pull;
    private ValueAnimator animator;

    private final Runnable hideHeader = () -> {
        state = XRefreshViewState.STATE_NORMAL;
        animateTo(0);
    };

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            checkLoadMore();
        }
    };

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new XRefreshViewHeader(context);
        // Added before any inflated child, so the addView override can tell the header from the
        // content by identity.
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, header.getHeaderHeight()));
    }

    /**
     * ViewGroup's addView overloads all end here, so the header check and the scroll listener
     * apply however a child is added; the last non-header child becomes the content.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child != header) {
            content = child;
            if (child instanceof RecyclerView) {
                ((RecyclerView) child).addOnScrollListener(scrollListener);
            }
        }
    }

    /**
     * Places the header directly above the content, both offset pixels down, so a new layout keeps
     * a pull or a pinned header in place; sizes come from FrameLayout's measuring.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        header.layout(0, offset - header.getMeasuredHeight(), r - l, offset);
        if (content != null) {
            content.layout(0, offset, r - l, offset + content.getMeasuredHeight());
        }
        checkLoadMore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX(), y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = lastY = y;
                decided = horizontal = pulling = false;
                // The child still gets the down event, and returning true keeps the rest of the
                // gesture coming here even if no child takes it.
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                float deltaY = y - lastY;
                lastY = y;
                if (!decided && Math.max(Math.abs(x - downX), Math.abs(y - downY)) > touchSlop) {
                    decided = true;
                    // With moveForHorizontal off, every gesture counts as vertical and is then
                    // tested by the pull rule below.
                    horizontal = moveForHorizontal && Math.abs(x - downX) > Math.abs(y - downY);
                }
                if (!decided || horizontal || content == null) {
                    break;
                }
                if (!pulling && deltaY > 0 && state == XRefreshViewState.STATE_NORMAL && !content.canScrollVertically(-1)) {
                    // 开始下拉：取消子 View 的这次触摸
                    pulling = true;
                    // Starting from offset lets a new drag pick up a header that is part way
                    // through an animation.
                    pull = offset;
                    if (animator != null) {
                        animator.cancel();
                    }
                    header.onStateNormal();
                    resendAs(ev, MotionEvent.ACTION_CANCEL);
                }
                if (pulling) {
                    // The header follows at half the finger's speed and never goes above rest; a
                    // 39 px move, for example, adds 19.5 to pull.
                    pull = Math.max(0, pull + deltaY / 2);
                    int offsetY = (int) pull;
                    moveTo(offsetY);
                    int headerHeight = header.getHeaderHeight();
                    XRefreshViewState newState = offsetY >= headerHeight ? XRefreshViewState.STATE_READY : XRefreshViewState.STATE_NORMAL;
                    if (newState != state) {
                        state = newState;
                        if (newState == XRefreshViewState.STATE_READY) {
                            header.onStateReady();
                        } else {
                            header.onStateNormal();
                        }
                    }
                    header.onHeaderMove((double) offsetY / headerHeight, offsetY, (int) deltaY);
                    // Once the header is pushed back to zero, a fresh down event lets the child
                    // scroll from this point on.
                    if (offsetY == 0 && deltaY < 0) {
                        // 推回顶部：把手势还给子 View
                        pulling = false;
                        resendAs(ev, MotionEvent.ACTION_DOWN);
                    }
                    // Returning true while pulling keeps MOVE events away from the child.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    release();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Sends a copy so the caller's event stays unchanged, then recycles the copy.
     */
    private void resendAs(MotionEvent ev, int action) {
        MotionEvent e = MotionEvent.obtain(ev);
        e.setAction(action);
        super.dispatchTouchEvent(e);
        e.recycle();
    }

    private void release() {
        int headerHeight = header.getHeaderHeight();
        // Uses the last offset, so the release threshold matches the READY state shown during the
        // drag.
        if (offset >= headerHeight) {
            state = XRefreshViewState.STATE_REFRESHING;
            header.onStateRefreshing();
            animateTo(headerHeight);
            if (listener != null) {
                listener.onRefresh();
            }
        } else {
            state = XRefreshViewState.STATE_NORMAL;
            animateTo(0);
        }
    }

    private void moveTo(int y) {
        // Shifts by the difference from the current offset, so calling it again with the same y
        // changes nothing.
        header.offsetTopAndBottom(y - offset);
        if (content != null) {
            content.offsetTopAndBottom(y - offset);
        }
        offset = y;
        invalidate();
    }

    private void animateTo(int y) {
        if (animator != null) {
            animator.cancel();
        }
        // The previous run is cancelled first so two animators never fight over offset; each
        // animated step goes through moveTo.
        animator = ValueAnimator.ofInt(offset, y).setDuration(250);
        animator.addUpdateListener(a -> moveTo((Integer) a.getAnimatedValue()));
        animator.start();
    }

    /**
     * 最后一项可见时回调 onLoadMore(true)，直到 stopLoadMore/stopRefresh 前不再回调
     */
    private void checkLoadMore() {
        // Runs only when pull-load and silent load are both on, nothing is loading or refreshing,
        // data is not complete, a listener is set and the content is a visible RecyclerView.
        if (!pullLoadEnable || !silenceLoadMore || loadingMore || loadComplete || listener == null
                || state == XRefreshViewState.STATE_REFRESHING
                || !(content instanceof RecyclerView) || content.getVisibility() != VISIBLE) {
            return;
        }
        RecyclerView.LayoutManager lm = ((RecyclerView) content).getLayoutManager();
        // Only a LinearLayoutManager, or a subclass such as GridLayoutManager, is checked; other
        // layout managers never trigger a load.
        if (lm instanceof LinearLayoutManager
                && ((LinearLayoutManager) lm).findLastVisibleItemPosition() >= lm.getItemCount() - 1) {
            loadingMore = true;
            listener.onLoadMore(true);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    public void setSlienceLoadMore() {
        silenceLoadMore = true;
    }

    public void setPinnedTime(int pinnedTime) {
        this.pinnedTime = pinnedTime;
    }

    public void setMoveForHorizontal(boolean moveForHorizontal) {
        this.moveForHorizontal = moveForHorizontal;
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    /**
     * Also clears loadingMore, so a refresh that replaces the list allows the next load-more;
     * removing any pending hide first keeps only one queued.
     */
    public void stopRefresh() {
        loadingMore = false;
        if (state == XRefreshViewState.STATE_REFRESHING) {
            state = XRefreshViewState.STATE_FINISHED;
            header.onStateFinish();
            removeCallbacks(hideHeader);
            postDelayed(hideHeader, pinnedTime);
        }
    }

    public void stopLoadMore() {
        loadingMore = false;
    }

    /**
     * true：没有更多数据，不再加载更多；false：恢复加载更多
     */
    public void setLoadComplete(boolean hasComplete) {
        loadComplete = hasComplete;
        if (hasComplete) {
            loadingMore = false;
        }
    }

    public interface XRefreshViewListener {
        void onRefresh();

        void onLoadMore(boolean isSilence);
    }

    /**
     * Empty methods, so a caller overrides only the callback it needs.
     */
    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh() {
        }

        @Override
        public void onLoadMore(boolean isSilence) {
        }
    }
}
