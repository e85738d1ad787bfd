/*
 * Lists the items posted in one group, identified by the groupId extra, and leaves loading and
 * paging to a presenter. initData reads the extras, sets the title to the alias, builds the
 * adapter and asks the presenter for the first page. Refresh and load-more call the presenter
 * again, and it answers through the OksView callbacks, which close the header or footer and
 * replace the list. Tapping an item's content runs login or authorization checks by item type
 * before opening OKSWxMaterialActivity.
 */
package com.xk.span.zutuan.module.oks.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.mvp.BasePresenterActivity;
import com.xk.span.zutuan.bean.TkGroupItemBean;
import com.xk.span.zutuan.common.ui.widget.CommonTitle;
import com.xk.span.zutuan.module.oks.adapter.OKSWxAdapter;
import com.xk.span.zutuan.module.oks.presenter.OksSingleWxGroupListPresenter;
import com.xk.span.zutuan.module.oks.view.OksView;
import com.xk.span.zutuan.module.product.utils.JdAuthUtils;
import com.xk.span.zutuan.module.product.utils.PddProductUtils;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.utils.ActivityUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class OksSingleWxGroupActivity extends BasePresenterActivity<OksSingleWxGroupListPresenter> implements OksView, OnRefreshLoadMoreListener {
    private CommonTitle ctMsgTitle;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private SmartRefreshLayout mRefreshLayout;
    private FrameLayout mFlConent;
    private OKSWxAdapter mWxItemAdapter;


    @Override
    protected void initView() {
        ctMsgTitle = findViewById(R.id.ct_msg_title);
        mRefreshLayout = findViewById(R.id.rl_refresh);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView = findViewById(R.id.recycle);
        mFlConent = findViewById(R.id.fl_content);
    }

    /**
     * initData reads these extras back under the same keys; isUser chooses the adapter's mode.
     */
    public static void goToPage(Context context, String groupId, String groupAlias, int isUser) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, OksSingleWxGroupActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("groupAlias", groupAlias);
        intent.putExtra("isUser", isUser);
        ActivityUtils.intentAddNewTask(context, intent);
        context.startActivity(intent);
    }

    /**
     * These start as empty strings, but initData overwrites them with getStringExtra, which gives
     * null when the extra is missing.
     */
    public String mGroupId = "";
    public String mGroupAlias = "";

    @Override
    protected void initData() {
        StatusBarUtil.setActivityLightWhite(this);
        Intent intent = getIntent();
        mGroupId = intent.getStringExtra("groupId");
        mGroupAlias = intent.getStringExtra("groupAlias");
        // The adapter gets true only when isUser is 1, which is also the default when the extra is
        // absent; 0 or any other value passes false.
        int leader = intent.getIntExtra("isUser", 1);
        ctMsgTitle.setTitleName(mGroupAlias);
        ClassicsFooter classicsFooter = new ClassicsFooter(this);
        classicsFooter.setTextSizeTitle(0);
        classicsFooter.setFinishDuration(0);
        mRefreshLayout.setRefreshFooter(classicsFooter);
        initPageStatusView(mFlConent);
        showLoadingView();
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                return DensityUtil.dip2px(400);
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        mWxItemAdapter = new OKSWxAdapter(new ArrayList<>(), leader == 1);
        mWxItemAdapter.setCanLeftSwipe(false);
        recyclerView.setAdapter(mWxItemAdapter);
        mWxItemAdapter.setSwipeMenuClickListener(new OKSWxAdapter.SwipeMenuClickListener() {

            @Override
            public void onTop(View view, TkGroupItemBean.DataBean listBean) {
            }

            @Override
            public void onTopCancel(View view, TkGroupItemBean.DataBean listBean) {
            }

            @Override
            public void onShield(View view, TkGroupItemBean.DataBean listBean) {
            }

            @Override
            public void onGoBuy(View view, TkGroupItemBean.DataBean bean) {
                // Buying is handed to the adapter with only the row's ItemInfo.
                mWxItemAdapter.handleBuyClick(bean.ItemInfo);
            }

            @Override
            public void onContent(View view, TkGroupItemBean.DataBean data) {
                // ItemType picks the gate before the material page opens: 3 waits for Pdd
                // authorization, 2 needs login and then Jd authorization, 1 needs login and a
                // channel record, and any other type opens at once.
                if (data.ItemInfo.ItemType == 3) {
                    // The page opens only from onPddAuthorizationSuccess; the dialog callback does
                    // nothing here.
                    PddProductUtils.isPddAuthorization(getActivity(), new PddProductUtils.OnPddAuthorizationListener() {
                        @Override
                        public void onPddShowAuthDialog() {

                        }

                        @Override
                        public void onPddAuthorizationSuccess() {
                            OKSWxMaterialActivity.goToPage(getActivity(), data.ItemInfo);
                        }
                    });
                } else if (data.ItemInfo.ItemType == 2) {
                    // When needMGUserLogin returns true, the tap ends here and nothing opens.
                    if (MGUserUtils.needMGUserLogin(OksSingleWxGroupActivity.this)) {
                        return;
                    }
                    JdAuthUtils.authorization(getActivity(), new JdAuthUtils.OnJdAuthorizationListener() {
                        @Override
                        public void onJdAuthorizationSuccess() {
                            OKSWxMaterialActivity.goToPage(getActivity(), data.ItemInfo);
                        }
                    });
                } else if (data.ItemInfo.ItemType == 1) {
                    if (MGUserUtils.needMGUserLogin(OksSingleWxGroupActivity.this)) {
                        return;
                    }
                    // The same early exit applies when needChannelRecord returns true, so both
                    // checks must pass before the page opens.
                    if (MGUserUtils.needChannelRecord()) {
                        return;
                    }
                    OKSWxMaterialActivity.goToPage(getActivity(), data.ItemInfo);
                } else {
                    OKSWxMaterialActivity.goToPage(getActivity(), data.ItemInfo);
                }
            }
        });
        // Passes true, the same flag onRefresh uses; onLoadMore passes false.
        mPresenter.getMessageByGroupId(mGroupId, true);
    }


    @Override
    protected void exceptionRefreshData() {
        // Retry goes through autoRefresh, which triggers onRefresh and so makes the same presenter
        // call as a pull-down.
        mRefreshLayout.autoRefresh();
    }

    @Override
    protected OksSingleWxGroupListPresenter getPresenter() {
        return new OksSingleWxGroupListPresenter(this);
    }

    @Override
    public void refreshSuccess() {
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void refreshFailed() {
        // Passing false shows the refresh as failed rather than successful.
        mRefreshLayout.finishRefresh(false);
    }

    @Override
    public void loadMoreFaid() {
        // Shows the load-more as failed in the footer, just as refreshFailed does for the header.
        mRefreshLayout.finishLoadMore(false);
    }

    @Override
    public void loadMoreSuccess() {
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void setNoMoreData(boolean noMore) {
        mRefreshLayout.setNoMoreData(noMore);
    }

    @Override
    public void refreshList(List<TkGroupItemBean.DataBean> list) {
        // Both refresh and load-more end here, so the presenter's list decides whether earlier
        // pages stay on screen.
        mWxItemAdapter.setNewData(list);
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        mPresenter.getMessageByGroupId(mGroupId, false);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mPresenter.getMessageByGroupId(mGroupId, true);
    }

    @Override
    public Activity getActivity() {
        // Returns the activity itself, which the content-tap code above uses as the context for
        // the auth helpers and for opening the material page.
        return this;
    }


    @Override
    public int initResId() {
        // This is the same layout OksItemGoodsMarkedActivity uses, so both rely on the same view
        // ids.
        return R.layout.activity_oks_single_wxgroup;
    }
}
