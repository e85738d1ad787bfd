/*
 * Wraps a banner carousel and reports statistics events for user swipes and banner clicks. The
 * type picks the event names: 1 or 2, and any other value reports nothing. findViews must run
 * after the layout is inflated and before setData, because setData does nothing while the banner
 * reference is null.
 */
package com.xk.span.zutuan.module.oks.weight;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.CommonBannerAdJumpBean;
import com.xk.span.zutuan.module.main.ui.view.CommonBannerImageLoader;
import com.xk.span.zutuan.utils.ItemClickJumpUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.statistics.GeTuiStatisticsUtils;
import com.xk.span.zutuan.widget.banner.BannerView;

import java.util.ArrayList;
import java.util.List;

public class OKSHeaderBannerLay extends FrameLayout {
    private BannerView commonBannerLay;
    /**
     * True from the start of a drag until the pager goes idle, so only page changes that follow a
     * user drag are reported.
     */
    private boolean bannerDragging;
    private int type;
    public OKSHeaderBannerLay(@NonNull Context context) {
        super(context);
    }

    public OKSHeaderBannerLay(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OKSHeaderBannerLay(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void findViews(){
        commonBannerLay = (BannerView) this.findViewById(R.id.bn_banner);
        commonBannerLay.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (bannerDragging) {
                    if (type == 1) {
                        // The index is sent as a 1-based string, so position 0 is reported as "1".
                        GeTuiStatisticsUtils.trackCustomEvent("_onekeyItemBannerScrolled", GeTuiStatisticsUtils.createParams("index", position + 1 + ""));
                    }else if (type==2){
                        GeTuiStatisticsUtils.trackCustomEvent("_onekeyMaterialBannerScrolled", GeTuiStatisticsUtils.createParams("index", position + 1 + ""));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The settling state is not handled, so the flag stays true while a dragged page
                // settles and that selection is still counted.
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        bannerDragging = false;
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        bannerDragging = true;
                        break;
                }
            }
        });
    }
    /**
     * 1 精选商品 2 素材
     */
    public void setType(int type){
        this.type = type;
    }

    public void setData(List<CommonBannerAdJumpBean> data)
    {
        if (commonBannerLay!=null){
            // The image loader is set on every call, even when the data is then rejected.
            commonBannerLay.setImageLoader(new CommonBannerImageLoader());
            // Null or empty data leaves the previous images and their click listener in place.
            if (!ListUtils.notEmpty(data)) return;
            // The listener keeps this data list. A click position indexes into it, and it matches
            // the URL list built below, which is in the same order.
            commonBannerLay.setOnBannerListener(position -> {

                CommonBannerAdJumpBean bean = data.get(position);
                ItemClickJumpUtils.adClick(getContext(), bean);
                if (type == 1) {
                    GeTuiStatisticsUtils.trackCustomEvent("_onekeyItemBannerClicked", GeTuiStatisticsUtils.createParams("id", bean.Id + ""));
                }else if (type==2){
                    GeTuiStatisticsUtils.trackCustomEvent("_onekeyMaterialBannerClicked", GeTuiStatisticsUtils.createParams("id", bean.Id + ""));
                }
            });
            List<String> list = new ArrayList<>();
            for (CommonBannerAdJumpBean bean : data) {
                list.add(bean.PicUrl);
            }
            commonBannerLay.setData(list);
        }

    }


}
