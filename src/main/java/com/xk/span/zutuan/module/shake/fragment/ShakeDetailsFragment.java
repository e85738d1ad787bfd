/*
 * Hosts a vertically paged video player fed from one of four list sources: team, feed, category or
 * a user's videos, chosen by fragmentType. Arguments from newInstance are read in
 * initFragmentData, which fills shakePlayerList, builds the pager adapter and starts or pauses the
 * current page. Paging, pull-to-refresh and prefetch all go through loadVideoListData, whose
 * callbacks update shakePlayerList, hasMore and pageNumber and then rebuild or extend the adapter.
 * The host activity calls onVideoResume, onVideoPause, listCanPlaying and refreshTeamList, which
 * forward to the child fragment at currentPlayingPosition once pageLoadFinish is set.
 */
package com.xk.span.zutuan.module.shake.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswFragment;
import com.xk.span.zutuan.bean.shake.ShakeDetailsItemBean;
import com.xk.span.zutuan.bean.shake.ShakeDetailsListBean;
import com.xk.span.zutuan.bean.shake.ShakeListBean;
import com.xk.span.zutuan.module.shake.activity.ShakeDetailsActivity;
import com.xk.span.zutuan.module.shake.adapter.ShakeDetailsPageAdapter;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.SpHelper;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.widget.VerticalViewPager;
import com.xk.span.zutuan.widget.refresh.MGClassicsFooter;

import java.util.ArrayList;

public class ShakeDetailsFragment extends BaseXswFragment
{

	private VerticalViewPager vpDetails;
	private SmartRefreshLayout refreshLayout;
	private MGClassicsFooter mgClassicsFooter;

	private RelativeLayout rlTeamEmpty;
	private ImageView ivTeamEmpty;
	private RelativeLayout rlShakeTop;
	/**
	 * Selects the data source in loadVideoListData: 0 team, 1 feed, 2 category, 3 user list; type
	 * 0 also enables the footer jump to the public tab.
	 */
	public int fragmentType;

	private ShakeDetailsPageAdapter shakeDetailsPageAdapter;
	/**
	 * Index into shakePlayerList of the shown page; every lookup through the adapter is
	 * bounds-checked against the list size first.
	 */
	private int currentPlayingPosition;

	/**
	 * Next page for the category and user endpoints; it goes up by one only after a non-empty
	 * response and goes back to 1 on refresh.
	 */
	private int pageNumber = 1;
	private boolean hasMore;
	/**
	 * Team empty-state flag: 0 has videos, 1 empty with guide image shown, 2 empty after the guide
	 * was already seen.
	 */
	private int isTeamEmptyPage = 0;
	/**
	 * Set only after the adapter exists, so visibility and playback calls made earlier are ignored
	 * instead of reaching a null adapter.
	 */
	private boolean pageLoadFinish = false;
	/**
	 * List size at the last prefetch, so that selecting several pages near the end asks for the
	 * next batch only once per size; -1 means none yet.
	 */
	private int prefetchListSize = -1;

	/**
	 * Passed on to each child fragment before it plays or pauses; it is only stored here and never
	 * read for decisions in this class.
	 */
	private boolean listCanPlaying = false;

	private int requestCategoryId;
	private int requestCategoryType;
	private int requestShakeUserId;
	private int requestSortBy;
	private int requestIsShakeUserSelf;

	/**
	 * Backing list shared with the adapter; every append is mirrored with adapter.addData, and
	 * every replacement with cleanFragment plus a new adapter.
	 */
	private ArrayList<ShakeListBean> shakePlayerList = new ArrayList<>();

