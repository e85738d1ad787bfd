/*
 * A FrameLayout card that renders one product (image, shop flag, price, coupon, sales, rank badge,
 * tags and share/earn buttons) from one of three bean types and routes taps to navigation or to
 * caller listeners. A setGoodsInfo overload first stores the click mode, item type and bean, then
 * fills the inflated child views. The two tap handlers read those stored fields later. hotValue is
 * read during that fill, so setHotValue has to be called before setGoodsInfo. Amounts are held in
 * hundredths and divided by 100 before formatting.
 */
package com.xk.span.zutuan.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.xk.span.zutuan.MainApplication;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.GoodsTypeBean;
import com.xk.span.zutuan.bean.HomeLikeGoodsBean;
import com.xk.span.zutuan.bean.home.CommonGoodsBean;
import com.xk.span.zutuan.bean.home.CommonJdBean;
import com.xk.span.zutuan.bean.home.HomeCardGoodsBean;
import com.xk.span.zutuan.bean.home.StarGoodsBean;
import com.xk.span.zutuan.listener.OnGoodsClickListener;
import com.xk.span.zutuan.listener.OnGoodsItemListener;
import com.xk.span.zutuan.module.product.utils.GoodsDetailsUtils;
import com.xk.span.zutuan.module.product.utils.GoodsFromUtils;
import com.xk.span.zutuan.module.product.utils.GoodsShareMakeUtils;
import com.xk.span.zutuan.module.product.utils.GoodsShareUtils;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.web.activity.MGWebActivity;
import com.xk.span.zutuan.utils.DateUtils;
import com.xk.span.zutuan.utils.FormatUtils;
import com.xk.span.zutuan.utils.ItemClickJumpUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.ResUtils;
import com.xk.span.zutuan.utils.StringSpannableUtils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.TextViewUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.widget.radius.RadiusImageView;
import com.xk.span.zutuan.widget.radius.RadiusLinearLayout;
import com.xk.span.zutuan.widget.radius.RadiusTextView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class GoodsSingleView extends FrameLayout {
    private ImageView ivSingleFlag;
    private RadiusImageView ivSinglePic;
    private TextView tvHotFlag;
    private TextView tvSingleTitle;
    private TextView tvSingleShop;
    private TextView tvSinglePrice;
    private TextView tvSingleSrcPrice;
    private TagFlowLayout tflSingleTag;
    private TextView tvSingleSaleCount;
    private RadiusTextView tvSingleShareSingle;
    private RadiusLinearLayout llSingleShare;
    private TextView tvSingleShare;
    private TextView tvSingleShareName;
    private RadiusLinearLayout llSingleMax;
    private TextView tvSingleMax;
    private TextView tvSingleMaxName;
    private QuanView qvSingleMoney;
    private OnGoodsItemListener onGoodsItemListener;
    private OnGoodsClickListener onGoodsClickListener;

    /**
     * Rank badge value read by the TB/Tmall and JD fills; -1 (the start value) and anything
     * outside 1..10 hide the badge.
     */
    private int hotValue = -1;

    /**
     * Selects which stored bean the tap handlers use: 1 uses commonGoodsBean, 2 commonJdBean, 12
     * starGoodsBean, 13 likeGoodsBean, 132 homeCardGoodsBean. Each setGoodsInfo writes only its
     * own bean field, so the other fields keep whatever an earlier binding left there.
     */
    private int itemType = 1;
    private CommonGoodsBean commonGoodsBean;
    private CommonJdBean commonJdBean;
    private StarGoodsBean starGoodsBean;
    private HomeLikeGoodsBean likeGoodsBean;
    private HomeCardGoodsBean homeCardGoodsBean;

    /**
     * Tap mode used by both click listeners: 1 runs the built-in navigation, 2 calls
     * onGoodsClickListener only, 3 does both. Any other value makes taps do nothing.
     */
    private int defaultClickEvent = 1;

    public GoodsSingleView(@NonNull Context context) {
        this(context, null);
    }

    public GoodsSingleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors chain here, so every construction path except the API
     * 21 four-argument one goes through this init call.
     */
    public GoodsSingleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public GoodsSingleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Both constructor paths must run init, or the view fields stay null and setGoodsInfo
        // returns early at its ivSinglePic check.
        init(context, attrs);
    }

    /**
     * Called from handlerCustomEvent with a click id (0 for the card, 1 for the picture), the item
     * type and the stored bean, in modes 2 and 3 only.
     */
    public void setOnGoodsClickListener(OnGoodsClickListener onGoodsClickListener) {
        this.onGoodsClickListener = onGoodsClickListener;
    }

    /**
     * Notified after the share or earn buttons have already started their own navigation, with the
     * click area, the amount shown and the bean.
     */
    public void setOnGoodsItemListener(OnGoodsItemListener onGoodsItemListener) {
        this.onGoodsItemListener = onGoodsItemListener;
    }

    private void init(Context mContext, AttributeSet attrs) {
        // attachToRoot is true, so the layout's children are added directly under this FrameLayout
        // and the findViewById calls below can locate them.
        LayoutInflater.from(mContext).inflate(R.layout.goods_single_view, this, true);

        ivSinglePic = findViewById(R.id.iv_single_pic);
        tvHotFlag = findViewById(R.id.tv_hot_flag);
        tvSingleTitle = findViewById(R.id.tv_single_title);
        ivSingleFlag = findViewById(R.id.iv_single_flag);
        tvSingleShop = findViewById(R.id.tv_single_shop);
        tvSinglePrice = findViewById(R.id.tv_single_price);
        tvSingleSrcPrice = findViewById(R.id.tv_single_src_price);
        qvSingleMoney = findViewById(R.id.qv_single_money);
        tflSingleTag = findViewById(R.id.tfl_single_tag);
        tvSingleSaleCount = findViewById(R.id.tv_single_sale_count);
        tvSingleShareSingle = findViewById(R.id.tv_single_share_single);
        llSingleShare = findViewById(R.id.ll_single_share);
        tvSingleShare = findViewById(R.id.tv_single_share);
        tvSingleShareName = findViewById(R.id.tv_single_share_name);
        llSingleMax = findViewById(R.id.ll_single_max);
        tvSingleMax = findViewById(R.id.tv_single_max);
        tvSingleMaxName = findViewById(R.id.tv_single_max_name);

        // The strike-through is applied once here, not in each fill, so every later price shown in
        // this view keeps it.
        TextViewUtils.setStrikeThrough(tvSingleSrcPrice);

        // Whole-card tap. It reports click id 0 to the custom listener, so a caller can tell it
        // apart from a picture tap.
        setOnClickListener(v -> {
            if (defaultClickEvent == 1) { //默认item点击事件
                handlerDefaultEvent(mContext);
            } else if (defaultClickEvent == 2) {//自定义事件
                handlerCustomEvent(0);
            } else if (defaultClickEvent == 3) {//自定义和默认事件
                handlerDefaultEvent(mContext);
                handlerCustomEvent(0);
            }
        });

        // The picture has its own listener, so a tap on it runs this handler with click id 1 and
        // not the card handler above.
        ivSinglePic.setOnClickListener(v -> {
            if (defaultClickEvent == 1) { //默认item点击事件
                handlerDefaultEvent(mContext);
            } else if (defaultClickEvent == 2) {//自定义事件
                handlerCustomEvent(1);
            } else if (defaultClickEvent == 3) {//自定义和默认事件
                handlerDefaultEvent(mContext);
                handlerCustomEvent(1);
            }
        });
    }

    /**
     * Does nothing when no listener is set. An item type outside the five cases is also ignored,
     * so the listener gets no call.
     */
    private void handlerCustomEvent(int clickId) {
        if (onGoodsClickListener != null) {
            switch (itemType) {
                case 1:
                    onGoodsClickListener.onClick(clickId, itemType, commonGoodsBean);
                    break;
                case 2:
                    onGoodsClickListener.onClick(clickId, itemType, commonJdBean);
                    break;
                case 12:
                    onGoodsClickListener.onClick(clickId, itemType, starGoodsBean);
                    break;
                case 13:
                    onGoodsClickListener.onClick(clickId, itemType, likeGoodsBean);
                    break;
                case 132:
                    onGoodsClickListener.onClick(clickId, itemType, homeCardGoodsBean);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Stops first if the login check asks for a login. Every type except JD (2) then runs a
     * channel check that can also stop the navigation. The bean for the current itemType is read
     * without a null check, so a bind with a null bean leaves nothing to navigate to.
     */
    private void handlerDefaultEvent(Context mContext) {
        if (MGUserUtils.needMGUserLogin(getContext())) {
            return;
        }
        switch (itemType) {
            case 1:
                if (MGUserUtils.needChannelRecord(getContext())) {
                    return;
                }
                // TB/Tmall items marked isLike go straight to the detail page. Others go through
                // ItemClickJumpUtils with the bean's own jump type and URL.
                if (commonGoodsBean.isLike) {
                    GoodsDetailsUtils.goToPage(mContext, commonGoodsBean.ItemId);
                } else {
                    ItemClickJumpUtils.goodsClick(mContext, commonGoodsBean.JumpType,
                            commonGoodsBean.ItemId, commonGoodsBean.JumpUrl);
                }
                break;
            case 2:
                // The JD path has no channel check and opens the JD detail page by item id.
                GoodsDetailsUtils.goToPageForJd(mContext, commonJdBean.ItemId);
                break;
            case 12:
                if (MGUserUtils.needChannelRecord(getContext())) {
                    return;
                }
                // Same detail page as type 1, but this call passes an extra argument of 1 for the
                // star-goods case.
                GoodsDetailsUtils.goToPage(mContext, starGoodsBean.ItemId, 1);
                break;
            case 13:
                if (MGUserUtils.needChannelRecord(getContext())) {
                    return;
                }
                GoodsDetailsUtils.goToPage(mContext, likeGoodsBean.itemId);
                break;
            case 132:
                if (MGUserUtils.needChannelRecord(getContext())) {
                    return;
                }
                GoodsDetailsUtils.goToPage(mContext, homeCardGoodsBean.ItemId);
                break;
            default:
                break;
        }
    }

    /**
     * 设置热销排行位
     * 1-10 显示排行，其余值不显示
     * 1-3 使用专用背景，4-10 使用通用背景并显示数字
     *
     * @param value
     */
    public GoodsSingleView setHotValue(int value) {
        // Only stored here. Nothing is redrawn, so the value is shown at the next setGoodsInfo
        // call. Returning this allows view.setHotValue(3).setGoodsInfo(...).
        hotValue = value;
        return this;
    }

    /**
     * Unwraps a mixed list entry: ItemType 1 binds the TBItem as type 1, and 2 binds the JDItem as
     * type 2. Any other ItemType changes nothing, so the view keeps showing its previous goods.
     */
    public void setGoodsInfo(@OnGoodsClickListener.GoodsClick int defaultClickEvent, GoodsTypeBean goodsTypeBean) {
        if (1 == goodsTypeBean.ItemType) {
            setGoodsInfo(defaultClickEvent, 1, goodsTypeBean.TBItem);
        } else if (2 == goodsTypeBean.ItemType) {
            setGoodsInfo(defaultClickEvent, 2, goodsTypeBean.JDItem);
        }
    }

    /**
     * Fills the card for a TB/Tmall item. The mode, type and bean are stored before any check, so
     * taps use the new bean even when a null bean or an uninflated view ends the fill early.
     */
    public void setGoodsInfo(@OnGoodsClickListener.GoodsClick int defaultClickEvent, final int itemType, CommonGoodsBean bean) {
        this.defaultClickEvent = defaultClickEvent;
        this.itemType = itemType;
        this.commonGoodsBean = bean;

        // With a null bean, the children keep the previous binding's content while taps point at
        // the null bean.
        if (bean == null) {
            return;
        }

        if (ivSinglePic == null) {
            return;
        }

        ImageLoaderUtils.loadImage(getContext(), bean.ItemImage, ivSinglePic);

        // The flag is hidden first, so a missing shop name, or an IsTmall value other than 0 or 1,
        // leaves no stale icon. The shop text itself is not cleared when ShopName is empty.
        ivSingleFlag.setVisibility(GONE);
        if (StringUtils.isNotNull(bean.ShopName)) {
            tvSingleShop.setText(bean.ShopName);
            if (bean.IsTmall == 1) {
                ivSingleFlag.setVisibility(VISIBLE);
                ivSingleFlag.setImageResource(R.mipmap.tm_icon);
            } else if (bean.IsTmall == 0) {
                ivSingleFlag.setVisibility(VISIBLE);
                ivSingleFlag.setImageResource(R.mipmap.tb_icon);
            }
        }

        // finalPrice is in hundredths and combines price, piece count, coupon and shop discount.
        // The price, original price and earnings below are all derived from it.
        int finalPrice = GoodsShareMakeUtils.calcGoodsDiscountPrice(
                bean.DiscountPrice, bean.ItemNum, bean.QuanAmount, bean.ShopJian);

        // The coupon badge is shown only for a nonzero coupon. For example, QuanAmount 1000
        // becomes 10.0 before formatting and is shown with "元" appended.
        if (bean.QuanAmount == 0) {
            qvSingleMoney.setVisibility(GONE);
        } else {
            qvSingleMoney.setVisibility(VISIBLE);
            qvSingleMoney.setValue(FormatUtils.formatFloorPrice((double) bean.QuanAmount / 100, false) + "元");
        }

        // Multi-piece offers use smaller text and a string built from the piece count. Single
        // items use size 16 with a prefix chosen by platform and by whether the coupon applies.
        if (bean.ItemNum > 1) {
            tvSinglePrice.setTextSize(13);
            tvSinglePrice.setText(GoodsFromUtils.getPriceStringByMulti(bean.ItemNum,
                    (double) finalPrice / 100, bean.IsTmall, bean.QuanAmount));
        } else {
            tvSinglePrice.setTextSize(16);

            // pricePrefix.first is put before the formatted price, and pricePrefix.second is
            // passed as the int argument of handlerTextSizeAndBold.
            Pair<String, Integer> pricePrefix = GoodsFromUtils.getPricePrefix(
                    1,
                    bean.IsTmall,
                    GoodsFromUtils.canUseQuan(((double) bean.DiscountPrice / 100), ((double) finalPrice / 100), bean.QuanAmount));

            tvSinglePrice.setText(StringSpannableUtils.handlerTextSizeAndBold(pricePrefix.first
                    + FormatUtils.formatFloorPrice((double) finalPrice / 100, false), pricePrefix.second));

        }

        // The struck original price appears only for a single piece with a coupon, and it stays
        // hidden when the discount left the price unchanged. For example, DiscountPrice 5990
        // against finalPrice 4990 shows it.
        if (bean.ItemNum == 1 && bean.QuanAmount > 0) {
            tvSingleSrcPrice.setVisibility(bean.DiscountPrice == finalPrice ? GONE : VISIBLE);
            tvSingleSrcPrice.setText(GoodsFromUtils.getOriginalPricePrefix(1, bean.IsTmall)
                    + FormatUtils.formatFloorPrice((double) bean.DiscountPrice / 100, false));
        } else {
            tvSingleSrcPrice.setVisibility(GONE);
        }

        tvSingleSaleCount.setText(FormatUtils.shopSaleCount(bean.SaleCount));
        // Ranks 1 to 3 use their own background with empty text. For example, rank 7 prints "7" on
        // hot_num_bg, while 0 or 11 hide the badge.
        if (hotValue > 0 && hotValue < 11) {
            tvHotFlag.setVisibility(VISIBLE);
            switch (hotValue) {
                case 1:
                    tvHotFlag.setText("");
                    tvHotFlag.setBackgroundResource(R.mipmap.hot_1);
                    break;
                case 2:
                    tvHotFlag.setText("");
                    tvHotFlag.setBackgroundResource(R.mipmap.hot_2);
                    break;
                case 3:
                    tvHotFlag.setText("");
                    tvHotFlag.setBackgroundResource(R.mipmap.hot_3);
                    break;
                default:
                    tvHotFlag.setText(hotValue + "");
                    tvHotFlag.setBackgroundResource(R.mipmap.hot_num_bg);
                    break;
            }
        } else {
            tvHotFlag.setVisibility(GONE);
        }

        //标签
        List<String> tagList = new ArrayList<>();
        // The "过夜单" tag is added only for non-presale items when both times are present and
        // compareTime returns 1. It goes first, ahead of the bean's own tags.
        if (1 != bean.IsPresale &&
                StringUtils.isNotNull(bean.QuanStartTime, bean.ServerTime) && DateUtils.compareTime(bean.QuanStartTime, bean.ServerTime) == 1) {
            tagList.add("过夜单");
        }
        if (ListUtils.notEmpty(bean.Tags)) {
            tagList.addAll(bean.Tags);
        }

        // With no tags the flow layout is hidden. Otherwise views left from an earlier binding are
        // removed before the new adapter is set.
        if (ListUtils.notEmpty(tagList)) {
            tflSingleTag.setVisibility(VISIBLE);
            tflSingleTag.removeAllViews();
            tflSingleTag.setAdapter(new TagAdapter<String>(tagList) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView view = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.goods_tag_item,
                            parent, false);
                    view.setText(s);
                    // Each tag view is inflated per position, and only the "过夜单" tag gets its own
                    // color and background.
                    if ("过夜单".equals(s)) {
                        view.setTextColor(ResUtils.getColor(R.color.color_gyd));
                        view.setBackgroundResource(R.drawable.shape_goods_tag_gyd);
                    } else {
                        view.setTextColor(ResUtils.getColor(R.color.color_second_main));
                        view.setBackgroundResource(R.drawable.shape_goods_tag_normal);
                    }
                    return view;
                }
            });
        } else {
            tflSingleTag.setVisibility(GONE);
        }

        // The presale deposit is subtracted only after the price text above has been set. It
        // lowers the amount used for the share/earn figures but not the price shown on screen.
        if (1 == bean.IsPresale) { //预售在标题前加 tag，并减去定金抵扣
            SpannableString spannableString = StringSpannableUtils.getSpannableString(getContext(),
                    "预售", bean.ItemTitle);

            tvSingleTitle.setText(spannableString);

            finalPrice = finalPrice - bean.PresaleDepositJian;
        } else {
            tvSingleTitle.setText(bean.ItemTitle);
        }


        //start 分享购买按钮逻辑
        double share = GoodsShareMakeUtils.newCalcGoodsMakeMoney(finalPrice, 0, bean.Rate);
        // Both figures are computed from the adjusted finalPrice with a second argument of 0.
        // Whether each is positive decides which of the three button layouts below is used.
        double max = GoodsShareMakeUtils.shopCalcGoodsMakeMoney(finalPrice, 0, bean.Rate);

        tvSingleShareName.setText(GoodsShareMakeUtils.getShareOrShopName());
        tvSingleMaxName.setText(GoodsShareMakeUtils.getSupperOrMaxName());

        // Both positive shows the two labelled buttons. Share only shows the single combined
        // button. Otherwise all three are hidden, so the card shows no share or earn button.
        if (share > 0 && max > 0) {
            llSingleShare.setVisibility(VISIBLE);
            llSingleMax.setVisibility(VISIBLE);
            tvSingleShareSingle.setVisibility(GONE);

            SpannableString shareSpan = new SpannableString(FormatUtils.formatFloorPrice(share));
            // The span covers only the first character of the formatted amount, drawing it at 80%
            // size.
            shareSpan.setSpan(new RelativeSizeSpan(0.8f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvSingleShare.setText(shareSpan);

            SpannableString maxSpan = new SpannableString(FormatUtils.formatFloorPrice(max));
            maxSpan.setSpan(new RelativeSizeSpan(0.8f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvSingleMax.setText(maxSpan);

            // Opens the share page with both amounts, then notifies the item listener. The lambda
            // captures this bean, so a later rebind replaces the listener rather than changing
            // what it uses.
            llSingleShare.setOnClickListener(v -> {
                GoodsShareUtils.goToPage(getContext(), bean, share, max);
                if (onGoodsItemListener != null) {
                    onGoodsItemListener.onClick(OnGoodsItemListener.CLICK_AREA_SHARE, share, itemType, bean);
                }
            });

            // Opens the web page at MainApplication.mEarnMoneyJumpUrl, then reports the max amount
            // under CLICK_AREA_MAX.
            llSingleMax.setOnClickListener(v -> {
                MGWebActivity.goToPage(getContext(), MainApplication.mEarnMoneyJumpUrl);
                if (onGoodsItemListener != null) {
                    onGoodsItemListener.onClick(OnGoodsItemListener.CLICK_AREA_MAX, max, itemType, bean);
                }
            });

        } else if (share > 0) {
            llSingleShare.setVisibility(GONE);
            llSingleMax.setVisibility(GONE);
            tvSingleShareSingle.setVisibility(VISIBLE);

            SpannableString shareSpan = new SpannableString(GoodsShareMakeUtils.getShareOrShopName() +
                    FormatUtils.formatFloorPrice(share));
            // The label and amount share one string here. Index 3 is the amount's first character
            // only when getShareOrShopName returns three characters.
            shareSpan.setSpan(new RelativeSizeSpan(0.8f), 3, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvSingleShareSingle.setText(shareSpan);
            tvSingleShareSingle.setOnClickListener(v -> {
                GoodsShareUtils.goToPage(getContext(), bean, share, max);
                if (onGoodsItemListener != null) {
                    onGoodsItemListener.onClick(OnGoodsItemListener.CLICK_AREA_SHARE, share, itemType, bean);
                }
            });
        } else {
            // No positive share amount hides all three controls. Their old click listeners stay
            // attached but cannot be reached while the controls are hidden.
            llSingleShare.setVisibility(GONE);
            llSingleMax.setVisibility(GONE);
            tvSingleShareSingle.setVisibility(GONE);
        }
        //end
    }

    /**
     * JD fill. It follows the same store-then-check order as the TB/Tmall overload but computes
     * its own price, never builds tags and gives max a value only for new proxy partner users.
     */
    public void setGoodsInfo(@OnGoodsClickListener.GoodsClick int defaultClickEvent, final int itemType, CommonJdBean bean) {
        this.defaultClickEvent = defaultClickEvent;
        this.itemType = itemType;
        this.commonJdBean = bean;

        if (bean == null) {
            return;
        }

        if (ivSinglePic == null) {
            return;
        }

        ImageLoaderUtils.loadImage(getContext(), bean.ItemImage, ivSinglePic);

        // The JD icon is shown whenever a shop name exists. Without one the flag is hidden, and
        // the shop text keeps its previous value.
        if (StringUtils.isNotNull(bean.ShopName)) {
            tvSingleShop.setText(bean.ShopName);

            ivSingleFlag.setVisibility(VISIBLE);
            ivSingleFlag.setImageResource(R.mipmap.goods_jd_icon);
        } else {
            ivSingleFlag.setVisibility(GONE);
        }

        // Without a coupon the price is the discount price itself, and both the coupon badge and
        // the original price are hidden.
        if (bean.QuanAmount == 0) {
            qvSingleMoney.setVisibility(GONE);
            tvSingleSrcPrice.setVisibility(GONE);

            tvSinglePrice.setTextSize(16);

            Pair<String, Integer> pricePrefix = GoodsFromUtils.getPricePrefix(
                    2,
                    0,
                    bean.QuanAmount);

            tvSinglePrice.setText(StringSpannableUtils.handlerTextSizeAndBold(pricePrefix.first
                    + FormatUtils.formatFloorPrice((double) bean.getDiscountPrice() / 100), pricePrefix.second));

        } else {
            // The coupon is subtracted directly. For example, 5990 - 1000 = 4990, shown as 49.9
            // before formatting, with the original 59.9 struck through.
            int finalPrice = bean.getDiscountPrice() - bean.QuanAmount;

            qvSingleMoney.setVisibility(VISIBLE);
            tvSingleSrcPrice.setVisibility(bean.getDiscountPrice() == finalPrice ? GONE : VISIBLE);

            qvSingleMoney.setValue(FormatUtils.formatFloorPrice((double) bean.QuanAmount / 100, false) + "元");

            tvSinglePrice.setTextSize(16);

            Pair<String, Integer> pricePrefix = GoodsFromUtils.getPricePrefix(
                    2,
                    0,
                    GoodsFromUtils.canUseQuan(bean.getDiscountPrice(), finalPrice, bean.QuanAmount));

            tvSinglePrice.setText(StringSpannableUtils.handlerTextSizeAndBold(pricePrefix.first
                    + FormatUtils.formatFloorPrice((double) finalPrice / 100, false), pricePrefix.second));
            tvSingleSrcPrice.setText(GoodsFromUtils.getOriginalPricePrefix(2, 0)
                    + FormatUtils.formatFloorPrice((double) bean.getDiscountPrice() / 100, false));
        }
        tvSingleSaleCount.setText(FormatUtils.shopSaleCount(bean.SaleCount));

        // Same rank badge rules as the TB/Tmall fill: 1 to 3 use their own backgrounds, 4 to 10
        // print the number, and any other value hides it.
        if (hotValue > 0 && hotValue < 11) {
            tvHotFlag.setVisibility(VISIBLE);
            switch (hotValue) {
                case 1:
                    tvHotFlag.setText("");
                    tvHotFlag.setBackgroundResource(R.mipmap.hot_1);
                    break;
                case 2:
                    tvHotFlag.setText("");
                    tvHotFlag.setBackgroundResource(R.mipmap.hot_2);
                    break;
                case 3:
                    tvHotFlag.setText("");
                    tvHotFlag.setBackgroundResource(R.mipmap.hot_3);
                    break;
                default:
                    tvHotFlag.setText(hotValue + "");
                    tvHotFlag.setBackgroundResource(R.mipmap.hot_num_bg);
                    break;
            }
        } else {
            tvHotFlag.setVisibility(GONE);
        }

        //标签
        tflSingleTag.setVisibility(GONE);

        // JD titles never get the presale prefix, and the flow layout above is always hidden for
        // JD items.
        tvSingleTitle.setText(bean.ItemTitle);

        // share is based on the discount price and coupon, not on a precomputed final price.
        double share = GoodsShareMakeUtils.newCalcGoodsJdMakeMoney(
                bean.getDiscountPrice(), bean.QuanAmount, bean.Rate);
        double max;

        tvSingleShareName.setText(GoodsShareMakeUtils.getShareOrShopName());

        // For other users max stays 0, so only the single share button or no button can appear.
        // The max label is then not updated.
        if (MGUserUtils.isNewProxyPartnerUser()) {
            max = GoodsShareMakeUtils.shopJdGoodsMakeMoney(
                    bean.getDiscountPrice(), bean.QuanAmount, bean.Rate);

            tvSingleMaxName.setText(GoodsShareMakeUtils.getSupperOrMaxName());
        } else {
            max = 0;
        }

        if (share > 0 && max > 0) {
            llSingleShare.setVisibility(VISIBLE);
            llSingleMax.setVisibility(VISIBLE);
            tvSingleShareSingle.setVisibility(GONE);

            SpannableString shareSpan = new SpannableString(FormatUtils.formatFloorPrice(share));
            shareSpan.setSpan(new RelativeSizeSpan(0.8f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvSingleShare.setText(shareSpan);

            SpannableString maxSpan = new SpannableString(FormatUtils.formatFloorPrice(max));
            maxSpan.setSpan(new RelativeSizeSpan(0.8f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvSingleMax.setText(maxSpan);

            // max is assigned in two branches, so it is not effectively final. This copy lets the
            // lambdas capture it.
            double finalMax = max;
            llSingleShare.setOnClickListener(v -> {
                // This check runs only when the stored item type is 1. With type 2 the share page
                // opens straight away.
                if (itemType == 1 && MGUserUtils.needChannelRecord())
                    return;
                GoodsShareUtils.goToPage(getContext(), bean, share, finalMax);
                if (onGoodsItemListener != null) {
                    onGoodsItemListener.onClick(OnGoodsItemListener.CLICK_AREA_SHARE, share, itemType, bean);
                }
            });

            llSingleMax.setOnClickListener(v -> {
                MGWebActivity.goToPage(getContext(), MainApplication.mEarnMoneyJumpUrl);
                if (onGoodsItemListener != null) {
                    onGoodsItemListener.onClick(OnGoodsItemListener.CLICK_AREA_MAX, finalMax, itemType, bean);
                }
            });
        } else if (share > 0) {
            llSingleShare.setVisibility(GONE);
            llSingleMax.setVisibility(GONE);
            tvSingleShareSingle.setVisibility(VISIBLE);

            SpannableString shareSpan = new SpannableString(GoodsShareMakeUtils.getShareOrShopName() +
                    FormatUtils.formatFloorPrice(share));
            // Same three-character label rule as the TB/Tmall single button: index 3 must be the
            // first character of the amount.
            shareSpan.setSpan(new RelativeSizeSpan(0.8f), 3, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvSingleShareSingle.setText(shareSpan);

            double finalMax = max;
            tvSingleShareSingle.setOnClickListener(v -> {
                if (itemType == 1 && MGUserUtils.needChannelRecord())
                    return;
                GoodsShareUtils.goToPage(getContext(), bean, share, finalMax);
                if (onGoodsItemListener != null) {
                    onGoodsItemListener.onClick(OnGoodsItemListener.CLICK_AREA_SHARE, share, itemType, bean);
                }
            });
        } else {
            llSingleShare.setVisibility(GONE);
            llSingleMax.setVisibility(GONE);
            tvSingleShareSingle.setVisibility(GONE);
        }
    }

    /**
     * Star-goods fill. The item type is fixed at 12 no matter what the caller passes, and the bean
     * fields are Pic and Title, not ItemImage and ItemTitle.
     */
    public void setGoodsInfo(@OnGoodsClickListener.GoodsClick int defaultClickEvent, StarGoodsBean bean) {
        this.defaultClickEvent = defaultClickEvent;
        this.itemType = 12;
        this.starGoodsBean = bean;

        if (bean == null) {
            return;
        }

        if (ivSinglePic == null) {
            return;
        }

        ImageLoaderUtils.loadImage(getContext(), bean.Pic, ivSinglePic);
        // The flag is reset before the shop check, so a missing shop name or an unknown IsTmall
        // leaves it hidden.
        ivSingleFlag.setVisibility(GONE);

        if (StringUtils.isNotNull(bean.ShopName)) {
            tvSingleShop.setText(bean.ShopName);
            if (bean.IsTmall == 1) {
                ivSingleFlag.setVisibility(VISIBLE);
                ivSingleFlag.setImageResource(R.mipmap.tm_icon);
            } else if (bean.IsTmall == 0) {
                ivSingleFlag.setVisibility(VISIBLE);
                ivSingleFlag.setImageResource(R.mipmap.tb_icon);
            }
        }

        // Same final-price calculation as the TB/Tmall fill, in hundredths. The coupon badge,
        // price and original-price steps below follow the same rules.
        int finalPrice = GoodsShareMakeUtils.calcGoodsDiscountPrice(
                bean.DiscountPrice, bean.ItemNum, bean.QuanAmount, bean.ShopJian);

        if (bean.QuanAmount == 0) {
            qvSingleMoney.setVisibility(GONE);
        } else {
            qvSingleMoney.setVisibility(VISIBLE);
            qvSingleMoney.setValue(FormatUtils.formatFloorPrice((double) bean.QuanAmount / 100, false) + "元");
        }

        if (bean.ItemNum > 1) {
            tvSinglePrice.setTextSize(13);
            tvSinglePrice.setText(GoodsFromUtils.getPriceStringByMulti(bean.ItemNum,
                    (double) finalPrice / 100, bean.IsTmall, bean.QuanAmount));
        } else {
            tvSinglePrice.setTextSize(16);

            Pair<String, Integer> pricePrefix = GoodsFromUtils.getPricePrefix(
                    1,
                    bean.IsTmall,
                    GoodsFromUtils.canUseQuan(bean.DiscountPrice, finalPrice, bean.QuanAmount));

            tvSinglePrice.setText(StringSpannableUtils.handlerTextSizeAndBold(pricePrefix.first
                    + FormatUtils.formatFloorPrice((double) finalPrice / 100, false), pricePrefix.second));

        }

        // For example, ItemNum 1 with QuanAmount 500 shows the original price unless finalPrice
        // still equals DiscountPrice.
        if (bean.ItemNum == 1 && bean.QuanAmount > 0) {
            tvSingleSrcPrice.setVisibility(bean.DiscountPrice == finalPrice ? GONE : VISIBLE);
            tvSingleSrcPrice.setText(GoodsFromUtils.getOriginalPricePrefix(1, bean.IsTmall)
                    + FormatUtils.formatFloorPrice((double) bean.DiscountPrice / 100, false));
        } else {
            tvSingleSrcPrice.setVisibility(GONE);
        }

        //标签
        List<String> tagList = new ArrayList<>();
        // Only the "过夜单" tag can appear here, because this bean's own tags are not added.
        if (1 != bean.IsPresale &&
                StringUtils.isNotNull(bean.QuanStartTime, bean.ServerTime) && DateUtils.compareTime(bean.QuanStartTime, bean.ServerTime) == 1) {
            tagList.add("过夜单");
        }

        if (ListUtils.notEmpty(tagList)) {
            tflSingleTag.setVisibility(VISIBLE);
            tflSingleTag.removeAllViews();
            tflSingleTag.setAdapter(new TagAdapter<String>(tagList) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView view = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.goods_tag_item,
                            parent, false);
                    view.setText(s);
                    if ("过夜单".equals(s)) {
                        view.setTextColor(ResUtils.getColor(R.color.color_gyd));
                        view.setBackgroundResource(R.drawable.shape_goods_tag_gyd);
                    } else {
                        view.setTextColor(ResUtils.getColor(R.color.color_second_main));
                        view.setBackgroundResource(R.drawable.shape_goods_tag_normal);
                    }
                    return view;
                }
            });
        } else {
            tflSingleTag.setVisibility(GONE);
        }

        tvSingleSaleCount.setText(FormatUtils.shopSaleCount(bean.SaleCount));

        // Star goods never show the rank badge, whatever setHotValue stored.
        tvHotFlag.setVisibility(GONE);

        if (1 == bean.IsPresale) { //预售在标题前加 tag，并减去定金抵扣
            SpannableString spannableString = StringSpannableUtils.getSpannableString(getContext(),
                    "预售", bean.Title);
            tvSingleTitle.setText(spannableString);
            // As in the TB/Tmall fill, the deposit lowers only the amount behind the share/earn
            // figures, not the price already shown.
            finalPrice = finalPrice - bean.PresaleDepositJian;
        } else {
            tvSingleTitle.setText(bean.Title);
        }

        //start 分享购买按钮逻辑
        double share = GoodsShareMakeUtils.newCalcGoodsMakeMoney(finalPrice, 0, bean.Rate);
        // max is computed unconditionally here, unlike the JD fill, so both buttons can appear for
        // any user.
        double max = GoodsShareMakeUtils.shopCalcGoodsMakeMoney(finalPrice, 0, bean.Rate);

        tvSingleShareName.setText(GoodsShareMakeUtils.getShareOrShopName());
        tvSingleMaxName.setText(GoodsShareMakeUtils.getSupperOrMaxName());

        if (share > 0 && max > 0) {
            llSingleShare.setVisibility(VISIBLE);
            llSingleMax.setVisibility(VISIBLE);
            tvSingleShareSingle.setVisibility(GONE);

            SpannableString shareSpan = new SpannableString(FormatUtils.formatFloorPrice(share));
            shareSpan.setSpan(new RelativeSizeSpan(0.8f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvSingleShare.setText(shareSpan);

            SpannableString maxSpan = new SpannableString(FormatUtils.formatFloorPrice(max));
            maxSpan.setSpan(new RelativeSizeSpan(0.8f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvSingleMax.setText(maxSpan);

            llSingleShare.setOnClickListener(v -> {
                // Unlike the TB/Tmall share buttons, the star share buttons check the channel
                // first and can open nothing.
                if (MGUserUtils.needChannelRecord()) return;
                GoodsShareUtils.goToPage(getContext(), bean, share, max);
                if (onGoodsItemListener != null) {
                    onGoodsItemListener.onClick(OnGoodsItemListener.CLICK_AREA_SHARE, share, itemType, bean);
                }
            });

            llSingleMax.setOnClickListener(v -> {
                MGWebActivity.goToPage(getContext(), MainApplication.mEarnMoneyJumpUrl);
                if (onGoodsItemListener != null) {
                    onGoodsItemListener.onClick(OnGoodsItemListener.CLICK_AREA_MAX, max, itemType, bean);
                }
            });

        } else if (share > 0) {
            llSingleShare.setVisibility(GONE);
            llSingleMax.setVisibility(GONE);
            tvSingleShareSingle.setVisibility(VISIBLE);

            SpannableString shareSpan = new SpannableString(GoodsShareMakeUtils.getShareOrShopName() +
                    FormatUtils.formatFloorPrice(share));
            shareSpan.setSpan(new RelativeSizeSpan(0.8f), 3, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvSingleShareSingle.setText(shareSpan);
            tvSingleShareSingle.setOnClickListener(v -> {
                // Same channel check as the two-button share click, then the share page and the
                // CLICK_AREA_SHARE report.
                if (MGUserUtils.needChannelRecord()) return;
                GoodsShareUtils.goToPage(getContext(), bean, share, max);
                if (onGoodsItemListener != null) {
                    onGoodsItemListener.onClick(OnGoodsItemListener.CLICK_AREA_SHARE, share, itemType, bean);
                }
            });
        } else {
            llSingleShare.setVisibility(GONE);
            llSingleMax.setVisibility(GONE);
            tvSingleShareSingle.setVisibility(GONE);
        }
        //end

    }

}
