/*
 * On every draw pass, finds the pinned row for the top of the list by walking back from the first
 * visible row. It binds a private holder of that row's view type to it and draws its view over the
 * list at the top padding. The holder is reused across frames and rebound only when the position
 * or width changes. A later pinned row that is visible moves the drawn header up by its overlap,
 * and mHeaderRect records where the header landed.
 */
package com.xk.span.zutuan.widget.pinned;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws, over a list with a PinnedHeaderAdapter, the last pinned row at or above the first visible
 * row, stuck to the top; the next pinned row pushes it up as it arrives.
 */
public class PinnedHeaderItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Holder made by the adapter but never added to the list; replaced when the pinned row's view
     * type differs.
     */
    private RecyclerView.ViewHolder mHeaderHolder;
    /**
     * Position bound into mHeaderHolder; NO_POSITION forces a bind after a new holder is made.
     */
    private int mHeaderPosition = RecyclerView.NO_POSITION;
    private final Rect mHeaderRect = new Rect();

    /**
     * Area of the drawn header in list coordinates, empty when none is drawn.
     */
    Rect getPinnedHeaderRect() {
        return mHeaderRect;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // Cleared first so the rect is empty on every path that draws nothing.
        mHeaderRect.setEmpty();
        if (!(parent.getAdapter() instanceof PinnedHeaderAdapter) || parent.getChildCount() == 0) {
            return;
        }
        PinnedHeaderAdapter adapter = (PinnedHeaderAdapter) parent.getAdapter();
        // If the first child has no adapter position (-1), the loop below does not run and nothing
        // is drawn.
        int firstPosition = parent.getChildAdapterPosition(parent.getChildAt(0));
        int pinnedPosition = RecyclerView.NO_POSITION;
        // The first visible row itself is checked first, so a pinned row at the top pins itself.
        for (int i = firstPosition; i >= 0; i--) {
            if (adapter.isPinnedPosition(i)) {
                pinnedPosition = i;
                break;
            }
        }
        if (pinnedPosition == RecyclerView.NO_POSITION) {
            return;
        }
        int viewType = adapter.getItemViewType(pinnedPosition);
        if (mHeaderHolder == null || mHeaderHolder.getItemViewType() != viewType) {
            mHeaderHolder = adapter.createViewHolder(parent, viewType);
            mHeaderPosition = RecyclerView.NO_POSITION;
        }
        View header = mHeaderHolder.itemView;
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        // header.getWidth() is 0 before the first layout, so the first pass always binds and lays
        // out; a change in the list's content width also forces it.
        if (mHeaderPosition != pinnedPosition || header.getWidth() != width) {
            adapter.bindViewHolder(mHeaderHolder, pinnedPosition);
            mHeaderPosition = pinnedPosition;
            // Exact width of the list's content area and unlimited height, so the header takes its
            // natural height.
            header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            header.layout(0, 0, width, header.getMeasuredHeight());
        }
        int headerHeight = header.getHeight();
        int top = parent.getPaddingTop();
        // The next pinned row pushes the current one out.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position > pinnedPosition && adapter.isPinnedPosition(position)) {
                // Only the first later pinned row among the children counts. With top padding 0, a
                // 40px header and that row's top at 25px, top becomes -15, so the header is drawn
                // 15px above the list.
                top = Math.min(top, child.getTop() - headerHeight);
                break;
            }
        }
        int save = c.save();
        // Drawing is shifted to the content's left edge and the computed top, then restored to the
        // saved state.
        c.translate(parent.getPaddingLeft(), top);
        header.draw(c);
        c.restoreToCount(save);
        // Matches the drawn area, including any part pushed above the padding.
        mHeaderRect.set(parent.getPaddingLeft(), top, parent.getPaddingLeft() + width, top + headerHeight);
    }
}
