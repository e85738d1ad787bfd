/*
 * Shows a shop header card with the logo, name, a Tmall or Taobao badge, and three ratings that
 * each have a comparison text. Every constructor inflates the same layout and caches its child
 * views, and setShopData fills those views from a ShopDetailsInfoBean and keeps the bean.
 * showEnterShopView reveals the enter-shop label and makes the card open the detail page for the
 * kept seller. The two calls can come in either order, because the bean is read only when the card
 * is clicked.
 */
package com.xk.span.zutuan.module.shop.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.shop.ShopDetailsInfoBean;
import com.xk.span.zutuan.module.shop.ui.activity.ShopDetailActivity;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;

public class ShopInfoLay extends FrameLayout {
    private ImageView ivShopIcon;
    private TextView tvShopName;
    private ImageView ivShopMark;
    private View enterShop;

    private TextView tvDescScore;
    private TextView tvServScore;
    private TextView tvLogisScore;
    private TextView tvDescLevel;
    private TextView tvServLevel;
    private TextView tvLogisLevel;

    /**
     * Holds the last bean passed to setShopData and is read when the card is clicked, so while it
     * is null a click does nothing.
     */
    private ShopDetailsInfoBean mData;

    public ShopInfoLay(Context context) {
        super(context);
        init(context);
    }

    public ShopInfoLay(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShopInfoLay(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The layout is inflated without attaching and then added as the only child at the end of
        // init, so every lookup below runs on the detached root.
        View view = LayoutInflater.from(context).inflate(R.layout.item_shop_info_lay, this, false);
        ivShopIcon = view.findViewById(R.id.iv_shop_icon);
        tvShopName = view.findViewById(R.id.tv_shop_name);
        ivShopMark = view.findViewById(R.id.iv_shop_mark);
        enterShop = view.findViewById(R.id.tv_enter_shop);

        tvDescScore = view.findViewById(R.id.tv_desc_score);
        tvServScore = view.findViewById(R.id.tv_service_score);
        tvLogisScore = view.findViewById(R.id.tv_logistics_score);
        tvDescLevel = view.findViewById(R.id.tv_desc_level);
        tvServLevel = view.findViewById(R.id.tv_service_level);
        tvLogisLevel = view.findViewById(R.id.tv_logistics_level);
        addView(view);
    }

    public void showEnterShopView(){
        if(enterShop != null){
            enterShop.setVisibility(VISIBLE);
            // The listener is set on the whole card rather than only on the label, so a tap
            // anywhere on it navigates.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mData != null) {
                        ShopDetailActivity.goToPage(getContext(), mData.SellerId);
                    }
                }
            });
        }
    }

    public void setShopData(ShopDetailsInfoBean data) {
        this.mData = data;
        // Null input clears the stored bean but returns before touching any view, so the previous
        // shop's text and images stay on screen.
        if (this.mData == null) {
            return;
        }
        Context context = getContext();
        String shopIcon = this.mData.ShopLogo;
        // A null or empty logo URL hides the icon rather than loading anything.
        if (!TextUtils.isEmpty(shopIcon)) {
            ivShopIcon.setVisibility(VISIBLE);
            ImageLoaderUtils.loadImage(context, shopIcon, ivShopIcon);
        } else {
            ivShopIcon.setVisibility(GONE);
        }
        tvShopName.setText(this.mData.ShopName);
        // Only a value that parses to 1 picks the Tmall badge. A value failing the isNotNull check
        // counts as 0 and gets the Taobao badge, and a non-numeric string makes parseInt throw.
        int isTmall = StringUtils.isNotNull(this.mData.IsTmall) ? Integer.parseInt(this.mData.IsTmall) : 0;
        ivShopMark.setImageResource(isTmall == 1 ? R.drawable.icon_shop_tmall : R.drawable.icon_shop_taobao);

        // Scores arrive multiplied by 100 and are divided as floats, so a stored 480 shows as 4.8
        // and 475 shows as 4.75.
        float ghostMiaoshu = 1f * this.mData.MiaoShuScore / 100;
        float serviceScore = 1f * this.mData.ServiceScore / 100;
        float deliveryScore = 1f * this.mData.DeliveryScore / 100;
        String text = "宝贝描述 " + ghostMiaoshu;
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        ForegroundColorSpan descSpan = new ForegroundColorSpan(Color.parseColor("#F85647"));
        // The label is four characters plus a space, so offset 5 is where the score starts. For
        // 4.8 the span covers offsets 5 to 8 and colours only the number.
        builder.setSpan(descSpan, 5, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvDescScore.setText(builder);
        tvDescLevel.setText(this.mData.MiaoShuCompared);
        // The service and logistics rows use the same prefix length and colour, each with its own
        // span object.
        text = "卖家服务 " + serviceScore;
        builder = new SpannableStringBuilder(text);
        ForegroundColorSpan servSpan = new ForegroundColorSpan(Color.parseColor("#F85647"));
        builder.setSpan(servSpan, 5, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvServScore.setText(builder);
        tvServLevel.setText(this.mData.ServiceCompared);

        text = "物流服务 " + deliveryScore;
        builder = new SpannableStringBuilder(text);
        ForegroundColorSpan logisSpan = new ForegroundColorSpan(Color.parseColor("#F85647"));
        builder.setSpan(logisSpan, 5, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvLogisScore.setText(builder);
        tvLogisLevel.setText(this.mData.DeliveryCompared);

    }
}
