/*
 * Renders one search-result goods card from six kinds of source bean and routes taps on it. Each
 * setGoodsInfo overload stores its bean, a click mode and an itemType code. It then fills the
 * shared views (image, shop flag, coupon badge, prices, sales, tags, title, earnings buttons) and
 * installs the earnings-button listeners. Card and picture taps are dispatched at click time
 * through defaultClickEvent and itemType, so the last overload called decides what a tap does. The
 * CommonGoodsBean overload converts some items into PddSearchBean or JdGoodsBean and re-enters
 * those overloads. Prices are mostly held in hundredths and divided by 100 for display.
 */
package com.xk.span.zutuan.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xk.span.zutuan.MainApplication;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.JdGoodsBean;
import com.xk.span.zutuan.bean.SuningGoodsBean;
import com.xk.span.zutuan.bean.home.CommonGoodsBean;
import com.xk.span.zutuan.bean.search.AllSeachResultNewBean;
import com.xk.span.zutuan.bean.search.PddSearchBean;
import com.xk.span.zutuan.bean.search.VipSearchGoodsBean;
import com.xk.span.zutuan.listener.OnGoodsClickListener;
import com.xk.span.zutuan.listener.OnGoodsItemListener;
import com.xk.span.zutuan.module.product.utils.GoodsDetailsUtils;
import com.xk.span.zutuan.module.product.utils.GoodsFromUtils;
import com.xk.span.zutuan.module.product.utils.GoodsShareMakeUtils;
import com.xk.span.zutuan.module.product.utils.GoodsShareUtils;
import com.xk.span.zutuan.module.product.utils.JdAuthUtils;
import com.xk.span.zutuan.module.product.utils.PddProductUtils;
import com.xk.span.zutuan.module.product.utils.WphProductUtils;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.web.activity.MGWebActivity;
import com.xk.span.zutuan.utils.DateUtils;
import com.xk.span.zutuan.utils.FormatUtils;
import com.xk.span.zutuan.utils.ItemClickJumpUtils;
import com.xk.span.zutuan.utils.JsonUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.MapUtils;
import com.xk.span.zutuan.utils.ResUtils;
import com.xk.span.zutuan.utils.StringSpannableUtils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.TextViewUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.utils.statistics.GeTuiStatisticsUtils;
import com.xk.span.zutuan.utils.statistics.utils.MgMatDataUtils;
import com.xk.span.zutuan.utils.statistics.utils.MgMatEventUtils;
import com.xk.span.zutuan.widget.radius.RadiusImageView;
import com.xk.span.zutuan.widget.radius.RadiusLinearLayout;
import com.xk.span.zutuan.widget.radius.RadiusTextView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A FrameLayout around R.layout.goods_search_view. Create it with any constructor, optionally call
 * setIndex and the listener setters, then call one setGoodsInfo overload per bind. Binding again
 * overwrites the views and the click state in place, so one instance can be reused for many items.
 */
public class GoodsSearchView extends FrameLayout {

    /**
     * View references looked up once in initView. Every setGoodsInfo overload writes to this same
     * set, so each overload has to set the visibility of the parts it shows or hides. Otherwise a
     * value or visibility from an earlier bind stays on screen.
     */
    private RadiusImageView ivSinglePic;
    private TextView tvHotFlag;
    private TextView tvSingleTitle;
    private ImageView ivSingleFlag;
    private TextView tvSingleShop;
    private TextView tvSinglePrice;
    private TextView tvSingleSrcPrice;
    private QuanView qvSingleMoney;
    private TagFlowLayout tflSingleTag;
    private TextView tvSingleSaleCount;
    private RadiusTextView tvSingleShareSingle;
    private RadiusLinearLayout llSingleShare;
    private TextView tvSingleShare;
    private TextView tvSingleShareName;
    private RadiusLinearLayout llSingleMax;
    private TextView tvSingleMax;
    private TextView tvSingleMaxName;
    private LinearLayout llPddBj;
    /**
     * Source code of the bound bean, read by both click handlers: 0 PDataBean, 1 CommonGoodsBean,
     * 2 JdGoodsBean, 3 PddSearchBean, 4 SuningGoodsBean, 5 VipSearchGoodsBean. It is 1 before any
     * bind.
     */
    private int itemType = 1;
    /**
     * Position sent as "index" in the MgMat click events. It is written only by setIndex and read
     * only when building those events, and it stays 0 until set.
     */
    private int index;
    /**
     * One slot per source. Each overload writes only its own slot, so the other slots can still
     * hold beans from earlier binds, and the handlers pick a slot by itemType. The CommonGoodsBean
     * overload also fills pddGoodsBean or jdGoodsBean from appGoodsBean.
     */
    private AllSeachResultNewBean.PDataBean allGoodsBean;
    private CommonGoodsBean appGoodsBean;
    private JdGoodsBean jdGoodsBean;
    private PddSearchBean pddGoodsBean;
    private SuningGoodsBean snGoodsBean;
    private VipSearchGoodsBean vipGoodsBean;

    /**
     * Receives card and picture taps when defaultClickEvent is 2 or 3. If it is null, those modes
     * do nothing custom and send no tracking from handlerCustomEvent.
     */
    private OnGoodsClickListener onGoodsClickListener;

    /**
     * Click mode, set by every setGoodsInfo. With 1, taps run only the default navigation and
     * tracking. With 2 they run only the custom listener. With 3 they run both, default first. Any
     * other value makes card and picture taps do nothing.
     */
    private int defaultClickEvent = 1;

    /**
     * Told about earnings-button taps after the button's own action has started. It gets the click
     * area, the amount shown, itemType and the bound bean.
     */
    private OnGoodsItemListener onGoodsItemListener;

    /**
     * Instances built in code pass through this chain to the three-argument constructor, which
     * inflates the layout and wires the click listeners.
     */
    public GoodsSearchView(@NonNull Context context) {
        this(context, null);
    }

