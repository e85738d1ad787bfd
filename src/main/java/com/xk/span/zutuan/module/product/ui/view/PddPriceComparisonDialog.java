/*
 * Shows a modal price-comparison dialog for a Pdd product. It states the cashback amount and
 * offers buy, collect-with-reminder, explanation and close actions. Callers set profit, goods
 * title, collection bean and listeners through setters before showing it. inflateMainView binds
 * the views and reapplies the stored profit, so setProfit works before or after inflation. The
 * collect button runs three steps in order: a calendar permission request, then a calendar event
 * insert, then a server call that adds the item to the collection, each started from the previous
 * step's callback.
 */
package com.xk.span.zutuan.module.product.ui.view;

import android.content.Context;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseAnimDialog;
import com.xk.span.zutuan.bean.ResponseData;
import com.xk.span.zutuan.bean.collect.CollectionListBean;
import com.xk.span.zutuan.module.product.utils.PddProductUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.CalendarReminderUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.PermissionsUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.widget.radius.RadiusImageView;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

public class PddPriceComparisonDialog extends BaseAnimDialog {
    /**
     * Receives the collect, buy and explanation clicks; when it is null those buttons do only
     * their built-in work.
     */
    private OnPriceComparisionListener onPriceComparisionListener;
    private TextView tvPriceComparison;
    private TextView tvTips;
    private RadiusImageView rivComparisonWhat;
    private RadiusTextView tvBuy;
    private RadiusTextView tvCollectWarn;
    private ImageView ivIconClose;
    /**
     * Holds the last value given to setProfit, so the text can be applied once the views exist.
     */
    private String profig;
    /**
     * Kept from the constructor because the permission request casts it to FragmentActivity; any
     * other context type throws ClassCastException on a collect tap.
     */
    private Context mContext;
    private String title;
    OnAddCalenderAndCollectListener mOnAddCalenderAndCollectListener;
    /**
     * Item data used both for the calendar event description and as the body of the collection-add
     * request; it is dereferenced on the collect path, so it must be set through setPddExtraData
     * before that button is tapped.
     */
    CollectionListBean.CollectionBean mCollectionBean;

    public PddPriceComparisonDialog(Context context) {
        super(context);
        this.mContext = context;

    }

    @Override
    protected View inflateMainView(ViewGroup mRoot, LayoutInflater inflater) {
        //第2步：引入布局
        View view = inflater.inflate(R.layout.pdd_price_comparison_dialog, mRoot);
        //第3步：初始化布局中的控件
        tvPriceComparison = (TextView) view.findViewById(R.id.tv_price_comparison);
        rivComparisonWhat = (RadiusImageView) view.findViewById(R.id.riv_comparison_what);
        tvBuy = (RadiusTextView) view.findViewById(R.id.tv_buy);
        tvCollectWarn = (RadiusTextView) view.findViewById(R.id.tv_collect_warn);
        tvTips = (TextView) view.findViewById(R.id.tv_tips);
        ivIconClose = (ImageView) view.findViewById(R.id.iv_icon_close);
        // The FROM_HTML_MODE_LEGACY overload exists only from API 24 (N); older devices use the
        // single-argument form with the same markup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvTips.setText(Html.fromHtml("请在<font color = '#FD1F5D'>「我的-我的收藏-拼多多收藏商品」</font>" + "页面查看", Html.FROM_HTML_MODE_LEGACY));
        } else {
            tvTips.setText(Html.fromHtml("请在<font color = '#FD1F5D'>「我的-我的收藏-拼多多收藏商品」</font>" + "页面查看"));
        }
        // Applies a profit stored by an earlier setProfit call; until this point tvPriceComparison
        // was null, so that call could only save the value.
        setProfit(profig);

        //第4步：设置属性
        setCanceledOnTouchOutside(false);

        //第5步：设置点击事件监听
        initListener();

