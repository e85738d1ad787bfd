/*
 * Shows the final step of a home-page welfare claim: a title, two description lines, an
 * order-confirmation button whose label depends on how many welfare goods remain, and a per-second
 * countdown. Callers chain setDialogInfo, setWealGoodsRemainingCount and setOnClickListener before
 * showing. initViewAndData binds the views and calls refreshData, which fills them and starts the
 * countdown. The countdown lowers endTime in place on the main thread; when it runs out, it stops
 * itself and reports CLICK_TYPE_FINISH through the same listener the buttons use. Dismissing the
 * dialog stops the timer.
 */
package com.xk.span.zutuan.module.home.weal;

import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseFragmentDialog;
import com.xk.span.zutuan.utils.DateUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.ResUtils;
import com.xk.span.zutuan.utils.StringSpannableUtils;
import com.xk.span.zutuan.utils.rxjava.DefObserver;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 首页福利最终领取页
 */
public class HomeWealBuyDialog extends BaseFragmentDialog {

    /**
     * Receives every button event and the countdown end; each call is skipped while this is null.
     */
    private OnClickListener onClickListener;
    public static final int CLICK_TYPE_EMPTY = 0;
    public static final int CLICK_TYPE_SOLID = 1;
    public static final int CLICK_TYPE_SEE = 2;
    public static final int CLICK_TYPE_FINISH = 3;

    private TextView tvDesc1, tvDesc2, tvTimeEnd;
    private RadiusTextView tvDialogEmpty, tvDialogSolid;
    private TextView tvTitle;

    private String title, desc1, desc2;
    /**
     * Remaining time, lowered by one on every countdown tick; zero or less means no countdown
     * runs.
     */
    private long endTime;
    private TextView tvSeeInfo;

    /**
     * Current countdown subscriber, kept so stopCountDown can release it on restart or dismiss.
     */
    private DefObserver countDownObserver;
    private int wealGoodsRemainingCount;

    @Override
    protected int getLayout() {
        return R.layout.home_weal_buy_dialog;
    }

    @Override
    protected void initViewAndData(View view) {
        tvTitle = view.findViewById(R.id.tv_dialog_title);
        tvTimeEnd = view.findViewById(R.id.tv_time_end);
        tvDesc1 = view.findViewById(R.id.tv_desc1);
        tvDesc2 = view.findViewById(R.id.tv_desc2);
        tvDialogEmpty = view.findViewById(R.id.tv_dialog_empty);
        tvDialogSolid = view.findViewById(R.id.tv_dialog_solid);
        tvSeeInfo = view.findViewById(R.id.tv_see_info);
        // Dismisses before notifying, so the listener runs while the dialog is already closing;
        // the solid button below leaves dismissal to the listener.
        tvDialogEmpty.setOnClickListener(v -> {
            dismiss();
            if (null != onClickListener) {
                onClickListener.onClick(this, CLICK_TYPE_EMPTY);
            }
        });
        tvDialogSolid.setOnClickListener(v -> {
            if (null != onClickListener) {
                onClickListener.onClick(this, CLICK_TYPE_SOLID);
            }
        });

        // Opens the rule dialog as a child of this one, then notifies.
        tvSeeInfo.setOnClickListener(v -> {
            HomeWealRuleDialog.newInstance().show(getChildFragmentManager(), "homeWealRule");
            if (null != onClickListener) {
                onClickListener.onClick(this, CLICK_TYPE_SEE);
            }
        });

        view.findViewById(R.id.iv_close_dialog).setOnClickListener(v -> {
            dismiss();
        });
        refreshData();
    }

    public HomeWealBuyDialog setDialogInfo(String title, long endTime, String desc1, String desc2) {
        this.title = title;
        this.endTime = endTime;
        this.desc1 = desc1;
        this.desc2 = desc2;
        return this;
    }

