/*
 * Draws the badge row shown in front of a goods title, then indents the title so its text starts
 * after the row. addData fills the row from one details bean: a platform icon, an optional presale
 * mark and up to three kinds of tag. It then posts a task that passes this view's measured width
 * to GoodsDetailsUtils.titleLeadingMargin for the given text view. The child views are bound by
 * initView from the constructor, so addData works on any constructed instance.
 */
package com.xk.span.zutuan.module.product.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.goods.TagBean;
import com.xk.span.zutuan.bean.home.CommonGoodsDetailsBean;
import com.xk.span.zutuan.module.product.utils.GoodsDetailsUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

import java.util.List;

public class GoodsTitleLabeView extends FrameLayout {

    private ImageView ivTypeIcon;
    private ImageView ivYs;
    private FrameLayout flHot;
    private TextView tvHot;
    private RadiusTextView tvText;
    private ImageView ivCustom;
    private Context mCtx;
    private boolean isUrlImage;

    public GoodsTitleLabeView(@NonNull Context context) {
        this(context,null);
    }

    public GoodsTitleLabeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mCtx = context;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.layout_goods_detail_labe,this,true);
        ivTypeIcon = rootView.findViewById(R.id.iv_type);
        ivYs = rootView.findViewById(R.id.iv_ys);
        flHot = rootView.findViewById(R.id.fl_hot);
        tvHot = rootView.findViewById(R.id.tv_hot);
        tvText = rootView.findViewById(R.id.tv_text);
        ivCustom = rootView.findViewById(R.id.iv_custom);
    }

    public void addData(final TextView textView,CommonGoodsDetailsBean detailsBean){
        // ItemType values 2, 3, 4, 5 and 7 each map to their own icon. Every other value falls
        // back to one of two icons, chosen by whether IsTmall equals 1.
        switch (detailsBean.ItemType){
            case 2:
                ivTypeIcon.setImageResource(R.mipmap.goods_jd_icon);
                break;
            case 3:
                ivTypeIcon.setImageResource(R.mipmap.pdd_icon);
                break;
            case 4:
                ivTypeIcon.setImageResource(R.mipmap.suning_icon);
                break;
            case 5:
                ivTypeIcon.setImageResource(R.mipmap.vip_icon);
                break;
            case 7:
                ivTypeIcon.setImageResource(R.mipmap.goods_dy_icon);
                break;
            default:
                if (detailsBean.IsTmall==1){
                    ivTypeIcon.setImageResource(R.mipmap.tm_icon);
                }else {
                    ivTypeIcon.setImageResource(R.mipmap.tb_icon);
                }
                break;
        }

        // This method only ever makes views visible; a view that the layout starts hidden stays
        // hidden when its data is absent.
        if (detailsBean.IsPresale==1){
            ivYs.setVisibility(VISIBLE);
        }

        if (!ListUtils.isEmpty(detailsBean.Tags)){
            List<TagBean> tags = detailsBean.Tags;
            // Tags of the same Type overwrite each other, so with two type 1 tags the hot label
            // shows the second one's Content. For type 3, Content is loaded as an image URL.
            for (int i = 0; i < tags.size(); i++) {
                TagBean tagBean = tags.get(i);
                if (tagBean.Type==1){
                    flHot.setVisibility(VISIBLE);
                    tvHot.setText(tagBean.Content);
                }
                if (tagBean.Type==2){
                    tvText.setVisibility(VISIBLE);
                    tvText.setText(tagBean.Content);
                }
                if (tagBean.Type==3){
                    ivCustom.setVisibility(VISIBLE);
                    ImageLoaderUtils.loadImage(mCtx,tagBean.Content,ivCustom);
                    // The flag is never reset, so once any call has seen a type 3 tag, later calls
                    // on this view also wait 300 ms.
                    isUrlImage = true;
                }
            }
        }
        // The width is read inside the posted task rather than now, so it comes from a layout pass
        // after the new content was set; with a remote tag image the wait is 300 ms instead of 0.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                GoodsDetailsUtils.titleLeadingMargin(textView,getMeasuredWidth());
            }
        },isUrlImage ? 300 :0);
    }


}
