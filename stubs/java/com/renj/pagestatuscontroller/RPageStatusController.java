/* Stand-in for RPageStatusController, which is not served. bind() puts the content view into a
 * frame; changePageStatus(102) shows the content, any other status hides it and shows that
 * status's page (layouts from RPageStatusManager), inflated on first use, when the inflate
 * listener runs and the registered click ids are wired. A listener registered with
 * showLoadingOnEvent switches to the loading page before it is called. */
package com.renj.pagestatuscontroller;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.renj.pagestatuscontroller.listener.OnRPageEventListener;
import com.renj.pagestatuscontroller.listener.OnRPageInflateFinishListener;

import java.util.ArrayList;
import java.util.List;

public class RPageStatusController implements IRPageStatusController {
    private static final int STATUS_LOADING = 100;
    private static final int STATUS_CONTENT = 102;

    private static class EventEntry {
        final boolean showLoading;
        final int[] viewIds;
        final OnRPageEventListener listener;

        EventEntry(boolean showLoading, int[] viewIds, OnRPageEventListener listener) {
            this.showLoading = showLoading;
            this.viewIds = viewIds;
            this.listener = listener;
        }
    }

    private final SparseArray<OnRPageInflateFinishListener> inflateListeners = new SparseArray<>();
    private final SparseArray<List<EventEntry>> eventListeners = new SparseArray<>();
    private final SparseArray<View> pages = new SparseArray<>();
    private FrameLayout container;
    private View contentView;
    private Object target;

    public static RPageStatusController get() {
        return new RPageStatusController();
    }

    public RPageStatusController registerOnRPageInflateFinishListener(int pageStatus, OnRPageInflateFinishListener listener) {
        inflateListeners.put(pageStatus, listener);
        return this;
    }

    public RPageStatusController registerOnRPageEventListener(int pageStatus, boolean showLoadingOnEvent, int viewId, OnRPageEventListener listener) {
        return registerOnRPageEventListener(pageStatus, showLoadingOnEvent, new int[]{viewId}, listener);
    }

    public RPageStatusController registerOnRPageEventListener(int pageStatus, boolean showLoadingOnEvent, int[] viewIds, OnRPageEventListener listener) {
        List<EventEntry> entries = eventListeners.get(pageStatus);
        if (entries == null) {
            entries = new ArrayList<>();
            eventListeners.put(pageStatus, entries);
        }
        EventEntry entry = new EventEntry(showLoadingOnEvent, viewIds, listener);
        entries.add(entry);
        if (pages.get(pageStatus) != null) {
            wire(pageStatus, pages.get(pageStatus), entry);
        }
        return this;
    }

    /** Wraps the activity's content view; returns the frame. */
    public View bind(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        target = activity;
        return wrap(content.getChildCount() > 0 ? content.getChildAt(0) : null, activity);
    }

    /** Wraps a fragment's root view (not yet attached); onCreateView returns the frame. */
    public View bind(Fragment fragment, View view) {
        target = fragment;
        return wrap(view, fragment.getActivity() != null ? fragment.getActivity() : view.getContext());
    }

    /** Wraps a view, taking its place in its parent. */
    public View bind(View view) {
        target = view;
        return wrap(view, view.getContext());
    }

    private View wrap(View view, Context context) {
        container = new FrameLayout(context);
        contentView = view;
        pages.clear();
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (parent != null) {
                int index = parent.indexOfChild(view);
                parent.removeViewAt(index);
                parent.addView(container, index, lp);
            } else if (lp != null) {
                container.setLayoutParams(lp);
            }
            container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return container;
    }

    @Override
    public void changePageStatus(int status) {
        if (container == null) {
            return;
        }
        View page = status == STATUS_CONTENT ? null : pageOf(status);
        for (int i = 0; i < pages.size(); i++) {
            pages.valueAt(i).setVisibility(pages.valueAt(i) == page ? View.VISIBLE : View.GONE);
        }
        if (contentView != null) {
            contentView.setVisibility(page == null ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private View pageOf(int status) {
        View page = pages.get(status);
        if (page != null) {
            return page;
        }
        int layoutId = RPageStatusManager.getInstance().getLayoutId(status);
        if (layoutId != 0) {
            page = LayoutInflater.from(container.getContext()).inflate(layoutId, container, false);
        } else if (status == STATUS_LOADING) {
            FrameLayout loading = new FrameLayout(container.getContext());
            loading.setClickable(true);
            loading.addView(new ProgressBar(container.getContext()), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            page = loading;
        } else {
            return null;
        }
        container.addView(page, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pages.put(status, page);
        OnRPageInflateFinishListener inflateListener = inflateListeners.get(status);
        if (inflateListener != null) {
            inflateListener.onInflateFinish(this, status, target, page);
        }
        List<EventEntry> entries = eventListeners.get(status);
        for (int i = 0; entries != null && i < entries.size(); i++) {
            wire(status, page, entries.get(i));
        }
        return page;
    }

    private void wire(int status, View page, EventEntry entry) {
        for (int viewId : entry.viewIds) {
            View view = page.findViewById(viewId);
            if (view != null) {
                view.setOnClickListener(v -> {
                    if (entry.showLoading) {
                        changePageStatus(STATUS_LOADING);
                    }
                    entry.listener.onRPageEvent(this, status, target, v, viewId);
                });
            }
        }
    }
}