    public GoodsSearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsSearchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * API 21 form. It calls initView itself because it doesn't chain to the other constructors.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public GoodsSearchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setOnGoodsClickListener(OnGoodsClickListener onGoodsClickListener) {
        this.onGoodsClickListener = onGoodsClickListener;
    }

    public void setOnGoodsItemListener(OnGoodsItemListener onGoodsItemListener) {
        this.onGoodsItemListener = onGoodsItemListener;
    }

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this FrameLayout
     * and findViewById on this finds them. The strike-through is applied once here and stays on
     * tvSingleSrcPrice for every later bind.
     */
    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.goods_search_view, this, true);
        ivSinglePic = (RadiusImageView) this.findViewById(R.id.iv_single_pic);
        tvHotFlag = (TextView) this.findViewById(R.id.tv_hot_flag);
        tvSingleTitle = (TextView) this.findViewById(R.id.tv_single_title);
        ivSingleFlag = (ImageView) this.findViewById(R.id.iv_single_flag);
        tvSingleShop = (TextView) this.findViewById(R.id.tv_single_shop);
        tvSinglePrice = (TextView) this.findViewById(R.id.tv_single_price);
        tvSingleSrcPrice = (TextView) this.findViewById(R.id.tv_single_src_price);
        qvSingleMoney = (QuanView) this.findViewById(R.id.qv_single_money);
        tflSingleTag = (TagFlowLayout) this.findViewById(R.id.tfl_single_tag);
        tvSingleSaleCount = (TextView) this.findViewById(R.id.tv_single_sale_count);
        tvSingleShareSingle = (RadiusTextView) this.findViewById(R.id.tv_single_share_single);
        llSingleShare = (RadiusLinearLayout) this.findViewById(R.id.ll_single_share);
        tvSingleShare = (TextView) this.findViewById(R.id.tv_single_share);
        tvSingleShareName = (TextView) this.findViewById(R.id.tv_single_share_name);
        llSingleMax = (RadiusLinearLayout) this.findViewById(R.id.ll_single_max);
        tvSingleMax = (TextView) this.findViewById(R.id.tv_single_max);
        tvSingleMaxName = (TextView) this.findViewById(R.id.tv_single_max_name);
        llPddBj = (LinearLayout) this.findViewById(R.id.pdd_bj);

        TextViewUtils.setStrikeThrough(tvSingleSrcPrice);

        // 商品点击事件
        setOnClickListener(v -> {
            // A card tap reports click type 0 to the custom listener. defaultClickEvent and
            // itemType are read at tap time, not when the listener is installed, so a rebind
            // changes the behaviour without reinstalling it.
            if (defaultClickEvent == 1) {
                handlerDefaultEvent(context);
            } else if (defaultClickEvent == 2) {
                handlerCustomEvent(0);
            } else if (defaultClickEvent == 3) {
                handlerDefaultEvent(context);
                handlerCustomEvent(0);
            }
        });

        // 图片的点击事件
        ivSinglePic.setOnClickListener(v -> {
            // The picture has its own listener, so a tap on it is handled here and does not reach
            // the card listener above. The only difference from the card is click type 1.
            if (defaultClickEvent == 1) {
                handlerDefaultEvent(context);
            } else if (defaultClickEvent == 2) {
                handlerCustomEvent(1);
            } else if (defaultClickEvent == 3) {
                handlerDefaultEvent(context);
                handlerCustomEvent(1);
            }
        });
    }

    /**
     * Forwards the tap with the bean for the current itemType. Only itemType 3 also records the
     * search-click tracking here, so in mode 3 a PddSearchBean card records it from both handlers.
     * itemType 5 forwards nothing. A null listener skips the forwarding and the tracking.
     */
    private void handlerCustomEvent(int type) {
        if (null != onGoodsClickListener) {
            switch (itemType) {
                case 0:
                    onGoodsClickListener.onClick(type, itemType, allGoodsBean);
                    break;
                case 1:
                    onGoodsClickListener.onClick(type, itemType, appGoodsBean);
                    break;
                case 2:
                    onGoodsClickListener.onClick(type, itemType, jdGoodsBean);
                    break;
                case 3:
                    onGoodsClickListener.onClick(type, itemType, pddGoodsBean);

                    // Uses the same login-source label, GeTuiStatisticsUtils event and MgMat
                    // payload (type 4, itemType 3) as the itemType 3 branch of
                    // handlerDefaultEvent.
                    GeTuiStatisticsUtils.putLoginRegisterSource("搜索页-商品点击");
                    GeTuiStatisticsUtils.trackCustomEvent("_searchResultItemClicked", GeTuiStatisticsUtils.createParams("id", pddGoodsBean.goods_id + ""));

                    MgMatEventUtils.createMgMatEvent("searchResultItemClick", "searchResult", MgMatDataUtils.createMgMatMap("type", 4)
                            .put("index", index)
                            .put("itemType", 3)
                            .put("itemId", pddGoodsBean.goods_id)
                            .put("goodsSign", pddGoodsBean.goods_sign));
                    break;
                case 4:
                    onGoodsClickListener.onClick(type, itemType, snGoodsBean);
                    break;
                case 5:
                    break;
            }
        }
    }

    /**
     * Opens the detail page for the current source, then tracks the click. Navigation is gated per
     * source: itemType 0 and 1 need neither a pending login nor a channel record, 3 and 4 check
     * login only, 2 opens on every tap, and 5 waits for authorization. The tracking calls run
     * whether or not navigation happened.
     */
    private void handlerDefaultEvent(Context context) {
        switch (itemType) {
            case 0:
                if (!MGUserUtils.needMGUserLogin(getContext()) && !MGUserUtils.needChannelRecord(getContext())) {
                    // The detail page receives its extras as a JSON string. jumpFromPage 1 marks
                    // these extras throughout this class, and BizSceneId is added for the two
                    // beans that carry it.
                    String extrasMapStr = JsonUtils.mapToJson(new MapUtils<>().put("jumpFromPage", 1).put("BizSceneId", allGoodsBean.BizSceneId).getMap());
                    GoodsDetailsUtils.goToPage(context, allGoodsBean.num_iid, extrasMapStr);
                }

                GeTuiStatisticsUtils.putLoginRegisterSource("搜索页-商品点击");
                GeTuiStatisticsUtils.trackCustomEvent("_searchResultItemClicked", GeTuiStatisticsUtils.createParams("id", allGoodsBean.num_iid + ""));

                // In the MgMat payload the "type" number differs per source: 2 here, 1
                // CommonGoodsBean, 3 JdGoodsBean, 4 PddSearchBean, 5 SuningGoodsBean, 6
                // VipSearchGoodsBean. The reported itemType is not this view's field either; a
                // PDataBean card has itemType 0 here but reports itemType 1.
                MgMatEventUtils.createMgMatEvent("searchResultItemClick", "searchResult", MgMatDataUtils.createMgMatMap("type", 2)
                        .put("index", index)
                        .put("itemType", 1)
                        .put("itemId", allGoodsBean.num_iid));
                break;
            case 1:
                if (!MGUserUtils.needMGUserLogin(getContext()) && !MGUserUtils.needChannelRecord(getContext())) {
                    String extrasMapStr = JsonUtils.mapToJson(new MapUtils<>().put("jumpFromPage", 1).put("BizSceneId", appGoodsBean.BizSceneId).getMap());
                    ItemClickJumpUtils.goodsClick(context, appGoodsBean.JumpType, appGoodsBean.ItemId, appGoodsBean.JumpUrl, extrasMapStr);
                }

                GeTuiStatisticsUtils.putLoginRegisterSource("搜索页-商品点击");
                GeTuiStatisticsUtils.trackCustomEvent("_searchResultItemClicked", GeTuiStatisticsUtils.createParams("id", appGoodsBean.ItemId + ""));

                // Only the CommonGoodsBean payload adds requestInfoOfThirdParty, a nested map of
                // RequestId, RequestMisc and Id taken from the bean.
                MgMatEventUtils.createMgMatEvent("searchResultItemClick", "searchResult", MgMatDataUtils.createMgMatMap("type", 1)
                        .put("index", index)
                        .put("itemType", 1)
                        .put("requestInfoOfThirdParty", new MapUtils().put("requestId", appGoodsBean.RequestId).put("requestMisc", appGoodsBean.RequestMisc).put("id", appGoodsBean.Id).getMap())
                        .put("itemId", appGoodsBean.ItemId));
                break;
            case 2:
                // This branch has no login or channel check, so the detail page opens on every
                // tap, keyed by SkuId.
                String extrasMapStr = JsonUtils.mapToJson(new MapUtils<>().put("jumpFromPage", 1).getMap());
                GoodsDetailsUtils.goToPageForJd(context, jdGoodsBean.SkuId, extrasMapStr);

                GeTuiStatisticsUtils.putLoginRegisterSource("搜索页-商品点击");
                GeTuiStatisticsUtils.trackCustomEvent("_searchResultItemClicked", GeTuiStatisticsUtils.createParams("id", jdGoodsBean.SkuId + ""));

                MgMatEventUtils.createMgMatEvent("searchResultItemClick", "searchResult", MgMatDataUtils.createMgMatMap("type", 3)
                        .put("index", index)
                        .put("itemType", 2)
                        .put("itemId", jdGoodsBean.SkuId));
                break;
            case 3:
                if (!MGUserUtils.needMGUserLogin(getContext())) {
                    // The extras string comes from PddProductUtils.pddExtrasString, built from
                    // goods_sign, zs_duo_id and 1, not from MapUtils.
                    PddProductUtils.goGoodsDetailsPage(context, pddGoodsBean.goods_id, PddProductUtils.pddExtrasString(pddGoodsBean.goods_sign, pddGoodsBean.zs_duo_id, 1));
                }

                GeTuiStatisticsUtils.putLoginRegisterSource("搜索页-商品点击");
                GeTuiStatisticsUtils.trackCustomEvent("_searchResultItemClicked", GeTuiStatisticsUtils.createParams("id", pddGoodsBean.goods_id + ""));

                MgMatEventUtils.createMgMatEvent("searchResultItemClick", "searchResult", MgMatDataUtils.createMgMatMap("type", 4)
                        .put("index", index)
                        .put("itemType", 3)
                        .put("itemId", pddGoodsBean.goods_id)
                        .put("goodsSign", pddGoodsBean.goods_sign));
                break;
            case 4:
                if (!MGUserUtils.needMGUserLogin(getContext())) {
                    String extraMapStr = JsonUtils.mapToJson(new MapUtils<>().put("jumpFromPage", 1).getMap());
                    // Suning details need both ItemId and SupplierCode, and the same pair goes
                    // into the MgMat payload.
                    GoodsDetailsUtils.goToPageForSn(context, snGoodsBean.ItemId, snGoodsBean.SupplierCode, extraMapStr);
                }

                GeTuiStatisticsUtils.putLoginRegisterSource("搜索页-商品点击");
                GeTuiStatisticsUtils.trackCustomEvent("_searchResultItemClicked", GeTuiStatisticsUtils.createParams("id", snGoodsBean.ItemId + ""));

                MgMatEventUtils.createMgMatEvent("searchResultItemClick", "searchResult", MgMatDataUtils.createMgMatMap("type", 5)
                        .put("index", index)
                        .put("itemType", 4)
                        .put("itemId", snGoodsBean.ItemId)
                        .put("supplierCode", snGoodsBean.SupplierCode));
                break;
            case 5:
                vipItemClickDefaultHandler();
                break;
        }
    }

    /**
     * The detail page opens only from the authorization success callback, so it can happen later
     * or not at all. The tracking below runs at once, before that outcome is known. showAuthDialog
     * is left empty.
     */
    private void vipItemClickDefaultHandler() {
        WphProductUtils.authorization(getContext(), new WphProductUtils.OnAuthorizationListener() {
            @Override
            public void success() {
                // adCode falls back to an empty string when VpExtInfo or its AdCode is null, so
                // the extras never carry a null code.
                String extrasMapStr = JsonUtils.mapToJson(new MapUtils<>().put("jumpFromPage", 1)
                        .put("adCode", (null != vipGoodsBean.VpExtInfo) && (null != vipGoodsBean.VpExtInfo.AdCode) ? vipGoodsBean.VpExtInfo.AdCode : "")
                        .getMap());
                GoodsDetailsUtils.goToPageForVip(getContext(), vipGoodsBean.ItemId, extrasMapStr);
            }

            @Override
            public void showAuthDialog() {
            }
        });

        GeTuiStatisticsUtils.putLoginRegisterSource("搜索页-商品点击");
        GeTuiStatisticsUtils.trackCustomEvent("_searchResultItemClicked", GeTuiStatisticsUtils.createParams("id", vipGoodsBean.ItemId + ""));

        MgMatEventUtils.createMgMatEvent("searchResultItemClick", "searchResult", MgMatDataUtils.createMgMatMap("type", 6)
                .put("index", index)
                .put("itemType", 5)
                .put("itemId", vipGoodsBean.ItemId));
    }

    /**
     * Binds a CommonGoodsBean. Mode, itemType 1 and the bean are stored before the null check, so
     * a null bean changes the click state but leaves the previous bind's views on screen.
     */
    public void setGoodsInfo(@OnGoodsClickListener.GoodsClick int clickEvent, CommonGoodsBean goodsBean) {
        defaultClickEvent = clickEvent;
        itemType = 1;
        appGoodsBean = goodsBean;

        if (null == goodsBean) return;
        if (null != ivSinglePic) {
            ImageLoaderUtils.loadImage(getContext(), goodsBean.ItemImage, ivSinglePic);
            // Hidden here and in every overload except the PddSearchBean one. That overload sets
            // it from predict_promotion_rate at its end, which is how converted items get it back.
            llPddBj.setVisibility(GONE);

            // Items flagged IsPdd or IsJd are converted into their own beans and drawn by those
            // overloads, which write the same mode and itemType again. appGoodsBean keeps the
            // original bean. IsPdd is checked first, so it wins when both flags are 1.
            if (goodsBean.IsPdd == 1) {
                itemType = 3;
                initPddBean();
                setGoodsInfo(clickEvent, pddGoodsBean);
                return;
            } else if (goodsBean.IsJd == 1) {
                itemType = 2;
                initJdBean();
                setGoodsInfo(clickEvent, jdGoodsBean);
                return;
            } else {
                itemType = 1;
            }

            // The flag is reset first. A shop without a name, or an IsTmall other than 0 or 1,
            // therefore shows no icon. IsTmall 1 gives tm_icon and 0 gives tb_icon.
            ivSingleFlag.setVisibility(GONE);
            if (StringUtils.isNotNull(goodsBean.ShopName)) {
                tvSingleShop.setText(goodsBean.ShopName);
                if (goodsBean.IsTmall == 1) {
                    ivSingleFlag.setVisibility(VISIBLE);
                    ivSingleFlag.setImageResource(R.mipmap.tm_icon);
                } else if (goodsBean.IsTmall == 0) {
                    ivSingleFlag.setVisibility(VISIBLE);
                    ivSingleFlag.setImageResource(R.mipmap.tb_icon);
                }
            }

            // 优惠券 && 商品折后价
            int finalPrice = GoodsShareMakeUtils.calcGoodsDiscountPrice(goodsBean.DiscountPrice, goodsBean.ItemNum, goodsBean.QuanAmount, goodsBean.ShopJian);

            // finalPrice is in hundredths, like the inputs. The badge hides only when QuanAmount
            // is exactly 0. For QuanAmount 500 it shows formatFloorPrice(5.0, false) followed by
            // 元.
            if (goodsBean.QuanAmount == 0) {
                qvSingleMoney.setVisibility(GONE);
            } else {
                qvSingleMoney.setVisibility(VISIBLE);
                qvSingleMoney.setValue(FormatUtils.formatFloorPrice(goodsBean.QuanAmount / 100d, false) + "元");
            }

            // Items with ItemNum above 1 get a 13sp line built by getPriceStringByMulti. Single
            // items get 16sp, with the prefix and size value from getPricePrefix; both parts of
            // that pair go to handlerTextSizeAndBold.
            if (goodsBean.ItemNum > 1) {
                tvSinglePrice.setTextSize(13);
                tvSinglePrice.setText(GoodsFromUtils.getPriceStringByMulti(goodsBean.ItemNum, finalPrice / 100d, goodsBean.IsTmall, goodsBean.QuanAmount));
            } else {
                tvSinglePrice.setTextSize(16);
                Pair<String, Integer> prefixPair = GoodsFromUtils.getPricePrefix(1, goodsBean.IsTmall, GoodsFromUtils.canUseQuan(goodsBean.DiscountPrice, finalPrice, goodsBean.QuanAmount));
                String priceTag = prefixPair.first + FormatUtils.formatFloorPrice((finalPrice) / 100d, false);
                tvSinglePrice.setText(StringSpannableUtils.handlerTextSizeAndBold(priceTag, prefixPair.second));
            }

            // The struck-through original price is shown only for single items with a coupon, and
            // only when the coupon changed the price. DiscountPrice 3000 with finalPrice 2500
            // shows it; a finalPrice of 3000 hides it.
            if ((goodsBean.ItemNum == 1) && (goodsBean.QuanAmount > 0)) {
                tvSingleSrcPrice.setVisibility(goodsBean.DiscountPrice != finalPrice ? VISIBLE : GONE);
                tvSingleSrcPrice.setText(GoodsFromUtils.getOriginalPricePrefix(1, goodsBean.IsTmall) + FormatUtils.formatFloorPrice((goodsBean.DiscountPrice) / 100d, false));
            } else {
                tvSingleSrcPrice.setVisibility(GONE);
            }

            tvSingleSaleCount.setText(FormatUtils.shopSaleCount(goodsBean.SaleCount));

            tvHotFlag.setVisibility(GONE);

            // The 过夜单 tag is placed ahead of the bean's own Tags. It is added only for non-presale
            // items whose coupon start time and server time are both present and for which
            // DateUtils.compareTime returns 1.
            List<String> adapterTagList = new ArrayList<>();
            if ((goodsBean.IsPresale != 1) && StringUtils.isNotNull(goodsBean.QuanStartTime, goodsBean.ServerTime) && DateUtils.compareTime(goodsBean.QuanStartTime, goodsBean.ServerTime) == 1) {
                adapterTagList.add("过夜单");
            }
            if (ListUtils.notEmpty(goodsBean.Tags)) {
                adapterTagList.addAll(goodsBean.Tags);
            }
            if (ListUtils.notEmpty(adapterTagList)) {
                tflSingleTag.setVisibility(VISIBLE);
                tflSingleTag.removeAllViews();
                tflSingleTag.setAdapter(
                        new TagAdapter<String>(adapterTagList) {
                            @Override
                            public View getView(FlowLayout parent, int position, String tag) {
                                // Each tag is inflated from goods_tag_item. 过夜单 gets white text on
                                // the gyd shape, and every other tag gets the secondary colour on
                                // the normal shape.
                                TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.goods_tag_item, parent, false);
                                tv.setText(tag);

                                if ("过夜单".equals(tag)) {
                                    tv.setTextColor(ResUtils.getColor(R.color.color_white));
                                    tv.setBackgroundResource(R.drawable.shape_goods_tag_gyd);
                                } else {
                                    tv.setTextColor(ResUtils.getColor(R.color.color_second_main));
                                    tv.setBackgroundResource(R.drawable.shape_goods_tag_normal);
                                }

                                return tv;
                            }
                        }
                );
            } else {
                tflSingleTag.setVisibility(GONE);
            }

            // The deposit deduction comes after the price line and strike price are set, so it
            // lowers only the earnings base below, not the price shown. finalPrice 2500 with
            // PresaleDepositJian 300 displays 2500 but computes earnings from 2200.
            if (goodsBean.IsPresale == 1) {
                SpannableString spannableString = StringSpannableUtils.getSpannableString(getContext(), "预售", goodsBean.ItemTitle);
                tvSingleTitle.setText(spannableString);

                finalPrice -= goodsBean.PresaleDepositJian;
            } else {
                tvSingleTitle.setText(goodsBean.ItemTitle);
            }

            // 计算赚的金额
            double singleMoney = GoodsShareMakeUtils.newCalcGoodsMakeMoney(finalPrice, 0, goodsBean.Rate);
            // singleMoney and maxMoney come from the same base and Rate through two different
            // GoodsShareMakeUtils formulas. Both labels are set even when the buttons end up
            // hidden.
            tvSingleShareName.setText(GoodsShareMakeUtils.getShareOrShopName());

            double maxMoney = GoodsShareMakeUtils.shopCalcGoodsMakeMoney(finalPrice, 0, goodsBean.Rate);
            tvSingleMaxName.setText(GoodsShareMakeUtils.getSupperOrMaxName());

            // There are three layouts. Both amounts positive shows the pair of buttons, only
            // singleMoney positive shows one combined button, and anything else shows no earnings
            // UI. A hidden view keeps any listener from an earlier bind, but a GONE view receives
            // no taps.
            if ((singleMoney > 0) && (maxMoney > 0)) {
                llSingleShare.setVisibility(VISIBLE);
                llSingleMax.setVisibility(VISIBLE);
                tvSingleShareSingle.setVisibility(GONE);

                SpannableString singleMoneySpan = new SpannableString(FormatUtils.formatFloorPrice(singleMoney));
                // Shrinks only the first character of the formatted amount to 80 percent of the
                // text size.
                singleMoneySpan.setSpan(new RelativeSizeSpan(0.8f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvSingleShare.setText(singleMoneySpan);

                SpannableString maxMoneySpan = new SpannableString(FormatUtils.formatFloorPrice(maxMoney));
                maxMoneySpan.setSpan(new RelativeSizeSpan(0.8f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvSingleMax.setText(maxMoneySpan);

                // Returns early when needChannelRecord() is true. Otherwise it opens the share
                // page with both amounts, jumpFromPage and BizSceneId as JSON extras, then tells
                // the item listener with CLICK_AREA_SHARE.
                llSingleShare.setOnClickListener(v -> {
                    if (MGUserUtils.needChannelRecord()) return;
                    MapUtils mapUtils = new MapUtils();
                    mapUtils.put("goodsShareMoney", singleMoney);
                    mapUtils.put("goodsMaxMoney", maxMoney);
                    mapUtils.put("jumpFromPage", 1);
                    mapUtils.put("BizSceneId", goodsBean.BizSceneId);
                    GoodsShareUtils.goToPage(getContext(), goodsBean, JsonUtils.mapToJson(mapUtils.getMap()));

                    if (null != onGoodsItemListener) {
                        onGoodsItemListener.onClick(OnGoodsItemListener.CLICK_AREA_SHARE, singleMoney, itemType, goodsBean);
                    }
                });

                // Opens MainApplication.mEarnMoneyJumpUrl in MGWebActivity whatever the item is,
                // then reports CLICK_AREA_MAX with the max amount.
                llSingleMax.setOnClickListener(v -> {
                    MGWebActivity.goToPage(getContext(), MainApplication.mEarnMoneyJumpUrl);

                    if (null != onGoodsItemListener) {
                        onGoodsItemListener.onClick(OnGoodsItemListener.CLICK_AREA_MAX, maxMoney, itemType, goodsBean);
                    }
                });
            } else if (singleMoney > 0) {
                llSingleShare.setVisibility(GONE);
                llSingleMax.setVisibility(GONE);
                tvSingleShareSingle.setVisibility(VISIBLE);

                SpannableString spannableString = new SpannableString(GoodsShareMakeUtils.getShareOrShopName() + FormatUtils.formatFloorPrice(singleMoney));
                // The span from 3 to 4 shrinks the first character after the name. This assumes
                // getShareOrShopName returns three characters; a name of another length moves the
                // shrunk character elsewhere.
                spannableString.setSpan(new RelativeSizeSpan(0.8f), 3, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvSingleShareSingle.setText(spannableString);

                tvSingleShareSingle.setOnClickListener(v -> {
                    if (MGUserUtils.needChannelRecord()) return;
                    MapUtils mapUtils = new MapUtils();
                    mapUtils.put("goodsShareMoney", singleMoney);
                    mapUtils.put("goodsMaxMoney", maxMoney);
                    mapUtils.put("jumpFromPage", 1);
                    mapUtils.put("BizSceneId",goodsBean.BizSceneId);
                    GoodsShareUtils.goToPage(getContext(), goodsBean,JsonUtils.mapToJson(mapUtils.getMap()));

                    if (null != onGoodsItemListener) {
                        onGoodsItemListener.onClick(OnGoodsItemListener.CLICK_AREA_SHARE, singleMoney, itemType, goodsBean);
                    }
                });
            } else {
                llSingleShare.setVisibility(GONE);
                llSingleMax.setVisibility(GONE);
                tvSingleShareSingle.setVisibility(GONE);
            }
        }
    }

    /**
     * Binds a PDataBean whose price, coupon and rate arrive as text. zk_final_price and
     * commission_rate are parsed with 0 as the default, and the coupon amount is cut out of
     * coupon_info. The price is then turned into hundredths so the shared earnings helpers get the
     * same units as the other overloads.
     */
    public void setGoodsInfo(@OnGoodsClickListener.GoodsClick int clickEvent, AllSeachResultNewBean.PDataBean allGoodsBean) {
        defaultClickEvent = clickEvent;
        itemType = 0;
        this.allGoodsBean = allGoodsBean;

        if (null == allGoodsBean) return;
        if (null != ivSinglePic) {
            if (allGoodsBean.user_type == 0 || allGoodsBean.user_type == 1) {
                itemType = 0;
            }

            ImageLoaderUtils.loadImage(getContext(), allGoodsBean.pict_url, ivSinglePic);
            llPddBj.setVisibility(GONE);
            tvSingleShop.setText(allGoodsBean.shop_title);
            ivSingleFlag.setVisibility(GONE);
            if (StringUtils.isNotNull(allGoodsBean.shop_title)) {
                // user_type 1 shows tm_icon and 0 shows tb_icon. The same user_type is passed to
                // the price-prefix helpers, where the CommonGoodsBean overload passes IsTmall.
                if (allGoodsBean.user_type == 1) {
                    ivSingleFlag.setVisibility(VISIBLE);
                    ivSingleFlag.setImageResource(R.mipmap.tm_icon);
                } else if (allGoodsBean.user_type == 0) {
                    ivSingleFlag.setVisibility(VISIBLE);
                    ivSingleFlag.setImageResource(R.mipmap.tb_icon);
                }
            }
            String couponInfo = allGoodsBean.coupon_info;
            double couponAmount = 0;
            double originPrice = StringUtils.toDouble(allGoodsBean.zk_final_price, 0);
            // The coupon amount is the text between the first 减 and the last 元. For 满20元减5元, begin
            // is 4 and end is 6, which gives 5. lastIndexOf is what skips the 元 of the threshold.
            // Without a 减, or with nothing between the two marks, the amount stays 0.
            if (!TextUtils.isEmpty(couponInfo)) {
                int len = couponInfo.length();
                int begin = couponInfo.indexOf("减");
                int end = couponInfo.lastIndexOf("元");
                if (begin >= 0 && begin < len && end >= 0 && end < len && begin + 1 < end) {
                    couponAmount = StringUtils.toDouble(couponInfo.substring(begin + 1, end), 0);
                }
            }
            // Converts to hundredths. zk_final_price 30 with a 5 coupon gives 3000 - 500 = 2500,
            // which is displayed from 25.0.
            double finalPrice = originPrice * 100 - couponAmount * 100;
            // couponAmount is in whole units here, so the badge formats it without dividing by
            // 100. The strike price shows when originPrice differs from finalPrice / 100.
            if (couponAmount <= 0) {
                qvSingleMoney.setVisibility(GONE);
                tvSingleSrcPrice.setVisibility(GONE);
            } else {
                qvSingleMoney.setVisibility(VISIBLE);
                qvSingleMoney.setValue(FormatUtils.formatFloorPrice(couponAmount, false) + "元");
                tvSingleSrcPrice.setVisibility((originPrice != finalPrice / 100d) ? VISIBLE : GONE);
                tvSingleSrcPrice.setText(GoodsFromUtils.getOriginalPricePrefix(1, allGoodsBean.user_type) + FormatUtils.formatFloorPrice(originPrice, false));
            }

            tvSinglePrice.setTextSize(16);
            // Here canUseQuan gets prices in whole units rather than hundredths, and the coupon
            // truncated to int, so 5.5 is passed as 5.
            Pair<String, Integer> prefixPair = GoodsFromUtils.getPricePrefix(1, allGoodsBean.user_type,
                    GoodsFromUtils.canUseQuan(originPrice, finalPrice / 100d, (int) couponAmount));
            String priceTag = prefixPair.first + FormatUtils.formatFloorPrice((finalPrice) / 100d, false);
            tvSinglePrice.setText(StringSpannableUtils.handlerTextSizeAndBold(priceTag, prefixPair.second));
            tvSingleSaleCount.setText(FormatUtils.shopSaleCount(allGoodsBean.volume));
            tvHotFlag.setVisibility(GONE);
            List<String> adapterTagList = new ArrayList<>();
            // Only the 过夜单 tag can appear here; the bean's own tags are not added to the list.
            if ((allGoodsBean.IsPresale != 1) && StringUtils.isNotNull(allGoodsBean.coupon_start_time, allGoodsBean.server_time) && DateUtils.compareTime(allGoodsBean.coupon_start_time, allGoodsBean.server_time) == 1) {
                adapterTagList.add("过夜单");
            }
            if (ListUtils.notEmpty(adapterTagList)) {
                tflSingleTag.removeAllViews();
                tflSingleTag.setVisibility(VISIBLE);
                tflSingleTag.setAdapter(
                        new TagAdapter<String>(adapterTagList) {
                            @Override
                            public View getView(FlowLayout parent, int position, String tag) {
                                TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.goods_tag_item, parent, false);
                                tv.setText(tag);
                                // Unlike the CommonGoodsBean tags, the 过夜单 text uses color_gyd
                                // here instead of white.
                                if ("过夜单".equals(tag)) {
                                    tv.setTextColor(ResUtils.getColor(R.color.color_gyd));
                                    tv.setBackgroundResource(R.drawable.shape_goods_tag_gyd);
                                } else {
                                    tv.setTextColor(ResUtils.getColor(R.color.color_second_main));
                                    tv.setBackgroundResource(R.drawable.shape_goods_tag_normal);
                                }
                                return tv;
                            }
                        }
                );
            } else {
                tflSingleTag.setVisibility(GONE);
            }
            if (allGoodsBean.IsPresale == 1) {
                SpannableString spannableString = StringSpannableUtils.getSpannableString(getContext(), "预售", allGoodsBean.title);
                tvSingleTitle.setText(spannableString);
                // PresaleDepositJian is subtracted from the hundredths value after the price line
                // is drawn, so it lowers only the earnings base.
                finalPrice -= allGoodsBean.PresaleDepositJian;
            } else {
                tvSingleTitle.setText(allGoodsBean.title);
            }

            // 计算赚的金额
            double rate = StringUtils.toDouble(allGoodsBean.commission_rate, 0);
            double singleMoney = GoodsShareMakeUtils.newCalcGoodsMakeMoney(finalPrice, 0, rate);
            tvSingleShareName.setText(GoodsShareMakeUtils.getShareOrShopName());
            double maxMoney = GoodsShareMakeUtils.shopCalcGoodsMakeMoney(finalPrice, 0, rate);
            tvSingleMaxName.setText(GoodsShareMakeUtils.getSupperOrMaxName());
            if ((singleMoney > 0) && (maxMoney > 0)) {
                llSingleShare.setVisibility(VISIBLE);
                llSingleMax.setVisibility(VISIBLE);
                tvSingleShareSingle.setVisibility(GONE);
                SpannableString singleMoneySpan = new SpannableString(FormatUtils.formatFloorPrice(singleMoney));
                singleMoneySpan.setSpan(new RelativeSizeSpan(0.8f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvSingleShare.setText(singleMoneySpan);
                SpannableString maxMoneySpan = new SpannableString(FormatUtils.formatFloorPrice(maxMoney));
                maxMoneySpan.setSpan(new RelativeSizeSpan(0.8f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvSingleMax.setText(maxMoneySpan);
                llSingleShare.setOnClickListener(v -> {
                    if (MGUserUtils.needChannelRecord()) return;
                    MapUtils mapUtils = new MapUtils();
                    mapUtils.put("goodsShareMoney", singleMoney);
                    mapUtils.put("goodsMaxMoney", maxMoney);
                    mapUtils.put("jumpFromPage", 1);
                    // The share page receives the PDataBean itself. These listeners otherwise
                    // match the CommonGoodsBean overload, including the needChannelRecord() early
                    // return.
                    mapUtils.put("BizSceneId",allGoodsBean.BizSceneId);
                    GoodsShareUtils.goToPage(getContext(), allGoodsBean,JsonUtils.mapToJson(mapUtils.getMap()));
                    if (null != onGoodsItemListener) {
                        onGoodsItemListener.onClick(OnGoodsItemListener.CLICK_AREA_SHARE, singleMoney, itemType, allGoodsBean);
                    }
                });
                llSingleMax.setOnClickListener(v -> {
                    MGWebActivity.goToPage(getContext(), MainApplication.mEarnMoneyJumpUrl);
                    if (null != onGoodsItemListener) {
                        onGoodsItemListener.onClick(OnGoodsItemListener.CLICK_AREA_MAX, maxMoney, itemType, allGoodsBean);
                    }
                });
            } else if (singleMoney > 0) {
                llSingleShare.setVisibility(GONE);
                llSingleMax.setVisibility(GONE);
                tvSingleShareSingle.setVisibility(VISIBLE);
                SpannableString spannableString = new SpannableString(GoodsShareMakeUtils.getShareOrShopName() + FormatUtils
                        .formatFloorPrice(singleMoney));
                spannableString.setSpan(new RelativeSizeSpan(0.8f), 3, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvSingleShareSingle.setText(spannableString);
                tvSingleShareSingle.setOnClickListener(v -> {
                    if (MGUserUtils.needChannelRecord()) return;
                    MapUtils mapUtils = new MapUtils();
                    mapUtils.put("goodsShareMoney", singleMoney);
                    mapUtils.put("goodsMaxMoney", maxMoney);
                    mapUtils.put("BizSceneId",allGoodsBean.BizSceneId);
                    mapUtils.put("jumpFromPage", 1);
                    GoodsShareUtils.goToPage(getContext(), allGoodsBean,JsonUtils.mapToJson(mapUtils.getMap()));
                    if (null != onGoodsItemListener) {
                        onGoodsItemListener.onClick(OnGoodsItemListener.CLICK_AREA_SHARE, singleMoney, itemType, allGoodsBean);
                    }
                });
            } else {
                llSingleShare.setVisibility(GONE);
                llSingleMax.setVisibility(GONE);
                tvSingleShareSingle.setVisibility(GONE);
            }
        }
    }

    /**
     * Builds a PddSearchBean from appGoodsBean using the int fields promotion_rate and
     * coupon_discount, not the double variants. Needs appGoodsBean and its PddExtension to be set.
     * goods_name and goods_desc both take ItemTitle, and ZsDuoId is stored as text.
     */
    private void initPddBean() {
        pddGoodsBean = new PddSearchBean();
        pddGoodsBean.promotion_rate = appGoodsBean.Rate;
        pddGoodsBean.mall_name = appGoodsBean.ShopName;
        pddGoodsBean.goods_name = appGoodsBean.ItemTitle;
        pddGoodsBean.goods_id = appGoodsBean.ItemId;
        pddGoodsBean.goods_desc = appGoodsBean.ItemTitle;
        pddGoodsBean.goods_image_url = appGoodsBean.ItemImage;
        pddGoodsBean.min_group_price = appGoodsBean.DiscountPrice;
        pddGoodsBean.coupon_discount = appGoodsBean.QuanAmount;
        pddGoodsBean.zs_duo_id = String.valueOf(appGoodsBean.PddExtension.ZsDuoId);
        pddGoodsBean.sales_tip = appGoodsBean.PddExtension.salesTip;
        pddGoodsBean.goods_sign = appGoodsBean.PddExtension.GoodsSign;
    }

    /**
     * IsBest is set to 1, so the JdGoodsBean overload's coupon test depends only on the discount
     * fields. LowestCouponPrice is DiscountPrice minus QuanAmount; for example 3000 - 500 = 2500.
     * The one image is wrapped in a single-element list for Url. JdExtension fields are copied
     * only when it is present.
     */
    private void initJdBean() {
        jdGoodsBean = new JdGoodsBean();
        jdGoodsBean.Url = Arrays.asList(appGoodsBean.ItemImage);
        jdGoodsBean.ShopName = appGoodsBean.ShopName;
        jdGoodsBean.IsBest = 1;
        jdGoodsBean.Discount = appGoodsBean.QuanAmount;
        jdGoodsBean.LowestPrice = appGoodsBean.DiscountPrice;
        jdGoodsBean.LowestCouponPrice = appGoodsBean.DiscountPrice - appGoodsBean.QuanAmount;
        jdGoodsBean.InOrderCount30Days = appGoodsBean.SaleCount;
        jdGoodsBean.SkuName = appGoodsBean.ItemTitle;
        jdGoodsBean.SkuId = appGoodsBean.ItemId;
        jdGoodsBean.CommissionShare = appGoodsBean.Rate;
        if (null != appGoodsBean.JdExtension) {
            jdGoodsBean.MaterialUrl = appGoodsBean.JdExtension.MaterialUrl;
            jdGoodsBean.Link = appGoodsBean.JdExtension.Link;
            jdGoodsBean.IsJx = appGoodsBean.JdExtension.IsJx;
        }
    }

    /**
     * Builds a PddSearchBean from the stored allGoodsBean. promotion_rate and coupon_discount are
     * set to -1, so the PddSearchBean overload reads the double fields instead. zk_final_price 30
     * with 减5元 gives min_group_price 3000 and coupon_discount_double 500. Only coupon_info comes
     * from the parameter; every other field is read from allGoodsBean.
     */
    private void initPddBean(AllSeachResultNewBean.PDataBean pData) {
        pddGoodsBean = new PddSearchBean();
        pddGoodsBean.promotion_rate_double = StringUtils.toDouble(allGoodsBean.commission_rate);
        pddGoodsBean.promotion_rate = -1;
        pddGoodsBean.mall_name = allGoodsBean.shop_title;
        pddGoodsBean.goods_name = allGoodsBean.title;
        pddGoodsBean.goods_id = allGoodsBean.num_iid;
        pddGoodsBean.goods_desc = allGoodsBean.title;
        pddGoodsBean.goods_image_url = allGoodsBean.pict_url;
        double originPrice = StringUtils.toDouble(allGoodsBean.zk_final_price);
        double couponAmount = 0;
        String couponInfo = pData.coupon_info;
        if (!TextUtils.isEmpty(couponInfo)) {
            int len = couponInfo.length();
            int begin = couponInfo.indexOf("减");
            int end = couponInfo.lastIndexOf("元");
            if (begin >= 0 && begin < len && end >= 0 && end < len && begin + 1 < end) {
                couponAmount = StringUtils.toDouble(couponInfo.substring(begin + 1, end), 0);
            }
        }
        pddGoodsBean.min_group_price = originPrice * 100;
        pddGoodsBean.coupon_discount_double = couponAmount * 100;
        pddGoodsBean.coupon_discount = -1;
        pddGoodsBean.zs_duo_id = String.valueOf(allGoodsBean.zs_duo_id);
        pddGoodsBean.sales_tip = String.valueOf(allGoodsBean.volume);
        pddGoodsBean.goods_sign = allGoodsBean.goods_sign;
    }

    /**
     * Binds a JdGoodsBean, either from a search or built by initJdBean. Prices are hundredths, and
     * the price line shows LowestCouponPrice. The max amount is computed only for new proxy
     * partner users. For everyone else it stays 0, so only the combined share button can appear.
     */
    public void setGoodsInfo(@OnGoodsClickListener.GoodsClick int clickEvent, JdGoodsBean goodsBean) {
        defaultClickEvent = clickEvent;
        itemType = 2;
        jdGoodsBean = goodsBean;

        if (null == goodsBean) return;
        if (null != ivSinglePic) {
            // Falls back to an empty URL when Url is null or empty, and uses only the first image.
            String picUrl = "";
            if (ListUtils.notEmpty(goodsBean.Url)) {
                picUrl = goodsBean.Url.get(0);
            }
            ImageLoaderUtils.loadImage(getContext(), picUrl, ivSinglePic);
            llPddBj.setVisibility(GONE);

            if (StringUtils.isNotNull(goodsBean.ShopName)) {
                tvSingleShop.setText(goodsBean.ShopName);
                ivSingleFlag.setVisibility(VISIBLE);
                ivSingleFlag.setImageResource(R.mipmap.goods_jd_icon);
            } else {
                ivSingleFlag.setVisibility(GONE);
            }

            // The coupon shows only when IsBest is 1 and Discount or CouponDiscount is positive.
            // Discount is used when both are positive. The strike price then shows LowestPrice,
            // and only when it differs from LowestCouponPrice.
            if (((goodsBean.Discount > 0) || (goodsBean.CouponDiscount > 0)) && (goodsBean.IsBest == 1)) {
                qvSingleMoney.setVisibility(VISIBLE);

                tvSingleSrcPrice.setVisibility(goodsBean.LowestPrice != goodsBean.LowestCouponPrice ? VISIBLE : GONE);
                if (goodsBean.Discount > 0) {
                    qvSingleMoney.setValue(FormatUtils.formatFloorPrice(goodsBean.Discount / 100d, false) + "元");
                } else {
                    qvSingleMoney.setValue(FormatUtils.formatFloorPrice(goodsBean.CouponDiscount / 100d, false) + "元");
                }
                tvSingleSrcPrice.setText(GoodsFromUtils.getOriginalPricePrefix(2, 0) + FormatUtils.formatFloorPrice((goodsBean.LowestPrice) / 100d, false));
            } else {
                qvSingleMoney.setVisibility(GONE);
                tvSingleSrcPrice.setVisibility(GONE);
            }

            tvSinglePrice.setTextSize(16);
            // canUseQuan gets Discount plus CouponDiscount as the coupon amount, with both prices
            // in hundredths.
            Pair<String, Integer> prefixPair = GoodsFromUtils.getPricePrefix(2, 0, GoodsFromUtils.canUseQuan(goodsBean.LowestPrice, goodsBean.LowestCouponPrice, (goodsBean.Discount + goodsBean.CouponDiscount)));
            String priceTag = prefixPair.first + FormatUtils.formatFloorPrice(goodsBean.LowestCouponPrice / 100d, false);
            tvSinglePrice.setText(StringSpannableUtils.handlerTextSizeAndBold(priceTag, prefixPair.second));

            tvSingleSaleCount.setText(FormatUtils.shopSaleCount(goodsBean.InOrderCount30Days));

            tvHotFlag.setVisibility(GONE);

            tflSingleTag.setVisibility(GONE);

            tvSingleTitle.setText(goodsBean.SkuName);

            double maxMoney = 0;
            // 计算赚的金额
            double singleMoney = GoodsShareMakeUtils.newCalcGoodsJdMakeMoney(goodsBean.LowestCouponPrice, 0, goodsBean.CommissionShare);
            tvSingleShareName.setText(GoodsShareMakeUtils.getShareOrShopName());
            // When this is false, tvSingleMaxName keeps its earlier text. maxMoney then stays 0,
            // so the max button is hidden anyway.
            if (MGUserUtils.isNewProxyPartnerUser()) {
                maxMoney = GoodsShareMakeUtils.shopJdGoodsMakeMoney(goodsBean.LowestCouponPrice, 0, goodsBean.CommissionShare);
                tvSingleMaxName.setText(GoodsShareMakeUtils.getSupperOrMaxName());
            }
            if ((singleMoney > 0) && (maxMoney > 0)) {
                llSingleShare.setVisibility(VISIBLE);
                llSingleMax.setVisibility(VISIBLE);
                tvSingleShareSingle.setVisibility(GONE);

                SpannableString singleMoneySpan = new SpannableString(FormatUtils.formatFloorPrice(singleMoney));
                singleMoneySpan.setSpan(new RelativeSizeSpan(0.8f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvSingleShare.setText(singleMoneySpan);

                SpannableString maxMoneySpan = new SpannableString(FormatUtils.formatFloorPrice(maxMoney));
                maxMoneySpan.setSpan(new RelativeSizeSpan(0.8f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvSingleMax.setText(maxMoneySpan);

                // These copies are needed because maxMoney is assigned twice and so can't be
                // captured by the lambdas. singleMoney is assigned once and is captured directly
                // in the item-listener call.
                final double shareMoney = singleMoney;
                final double maxMoney1 = maxMoney;

                llSingleShare.setOnClickListener(v -> {
                    // Unlike the CommonGoodsBean share, this share needs a logged-in user. It
                    // returns early when needMGUserLogin is true, which skips both authorization
                    // and the item listener. this inside the lambda is the GoodsSearchView.
                    if (MGUserUtils.needMGUserLogin(getContext())) {
                        return;
                    }

                    // The share page opens only after Jd authorization succeeds, with the computed
                    // earnings. The item listener fires right away, before the authorization result.
                    JdAuthUtils.authorization(getContext(), new GoodsSearchViewJdShareListener(this, goodsBean, shareMoney, maxMoney1));

                    if (null != onGoodsItemListener) {
                        onGoodsItemListener.onClick(OnGoodsItemListener.CLICK_AREA_SHARE, singleMoney, itemType, goodsBean);
                    }
                });

                llSingleMax.setOnClickListener(v -> {
                    MGWebActivity.goToPage(getContext(), MainApplication.mEarnMoneyJumpUrl);
                    if (null != onGoodsItemListener) {
                        onGoodsItemListener.onClick(OnGoodsItemListener.CLICK_AREA_MAX, maxMoney1, itemType, goodsBean);
                    }
                });
            } else if (singleMoney > 0) {
                llSingleShare.setVisibility(GONE);
                llSingleMax.setVisibility(GONE);
                tvSingleShareSingle.setVisibility(VISIBLE);

                SpannableString spannableString = new SpannableString(GoodsShareMakeUtils.getShareOrShopName() + FormatUtils.formatFloorPrice(singleMoney));
                spannableString.setSpan(new RelativeSizeSpan(0.8f), 3, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvSingleShareSingle.setText(spannableString);

                final double shareMoney = singleMoney;
                final double maxMoney2 = maxMoney;

                tvSingleShareSingle.setOnClickListener(v -> {
                    if (MGUserUtils.needMGUserLogin(getContext())) {
                        return;
                    }

                    // Same flow as the paired layout's share button. Here maxMoney2 is not
                    // positive, so the share listener receives 0 or less as the max amount.
                    JdAuthUtils.authorization(getContext(), new GoodsSearchViewJdShareListener(this, goodsBean, shareMoney, maxMoney2));

                    if (null != onGoodsItemListener) {
                        onGoodsItemListener.onClick(OnGoodsItemListener.CLICK_AREA_SHARE, singleMoney, itemType, goodsBean);
                    }
                });
            } else {
                llSingleShare.setVisibility(GONE);
                llSingleMax.setVisibility(GONE);
                tvSingleShareSingle.setVisibility(GONE);
            }
        }
    }

    /**
     * Binds a PddSearchBean. A -1 in coupon_discount or promotion_rate means the matching double
     * field holds the value, as set by the PDataBean builder. Unlike the other overloads, llPddBj
     * isn't hidden up front but set at the end.
     */
    public void setGoodsInfo(@OnGoodsClickListener.GoodsClick int clickEvent, PddSearchBean goodsBean) {
        defaultClickEvent = clickEvent;
        itemType = 3;
        pddGoodsBean = goodsBean;

        if (null == goodsBean) return;
        if (null != ivSinglePic) {
            ImageLoaderUtils.loadImage(getContext(), goodsBean.goods_image_url, ivSinglePic);

            if (StringUtils.isNotNull(goodsBean.mall_name)) {
                tvSingleShop.setText(goodsBean.mall_name);
                ivSingleFlag.setVisibility(VISIBLE);
                ivSingleFlag.setImageResource(R.mipmap.pdd_icon);
            } else {
                ivSingleFlag.setVisibility(GONE);
            }

            // finalPrice is in hundredths. min_group_price 3000 minus coupon_discount 500 gives
            // 2500. When coupon_discount is -1, coupon_discount_double is subtracted instead.
            double finalPrice;
            if (goodsBean.coupon_discount != -1) {
                finalPrice = goodsBean.min_group_price - goodsBean.coupon_discount;
            } else {
                finalPrice = goodsBean.min_group_price - goodsBean.coupon_discount_double;
            }

            tvSinglePrice.setTextSize(16);
            Pair<String, Integer> prefixPair = GoodsFromUtils.getPricePrefix(3, 0,
                    GoodsFromUtils.canUseQuan(goodsBean.min_group_price, finalPrice, goodsBean.coupon_discount == -1 ? (int) goodsBean.coupon_discount_double : goodsBean.coupon_discount));
            String priceTag = prefixPair.first + FormatUtils.formatFloorPrice(finalPrice / 100d, false);
            tvSinglePrice.setText(StringSpannableUtils.handlerTextSizeAndBold(priceTag, prefixPair.second));
            // A coupon_discount of -1 fails the first test, so beans built from a PDataBean fall
            // through to the double branch. Zero or less in both hides the badge and the strike
            // price.
            if (goodsBean.coupon_discount > 0) {
                qvSingleMoney.setVisibility(VISIBLE);

                tvSingleSrcPrice.setVisibility(goodsBean.min_group_price != finalPrice ? VISIBLE : GONE);
                qvSingleMoney.setValue(FormatUtils.formatFloorPrice(goodsBean.coupon_discount / 100d, false) + "元");
                tvSingleSrcPrice.setText(GoodsFromUtils.getOriginalPricePrefix(3, 0) + FormatUtils.formatFloorPrice(goodsBean.min_group_price / 100d, false));
            } else if (goodsBean.coupon_discount_double > 0d) {
                qvSingleMoney.setVisibility(VISIBLE);

                tvSingleSrcPrice.setVisibility(goodsBean.min_group_price != finalPrice ? VISIBLE : GONE);
                qvSingleMoney.setValue(FormatUtils.formatFloorPrice(goodsBean.coupon_discount_double / 100d, false) + "元");
                tvSingleSrcPrice.setText(GoodsFromUtils.getOriginalPricePrefix(3, 0) + FormatUtils.formatFloorPrice(goodsBean.min_group_price / 100d, false));
            } else {
                qvSingleMoney.setVisibility(GONE);
                tvSingleSrcPrice.setVisibility(GONE);
            }

            // sales_tip text becomes a count. For 1.2万+, the + is removed (rewriting the bean's
            // field in place), then 万 is stripped and 1.2 × 10000 gives 12000. Text without 万 goes
            // through StringUtils.toInt, and empty text leaves 0.
            int salesTip = 0;
            if (StringUtils.isNotNull(goodsBean.sales_tip)) {
                if (goodsBean.sales_tip.contains("万")) {
                    if (goodsBean.sales_tip.contains("+")) {
                        goodsBean.sales_tip = goodsBean.sales_tip.replace("+", "");
                    }

                    salesTip = (int) (Double.parseDouble(goodsBean.sales_tip.replace("万", "")) * 10000);
                } else {
                    salesTip = StringUtils.toInt(goodsBean.sales_tip);
                }
            }
            tvSingleSaleCount.setText(FormatUtils.shopSaleCount(salesTip));

            tvHotFlag.setVisibility(GONE);

            tflSingleTag.setVisibility(GONE);

            tvSingleTitle.setText(goodsBean.goods_name);

            double maxMoney = 0;
            double rate;

            // A promotion_rate of -1 selects promotion_rate_double, matching the coupon sentinel
            // above.
            if (goodsBean.promotion_rate != -1) {
                rate = goodsBean.promotion_rate;
            } else {
                rate = goodsBean.promotion_rate_double;
            }

            // 计算赚的金额
            double singleMoney = GoodsShareMakeUtils.newCalcGoodsPddMakeMoney(goodsBean.min_group_price,
                    goodsBean.coupon_discount == -1 ? goodsBean.coupon_discount_double : goodsBean.coupon_discount,
                    rate);
            // The earnings formulas here take min_group_price and the coupon as separate
            // arguments. The other sources pass an already discounted base with 0.
            tvSingleShareName.setText(GoodsShareMakeUtils.getShareOrShopName());
            if (MGUserUtils.isNewProxyPartnerUser()) {
                maxMoney = GoodsShareMakeUtils.shopPddGoodsMakeMoney(goodsBean.min_group_price,
                        goodsBean.coupon_discount == -1 ? goodsBean.coupon_discount_double : goodsBean.coupon_discount,
                        rate,
                        0);
                tvSingleMaxName.setText(GoodsShareMakeUtils.getSupperOrMaxName());
            }

            // Effectively final copies for the lambdas, since maxMoney may be reassigned in the
            // partner branch.
            double finalSingleMoney = singleMoney;
            double finalMaxMoney = maxMoney;

            if ((singleMoney > 0) && (maxMoney > 0)) {
                llSingleShare.setVisibility(VISIBLE);
                llSingleMax.setVisibility(VISIBLE);
                tvSingleShareSingle.setVisibility(GONE);

                SpannableString singleMoneySpan = new SpannableString(FormatUtils.formatFloorPrice(singleMoney));
                singleMoneySpan.setSpan(new RelativeSizeSpan(0.8f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvSingleShare.setText(singleMoneySpan);

                SpannableString maxMoneySpan = new SpannableString(FormatUtils.formatFloorPrice(maxMoney));
                maxMoneySpan.setSpan(new RelativeSizeSpan(0.8f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvSingleMax.setText(maxMoneySpan);

                llSingleShare.setOnClickListener(v -> {
                    // Share taps open the exclusive link in a web page after Pdd authorization when
                    // activity_type calls for it, and the native share page otherwise. This reads
                    // the field pddGoodsBean, not the captured goodsBean.
                    if (PddProductUtils.isPddJumpH5(pddGoodsBean.activity_type)) {
                        PddProductUtils.isPddAuthorization(getContext(), new GoodsSearchViewPddAuthListener(this, goodsBean));
                    } else {
                        PddProductUtils.goGoodsSharePage(getContext(), goodsBean, finalSingleMoney, finalMaxMoney, 1);
                    }

                    if (null != onGoodsItemListener) {
                        onGoodsItemListener.onClick(OnGoodsItemListener.CLICK_AREA_SHARE, finalSingleMoney, itemType, goodsBean);
                    }
                });

                llSingleMax.setOnClickListener(v -> {
                    MGWebActivity.goToPage(getContext(), MainApplication.mEarnMoneyJumpUrl);
                    if (null != onGoodsItemListener) {
                        onGoodsItemListener.onClick(OnGoodsItemListener.CLICK_AREA_MAX, finalMaxMoney, itemType, goodsBean);
                    }
                });
            } else if (singleMoney > 0) {
                llSingleShare.setVisibility(GONE);
                llSingleMax.setVisibility(GONE);
                tvSingleShareSingle.setVisibility(VISIBLE);

                SpannableString spannableString = new SpannableString(GoodsShareMakeUtils.getShareOrShopName() + FormatUtils.formatFloorPrice(singleMoney));
                spannableString.setSpan(new RelativeSizeSpan(0.8f), 3, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvSingleShareSingle.setText(spannableString);

                // The combined button doesn't check activity_type or authorization; it goes
                // straight to the native share page.
                tvSingleShareSingle.setOnClickListener(v -> {
                    PddProductUtils.goGoodsSharePage(getContext(), goodsBean, finalSingleMoney, finalMaxMoney, 1);

                    if (null != onGoodsItemListener) {
                        onGoodsItemListener.onClick(OnGoodsItemListener.CLICK_AREA_SHARE, finalSingleMoney, itemType, goodsBean);
                    }
                });
            } else {
                llSingleShare.setVisibility(GONE);
                llSingleMax.setVisibility(GONE);
                tvSingleShareSingle.setVisibility(GONE);
            }

            // llPddBj is shown only when predict_promotion_rate is exactly 0.
            llPddBj.setVisibility(goodsBean.predict_promotion_rate == 0 ? VISIBLE : GONE);
        }
    }

    /**
     * Binds a SuningGoodsBean, reading image and prices through its getters. A non-empty
     * ManJianPrice replaces the numeric price line. Earnings use getAfterUseAmountPrice, and the
     * max amount is computed only for new proxy partner users.
     */
    public void setGoodsInfo(@OnGoodsClickListener.GoodsClick int clickEvent, SuningGoodsBean goodsBean) {
        defaultClickEvent = clickEvent;
        itemType = 4;
        snGoodsBean = goodsBean;

        if (null == goodsBean) return;
        if (null != ivSinglePic) {
            ImageLoaderUtils.loadImage(getContext(), goodsBean.getImageUrl(), ivSinglePic);
            llPddBj.setVisibility(GONE);

            if (StringUtils.isNotNull(goodsBean.SupplierName)) {
                tvSingleShop.setText(goodsBean.SupplierName);
                ivSingleFlag.setVisibility(VISIBLE);
                ivSingleFlag.setImageResource(R.mipmap.suning_icon);
            } else {
                ivSingleFlag.setVisibility(GONE);
            }

            // manJianTag, which is ManJianPrice passed through StringUtils.handlerString, drives
            // the tests below, while the price line displays the raw ManJianPrice field.
            String manJianTag = StringUtils.handlerString(goodsBean.ManJianPrice);
            if (goodsBean.QuanAmount > 0 || StringUtils.isNotNull(manJianTag)) {
                // With a ManJianPrice the strike price is shown and carries getDisplayPrice.
                // Without one, it shows getOriginalPrice, and only when that differs from
                // getDisplayPrice.
                tvSingleSrcPrice.setVisibility((StringUtils.isNotNull(manJianTag) || (goodsBean.getDisplayPrice() != goodsBean.getOriginalPrice())) ? VISIBLE : GONE);
                if (goodsBean.QuanAmount > 0) {
                    qvSingleMoney.setVisibility(VISIBLE);
                    qvSingleMoney.setValue(FormatUtils.formatFloorPrice(goodsBean.QuanAmount / 100d, false) + "元");
                } else {
                    qvSingleMoney.setVisibility(GONE);
                }

                if (StringUtils.isNotNull(manJianTag)) {
                    tvSinglePrice.setTextSize(13);
                    tvSinglePrice.setText(goodsBean.ManJianPrice);
                } else {
                    tvSinglePrice.setTextSize(16);
                    Pair<String, Integer> prefixPair = GoodsFromUtils.getPricePrefix(4,
                            0, GoodsFromUtils.canUseQuan(goodsBean.getOriginalPrice(), goodsBean.getDisplayPrice(), goodsBean.QuanAmount));
                    String priceTag = prefixPair.first + FormatUtils.formatFloorPrice(goodsBean.getDisplayPrice() / 100d, false);
                    tvSinglePrice.setText(StringSpannableUtils.handlerTextSizeAndBold(priceTag, prefixPair.second));
                }

                if (TextUtils.isEmpty(manJianTag)) {
                    tvSingleSrcPrice.setText(GoodsFromUtils.getOriginalPricePrefix(4, 0) + FormatUtils.formatFloorPrice((goodsBean.getOriginalPrice()) / 100d, false));
                } else {
                    tvSingleSrcPrice.setText(GoodsFromUtils.getOriginalPricePrefix(4, 0) + FormatUtils.formatFloorPrice((goodsBean.getDisplayPrice()) / 100d, false));
                }
            } else {
                qvSingleMoney.setVisibility(GONE);
                tvSingleSrcPrice.setVisibility(GONE);

                // QuanAmount is not positive in this branch, and it goes to getPricePrefix
                // directly instead of through canUseQuan.
                tvSinglePrice.setTextSize(16);
                Pair<String, Integer> prefixPair = GoodsFromUtils.getPricePrefix(4, 0,
                        goodsBean.QuanAmount);
                String priceTag = prefixPair.first + FormatUtils.formatFloorPrice(goodsBean.getDisplayPrice() / 100d, false);
                tvSinglePrice.setText(StringSpannableUtils.handlerTextSizeAndBold(priceTag, prefixPair.second));
            }

            tvSingleSaleCount.setText(FormatUtils.shopSaleCount(goodsBean.SaleCount));

            tvHotFlag.setVisibility(GONE);

            tflSingleTag.setVisibility(GONE);

            tvSingleTitle.setText(goodsBean.Title);

            double maxMoney = 0;
            // 计算赚的金额
            double singleMoney = GoodsShareMakeUtils.newCalcGoodsSuningMakeMoney(goodsBean.getAfterUseAmountPrice(), 0, goodsBean.Rate);
            tvSingleShareName.setText(GoodsShareMakeUtils.getShareOrShopName());
            if (MGUserUtils.isNewProxyPartnerUser()) {
                maxMoney = GoodsShareMakeUtils.shopCalcSuningGoodsMakeMoney(goodsBean.getAfterUseAmountPrice(), 0, goodsBean.Rate);
                tvSingleMaxName.setText(GoodsShareMakeUtils.getSupperOrMaxName());
            }

            double finalSingleMoney = singleMoney;
            double finalMaxMoney = maxMoney;

            if ((singleMoney > 0) && (maxMoney > 0)) {
                llSingleShare.setVisibility(VISIBLE);
                llSingleMax.setVisibility(VISIBLE);
                tvSingleShareSingle.setVisibility(GONE);

                SpannableString singleMoneySpan = new SpannableString(FormatUtils.formatFloorPrice(singleMoney));
                singleMoneySpan.setSpan(new RelativeSizeSpan(0.8f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvSingleShare.setText(singleMoneySpan);

                SpannableString maxMoneySpan = new SpannableString(FormatUtils.formatFloorPrice(maxMoney));
                maxMoneySpan.setSpan(new RelativeSizeSpan(0.8f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvSingleMax.setText(maxMoneySpan);

                // This share has no login, channel or authorization step. Both amounts go to the
                // GoodsShareUtils overload with 1 as the last argument.
                llSingleShare.setOnClickListener(v -> {
                    GoodsShareUtils.goToPage(getContext(), goodsBean, finalSingleMoney, finalMaxMoney, 1);
                    if (null != onGoodsItemListener) {
                        onGoodsItemListener.onClick(OnGoodsItemListener.CLICK_AREA_SHARE, finalSingleMoney, itemType, goodsBean);
                    }
                });

                llSingleMax.setOnClickListener(v -> {
                    MGWebActivity.goToPage(getContext(), MainApplication.mEarnMoneyJumpUrl);
                    if (null != onGoodsItemListener) {
                        onGoodsItemListener.onClick(OnGoodsItemListener.CLICK_AREA_MAX, finalMaxMoney, itemType, goodsBean);
                    }
                });
            } else if (singleMoney > 0) {
                llSingleShare.setVisibility(GONE);
                llSingleMax.setVisibility(GONE);
                tvSingleShareSingle.setVisibility(VISIBLE);

                SpannableString spannableString = new SpannableString(GoodsShareMakeUtils.getShareOrShopName() + FormatUtils.formatFloorPrice(singleMoney));
                spannableString.setSpan(new RelativeSizeSpan(0.8f), 3, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvSingleShareSingle.setText(spannableString);

                tvSingleShareSingle.setOnClickListener(v -> {
                    GoodsShareUtils.goToPage(getContext(), goodsBean, finalSingleMoney, finalMaxMoney, 1);
                    if (null != onGoodsItemListener) {
                        onGoodsItemListener.onClick(OnGoodsItemListener.CLICK_AREA_SHARE, finalSingleMoney, itemType, goodsBean);
                    }
                });
            } else {
                llSingleShare.setVisibility(GONE);
                llSingleMax.setVisibility(GONE);
                tvSingleShareSingle.setVisibility(GONE);
            }
        }
    }

    /**
     * Binds a VipSearchGoodsBean using the CommonGoodsBean price rules, with three differences. An
     * ItemNum of 0 or less counts as 1 in the calculation. The sales count is hidden with
     * INVISIBLE, which keeps its space. Both earnings amounts are computed for every user.
     */
    public void setGoodsInfo(@OnGoodsClickListener.GoodsClick int clickEvent, VipSearchGoodsBean goodsBean) {
        defaultClickEvent = clickEvent;
        itemType = 5;
        vipGoodsBean = goodsBean;

        if (null == goodsBean) return;
        if (null != ivSinglePic) {
            ImageLoaderUtils.loadImage(getContext(), vipGoodsBean.ItemImage, ivSinglePic);
            llPddBj.setVisibility(GONE);

            if (StringUtils.isNotNull(goodsBean.ShopName)) {
                tvSingleShop.setText(goodsBean.ShopName);
                ivSingleFlag.setVisibility(VISIBLE);
                ivSingleFlag.setImageResource(R.mipmap.vip_icon);
            } else {
                ivSingleFlag.setVisibility(GONE);
            }

            // 优惠券 && 商品折后价
            int finalPrice = GoodsShareMakeUtils.calcGoodsDiscountPrice(goodsBean.DiscountPrice, (goodsBean.ItemNum <= 0 ? 1 : goodsBean.ItemNum), goodsBean.QuanAmount, goodsBean.ShopJian);

            // With ItemNum 0 the price is computed as for one piece and drawn in the single-item
            // layout. The strike price still stays hidden, because its check below needs ItemNum
            // to be exactly 1.
            if (goodsBean.QuanAmount == 0) {
                qvSingleMoney.setVisibility(GONE);
            } else {
                qvSingleMoney.setVisibility(VISIBLE);
                qvSingleMoney.setValue(FormatUtils.formatFloorPrice(goodsBean.QuanAmount / 100d, false) + "元");
            }

            if (goodsBean.ItemNum > 1) {
                tvSinglePrice.setTextSize(13);
                // Uses the five-argument getPriceStringByMulti, passing ItemType and 0 where the
                // CommonGoodsBean call passes IsTmall.
                tvSinglePrice.setText(GoodsFromUtils.getPriceStringByMulti(goodsBean.ItemNum, finalPrice / 100d, goodsBean.ItemType, 0, goodsBean.QuanAmount));
            } else {
                tvSinglePrice.setTextSize(16);
                Pair<String, Integer> prefixPair = GoodsFromUtils.getPricePrefix(5, 0, GoodsFromUtils.canUseQuan(goodsBean.DiscountPrice, finalPrice, goodsBean.QuanAmount));
                String priceTag = prefixPair.first + FormatUtils.formatFloorPrice((finalPrice) / 100d, false);
                tvSinglePrice.setText(StringSpannableUtils.handlerTextSizeAndBold(priceTag, prefixPair.second));
            }

            if ((goodsBean.ItemNum == 1) && (goodsBean.QuanAmount > 0)) {
                tvSingleSrcPrice.setVisibility(goodsBean.DiscountPrice != finalPrice ? VISIBLE : GONE);
                tvSingleSrcPrice.setText(GoodsFromUtils.getOriginalPricePrefix(5, 0) + FormatUtils.formatFloorPrice((goodsBean.DiscountPrice) / 100d, false));
            } else {
                tvSingleSrcPrice.setVisibility(GONE);
            }

            tvSingleSaleCount.setVisibility(View.INVISIBLE);

            tvHotFlag.setVisibility(GONE);

            tflSingleTag.setVisibility(GONE);

            tvSingleTitle.setText(goodsBean.ItemTitle);

            // 计算赚的金额
            double singleMoney = GoodsShareMakeUtils.newCalcGoodsVipMakeMoney(finalPrice, 0, goodsBean.Rate);
            tvSingleShareName.setText(GoodsShareMakeUtils.getShareOrShopName());

            double maxMoney = GoodsShareMakeUtils.shopVipGoodsMakeMoney(finalPrice, 0, goodsBean.Rate);
            tvSingleMaxName.setText(GoodsShareMakeUtils.getSupperOrMaxName());

            final double finalSingleMoney = singleMoney;
            final double finalMaxMoney = maxMoney;

            if ((singleMoney > 0) && (maxMoney > 0)) {
                llSingleShare.setVisibility(VISIBLE);
                llSingleMax.setVisibility(VISIBLE);
                tvSingleShareSingle.setVisibility(GONE);

                SpannableString singleMoneySpan = new SpannableString(FormatUtils.formatFloorPrice(singleMoney));
                singleMoneySpan.setSpan(new RelativeSizeSpan(0.8f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvSingleShare.setText(singleMoneySpan);

                SpannableString maxMoneySpan = new SpannableString(FormatUtils.formatFloorPrice(maxMoney));
                maxMoneySpan.setSpan(new RelativeSizeSpan(0.8f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvSingleMax.setText(maxMoneySpan);

                // This share waits for WphProductUtils authorization and has no login check. The
                // item listener fires at once, before the authorization result is known.
                llSingleShare.setOnClickListener(v -> {
                    WphProductUtils.authorization(getContext(), new GoodsSearchViewVipShareListener(this, goodsBean, finalSingleMoney, finalMaxMoney));

                    if (null != onGoodsItemListener) {
                        onGoodsItemListener.onClick(OnGoodsItemListener.CLICK_AREA_SHARE, finalSingleMoney, itemType, goodsBean);
                    }
                });

                llSingleMax.setOnClickListener(v -> {
                    MGWebActivity.goToPage(getContext(), MainApplication.mEarnMoneyJumpUrl);

                    if (null != onGoodsItemListener) {
                        onGoodsItemListener.onClick(OnGoodsItemListener.CLICK_AREA_MAX, finalMaxMoney, itemType, goodsBean);
                    }
                });
            } else if (singleMoney > 0) {
                llSingleShare.setVisibility(GONE);
                llSingleMax.setVisibility(GONE);
                tvSingleShareSingle.setVisibility(VISIBLE);

                SpannableString spannableString = new SpannableString(GoodsShareMakeUtils.getShareOrShopName() + FormatUtils.formatFloorPrice(singleMoney));
                spannableString.setSpan(new RelativeSizeSpan(0.8f), 3, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvSingleShareSingle.setText(spannableString);

                tvSingleShareSingle.setOnClickListener(v -> {
                    WphProductUtils.authorization(getContext(), new GoodsSearchViewVipShareListener(this, goodsBean, finalSingleMoney, finalMaxMoney));

                    if (null != onGoodsItemListener) {
                        onGoodsItemListener.onClick(OnGoodsItemListener.CLICK_AREA_SHARE, finalSingleMoney, itemType, goodsBean);
                    }
                });
            } else {
                llSingleShare.setVisibility(GONE);
                llSingleMax.setVisibility(GONE);
                tvSingleShareSingle.setVisibility(GONE);
            }
        }
    }
}
