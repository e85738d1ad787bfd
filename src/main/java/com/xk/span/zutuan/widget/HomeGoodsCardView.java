/*
 * Renders one home-feed goods card (image, title, tags, price, coupon or discount, recommendation
 * text and a login or commission strip) and turns a tap on it into a jump. setGoodsInfo fills
 * every view from a HomeCardGoodsBean. It also stores the bean, the ad bean and the item type that
 * the click handler reads later, so a tap before any binding does nothing. Price text comes from a
 * GoodsPriceCalcUtils built from the bean's fields plus the optional TbExtInfo and AkcExtInfo. The
 * jump page and the click listener are read when the tap happens, so they only need to be set
 * before the user taps.
 */
package com.xk.span.zutuan.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.home.BaseAdBean;
import com.xk.span.zutuan.bean.home.GoodsCardTagBean;
import com.xk.span.zutuan.bean.home.HomeCardGoodsBean;
import com.xk.span.zutuan.listener.OnCardViewClickListener;
import com.xk.span.zutuan.module.home.HomeRecommendConstant;
import com.xk.span.zutuan.module.product.utils.GoodsFromUtils;
import com.xk.span.zutuan.module.product.utils.GoodsPriceCalcUtils;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.FormatUtils;
import com.xk.span.zutuan.utils.ItemClickJumpUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.StringSpannableUtils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.TextViewUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.widget.autolayout.AutoImageView;
import com.xk.span.zutuan.widget.radius.RadiusFrameLayout;
import com.xk.span.zutuan.widget.radius.RadiusTextView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.grantland.widget.AutofitTextView;

public class HomeGoodsCardView extends FrameLayout {

    private AutoImageView ivPicImage;
    private TextView tvHotFlag;
    private TextView tvGoodsTitle;
    private TagFlowLayout tvTagLabel;
    private AutofitTextView tvDiscountPrice;
    private QuanView qvQuanPrice;
    private TextView tvDisCount;
    private TextView tvOriginalPrice;
    private TextView tvGoodsState;
    private RadiusFrameLayout flStateBg;
    private ImageView ivRightArrow;
    private TextView tvContent;
    private Context mCtx;
    private OnCardViewClickListener<HomeCardGoodsBean> onCardViewClickListener;
    private int jumpFromPage;
    private HomeCardGoodsBean homeCardGoodsBean;
    private BaseAdBean baseAdBean;
    private View spaceBottom;
    /**
     * Starts at 1 and is overwritten by every setGoodsInfo with a non-null bean; in the click
     * handler 1 adds the channel-record gate and 6 selects the direct jump by JumpType, ItemId and
     * JumpUrl.
     */
    private int itemType = 1;
    private RadiusTextView rtvAllowce;

    public HomeGoodsCardView(@NonNull Context context) {
        this(context, null);
    }

