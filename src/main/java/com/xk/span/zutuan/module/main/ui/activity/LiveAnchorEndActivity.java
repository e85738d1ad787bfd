/*
 * Closes the anchor's live session on the server and shows its summary: watch count, duration, new
 * followers, interactions, order count and sales. The plan id comes from the intent's id extra
 * (default -1) in initView and is sent with the user token in initData. The OK button posts a
 * LivePlanListUpdate event so the plan list can reload, then closes this screen.
 */
package com.xk.span.zutuan.module.main.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.StopLiveBean;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.DateUtils;
import com.xk.span.zutuan.utils.EventBusActions;
import com.xk.span.zutuan.utils.FormatUtils;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

import org.greenrobot.eventbus.EventBus;

public class LiveAnchorEndActivity extends BaseXswActivity {

    private int livePlanId;

    private TextView tvWatchCount, tvTimeEnd, tvNewSub, tvHd, tvOrderSun, tvOrderNum;

    @Override
    protected void initView() {
        StatusBarUtil.transparencyBar(this);
        // initData sends this value, so it must be read before initData runs.
        livePlanId = getIntent().getIntExtra("id", -1);
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventBusActions.LivePlanListUpdate());
                finish();
            }
        });

        tvWatchCount = (TextView) findViewById(R.id.tv_watch_count);
        tvTimeEnd = (TextView) findViewById(R.id.tv_player_time);
        tvNewSub = (TextView) findViewById(R.id.tv_new_sub);
        tvHd = (TextView) findViewById(R.id.tv_hudong);
        tvOrderSun = (TextView) findViewById(R.id.tv_sun_order);
        tvOrderNum = (TextView) findViewById(R.id.tv_sale_count);
    }

    @Override
    protected void initData() {
        Api.getGoodsJsonApi()
                .closeLive(MGUserUtils.getUserToken(), livePlanId)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<StopLiveBean>() {
                    @Override
                    public void onSuccess(StopLiveBean data) {
                        if (data == null) return;
                        tvWatchCount.setText(String.valueOf(data.AccViewNum));
                        tvTimeEnd.setText("直播时长：" + DateUtils.generateTime(data.LiveDuration));
                        tvNewSub.setText(data.NewFansCount);
                        tvHd.setText(data.InteractNum);
                        tvOrderSun.setText(data.OrderCount);
                        // Sales arrive in cents and are shown as currency units after division by
                        // 100.
                        tvOrderNum.setText(FormatUtils.formatFloorPrice(data.Sale / 100.0, false));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtils.showToast("关播失败:" + e.getMessage());
                    }
                });
    }

    @Override
    public int initResId() {
        return R.layout.activity_anchor_end;
    }
}
