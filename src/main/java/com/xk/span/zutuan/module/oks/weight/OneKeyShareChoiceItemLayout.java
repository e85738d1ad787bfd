/*
 * Renders one card of a daily-share feed: the poster's header, the share text with a status badge,
 * an optional video cover, a grid of up to nine pictures and a buy bar for the first listed goods
 * item. findViews must run first to bind the child views and listeners. setData then stores the
 * card's data and fills the views in this order: text, video, grid. Clicks use that stored data to
 * copy filled-in comment text, mark the card through the server, save or share rendered pictures,
 * or open goods details. The card's mark state and the rendered picture paths live in fields
 * between calls.
 */
package com.xk.span.zutuan.module.oks.weight;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xk.span.zutuan.GlideApp;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseRecyclerAdapter;
import com.xk.span.zutuan.bean.BaseResponseBean;
import com.xk.span.zutuan.bean.DyBuyBean;
import com.xk.span.zutuan.bean.TaskParam;
import com.xk.span.zutuan.bean.goods.GoodsDetailsBuyBean;
import com.xk.span.zutuan.bean.home.HomeCardGoodsBean;
import com.xk.span.zutuan.bean.oks.DailyShareBean;
import com.xk.span.zutuan.bean.oks.ItemGoodsSetMarkPara;
import com.xk.span.zutuan.bean.oks.OKSShareCountPostBean;
import com.xk.span.zutuan.bean.oks.OneShareDrawItemBean;
import com.xk.span.zutuan.bean.share.ShareMultiPicInfo;
import com.xk.span.zutuan.bean.share.SharePicInfo;
import com.xk.span.zutuan.bean.share.ShareVideoInfo;
import com.xk.span.zutuan.common.ui.widget.BaseRecyclerView;
import com.xk.span.zutuan.common.ui.widget.RatioPicVideoImageView;
import com.xk.span.zutuan.common.ui.widget.VerticalImageSpan;
import com.xk.span.zutuan.module.main.ui.activity.MainActivity;
import com.xk.span.zutuan.module.product.utils.GoodsFromUtils;
import com.xk.span.zutuan.module.product.utils.GoodsPriceCalcUtils;
import com.xk.span.zutuan.module.product.utils.JdAuthUtils;
import com.xk.span.zutuan.module.product.utils.PddProductUtils;
import com.xk.span.zutuan.module.share.ui.dialog.CommonBottomShareDialog;
import com.xk.span.zutuan.module.share.util.SharePainterHelper;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.ui.activity.MGPlayerActivity;
import com.xk.span.zutuan.utils.AppClipboardUtils;
import com.xk.span.zutuan.utils.AppConfigUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.FileUtils;
import com.xk.span.zutuan.utils.FormatUtils;
import com.xk.span.zutuan.utils.ItemClickJumpUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.MD5Utils;
import com.xk.span.zutuan.utils.PermissionsUtils;
import com.xk.span.zutuan.utils.StringSpannableUtils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.utils.rxjava.DefAutoUnbindObserver;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.utils.statistics.GeTuiStatisticsUtils;
import com.xk.span.zutuan.utils.statistics.utils.MgMatDataUtils;
import com.xk.span.zutuan.utils.statistics.utils.MgMatEventUtils;
import com.xk.span.zutuan.widget.radius.RadiusImageView;
import com.xk.span.zutuan.widget.radius.RadiusTextView;
import com.xk.span.zutuan.widget.zoompage.ImageZoomVPActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class OneKeyShareChoiceItemLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Goods of the first ListItem, set by setData; null when the list is empty, which hides the
     * buy bar and stops the click paths that need goods.
     */
    private HomeCardGoodsBean mGoodsData = null;

    public OneKeyShareChoiceItemLayout(Context context) {
        this(context, null);
    }

    /**
     * Only this constructor sets mCtx, after delegating to the three-argument one.
     */
    public OneKeyShareChoiceItemLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        mCtx = context;
    }

    public OneKeyShareChoiceItemLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private View rlBuy, flExamine;
    private LinearLayout rLLPriceRoot;
    private LinearLayout tvMiddleRoot;

    private TextView tvDesc, tvName, tvDate, tvPriceText, tvEndText, tvEndValue, tvMiddleText, tvMiddleValue,
            tvShare, tvShareTop, tvCopyBottom, tvHotName;
    private RadiusTextView tvMark;
    private ImageView ivHead;
    private BaseRecyclerView rvPics;
    private TextView mGoodstitle, mPrice;
    private ImageView mGoodsIv;
    private RatioPicVideoImageView video;

    private FrameLayout flHot;

    /**
     * Must run before setData, because setData and the click handlers write to the views found
     * here. The grid starts at three columns and initListViewPicList may switch it to two. The
     * item decoration adds 10dp to the right and 8dp below every cell, whatever its position.
     */
    public void findViews() {
        rlBuy = findViewById(R.id.rl_buy);
        tvShare = findViewById(R.id.tv_share);
        tvDesc = findViewById(R.id.tv_desc);
        rvPics = findViewById(R.id.rv_pics);
        tvName = findViewById(R.id.tv_nice);//昵称
        ivHead = findViewById(R.id.iv_head);
        tvHotName = findViewById(R.id.tv_hot);
        flHot = findViewById(R.id.fl_hot);
        tvCopyBottom = findViewById(R.id.tv_copy_tkl);

        tvMiddleText = findViewById(R.id.tv_middle_text);
        tvShareTop = findViewById(R.id.tv_share_top);

        tvEndValue = findViewById(R.id.tv_end_value);
        tvEndText = findViewById(R.id.tv_end_text);
        tvPriceText = findViewById(R.id.tv_price_bottom);

        tvMark = findViewById(R.id.tv_mark);
        tvMiddleRoot = findViewById(R.id.ll_middle_root);
        rLLPriceRoot = findViewById(R.id.rll_price_root);
        rvPics.instanceForGridView(3, 1, false);
        rlBuy.setOnClickListener(this);
        tvShareTop.setOnClickListener(this);
        findViewById(R.id.tv_copy_tkl).setOnClickListener(this);
        tvMark.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        findViewById(R.id.tv_down).setOnClickListener(this);
        rvPics.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                outRect.set(0,0,
                        DensityUtil.dip2px(10), DensityUtil.dip2px(8));
            }
        });
        flExamine = findViewById(R.id.fl_examine);
        flExamine.setOnClickListener(this);
        tvDate = findViewById(R.id.tv_date);

        video = findViewById(R.id.video_iv);
        video.setShowVideoTag(true);
        video.setShowRaidus(true, DensityUtil.dip2px(5));
        video.setOnClickListener(this);

        mGoodsIv = findViewById(R.id.goods_iv);
        mGoodstitle = findViewById(R.id.goods_name);
        tvMiddleValue = findViewById(R.id.tv_middle_value);
        mPrice = findViewById(R.id.price);


        // A long press on the share text copies its whole current text to the clipboard.
        tvDesc.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String title = tvDesc.getText().toString();
                AppClipboardUtils.copyText(title, "文案复制成功!");
                return true;
            }
        });
    }

    /**
     * Zero-based card position; it becomes the "index" statistics value plus one, and is part of
     * the fallback picture key.
     */
    private int mIndex;
    private DailyShareBean.Data mData;
    /**
     * Tag from the caller that goes into the fallback file key when the MD5 of a picture key is
     * empty.
     */
    private String mUpdateTimeTag;
    /**
     * Helper from setData that renders each draw item to a picture file in getShareDonwCanvesPic.
     */
    private SharePainterHelper mPainterHelper;

    private OnKeyShareChoicePicsAdapter mPicsAdapter;

    /**
     * Context from the two-argument constructor; it loads images, opens dialogs and details pages,
     * and is cast to FragmentActivity for the storage permission request.
     */
    private Context mCtx;

    /**
     * Mark state last applied by setTvMarkStatus: 1 is marked, anything else is unmarked. A tap on
     * the mark button sends the opposite value to the server.
     */
    private int isMarked = 0;//是否被标记

    private HashMap<String, String> singlePicCacheMap;

    public void setSinglePicCacheMap(HashMap<String, String> singlePicCacheMap) {
        this.singlePicCacheMap = singlePicCacheMap;
    }

    /**
     * A null data argument is ignored and the card keeps its old content. Otherwise the card
     * stores the arguments and takes the first ListItem's goods as mGoodsData. It then refreshes
     * the text, the video cover and the picture grid, in that order.
     */
    public void setData(DailyShareBean.Data data, SharePainterHelper painter, String updateTimeTag,int index) {
        if (data == null) {
            return;
        }
        this.mData = data;
        this.mPainterHelper = painter;
        this.mUpdateTimeTag = updateTimeTag;
        this.mIndex = index;
        if (!ListUtils.isEmpty(data.ListItem)) {
            mGoodsData = data.ListItem.get(0).Item;
        } else {
            mGoodsData = null;
        }
        initViewTextContent();
        initVideoPic();
        initListViewPicList();
    }

    /**
     * Built from mGoodsData in initViewTextContent and read later by setQuanOrEarnText; it is
     * replaced on each bind that has goods.
     */
    private GoodsPriceCalcUtils goodsPriceCalcUtils = null;

    private void initViewTextContent() {
        //发单时间
        tvDate.setText(mData.CreateTime == null ? "" : mData.CreateTime);
        Drawable drawable = null;
        // ShareType picks the badge: 1, 0 and -1 each map to their own drawable. Any other value
        // leaves it null, so the text shows with no badge.
        switch (mData.ShareType) {
            case 1:
                drawable = getResources().getDrawable(R.drawable.pic_goods_hot_sale);
                break;
            case 0:
                drawable = getResources().getDrawable(R.drawable.pic_goods_pre_sale);
                break;
            case -1:
                drawable = getResources().getDrawable(R.drawable.pic_goods_sale_out);
                break;
        }
        // TextCase is set to an empty string when null or empty, so the trim calls below and later
        // copies of TextCase never get null.
        if (TextUtils.isEmpty(mData.TextCase)){
            mData.TextCase = "";
        }
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            //占位
            String placeholder = "   ";
            String content = placeholder + mData.TextCase.trim();
            SpannableString spannableString = new SpannableString(content);
            VerticalImageSpan afterSpan = new VerticalImageSpan(drawable);
            spannableString.setSpan(afterSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvDesc.setText(spannableString);
        } else {
            tvDesc.setText(mData.TextCase.trim());
        }
        // The share count goes on the top share button, for example ShareCount 12 shows "12".
        tvShareTop.setText(String.valueOf(mData.ShareCount));
        tvName.setText(mData.Nick == null ? "" : mData.Nick);
        //头像
        ImageLoaderUtils.loadImage(mCtx, mData.HeadImg, ivHead);


        flHot.setVisibility(TextUtils.isEmpty(mData.HotSales) ? GONE : VISIBLE);

        // INVISIBLE rather than GONE keeps the copy button's space in the layout when there is no
        // comment.
        tvCopyBottom.setVisibility(TextUtils.isEmpty(mData.Comment) ? INVISIBLE : VISIBLE);

        tvHotName.setText(mData.HotSales);

        //商品信息设置
        if (mGoodsData == null) {
            rlBuy.setVisibility(GONE);
        } else {
            GoodsPriceCalcUtils.GoodPriceInfo goodPriceInfo = new GoodsPriceCalcUtils.GoodPriceInfo();
            HomeCardGoodsBean.TbExtInfoBean tbExtInfo = mGoodsData.TbExtInfo;
            // The price helper is fed every price field of the goods. The Taobao extension fields
            // (presale flag, Tmall flag, presale window and price) are added only when TbExtInfo
            // exists.
            goodPriceInfo
                    .setGoodType(mGoodsData.ItemType)
                    .setFinalPrice(mGoodsData.FinalPrice)
                    .setDiscountPrice(mGoodsData.DiscountPrice)
                    .setQuanAmount(mGoodsData.QuanAmount)
                    .setQuanStartFee(mGoodsData.QuanStartFee)
                    .setShopMan(mGoodsData.ShopMan)
                    .setShopJian(mGoodsData.ShopJian)
                    .setItemNum(mGoodsData.ItemNum)
                    .setServerTime(mGoodsData.ServerTime)
                    .setRate(mGoodsData.Rate);
            if (tbExtInfo != null) {
                goodPriceInfo.setIsPreSale(tbExtInfo.IsPresale);
                goodPriceInfo.setIsTmall(tbExtInfo.IsTmall);
                goodPriceInfo.setPreseleStartTime(tbExtInfo.PresaleStartTime);
                goodPriceInfo.setPreseleEndTime(tbExtInfo.PresaleEndTime);
                goodPriceInfo.setPrePrice(tbExtInfo.PresalePrice);
            }

            goodsPriceCalcUtils = goodPriceInfo.build();

            // The mark state is applied only on this branch, so a card with no goods keeps the
            // mark state of its previous bind.
            setTvMarkStatus(mData.marked);

            // A card flagged IsItemList 1 never shows the buy bar, even when it has goods.
            if (mData.IsItemList == 1) {
                rlBuy.setVisibility(GONE);
            } else {
                if (mGoodsData == null) {
                    return;
                }

                DailyShareBean.ListItem item = ListUtils.isEmpty(mData.ListItem) ? null : mData.ListItem.get(0);
                // The buy bar shows only when the first item has goods with a non-null ItemId and
                // the card's ShareType is not 0. The goods image, title and prices are still
                // filled whenever the ItemId exists.
                rlBuy.setVisibility(isItemIdExit(item) && mData.ShareType != 0 ? VISIBLE: GONE);
                if (isItemIdExit(item)){
                    ImageLoaderUtils.loadImage(getContext(), item.Pic, mGoodsIv);
                    mGoodstitle.setText(
                            StringSpannableUtils.cardTitleImage(
                                    mCtx, mGoodsData.ItemTitle,
                                    goodsPriceCalcUtils.isPreSale(),
                                    mGoodsData.ItemType,
                                    goodsPriceCalcUtils.isTmall()
                            )
                    );
                    setQuanOrEarnText();
                    mPrice.setText("¥" + goodsPriceCalcUtils.getFinalPrice());
                    // The label depends on the goods. A quantity above one on a non-presale item
                    // shows the count, for example ItemNum 3 gives "拍3件". A presale item or a
                    // quantity of one or less shows "券后价".
                    if (mGoodsData.ItemNum > 1) {
                        if (!goodsPriceCalcUtils.isPreSale()) {
                            tvPriceText.setText("拍" + mGoodsData.ItemNum + "件");
                        } else {
                            tvPriceText.setText("券后价");
                        }
                    } else {
                        tvPriceText.setText(
                                "券后价"
                        );
                    }
                }
                // The copy button label follows the markers in Comment. The first matching group
                // wins: a command marker gives "复制口令", a link marker gives "复制链接", the "#抖音口令#"
                // marker gives "复制口令", and anything else, or an empty comment, gives "复制评论".
                // onClick checks similar markers to decide what to copy.
                if (StringUtils.isNotNull(mData.Comment)) {
                    if (mData.Comment.contains("¥自动生成口令¥") || mData.Comment.contains("#淘口令#")) {
                        tvCopyBottom.setText("复制口令");
                    } else if (mData.Comment.contains("¥自动生成链接¥") || mData.Comment.contains("¥复制链接¥") || mData.Comment.contains("#购买链接#")) {
                        tvCopyBottom.setText("复制链接");
                    }else if (mData.Comment.contains("#抖音口令#")){
                        tvCopyBottom.setText("复制口令");
                    }else {
                        tvCopyBottom.setText("复制评论");
                    }
                }else{
                    tvCopyBottom.setText("复制评论");

                }

            }
        }
    }

    /**
     * True only when the item, its goods and a non-null ItemId all exist.
     */
    private boolean isItemIdExit(DailyShareBean.ListItem item){
        return item !=null && item.Item!= null && StringUtils.isNotNull(item.Item.ItemId);
    }

    /**
     * Fills the middle and end blocks of the buy bar and sizes the price area to match. A coupon
     * amount comes first, then a share return, and with neither the middle block is hidden. Reads
     * mGoodsData and goodsPriceCalcUtils, so initViewTextContent must build the helper first.
     */
    private void setQuanOrEarnText() {
        // This first value is replaced in both visible branches below. It only stays in the GONE
        // branch, where it cannot be seen.
        tvMiddleValue.setText("¥" + (
                mGoodsData.QuanAmount != 0
                        ? goodsPriceCalcUtils.getQuanAmount() : goodsPriceCalcUtils.getSharePrice())
        );
        if (mGoodsData.QuanAmount != 0) {
            tvMiddleText.setText("券面额");
            // Type 0 shows the coupon as money. Any other type treats QuanAmount as hundredths of
            // a discount: 85 becomes 85 / 100.0 = 0.85, which is formatted and followed by "折".
            if (mGoodsData.QuanDiscountType == 0) {
                tvMiddleValue.setText("¥" + goodsPriceCalcUtils.getQuanAmount());
            } else {
                tvMiddleValue.setText(FormatUtils.formatUnFloorPrice(mGoodsData.QuanAmount / 100.0) + "折");
            }
            tvMiddleRoot.setVisibility(VISIBLE);

            // With the middle block shown, the price area is the real screen width minus 157dp. On
            // a 1080px screen at density 3 that is 1080 − 471 = 609px.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rLLPriceRoot.getLayoutParams();
            layoutParams.width = DensityUtil.getDisplayRealWidthPixels()
                    - DensityUtil.dip2px(157);
            rLLPriceRoot.setLayoutParams(layoutParams);
        } else if (!TextUtils.isEmpty(goodsPriceCalcUtils.getSharePrice())) {
            tvMiddleText.setText("下单返");
            tvMiddleValue.setText("¥" + goodsPriceCalcUtils.getSharePrice());
            tvMiddleRoot.setVisibility(VISIBLE);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rLLPriceRoot.getLayoutParams();
            layoutParams.width = DensityUtil.getDisplayRealWidthPixels()
                    - DensityUtil.dip2px(157);
            rLLPriceRoot.setLayoutParams(layoutParams);
        } else {
            tvMiddleRoot.setVisibility(GONE);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rLLPriceRoot.getLayoutParams();
            layoutParams.width = (DensityUtil.getDisplayRealWidthPixels()
                    - DensityUtil.dip2px(157))*2/3;
            rLLPriceRoot.setLayoutParams(layoutParams);
        }

        // All three end lines use the same test. A zero coupon or an empty share price gives the
        // "领券购买" label with the value hidden. Otherwise the label is "下单返" and the value shows the
        // share price, for example "¥1.50".
        tvEndText.setText((mGoodsData.QuanAmount == 0 || TextUtils.isEmpty(goodsPriceCalcUtils.getSharePrice())) ? "领券购买" : "下单返");
        tvEndValue.setText((mGoodsData.QuanAmount == 0 || TextUtils.isEmpty(goodsPriceCalcUtils.getSharePrice())) ? "" : "¥" + goodsPriceCalcUtils.getSharePrice());
        tvEndValue.setVisibility((mGoodsData.QuanAmount == 0 || TextUtils.isEmpty(goodsPriceCalcUtils.getSharePrice())) ? GONE : VISIBLE);


    }

    //设置九宫格列表
    private void initListViewPicList() {
        // The grid shape follows the number of pictures. One or two pictures use two columns at
        // full width. Four use two columns at two thirds of the screen width less 30dp, making a
        // 2x2 block. Every other count uses three columns. Each case sets a 12dp top margin.
        List<DailyShareBean.ListItem> listItems = mData.ListItem;
        int listSize = listItems.size();
        if (listSize == 1 || listSize == 2) {
            rvPics.instanceForGridView(2, 1, false);
            LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(-1, -2);

            params.topMargin =DensityUtil.dip2px(12);
            rvPics.setLayoutParams(
                    params
            );
        } else if (listSize == 4) {
            rvPics.instanceForGridView(2, 1, false);
            // For example a 1080px screen at density 3 gives (1080 − 90) * 2 / 3 = 660px.
            LinearLayout.LayoutParams params= new LinearLayout.LayoutParams((DensityUtil.getDisplayWidthPixels() - DensityUtil.dip2px(30)) * 2  / 3,
                    -2);
            params.topMargin =DensityUtil.dip2px(12);
            rvPics.setLayoutParams(
                    params
            );
        } else {
            rvPics.instanceForGridView(3, 1, false);
            LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(-1, -2);
            params.topMargin =DensityUtil.dip2px(12);

            rvPics.setLayoutParams(
                    params
            );
        }

        // At most nine pictures are shown. The loop adds index i and stops once i reaches 8, so
        // twelve items give a sublist of indexes 0 to 8.
        if (listSize > 9) {
            List<DailyShareBean.ListItem> subList = new ArrayList<>();
            for (int i = 0; i < listSize; i++) {
                subList.add(listItems.get(i));
                if (i >= 8) {
                    break;
                }
            }
            // A new adapter is made on each bind, so mPicsAdapter always belongs to the current
            // data.
            mPicsAdapter = new OnKeyShareChoicePicsAdapter(getContext(), subList);
            rvPics.setAdapter(mPicsAdapter);
        } else {
            mPicsAdapter = new OnKeyShareChoicePicsAdapter(getContext(), listItems);
            rvPics.setAdapter(mPicsAdapter);
        }
    }

    /**
     * The cover shows only when both the video URL and the cover URL are non-empty; having only
     * one of them hides it.
     */
    private void initVideoPic() {
        if (!TextUtils.isEmpty(mData.VideoUrl) && !TextUtils.isEmpty(mData.VideoPic)) {
            video.setVisibility(VISIBLE);
            ImageLoaderUtils.loadImage(mCtx, mData.VideoPic, video);
        } else {
            video.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Every action reads mData, so clicks before the first setData do nothing.
        if (mData == null) {
            return;
        }

        Context context = getContext();
        switch (v.getId()) {
            case R.id.rl_buy://去购买
                if (mGoodsData == null) {
                    return;
                }

                GeTuiStatisticsUtils.trackCustomEvent("_onekeyItemBuyClicked");
                // The click event is recorded before the login and channel checks, so it is
                // counted even when one of them stops the jump.
                mgGoodsItemClickMat(mData.Id, mGoodsData);

                // Goods of type 1 need a logged-in user and a finished channel record before
                // opening details. If either check returns true, it handles the prompt and the
                // click stops here.
                if (mGoodsData.ItemType == 1) {
                    if (MGUserUtils.needMGUserLogin(context)) {
                        return;
                    }
                    if (MGUserUtils.needChannelRecord()) {
                        return;
                    }
                }

                GoodsFromUtils.goToDetails(mCtx, mGoodsData);

                ItemClickJumpUtils.itemClickNum((int) mGoodsData.Id, mGoodsData.ItemId, mGoodsData.ItemTitle);

                break;
            case R.id.tv_copy_tkl: {//复制口令
                if (mData == null) {
                    return;
                }
                String comment = mData.Comment;
                if (TextUtils.isEmpty(comment)) {
                    return;
                }

                // This check looks for "淘口令" without the # signs, so it matches more comments than
                // the label test in initViewTextContent. A comment that also holds link markers
                // takes this branch first.
                if (comment.contains("¥自动生成口令¥") || comment.contains("淘口令")) {
                    if (MGUserUtils.needChannelRecord()) {
                        return;
                    }

                    //复制口令
                    getCopyTkl();
                } else if (comment.contains("¥自动生成链接¥") || comment.contains("¥复制链接¥") || comment.contains("#购买链接#")) {
                    // The copy button can be visible on a card whose goods data is null, so these
                    // branches stop when it is missing.
                    if (mGoodsData == null) {
                        return;
                    }
                    // Goods of type 3 and type 2 must pass their platform authorization first, and
                    // type 2 also needs login. The link is only built in the success callback, so
                    // a failed or pending authorization copies nothing.
                    if (mGoodsData.ItemType == 3) {//拼多多
                        PddProductUtils.isPddAuthorization(
                                mCtx, new PddProductUtils.OnPddAuthorizationListener() {
                                    @Override
                                    public void onPddShowAuthDialog() {
                                    }

                                    @Override
                                    public void onPddAuthorizationSuccess() {
                                        getGoodsBuyLink(comment);
                                    }
                                }
                        );
                    } else if (mGoodsData.ItemType == 2){//京东
                        if (MGUserUtils.needMGUserLogin(context)) {
                            return;
                        }

                        //是否已经授权
                        JdAuthUtils.authorization(
                                mCtx,
                                new JdAuthUtils.OnJdAuthorizationListener() {
                                    @Override
                                    public void onJdAuthorizationSuccess() {
                                        getGoodsBuyLink(comment);
                                    }
                                }
                        );
                    }  else {
                        getGoodsBuyLink(comment);
                    }
                }else if ( comment.contains("#抖音口令#")){
                    // The Douyin path needs the goods' TikTok extension. The marker is replaced
                    // with the returned password, and nothing is copied when the password is null.
                    if (mGoodsData == null || mGoodsData.TikTokExtInfo == null){
                        return;
                    }
                    GoodsFromUtils.dyGoodsBuy(context, mGoodsData.TikTokExtInfo.itemUrl, mGoodsData.ItemId, (DyBuyBean model) -> {
                        if (StringUtils.isNotNull(model.password)){
                            AppClipboardUtils.copyText(comment.replace("#抖音口令#", model.password),"复制成功");
                        }
                    });
                }   else {
                    // Without any marker the comment is copied as it is.
                    AppClipboardUtils.copyText(mData.Comment,"复制成功");
                }
            }
            break;
            case R.id.tv_down:
                // mGoodsData may be null here. The download then needs a storage
                // permission and renders the share pictures without opening the share dialog.
                if (mGoodsData != null && mGoodsData.ItemType==1){
                    if (MGUserUtils.needChannelRecord()) {
                        return;
                    }
                }
                // The save runs inside the permission callback. If storage permission is refused,
                // nothing is rendered or saved.
                PermissionsUtils.getInstance().permissionsRequest(
                        (FragmentActivity) mCtx, PermissionsUtils.TYPE_STORAGE, "保存图片和视频功能",
                        () -> getShareDonwCanvesPic(true)
                );

                break;
            case R.id.tv_mark://标记状态
                if (MGUserUtils.needMGUserLogin(context)) {
                    return;
                }
                if (mData == null) {
                    return;
                }

                // The request sends the toggled value, for example isMarked 1 sends 0. The button
                // only changes once the server reports success.
                updateMarkStatus(isMarked == 1 ? 0 : 1, mData.Id);
                break;

            case R.id.tv_share_top://顶部分享
            case R.id.tv_share://转发分享
                // The login source and both share events are recorded before the login check, so
                // taps that stop at login are still counted.
                GeTuiStatisticsUtils.putLoginRegisterSource("一键分享-好货优选分享");
                GeTuiStatisticsUtils.trackCustomEvent("_onekeyItemShareClicked");
                MgMatEventUtils.createMgMatEvent("oneClickItemShareClick", "oneClickItem",
                        MgMatDataUtils.createMgMatMap("id", mData == null ? 0 : mData.Id));
                if (MGUserUtils.needMGUserLogin(context)) {
                    return;
                }
                if (mGoodsData != null && mGoodsData.ItemType==1){
                    if (MGUserUtils.needChannelRecord()) {
                        return;
                    }
                }
                // A sold-out card (ShareType -1) shows a toast and does not share. This runs
                // before the goods null check, so it applies even to cards without goods.
                if (mData.ShareType == -1) {
                    ToastUtils.showToast("商品已售罄");
                    return;
                }
                if (mGoodsData == null) {
                    return;
                }
                // The type-1 channel check is repeated after the null check; by this point the one
                // above has already passed for type-1 goods.
                if (mGoodsData.ItemType==1){
                    if (MGUserUtils.needChannelRecord()) {
                        return;
                    }
                }

                // As with copying a link, type 3 and type 2 goods render and share only after
                // their authorization succeeds, and type 2 also needs login. All other types share
                // at once.
                if (mGoodsData.ItemType == 3){//拼多多
                    PddProductUtils.isPddAuthorization(
                            mCtx,
                            new PddProductUtils.OnPddAuthorizationListener() {
                                @Override
                                public void onPddShowAuthDialog() {
                                }

                                @Override
                                public void onPddAuthorizationSuccess() {
                                    getShareDonwCanvesPic(false);
                                }
                            });
                }else if (mGoodsData.ItemType == 2){//京东
                    if (MGUserUtils.needMGUserLogin(context)) {
                        return;
                    }

                    //是否已经授权
                    JdAuthUtils.authorization(
                            mCtx,
                            new JdAuthUtils.OnJdAuthorizationListener() {
                                @Override
                                public void onJdAuthorizationSuccess() {
                                    getShareDonwCanvesPic(false);
                                }
                            }
                    );
                }else {
                    getShareDonwCanvesPic(false);
                }


                break;
            case R.id.video_iv://视频播放
                // The video plays only when the card has a video URL. The cover itself is shown
                // only when the cover URL also exists.
                if (!TextUtils.isEmpty(mData.VideoUrl)) {
                    MGPlayerActivity.goToPage(context, "", mData.VideoUrl);
                }
                break;
        }
    }

    //标记设置
    private void setTvMarkStatus(int marked) {
        // Stores the state so the next tap toggles from it. Text, icon, background and text
        // gradient all switch between the marked and unmarked colors together.
        this.isMarked = marked;
        tvMark.setText(marked == 1 ? "已标记" : "标记");
        tvMark.setCompoundDrawablesRelativeWithIntrinsicBounds(
                marked == 1 ? R.drawable.icon_marked : R.drawable.icon_unmark
                , 0, 0, 0);
        // The background gets two gradient colors plus the values 10 and 220 that
        // setSolidShaderInfo uses. An unmarked button uses the same grey twice, so it looks flat.
        tvMark.setSolidShaderInfo(10, new int[]{Color.parseColor(marked == 1 ? "#FF0061" : "#A4A4A4"),
                Color.parseColor(marked == 1 ? "#FF4673" : "#A4A4A4")}, 220);
        setTextViewStyles(tvMark, marked);

    }

    /**
     * The text gradient runs horizontally across text size × character count. For example a 36px
     * text size and 3 characters give a 108px gradient, clamped past its end. invalidate redraws
     * the button with the new shader.
     */
    private void setTextViewStyles(TextView textView, int marked) {
        LinearGradient linearGradient = new LinearGradient(0, 0,
                textView.getPaint().getTextSize() * textView.getText().length(), 0,
                Color.parseColor(marked == 1 ? "#FF5879" : "#666666")
                , Color.parseColor(marked == 1 ? "#FF774B" : "#666666")
                , Shader.TileMode.CLAMP);
        textView.getPaint().setShader(linearGradient);
        textView.invalidate();
    }

    //请求标记
    private void updateMarkStatus(final int marked, int dailyShareId) {

        // The request carries the new state, the share id and the current user token.
        ItemGoodsSetMarkPara itemGoodsSetMarkPara = new ItemGoodsSetMarkPara();
        itemGoodsSetMarkPara.isLike = marked;
        itemGoodsSetMarkPara.id = dailyShareId;
        itemGoodsSetMarkPara.userToken = MGUserUtils.getUserToken();
        Api.getMgItemApi().itemGoodsSetMark(itemGoodsSetMarkPara)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<BaseResponseBean>(mCtx) {
                    @Override
                    public void onSuccess(@NonNull BaseResponseBean baseResponseBean) {
                        // The button changes only when Result is true. Otherwise the server's Msg
                        // is shown and the button keeps its old state.
                        if (baseResponseBean != null) {
                            if (baseResponseBean.Result) {
                                setTvMarkStatus(marked);
                            } else {
                                ToastUtils.showToast(baseResponseBean.Msg);
                            }
                        }
                    }

                    @Override
                    protected void onException(Throwable e, int code) {
                        ToastUtils.showToast("商品标记状态更新失败");
                    }
                });
    }

    /**
     * Paths of the rendered share pictures. The share dialog and gallery save read this field, not
     * the subscriber's argument, but both point to the same list.
     */
    private List<String> mSharePicsPaths;//大图合成后的路径，准备分享到微信

    /**
     * Plain holder; every view it binds is reached through itemView.
     */
    class ChoiceSharePicViewHolder extends RecyclerView.ViewHolder {
        public ChoiceSharePicViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Renders every draw item of the card to a picture file, then either saves the files to the
     * gallery (isDown true) or opens the share dialog (isDown false). Login is checked first, so
     * nothing renders for a logged-out user.
     */
    private void getShareDonwCanvesPic(final boolean isDown) {
        if (MGUserUtils.needMGUserLogin(mCtx)) {
            return;
        }

        final List<OneShareDrawItemBean> shareModelList = mData.ListDrawItem;

        mSharePicsPaths = Collections.synchronizedList(new ArrayList<String>());
        Observable.just(mData.ListDrawItem)
                .map(new Function<List<OneShareDrawItemBean>, List<String>>() {
                    @Override
                    public List<String> apply(List<OneShareDrawItemBean> modelList) throws Exception {
                        // The list is made again inside the map step, so each run starts empty
                        // even if an earlier run was still in progress.
                        mSharePicsPaths = Collections.synchronizedList(new ArrayList<String>());
                        //同步绘制分享图片
                        for (int i = 0; i < shareModelList.size(); i++) {
                            OneShareDrawItemBean model = shareModelList.get(i);
                            // The file key joins every non-empty mark URL and qrcode URL of the
                            // item with the user's unique id. The same content for the same user
                            // therefore gives the same MD5 and so the same file name in
                            // paintSynDrawBitmap.
                            StringBuilder uniqueBuilder = new StringBuilder();
                            for (OneShareDrawItemBean.ListDrawItemBean bean : model.listDrawItem) {
                                OneShareDrawItemBean.ListDrawItemBean.MarkBean markBean = bean.mark;
                                if (markBean != null && !TextUtils.isEmpty(markBean.url)) {
                                    uniqueBuilder.append(markBean.url);
                                }
                                OneShareDrawItemBean.ListDrawItemBean.QrcodeBean qrcode = bean.qrcode;
                                if (qrcode != null && !TextUtils.isEmpty(qrcode.url)) {
                                    uniqueBuilder.append(qrcode.url);
                                }
                            }
                            String uniqueKey = uniqueBuilder.toString() + MGUserUtils.getUserUniqueId();
                            String md5 = MD5Utils.getMD5(uniqueKey);
                            // If the MD5 is empty, a readable key is built from card index, item
                            // index and the update tag. For example index 2, item 0 and tag "t"
                            // give "oks_2_0_t".
                            if (TextUtils.isEmpty(md5)) {
                                //md5计算失败
                                md5 = "oks_" + mIndex + "_" + i + "_" + mUpdateTimeTag;
                            }
                            String paintBitmapSynchronizePath = mPainterHelper.paintSynDrawBitmap(model, md5);
                            // Paths are added in draw-item order, so the shared pictures keep the
                            // order of ListDrawItem.
                            mSharePicsPaths.add(paintBitmapSynchronizePath);
                        }
                        return mSharePicsPaths;
                    }
                })
                .compose(RxUtil.<List<String>>rxScheduler())
                .subscribe(new ProgressSubscriber<List<String>>(mCtx) {
                    @Override
                    public void onSuccess(List<String> picPaths) {
                        if (isDown) {
                            // The save passes only the picture paths to the gallery helper; the
                            // text in the info object is not used here.
                            ShareMultiPicInfo shareMultiPicInfo = ShareMultiPicInfo.create(mSharePicsPaths, mData.TextCase);
                            FileUtils.saveSelectedPicToGalleryWx(mCtx, shareMultiPicInfo.picPathList);
                        } else {
                            //统计分享
                            statisticsShareCount(mData.Id);

                            AppClipboardUtils.copyText(mData.TextCase, "文案复制成功!");
                            CommonBottomShareDialog shareDialog = CommonBottomShareDialog.createDialog(mCtx);
                            // The video option appears only when the card has a video URL. The
                            // pictures are always offered.
                            if (!TextUtils.isEmpty(mData.VideoUrl)) {
                                shareDialog.showShareVideo();
                                ShareVideoInfo shareVideoInfo = ShareVideoInfo.create(mData.VideoUrl, mData.VideoPic, "视频", mData.TextCase);
                                shareDialog.setShareVideoInfo(shareVideoInfo);
                            } else {
                                shareDialog.hideShareVideo();
                            }
                            ShareMultiPicInfo shareMultiPicInfo = ShareMultiPicInfo.create(mSharePicsPaths, mData.TextCase);
                            shareDialog.setShareMultiPicInfo(shareMultiPicInfo);
                            shareDialog.setSavePicDirName("美逛");
                            shareDialog.setShowWxDialog(true);
                            shareDialog.show();

                            //任务
                            if (
                                    getContext() != null
                                            && getContext() instanceof MainActivity
                                            && ((MainActivity) getContext()).isFromTask == 1
                            ) {
                                TaskParam.TaskRequest taskQuest = new TaskParam.TaskRequest();
                                taskQuest.SetType = 0;
                                taskQuest.TaskType = 104;
                                Api.getUserApi()
                                        .setTask(taskQuest)
                                        .compose(
                                                RxUtil.rxScheduler()
                                        ).subscribe(
                                        new ProgressSubscriber<TaskParam.TaskBean>() {
                                            @Override
                                            public void onSuccess(
                                                    TaskParam.TaskBean taskBean
                                            ) {
                                                if (taskBean == null) {
                                                    return;
                                                }
                                                ToastUtils.showToast(
                                                        taskBean.Msg
                                                );
                                            }
                                        }
                                );
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure in rendering ends in the "下载失败" toast, for sharing as well
                        // as for saving.
                        super.onError(e);
                        ToastUtils.showToast("下载失败");
                    }
                });
    }


    /**
     * Grid adapter over the card's ListItems. Each cell opens goods details, a preview or a
     * picture viewer on tap, and shares a stored picture path on long press.
     */
    class OnKeyShareChoicePicsAdapter extends BaseRecyclerAdapter<DailyShareBean.ListItem> {
        /**
         * One slot per item, null until a path is stored. An empty slot makes the long press do
         * nothing.
         */
        private String[] mPath;

        public OnKeyShareChoicePicsAdapter(Context context, List<DailyShareBean.ListItem> datas) {
            super(context, datas);
            // With a null or empty list the array is not created.
            if (datas != null && !datas.isEmpty()) {
                mPath = new String[datas.size()];
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Cells are inflated with no parent, and findViews runs on each new cell before it is
            // wrapped in a holder.
            OneKeyShareChoicePicItemViewNew okscpivn = (OneKeyShareChoicePicItemViewNew) LayoutInflater.from(OneKeyShareChoiceItemLayout.this.getContext()).inflate(R.layout.share_choice_picitem, null);
            okscpivn.findViews();
            return new ChoiceSharePicViewHolder(okscpivn);
        }

        @SuppressLint("RecyclerView")
        @Override
        public void onBindViewHolder(@android.support.annotation.NonNull RecyclerView.ViewHolder holder, int position) {
            final DailyShareBean.ListItem data = mList.get(position);
            OneKeyShareChoicePicItemViewNew v = (OneKeyShareChoicePicItemViewNew) holder.itemView;
            RadiusImageView imageView = v.findViewById(R.id.squareview);
            // The cell gets its item, the card's ShareType and the item's goods.
            v.setData(data, mData.ShareType, data.Item);

            // Both paths end with data.Pic: goods pictures take it directly, and other pictures
            // fall back to it because the first value is null.
            String pic = data.IsItem == 1 ? data.Pic : null;
            pic = StringUtils.isNull(pic) ? data.Pic : pic;
            ImageLoaderUtils.loadImage(mContext, pic, imageView);
            // When the activity is finishing or destroyed, the method returns before the tap and
            // long-press listeners are set.
            if (mContext instanceof Activity) {
                Activity activity = (Activity) mContext;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A sold-out goods picture only shows a toast. Sold-out non-goods pictures
                    // still open.
                    if (data.IsSaleOut == 1 && data.IsItem == 1) {
                        ToastUtils.showToast("该商品已抢完，看看其他商品吧");
                        return;
                    }

                    // On a ShareType 0 card every picture opens alone in the zoom viewer, whether
                    // it is goods or not.
                    if (mData.ShareType == 0) {//预售，预览图
                        ImageZoomVPActivity.goToPage(mContext, data.Pic);
                    } else {
                        if (data.IsItem == 1) {//商品图片，跳转商详
                            HomeCardGoodsBean item = data.Item;
                            GoodsFromUtils.goToDetails(mCtx, item);
                            mgGoodsItemClickMat(mData.Id, item);

                            ItemClickJumpUtils.itemClickNum((int) item.Id, item.ItemId, item.ItemTitle);
                        } else {//非商品图片，查看大图
                            // Other pictures are first downloaded through Glide on the single
                            // scheduler, then the viewer opens on the main thread. The viewer
                            // receives every non-empty Pic of the card's full ListItem with the
                            // tapped position as start index.
                            Observable.just(ImageLoaderUtils.imageUrlHandler(data.Pic))
                                    .subscribeOn(Schedulers.single())
                                    .map(new Function<String, File>() {
                                        @Override
                                        public File apply(String url) throws ExecutionException, InterruptedException {
                                            return GlideApp.with(mContext)
                                                    .downloadOnly()
                                                    .load(url)
                                                    .submit().get();
                                        }
                                    })
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                            new DefAutoUnbindObserver<File>() {
                                                @Override
                                                protected void onSuccess(File localFile) {
                                                    if (localFile == null) {
                                                        ToastUtils.showToast("图片加载未完成");
                                                    }

                                                    ArrayList<String> modelList = new ArrayList<>();

                                                    for (DailyShareBean.ListItem model : mData.ListItem) {
                                                        if (!StringUtils.isNull(model.Pic)) {
                                                            modelList.add(model.Pic);
                                                        }
                                                    }
                                                    ImageZoomVPActivity.goToPage(mContext, modelList, position);
                                                }

                                                @Override
                                                public void onError(@NonNull Throwable e) {
                                                    super.onError(e);
                                                    ToastUtils.showToast("图片加载失败");
                                                }
                                            }
                                    );
                        }
                    }
                    // Recorded after every path that passes the sold-out check, including the
                    // preview and the asynchronous viewer path.
                    GeTuiStatisticsUtils.trackCustomEvent("_onekeyItemImageClicked");
                }
            });
            imageView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press is consumed only when this cell has a stored path, even if
                    // login or channel checks stop it. Otherwise it returns false and the press is
                    // not consumed.
                    String path = mPath[position];
                    if (!TextUtils.isEmpty(path)) {

                        //登录
                        if (MGUserUtils.needMGUserLogin(mContext)) {
                            return true;
                        }

                        if (MGUserUtils.needChannelRecord()) {
                            return true;
                        }

                        // Copies the share text before opening a one-picture share dialog with no
                        // video option.
                        AppClipboardUtils.copyText(mData.TextCase, "文案复制成功!");
                        CommonBottomShareDialog shareDialog = CommonBottomShareDialog.createDialog(mContext);
                        SharePicInfo sharePicInfo = SharePicInfo.create(
                                "",
                                mData.TextCase == null ? "" : mData.TextCase,
                                path);
                        shareDialog.setSharePicInfo(sharePicInfo);
                        shareDialog.hideShareVideo();
                        shareDialog.show();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Fetches the goods' buy info for the current invite code and copies the comment with its
     * command markers replaced. Empty goods data gives a toast, and a missing login stops it.
     */
    private void getCopyTkl() {
        if (mGoodsData == null) {
            ToastUtils.showToast("数据异常");
            return;
        }
        if (MGUserUtils.needMGUserLogin(getContext())) {
            return;
        }
        //调用API
        String mgUserPid = MGUserUtils.getInviteCode();
        // getContext is cast to Activity for the progress dialog, so the card must sit in an
        // Activity context.
        Api.getJsonApi().getGoodsDetailsBuy(mgUserPid, mGoodsData.ItemId, false, 0, 0, 1, 0, new HashMap<>())
                .compose(
                        RxUtil.<GoodsDetailsBuyBean>rxScheduler()
                )
                .subscribe(
                        new ProgressSubscriber<GoodsDetailsBuyBean>((Activity) getContext(), true, "加载中...") {
                            @Override
                            public void onSuccess(GoodsDetailsBuyBean goodsDetailsBuyBean) {
                                if (mData == null) {
                                    return;
                                }
                                String comment = mData.Comment;
                                // With no comment or no Tkl in the reply, the server's Msg is
                                // shown and nothing is copied.
                                if (TextUtils.isEmpty(comment) || TextUtils.isEmpty(goodsDetailsBuyBean.Tkl)) {
                                    ToastUtils.showToast(goodsDetailsBuyBean.Msg);
                                    return;
                                }

                                // The returned Tkl is passed with the "user_tkl" config value, "$"
                                // when unset, to replaceTkl before use. Both the "¥自动生成口令¥" and
                                // "#淘口令#" markers are then replaced with the result.
                                String tkl = StringUtils.replaceTkl(goodsDetailsBuyBean.Tkl, AppConfigUtils.getString("user_tkl", "$"));
                                String msg = comment;
                                msg = msg.replace("¥自动生成口令¥", tkl).replace("#淘口令#", tkl);
                                AppClipboardUtils.copyText(msg);
                                GeTuiStatisticsUtils.trackCustomEvent("_onekeyItemCopyClicked");
                            }

                            @Override
                            public void onException(Throwable e, int code) {
                                ToastUtils.showToast("淘口令生成失败");
                            }
                        }
                );
    }

    /**
     * Builds a buy link for mGoodsData and copies the comment with each of its three link markers
     * replaced by that link. Callers check the goods for null before this runs.
     */
    private void getGoodsBuyLink(final String comment) {
        if (MGUserUtils.needMGUserLogin(getContext())) {
            return;
        }
        GoodsFromUtils.multiBuyMsg(mCtx, 1, 0, mGoodsData, new GoodsFromUtils.onBuyStrListener() {
            @Override
            public void Succeed(String content) {
                if (!TextUtils.isEmpty(comment)) {
                    String tagetLink = comment.replace("¥自动生成链接¥", content).replace("¥复制链接¥", content).replace("#购买链接#", content);
                    AppClipboardUtils.copyText(tagetLink);
                    GeTuiStatisticsUtils.trackCustomEvent("_onekeyItemCopyClicked");
                } else {
                    ToastUtils.showToast("链接生成失败");
                }
            }

            @Override
            public void Succeed(String content, String tagetLink) {

            }

            @Override
            public void error(String msg) {
                ToastUtils.showToast(msg);
            }
        }, null);
    }

    /**
     * Records a details-click event for share shareId, with the index one-based (mIndex 0 becomes
     * 1) and the goods type and id. Type 3 goods add their goods sign and type 4 goods add their
     * supplier code, each only when its extension exists. Null goods record nothing.
     */
    private void mgGoodsItemClickMat(int shareId, HomeCardGoodsBean data) {
        if (data == null) {
            return;
        }
        MgMatDataUtils.MgMatMap matMap = MgMatDataUtils.createMgMatMap("share", shareId);
        matMap.put("index", mIndex + 1);

        matMap.put("itemType", data.ItemType);
        matMap.put("itemId", data.ItemId);//第三方商品Id
        if (data.ItemType == 3) {//拼多多
            if (data.PddExtInfo != null) {
                matMap.put("goodsSign", StringUtils.handlerString(data.PddExtInfo.GoodsSign));
            }
        } else if (data.ItemType == 4) {
            if (data.SnExtInfo != null) {
                matMap.put("supplierCode", data.SnExtInfo.SupplierCode);
            }
        }

        MgMatEventUtils.createMgMatEvent("oneClickItemDetailClick", "oneClickItem", matMap);
    }
    /**
     * Posts one share count for the card. Success and failure are both ignored, so the share flow
     * goes on whatever the reply.
     */
    private void statisticsShareCount(int shareId){
        OKSShareCountPostBean bean = new OKSShareCountPostBean(shareId);
        Api.getMgItemApi().postMrShareCount(bean)
                .compose(RxUtil.<String>rxScheduler())
                .subscribe(new ProgressSubscriber<String>() {
                    @Override
                    public void onSuccess(String msg) {
                    }

                    @Override
                    public void onException(Throwable e, int code) {
                    }
                });
    }

}
