/* Stand-in for hongyang's TagFlowLayout, which is not served: a FlowLayout filled from a
 * TagAdapter, each view wrapped in a checkable TagView. A tap toggles the tag's selection (at most
 * max_select tags, -1 = no limit, 1 = the new tag replaces the old) and then reports the tap to
 * the OnTagClickListener. The tap is taken on ACTION_UP and handled in performClick, once per
 * release. */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Unlike the library's TagFlowLayout, this stub has no OnSelectListener and does not keep the
 * selection in onSaveInstanceState.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {
    private TagAdapter mTagAdapter;
    private int mSelectedMax;
    private final Set<Integer> mSelectedView = new LinkedHashSet<>();
    private OnTagClickListener mOnTagClickListener;
    private boolean mPendingClick;
    private int mUpX, mUpY;
    private long mLastUpTime = -1;

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mSelectedMax = -1;
        int attr = attrs == null ? 0 : context.getResources().getIdentifier("max_select", "attr", context.getPackageName());
        if (attr != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
            mSelectedMax = a.getInt(0, -1);
            a.recycle();
        }
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        mTagAdapter.setOnDataChangedListener(this);
        changeAdapter();
    }

    public void setMaxSelectCount(int count) {
        if (mSelectedView.size() > count) {
            for (int pos : mSelectedView) {
                setChildChecked(pos, false);
            }
            mSelectedView.clear();
            syncAdapterSelection();
        }
        mSelectedMax = count;
    }

    public Set<Integer> getSelectedList() {
        return new HashSet<>(mSelectedView);
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        mSelectedView.clear();
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            View tagView = mTagAdapter.getView(this, i, mTagAdapter.getItem(i));
            TagView container = new TagView(getContext());
            tagView.setDuplicateParentStateEnabled(true);
            ViewGroup.LayoutParams lp = tagView.getLayoutParams();
            container.setLayoutParams(lp != null ? generateLayoutParams(lp) : generateDefaultLayoutParams());
            container.addView(tagView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            addView(container);
        }
        for (Object pos : mTagAdapter.getPreCheckedList()) {
            int p = (Integer) pos;
            if (p >= 0 && p < getChildCount()) {
                setChildChecked(p, true);
                mSelectedView.add(p);
            }
        }
    }

    private void setChildChecked(int position, boolean checked) {
        View child = getChildAt(position);
        if (child instanceof TagView) {
            ((TagView) child).setChecked(checked);
        }
    }

    private void doSelect(TagView child, int position) {
        if (!child.isChecked()) {
            if (mSelectedMax == 1 && mSelectedView.size() == 1) {
                int pre = mSelectedView.iterator().next();
                setChildChecked(pre, false);
                mSelectedView.clear();
            } else if (mSelectedMax >= 0 && mSelectedView.size() >= mSelectedMax) {
                return;
            }
            child.setChecked(true);
            mSelectedView.add(position);
        } else {
            child.setChecked(false);
            mSelectedView.remove(position);
        }
        syncAdapterSelection();
    }

    /** The adapter keeps the current selection, so a rebuild on notifyDataChanged restores it. */
    @SuppressWarnings("unchecked")
    private void syncAdapterSelection() {
        if (mTagAdapter != null) {
            Set<Integer> checked = mTagAdapter.getPreCheckedList();
            checked.clear();
            checked.addAll(mSelectedView);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && event.getEventTime() != mLastUpTime) {
            mUpX = (int) event.getX();
            mUpY = (int) event.getY();
            mLastUpTime = event.getEventTime();
            mPendingClick = true;
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        if (!mPendingClick) {
            return super.performClick();
        }
        mPendingClick = false;
        Rect rect = new Rect();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE || !(child instanceof TagView)) {
                continue;
            }
            child.getHitRect(rect);
            if (rect.contains(mUpX, mUpY)) {
                TagView tagView = (TagView) child;
                doSelect(tagView, i);
                if (mOnTagClickListener != null) {
                    // The listener's boolean is ignored here and true is returned, whereas the
                    // library returns the listener's result from performClick.
                    mOnTagClickListener.onTagClick(tagView.getTagView(), i, this);
                }
                return true;
            }
        }
        return super.performClick();
    }

    @Override
    public void onChanged() {
        changeAdapter();
    }
}
