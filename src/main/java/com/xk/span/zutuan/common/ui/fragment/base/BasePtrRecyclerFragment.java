/*
 * Base fragment for a pull-to-refresh list: onCreateView inflates a fixed layout, and setupList
 * wires the subclass's data accessor, RecyclerView and adapter, a scroll-to-top button and the
 * refresh handler. Pull-to-refresh calls dataAccessor.refresh, while the scroll listener records
 * the first and last visible positions, calls loadMore near the end and toggles the scroll-to-top
 * button. The flags loading, hasMore and dataRequested are shared with subclasses. This class sets
 * loading before each request but never clears it, so no further page loads start until something
 * else resets it. The first refresh happens in onStart unless auto loading is turned off.
 */
package com.xk.span.zutuan.common.ui.fragment.base;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.common.rx.list.ListDataAccessor;
import com.xk.span.zutuan.common.ui.adapter.AdapterWrapper;
import com.xk.span.zutuan.common.ui.widget.BaseRecyclerView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public abstract class BasePtrRecyclerFragment<T> extends BaseFragment {

    protected RelativeLayout rootView;
    protected ImageView scrollTopView;
    /**
     * Updated by onScrolled; the last visible position drives both load-more and the scroll-to-top
     * button.
     */
    protected int lastVisiblePosition;
    protected int firstVisiblePosition;
    protected PtrFrameLayout ptrLayout;
    protected BaseRecyclerView recyclerView;
    /**
     * Set back to true on each pull-to-refresh; nothing here sets it false, so it must be cleared
     * elsewhere to stop load-more.
     */
    protected boolean hasMore = true;
    /**
     * Guards against overlapping requests: set true before every refresh or loadMore here, and
     * load-more waits while it is true.
     */
    protected boolean loading;
    protected boolean scrollTopEnabled;
    /**
     * Last visible position at or beyond which the scroll-to-top button shows; only a positive
     * getScrollTopThreshold replaces it.
     */
    protected int scrollTopThreshold = 11;

    /**
     * Marks that the first automatic refresh has been issued, so onStart does not repeat it on
     * restarts; setupList resets it for each new accessor.
     */
    protected boolean dataRequested;
    protected ListDataAccessor<T> dataAccessor;
    /**
     * The adapter actually set on the RecyclerView: either the subclass's adapter or an
     * AdapterWrapper around it.
     */
    protected RecyclerView.Adapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast needs the layout's root to be a RelativeLayout; setupList then finds all its
        // views inside this root, so it must run after inflation.
        rootView = (RelativeLayout) inflater.inflate(R.layout.frag_base_ptr_list, container, false);
        setupList();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // With auto loading off, the first refresh is left to the subclass, as requestFirstLoad
        // does in the view-pager variant.
        if (!autoLoadEnabled) {
            return;
        }
        // Only the first start issues a refresh; later onStart calls after returning to the
        // fragment do nothing.
        if (!dataRequested) {
            dataRequested = true;
            loading = true;
            dataAccessor.refresh();
        }
    }

    /**
     * Read in onStart, so it must be set before the fragment starts, as the view-pager subclass
     * does in onCreate.
     */
    private boolean autoLoadEnabled = true;

    public void setAutoLoadEnabled(boolean enabled) {
        this.autoLoadEnabled = enabled;
    }

    /**
     * Runs once per view creation; the listeners installed here read dataAccessor, recyclerView
     * and ptrLayout, so those are assigned first.
     */
    private void setupList() {
        ListDataAccessor<T> accessor = createDataAccessor();
        if (accessor == null) {
            throw new NullPointerException("The listDataAccessor can not be null,Please override createRxListDataAccessor()");
        }
        // Releases the accessor from an earlier view creation before replacing it, and resets
        // dataRequested and hasMore so the new accessor gets its own first refresh.
        if (dataAccessor != null) {
            dataAccessor.release();
        }
        dataAccessor = accessor;
        dataRequested = false;
        hasMore = true;

        // setup RecyclerView
        recyclerView = (BaseRecyclerView) rootView.findViewById(R.id.list_rv);
        // The subclass must set a layout manager here; the scroll listener can find positions only
        // for linear, grid and staggered grid managers.
        initRecyclerView(recyclerView);
        if (recyclerView.getLayoutManager() == null) {
            throw new NullPointerException("RecyclerView's LayoutManager can not be null,Please invoke RecyclerView.setLayoutManager(xxx)");
        }
        RecyclerView.Adapter adapter = createAdapter();
        if (adapter == null) {
            throw new NullPointerException("RecyclerView's adapter can not be null,Please override createAdapter()");
        }
        // When wrapping, the field and the RecyclerView hold the AdapterWrapper, not the adapter
        // that createAdapter returned.
        if (shouldWrapAdapter()) {
            this.adapter = new AdapterWrapper(adapter);
        } else {
            this.adapter = adapter;
        }
        recyclerView.setAdapter(this.adapter);

        scrollTopView = (ImageView) rootView.findViewById(R.id.scroll_to_top_iv);
        ptrLayout = (PtrFrameLayout) rootView.findViewById(R.id.ptr_lay);

        // Non-positive values keep the default of 11; returning 20, for example, shows the button
        // once the last visible position reaches 20.
        int threshold = getScrollTopThreshold();
        if (threshold > 0) {
            scrollTopThreshold = threshold;
        }

        // A positive margin goes into the button's layout params, which must be RelativeLayout
        // params for the cast; zero or less keeps the layout's own margin.
        int bottomMargin = getBottomMargin();
        if (bottomMargin > 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scrollTopView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.bottomMargin = bottomMargin;
                scrollTopView.setLayoutParams(layoutParams);
            }
        }

        // Read once here, so a later change in isScrollTopEnabled has no effect on this view.
        scrollTopEnabled = isScrollTopEnabled();
        scrollTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the button at once; the next scroll event recomputes its visibility from
                // the new positions.
                scrollTopView.setVisibility(View.GONE);
                recyclerView.scrollToPosition(0);
            }
        });

        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // hasMore goes back to true because a refresh restarts paging from the beginning.
                loading = true;
                hasMore = true;
                dataAccessor.refresh();
                // The refresh indicator closes after 3000 ms whether or not the refresh has
                // finished.
                ptrLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ptrLayout.refreshComplete();
                    }
                }, 3000);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Load-more fires only when scrolling stops, no request is in flight, more data is
                // expected, the list has children and the last visible position is within six of
                // the end; with 30 items it fires once the last visible position is 24 or more.
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                int childCount = manager.getChildCount();
                int itemCount = manager.getItemCount();
                if (!loading
                        && hasMore
                        && childCount > 0
                        && newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisiblePosition >= itemCount - 6) {
                    loading = true;
                    dataAccessor.loadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Each manager type is read differently; with a manager of another type, the
                // stored positions keep their previous values.
                int lastVisibleItemPosition;
                int firstVisibleItemPosition;
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof GridLayoutManager) {
                    GridLayoutManager layoutManager = (GridLayoutManager) manager;
                    firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    firstVisiblePosition = firstVisibleItemPosition;
                    lastVisiblePosition = lastVisibleItemPosition;
                } else if (manager instanceof LinearLayoutManager) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
                    firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    firstVisiblePosition = firstVisibleItemPosition;
                    lastVisiblePosition = lastVisibleItemPosition;
                } else if (manager instanceof StaggeredGridLayoutManager) {
                    // A staggered grid reports one position per span; the largest last position
                    // and the smallest first position stand for the whole list, so last positions
                    // {8, 10} give 10.
                    StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) manager;
                    int[] lastPositions = layoutManager.findLastVisibleItemPositions(null);
                    int[] firstPositions = layoutManager.findFirstVisibleItemPositions(null);
                    lastVisibleItemPosition = findMax(lastPositions);
                    firstVisibleItemPosition = findMin(firstPositions);
                    firstVisiblePosition = firstVisibleItemPosition;
                    lastVisiblePosition = lastVisibleItemPosition;
                }

                // With the default threshold, a last visible position of 10 hides the button and
                // 11 shows it.
                if (scrollTopEnabled) {
                    setScrollTopVisible(lastVisiblePosition >= scrollTopThreshold);
                }
            }
        });

    }

    protected void setScrollTopVisible(boolean isVisible) {
        scrollTopView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Starts from the first entry and scans every span, so the array must hold at least one value.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    private int findMin(int[] firstPositions) {
        int min = firstPositions[0];
        for (int value : firstPositions) {
            if (value < min) {
                min = value;
            }
        }
        return min;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Assumes setupList has already assigned an accessor by the time the fragment is
        // destroyed.
        dataAccessor.release();
    }

    /**
     * Must call setLayoutManager on the given view, or setupList throws.
     */
    protected abstract void initRecyclerView(BaseRecyclerView recyclerView);

    /**
     * Called from setupList on each view creation; returning null throws.
     */
    protected abstract ListDataAccessor<T> createDataAccessor();

    protected abstract RecyclerView.Adapter createAdapter();

    /**
     * Return false so scrolling never toggles the scroll-to-top button.
     */
    protected boolean isScrollTopEnabled() {
        return true;
    }

    protected int getScrollTopThreshold() {
        return 0;
    }

    protected int getBottomMargin() {
        return 0;
    }

    /**
     * Return true to install an AdapterWrapper around the adapter from createAdapter.
     */
    protected boolean shouldWrapAdapter() {
        return false;
    }

}
