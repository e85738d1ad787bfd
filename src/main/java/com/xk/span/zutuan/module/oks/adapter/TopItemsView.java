/*
 * Shows the user's pinned goods messages in a vertical list inside a frame, reusing OKSWxAdapter
 * in user mode. The view and the adapter share one list, so the addItems methods change it in
 * place and then notify. Cancel-pin is the only row action handled here: it asks the server to
 * unpin and drops the row once the server agrees. A content tap opens the material page, unless
 * login or channel registration is still needed.
 */
package com.xk.span.zutuan.module.oks.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.ResponseData;
import com.xk.span.zutuan.bean.TkGroupItemBean;
import com.xk.span.zutuan.bean.TkItemTopEvent;
import com.xk.span.zutuan.module.oks.activity.OKSWxMaterialActivity;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.user.utils.PidDataUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

import java.util.ArrayList;
import java.util.List;

public class TopItemsView extends FrameLayout {
    private RecyclerView mRlList;
    private Context mCtx;
    private OKSWxAdapter wxAdapter;
    /**
     * Given to the adapter as its data, so BaseQuickAdapter displays this same list object.
     */
    private List<TkGroupItemBean.DataBean> dataBeanList = new ArrayList<>();

    public TopItemsView(@NonNull Context context) {
        this(context,null);
    }

    public TopItemsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mCtx = context;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_top_items, this, true);
        mRlList = findViewById(R.id.rl_list);
        mRlList.setLayoutManager(new LinearLayoutManager(mCtx, RecyclerView.VERTICAL, false));
        // The one-argument constructor puts the adapter in user mode, so the rows cannot be swiped
        // here.
        wxAdapter = new OKSWxAdapter(dataBeanList);
        mRlList.setAdapter(wxAdapter);
        wxAdapter.setSwipeMenuClickListener(new OKSWxAdapter.SwipeMenuClickListener() {
            @Override
            public void onShield(View view, TkGroupItemBean.DataBean item) {
            }

            @Override
            public void onTop(View view, TkGroupItemBean.DataBean item) {
            }

            @Override
            public void onTopCancel(View view, TkGroupItemBean.DataBean item) {
                cancelTop(item);
            }

            @Override
            public void onContent(View view, TkGroupItemBean.DataBean item) {
                // Stops here when MGUserUtils still needs a login or a channel record before the
                // material page may open.
                if (MGUserUtils.needMGUserLogin(getContext())){
                    return;
                }
                if (MGUserUtils.needChannelRecord()) {
                    return;
                }
                OKSWxMaterialActivity.goToPage(mCtx,item.ItemInfo);
            }

            @Override
            public void onGoBuy(View view, TkGroupItemBean.DataBean item) {
            }
        });
    }

    /**
     * Puts one item at the top of the existing list.
     */
    public void addItems(TkGroupItemBean.DataBean dataBeanList) {
        this.dataBeanList.add(0,dataBeanList);
        wxAdapter.notifyDataSetChanged();
    }
    /**
     * Replaces the whole list with the given items, in their order.
     */
    public void addItems(List<TkGroupItemBean.DataBean> dataBeanList) {
        this.dataBeanList.clear();
        this.dataBeanList.addAll(0,dataBeanList);
        wxAdapter.notifyDataSetChanged();
    }

    private void cancelTop(TkGroupItemBean.DataBean dataBean) {
        // Stores the current TkId on the item itself before building the request from it.
        dataBean.TkId = PidDataUtils.getTkid();
        Api.getMgItemApi().delTkTopItem(new TkItemTopEvent(dataBean.TkId, dataBean.ItemInfo.ItemId, dataBean.ItemInfo.ItemType))
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<ResponseData>(mCtx) {
                    @Override
                    public void onSuccess(ResponseData responseData) {
                        // Code 0 means success. Any other code shows the server's message and
                        // leaves the list as it is.
                        if (responseData.code == 0) {
                            // Matches are collected first and removed afterwards, because removing
                            // from the list while the loop walks it would break the loop. The
                            // match is by instance identity.
                            List<TkGroupItemBean.DataBean> dataBeans = new ArrayList<>();
                            for (TkGroupItemBean.DataBean bean : wxAdapter.getData()) {
                                if (bean == dataBean) {
                                    dataBeans.add(dataBean);
                                }
                            }
                            wxAdapter.getData().removeAll(dataBeans);
                            wxAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToast(responseData.Msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors go to ProgressSubscriber's own handling. The list is left
                        // unchanged.
                        super.onError(e);
                    }
                });
    }
}