    public HomeGoodsCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mCtx = context;
        initView(context);
    }

    private void initView(Context context) {
        // With attachToRoot true the layout's children are added to this FrameLayout, so the
        // lookups below search this view's own tree.
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_home_new_goods_card, this, true);
        ivPicImage = rootView.findViewById(R.id.iv_pic_image);
        tvHotFlag = rootView.findViewById(R.id.tv_hot_label);
        tvGoodsTitle = rootView.findViewById(R.id.tv_goods_title);
        tvTagLabel = rootView.findViewById(R.id.tfl_tag);
        tvDiscountPrice = rootView.findViewById(R.id.tv_discount_price);
        qvQuanPrice = rootView.findViewById(R.id.qv_quan_price);
        tvDisCount = rootView.findViewById(R.id.tv_discount);
        tvOriginalPrice = rootView.findViewById(R.id.tv_original_price);
        tvGoodsState = rootView.findViewById(R.id.tv_goods_state);
        flStateBg = rootView.findViewById(R.id.fl_state_bg);
        ivRightArrow = rootView.findViewById(R.id.iv_right_arrow);
        tvContent = rootView.findViewById(R.id.tv_content);
        spaceBottom = rootView.findViewById(R.id.space_bottom);
        rtvAllowce = rootView.findViewById(R.id.rtv_allowce);

        // The strike-through is applied once here because every later binding only changes the
        // original price's text and visibility.
        TextViewUtils.setStrikeThrough(tvOriginalPrice);
        // The lambda captures the construction context, which handlerDefaultEvent uses for the
        // login check and the jump.
        setOnClickListener(v -> handlerDefaultEvent(context));


    }

    public void setJumpFromPage(int jumpFromPage) {
        this.jumpFromPage = jumpFromPage;
    }

    public void setOnCardViewClickListener(OnCardViewClickListener<HomeCardGoodsBean> onCardViewClickListener) {
        this.onCardViewClickListener = onCardViewClickListener;
    }

    /**
     * Snaps the image's real width/height ratio to the closest entry in GOODS_IMAGE_RATIO and
     * applies the pair at the same index in GOODS_IMAGE_RATIO_VALUE, so the two arrays must stay
     * the same length and order. A 1x1 input skips the search and gives a square view;
     * setGoodsInfo passes 1x1 whenever no positive size is known. Example: 750x1000 gives ratio
     * 0.75, and the index with the smallest |0.75 - r| wins.
     */
    public void setAutoInfo(int width, int height) {
        if (ivPicImage != null) {
            if (width == 1 && height == 1) {
                ivPicImage.setAutoViewInfo(1, 1, 1);
            } else {
                float ratio = width / ((height * 1.0f));

                List<Float> diffList = new ArrayList<>(HomeRecommendConstant.GOODS_IMAGE_RATIO.length);

                for (int i = 0; i < HomeRecommendConstant.GOODS_IMAGE_RATIO.length; i++) {
                    float itemRatio = HomeRecommendConstant.GOODS_IMAGE_RATIO[i];
                    diffList.add(Math.abs(ratio - itemRatio));
                }
                // When two ratios are equally close, indexOf returns the first one, so the earlier
                // array entry wins the tie.
                int[] ratioInfo = HomeRecommendConstant.GOODS_IMAGE_RATIO_VALUE[diffList.indexOf(Collections.min(diffList))];
                ivPicImage.setAutoViewInfo(1, ratioInfo[0], ratioInfo[1]);
            }

        }
    }

    /**
     * Runs on every tap. The listener is told first with code 1, before the login and channel
     * gates, so it still fires when the jump is then blocked. A missing ad bean is replaced by
     * BaseAdBean(1, 0) and kept in the field until the next setGoodsInfo.
     */
    private void handlerDefaultEvent(Context context) {
        if (homeCardGoodsBean == null) {
            return;
        }

        if (baseAdBean == null) {
            baseAdBean = new BaseAdBean(1, 0);
        }

        if (onCardViewClickListener != null) {
            onCardViewClickListener.onClick(1, baseAdBean, homeCardGoodsBean);
        }

        // The login gate only applies when the ad bean asks for it with NeedLogin == 1; a true
        // result from needMGUserLogin stops the jump.
        if (baseAdBean.NeedLogin == 1) {
            if (MGUserUtils.needMGUserLogin(context)) {
                return;
            }
        }

        if (itemType == 1) {
            if (MGUserUtils.needChannelRecord()) {
                return;
            }
        }

        // Type 6 jumps with the bean's own JumpType, ItemId and JumpUrl; every other type passes
        // the whole bean plus SpecialId and the page set through setJumpFromPage.
        if (itemType == 6) {
            ItemClickJumpUtils.goodsClick(context, homeCardGoodsBean.JumpType, homeCardGoodsBean.ItemId, homeCardGoodsBean.JumpUrl);
        } else {
            Map<String, Object> extData = new HashMap<>();
            extData.put("specialId", homeCardGoodsBean.SpecialId);
            extData.put("jumpFromPage", jumpFromPage);
            ItemClickJumpUtils.goodsClick(context, homeCardGoodsBean, extData);
        }
    }

    /**
     * A null or empty list hides the flow layout. An empty adapter is still installed, so a reused
     * card drops the tags from its previous binding.
     */
    private void setTag(List<GoodsCardTagBean> tagList, TagFlowLayout tvTagLabel) {
        tvTagLabel.setVisibility(ListUtils.isEmpty(tagList) ? GONE : VISIBLE);
        TagAdapter tagAdapter = new TagAdapter<GoodsCardTagBean>(ListUtils.isEmpty(tagList) ? new ArrayList<>() : tagList) {
            @Override
            public View getView(FlowLayout parent, int position, GoodsCardTagBean bean) {
                LayoutInflater inflater = LayoutInflater.from(mCtx);
                RadiusTextView radiusTextView = (RadiusTextView) inflater.inflate(R.layout.item_home_card_flow, parent, false);
                radiusTextView.setText(bean.Text);
                // Text colour and solid colour come from the same parsed value; if parsing throws,
                // the exception is printed and the tag keeps the layout's default colours.
                try {
                    radiusTextView.setTextColor(Color.parseColor(bean.Color));
                    radiusTextView.setSolidColor(Color.parseColor(bean.Color));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return radiusTextView;
            }
        };
        tvTagLabel.setAdapter(tagAdapter);
    }

    /**
     * The bean and ad bean are stored before the null check, so binding null leaves the views as
     * they were but makes later taps do nothing. Without TbExtInfo the defaults stay in place: a
     * 1x1 square image, an empty hot tag that hides the hot label, and a null tag list that hides
     * the tags.
     */
    public void setGoodsInfo(HomeCardGoodsBean bean, long serverTime, BaseAdBean baseAdBean) {
        this.homeCardGoodsBean = bean;
        this.baseAdBean = baseAdBean;
        if (homeCardGoodsBean != null && ivPicImage != null) {
            itemType = homeCardGoodsBean.ItemType;
            List<GoodsCardTagBean> tagList = null;
            String hotTag = "";
            int imageWidth = 1;
            int imageHeight = 1;
            HomeCardGoodsBean.TbExtInfoBean extInfo = bean.TbExtInfo;
            ImageLoaderUtils.loadImage(mCtx, bean.ItemImage, ivPicImage);
            // ServiceFee arrives as a string; when StringUtils.isNull reports it null, 0.0f is
            // used instead of parsing.
            GoodsPriceCalcUtils.GoodPriceInfo priceInfo = new GoodsPriceCalcUtils.GoodPriceInfo()
                    .setDiscountPrice(bean.DiscountPrice)
                    .setRate(bean.Rate)
                    .setGoodType(bean.ItemType)
                    .setItemNum(bean.ItemNum)
                    .setQuanAmount(bean.QuanAmount)
                    .setShopJian(bean.ShopJian)
                    .setServiceFee(StringUtils.isNull(bean.ServiceFee) ? 0.0f : Float.parseFloat(bean.ServiceFee))
                    .setShopMan(bean.ShopMan)
                    .setFinalPrice(bean.FinalPrice)
                    .setServerTime(serverTime)
                    .setQuanStartFee(bean.QuanStartFee);

            if (extInfo != null) {
                priceInfo.setIsPreSale(extInfo.IsPresale)
                        .setPrePrice(extInfo.PresalePrice)
                        .setIsActivity(extInfo.IsActivity)
                        .setPreseleStartTime(extInfo.PresaleStartTime)
                        .setPreseleEndTime(extInfo.PresaleEndTime)
                        .setActivityStartTime(extInfo.ActivityStartTime)
                        .setActivityEndTime(extInfo.ActivityEndTime)
                        .setIsTmall(extInfo.IsTmall);
                // Only positive sizes replace the default of 1, so zero or negative values from
                // the server fall back to a square image.
                imageHeight = extInfo.ItemImageHeight > 0 ? extInfo.ItemImageHeight : imageHeight;
                imageWidth = extInfo.ItemImageWidth > 0 ? extInfo.ItemImageWidth : imageWidth;
                tagList = extInfo.TagList;
                hotTag = extInfo.HotTag;
            }
            HomeCardGoodsBean.AkcExtInfoBean akcExtInfo = bean.AkcExtInfo;
            if (akcExtInfo != null) {
                priceInfo.setAkcProfit(akcExtInfo.Profit);
            }
            tvHotFlag.setVisibility(TextUtils.isEmpty(hotTag) ? GONE : VISIBLE);
            tvHotFlag.setText(hotTag);
            setTag(tagList, tvTagLabel);
            // build() is called only after the optional TbExtInfo and AkcExtInfo setters have run,
            // so presale, Tmall and profit data are included in the result.
            GoodsPriceCalcUtils utils = priceInfo.build();
            setAutoInfo(imageWidth, imageHeight);
            tvGoodsTitle.setText(StringSpannableUtils.cardTitleImage(mCtx, bean.ItemTitle, utils.isPreSale(), itemType, utils.isTmall()));

            // Multi-item goods that are not presale show getNumPrice at a 15sp maximum. Everything
            // else shows a prefix plus the final price at a 20sp maximum. The pair's first value
            // is the prefix text and its second is passed on to the size and bold span.
            if (bean.ItemNum > 1 && !utils.isPreSale()) {
                tvDiscountPrice.setMaxTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
                tvDiscountPrice.setText(utils.getNumPrice());
            } else {
                tvDiscountPrice.setMaxTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
                Pair<String, Integer> pair = null;
                if (bean.ItemType == 6) {
                    pair = GoodsFromUtils.getPricePrefix(bean.ItemType, utils.isTmall(), bean.Discount);
                } else {
                    pair = GoodsFromUtils.getPricePrefix(bean.ItemType, utils.isTmall(), GoodsFromUtils.canUseQuan(utils.getOriginPriceDouble(), utils.getFinalPriceDouble(), bean.QuanAmount));
                }

                tvDiscountPrice.setText(StringSpannableUtils.handlerTextSizeAndBold(pair.first + utils.getFinalPrice(), pair.second));
            }

            // Type 6 never shows a coupon. A positive Discount is divided by 100 before
            // formatting, so 850 becomes 8.5 followed by 折. The original price appears only when
            // it differs from the final price.
            if (itemType == 6) {
                qvQuanPrice.setVisibility(GONE);
                if (bean.Discount > 0) {
                    tvDisCount.setVisibility(VISIBLE);
                    tvDisCount.setText(FormatUtils.formatFloorPrice(bean.Discount / 100d, false) + "折");
                    tvOriginalPrice.setVisibility(utils.getOriginPriceDouble() != utils.getFinalPriceDouble() ? VISIBLE : GONE);
                    tvOriginalPrice.setText(utils.getOriginPriceString());
                } else {
                    tvDisCount.setVisibility(GONE);
                    tvOriginalPrice.setVisibility(GONE);
                }
            } else if (itemType == 7) {
                // For type 7, QuanAmount is divided by 100 before formatting (500 becomes 5.0).
                // QuanDiscountType 0 shows it as a ¥ coupon, and type 1 shows it as a 折 discount.
                if (bean.QuanAmount != 0) {
                    tvOriginalPrice.setVisibility(utils.getOriginPriceDouble() != utils.getFinalPriceDouble() ? VISIBLE : GONE);
                    tvOriginalPrice.setText(utils.getOriginPriceString());

                    if (bean.QuanDiscountType == 0) {
                        qvQuanPrice.setVisibility(VISIBLE);
                        tvDisCount.setVisibility(GONE);
                        qvQuanPrice.setValue("¥" + FormatUtils.formatUnFloorPrice(bean.QuanAmount / 100d));
                    } else if (bean.QuanDiscountType == 1) {
                        tvDisCount.setVisibility(VISIBLE);
                        qvQuanPrice.setVisibility(GONE);
                        tvDisCount.setText(FormatUtils.formatUnFloorPrice(bean.QuanAmount / 100d) + "折");
                    }
                } else {
                    tvOriginalPrice.setVisibility(GONE);
                    qvQuanPrice.setVisibility(GONE);
                    tvDisCount.setVisibility(GONE);
                }

            } else {
                // All other types never show the discount text; the coupon amount comes from
                // getQuanAmount rather than from formatting QuanAmount here.
                tvDisCount.setVisibility(GONE);
                if (bean.QuanAmount > 0) {
                    qvQuanPrice.setVisibility(VISIBLE);
                    qvQuanPrice.setValue("¥" + utils.getQuanAmount());
                    tvOriginalPrice.setVisibility(utils.getOriginPriceDouble() != utils.getFinalPriceDouble() ? VISIBLE : GONE);
                    tvOriginalPrice.setText(utils.getOriginPriceString());
                } else {
                    qvQuanPrice.setVisibility(GONE);
                    tvOriginalPrice.setVisibility(GONE);
                }
            }

            tvContent.setVisibility(TextUtils.isEmpty(bean.Recommend) ? GONE : VISIBLE);
            tvContent.setText(StringUtils.handlerString(bean.Recommend));

            // Logged-out users always get the yellow strip with a login-for-cashback prompt and a
            // money arrow, whatever the price data.
            if (!MGUserUtils.isUserLogin()) {
                flStateBg.setVisibility(VISIBLE);
                flStateBg.setBackgroundColor(ContextCompat.getColor(mCtx, R.color.color_item_yellow));
                tvGoodsState.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_item_card_money, 0, 0, 0);
                tvGoodsState.setTextColor(ContextCompat.getColor(mCtx, R.color.color_item_text_label));
                ivRightArrow.setImageResource(R.mipmap.item_card_right_money);
                ivRightArrow.setVisibility(VISIBLE);
                tvGoodsState.setText("登录立享返现");
            } else if (MGUserUtils.isUserLogin() && MGUserUtils.getUserType() != 0) {
                flStateBg.setVisibility(TextUtils.isEmpty(utils.getSharePrice()) ? GONE : VISIBLE);
                spaceBottom.setVisibility(TextUtils.isEmpty(utils.getSharePrice()) || StringUtils.isNull(utils.getAllowance()) ? GONE : VISIBLE);
                rtvAllowce.setVisibility(StringUtils.isNull(utils.getAllowance()) ? GONE : VISIBLE);
                // Both branches change the same LayoutParams object, which is reassigned after the
                // branches so the new gravity and margin take effect.
                FrameLayout.LayoutParams tvParams = (LayoutParams) tvGoodsState.getLayoutParams();
                String text;
                // With an allowance, the commission text is centred and bold on a gradient, with
                // no icon or arrow.
                if (StringUtils.isNotNull(utils.getAllowance())) {
                    // 有补贴
                    text = "佣金" + "¥" + utils.getSharePrice();
                    rtvAllowce.setText("补贴" + utils.getAllowance());
                    tvParams.gravity = Gravity.CENTER;
                    tvParams.leftMargin = 0;
                    // setTextSize(float) is in sp, so this matches the 12sp used in the other
                    // branch.
                    tvGoodsState.setTextSize(12);
                    tvGoodsState.setTextColor(Color.parseColor("#9C4E00"));
                    tvGoodsState.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));     // 设置加粗
                    tvGoodsState.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    ivRightArrow.setVisibility(GONE);
                    flStateBg.setShaderInfo(10, new int[]{Color.parseColor("#FDEAA1"), Color.parseColor("#FDD283")}, 220);
                    tvGoodsState.setText(text);
                } else {
                    // 没有补贴
                    text = "下单返 " + "¥" + utils.getSharePrice();
                    // Without an allowance, the text is left-aligned 10dp in on a pink background
                    // with an icon and a share arrow.
                    tvParams.gravity = Gravity.CENTER_VERTICAL;
                    tvParams.leftMargin = DensityUtil.dip2px(10);
                    tvGoodsState.setText(StringSpannableUtils.handlerTextSizeAndBold(text, 5, 12));
                    // Resets to normal weight because a reused card may still be bold from the
                    // allowance branch.
                    tvGoodsState.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));   // 取消加粗
                    flStateBg.setBackgroundColor(ContextCompat.getColor(mCtx, R.color.color_item_pink));
                    tvGoodsState.setTextSize(12);
                    tvGoodsState.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_item_card_cat, 0, 0, 0);
                    tvGoodsState.setTextColor(ContextCompat.getColor(mCtx, R.color.color_main));
                    ivRightArrow.setImageResource(R.mipmap.item_card_right_share);
                    ivRightArrow.setVisibility(VISIBLE);
                }
                tvGoodsState.setLayoutParams(tvParams);
            } else {
                flStateBg.setVisibility(GONE);
            }

        }
    }
}
