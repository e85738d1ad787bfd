/*
 * Shows one category of messages as a paged, pull-to-refresh list, where the launching intent's
 * integer "type" picks the category. initData creates one of six adapters for that type and calls
 * autoRefresh. That fires the refresh listener set in initView, which resets or advances mPage and
 * calls requestData. requestData fetches that page and hands the response to setListData, which
 * replaces the rows on page 1 and appends them on later pages. initListener only attaches click
 * handlers to adapters that are non-null, so it relies on initData having run first.
 */
package com.xk.span.zutuan.module.message.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.message.MessageListDataBean;
import com.xk.span.zutuan.module.message.adapter.MessageActivityListAdapter;
import com.xk.span.zutuan.module.message.adapter.MessageBaoKuanListAdapter;
import com.xk.span.zutuan.module.message.adapter.MessageInviteListAdapter;
import com.xk.span.zutuan.module.message.adapter.MessageProfitListAdapter;
import com.xk.span.zutuan.module.message.adapter.MessageSystemListAdapter;
import com.xk.span.zutuan.module.message.adapter.MessageUserSystemListAdapter;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.router.MGRouter;
import com.xk.span.zutuan.utils.ActivityUtils;
import com.xk.span.zutuan.utils.CheckUtils;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

import java.util.ArrayList;

public class MessageSubListActivity extends BaseXswActivity {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView mRecyclerView;
    private TextView tvTitle;
    private ImageView ivBack;
    /**
     * Category code read from the "type" extra, or -1 when the extra is absent; -1 blocks both
     * adapter setup and requests. Values 1 to 5 and 7 each create an adapter; any other value
     * leaves the RecyclerView without one.
     */
    private int mType;
    private MessageProfitListAdapter messageProfitListAdapter;// 收益
    private MessageInviteListAdapter messageInviteListAdapter;// 邀请
    private MessageSystemListAdapter messageSystemListAdapter;// 系统消息
    private MessageActivityListAdapter messageActivityListAdapter;// 活动
    private MessageBaoKuanListAdapter messageBaoKuanListAdapter;// 爆款
    private MessageUserSystemListAdapter messageUserSystemListAdapter;//指定用户通知
    /**
     * One-based page index sent with each request; setListData reads it to decide between
     * replacing rows (page 1) and appending them (any later page).
     */
    private int mPage = 1;

    @Override
    protected void initView() {
        initPageStatusView(findViewById(R.id.refresh_layout));
        // The loading view stays up until a response switches it to the content, empty, exception
        // or network-error view.
        showLoadingView();
        tvTitle = findViewById(R.id.title_tv_title);
        ivBack = findViewById(R.id.iv_back);
        refreshLayout = findViewById(R.id.refresh_layout);
        mRecyclerView = findViewById(R.id.rv_message_sub_list);
        StatusBarUtil.setActivityLightWhite(this);
        // One listener serves both gestures, and each callback sets mPage before calling
        // requestData, so the request always carries the page just chosen.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // For example, once page 1 is shown, pulling up sets mPage to 2, and the rows
                // returned are appended below the existing ones.
                mPage = mPage + 1;
                requestData();//请求数据
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes setListData replace the whole list instead of appending to
                // stale rows.
                mPage = 1;
                requestData();
            }

        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        mType = intent.getIntExtra("type", -1);
        String title = intent.getStringExtra("title");
        tvTitle.setText(title);
        // The title is still set, but no adapter is created and no refresh starts, so the loading
        // view shown in initView stays up.
        if (mType == -1) {
            ToastUtils.showToast("未知类型,请重试");
            return;
        }

