/*
 * Template activity for a pull-to-refresh list with a title bar and a scroll-to-top button.
 * onCreate sets the shared layout, then initViews asks the subclass for a data accessor, a layout
 * manager (set through setupRecyclerView) and an adapter, in that order. Scroll callbacks keep
 * firstVisiblePosition and lastVisiblePosition up to date. These drive both the load-more trigger
 * and the scroll-to-top button. The loading and hasMore flags gate requests to the data accessor:
 * refresh on first start and on pull, loadMore near the end of the list.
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
import com.xk.span.zutuan.common.data.accessor.ListDataAccessor;
import com.xk.span.zutuan.common.ui.adapter.AdapterWrapper;
import com.xk.span.zutuan.common.ui.widget.BaseRecyclerView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 *
 * 适用使用 PtrFrameLayout + RecyclerView 的页面，主要显示带有返回标题的简单列表
 * 使用 父类提供的布局文件 {@link R.layout#activity_base_ptr_list}
 * 子类一般需要实现
 *  {@link #createAdapter2()} 适配器
 *
 */

public abstract class BasePtrRecyclerActivity<T> extends BaseActivity {

    protected BaseRecyclerView recyclerView;

    protected RecyclerView.Adapter adapter;

    protected View titleLayout;

    protected TextView titleView;

    protected ImageView scrollToTopButton;

    protected PtrFrameLayout ptrFrame;

    protected RelativeLayout mainLayout;

    /**
     * Load-more requests are made only while this is true; a pull-to-refresh sets it back to true.
     */
    protected boolean hasMore = true;

    /**
     * While true, scrolling to the end does not call loadMore again.
     */
    protected boolean loading;

    protected ListDataAccessor<T> dataAccessor;

    /**
     * Default threshold; getScrollToTopThreshold replaces it only when it returns a value above 0.
     */
    protected int scrollToTopThreshold = 11;

    /**当前第一个可见的 item 的 absoluteAdapterPosition， 未排除Header(或 footer)*/
    protected int firstVisiblePosition;
    /** 当前显示的 item 中 absoluteAdapterPosition 的最大值，用于刷新策略，未排除 header和footer */
    protected int lastVisiblePosition;


