/*
 * Keyword search over a paged list of "star single" goods. The search button or the Enter key
 * saves the typed text in mSearchKey and starts a refresh. The refresh listener resets pageNum to
 * 1, and the load-more listener increments it; both then call requestData with the saved key. Page
 * 1 replaces the adapter's list and later pages are appended. Load-more is turned on only after a
 * first page comes back with items. pageNum and mSearchKey are shared by the refresh, load-more
 * and error-retry paths.
 */
package com.xk.span.zutuan.module.main.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.home.StarSingleBean;
import com.xk.span.zutuan.module.main.ui.adapter.StarSingleListAdapter;
import com.xk.span.zutuan.module.user.utils.PidDataUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.KeyBoardUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.widget.TextWatcher;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class StarSingleSearchListActivity extends BaseXswActivity implements View.OnClickListener {
    /**
     * 1-based page index sent to the server. It is reset to 1 by refresh and retry and incremented
     * before each load-more. It is not rolled back when a request fails or returns an empty page.
     */
    private int pageNum = 1;
    private ImageView ivBack;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ImageView backTop;
    private StarSingleListAdapter starSingleListAdapter;
    private EditText mEtSearch;
    private ImageView ivDelete;

    /**
     * Last submitted keyword. It is set only when a search is triggered, not on every keystroke,
     * so editing the text without searching leaves load-more using the old key.
     */
    private String mSearchKey;

    @Override
    public int initResId() {
        return R.layout.star_single_search_activity;
    }

    @Override
    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        backTop = (ImageView) findViewById(R.id.back_top);
        mEtSearch = (EditText) findViewById(R.id.et_search_key);
        ivDelete = (ImageView) findViewById(R.id.iv_delete);
        // Clearing the text fires the text watcher below, which hides this delete icon again.
        ivDelete.setOnClickListener((v) -> mEtSearch.setText(""));
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // INVISIBLE rather than GONE, so the icon keeps its layout space and the field
                // does not shift while typing.
                ivDelete.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
            }
        });
        // Load-more stays off until a first page arrives with items; onSuccess enables it then.
        refreshLayout.setEnableLoadMore(false);
        initPageStatusView(recyclerView);
        StatusBarUtil.transparencyBar(this, R.color.color_red);
        // Empty input only shows a toast asking for a product name and leaves the list as it is.
        // Otherwise autoRefresh plays the refresh animation and fires onRefresh, which resets
        // pageNum to 1 before requesting.
        findViewById(R.id.rtv_search).setOnClickListener((v) -> {
            mSearchKey = mEtSearch.getText().toString();
            if (!TextUtils.isEmpty(mSearchKey)) {
                mEtSearch.setSelection(mEtSearch.length());
                KeyBoardUtils.hideSoftKeyboard(this, mEtSearch);
                refreshLayout.autoRefresh();
            } else {
                ToastUtils.showToast("请输入商品名称");
            }
        });
        mEtSearch.setOnKeyListener((view, keyCode, event) -> {
            // Only the ACTION_DOWN of Enter is handled, so one key press starts one search instead
            // of two. Returning false lets the EditText still process the key.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                mSearchKey = mEtSearch.getText().toString();
                if (!TextUtils.isEmpty(mSearchKey)) {
                    mEtSearch.setSelection(mEtSearch.length());
                    KeyBoardUtils.hideSoftKeyboard(this, mEtSearch);
                    refreshLayout.autoRefresh();
                } else {
                    ToastUtils.showToast("请输入商品名称");
                }
            }
            return false;
        });
        mEtSearch.requestFocus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mEtSearch.clearFocus();
    }

    @Override
    public void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        starSingleListAdapter = new StarSingleListAdapter();
        recyclerView.setAdapter(starSingleListAdapter);
    }


    /**
     * A keyword rejected by StringUtils.isNull ends the refresh as failed without any request.
     * Otherwise page pageNum is fetched for the keyword on the io scheduler, and the callbacks run
     * on the main thread.
     */
    private void requestData(String keyword) {
        if (StringUtils.isNull(keyword)) {
            refreshLayout.finishRefresh(/*success*/false);
        } else {
            Api.getGoodsJsonApi().getStarInfo(PidDataUtils.getTkid(), pageNum, 0, keyword)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProgressSubscriber<StarSingleBean>() {
                        @Override
                        public void onSuccess(StarSingleBean starSingleBean) {
                            showContentView();
                            // The first page replaces the list. A non-empty first page clears the
                            // no-more-data flag, which an earlier exhausted search may have set.
                            // An empty first page shows the empty view and turns load-more off.
                            if (pageNum == 1) {
                                starSingleListAdapter.setNewData(starSingleBean.Data);
                                if (ListUtils.notEmpty(starSingleBean.Data)) {
                                    refreshLayout.setNoMoreData(false);
                                    refreshLayout.setEnableLoadMore(true);
                                } else {
                                    showEmptyView();
                                    refreshLayout.setEnableLoadMore(false);
                                    refreshLayout.setNoMoreData(true);
                                }
                            } else {
                                // For later pages, an empty response marks no more data, and
                                // pageNum stays at the value already incremented.
                                if (ListUtils.notEmpty(starSingleBean.Data)) {
                                    starSingleListAdapter.addData(starSingleBean.Data);
                                    refreshLayout.setNoMoreData(false);
                                } else {
                                    refreshLayout.setNoMoreData(true);
                                }
                            }
                            // Both finish calls are made whichever gesture started the request, so
                            // any running animation stops.
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }

                        @Override
                        public void onException(Throwable e, int errCode) {
                            // The error views replace the list. Their retry goes through
                            // exceptionRefreshData, which starts again from page 1.
                            showExceptionView();
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }

                        @Override
                        protected void onNetWorkException(NoNetworkException e) {
                            showNetErrorView();
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                    });
        }
    }

    @Override
    protected void exceptionRefreshData() {
        pageNum = 1;
        requestData(mSearchKey);
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
        backTop.setOnClickListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (null == layoutManager) {
                    return;
                }
                int position = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                // The cast relies on the LinearLayoutManager set in initData. The back-to-top
                // button appears once the first visible position exceeds 6: at position 7, the
                // eighth item, it shows, and at 6 it hides.
                if (position > 6) {
                    backTop.setVisibility(View.VISIBLE);
                } else {
                    backTop.setVisibility(View.GONE);
                }
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                pageNum++;
                requestData(mSearchKey);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                pageNum = 1;
                requestData(mSearchKey);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.back_top:
                // The button is hidden at once; as the list scrolls up, the scroll listener keeps
                // it hidden.
                backTop.setVisibility(View.GONE);
                recyclerView.smoothScrollToPosition(0);
                break;
            default:
                break;
        }
    }


    public static void goPage(Context context) {
        // The activity starts only when isActivityNotFinished accepts the context. No NEW_TASK
        // flag is added.
        if (isActivityNotFinished(context)) {
            context.startActivity(new Intent(context, StarSingleSearchListActivity.class));
        }
    }
}
