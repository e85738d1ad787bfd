/*
 * Controls whether an AppBarLayout reacts to nested scrolling from its CoordinatorLayout siblings.
 * One flag, set through setCanDrag, gates every nested-scroll and fling callback. When the flag is
 * false, the behavior declines new gestures and turns the remaining callbacks into no-ops, so the
 * app bar stays where it is. Separately, scroll distances coming from a ChildRecyclerView are
 * never passed on, so that list scrolls without collapsing or expanding the bar, while its gesture
 * start, fling and stop callbacks still reach the base behavior.
 */
package com.xk.span.zutuan.module.home.weight;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.xk.span.zutuan.module.main.ui.view.ChildRecyclerView;

public class CustomBehavior extends AppBarLayout.Behavior {

  /**
   * Starts true, so the bar behaves like a plain AppBarLayout until setCanDrag(false) is called.
   * The flag can be flipped at any time, including in the middle of a gesture.
   */
  private boolean canDrag = true;

  public CustomBehavior() {
  }

  public CustomBehavior(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setCanDrag(boolean isDrag) {
    canDrag = isDrag;
  }

  @Override
  public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout abl, int layoutDirection) {
    boolean layoutChild = super.onLayoutChild(parent, abl, layoutDirection);
    return layoutChild;
  }

  @Override
  public boolean onStartNestedScroll(final CoordinatorLayout parent, final AppBarLayout child,
                                     final View directTargetChild, final View target, final int nestedScrollAxes, int type) {
    // Returning false here means CoordinatorLayout does not route the rest of this gesture's
    // nested callbacks to this behavior. The checks in the later callbacks also cover a flag that
    // was changed after a gesture was already accepted.
    if (!canDrag) {
      return false;
    }
    return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
  }

  @Override
  public void onNestedScrollAccepted(final CoordinatorLayout coordinatorLayout, final AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
    if (!canDrag) {
      return;
    }
    super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes, type);
  }

  @Override
  public void onNestedPreScroll(final CoordinatorLayout coordinatorLayout, final AppBarLayout child, final View target, final int dx, final int dy, final int[] consumed, int type) {
    if (!canDrag) {
      return;
    }

    // Skipping the base call leaves consumed untouched, so a ChildRecyclerView keeps the whole dy
    // for itself instead of the bar collapsing first.
    if (!(target instanceof ChildRecyclerView)) {
      super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
    }
  }

  @Override
  public void onNestedScroll(final CoordinatorLayout coordinatorLayout, final AppBarLayout child, final View target, final int dxConsumed, final int dyConsumed, final int dxUnconsumed, final int dyUnconsumed, int type) {
    if (!canDrag) {
      return;
    }
    if (!(target instanceof ChildRecyclerView)) {
      super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
    }

  }

  @Override
  public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY) {
    if (!canDrag) {
      return false;
    }
    return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
  }

  @Override
  public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
    if (!canDrag) {
      return false;
    }
    return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
  }

  @Override
  public void onStopNestedScroll(final CoordinatorLayout coordinatorLayout, final AppBarLayout child, final View target, int type) {
    if (!canDrag) {
      return;
    }
    super.onStopNestedScroll(coordinatorLayout, child, target, type);
  }

  private String getTargetName(View target) {
    return target.getClass().getSimpleName();
  }
}
