/*
 * Shows a single delegate-adapter row holding a BannerView carousel of BaseAdBean entries, with
 * optional size, style and image-elevation overrides. setItemData first drops entries whose jump
 * URL AdUtils.isBXM accepts, then stores the rest and refreshes. getItemCount shows the row only
 * while the filtered list is non-empty. On bind, overrides still at -1 are skipped, URLs are
 * gathered in list order, and taps go through bannerClick. The size, style and elevation setters
 * do not refresh by themselves and apply at the next bind, such as the one setItemData triggers.
 */
package com.xk.span.zutuan.module.common;

import android.content.Context;
import android.support.v4.view.ViewPager;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseDelegateAdapter;
import com.xk.span.zutuan.base.BaseViewHolder;
import com.xk.span.zutuan.base.BaseXswFragment;
import com.xk.span.zutuan.bean.home.BaseAdBean;
import com.xk.span.zutuan.module.ad.AdUtils;
import com.xk.span.zutuan.module.main.ui.view.HomeBannerImageLoader;
import com.xk.span.zutuan.utils.BuglyUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.ItemClickJumpUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.statistics.GeTuiStatisticsUtils;
import com.xk.span.zutuan.widget.banner.BannerView;

import java.util.ArrayList;
import java.util.List;

public class CommonTopBannerAdapter extends BaseDelegateAdapter {
	


	/**
	 * Read at tap time; when StringUtils.isNotNull rejects it, no click event is tracked.
	 */
	public String bannerClickMatEventId;
	public String bannerScrollMatEventId;
	/**
	 * True from drag start until idle; lets onPageSelected report only page changes that follow a
	 * drag.
	 */
	private boolean bannerDragging=false;

	/**
	 * -1 means unset; setAutoViewInfo runs only when both width and height differ from -1.
	 */
	private int mWidth = -1;// 自定义banner宽度
	private int mHeight = -1;// 自定义banner高度
	/**
	 * Passed to setAutoViewInfo with the size; stays 1 unless setAutoWidthAndHeight changes it.
	 */
	private int mType = 1;//自定义banner类型
	
	private List<BaseAdBean> bannerList=new ArrayList<>();
	/**
	 * -1 keeps the image loader's own elevation; any other value is handed to
	 * HomeBannerImageLoader.
	 */
	private int mElevation = -1;
	/**
	 * -1 leaves the BannerView's style untouched.
	 */
	private int mStyle = -1;//Banner样式
	public CommonTopBannerAdapter(Context context, BaseXswFragment fragment ,int tag) {
		super(context,fragment, new LinearLayoutHelper(), R.layout.common_top_banner_item,0,tag);
	}

	public void setItemData(List<BaseAdBean> list) {
		// Filtering happens on store, so bannerList, the URL list and click indices all refer to
		// the filtered entries.
		bannerList = filterData(list);
		notifyDataSetChanged();
	}
	
	/**
	 * Returns a new list, in the same order, without entries whose jump URL AdUtils.isBXM accepts.
	 * A null or empty input is returned as is. If anything throws, for example a null element in
	 * the list, the exception goes to BuglyUtils and the unfiltered input is returned so the
	 * banner still shows.
	 */
	private List<BaseAdBean> filterData(List<BaseAdBean> mdata){
		try {
			List<BaseAdBean> nData=new ArrayList<>();
			if(ListUtils.isEmpty(mdata)){
				return mdata;
			}
			for (BaseAdBean mLikeInfoBean : mdata) {
	            if(!AdUtils.isBXM(mLikeInfoBean.getJumpUrl())){
	            	nData.add(mLikeInfoBean);
	            }				
			}
			return nData;
		} catch (Exception e) {
			BuglyUtils.postCatchedException(e,true);
			return mdata;
		}
	}
	public void setBannerClickMatEventId(String matEventId) {
		this.bannerClickMatEventId = matEventId;
	}
	
	public void setBannerScrollMatEventId(String matEventId) {
		this.bannerScrollMatEventId = matEventId;
	}

	/**
	 * Only stores the values; if either w or h is -1, the custom size is not applied.
	 */
	public void setAutoWidthAndHeight(int w, int h, int t) {
		mWidth = w;
		mHeight = h;
		mType = t;
	}

	public void setBannerStyle(int bannerStyle) {
		this.mStyle = bannerStyle;
	}

    public void setElevation(int elevation) {
		this.mElevation = elevation;
    }

	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position) {
		final BannerView mBanner = holder.getView(R.id.bn_home_banner);
		// A new loader is made on every bind, so a changed elevation shows after the next refresh.
		HomeBannerImageLoader mHomeBannerImageLoader = new HomeBannerImageLoader();
		if (mElevation != -1) {
			mHomeBannerImageLoader.setElevation(mElevation);
		}
		mBanner.setImageLoader(mHomeBannerImageLoader);
		if (mWidth != -1 && mHeight != -1)
			mBanner.setAutoViewInfo(mType, mWidth, mHeight);
		
		mBanner.setIndicatorPaddingBottom(DensityUtil.dip2px(16));
		mBanner.setIndicatorRes(R.drawable.shape_indicators_home_selected, R.drawable.shape_indicators_home_unselected);
		List<String> urlList = new ArrayList<>();
		if (ListUtils.notEmpty(bannerList)) {
			for (BaseAdBean mBannerAdData : bannerList) {
				urlList.add(mBannerAdData.PicUrl);
			}
			// The index matches bannerList because urlList was built from it in the same order.
			mBanner.setOnBannerListener(index -> bannerClick(bannerList.get(index),index));
			mBanner.setBaseAdData(bannerList);
			if (mStyle != -1)
				mBanner.setBannerStyle(mStyle);
			mBanner.setData(urlList, mFragment);
		}
		// Checked only at bind; a scroll id set later needs another bind to attach the listener.
		if(StringUtils.isNotNull(bannerScrollMatEventId)) {
			mBanner.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
				@Override
				public void onPageScrollStateChanged(int state) {
					switch (state) {
						case ViewPager.SCROLL_STATE_IDLE:
							bannerDragging = false;
							break;
						case ViewPager.SCROLL_STATE_DRAGGING:
							bannerDragging = true;
							break;
					}
				}
				@Override
				public void onPageSelected(int position) {
					// A 1-based index is sent, so landing on page 2 after a swipe reports "3".
					if(bannerDragging) {
						GeTuiStatisticsUtils.trackCustomEvent(bannerScrollMatEventId,
								GeTuiStatisticsUtils.createParams("index", position + 1 + ""));
					}
				}
			});
		}
	}
	/**
	 * Jumps first, then, if a click id is set, tracks the 1-based index and the entry Id.
	 */
	private void bannerClick(BaseAdBean mBannerAdData,int index) {
		ItemClickJumpUtils.adClick(mContext, mBannerAdData);
		if(StringUtils.isNotNull(bannerClickMatEventId)) {
			GeTuiStatisticsUtils.trackCustomEvent(bannerClickMatEventId,
					GeTuiStatisticsUtils.createParams()
							.put("index", index + 1 + "")
							.put("id", mBannerAdData.Id + "")
							.getParamsValue()
			);
		}

	}

	@Override
	public int getItemCount() {
		// The whole carousel is one row, so the count is 0 or 1.
		return ListUtils.isEmpty(bannerList)?0:1;
	}
}
