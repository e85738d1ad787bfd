/*
 * A single barrage entry whose look is chosen at random when it is built. It inflates
 * item_live_barrage into itself, takes a display name from BuyToastUtils and picks one of four
 * variants. The variants are share text with an icon, like text with an icon, the name with the
 * buy label, or the name with the buying label on a background image. Content is fixed after
 * construction; LiveBarrageLayout only animates and removes the view.
 */
package com.xk.span.zutuan.module.main.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.module.product.utils.BuyToastUtils;
import com.xk.span.zutuan.utils.RandomUtils;

public class LiveBarrageView extends FrameLayout {

    private int type = -1;

    private TextView tvName;
    private TextView tvBuy;
    private TextView tvBuying;
    private ImageView ivState;

    public LiveBarrageView(Context context) {
        this(context, null);
    }

    /**
     * The field is assigned only after the delegated constructor has already run initView.
     */
    public LiveBarrageView(Context context, int type) {
        this(context, null);
        this.type = type;
    }

    public LiveBarrageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveBarrageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // inflate with this as root attaches the layout's views directly into this FrameLayout, so
        // the lookups below find them.
        inflate(context, R.layout.item_live_barrage, this);
        tvName = findViewById(R.id.tv_name);
        ivState = findViewById(R.id.iv_state);
        tvBuy = findViewById(R.id.tv_text_buy);
        tvBuying = findViewById(R.id.tv_text_buying);

        // This local shadows the field. Values 1, 2 and 3 have their own cases, and every other
        // returned value falls to the default variant.
        int type = RandomUtils.getRandomInt(4);
        String name =BuyToastUtils.getLiveLocatName();
        switch (type) {
            case 1:
                // Every case sets the visibility of all three of ivState, tvBuy and tvBuying, so
                // only one variant's extras show even if the layout's defaults differ.
                tvBuying.setVisibility(GONE);
                tvBuy.setVisibility(GONE);
                ivState.setVisibility(VISIBLE);
                SpannableString sp = new SpannableString(name + " 分享了这个商品");
                // The span starts at name.length(), so only the appended action text is colored
                // and the name keeps the TextView's color. A 3-character name plus the 8-character
                // suffix gives a span from 3 to 11.
                sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8F28")), name.length(), sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvName.setText(sp);
                ivState.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.iv_live_share));
                break;
            case 2:
                tvBuying.setVisibility(GONE);
                tvBuy.setVisibility(GONE);
                ivState.setVisibility(VISIBLE);
                ivState.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.live_icon_1));
                // sp was declared in case 1, and that declaration's scope covers the whole switch
                // body, so it is only assigned here.
                sp = new SpannableString(name + " 点赞了这个商品");
                sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8F28")), name.length(), sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvName.setText(sp);
                break;
            case 3:
                ivState.setVisibility(GONE);
                tvBuying.setVisibility(GONE);
                tvBuy.setVisibility(VISIBLE);
                // Unlike cases 1 and 2, this variant shows the plain name with no span; the
                // visible tvBuy label carries the action.
                tvName.setText(name);
                break;
            default:
                ivState.setVisibility(GONE);
                tvBuying.setVisibility(VISIBLE);
                tvBuy.setVisibility(GONE);
                // The default variant sets the background on tvBuying at run time, so it replaces
                // any background the layout gave it.
                tvBuying.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.live_icon_bg));
                tvName.setText(name);
                break;
        }
    }
}
