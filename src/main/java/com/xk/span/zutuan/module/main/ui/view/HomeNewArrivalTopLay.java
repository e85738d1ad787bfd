/*
 * Header row of the new-arrival section that lets the user flip the list between grid and linear
 * layout. findViews must run before setData, because setData attaches the click stream to the
 * switch icon. Each accepted click toggles the local gridMode flag, swaps the icon and posts a
 * HomeListEvent on the default EventBus for the list to react to.
 */
package com.xk.span.zutuan.module.main.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jakewharton.rxbinding2.view.RxView;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.common.network.rx.observer.SuccessObserver;
import com.xk.span.zutuan.common.util.EventMessages;
import com.xk.span.zutuan.model.home.NewArrivalTopItem;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * @ClassName: HomeNewArrivalTopLay
 * @Description: 新品上架Top项
 */
public class HomeNewArrivalTopLay extends LinearLayout {
    private NewArrivalTopItem newArrivalItem;
    private ImageView switchView;
    /**
     * Starts true, so the first accepted click sets it false and shows the grid icon. After each
     * click the icon shows linear while in grid mode and grid while in linear mode.
     */
    private boolean gridMode = true;

    public HomeNewArrivalTopLay(Context context) {
        super(context);
    }

    public HomeNewArrivalTopLay(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeNewArrivalTopLay(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void findViews() {
        switchView = (ImageView) findViewById(R.id.iv_switch);
    }

    public void setData(NewArrivalTopItem newArrivalItem) {
        // Passing the same item again, or null, returns before any click subscription is made.
        if (this.newArrivalItem == newArrivalItem) {
            return;
        }
        if (newArrivalItem == null) {
            return;
        }

        this.newArrivalItem = newArrivalItem;

        // throttleFirst lets through only the first click in each one-second window, so a quick
        // double tap toggles the layout once.
        RxView.clicks(switchView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new SuccessObserver<Object>() {
            @Override
            protected void onSuccess(Object o) {
                gridMode = !gridMode;

                switchView.setImageResource(gridMode ? R.drawable.linear : R.drawable.grid);

                // tell the list to switch its layout
                EventMessages.HomeListEvent event = new EventMessages.HomeListEvent();
                event.type = 1;
                EventBus.getDefault().post(event);
            }
        });
    }
}
