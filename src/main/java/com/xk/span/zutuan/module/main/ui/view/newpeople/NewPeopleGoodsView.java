/*
 * Shows one new-user free-order product card with its picture, title, platform badge and computed
 * price, and opens the free-order page when tapped. setGoodsInfo stores the login flag and
 * product, then fills the views. The click listener reads the stored product only when a tap
 * happens. The constructor binds once while no product is set, so the card stays empty until a
 * caller passes a non-null product.
 */
package com.xk.span.zutuan.module.main.ui.view.newpeople;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.home.HomeNewUserFreeBean;
import com.xk.span.zutuan.module.product.utils.GoodsFromUtils;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.router.MGRouter;
import com.xk.span.zutuan.utils.FormatUtils;
import com.xk.span.zutuan.utils.StringSpannableUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.utils.statistics.GeTuiStatisticsUtils;
import com.xk.span.zutuan.widget.radius.RadiusImageView;

/**
 * 新人免单商品view
 */
public class NewPeopleGoodsView extends FrameLayout {
    private boolean isUserLogin;
    /**
     * Last product passed to setGoodsInfo. The click listener reads it at tap time, so rebinding
     * changes which item id is tracked.
     */
    private HomeNewUserFreeBean.HomeUserFreeBean goodsInfo;

    private RadiusImageView rivGoodsPic;//商品主图
    private TextView tvGoodsTitle;//标题
    private TextView tvAfterPrice;//券后价
    private TextView tvAfterFlag;//券后
    private ImageView ivShopFlag;

    public NewPeopleGoodsView(Context context) {
        this(context, null);
    }

    public NewPeopleGoodsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewPeopleGoodsView(final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(final Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.new_people_home_goods_item, this, true);

        rivGoodsPic = findViewById(R.id.riv_goods_pic);
        tvGoodsTitle = findViewById(R.id.tv_goods_title);
        tvAfterPrice = findViewById(R.id.tv_after_price);
        tvAfterFlag = findViewById(R.id.tv_after_flag);
        ivShopFlag = findViewById(R.id.iv_shop_flag);

        // The source tag is recorded before the login check, so it is set even when the tap stops
        // at login. Routing uses a URL from MGUserUtils, not from goodsInfo, so a tap routes even
        // with no product bound.
        setOnClickListener(v -> {
            GeTuiStatisticsUtils.putLoginRegisterSource("首页-新人免单");
            // When needMGUserLogin returns true the tap ends here: no routing and no click event.
            if (MGUserUtils.needMGUserLogin(context))
                return;
            //跳转新人免单
            MGRouter.route(context, MGUserUtils.getFreeJumpUrl());

            // The click event is tracked only after routing and only when a product is bound; the
            // id is sent as a string.
            if (goodsInfo != null) {
                GeTuiStatisticsUtils.trackCustomEvent("_homeFreeItemClicked", GeTuiStatisticsUtils.createParams("id", goodsInfo.ItemId+""));
            }
        });

        //设置数据
        setGoodsInfo(isUserLogin, goodsInfo);
    }

    /**
     * Fields are assigned before the guard, so a call made before the child views exist still
     * remembers its arguments.
     */
    public void setGoodsInfo(boolean isUserLogin, HomeNewUserFreeBean.HomeUserFreeBean goodsInfo) {
        this.isUserLogin = isUserLogin;
        this.goodsInfo = goodsInfo;

        // A null product leaves every child view showing what it showed before; nothing is cleared
        // or hidden.
        if (tvGoodsTitle == null || goodsInfo == null)
            return;

        // ItemType is converted into a local value, so the shared bean keeps its original type.
        int itemType = itemTypeChange(goodsInfo.ItemType);

        // Amounts are in hundredths, as the later division by 100 shows. Example: DiscountPrice
        // 1990, ItemNum 1, QuanAmount 500, ShopJian 0 gives 1490, and 14.9 is passed to
        // formatFloorPrice.
        int goodsPrice = goodsInfo.DiscountPrice * goodsInfo.ItemNum - goodsInfo.QuanAmount - goodsInfo.ShopJian;

        //套数超过1
        if (goodsInfo.ItemNum > 1) {
            // For multi-set items the whole price string comes from GoodsFromUtils and the "after
            // coupon" label is hidden; the string's text size is set to 12.
            String priceString = GoodsFromUtils.getPriceStringByMulti(goodsInfo.ItemNum, goodsPrice, itemType, goodsInfo.IsTmall, goodsInfo.QuanAmount);

            tvAfterPrice.setText(StringSpannableUtils.handlerTextSize(priceString, 12));
            tvAfterFlag.setVisibility(GONE);
        } else {
            tvAfterFlag.setVisibility(VISIBLE);

            // For one set, GoodsFromUtils supplies the prefix text (first) and the size value
            // (second) passed to handlerTextSizeAndBold, and the label is shown.
            Pair<String, Integer> priceFroms = GoodsFromUtils.getPricePrefix(itemType, goodsInfo.IsTmall, goodsInfo.QuanAmount);
            tvAfterPrice.setText(StringSpannableUtils.handlerTextSizeAndBold(priceFroms.first + FormatUtils.formatFloorPrice(goodsPrice / 100d, false), priceFroms.second));
        }

        ImageLoaderUtils.loadImage(this, goodsInfo.ItemImage, rivGoodsPic);
        tvGoodsTitle.setText("" + goodsInfo.ItemTitle);
        ivShopFlag.setVisibility(VISIBLE);

        // Uses the mapped type, so a raw type outside 0 to 2 maps to -1 and the default branch
        // hides the badge.
        switch (itemType) {
            case 1://淘宝
                ivShopFlag.setImageResource(R.mipmap.tb_icon);
                break;
            case 2://京东
                ivShopFlag.setImageResource(R.mipmap.goods_jd_icon);
                break;
            case 3://拼多多
                ivShopFlag.setImageResource(R.mipmap.pdd_icon);
                break;
            default:
                ivShopFlag.setVisibility(GONE);
        }
    }

    /**
     * 处理ItemType 1：代表淘宝 2：代表京东  3：代表拼多多
     */
    private int itemTypeChange(int itemType) {
        // Maps the bean's 0-based type to 1 to 3: 0→1, 1→2, 2→3; every other value gives -1.
        switch (itemType) {
            case 0://淘宝
                return 1;
            case 1://京东
                return 2;
            case 2://拼多多
                return 3;
        }
        return -1;
    }
}
