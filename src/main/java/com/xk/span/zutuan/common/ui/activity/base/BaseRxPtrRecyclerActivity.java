/*
 * Hosts a pull-to-refresh RecyclerView list and asks a ListDataAccessor for pages of T. initViews,
 * run from onCreate, builds the accessor, lets the subclass configure the RecyclerView and
 * adapter, then wires three inputs: pull-to-refresh calls refresh(), scrolling near the end calls
 * loadMore(), and the floating button jumps to the top. The first onStart issues the initial
 * refresh and onDestroy releases the accessor. The isLoading and hasMore flags are shared between
 * these paths and gate further page requests.
 */
package com.xk.span.zutuan.common.ui.activity.base;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.common.view.PagedListView;
import com.xk.span.zutuan.common.data.accessor.ListDataAccessor;
import com.xk.span.zutuan.common.ui.adapter.LoadMoreWrapperAdapter;
import com.xk.span.zutuan.common.ui.widget.BaseRecyclerView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public abstract class BaseRxPtrRecyclerActivity<T> extends BaseActivity implements PagedListView<T> {

    protected PtrFrameLayout ptrLayout;
    protected BaseRecyclerView recyclerView;
    protected ImageView scrollToTopView;
    protected RelativeLayout mainLayout;

    /**
     * Adapter position at or past which the scroll-to-top button shows. It defaults to 11 and is
     * replaced by getPageSize() only when that returns a positive value.
     */
    protected int pageThreshold = 11;
    protected boolean scrollToTopEnabled;

    protected ListDataAccessor<T> dataAccessor;
    /**
     * This class only ever sets isLoading to true and hasMore to true. Whatever clears them
     * decides when the next loadMore may start.
     */
    protected boolean isLoading;
    protected boolean hasMore = true;

    protected RecyclerView.Adapter adapter;
    /**
     * Both positions are refreshed in onScrolled; lastVisiblePosition also drives the load-more
     * check in onScrollStateChanged.
     */
    protected int firstVisiblePosition;
    protected int lastVisiblePosition;
    protected View titleBar;
    protected TextView titleView;

    /**
     * Makes the initial refresh run on the first onStart only, not each time the activity returns
     * to the foreground.
     */
    protected boolean started;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every view lookup there goes through
        // findViewById on it.
        setContentView(R.layout.activity_base_ptr_list);
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!started) {
            started = true;
            isLoading = true;
            // isLoading is raised first so that a scroll-state change during this refresh cannot
            // also start loadMore.
            dataAccessor.refresh();
        }
    }

    private void initViews() {
        // The accessor is created before any view is touched, because the pull and scroll handlers
        // below call it directly.
        ListDataAccessor<T> accessor = createDataAccessor();
        if (accessor == null) {
            throw new NullPointerException("The listDataAccessor can not be null,Please override createRxListDataAccessor()");
        }
        dataAccessor = accessor;

        recyclerView = (BaseRecyclerView) findViewById(R.id.list_rv);
        // The subclass must set a LayoutManager here. It is checked right after, because the
        // scroll listener calls getLayoutManager() without a null check.
        setupRecyclerView(recyclerView);
        if (recyclerView.getLayoutManager() == null) {
            throw new NullPointerException("RecyclerView's LayoutManager can not be null,Please invoke RecyclerView.setLayoutManager(xxx)");
        }

        RecyclerView.Adapter baseAdapter = createAdapter();
        if (baseAdapter == null) {
            throw new NullPointerException("RecyclerView's adapter can not be null,Please override createAdapter()");
        }
        // When wrapping is chosen, the RecyclerView is given the LoadMoreWrapperAdapter, and the
        // adapter field holds the wrapper rather than the subclass adapter.
        if (shouldWrapAdapter()) {
            adapter = new LoadMoreWrapperAdapter(baseAdapter);
        } else {
            adapter = baseAdapter;
        }
        recyclerView.setAdapter(adapter);

        mainLayout = (RelativeLayout) findViewById(R.id.main_rl);
        titleBar = findViewById(R.id.rl_title);
        titleView = (TextView) titleBar.findViewById(R.id.text_title);
        scrollToTopView = (ImageView) findViewById(R.id.scroll_to_top_iv);
        ptrLayout = (PtrFrameLayout) findViewById(R.id.ptr_lay);

        // An empty or null title leaves whatever text the layout already holds.
        if (!TextUtils.isEmpty(getTitleText())) {
            titleView.setText(getTitleText());
        }
        int pageSize = getPageSize();
        if (pageSize > 0) {
            pageThreshold = pageSize;
        }

        int bottomMargin = getBottomMargin();
        if (bottomMargin > 0) {
            // The cast needs scroll_to_top_iv to sit directly inside a RelativeLayout in
            // activity_base_ptr_list.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) scrollToTopView.getLayoutParams();
            if (lp != null) {
                lp.bottomMargin = bottomMargin;
                scrollToTopView.setLayoutParams(lp);
            }
        }

        // Read once here, so changing isScrollToTopEnabled() later has no effect on this instance.
        scrollToTopEnabled = isScrollToTopEnabled();

        scrollToTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is hidden at once. The next onScrolled re-evaluates it against
                // pageThreshold.
                scrollToTopView.setVisibility(View.GONE);
                recyclerView.scrollToPosition(0);
            }
        });

        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isLoading = true;
                // A pull refresh starts over from the first page, so hasMore is raised again.
                hasMore = true;
                dataAccessor.refresh();

                // The refresh header is closed after a fixed 3000 ms, whether or not the refresh
                // has delivered data by then.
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
                // Example: with itemCount 20, loadMore fires once the list settles with
                // lastVisiblePosition at 14 or beyond (20 - 6).
                int preLoadItemCount = 6;// 还有5项时加载更多
                // childCount > 0 skips the check while nothing is laid out yet.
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
                // GridLayoutManager extends LinearLayoutManager, so both branches make the same
                // calls. A staggered grid reports one position per span instead.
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
                    // Passing null makes the layout manager allocate an array with one entry per
                    // span.
                    int[] lastPositions = staggeredLayout.findLastVisibleItemPositions(null);
                    int[] firstPositions = staggeredLayout.findFirstVisibleItemPositions(null);
                    lastVisiblePosition = findMax(lastPositions);
                    firstVisiblePosition = findMin(firstPositions);
                }

                if (scrollToTopEnabled) {
                    // Example: with pageThreshold 11, the button appears once position 11 (the
                    // twelfth item) is the last visible item, and it hides again below that.
                    showScrollToTop(lastVisiblePosition >= pageThreshold);
                }
            }
        });
    }

    protected void showScrollToTop(boolean visible) {
        scrollToTopView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private int findMax(int[] lastPositions) {
        // Seeded from the first span's value, so the array must hold at least one entry.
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
    protected void onDestroy() {
        super.onDestroy();
        // The accessor is released only when the activity is destroyed, not when it stops.
        dataAccessor.release();
    }

    /**
     * The default empty string keeps the layout's own title text.
     */
    protected String getTitleText() {
        return "";
    }

    protected boolean isScrollToTopEnabled() {
        return true;
    }

    /**
     * Zero or negative keeps pageThreshold at 11.
     */
    protected int getPageSize() {
        return 0;
    }

    /**
     * Zero or negative leaves the button's layout margin unchanged.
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
        // By default the subclass adapter is set on the RecyclerView unwrapped.
        return false;
    }
}
