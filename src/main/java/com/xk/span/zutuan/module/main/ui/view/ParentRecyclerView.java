/*
 * Outer list of a two-level scroller for pages built with a DelegateAdapter. Its last sub-adapter
 * must be a ParentRecyclerViewAdapter whose current fragment supplies the ChildRecyclerView. A
 * touch that goes down on the last item is not intercepted: the child scrolls and reports every
 * drag here through NestedScrollingParent2, and onNestedPreScroll decides which list moves. Fling
 * speed crosses over both ways: this list hands leftover upward speed to the child on reaching its
 * end, and the child hands leftover downward speed back on reaching its top. canScroll gates
 * touches, nested scrolls and flings together.
 */
package com.xk.span.zutuan.module.main.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.NestedScrollingParent2;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;

/**
 * 外层列表
 * Outer list whose last section (a ParentRecyclerViewAdapter) hosts a child list that fills the
 * screen. Scrolling up moves this list until that section reaches the top, then the child list;
 * scrolling down moves the child back to its top first. A fling that reaches the end goes on in
 * the child.
 */
public class ParentRecyclerView extends RecyclerView implements NestedScrollingParent2 {

    /**
     * Checked by touch handling, flinging and every nested scroll callback.
     */
    private boolean canScroll = true;
    //按下位置在子列表内时不拦截，交给子列表嵌套滑动
    private boolean touchInChild;
    //跟踪自身的惯性滑动，滑到底时把剩余速度交给子列表
    private final OverScroller flingTracker;
    /**
     * True only while a fling started by this list toward its end is running.
     */
    private boolean trackingFling;