	/**
	 * The stored "fragmentType" is the DetailsFragType argument, while the fragmentType argument
	 * only picks which request keys are written; the list and position are written only when the
	 * list is non-null.
	 */
	public static ShakeDetailsFragment newInstance(
		int id,
		int fragmentType,
		int pageNumber,
		boolean hasMore,
		ArrayList<ShakeListBean> shakePlayerList,
		int currentPlayingPosition,
		int requestShakeUserId,
		int requestSortBy,
		int requestIsShakeUserSelf,
		int requestCategoryId,
		int requestCategoryType,
		int DetailsFragType)
	{
		Bundle args = new Bundle();
		args.putInt("id", id);
		args.putInt("fragmentType", DetailsFragType);
		args.putBoolean("hasMore", hasMore);
		args.putInt("pageNumber", pageNumber);
		if (fragmentType == 1)
		{
			args.putInt("requestCategoryId", requestCategoryId);
			args.putInt("requestCategoryType", requestCategoryType);
		} else if (fragmentType == 2)
		{
			args.putInt("requestShakeUserId", requestShakeUserId);
			args.putInt("requestSortBy", requestSortBy);
			args.putInt("requestIsShakeUserSelf", requestIsShakeUserSelf);
		}
		if (shakePlayerList != null)
		{
			args.putParcelableArrayList("shakePlayerList", shakePlayerList);
			args.putInt("currentPlayingPosition", currentPlayingPosition);
		}
		ShakeDetailsFragment fragment = new ShakeDetailsFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected int initResId()
	{
		return R.layout.shake_details_fragment;
	}

	@Override
	protected void initView()
	{
		vpDetails = (VerticalViewPager) this.findViewById(R.id.vp_details);
		refreshLayout = (SmartRefreshLayout) this.findViewById(R.id.refresh_layout);
		rlTeamEmpty = (RelativeLayout) this.findViewById(R.id.rl_team_empty);
		ivTeamEmpty = (ImageView) this.findViewById(R.id.iv_shake_empty);
		refreshLayout.setPrimaryColorsId(R.color.black, R.color.white);
		mgClassicsFooter = new MGClassicsFooter(getActivity());
		refreshLayout.setRefreshFooter(mgClassicsFooter);
		// Lets pull-down start only on the first page and pull-up only on the last page or on an
		// empty team page, so other swipes move the pager instead.
		refreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider()
		{
			@Override
			public boolean canRefresh(View content)
			{
				return currentPlayingPosition == 0;
			}

			@Override
			public boolean canLoadMore(View content)
			{
				// With an empty list, size() - 1 is -1, so only the isTeamEmptyPage values allow
				// pull-up there.
				return currentPlayingPosition == shakePlayerList.size() - 1 || isTeamEmptyPage == 1 || isTeamEmptyPage == 2;
			}
		});
	}

	@Override
	protected void initFragmentData()
	{
		Bundle bundle = getArguments();
		int id = bundle.getInt("id", 0);
		fragmentType = bundle.getInt("fragmentType", 1);
		pageNumber = bundle.getInt("pageNumber", 1);
		hasMore = bundle.getBoolean("hasMore", false);
		if (fragmentType == 2)
		{
			requestCategoryId = bundle.getInt("requestCategoryId", 0);
			requestCategoryType = bundle.getInt("requestCategoryType", 0);
		} else if (fragmentType == 3)
		{
			requestShakeUserId = bundle.getInt("requestShakeUserId", 0);
			requestSortBy = bundle.getInt("requestSortBy", 0);
			requestIsShakeUserSelf = bundle.getInt("requestIsShakeUserSelf", 0);
		}
		// This local shadows the field; initPlayerListData filters it into the field rather than
		// keeping the bundle list.
		ArrayList<ShakeListBean> shakePlayerList = bundle.getParcelableArrayList("shakePlayerList");
		currentPlayingPosition = bundle.getInt("currentPlayingPosition", 0);
		initPlayerListData(id, shakePlayerList);
	}