    /**
     * Keeps onStart from refreshing again when the activity comes back to the foreground.
     */
    protected boolean started;
    protected boolean scrollToTopEnabled;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_ptr_list);
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only the first onStart triggers the initial refresh; it starts after initViews has
        // created dataAccessor.
        if(!started){
            started = true;
            loading= true;
            dataAccessor.refresh();
        }

    }

    /**
     * 在 {@link #onCreate(Bundle)} 中调用 {@link #createDataAccessor()} 和
     * {@link #createAdapter2()} 初始化列表
     */
    private void initViews(){
        ListDataAccessor<T> listDataAccessor = createDataAccessor();
        if (listDataAccessor == null) {
            // Each createX hook is checked and fails fast with a NullPointerException rather than
            // failing later in a scroll callback.
            throw new NullPointerException("The listDataAccessor can not be null,Please override createRxListDataAccessor()");
        }
        dataAccessor = listDataAccessor;

        recyclerView = (BaseRecyclerView) findViewById(R.id.list_rv);

        // 子类初始化
        setupRecyclerView(recyclerView);

        // setupRecyclerView must install a layout manager, because the scroll listener calls
        // methods on it without a null check.
        if (recyclerView.getLayoutManager() == null) {
            throw new NullPointerException("RecyclerView's LayoutManager can not be null,Please invoke RecyclerView.setLayoutManager(xxx)");
        }

        RecyclerView.Adapter realAdapter = createAdapter2();

        if (realAdapter == null) {
            throw new NullPointerException("RecyclerView's adapter can not be null,Please override createAdapter()");
        }

        // 如果需要 使用Header AdapterWrapper
        if (needWrapAdapter()) {
            // Adapter the RecyclerView gets when wrapping is on; realAdapter is then passed into
            // the wrapper.
            adapter = new AdapterWrapper(realAdapter);
        } else {
            adapter = realAdapter;
        }

        recyclerView.setAdapter(adapter);



        /* util view init  start*/

        mainLayout = (RelativeLayout) findViewById(R.id.main_rl);

        // The title TextView is looked up inside the title layout, not the whole window.
        titleLayout = findViewById(R.id.rl_title);

        titleView = ((TextView)titleLayout.findViewById(R.id.text_title));

        scrollToTopButton = (ImageView) findViewById(R.id.scroll_to_top_iv);


        ptrFrame = (PtrFrameLayout) findViewById(R.id.ptr_lay);

        /* util view init  end*/


        if (!TextUtils.isEmpty(getTitleText())) {
            titleView.setText(getTitleText());
        }

        // For example, a return of 0 keeps 11, so the button shows once lastVisiblePosition
        // reaches 11; a return of 20 moves that point to 20.
        int scrollToTopThreshold = getScrollToTopThreshold();

        if (scrollToTopThreshold > 0) {
            this.scrollToTopThreshold = scrollToTopThreshold;
        }

        // 设置scroll to top 按钮的距离底部的位置
        int bottomMargin = getBottomMargin();
        // The cast assumes the button's parent is a RelativeLayout in the shared layout.
        if (bottomMargin > 0) {
            // 使用bottomMargin而不是使用bottomPadding
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scrollToTopButton.getLayoutParams();
            if (layoutParams!= null) {
                layoutParams.bottomMargin = bottomMargin;
                scrollToTopButton.setLayoutParams(layoutParams);
            }
        }

        // Read once here, so later overrides of isScrollToTopEnabled have no effect after
        // onCreate.
        scrollToTopEnabled = isScrollToTopEnabled();

        scrollToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden right away; the next onScrolled then sets visibility again from the new
                // positions.
                scrollToTopButton.setVisibility(View.GONE);
                recyclerView.scrollToPosition(0);
            }
        });

        /* 下拉刷新处理 */
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loading = true;
                hasMore = true;
                dataAccessor.refresh();

                // The pull indicator is closed after a fixed 3 seconds whether or not the refresh
                // has returned.
                ptrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ptrFrame.refreshComplete();
                    }
                }, 3000);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // childCount > 0 keeps an empty list from triggering load-more.
                int childCount = layoutManager.getChildCount();
                int itemCount = layoutManager.getItemCount();
                if (!loading
                        && hasMore
                        && childCount > 0
                        && newState == RecyclerView.SCROLL_STATE_IDLE ) {

                    // Prefetches when the last visible position is within 6 of the end: with 40
                    // items, loadMore fires once position 34 or later is visible and scrolling
                    // stops.
                    if (lastVisiblePosition >= itemCount - 6) {
                        loading = true;
                        dataAccessor.loadMore();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // GridLayoutManager is tested before LinearLayoutManager because it extends it;
                // both give the same calls.
                if (layoutManager instanceof GridLayoutManager) {
                    GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                    firstVisiblePosition = gridLayoutManager.findFirstVisibleItemPosition();
                    lastVisiblePosition = gridLayoutManager.findLastVisibleItemPosition();
                } else if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                    lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                    // A staggered grid reports one position per span. The furthest last position
                    // and the nearest first position are kept, for example spans ending at {7, 9}
                    // give 9.
                    int[] lastVisibles = staggeredGridLayoutManager.findLastVisibleItemPositions(null);
                    int[] firstVisibles = staggeredGridLayoutManager.findFirstVisibleItemPositions(null);
                    lastVisiblePosition = findMaxPosition(lastVisibles);
                    firstVisiblePosition = findMinPosition(firstVisibles);
                }



                if (scrollToTopEnabled) {
                    // Compares the raw adapter position, so a header or footer counts toward the
                    // threshold.
                    boolean scrollToTopVisible = lastVisiblePosition >= scrollToTopThreshold;
                    setScrollToTopVisible(scrollToTopVisible);
                }
            }
        });
    }

    /**
     * 由子类实现 方法 isScrollToTopEnabled 返回 true 的时候，将会回调此方法
     * @see #isScrollToTopEnabled() 默认为true
     */
    protected void setScrollToTopVisible(boolean visible) {
        scrollToTopButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private int findMaxPosition(int[] lastVisibles) {
        // Seeds with the first element, so the array must hold at least one entry; the per-span
        // arrays always have one per span.
        int result = lastVisibles[0];
        for (int i : lastVisibles) {
            if (i > result) {
                result = i;
            }
        }
        return result;
    }

    private int findMinPosition(int[] firstVisiblePositions) {
        int result = firstVisiblePositions[0];
        for (int i : firstVisiblePositions) {
            if (i < result) {
                result = i;
            }
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The accessor is released after the activity is destroyed; dataAccessor is non-null here
        // because initViews throws otherwise.
        dataAccessor.release();
    }

    /**
     * 设置标题 文字内容
     */
    protected String getTitleText() {
        // An empty string leaves the title from the layout as it is.
        return "";
    }

    protected abstract void setupRecyclerView(BaseRecyclerView recyclerView);

    protected boolean isScrollToTopEnabled() {
        return true;
    }

    protected int getScrollToTopThreshold() {
        return 0;
    }
    protected int getBottomMargin() {
        return 0;
    }
    protected boolean needWrapAdapter() {
        return false;
    }

    protected abstract ListDataAccessor<T> createDataAccessor();

    protected abstract RecyclerView.Adapter createAdapter2();



}
