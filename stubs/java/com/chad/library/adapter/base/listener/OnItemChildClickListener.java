/* Stand-in for BaseRecyclerViewAdapterHelper 2.x, which is not served at the version the app uses:
 * an item touch listener for a RecyclerView that reports taps on the child views an item marked
 * with BaseViewHolder.addOnClickListener. */
package com.chad.library.adapter.base.listener;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class OnItemChildClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector gestureDetector;
    private RecyclerView recyclerView;

    /** Called with the adapter, the tapped child view and the item's data index. */
    public abstract void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (gestureDetector == null || recyclerView != rv) {
            recyclerView = rv;
            gestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent ev) {
                    dispatchTap(ev);
                    return false;
                }
            });
        }
        gestureDetector.onTouchEvent(e);
        return false;
    }

    /**
     * Only single taps on registered children are reported here, while the library's listener also
     * sets the child's pressed state while it is touched and handles long presses.
     */
    private void dispatchTap(MotionEvent e) {
        View item = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (item == null) return;
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(item);
        if (!(holder instanceof BaseViewHolder)) return;
        BaseViewHolder vh = (BaseViewHolder) holder;
        BaseQuickAdapter adapter = vh.getAdapter();
        if (adapter == null || vh.getLayoutPosition() == RecyclerView.NO_POSITION) return;
        int[] rvOnScreen = new int[2];
        recyclerView.getLocationOnScreen(rvOnScreen);
        int x = rvOnScreen[0] + (int) e.getX();
        int y = rvOnScreen[1] + (int) e.getY();
        for (Integer id : vh.getChildClickViewIds()) {
            View child = vh.getView(id);
            if (child == null || !child.isShown() || !child.isEnabled()) continue;
            int[] loc = new int[2];
            child.getLocationOnScreen(loc);
            Rect r = new Rect(loc[0], loc[1], loc[0] + child.getWidth(), loc[1] + child.getHeight());
            if (r.contains(x, y)) {
                onSimpleItemChildClick(adapter, child, vh.getLayoutPosition() - adapter.getHeaderLayoutCount());
                return;
            }
        }
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
