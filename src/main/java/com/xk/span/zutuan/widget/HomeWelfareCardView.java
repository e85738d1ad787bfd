/*
 * A home-page card shows one free-order ("免单") item and drives the free-order claim flow when the
 * card is tapped. setGoodsInfo binds the item and its ad settings to the views. A tap runs
 * handlerClickEvent, which checks the login and channel-record gates, then calls
 * getHomeRecommendWealInfo. The server's ResultType picks one of three dialog kinds, and actions
 * inside those dialogs can call back into the same two requests. setFragment must be called first,
 * because every dialog is shown through the fragment's child FragmentManager and the order jump
 * uses the stored activity.
 */
package com.xk.span.zutuan.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseFragmentDialog;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.base.BaseXswFragment;
import com.xk.span.zutuan.bean.ResponseCodeBean;
import com.xk.span.zutuan.bean.home.BaseAdBean;
import com.xk.span.zutuan.bean.home.HomeCardWealBuyBean;
import com.xk.span.zutuan.bean.home.HomeCardWealGoodsBean;
import com.xk.span.zutuan.listener.OnCardViewClickListener;
import com.xk.span.zutuan.module.home.weal.HomeWealBuyDialog;
import com.xk.span.zutuan.module.home.weal.HomeWealCommonDialog;
import com.xk.span.zutuan.module.home.weal.HomeWealGoodsDialog;
import com.xk.span.zutuan.module.home.weal.HomeWealRuleDialog;
import com.xk.span.zutuan.module.product.utils.GoodsFromUtils;
import com.xk.span.zutuan.module.product.utils.GoodsPriceCalcUtils;
import com.xk.span.zutuan.module.user.utils.BcUtils;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.DateUtils;
import com.xk.span.zutuan.utils.ItemClickJumpUtils;
import com.xk.span.zutuan.utils.StringSpannableUtils;
import com.xk.span.zutuan.utils.TextViewUtils;
import com.xk.span.zutuan.utils.ThreadAppPopUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.widget.radius.RadiusImageView;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

public class HomeWelfareCardView extends FrameLayout {

    private RadiusImageView ivImagePic;
    private TextView tvTitle;
    private TextView tvDiscountPrice;
    private TextView tvOriginalPrice;
    private RadiusTextView tvBuy;
    private TextView tvInfo;
    private Context mCtx;
    Activity activity;
    /**
     * Fixed at 1, and passed as the goods type to both the price calculator and the title builder.
     */
    private int itemType = 1;
    /**
     * Per-item login and auth flags; handlerClickEvent replaces a null value with a default that
     * requires both.
     */
    private BaseAdBean baseAdBean;
    /**
     * The bound item; its Id is the key sent by both requests.
     */
    private HomeCardWealGoodsBean homeCardWealGoodsBean;
    private BaseXswFragment fragment;
    private OnCardViewClickListener<HomeCardWealGoodsBean> onCardViewClickListener;

    public void setOnCardViewClickListener(OnCardViewClickListener<HomeCardWealGoodsBean> onCardViewClickListener) {
        this.onCardViewClickListener = onCardViewClickListener;
    }

    public HomeWelfareCardView(@NonNull Context context) {
        this(context, null);
    }

