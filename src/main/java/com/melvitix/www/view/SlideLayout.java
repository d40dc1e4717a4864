/*
 * Row layout whose first child is the content and whose second child is a menu placed just past
 * the content's right edge. A horizontal drag scrolls the row to reveal the menu. On release it
 * settles fully open or fully closed with a Scroller animation. The listener hears about each
 * touch-down and each open/close change, and closeMenu is public so outside code can close rows.
 */
package com.melvitix.www.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * 可左滑出菜单的行：第一个子 View 是内容，第二个是放在内容右边的菜单
 */
public class SlideLayout extends FrameLayout {
    /**
     * Drives the 200 ms settle animation used by openMenu and closeMenu.
     */
    private final Scroller scroller;
    private final int touchSlop;
    private float downX, downY;
    private int downScrollX;
    /**
     * Tracks the logical state and changes only in openMenu and closeMenu, so listeners fire once
     * per change.
     */
    private boolean open;
    private OnStateChangeListener listener;

    public SlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Returns 0 when there is no menu child, which clamps scrolling to 0.
     */
    private int menuWidth() {
        return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With fewer than two children, the layout measures like a plain FrameLayout.
        if (getChildCount() < 2) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // 行高取内容的高度，菜单与内容同高
        View content = getChildAt(0);
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int h = content.getMeasuredHeight();
        // The menu is measured to exactly the content's height.
        measureChild(getChildAt(1), widthMeasureSpec, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        setMeasuredDimension(resolveSize(content.getMeasuredWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getChildCount() > 1) {
            View menu = getChildAt(1);
            int w = getChildAt(0).getMeasuredWidth();
            // The menu starts at x equal to the content width, off the right edge, until the row
            // scrolls left by up to the menu's width.
            menu.layout(w, 0, w + menu.getMeasuredWidth(), menu.getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Records the starting finger position and scroll offset on every touch-down, and tells
        // the listener, before children see the event.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            downScrollX = getScrollX();
            if (listener != null) {
                listener.onDown(this);
            }
        }
        // Events still flow to children normally; interception is decided separately.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = Math.abs(ev.getX() - downX);
            // Interception starts only once horizontal movement exceeds the touch slop and is
            // larger than vertical movement. Vertical drags stay with the parent list.
            if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                // 横向拖动：拦截子 View，并不让父 View 拦截
                getParent().requestDisallowInterceptTouchEvent(true);
                // From here on, this view's onTouchEvent gets the gesture.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Stops any running settle animation so the drag controls the position directly.
                scroller.forceFinished(true);
                // The offset is measured from the scroll position at touch-down. For example,
                // starting at 0 and moving the finger from 300 to 220 gives 80, then it is clamped
                // to between 0 and menuWidth.
                int x = (int) (downScrollX + downX - ev.getX());
                scrollTo(Math.max(0, Math.min(x, menuWidth())), 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Past half the menu width the row opens, otherwise it closes. With a 160 px menu,
                // 81 px opens and 80 px closes.
                if (getScrollX() > menuWidth() / 2) {
                    openMenu();
                } else {
                    closeMenu();
                }
                break;
        }
        // Consumes every event it receives, so a gesture that reaches here is not passed upward.
        return true;
    }

    // 用 Scroller 平滑滚动，逐帧推进（不依赖 draw 时的 computeScroll）
    private final Runnable settle = new Runnable() {
        @Override
        public void run() {
            // Advances one animation frame per call and reposts itself until the Scroller
            // finishes.
            if (scroller.computeScrollOffset()) {
                scrollTo(scroller.getCurrX(), 0);
                postOnAnimation(this);
            }
        }
    };

    private void smoothTo(int x) {
        // Starts from the current offset, so an animation reversed mid-way continues smoothly.
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 200);
        // Removes any queued settle frame so that only one animation loop runs.
        removeCallbacks(settle);
        postOnAnimation(settle);
    }

    private void openMenu() {
        smoothTo(menuWidth());
        // The listener is told only when the state actually changes, even though the row still
        // animates to fully open.
        if (!open) {
            open = true;
            if (listener != null) {
                listener.onOpen(this);
            }
        }
    }

    /**
     * Public so that CommonUtil.closeMenu can close rows. Calling it on a closed row animates to 0
     * without notifying the listener.
     */
    public void closeMenu() {
        smoothTo(0);
        if (open) {
            open = false;
            if (listener != null) {
                listener.onClose(this);
            }
        }
    }

    public boolean isMenuOpen() {
        return open;
    }

    /**
     * Only one listener is kept; setting another replaces it.
     */
    public void setOnstateChangeListener(OnStateChangeListener listener) {
        this.listener = listener;
    }

    public interface OnStateChangeListener {
        void onOpen(SlideLayout l);

        void onClose(SlideLayout l);

        void onDown(SlideLayout l);
    }
}
