/*
 * A fragment version of the pull-to-refresh paged list: onCreateView inflates the layout and runs
 * initViews, which creates the ListDataAccessor and adapter and wires pull-to-refresh,
 * scroll-driven loadMore and a scroll-to-top button. The initial refresh happens in the first
 * onStart unless setAutoLoad(false) was called before it. isLoading and hasMore are shared by the
 * refresh, load-more and start paths to keep a second request from starting while one is pending.
 * onDestroy releases the accessor.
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
import com.xk.span.zutuan.common.view.PagedListView;
import com.xk.span.zutuan.common.data.accessor.ListDataAccessor;
import com.xk.span.zutuan.common.ui.adapter.LoadMoreWrapperAdapter;
import com.xk.span.zutuan.common.ui.widget.BaseRecyclerView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public abstract class BaseRxPtrRecyclerFragment<T> extends BaseFragment implements PagedListView<T> {

    protected PtrFrameLayout ptrLayout;
    protected BaseRecyclerView recyclerView;
    protected ImageView scrollToTopView;
    protected RelativeLayout rootLayout;

    /**
     * Position at or past which the scroll-to-top button shows. It defaults to 11 and is replaced
     * by a positive getPageSize().
     */
    protected int pageThreshold = 11;
    protected boolean scrollToTopEnabled;

    protected ListDataAccessor<T> dataAccessor;
    /**
     * Only ever set to true in this class; the code that receives results must clear it before
     * loadMore can run again.
     */
    protected boolean isLoading;
    protected boolean hasMore = true;

    protected RecyclerView.Adapter adapter;
    /**
     * Written in onScrolled; lastVisiblePosition feeds both the load-more test and the
     * scroll-to-top rule.
     */
    protected int firstVisiblePosition;
    protected int lastVisiblePosition;

    /**
     * Survives view recreation, so a new view built by onCreateView does not cause another refresh
     * in onStart.
     */
    protected boolean started;
    /**
     * When false, onStart never loads, and a subclass must start the first refresh itself, for
     * example by setting started and calling refresh().
     */
    private boolean autoLoad = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootLayout = (RelativeLayout) inflater.inflate(R.layout.frag_base_ptr_list, container, false);
        // initViews runs on every onCreateView, so each new view gets a freshly created accessor
        // and adapter.
        initViews();
        return rootLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both conditions are needed: autoLoad lets a subclass defer loading, and started keeps
        // the refresh to the first start only.
        if (autoLoad && !started) {
            started = true;
            isLoading = true;
            dataAccessor.refresh();
        }
    }

    public void setAutoLoad(boolean auto) {
        autoLoad = auto;
    }

    private void initViews() {
        ListDataAccessor<T> accessor = createDataAccessor();
        if (accessor == null) {
            throw new NullPointerException("The listDataAccessor can not be null,Please override createRxListDataAccessor()");
        }
        dataAccessor = accessor;

        recyclerView = (BaseRecyclerView) rootLayout.findViewById(R.id.list_rv);
        // The subclass must install a LayoutManager here. It is checked next, because the scroll
        // listener uses it without a null check.
        setupRecyclerView(recyclerView);
        if (recyclerView.getLayoutManager() == null) {
            throw new NullPointerException("RecyclerView's LayoutManager can not be null,Please invoke RecyclerView.setLayoutManager(xxx)");
        }

        RecyclerView.Adapter baseAdapter = createAdapter();
        if (baseAdapter == null) {
            throw new NullPointerException("RecyclerView's adapter can not be null,Please override createAdapter()");
        }
        // When wrapping is chosen, the adapter field and the RecyclerView both hold the
        // LoadMoreWrapperAdapter around the subclass adapter.
        if (shouldWrapAdapter()) {
            adapter = new LoadMoreWrapperAdapter(baseAdapter);
        } else {
            adapter = baseAdapter;
        }
        recyclerView.setAdapter(adapter);

        scrollToTopView = (ImageView) rootLayout.findViewById(R.id.scroll_to_top_iv);
        ptrLayout = (PtrFrameLayout) rootLayout.findViewById(R.id.ptr_lay);

        int pageSize = getPageSize();
        if (pageSize > 0) {
            pageThreshold = pageSize;
        }

        int bottomMargin = getBottomMargin();
        if (bottomMargin > 0) {
            // The cast needs the button's parent in frag_base_ptr_list to be a RelativeLayout.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) scrollToTopView.getLayoutParams();
            if (lp != null) {
                lp.bottomMargin = bottomMargin;
                scrollToTopView.setLayoutParams(lp);
            }
        }

        // Read once per initViews, that is, once per created view.
        scrollToTopEnabled = isScrollToTopEnabled();

        scrollToTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden at once on click. The next onScrolled decides its visibility again.
                scrollToTopView.setVisibility(View.GONE);
                recyclerView.scrollToPosition(0);
            }
        });

        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isLoading = true;
                // A pull refresh restarts from the first page, so hasMore is raised again before
                // refresh().
                hasMore = true;
                dataAccessor.refresh();

                // The header closes after a fixed 3000 ms, independent of when refresh results
                // arrive.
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
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int childCount = layoutManager.getChildCount();
                int itemCount = layoutManager.getItemCount();
                // Example: with itemCount 30, an idle list whose lastVisiblePosition is 24 or more
                // (30 - 6) triggers loadMore.
                int preLoadItemCount = 6;// 还有5项时加载更多
                // Skipped while a request is pending, after the end of the data, or before any
                // child is laid out.
                if (!isLoading && hasMore && childCount > 0) {
                    // 滚动到底部
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition >= itemCount - preLoadItemCount) {
                        isLoading = true;
                        dataAccessor.loadMore();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof GridLayoutManager) {
                    GridLayoutManager gridLayout = (GridLayoutManager) layoutManager;
                    firstVisiblePosition = gridLayout.findFirstVisibleItemPosition();
                    lastVisiblePosition = gridLayout.findLastVisibleItemPosition();
                } else if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayout = (LinearLayoutManager) layoutManager;
                    firstVisiblePosition = linearLayout.findFirstVisibleItemPosition();
                    lastVisiblePosition = linearLayout.findLastVisibleItemPosition();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager staggeredLayout = (StaggeredGridLayoutManager) layoutManager;
                    // With null, the layout manager allocates one slot per span. The last position
                    // is the largest and the first is the smallest across spans.
                    int[] lastPositions = staggeredLayout.findLastVisibleItemPositions(null);
                    int[] firstPositions = staggeredLayout.findFirstVisibleItemPositions(null);
                    lastVisiblePosition = findMax(lastPositions);
                    firstVisiblePosition = findMin(firstPositions);
                }

                if (scrollToTopEnabled) {
                    // Example: with getPageSize() returning 20, the button shows once position 20
                    // is the last visible item.
                    setScrollToTopVisible(lastVisiblePosition >= pageThreshold);
                }
            }
        });
    }

    protected void setScrollToTopVisible(boolean visible) {
        scrollToTopView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private int findMax(int[] lastPositions) {
        // Seeded from index 0, so at least one span value is required.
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
        // Released in onDestroy, not onDestroyView, so it outlives individual views.
        dataAccessor.release();
    }

    protected boolean isScrollToTopEnabled() {
        return true;
    }

    /**
     * A positive value replaces pageThreshold; zero keeps 11.
     */
    protected int getPageSize() {
        return 0;
    }

    /**
     * A positive value becomes the button's bottom margin in pixels as set in its layout params.
     */
    protected int getBottomMargin() {
        return 0;
    }

    /**
     * Configures the inner RecyclerView; a LayoutManager must be set here.
     *
     * @param recyclerView the inner RecyclerView
     */
    protected abstract void setupRecyclerView(BaseRecyclerView recyclerView);

    /**
     * Create a ListDataAccessor instance to obtain the data sequentially.
     *
     * @return an instance of ListDataAccessor
     */
    protected abstract ListDataAccessor<T> createDataAccessor();

    /**
     * Get the adapter implementation of RecyclerView
     *
     * @return an instance of RecyclerView.Adapter
     */
    protected abstract RecyclerView.Adapter createAdapter();

    /**
     * Subclass can override this method to decide whether
     * wrap the outer LoadMoreWrapperAdapter.
     *
     * @return true, if should wrap adapter
     */
    protected boolean shouldWrapAdapter() {
        // By default the subclass adapter is used unwrapped.
        return false;
    }
}