        return view;
    }

    private void initListener() {

        ivIconClose.setOnClickListener(v -> {
            dismiss();
        });

        // Notifies the listener and closes the dialog before asking for calendar permission; the
        // later callbacks still read this dialog's fields after dismissal.
        tvCollectWarn.setOnClickListener(v -> {
            if (onPriceComparisionListener != null) {
                onPriceComparisionListener.onCollect(this, v);
            }
            dismiss();
            PermissionsUtils.getInstance().permissionsRequest((FragmentActivity)mContext, PermissionsUtils.TYPE_CALENDAR, "比价提醒功能", new PermissionsUtils.PermissionCallBack() {

                @Override
                public void goAccess() {
                    // Runs only once permission is granted; the event description is built from
                    // the goods title and the bean's ItemId, GoodsSign and ZsDuoId.
                    CalendarReminderUtils.addCalendar(mContext, "美逛比价提醒", PddProductUtils.getDescription(title, mCollectionBean.ItemId, mCollectionBean.GoodsSign, mCollectionBean.ZsDuoId), System.currentTimeMillis(), 10, 0, new CalendarReminderUtils.onAddCalendarEventSuccess() {
                        @Override
                        public void onResult() {
                            // The collection request is sent only from the calendar helper's
                            // result callback, so it always follows the calendar step.
                            Api.getUserApi().postCollectionAdd(mCollectionBean)
                                    .compose(RxUtil.rxScheduler())
                                    .subscribe(new ProgressSubscriber<ResponseData>() {
                                        @Override
                                        public void onSuccess(ResponseData responseData) {
                                            // CheckResult values 1 and 0 both count as success;
                                            // any other value shows no toast and does not fire
                                            // onAddSuccess.
                                            if (responseData.CheckResult == 1 || responseData.CheckResult == 0) {
                                                ToastUtils.showToast("您已成功将商品添加收藏夹并设置提醒");
                                                if (mOnAddCalenderAndCollectListener != null) {
                                                    mOnAddCalenderAndCollectListener.onAddSuccess();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onException(Throwable e, int unconnected) {
                                            // On a request failure only a toast is shown; no
                                            // listener is told.
                                            ToastUtils.showToast("收藏操作失败!请重试");
                                        }
                                    });
                        }
                    });
                }
            });
        });

        tvBuy.setOnClickListener(v -> {
            if (onPriceComparisionListener != null) {
                onPriceComparisionListener.onBuyClick(this, v);
            }
        });

        rivComparisonWhat.setOnClickListener(v -> {
            if (onPriceComparisionListener != null) {
                onPriceComparisionListener.onWhatClick(this, v);
            }
        });
    }


    public PddPriceComparisonDialog setOnAddCalenderAndCollectListener(OnAddCalenderAndCollectListener onAddCalenderAndCollectListener) {
        mOnAddCalenderAndCollectListener = onAddCalenderAndCollectListener;
        return this;
    }

    public interface OnAddCalenderAndCollectListener {
        void onAddSuccess();
    }

    /**
     * Saves the value and renders it when the view is bound. For example, "3.5" appears as ¥3.5 in
     * the highlighted colour. Returns this so calls can be chained.
     */
    public PddPriceComparisonDialog setProfit(String profit) {
        this.profig = profit;
        if (tvPriceComparison != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvPriceComparison.setText(Html.fromHtml(String.format("拼多多比价订单返现为¥0，建议先收藏1小时后再购买，可返现为<font color = '#FD1F5D'>%s</font>", "¥" + profig), Html.FROM_HTML_MODE_LEGACY));
            } else {
                tvPriceComparison.setText(Html.fromHtml(String.format("拼多多比价订单返现为0，建议先收藏1小时后再购买，可返现为<font color = '#FD1F5D'>%s</font>", "¥" + profig)));
            }
        }
        return this;
    }

    /**
     * The title is read only when the calendar event description is built.
     */
    public PddPriceComparisonDialog setGoodsTitle(String title) {
        this.title = title;
        return this;
    }

    public static PddPriceComparisonDialog newInstance(Context context) {
        return new PddPriceComparisonDialog(context);
    }


    @Override
    protected int getDialogWidth() {
        // Fixed dialog width of 333 dp, converted to pixels for the current screen.
        return DensityUtil.dip2px(333);
    }


    /**
     * Registers the listener for the collect, buy and explanation clicks; unlike the other setters
     * it returns nothing, so it cannot be chained.
     */
    public void setOnAuthorizationClick(OnPriceComparisionListener onPriceComparisionListener) {
        this.onPriceComparisionListener = onPriceComparisionListener;
    }

    public PddPriceComparisonDialog setPddExtraData(CollectionListBean.CollectionBean collectionBean) {
        mCollectionBean = collectionBean;
        return this;
    }

    public interface OnPriceComparisionListener {
        void onCollect(PddPriceComparisonDialog dialog, View view);

        void onBuyClick(PddPriceComparisonDialog dialog, View view);

        void onWhatClick(PddPriceComparisonDialog dialog, View view);
    }
}