    public HomeWelfareCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mCtx = context;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_home_new_goods_welfare_card, this, true);
        ivImagePic = (RadiusImageView) findViewById(R.id.iv_image_pic);
        tvTitle = (TextView) findViewById(R.id.tv_title);

        tvDiscountPrice = (TextView) findViewById(R.id.tv_discount_price);
        tvOriginalPrice = (TextView) findViewById(R.id.tv_original_price);
        tvBuy = (RadiusTextView) findViewById(R.id.tv_buy);
        tvInfo = (TextView) findViewById(R.id.tv_info);

        TextViewUtils.setStrikeThrough(tvOriginalPrice);
        // The whole card is the click target; no child view gets its own listener.
        setOnClickListener(v -> handlerClickEvent(context));
    }

    public void setFragment(Activity activity, BaseXswFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    /**
     * Both beans are stored before the null check, so a later tap always works from the most
     * recent call, even when the view fields were not refreshed.
     */
    public void setGoodsInfo(HomeCardWealGoodsBean goodsItemBean, BaseAdBean baseAdBean) {
        this.baseAdBean = baseAdBean;
        this.homeCardWealGoodsBean = goodsItemBean;

        if (goodsItemBean == null || ivImagePic == null){
            return;
        }
        ImageLoaderUtils.loadImage(mCtx, goodsItemBean.ItemImage, ivImagePic);

        GoodsPriceCalcUtils mGoodsPriceCalcUtils = new GoodsPriceCalcUtils.GoodPriceInfo()
                .setGoodType(itemType)
                .setDiscountPrice(goodsItemBean.FinalPrice)
                .setRate(goodsItemBean.Rate)
                .build();

        tvTitle.setText(StringSpannableUtils.cardTitleImage(mCtx, goodsItemBean.ItemTitle, false, itemType, goodsItemBean.IsTmall));
        // The prefix comes from pair.first and is placed before the calculated final price to form
        // the struck-through original price, while the discount price is always shown as "¥0".
        Pair<String, Integer> pair = GoodsFromUtils.getPricePrefix(1, mGoodsPriceCalcUtils.isTmall(), 0);
        tvDiscountPrice.setText("¥0");
        tvOriginalPrice.setText(pair.first + mGoodsPriceCalcUtils.getFinalPrice());

        // Type 1 is a not-yet-open slot: a start time of 0 or less shows "马上开抢", otherwise "HH:mm
        // 开抢". Type 2 shows the slots left, for example TotalCount 10 and CurrentCount 3 give
        // "仅剩7". Type 3 shows a release notice. Any other value leaves the button and info text as
        // the previous bind left them.
        if (goodsItemBean.MgFreeCardType == 1) {
            tvBuy.setBackgroundColor(ContextCompat.getColor(mCtx, R.color.color_main_assistant));
            if(goodsItemBean.StartTime <= 0L){
                tvBuy.setText("马上开抢");
            }else{
                tvBuy.setText(DateUtils.getDateFormat(goodsItemBean.StartTime, "HH:mm") + " 开抢");
            }

            tvInfo.setTextColor(ContextCompat.getColor(mCtx,R.color.color_main_text));
            tvInfo.setText("限量" + goodsItemBean.TotalCount);
        }else if(goodsItemBean.MgFreeCardType == 2){
            tvBuy.setBackgroundColor(ContextCompat.getColor(mCtx, R.color.color_main));
            tvBuy.setText("马上抢");
            tvInfo.setTextColor(ContextCompat.getColor(mCtx,R.color.color_main_text));
            tvInfo.setText("免单名额仅剩" + (goodsItemBean.TotalCount - goodsItemBean.CurrentCount));
        }else if(goodsItemBean.MgFreeCardType == 3){
            tvBuy.setBackgroundColor(ContextCompat.getColor(mCtx, R.color.color_main_assistant));
            tvBuy.setText("还有机会");
            tvInfo.setTextColor(ContextCompat.getColor(mCtx,R.color.color_main));
            tvInfo.setText("有人暂未下单，15分钟后释放名额");
        }
    }

    private void handlerClickEvent(Context context) {
        // With no ad bean, a default is built that requires both login and auth, so both gates
        // below are applied.
        if (baseAdBean == null) {
            baseAdBean = new BaseAdBean();
            baseAdBean.NeedLogin = 1;
            baseAdBean.NeedAuth = 1;
        }
        // The listener is called with 2 and both beans before any gate, so it fires even when the
        // flow stops below.
        if (onCardViewClickListener != null) {
            onCardViewClickListener.onClick(2, baseAdBean, homeCardWealGoodsBean);
        }
        // When a gate's helper returns true, the flow stops here; the card does not retry later.
        if (baseAdBean.NeedLogin == 1 && MGUserUtils.needMGUserLogin(context)) {
            return;
        }
        if (baseAdBean.NeedAuth == 1 && MGUserUtils.needChannelRecord()) {
            return;
        }
        // Without a fragment no dialog could be shown, so the request is skipped.
        if(fragment == null)return;
        getHomeRecommendWealInfo(null,0);
    }

    /**
     * 免单接口
     */
    private void getHomeRecommendWealInfo(BaseFragmentDialog baseFragmentDialog,int buy) {
        Api.getMgItemApi().getHomeRecommendWealInfo(homeCardWealGoodsBean.Id, MGUserUtils.getUserToken(), buy)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<HomeCardWealBuyBean>(getContext(), "加载中...") {
                    @Override
                    public void onSuccess(HomeCardWealBuyBean beanResponseEntity) {
                        // When Data is null, only a toast is shown and any calling dialog stays
                        // open.
                        if (beanResponseEntity.Data == null) {
                            ToastUtils.showToast("获取信息失败,请稍后重试");
                            return;
                        }

                        if(baseFragmentDialog != null){
                            baseFragmentDialog.dismiss();
                        }

                        // After a confirmed claim (buy 1), result types 6 and 7 also place the
                        // order right away, and the countdown dialog is still shown after that.
                        if (buy == 1 && (beanResponseEntity.Data.ResultType == 6 || beanResponseEntity.Data.ResultType == 7)) {
                            getHomeRecommendWealBug(null);
                        }
                        showWealInfoDialog(beanResponseEntity.Data);
                    }

                    @Override
                    protected void onException(Throwable e, int code) {
                        ToastUtils.showToast("获取信息失败,请稍后重试");
                    }
                });
    }

    private void showWealInfoDialog(HomeCardWealBuyBean homeCardWealBuyBean) {
        // Types 1 and 8 open the goods dialog, with and without its button. Types 2 to 5 open the
        // common dialog with different optional parts. Type 6 opens the countdown dialog with mode
        // 2 and type 7 with mode 0. Unknown types show nothing.
        switch (homeCardWealBuyBean.ResultType) {
            case 1:
                showHomeWealGoodsDialog(homeCardWealBuyBean, true);
                break;
            case 2:
                showWealCommonDialog(homeCardWealBuyBean, false, true);
                break;
            case 3:
            case 4:
                showWealCommonDialog(homeCardWealBuyBean, false, false);
                break;
            case 5:
                showWealCommonDialog(homeCardWealBuyBean, true, false);
                break;
            case 6:
                showHomeWealBuyDialog(homeCardWealBuyBean, 2);
                break;
            case 7:
                showHomeWealBuyDialog(homeCardWealBuyBean, 0);
                break;
            case 8:
                showHomeWealGoodsDialog(homeCardWealBuyBean, false);
                break;
            default:
                break;
        }
    }


    /**
     * Places the order. The dialog passed in is dismissed only after the user confirms the jump
     * that follows a code-0 response.
     */
    private void getHomeRecommendWealBug(BaseFragmentDialog baseFragmentDialog) {
        Api.getJsonApi().getHomeRecommendWealBug(homeCardWealGoodsBean.Id, MGUserUtils.getUserToken())
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<ResponseCodeBean>(getContext(), "加载中...") {
                    @Override
                    public void onSuccess(ResponseCodeBean beanResponseEntity) {
                        if (beanResponseEntity == null) {
                            ToastUtils.showToast("下单失败,请稍后重试");
                            return;
                        }
                        // Code 0 carries the jump target in msg, code 3 starts authorisation
                        // through the stored activity, and any other code shows msg as the error
                        // text.
                        if (beanResponseEntity.code == 0) {
                            //跳转商品
                            ThreadAppPopUtils.showJumpDialog(BaseXswActivity.context, "淘宝", confirm -> {
                                if (confirm) {
                                    ItemClickJumpUtils.jumpBc(activity, beanResponseEntity.msg);
                                    if(baseFragmentDialog != null){
                                        baseFragmentDialog.dismiss();
                                    }
                                }
                            });
                        } else if (beanResponseEntity.code == 3) {
                            BcUtils.newAuth(activity, 3);
                        } else {
                            ToastUtils.showToast(beanResponseEntity.msg);
                        }
                    }

                    @Override
                    protected void onException(Throwable e, int code) {
                        ToastUtils.showToast("下单失败,请稍后重试");
                    }
                });
    }


    /**
     * 免单倒计时弹窗
     *
     * @param homeCardWealBuyBean
     * @param type
     */
    private void showHomeWealBuyDialog(HomeCardWealBuyBean homeCardWealBuyBean, int type) {
        // The time already used is ServerTime minus CTime, divided by 1000. For example, a
        // difference of 300000 gives 300, which leaves 900 - 300 = 600 seconds of the 15-minute
        // window. A CTime later than ServerTime would give more than 900, so the value is capped
        // at 900.
        long showTime = (homeCardWealBuyBean.ServerTime - homeCardWealBuyBean.CTime) / 1000;
        long surplusTime = 60 * 15 - showTime;
        if (surplusTime > 60 * 15) {
            surplusTime = 60 * 15;
        }
        HomeWealBuyDialog homeWealBuyDialog = HomeWealBuyDialog.newInstance().setDialogInfo(homeCardWealBuyBean.Title, surplusTime, homeCardWealBuyBean.SubTitleOne, homeCardWealBuyBean.SubTitleTwo).setWealGoodsRemainingCount(type).refreshData();
        // Position 3 closes the dialog, position 1 places the order and passes the dialog so it
        // closes after the jump, and other positions are ignored.
        homeWealBuyDialog.setOnClickListener((baseDialog, adapterPosition) -> {
            if (adapterPosition == 3) {
                baseDialog.dismiss();
            } else if (adapterPosition == 1) {
                //去购买
                getHomeRecommendWealBug(baseDialog);
            }
        });
        homeWealBuyDialog.show(fragment.getChildFragmentManager(), "homeWealBuySuccess");
    }

    /**
     * 显示商品可购买弹窗
     *
     * @param homeCardWealBuyBean
     */
    private void showHomeWealGoodsDialog(HomeCardWealBuyBean homeCardWealBuyBean, boolean showBt) {
        HomeWealGoodsDialog homeWealGoodsDialog = HomeWealGoodsDialog.newInstance()
                .setData(homeCardWealBuyBean.ItemInfo, homeCardWealBuyBean.RemainCount, homeCardWealBuyBean.Title, homeCardWealBuyBean.SubTitleOne, showBt);
        //对话框事件
        homeWealGoodsDialog.setOnClickListener((baseDialog, type, item, position1, is_check1) -> {
            // Only type 1 is handled: unchecked just closes the dialog, while checked re-queries
            // with buy 1 and passes the dialog along so it closes on success.
            if (type == 1) {
                if (!is_check1) {
                    baseDialog.dismiss();
                } else {
                    getHomeRecommendWealInfo(baseDialog,1);
                }
            }
        });
        homeWealGoodsDialog.show(fragment.getChildFragmentManager(), "homeWealBuy");
    }

    /**
     * 公用弹窗
     *
     * @param homeCardWealBuyBean
     * @param isTwo
     * @param isThree
     */
    private void showWealCommonDialog(HomeCardWealBuyBean homeCardWealBuyBean, boolean isTwo, boolean isThree) {
        HomeWealCommonDialog homeWealCommonDialog = HomeWealCommonDialog.newInstance()
                .setTitle(homeCardWealBuyBean.Title)
                .setContent(homeCardWealBuyBean.SubTitleOne)
                .setSeeContent("查看活动规则")
                .setSolidBtContent("我知道了")
                .setEmptyBtContent("查看更多免单")
                .setSeeShow(isTwo)
                .setEmptyBtShow(isThree);
        // Position 2 opens the rule dialog on top and leaves this one open; every other position
        // closes it.
        homeWealCommonDialog.setOnClickListener((baseDialog, position2) -> {
            if (position2 == 2) {
                //查看免单规则
                HomeWealRuleDialog homeWealRuleDialog = HomeWealRuleDialog.newInstance();
                homeWealRuleDialog.show(fragment.getChildFragmentManager(), "homeWealRule");
            } else {
                baseDialog.dismiss();
            }
        });
        homeWealCommonDialog.show(fragment.getChildFragmentManager(), "homeWealCommon");
    }
}