    public HomeWealBuyDialog setWealGoodsRemainingCount(int wealGoodsRemainingCount) {
        this.wealGoodsRemainingCount = wealGoodsRemainingCount;
        return this;
    }

    /**
     * Returns early while the views are unbound; the stored values are applied later when
     * initViewAndData calls this again, so the setters may run before show.
     */
    public HomeWealBuyDialog refreshData() {
        if (null == tvDesc1) {
            return this;
        }
        tvTitle.setText(title);
        tvDesc1.setText(desc1);
        tvDesc2.setText(desc2);
        // With more than one remaining good the button gets two lines: the 13-character label has
        // chars 0 to 4 sized 14 and chars 4 to 13 (the line break and second line) sized 10, both
        // in the main colour; otherwise it shows a single 14sp line.
        if (wealGoodsRemainingCount > 1) {
            List<StringSpannableUtils.SpannableSizeModule> spannableSizeModuleList = new ArrayList<>();
            spannableSizeModuleList.add(new StringSpannableUtils.SpannableSizeModule(0, 4, 14, ResUtils.getColor(R.color.color_main)));
            spannableSizeModuleList.add(new StringSpannableUtils.SpannableSizeModule(4, 13, 10, ResUtils.getColor(R.color.color_main)));
            CharSequence backContent = StringSpannableUtils.getStringSizeColorSpannable("我已下单\n查看更多免单商品", spannableSizeModuleList);

            tvDialogEmpty.setText(backContent);
        } else {
            tvDialogEmpty.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tvDialogEmpty.setText("我已下单");
        }
        // Restarts the timer from the current endTime, which earlier ticks may already have
        // lowered unless setDialogInfo reset it.
        startCountDown();
        return this;
    }

    private void startCountDown() {
        // Releases any earlier observer first, so repeated refreshData calls do not leave several
        // tickers lowering endTime.
        stopCountDown();
        // When endTime starts at zero or below, no timer runs and CLICK_TYPE_FINISH is not
        // reported.
        if (endTime > 0) {
            // Paints the first value at once, since interval first emits only after one second.
            setCountTime();
            countDownObserver = new DefObserver<Long>() {
                @Override
                protected void onSuccess(Long value) {
                    setCountTime();
                }
            };
            Observable.interval(1, TimeUnit.SECONDS, Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(countDownObserver);
        }
    }

    private void stopCountDown() {
        if (null != countDownObserver) {
            countDownObserver.unbind();
        }
    }

    /**
     * Each tick shows endTime and then lowers it. Starting at 2, the first call shows 2 and leaves
     * 1, the call one second later shows 1 and leaves 0, and the next call stops the timer and
     * reports CLICK_TYPE_FINISH.
     */
    private void setCountTime() {
        if (endTime <= 0) {
            stopCountDown();
            endTime = 0;
            if (null != onClickListener) {
                onClickListener.onClick(this, CLICK_TYPE_FINISH);
            }
            return;
        }
        // The second and third entries of the converted array are joined as two-digit fields with
        // a colon.
        int[] times = DateUtils.convertTimeToHMS(endTime);
        String countDownTime = convertTime(times[1]) + ":" + convertTime(times[2]);
        tvTimeEnd.setText(countDownTime);
        endTime = endTime - 1;
    }

    private String convertTime(int time) {
        // Pads single digits, e.g. 7 becomes "07" while 12 stays "12".
        return time < 10 ? "0" + time : String.valueOf(time);
    }

    @Override
    protected boolean getCanceledOnTouchOutside() {
        return false;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Stops the ticker so it does not keep updating views and firing the listener after the
        // dialog closes.
        stopCountDown();
    }

    @Override
    protected int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getDialogWidth() {
        return DensityUtil.dip2px(310f);
    }

    public HomeWealBuyDialog setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    public static HomeWealBuyDialog newInstance() {
        return new HomeWealBuyDialog();
    }

    public interface OnClickListener {
        void onClick(HomeWealBuyDialog dialog, int clickType);
    }
}