        // Types 2, 3 and 7 share the system item layout, while types 1, 4 and 5 each use their own
        // layout.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        if (mType == 1) {
            messageProfitListAdapter = new MessageProfitListAdapter(R.layout.message_sub_list_earnings_item, new ArrayList<>());
            mRecyclerView.setAdapter(messageProfitListAdapter);
        } else if (mType == 2) {
            messageInviteListAdapter = new MessageInviteListAdapter(R.layout.message_sub_list_system_item, new ArrayList<>());
            mRecyclerView.setAdapter(messageInviteListAdapter);
        } else if (mType == 3) {
            messageSystemListAdapter = new MessageSystemListAdapter(R.layout.message_sub_list_system_item, new ArrayList<>());
            mRecyclerView.setAdapter(messageSystemListAdapter);
        } else if (mType == 4) {
            messageActivityListAdapter = new MessageActivityListAdapter(R.layout.message_sub_list_activity_item, new ArrayList<>());
            mRecyclerView.setAdapter(messageActivityListAdapter);
        } else if (mType == 5) {
            messageBaoKuanListAdapter = new MessageBaoKuanListAdapter(R.layout.message_sub_list_recommend_item, new ArrayList<>());
            mRecyclerView.setAdapter(messageBaoKuanListAdapter);
        } else if (mType == 7) {
            messageUserSystemListAdapter = new MessageUserSystemListAdapter(R.layout.message_sub_list_system_item, new ArrayList<>());
            mRecyclerView.setAdapter(messageUserSystemListAdapter);
        }

        // Starts the first load by firing onRefresh, which sets mPage to 1 and calls requestData.
        refreshLayout.autoRefresh();

    }

    @Override
    protected void initListener() {
        // Each handler below casts the clicked item to the bean type that its own adapter holds.
        ivBack.setOnClickListener(v -> finish());
        if (messageProfitListAdapter != null) {
            messageProfitListAdapter.setOnItemClickListener((adapter, view, position) -> {
                MessageListDataBean.ProfitPushBean profitPushBean = (MessageListDataBean.ProfitPushBean) adapter.getData().get(position);
                // Routes only when the Url passes StringUtils.isNotNull; otherwise the click does
                // nothing.
                if (StringUtils.isNotNull(profitPushBean.Url)) MGRouter.route(MessageSubListActivity.this, profitPushBean.Url);
            });
        }
        if (messageInviteListAdapter != null) {
            messageInviteListAdapter.setOnItemClickListener((adapter, view, position) -> {
                MessageListDataBean.InvitePushBean invitePushBean = (MessageListDataBean.InvitePushBean) adapter.getData().get(position);
                if (StringUtils.isNotNull(invitePushBean.Url)) MGRouter.route(MessageSubListActivity.this, invitePushBean.Url);
            });
        }
        if (messageSystemListAdapter != null) {
            messageSystemListAdapter.setOnItemClickListener((adapter, view, position) -> {
                MessageListDataBean.SystemPushBean systemPushBean = (MessageListDataBean.SystemPushBean) adapter.getData().get(position);
                // System messages open a content page built from the body and title rather than
                // routing to a URL.
                MessageContentActivity.goToPage(MessageSubListActivity.this, systemPushBean.Content, systemPushBean.Title);
            });
        }
        if (messageActivityListAdapter != null) {
            messageActivityListAdapter.setOnItemClickListener((adapter, view, position) -> {
                MessageListDataBean.ActivityPushBean activityPushBean = (MessageListDataBean.ActivityPushBean) adapter.getData().get(position);
                // An IsExpired value of 0 routes to the activity's URL; any other value shows a
                // toast saying the activity has ended.
                if (activityPushBean.IsExpired == 0) {
                    MGRouter.route(MessageSubListActivity.this, activityPushBean.Url);
                } else {
                    ToastUtils.showToast("活动已结束");
                }
            });
        }
        if (messageBaoKuanListAdapter != null) {
            messageBaoKuanListAdapter.setOnItemClickListener((adapter, view, position) -> {
                MessageListDataBean.BaoKuanPushBean baoKuanPushBean = (MessageListDataBean.BaoKuanPushBean) adapter.getData().get(position);
                MGRouter.route(MessageSubListActivity.this, baoKuanPushBean.Url);
            });
        }
        if (messageUserSystemListAdapter != null) {
            messageUserSystemListAdapter.setOnItemClickListener((adapter, view, position) -> {
                MessageListDataBean.UserSystemPush UserSystemPush = (MessageListDataBean.UserSystemPush) adapter.getData().get(position);
                MGRouter.route(MessageSubListActivity.this, UserSystemPush.Url);
            });
        }
    }

    /**
     * Both the refresh and the load-more indicators are finished on every outcome, because the
     * same request serves either gesture and nothing records which one started it.
     */
    private void requestData() {
        if (mType == -1) {
            ToastUtils.showToast("未知类型,请重试");
            return;
        }
        Api.getUserApi().getMsgDetailList(mType, mPage)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<MessageListDataBean>() {

                    @Override
                    public void onSuccess(MessageListDataBean messageListDataBean) {
                        setListData(messageListDataBean);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onException(Throwable e, int code) {
                        // A general failure shows the exception view, while a lost connection
                        // shows the network-error view; both replace the list, whatever page was
                        // being loaded.
                        showExceptionView();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException e) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        showNetErrorView();
                    }
                });
    }

    /**
     * Retrying from an error view restarts from page 1 through the same refresh path.
     */
    @Override
    protected void exceptionRefreshData() {
        refreshLayout.autoRefresh();
    }

    /**
     * Branches on the response's PushType, and all six branches follow one pattern over their own
     * list field and adapter. With type 1, an empty ProfitPush on page 1 shows the empty view,
     * while an empty page 3 keeps the loaded rows and sets no-more-data. A non-empty page clears
     * the no-more-data flag, so loading more works again after a refresh. A PushType outside these
     * six leaves the list unchanged.
     */
    private void setListData(MessageListDataBean messageListDataBean) {
        if (messageListDataBean.PushType == 1) {
            if (CheckUtils.isListEmpty(messageListDataBean.ProfitPush)) {
                if (mPage == 1){
                    showEmptyView();
                } else {
                    refreshLayout.setNoMoreData(true);
                }
            } else {
                showContentView();
                if (mPage == 1) {
                    messageProfitListAdapter.replaceData(messageListDataBean.ProfitPush);
                } else {
                    messageProfitListAdapter.addData(messageListDataBean.ProfitPush);
                }
                refreshLayout.setNoMoreData(false);
            }
        } else if (messageListDataBean.PushType == 2) {
            if (CheckUtils.isListEmpty(messageListDataBean.InvitePush)) {
                if (mPage == 1){
                    showEmptyView();
                } else {
                    refreshLayout.setNoMoreData(true);
                }
            } else {
                showContentView();
                if (mPage == 1) {
                    messageInviteListAdapter.replaceData(messageListDataBean.InvitePush);
                } else {
                    messageInviteListAdapter.addData(messageListDataBean.InvitePush);
                }
                refreshLayout.setNoMoreData(false);
            }
        } else if (messageListDataBean.PushType == 3) {
            if (CheckUtils.isListEmpty(messageListDataBean.SystemPush)) {
                if (mPage == 1){
                    showEmptyView();
                } else {
                    refreshLayout.setNoMoreData(true);
                }
            } else {
                showContentView();
                if (mPage == 1) {
                    messageSystemListAdapter.replaceData(messageListDataBean.SystemPush);
                } else {
                    messageSystemListAdapter.addData(messageListDataBean.SystemPush);
                }
                refreshLayout.setNoMoreData(false);
            }
        } else if (messageListDataBean.PushType == 4) {
            if (CheckUtils.isListEmpty(messageListDataBean.ActivityPush)) {
                if (mPage == 1){
                    showEmptyView();
                } else {
                    refreshLayout.setNoMoreData(true);
                }
            } else {
                showContentView();
                if (mPage == 1) {
                    messageActivityListAdapter.replaceData(messageListDataBean.ActivityPush);
                } else {
                    messageActivityListAdapter.addData(messageListDataBean.ActivityPush);
                }
                refreshLayout.setNoMoreData(false);
            }
        } else if (messageListDataBean.PushType == 5) {
            if (CheckUtils.isListEmpty(messageListDataBean.BaoKuanPush)) {
                if (mPage == 1){
                    showEmptyView();
                } else {
                    refreshLayout.setNoMoreData(true);
                }
            } else {
                showContentView();
                if (mPage == 1) {
                    messageBaoKuanListAdapter.replaceData(messageListDataBean.BaoKuanPush);
                } else {
                    messageBaoKuanListAdapter.addData(messageListDataBean.BaoKuanPush);
                }
                refreshLayout.setNoMoreData(false);
            }
        } else if (messageListDataBean.PushType == 7) {
            if (CheckUtils.isListEmpty(messageListDataBean.UserSystemPush)) {
                if (mPage == 1){
                    showEmptyView();
                } else {
                    refreshLayout.setNoMoreData(true);
                }
            } else {
                showContentView();
                if (mPage == 1) {
                    messageUserSystemListAdapter.replaceData(messageListDataBean.UserSystemPush);
                } else {
                    messageUserSystemListAdapter.addData(messageListDataBean.UserSystemPush);
                }
                refreshLayout.setNoMoreData(false);
            }
        }

    }

    /**
     * Does nothing for a null context. The "type" and "title" extras are the keys that initData
     * reads.
     */
    public static void goToPage(Context context, int type, String title) {
        if (context != null) {
            Intent intent = new Intent(context, MessageSubListActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("title", title);
            ActivityUtils.intentAddNewTask(context, intent);
            context.startActivity(intent);
        }
    }

    @Override
    public int initResId() {
        return R.layout.message_sub_list_activity;
    }
}