    public ParentRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public ParentRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParentRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        flingTracker = new OverScroller(context);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Positive dy moves toward the end. Reaching it mid-fling means the child section
                // is pinned, so the rest of the speed goes to the child.
                if (trackingFling && dy > 0 && isScrollEnd()) {
                    trackingFling = false;
                    flingTracker.computeScrollOffset();
                    // A speed without sign; passed on as is because the child continues in the
                    // same direction.
                    int velocity = (int) flingTracker.getCurrVelocity();
                    flingTracker.abortAnimation();
                    ChildRecyclerView child = getChildRecyclerView();
                    if (child != null && velocity > 0) {
                        child.fling(0, velocity);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    trackingFling = false;
                }
            }
        });
    }

    /**
     * Sets and returns a vertical VirtualLayoutManager, for delegate-adapter pages.
     */
    public VirtualLayoutManager setLayoutManager(Context context) {
        // Vertical and not reversed, which isScrollTop and isScrollEnd rely on.
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(context, VirtualLayoutManager.VERTICAL, false);
        setLayoutManager(layoutManager);
        return layoutManager;
    }

    /**
     * false freezes the list, including scrolls handed up by the child list.
     */
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
        if (!canScroll) {
            stopScroll();
        }
    }

    public boolean isScrollTop() {
        // True when the list cannot move toward its start.
        return !canScrollVertically(-1);
    }

    /**
     * True once the child section fills the list, i.e. it is pinned to the top.
     */
    public boolean isScrollEnd() {
        return !canScrollVertically(1);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        boolean fling = canScroll && super.fling(velocityX, velocityY);
        // Only flings toward the end are tracked, because only those continue in the child.
        trackingFling = fling && velocityY > 0;
        if (trackingFling) {
            flingTracker.fling(0, 0, 0, velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        }
        return fling;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (!canScroll) {
            return false;
        }
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Decided once on ACTION_DOWN and kept for the rest of the gesture's events.
            touchInChild = isInChildSection(e.getX(), e.getY());
            if (touchInChild) {
                // A running fling stops, but the gesture stays with the child list.
                stopScroll();
                // Also drops the hand-off, so the stopped fling does not later fling the child.
                trackingFling = false;
                return false;
            }
        }
        // While the gesture is in the child, this list never intercepts; it then moves only
        // through the nested callbacks below.
        return !touchInChild && super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return canScroll && super.onTouchEvent(e);
    }

    private boolean isInChildSection(float x, float y) {
        View view = findChildViewUnder(x, y);
        Adapter adapter = getAdapter();
        if (view == null || adapter == null || getChildSectionAdapter() == null) {
            return false;
        }
        // The last adapter item counts as the child section. With 6 items in total, only a touch
        // on position 5 does.
        return getChildAdapterPosition(view) == adapter.getItemCount() - 1;
    }

    @Nullable
    private ParentRecyclerViewAdapter getChildSectionAdapter() {
        Adapter adapter = getAdapter();
        // Any other adapter type gives null, so touches never count as in the child and no fling
        // is handed on.
        if (adapter instanceof DelegateAdapter) {
            DelegateAdapter delegateAdapter = (DelegateAdapter) adapter;
            int count = delegateAdapter.getAdaptersCount();
            if (count > 0) {
                // The last sub-adapter is the only one checked for the child section.
                DelegateAdapter.Adapter last = delegateAdapter.findAdapterByIndex(count - 1);
                if (last instanceof ParentRecyclerViewAdapter) {
                    return (ParentRecyclerViewAdapter) last;
                }
            }
        }
        return null;
    }

    @Nullable
    private ChildRecyclerView getChildRecyclerView() {
        ParentRecyclerViewAdapter adapter = getChildSectionAdapter();
        if (adapter == null || adapter.getCurrentFragment() == null) {
            return null;
        }
        // Looked up on each call, so the hand-off goes to whichever fragment is current at that
        // moment.
        return adapter.getCurrentFragment().getRecyclerView();
    }

    // ---------------- nested scrolling from the child list ----------------

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        // Only vertical scrolls from a ChildRecyclerView are joined; anything else scrolls on its
        // own without this list.
        return canScroll && target instanceof ChildRecyclerView && (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        // A new nested scroll from the child cancels any pending hand-off from this list's own
        // fling.
        trackingFling = false;
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
    }

    /**
     * Up: this list takes the whole move until its end. Down: only once the child is at its top.
     */
    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        // A frozen list leaves every move to the child.
        if (!canScroll) {
            return;
        }
        // Example: a drag of dy 30 before the end moves this list 30 and reports it all consumed,
        // so the child stays still. A dy of -30 moves this list only when the child is already at
        // its top and this list is not.
        boolean up = dy > 0 && !isScrollEnd();
        boolean down = dy < 0 && !target.canScrollVertically(-1) && !isScrollTop();
        if (up || down) {
            scrollBy(0, dy);
            consumed[1] = dy;
        }
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // Any distance the child could not use moves this list, e.g. dragging down past the
        // child's top.
        if (canScroll && dyUnconsumed != 0) {
            scrollBy(0, dyUnconsumed);
        }
    }

    /**
     * An upward fling that starts while this list can still move is flung here first.
     */
    @Override
    public boolean onNestedPreFling(@NonNull View target, float velocityX, float velocityY) {
        if (canScroll && velocityY > 0 && !isScrollEnd()) {
            // Flinging through this list also starts the fling tracking, so the speed left at the
            // end returns to the child.
            fling(0, (int) velocityY);
            // Returning true tells the child not to fling itself.
            return true;
        }
        return false;
    }

    @Override
    public boolean onNestedFling(@NonNull View target, float velocityX, float velocityY, boolean consumed) {
        // This list never acts on the child's own fling.
        return false;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes) {
        // The older overloads below all forward to the typed ones as TYPE_TOUCH.
        return onStartNestedScroll(child, target, axes, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes) {
        onNestedScrollAccepted(child, target, axes, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onStopNestedScroll(@NonNull View target) {
        onStopNestedScroll(target, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed) {
        onNestedPreScroll(target, dx, dy, consumed, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public int getNestedScrollAxes() {
        // Reports vertical only, matching what onStartNestedScroll accepts.
        return ViewCompat.SCROLL_AXIS_VERTICAL;
    }
}
