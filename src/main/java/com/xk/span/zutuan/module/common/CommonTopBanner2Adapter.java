/*
 * Shows a single delegate-adapter row holding a BannerView carousel built from
 * CommonBannerAdJumpBean entries. setItemData stores the list and refreshes. getItemCount reports
 * the row only while that list is non-empty. On bind, picture URLs are collected in list order.
 * Taps go through bannerClick to ItemClickJumpUtils.adClick and optional statistics. A page
 * listener is attached only if a scroll event id is already set at bind time.
 */
package com.xk.span.zutuan.module.common;

import android.content.Context;
import android.support.v4.view.ViewPager;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseDelegateAdapter;
import com.xk.span.zutuan.base.BaseViewHolder;
import com.xk.span.zutuan.base.BaseXswFragment;
import com.xk.span.zutuan.bean.CommonBannerAdJumpBean;
import com.xk.span.zutuan.module.main.ui.view.HomeBannerImageLoader;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.ItemClickJumpUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.statistics.GeTuiStatisticsUtils;
import com.xk.span.zutuan.widget.banner.BannerView;

import java.util.ArrayList;
import java.util.List;

public class CommonTopBanner2Adapter extends BaseDelegateAdapter {


	/**
	 * Read at tap time; when StringUtils.isNotNull rejects it, taps still jump but no click event
	 * is tracked.
	 */
	public String bannerClickMatEventId;
	public String bannerScrollMatEventId;
	/**
	 * Set on drag start and cleared on idle, so onPageSelected can tell page changes that follow a
	 * drag from any others; one flag on the adapter is shared by every bind.
	 */
	private boolean bannerDragging=false;
	
	private List<CommonBannerAdJumpBean> bannerList=new ArrayList<>();
	public CommonTopBanner2Adapter(Context context, BaseXswFragment fragment,int tag) {
		super(context,fragment, new LinearLayoutHelper(), R.layout.common_top_banner_item,0,tag);
	}

	/**
	 * Keeps the caller's list reference without copying; a null or empty list drops the item count
	 * to zero.
	 */
	public void setItemData(List<CommonBannerAdJumpBean> list) {
		bannerList=list;
		notifyDataSetChanged();
	}
	
	
	public void setBannerClickMatEventId(String matEventId) {
		this.bannerClickMatEventId = matEventId;
	}
	
	public void setBannerScrollMatEventId(String matEventId) {
		this.bannerScrollMatEventId = matEventId;
	}

	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position) {
		final BannerView mBanner = holder.getView(R.id.bn_home_banner);
		mBanner.setImageLoader(new HomeBannerImageLoader());
		mBanner.setIndicatorPaddingBottom(DensityUtil.dip2px(16));
		mBanner.setIndicatorRes(R.drawable.shape_indicators_home_selected, R.drawable.shape_indicators_home_unselected);
		List<String> urlList = new ArrayList<>();
		// Skipped for an empty list; getItemCount returns 0 then, so the row is normally not bound
		// at all.
		if (ListUtils.notEmpty(bannerList)) {
			for (CommonBannerAdJumpBean mBannerAdData : bannerList) {
				urlList.add(mBannerAdData.PicUrl);
			}
			// The banner index equals the position in bannerList because urlList was filled in the
			// same order.
			mBanner.setOnBannerListener(index -> bannerClick(bannerList.get(index),index));
			mBanner.setBaseCommonBannerAdData(bannerList);
			mBanner.setData(urlList, mFragment);
		}
		// Checked only at bind, so a scroll id set later takes effect after the next bind.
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
					// Only drag-driven selections are reported, with a 1-based index: landing on
					// page 0 after a swipe sends index "1".
					if(bannerDragging) {
						GeTuiStatisticsUtils.trackCustomEvent(bannerScrollMatEventId,
								GeTuiStatisticsUtils.createParams("index", position + 1 + ""));
					}
				}
			});
		}
	}
	/**
	 * Jumps first, then, if a click id is set, tracks the 1-based index and the entry Id; tapping
	 * the third banner sends index "3".
	 */
	private void bannerClick(CommonBannerAdJumpBean mBannerAdData,int index) {
		ItemClickJumpUtils.adClick(mContext,mBannerAdData);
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
		// One row holds the whole carousel, so the count is 0 or 1, not the list size.
		return ListUtils.isEmpty(bannerList)?0:1;
	}
}
