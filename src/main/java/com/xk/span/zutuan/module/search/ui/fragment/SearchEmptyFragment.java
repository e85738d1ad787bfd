/*
 * Shows a guess-you-like goods list when a search finds nothing, loading pages through the
 * BaseHomeFragment paging hooks. onGetData blocks overlapping requests with isRequesting, stores
 * the page and calls getGoodItems, which passes the response to setData. The addAll hook turns
 * goods into two-per-row items appended to guessLikeGoodsList, the list handed to the adapter. A
 * title item is inserted once at index 1 when rows first arrive. Scrolling down until the last
 * item is fully visible asks for more data.
 */
package com.xk.span.zutuan.module.search.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.HomeLikeGoodsBean;
import com.xk.span.zutuan.bean.extension.EmptyGoodsHeaderItem;
import com.xk.span.zutuan.bean.extension.GoodsListItem;
import com.xk.span.zutuan.bean.extension.GuessLikeTBOGoodsItem;
import com.xk.span.zutuan.bean.extension.GuessLikeTitleItem;
import com.xk.span.zutuan.module.main.ui.fragment.BaseHomeFragment;
import com.xk.span.zutuan.module.search.ui.adapter.SearchEmptyAdapter;
import com.xk.span.zutuan.module.user.utils.BcUtils;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.widget.CustomBaseRecyclerView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/*搜索无结果的猜你喜欢*/
public class SearchEmptyFragment extends BaseHomeFragment<HomeLikeGoodsBean> {



	private CustomBaseRecyclerView crvGuestLike;

    private SearchEmptyAdapter mListAdapter;

	/**
	 * Backing list given to the adapter. addAll appends rows to it, and addGuessLikeDataList
	 * inserts the title at index 1.
	 */
	private List<GoodsListItem> guessLikeGoodsList = new ArrayList<>();

	private int pageNum=1;

	/**
	 * 是否请求中...
	 */
	private boolean isRequesting;
	/**
	 * Keeps the title insertion to once per fragment instance.
	 */
	private boolean hasAddGuessLike;
	/**
	 * Direction of the last onScrolled call: true only when dy was positive, so a dy of 0 counts
	 * as not downward.
	 */
	private boolean isSlidingToLast;

