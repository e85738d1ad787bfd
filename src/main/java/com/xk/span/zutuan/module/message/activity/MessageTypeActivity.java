/*
 * Shows the list of message categories and fetches it again on every resume and on every
 * pull-to-refresh. Tapping a category records it through MessageStatusUtils. It then either routes
 * to the category's JumpUrl or opens MessageSubListActivity with the category's PushType and
 * Title. When system notifications are disabled, initData also shows a dialog that asks the user
 * to enable them, with a GIF chosen by phone brand.
 */
package com.xk.span.zutuan.module.message.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.message.MessageTypeListBean;
import com.xk.span.zutuan.common.ui.widget.CommonTitle;
import com.xk.span.zutuan.module.message.MessageStatusUtils;
import com.xk.span.zutuan.module.message.adapter.MessageTypeAdapter;
import com.xk.span.zutuan.module.message.dialog.OpenSystemPushDialog;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.router.MGRouter;
import com.xk.span.zutuan.utils.CheckUtils;
import com.xk.span.zutuan.utils.NotifyUtil;
import com.xk.span.zutuan.utils.PhoneBrandUtils;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

import java.util.ArrayList;

public class MessageTypeActivity extends BaseXswActivity {
    private CommonTitle commonTitle;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView mRecyclerView;
    private MessageTypeAdapter messageTypeAdapter;
    @Override
    public void initView() {
        commonTitle = findViewById(R.id.title);
        refreshLayout = findViewById(R.id.refresh_layout);
        mRecyclerView = findViewById(R.id.list_messages);
        StatusBarUtil.setActivityLightWhite(this);
        // The category list comes from a single request, so only pull-to-refresh is enabled and
        // load-more is turned off.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void initData() {
        commonTitle.setTitleName("消息");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        messageTypeAdapter = new MessageTypeAdapter(R.layout.message_type_item);
        mRecyclerView.setAdapter(messageTypeAdapter);

        // Checked once when the screen is set up, not again on resume, so the dialog appears at
        // most once for each launch of this activity.
        if (!NotifyUtil.isNotificationEnabled()) {
            OpenSystemPushDialog.createOpenPushDialog(this)
                    .setGIF(PhoneBrandUtils.isVIVO() ? R.drawable.vivo : R.drawable.notify_gif)
                    .setActivity(this)
                    .show();
        }

    }

    @Override
    protected void initListener() {
        commonTitle.setOnBackClickListener(v -> finish());
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            messageTypeAdapter.update();
            getMessageList();
        });
        messageTypeAdapter.setOnItemClickListener((adapter, view, position) -> {
            MessageTypeListBean messageTypeListBean = (MessageTypeListBean) adapter.getData().get(position);
            // The category status is saved before either navigation path is taken.
            MessageStatusUtils.saveMessageStatus(messageTypeListBean);
            // A non-empty JumpUrl takes priority; otherwise the sub list opens, with PushType
            // passed as its "type" extra.
            if (messageTypeListBean != null && !TextUtils.isEmpty(messageTypeListBean.JumpUrl)) {
                MGRouter.route(this, messageTypeListBean.JumpUrl);
            } else {
                MessageSubListActivity.goToPage(this, messageTypeListBean.PushType, messageTypeListBean.Title);
            }
        });
    }

    /**
     * Fetching on every resume means returning from a sub list or from notification settings
     * reloads the categories.
     */
    @Override
    protected void onResume() {
        super.onResume();
        messageTypeAdapter.update();
        getMessageList();
    }

    private void getMessageList() {
         Api.getUserApi().getMsgTypeList()
                 .compose(RxUtil.rxScheduler())
                 .subscribe(new ProgressSubscriber<ArrayList<MessageTypeListBean>>() {

                     @Override
                     public void onSuccess(ArrayList<MessageTypeListBean> messageTypeListBeans) {
                         // A null or empty response only stops the spinner, so the rows already
                         // shown and the stored list stay as they were.
                         if (CheckUtils.isListEmpty(messageTypeListBeans)) {
                             refreshLayout.finishRefresh();
                             return;
                         }
                         // The list is stored through MessageStatusUtils before being handed to
                         // the adapter.
                         MessageStatusUtils.saveOrUpdateMessageTypeList(messageTypeListBeans);
                         messageTypeAdapter.setNewData(messageTypeListBeans);
                         refreshLayout.finishRefresh();
                     }

                     @Override
                     public void onException(Throwable e, int code) {
                         refreshLayout.finishRefresh();
                     }
                 });

    }

    public static void goToPage(Context context) {
        if (isActivityNotFinished(context)) {
            Intent intent = new Intent(context, MessageTypeActivity.class);
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK on
            // Android.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    public int initResId() {
        return R.layout.message_type_activity;
    }
}
