/*
 * Shows a fixed-width popup with a title, an optional description, body text, two buttons, a close
 * icon and a wait row, and reports taps through one OnClickListener using the CLICK_TYPE codes.
 * The chained setters only store values; refreshInfo copies them into the views, and
 * initViewAndData calls it once the layout is inflated. When an end time is set, the description
 * becomes a per-second minutes-and-seconds countdown driven by an RxJava interval, which is
 * stopped on dismiss and reports CLICK_TYPE_FINISH when it runs out.
 */
package com.xk.span.zutuan.module.activity;

import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseFragmentDialog;
import com.xk.span.zutuan.utils.DateUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.rxjava.DefObserver;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class ActivityBuyDialog extends BaseFragmentDialog {

    /**
     * Codes passed as clickType to OnClickListener: CLOSE, EMPTY, SOLID and WAIT come from taps on
     * the matching views, and FINISH comes from the countdown running out.
     */
    public static final int CLICK_TYPE_CLOSE = 0;
    public static final int CLICK_TYPE_EMPTY = 1;
    public static final int CLICK_TYPE_SOLID = 2;
    public static final int CLICK_TYPE_WAIT = 3;
    public static final int CLICK_TYPE_FINISH = 4;

    private TextView tvDialogTitle;
    private TextView tvDialogDesc;
    private TextView tvDialogContent;
    private RadiusTextView tvDialogEmpty;
    private RadiusTextView tvDialogSolid;
    private ImageView ivDialogClose;

    @Nullable
    private String title;
    @Nullable
    private String desc;
    @Nullable
    private String content;
    @Nullable
    private String emptyBtContent;
    @Nullable
    private String solidBtContent;
    private boolean descShow;
    private boolean emptyBtShow;
    private boolean closeShow;
    private boolean waitShow;
    /**
     * Seconds left in the description countdown; above zero it takes the place of desc in
     * refreshInfo, and setCountTime lowers it by one per tick.
     */
    private long endTime;

    private LinearLayout llWait;
    @Nullable
    private String waitContent;
    private TextView tvWait;

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Ends the interval so no tick keeps writing to the description after the dialog is gone.
        stopCountDown();
    }

    @Override
    protected boolean getCanceledOnTouchOutside() {
        return false;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_buy_dialog;
    }

    @Override
    protected int getDialogWidth() {
        return DensityUtil.dip2px(310);
    }

    @Override
    protected int getDialogHeight() {
        // -2 is the value of ViewGroup.LayoutParams.WRAP_CONTENT, so the height follows the
        // content.
        return -2;
    }

    @Override
    protected void initViewAndData(View view) {
        tvDialogTitle = view.findViewById(R.id.tv_dialog_title);
        tvDialogDesc = view.findViewById(R.id.tv_dialog_desc);
        tvDialogContent = view.findViewById(R.id.tv_dialog_content);
        tvDialogEmpty = view.findViewById(R.id.tv_dialog_empty);
        tvDialogSolid = view.findViewById(R.id.tv_dialog_solid);
        ivDialogClose = view.findViewById(R.id.iv_dialog_close);
        llWait = view.findViewById(R.id.ll_wait);
        tvWait = view.findViewById(R.id.tv_wait);
        // Only the close icon dismisses the dialog itself, before notifying; the other taps just
        // report their type and leave any dismissing to the listener.
        ivDialogClose.setOnClickListener(v -> {
            dismiss();
            if (onClickListener != null) {
                onClickListener.onClick(ActivityBuyDialog.this, CLICK_TYPE_CLOSE);
            }
        });
        tvDialogEmpty.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onClick(ActivityBuyDialog.this, CLICK_TYPE_EMPTY);
            }
        });
        tvDialogSolid.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onClick(ActivityBuyDialog.this, CLICK_TYPE_SOLID);
            }
        });
        llWait.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onClick(ActivityBuyDialog.this, CLICK_TYPE_WAIT);
            }
        });
        // Pushes whatever the setters stored before the dialog was shown into the views found
        // above.
        refreshInfo();
    }

    public ActivityBuyDialog setTitle(@Nullable String title) {
        this.title = title;
        return this;
    }


    public ActivityBuyDialog setDescShow(boolean descShow) {
        this.descShow = descShow;
        return this;
    }

    /**
     * Description text and end time exclude each other: this zeroes endTime so refreshInfo shows
     * static text, while setDescEndTime clears the text, so the later of the two calls wins.
     */
    public ActivityBuyDialog setDescContent(String desc) {
        this.endTime = 0;
        this.desc = desc;
        return this;
    }

    public ActivityBuyDialog setDescEndTime(long endTime) {
        this.desc = "";
        this.endTime = endTime;
        return this;
    }

    public ActivityBuyDialog setContent(@Nullable String content) {
        this.content = content;
        return this;
    }

    public ActivityBuyDialog setEmptyContent(@Nullable String emptyBtContent) {
        this.emptyBtContent = emptyBtContent;
        return this;
    }

    public ActivityBuyDialog setEmptyBtShow(boolean emptyBtShow) {
        this.emptyBtShow = emptyBtShow;
        return this;
    }

    public ActivityBuyDialog setSolidContent(@Nullable String solidBtContent) {
        this.solidBtContent = solidBtContent;
        return this;
    }

    public ActivityBuyDialog setCloseShow(boolean closeShow) {
        this.closeShow = closeShow;
        return this;
    }

    public ActivityBuyDialog setWaitShow(boolean waitShow) {
        this.waitShow = waitShow;
        return this;
    }

    public ActivityBuyDialog setWaitContent(@Nullable String waitContent) {
        this.waitContent = waitContent;
        return this;
    }

    /**
     * Each view is null-checked so setters plus this call also work before initViewAndData has
     * run, when it only returns this. Calling it again restarts the countdown from the current
     * endTime, because startCountDown first stops any running one.
     */
    public ActivityBuyDialog refreshInfo() {
        if (tvDialogTitle != null) {
            tvDialogTitle.setText(StringUtils.handlerString(title));
        }
        if (tvDialogDesc != null) {
            tvDialogDesc.setVisibility(descShow ? View.VISIBLE : View.GONE);

            if (tvDialogDesc != null) {
                if (endTime > 0) {
                    startCountDown();
                } else {
                    tvDialogDesc.setText(StringUtils.handlerString(desc));
                }
            }
        }
        if (tvDialogContent != null) {
            tvDialogContent.setText(StringUtils.handlerString(content));
        }
        if (tvDialogEmpty != null) {
            tvDialogEmpty.setVisibility(emptyBtShow ? View.VISIBLE : View.GONE);
            // The empty button's text is only set while the button is visible.
            if (emptyBtShow) {
                tvDialogEmpty.setText(StringUtils.handlerString(emptyBtContent));
            }
        }
        if (tvDialogSolid != null) {
            tvDialogSolid.setText(StringUtils.handlerString(solidBtContent));
        }
        if (ivDialogClose != null) {
            ivDialogClose.setVisibility(closeShow ? View.VISIBLE : View.GONE);
        }

        if (llWait != null) {
            llWait.setVisibility(waitShow ? View.VISIBLE : View.GONE);
            tvWait.setText(waitContent);
        }
        return this;
    }

    public static ActivityBuyDialog newInstance() {
        return new ActivityBuyDialog();
    }

    private DefObserver countDownObserver;

    /**
     * Draws the first value at once, then an interval built on the io scheduler ticks every second
     * and is observed on the main thread so setCountTime may touch the TextView.
     */
    private void startCountDown() {
        stopCountDown();
        if (endTime > 0) {
            setCountTime();
            countDownObserver = new DefObserver<Long>() {
                @Override
                protected void onSuccess(Long aLong) {
                    setCountTime();
                }
            };
            Observable.interval(1L, TimeUnit.SECONDS, Schedulers
                    .io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(countDownObserver);
        }
    }

    private void stopCountDown() {
        if (countDownObserver != null) {
            countDownObserver.unbind();
        }
    }

    /**
     * Example with endTime 3: the first call shows the time for 3 and leaves 2, the next two ticks
     * show 2 and 1, and the third tick finds 0, stops the interval and sends CLICK_TYPE_FINISH.
     * Only the minutes and seconds from convertTimeToHMS are shown.
     */
    private void setCountTime() {
        if (endTime <= 0) {
            stopCountDown();
            endTime = 0;
            if (onClickListener != null) {
                onClickListener.onClick(this, CLICK_TYPE_FINISH);
            }
            return;
        }
        int[] times = DateUtils.convertTimeToHMS(endTime);
        String countDown = convertTime(times[1]) + "分" + convertTime(times[2]) + "秒";
        tvDialogDesc.setText(countDown);
        endTime = endTime - 1;
    }

    /**
     * Pads to two digits: 7 gives "07", while 12 stays "12".
     */
    private String convertTime(int time) {
        return time < 10 ? "0" + time : String.valueOf(time);
    }

    public interface OnClickListener {
        void onClick(ActivityBuyDialog dialog, int clickType);
    }

    private OnClickListener onClickListener;

    public ActivityBuyDialog setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }
}