	@Override
	protected void initView() {
		crvGuestLike = (CustomBaseRecyclerView)findViewById(R.id.crv_guest_like);

	    final LinearLayoutManager layoutManager = new LinearLayoutManager(onAttachActivity, LinearLayoutManager.VERTICAL, false);
	    crvGuestLike.setLayoutManager(layoutManager);

        // The argument "title" becomes the adapter's goods source, and "head" set to true hides
        // the order bar.
        Bundle bundle = getArguments();
        String goodSource = "";
        if (bundle != null){
            goodSource = bundle.getString("title");
			if (bundle.getBoolean("head", false)) {
				findViewById(R.id.ll_order_top).setVisibility(View.GONE);
			}
        }
        // The all_search source also hides the order bar and is handed to the adapter as an empty
        // source.
        if("all_search".equals(goodSource)){
            findViewById(R.id.ll_order_top).setVisibility(View.GONE);
            goodSource = "";
        }

        mListAdapter = new SearchEmptyAdapter(onAttachActivity,guessLikeGoodsList,goodSource);
		//为第一项添加空的HeaderType
		mListAdapter.add(new EmptyGoodsHeaderItem());

		// 设置adapter
		crvGuestLike.setAdapter(mListAdapter);

		crvGuestLike.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				//拿到当前的LayoutManager
				LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
				//判断是否滑动到了最后一个Item的位置
				if(layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount()-1){

					// Loads only when the last item is fully visible and the last movement was
					// downward, so scrolling up at the end starts no request.
					if(isSlidingToLast) {
						getData(false);
					}
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				if (dy > 0) {
					//代表向下滑动
					isSlidingToLast = true;
				} else {
					isSlidingToLast = false;
				}
			}
		});

	}

	/**
	 * The first load calls getData(true), while the scroll listener calls getData(false).
	 */
	@Override
	protected void initFragmentData() {
		getData(true);
	}
    private void addGuessLikeDataList(){
		// Skips when the host activity is finishing or destroyed, since the posted work would
		// touch its views.
		if(onAttachActivity.isDestroyed() || onAttachActivity.isFinishing()) {//销毁取消加载
			return;
		}
		onAttachActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				//为第二项添加GuestLikeTitle
				if(!hasAddGuessLike){
					// Index 1 puts the title after the list's first entry and ahead of the rows
					// appended before this call.
					guessLikeGoodsList.add(1, new GuessLikeTitleItem());
					mListAdapter.notifyDataSetChanged();
					hasAddGuessLike = true;
				}
			}
		});
    }

	public static SearchEmptyFragment newInstance(){
		SearchEmptyFragment f = new SearchEmptyFragment();
		return f;
	}

	public static SearchEmptyFragment newInstance(String goodsSource){
		SearchEmptyFragment f = new SearchEmptyFragment();
		Bundle buldle = new Bundle();
		buldle.putString("title",goodsSource);
		f.setArguments(buldle);
		return f;
	}
	/**
	 * hideTopOrder is stored as "head", and when true initView hides the order bar.
	 */
	public static SearchEmptyFragment newInstance(String goodsSource, boolean hideTopOrder){
		SearchEmptyFragment f = new SearchEmptyFragment();
		Bundle buldle = new Bundle();
		buldle.putString("title",goodsSource);
		buldle.putBoolean("head", hideTopOrder);
		f.setArguments(buldle);
		return f;
	}

	@Override
	protected int initResId() {
		return R.layout.fragment_search_empty;
	}

	@Override
	protected void onGetData(int pageNum) {
	     // A call made while a request is in flight is dropped. The flag is cleared on success or
	     // on exception.
	     if(isRequesting) {return;}
		this.isRequesting = true;
		this.pageNum = pageNum;
		this.getGoodItems();
	}

	public void getGoodItems() {
		// When the recommendation switch reads 1, no request is made and the adapter is only
		// refreshed.
		if(MGUserUtils.IsAppRecommendClosed()==1){
			mListAdapter.notifyDataSetChanged();
			return;
		}
		Api.getGoodsJsonApi().getHomeSubGoodsLike(AndroidUtils.getGuessLikeId(onAttachActivity),
				BcUtils.getTBNick(), pageNum, 2)
				.compose(RxUtil.<List<HomeLikeGoodsBean>>rxScheduler())
				.subscribe(new ProgressSubscriber<List<HomeLikeGoodsBean>>() {
					@Override
					public void onSubscribe(Disposable d) {
						super.onSubscribe(d);
					}

					@Override
					public void onSuccess(List<HomeLikeGoodsBean> result) {
						setData(result);
						isRequesting = false;
					}

					@Override
					public void onException(Throwable e, int code) {
						isRequesting = false;
					}

					@Override
					public void onComplete() {
						super.onComplete();
					}
				});
	}

	@Override
	protected void addAll(List<HomeLikeGoodsBean> datas) {
		// Pairs goods two per row and rounds the row count up: 5 goods give 3 rows, (0,1), (2,3)
		// and (4) with no right item.
		int size = datas.size();
		int pairGoodsListSize;
		if(size % 2 == 0) {
			pairGoodsListSize = size / 2;
		} else {
			pairGoodsListSize = size / 2 + 1;
		}

		for(int i = 0; i < pairGoodsListSize; i++) {
			GuessLikeTBOGoodsItem tboGoodsItem = new GuessLikeTBOGoodsItem();
			int leftIndex = i * 2;
			int rightIndex = leftIndex + 1;
			if(leftIndex < size) {
				tboGoodsItem.leftGoodsItem = datas.get(leftIndex);
			}
			if(rightIndex < size) {
				tboGoodsItem.rightGoodsItem = datas.get(rightIndex);
			}
			guessLikeGoodsList.add(tboGoodsItem);
		}
        addGuessLikeDataList();
		mListAdapter.notifyDataSetChanged();
	}

	@Override
	protected void clear() {

	}

	@Override
	protected void showNoDataView() {

	}

}