	@Override
	protected void initListener()
	{
		// Requires the host to be ShakeDetailsActivity; its top bar starts at zero margin and is
		// then moved with the refresh header.
		rlShakeTop = ((ShakeDetailsActivity) onAttachActivity).getRlShakeTop();
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rlShakeTop.getLayoutParams();
		layoutParams.topMargin = 0;
		rlShakeTop.setLayoutParams(layoutParams);

		refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener()
		{
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshLayout)
			{
				// With no more data the load is closed at once, so the footer does not stay in its
				// loading state.
				if (hasMore)
					loadVideoListData(false);
				else
					refreshLayout.finishLoadMore();
			}

			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout)
			{
				loadVideoListData(true);
			}
		});

		refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener()
			{
				@Override
				public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight)
				{
					// The same layoutParams object is reused, so the top bar follows the header
					// offset pixel by pixel while pulling down.
					layoutParams.topMargin = offset;
					rlShakeTop.setLayoutParams(layoutParams);
				}

				@Override
				public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight)
				{
					// The footer text switches between a release prompt and a pull-up prompt; the
					// jump happens only after the finger lifts with offset still at or past the
					// footer height.
					if (fragmentType == 0 && !hasMore)
					{
						if (offset >= footerHeight)
							mgClassicsFooter.setFooterText("释放进入广场");
						else
							mgClassicsFooter.setFooterText("上拉进入广场");
						if (!isDragging && offset >= footerHeight)
						{
							((ShakeDetailsActivity) onAttachActivity).goPublicTab();
							// The guide flag is saved only when leaving from the first-time empty
							// page, so the next empty result sets isTeamEmptyPage to 2 and hides
							// the guide image.
							if (isTeamEmptyPage == 1)
								SpHelper.create("isGuide").putString("shakeTeamEmptyGuide", "1").commit();
						}
					}
				}
			});
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);

		if (pageLoadFinish)
		{
			if (isVisibleToUser)
			{
				if (currentPlayingPosition >= 0 && currentPlayingPosition < shakePlayerList.size())
				{
					shakeDetailsPageAdapter.getFragmentByPosition(currentPlayingPosition).listCanPlaying(listCanPlaying);
					// The first page starts playback from the start; any other page resumes where
					// it stopped.
					if (currentPlayingPosition == 0)
						shakeDetailsPageAdapter.getFragmentByPosition(currentPlayingPosition).onStartPlayLogic();
					else
						shakeDetailsPageAdapter.getFragmentByPosition(currentPlayingPosition).onVideoResume();
				}
			} else
			{
				if (currentPlayingPosition >= 0 && currentPlayingPosition < shakePlayerList.size())
				{
					shakeDetailsPageAdapter.getFragmentByPosition(currentPlayingPosition).listCanPlaying(listCanPlaying);
					shakeDetailsPageAdapter.getFragmentByPosition(currentPlayingPosition).onVideoPause();
				}
			}
		}
	}

	// 列表已无更多数据且停在最后一项或空页时，自动刷新
	public void refreshTeamList()
	{
		if ((!hasMore && currentPlayingPosition == shakePlayerList.size() - 1) || (!hasMore && isTeamEmptyPage != 0))
		{
			// On an empty team page the list may be empty, so no child fragment is looked up
			// before the refresh.
			if (!ListUtils.isEmpty(shakePlayerList))
				shakeDetailsPageAdapter.getFragmentByPosition(currentPlayingPosition).listCanPlaying(listCanPlaying);
			refreshLayout.autoRefresh();
		}
	}

	public void onVideoResume()
	{
		if (pageLoadFinish && currentPlayingPosition >= 0 && currentPlayingPosition < shakePlayerList.size())
		{
			shakeDetailsPageAdapter.getFragmentByPosition(currentPlayingPosition).listCanPlaying(listCanPlaying);
			shakeDetailsPageAdapter.getFragmentByPosition(currentPlayingPosition).onVideoResume();
		}
	}

	public void onVideoPause()
	{
		if (pageLoadFinish && currentPlayingPosition >= 0 && currentPlayingPosition < shakePlayerList.size())
		{
			shakeDetailsPageAdapter.getFragmentByPosition(currentPlayingPosition).listCanPlaying(listCanPlaying);
			shakeDetailsPageAdapter.getFragmentByPosition(currentPlayingPosition).onVideoPause();
		}
	}

	public void listCanPlaying(boolean listCanPlaying)
	{
		this.listCanPlaying = listCanPlaying;
	}

	private void setViewPagerInfo()
	{
		// Updates the current index on each page change and prefetches when three or fewer pages
		// remain. Example: size 10, selecting page 7 gives 10 - 7 = 3, so one request is sent and
		// prefetchListSize becomes 10; page 8 sends none until the list grows.
		vpDetails.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
			{
				@Override
				public void onPageSelected(int position)
				{
					currentPlayingPosition = position;
					shakeDetailsPageAdapter.getFragmentByPosition(currentPlayingPosition).listCanPlaying(listCanPlaying);
					if (hasMore)
					{
						if (shakePlayerList.size() - position <= 3 && shakePlayerList.size() != prefetchListSize)
						{
							prefetchListSize = shakePlayerList.size();
							loadVideoListData(false);
						}
					}
				}
			});
		setViewPagerAdapter();
	}

	private void setViewPagerAdapter()
	{
		// Builds a new adapter over the shared list; callers clear old child fragments first with
		// cleanFragment when they replace the data.
		shakeDetailsPageAdapter = new ShakeDetailsPageAdapter(getChildFragmentManager(), shakePlayerList, fragmentType);
		vpDetails.setAdapter(shakeDetailsPageAdapter);

		// setCurrentItem may not call onPageSelected for the first item, so the play flag is
		// passed to the child here as well.
		if (currentPlayingPosition >= 0 && currentPlayingPosition < shakePlayerList.size())
		{
			shakeDetailsPageAdapter.getFragmentByPosition(currentPlayingPosition).listCanPlaying(listCanPlaying);
			vpDetails.setCurrentItem(currentPlayingPosition);
		}
	}

	private void initPlayerListData(int id, ArrayList<ShakeListBean> shakeList)
	{
		// 只保留状态为 0 或 1 的视频，并重新定位当前播放项
		shakePlayerList.clear();
		// Items are matched with equals against the item at the starting index, so the index
		// follows it after filtering. Example: statuses 0, 2, 1 with start index 2 gives a list of
		// two and index 1.
		if (shakeList != null && shakeList.size() > 0)
		{
			// If the starting item is itself filtered out, currentPlayingPosition keeps its bundle
			// value; the later range checks then decide whether anything plays.
			ShakeListBean currentShake = shakeList.get(currentPlayingPosition);
			for (int i = 0; i < shakeList.size(); i++)
			{
				ShakeListBean shakeItem = shakeList.get(i);
				if (shakeItem.Status == 0 || shakeItem.Status == 1)
				{
					shakePlayerList.add(shakeItem);
					if (shakeItem.equals(currentShake))
					{
						currentPlayingPosition = shakePlayerList.size() - 1;
					}
				}
			}
		} else
		{
			// A nonzero id adds a placeholder item holding only Id, so the pager shows one page
			// while the request runs.
			if (id != 0)
			{
				ShakeListBean shakeBean = new ShakeListBean();
				shakeBean.Id = id;
				shakePlayerList.add(shakeBean);
			}
			// Only the team source loads in refresh mode here; the others append after the
			// placeholder, starting from the pageNumber read from the bundle.
			boolean isRefresh = fragmentType == 0;
			loadVideoListData(isRefresh);
		}

		setViewPagerInfo();
		pageLoadFinish = true;
		// Team pages start paused; other sources resume the current item right away.
		if (fragmentType != 0)
		{
			if (currentPlayingPosition >= 0 && currentPlayingPosition < shakePlayerList.size())
			{
				shakeDetailsPageAdapter.getFragmentByPosition(currentPlayingPosition).onVideoResume();
			}
		} else
		{
			if (currentPlayingPosition >= 0 && currentPlayingPosition < shakePlayerList.size())
			{
				shakeDetailsPageAdapter.getFragmentByPosition(currentPlayingPosition).onVideoPause();
			}
		}
	}

	private void loadVideoListData(boolean isRefresh)
	{
		if (isRefresh)
		{
			// Refresh starts paging again and clears the prefetch marker, so prefetch can fire at
			// the same list size again.
			pageNumber = 1;
			prefetchListSize = -1;
		}
		if (fragmentType == 0)
			requestTeamListData(isRefresh);
		else if (fragmentType == 1)
			requestShakeFeedListData(isRefresh);
		else if (fragmentType == 2)
			requestCategoryListData(isRefresh);
		else if (fragmentType == 3)
			requestShakeUserListData(isRefresh);
	}

	/**
	 * 请求Team视频列表
	 */
	private void requestTeamListData(boolean isRefresh)
	{
		// The team endpoint pages by the Id of the last loaded item; 0 is sent on refresh or when
		// the list is empty.
		int lastGoldsId = 0;
		if (!isRefresh && !ListUtils.isEmpty(shakePlayerList))
			lastGoldsId = shakePlayerList.get(shakePlayerList.size() - 1).Id;
		Api.getGoodsJsonApi().getShakeTeamItems(lastGoldsId)
			.compose(RxUtil.<ArrayList<ShakeListBean>>rxScheduler())
			.subscribe(new ProgressSubscriber<ArrayList<ShakeListBean>>()
				{
					@Override
					public void onSuccess(ArrayList<ShakeListBean> videoListData)
					{
						if (ListUtils.isEmpty(videoListData))
						{
							hasMore = false;
							// Only an empty refresh shows the empty view; an empty load-more keeps
							// the pager and only marks that no more data is left.
							if (isRefresh)
							{
								vpDetails.setVisibility(View.GONE);
								rlTeamEmpty.setVisibility(View.VISIBLE);
								if ("1".equals(SpHelper.create("isGuide").getString("shakeTeamEmptyGuide", "0")))
								{
									isTeamEmptyPage = 2;
									ivTeamEmpty.setVisibility(View.GONE);
								} else
								{
									isTeamEmptyPage = 1;
									ivTeamEmpty.setVisibility(View.VISIBLE);
								}
								refreshLayout.setNoMoreData(true);
								mgClassicsFooter.setFooterText("上拉进入广场");
							} else
							{
								rlTeamEmpty.setVisibility(View.GONE);
								vpDetails.setVisibility(View.VISIBLE);
								refreshLayout.setNoMoreData(true);
								mgClassicsFooter.setFooterText("上拉进入广场");
							}
						} else
						{
							hasMore = true;
							pageNumber++;
							isTeamEmptyPage = 0;
							rlTeamEmpty.setVisibility(View.GONE);
							vpDetails.setVisibility(View.VISIBLE);

							refreshLayout.setNoMoreData(false);
							if (isRefresh)
							{
								// Replacing the data resets the index to 0 and recreates the
								// adapter, because old child fragments were dropped.
								shakePlayerList.clear();
								shakeDetailsPageAdapter.cleanFragment();
								shakePlayerList.addAll(videoListData);
								currentPlayingPosition = 0;
								setViewPagerAdapter();
							} else
							{
								shakePlayerList.addAll(videoListData);
								shakeDetailsPageAdapter.addData(videoListData);
							}
						}
						// Both finish calls run on every result, so whichever indicator started,
						// refresh or load-more, is stopped.
						refreshLayout.finishRefresh();
						refreshLayout.finishLoadMore();
					}

					@Override
					public void onException(Throwable e, int statues)
					{
						refreshLayout.finishRefresh();
						refreshLayout.finishLoadMore();
					}
				});
	}

	/**
	 * 请求视频流列表
	 */
	private void requestShakeFeedListData(boolean isRefresh)
	{
		// The request body is built with a fixed 0 and the user token; pageNumber is not sent, so
		// repeated loads can return items already in the list.
		Api.getGoodsJsonApi().postShakeFeedItems(new ShakeDetailsItemBean(0, MGUserUtils.getUserToken()))
			.compose(RxUtil.<ShakeDetailsListBean>rxScheduler())
			.subscribe(new ProgressSubscriber<ShakeDetailsListBean>()
				{
					@Override
					public void onSuccess(ShakeDetailsListBean videoListBean)
					{
						// Status 1 means items are available; any other status ends paging. With
						// status 1 and an empty item list, hasMore stays true and nothing is
						// added.
						if (videoListBean.Status == 1)
						{
							hasMore = true;
							refreshLayout.setNoMoreData(false);
							ArrayList<ShakeListBean> videoListData = videoListBean.ShakeItems;
							if (videoListData.size() > 0)
							{
								if (isRefresh)
								{
									shakePlayerList.clear();
									shakeDetailsPageAdapter.cleanFragment();
									shakePlayerList.addAll(videoListData);
									currentPlayingPosition = 0;
									setViewPagerAdapter();
								} else
								{
									ArrayList<ShakeListBean> videoListNew = new ArrayList<>();
									for(ShakeListBean myShake : videoListData)
									{
										// contains uses ShakeListBean.equals, so items already in
										// the list are skipped before both the list and the
										// adapter are extended.
										if(!shakePlayerList.contains(myShake))
											videoListNew.add(myShake);
									}
									shakePlayerList.addAll(videoListNew);
									shakeDetailsPageAdapter.addData(videoListNew);
								}
							}
						} else
						{
							hasMore = false;
							refreshLayout.setNoMoreData(true);
						}
						refreshLayout.finishRefresh();
						refreshLayout.finishLoadMore();
					}

					@Override
					public void onException(Throwable e, int statues)
					{
						refreshLayout.finishRefresh();
						refreshLayout.finishLoadMore();
					}
				});
	}

	/**
	 * 请求分类视频列表
	 */
	private void requestCategoryListData(boolean isRefresh)
	{
		// Category paging sends pageNumber, which only goes up after a non-empty page, so a failed
		// request asks for the same page again.
		Api.getGoodsJsonApi().getShakeList(requestCategoryId, requestCategoryType, pageNumber)
			.compose(RxUtil.<ArrayList<ShakeListBean>>rxScheduler())
			.subscribe(new ProgressSubscriber<ArrayList<ShakeListBean>>()
				{
					@Override
					public void onSuccess(ArrayList<ShakeListBean> videoListData)
					{
						if (ListUtils.isEmpty(videoListData))
						{
							hasMore = false;
							refreshLayout.setNoMoreData(true);
						} else
						{
							hasMore = true;
							pageNumber++;
							refreshLayout.setNoMoreData(false);
							if (isRefresh)
							{
								shakePlayerList.clear();
								shakeDetailsPageAdapter.cleanFragment();
								shakePlayerList.addAll(videoListData);
								currentPlayingPosition = 0;
								setViewPagerAdapter();
							} else
							{
								shakePlayerList.addAll(videoListData);
								shakeDetailsPageAdapter.addData(videoListData);
							}
						}
						refreshLayout.finishRefresh();
						refreshLayout.finishLoadMore();
					}

					@Override
					public void onException(Throwable e, int statues)
					{
						refreshLayout.finishRefresh();
						refreshLayout.finishLoadMore();
					}
				});
	}

	/**
	 * 请求用户视频列表
	 */
	private void requestShakeUserListData(boolean isRefresh)
	{
		Api.getGoodsJsonApi().getShakesUserItems(requestShakeUserId, pageNumber, requestSortBy, requestIsShakeUserSelf)
			.compose(RxUtil.<ArrayList<ShakeListBean>>rxScheduler())
			.subscribe(new ProgressSubscriber<ArrayList<ShakeListBean>>()
				{
					@Override
					public void onSuccess(ArrayList<ShakeListBean> videoListData)
					{
						// An empty page ends paging here, but a page whose items are all filtered
						// out still counts as non-empty and advances pageNumber.
						if (ListUtils.isEmpty(videoListData))
						{
							hasMore = false;
							refreshLayout.setNoMoreData(true);
						} else
						{
							hasMore = true;
							pageNumber++;
							refreshLayout.setNoMoreData(false);
							if (isRefresh)
							{
								shakePlayerList.clear();
								for (ShakeListBean videoListBean : videoListData)
								{
									// Same status filter as initPlayerListData: only statuses 0
									// and 1 are kept, on both the refresh and the append path.
									if (videoListBean.Status == 0 || videoListBean.Status == 1)
										shakePlayerList.add(videoListBean);
								}
								shakeDetailsPageAdapter.cleanFragment();
								currentPlayingPosition = 0;
								setViewPagerAdapter();
							} else
							{
								// Appended items are filtered into a separate list so that
								// shakePlayerList and the adapter receive the same items in the
								// same order.
								ArrayList<ShakeListBean> videoListNew = new ArrayList<>();
								for (ShakeListBean videoListBean : videoListData)
								{
									if (videoListBean.Status == 0 || videoListBean.Status == 1)
										videoListNew.add(videoListBean);
								}
								shakePlayerList.addAll(videoListNew);
								shakeDetailsPageAdapter.addData(videoListNew);
							}
						}
						refreshLayout.finishRefresh();
						refreshLayout.finishLoadMore();
					}

					@Override
					public void onException(Throwable e, int statues)
					{
						refreshLayout.finishRefresh();
						refreshLayout.finishLoadMore();
					}
				});
	}
}
