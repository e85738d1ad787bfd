/*
 * Shows a product's pictures as full-size pages, one ImageView per URL, created in instantiateItem
 * and removed in destroyItem. The URL list is copied once from the constructor argument.
 * setVideoPicInfo stores an optional video URL that turns page 0 into a video entry. Tapping page
 * 0 while a video URL is set opens the player; tapping any other page opens the zoom viewer
 * through goZoomImage. The video check runs when each page is built, so call setVideoPicInfo
 * before the pager creates its pages.
 */
package com.xk.span.zutuan.module.product.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.xk.span.zutuan.module.product.utils.GoodsDetailsUtils;
import com.xk.span.zutuan.ui.activity.MGPlayerActivity;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.widget.zoompage.ImageZoomVPActivity;

import java.util.ArrayList;
import java.util.List;

public class
GoodsCommonPicsPagerAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * Owned copy of the constructor's list; it stays empty when null is passed, so the count is
     * zero.
     */
    private ArrayList<String> picUrlList = new ArrayList<>();
    private String videoUrl;

    private GoodsCommonPicsPagerAdapter() {
    }


    public GoodsCommonPicsPagerAdapter(Context context, List<String> bannerItemBeanList) {
        this.mContext = context;
        if (bannerItemBeanList != null) {
            picUrlList.addAll(bannerItemBeanList);
        }
    }

    public void setVideoPicInfo( String videoUrl) {
        this.videoUrl = videoUrl;
    }



    @Override
    public int getCount() {
        return picUrlList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String picUrl = picUrlList.get(position);
        ImageView picImage = new ImageView(mContext);
        ImageLoaderUtils.loadImage(mContext, picUrl, picImage);
        // The click branch is fixed when the page is built, but the player reads videoUrl from the
        // field at tap time.
        if (position == 0 && !TextUtils.isEmpty(videoUrl)) {
            picImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MGPlayerActivity.goToPage(mContext, "", videoUrl);
                }
            });
        } else {
            picImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goZoomImage(position);
                    GoodsDetailsUtils.goodsDetailsImageClick();
                }
            });
        }
        picImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(picImage);
        return picImage;
    }

    private void goZoomImage(int index){
        int size=picUrlList.size();
        if(size==0){
            return;
        }
        ArrayList<String>clickImgList=new ArrayList<>();
        if(!TextUtils.isEmpty(videoUrl)){
            // With a video, page 0 is the video cover, so it is left out and the index moves down
            // by one. For example, with four URLs, tapping page 2 opens the viewer on URLs 1 to 3
            // at index 1, which is still page 2's picture.
            index-=1;
            for (int i = 0; i < size; i++) {
                if(i==0){
                    continue;
                }
                clickImgList.add(picUrlList.get(i));
            }
        }else {
            clickImgList.addAll(picUrlList);
        }

        ImageZoomVPActivity.goToPage(mContext,clickImgList,index);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


}
