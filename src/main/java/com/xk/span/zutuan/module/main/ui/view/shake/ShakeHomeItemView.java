/*
 * Shows one shake list entry as a card: it inflates its layout into itself, then binds the goods
 * title and image and the video title and cover from a ShakeListBean. Tapping the card opens the
 * details page for the bean's Id. The click handler reads whatever bean setShakeInfo last stored,
 * so a bean must be set before the card is tapped. The tap stops early when either MGUserUtils
 * check returns true.
 */
package com.xk.span.zutuan.module.main.ui.view.shake;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.shake.ShakeListBean;
import com.xk.span.zutuan.module.shake.activity.ShakeDetailsActivity;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.widget.radius.RadiusImageView;

public class ShakeHomeItemView extends FrameLayout {

    private TextView tvGoodsTitle, tvVideoTitle;
    private RadiusImageView rivShakeImg;
    private RadiusImageView rivGoodsImg;
    private ShakeListBean shakeInfo;

    public ShakeHomeItemView(@NonNull Context context) {
        this(context, null);
    }

    public ShakeHomeItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShakeHomeItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Attaching to this FrameLayout makes the layout's views children of this card, which is
        // why the findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.shake_home_item_view, this, true);
        rivShakeImg = findViewById(R.id.riv_shake_img);
        rivGoodsImg = findViewById(R.id.riv_goods_img);
        tvGoodsTitle = findViewById(R.id.tv_goods_title);
        tvVideoTitle = findViewById(R.id.tv_video_title);
        // The lambda reads itemView.shakeInfo when the tap happens, not when the listener is
        // created, so it always sees the latest bean.
        ShakeHomeItemView itemView = ShakeHomeItemView.this;
        setOnClickListener(v -> {
            // The login check runs before the channel-record check, and a true result from either
            // ends the tap with no navigation.
            if (MGUserUtils.needMGUserLogin(context)) {
                return;
            }
            if (MGUserUtils.needChannelRecord()) {
                return;
            }
            ShakeDetailsActivity.goPage(itemView.getContext(), itemView.shakeInfo.Id);
        });

        setShakeInfo(shakeInfo);
    }

    /**
     * The bean is stored even when nothing can be bound. A null bean, or views that are not yet
     * inflated, return early and leave the previous texts and images on screen.
     */
    public void setShakeInfo(ShakeListBean shakeInfo) {
        this.shakeInfo = shakeInfo;
        if (rivShakeImg == null || shakeInfo == null) {
            return;
        }
        tvGoodsTitle.setText(shakeInfo.ItemTitle);
        ImageLoaderUtils.loadImage(this, shakeInfo.ItemPic, rivGoodsImg);
        tvVideoTitle.setText(shakeInfo.Title);
        ImageLoaderUtils.loadImage(this, shakeInfo.PicUrl, rivShakeImg);
    }
}
