/*
 * Builds a home screen: a header with a notice bar, a banner carousel, four category tiles, a
 * paged flash-sale strip and a horizontal shop row, above a goods list that is filled page by page
 * from several sources. Opening the view starts three independent requests: flash sale, banners
 * and item count. The flash-sale request starts a chain that runs loadShopItems(1),
 * loadShopItems(2), loadGoodsPage(4), loadGoodsPage(3) and finally loadItemPage. Each step moves
 * on when its request fails, returns nothing or, for the paged sources, returns fewer than 20
 * items. Network callbacks parse protobuf replies off the UI thread and hand view work to one
 * Handler. mergeItems keeps stickItems and normalItems and rebuilds mergedItems, which the goods
 * adapter shows; pull-to-refresh clears these and restarts the chain, and load-more advances one
 * shared page counter on whichever source still has items.
 */
package com.xk.span.zutuan.module.main.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.bumptech.glide.i;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.ProtocolStringList;
import com.stx.xhb.xbanner.XBanner;
import com.umeng.analytics.MobclickAgent;
import com.xk.span.zutuan.MainApplication;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.common.constant.AppConstants.PrefKey;
import com.xk.span.zutuan.common.db.gen.CacheTableDao;
import com.xk.span.zutuan.common.util.DensityUtil;
import com.xk.span.zutuan.common.util.GoodsJumper;
import com.xk.span.zutuan.common.util.NetUtil.HttpHelper;
import com.xk.span.zutuan.common.util.NetUtil.NetworkUtil;
import com.xk.span.zutuan.common.util.NetUtil.ResponseHandler;
import com.xk.span.zutuan.common.util.PreferenceUtil;
import com.xk.span.zutuan.common.util.PrefsHelper;
import com.xk.span.zutuan.common.util.ResponseCallback;
import com.xk.span.zutuan.common.util.SealTimeUtil;
import com.xk.span.zutuan.common.util.SpaceItemDecoration;
import com.xk.span.zutuan.common.util.TimeUtil;
import com.xk.span.zutuan.common.util.UserInfo;
import com.xk.span.zutuan.common.util.request.DeviceInfo;
import com.xk.span.zutuan.common.util.request.RequestBuilder;
import com.xk.span.zutuan.common.ui.adapter.BaseRecyclerAdapter;
import com.xk.span.zutuan.common.ui.widget.CusGridLayoutManager;
import com.xk.span.zutuan.module.main.ui.activity.AppNoticeActivity;
import com.xk.span.zutuan.module.main.ui.activity.MainActivity;
import com.xk.span.zutuan.module.main.ui.activity.PdLiveActivity;
import com.xk.span.zutuan.module.main.ui.activity.StarShopActivity;
import com.xk.span.zutuan.module.main.ui.dialog.AdDialog;
import com.xk.span.zutuan.module.main.ui.adapter.GoodsAdapter;
import com.xk.span.zutuan.module.main.ui.adapter.HorizontalAdapter;
import com.xk.span.zutuan.module.main.ui.adapter.StarGoodsAdapter;
import com.xk.span.zutuan.module.main.ui.adapter.ViewPageAdapter;
import com.xk.span.zutuan.module.mrfq.ui.activity.MrfqShareActivity;
import com.zhy.autolayout.AutoLinearLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import model.Banner;
import model.Banner.BannerData;
import model.Banner.BannerParams;
import model.Count;
import model.Pid;
import model.Pid.BaoInfo.IconMaps;
import model.Pid.ItemModel;
import model.Qianggou;
import model.ShopInfor.ShopInfoData;

import okhttp3.Response;

import org.xutils.image.ImageOptions;

/**
 * Serves as the click listener for every view wired in initViews and as the BGARefreshLayout
 * delegate, so pull-down and load-more gestures arrive in the two onBGARefreshLayout methods
 * below.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Main goods list; goodsAdapter receives headerView through addHeaderView, so every header
     * widget lives inside this list and scrolls with the goods.
     */
    protected RecyclerView recyclerView;
    /**
     * Shown by the scroll listener once the first visible position passes 4; tapping it or
     * scrolling back hides it again.
     */
    protected ImageView backTop;
    /**
     * Hidden once the two-column list scrolls past position 1 or after it is tapped, and the tap
     * scrolls to position 1; nothing here shows it again.
     */
    protected ImageView backBottom;
    protected AutoLinearLayout reLoadingLayout;
    protected BGARefreshLayout refreshLayout;

    protected TextView noticeText;
    protected AutoLinearLayout noticeLayout;
    /**
     * Filled only from type-0 banner items, and only when the second banner response arrives.
     */
    protected XBanner headerBanner;

    protected ImageView pdImage1;
    protected TextView pdText1;
    protected AutoLinearLayout pdLinear1;
    protected ImageView pdImage2;
    protected TextView pdText2;
    protected AutoLinearLayout pdLinear2;
    protected ImageView pdImage3;
    protected TextView pdText3;
    protected AutoLinearLayout pdLinear3;
    ImageView okShareIcon;

    /**
     * Taken from each banner response, so after both requests it holds the notice of the later
     * one; the notice bar's click reads its share URL.
     */
    Banner.NoticeModel noticeModel;
    /**
     * Sized and bound from type-6 banner items.
     */
    ImageView horizontalAdv;
    protected LinearLayout horizontalLayout;
    /**
     * Holds up to four flash-sale grid pages, built in loadFlashSale.
     */
    protected ViewPager headerPager;
    protected ImageView pdImage4;
    protected TextView pdText4;
    protected AutoLinearLayout pdLinear4;
    /**
     * Parent of the indicator dots for headerPager; refresh empties it before the pager is
     * rebuilt.
     */
    private ViewGroup pointsLayout;

    /**
     * Set to the count from loadItemCount followed by 款.
     */
    protected TextView shopNumText;
    protected ImageView gridIcon;
    protected ImageView linearIcon;

    protected ImageView starImage;
    protected ImageView updateImage;

    /**
     * Rebound to mergedItems after each page from any source and cleared on refresh.
     */
    private GoodsAdapter goodsAdapter;
    /**
     * Two-column manager and the default for recyclerView; the scroll listener reads its first
     * visible position even while the one-column manager is active.
     */
    private CusGridLayoutManager doubleColumnManager;
    /**
     * One-column manager that the grid icon swaps in; kept as a field so toggling reuses the same
     * instance.
     */
    public CusGridLayoutManager singleColumnManager;
    /**
     * Horizontal row, built from starItems once loadShopItems(2) has answered.
     */
    protected RecyclerView starRecycler;
    /**
     * Visible only while starItems is non-empty.
     */
    protected AutoLinearLayout starGoodsLayout;
    protected Button moreButton;
    protected Button bkMoreButton;
    /**
     * Two-column adapter on stickRecycler; its layout type follows the grid/list toggle, and
     * loadShopItems(2) clears it.
     */
    public StarGoodsAdapter stickAdapter;
    protected RecyclerView stickRecycler;
    protected ImageView enterImage1;
    protected ImageView enterImage2;
    protected ImageView enterImage3;
    protected ImageView enterImage4;
    protected LinearLayout line1EnterLayout;
    protected LinearLayout line2EnterLayout;

    public CacheTableDao cacheDao;
    protected View rootView;
    /**
     * Created when the fragment is constructed, so it posts to the looper of that thread; each
     * network callback hands its view work to it.
     */
    private Handler handler = new Handler();
    private boolean isFirstLoad = true;

    /**
     * Starting two-column manager for stickRecycler; the toggle in onClick replaces it with new
     * managers and does not reuse this one.
     */
    public CusGridLayoutManager stickLayoutManager;
    /**
     * Inflated in onCreateView before initViews, which looks up most of the header widgets on it.
     */
    private View headerView;
    /**
     * Created in initViews; the banner and count requests, and banner clicks, read its tokens, ids
     * and pid.
     */
    private UserInfo userInfo;
    private LinearLayout horizontalXsqgLayout;

    /**
     * True while source 4 keeps returning full pages of 20; load-more checks it first.
     */
    public boolean hasMoreMain;
    /**
     * The same flag for source 3, checked only once hasMoreMain is false.
     */
    public boolean hasMoreSecond;
    private BroadcastReceiver receiver;
    /**
     * One counter shared by source 4, source 3 and the plain item list; it goes back to 1 whenever
     * a source runs out, so the next source starts at its own first page.
     */
    private int page = 1;
    //首页四个按钮图标链接
    public IconMaps iconMaps;
    /**
     * Icon entries parsed from the BaoInfo argument; initViews applies entries of types 0 to 3 to
     * the four tiles.
     */
    public List<Pid.BaoInfo.IconMaps.IconMap> iconMapList;
    /**
     * Holds the type of the last entry that initViews processed.
     */
    public int iconType;
    /**
     * Aliases per tile type; a later entry of the same type overwrites an earlier one.
     */
    public String baoyouAlias;
    public String qianggouAlias;
    public String juhuasuanAlias;
    public String pinpaiAlias;

    /**
     * 数据集合
     */
    public List<Pid.ItemModel> itemList = new ArrayList<>();
    /**
     * Items for the horizontal shop row: the type-1 response replaces the list and the type-2
     * response extends it.
     */
    private List<Pid.ItemModel> starItems = new ArrayList<>();

    /**
     * Collects the items of both banner responses; the UI pass runs over all of them.
     */
    private List<Banner.BannerItem> bannerItems = new ArrayList<>();
    /**
     * Gate for load-more: once false, onBGARefreshLayoutBeginLoadingMore returns false and posts
     * nothing. The page size of the plain item list sets it, and refresh resets it to true.
     */
    public boolean hasMoreItems = true;

    /**
     * Inflates the root and the header, wires the views, starts the first requests and then
     * installs the refresh delegate. headerView must exist before initViews, because most of its
     * lookups go through it.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //回调之后update的layout 加载并返回
        rootView = inflater.inflate(R.layout.frag_update, null, false);
        //添加在recyclerView中第一个位置的header_update
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_update, null, false);//这里控件活动的是headerview中的控件
        // initViews also reads the baoInfo argument and registers the filter receiver, so the
        // fragment needs the arguments that newInstance sets.
        initViews(rootView);

        loadData();
        initRefresh();
        return rootView;
    }

    /**
     * Fixed-position items. They are taken only from the first page of source 3, and later pages
     * keep only the ones not yet placed.
     */
    List<Pid.ItemModel> fixItems = null;
    List<View> pageViews = new ArrayList<>();

    /**
     * Starts three independent requests: the flash-sale chain, the two-step banner load and the
     * goods count. Their responses can arrive in any order.
     */
    private void loadData (){
        //首页抢购
        loadFlashSale();
        // Begins with the personal banner URL; the request for the general URL is sent from its
        // response.
        loadBanner2("http://mall.example/api/bannerpersion");

        // The count request does not depend on the other two.
        loadItemCount();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Installs this fragment as the delegate, with a normal refresh header whose true argument
     * enables the load-more footer that setIsShowLoadingMoreView then shows.
     */
    private void initRefresh() {
        refreshLayout.setDelegate(this);
        cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder refreshViewHolder = new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(getActivity(), true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        refreshLayout.setIsShowLoadingMoreView(true);
    }

    /**
     * After a 300 ms delay, resets all paging state and restarts only the flash-sale chain; the
     * banners and the item count are not fetched again.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // page and hasMoreItems go back to their start values; hasMoreMain and
                // hasMoreSecond are set again when the chain reaches loadGoodsPage.
                page = 1;
                hasMoreItems = true;
                // The adapter, the merge lists, the pager pages and the dots are all emptied here,
                // because the chain appends to each of them.
                goodsAdapter.clear();
                clearItemLists();
                pageViews.removeAll(pageViews);
                pointsLayout.removeAllViews();
                loadFlashSale();
            }
        }, 300);
    }

    /**
     * Returning true keeps the library in its loading-more state until endLoadingMore is called;
     * false tells it nothing is loading. The request goes to the first source that is still marked
     * as having more.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        boolean loadingState = false;
        if (hasMoreItems) {
            loadingState = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Example: source 4 filled page 1 with 20 items, so hasMoreMain is true and
                    // this asks for page 2 of source 4. If that page returns 12 items,
                    // loadGoodsPage sets hasMoreMain to false, resets page to 1 and moves straight
                    // on to source 3.
                    if (hasMoreMain) {
                        page++;
                        loadGoodsPage(4);
                    } else if (hasMoreSecond) {
                        page++;
                        loadGoodsPage(3);
                    } else {
                        // Both numbered sources are done, so this pages through the plain item
                        // list; page was already set back to 1 when source 3 ran out.
                        page++;
                        loadItemPage();
                    }
                }
            });
        }
        return loadingState;
    }

    /**
     * *******************************直播接口**************************
     **/
    private void loadFlashSale() {
        // Every outcome hands over to loadShopItems(1): a failure or an empty reply posts it, and
        // a parsed reply calls it after queuing the pager build. Without an activity no request is
        // sent and the chain stops here.
        if (getActivity() != null) {
            final byte[] requestBytes = new RequestBuilder(getActivity()).build();
            HttpHelper.post(getActivity(), requestBytes, "http://mall.example/api/qianggou",
                    new ResponseCallback() {
                        byte[] responseBytes;

                        @Override
                        public void onFailure(okhttp3.Call call, IOException e) {
                            super.onFailure(call, e);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    loadShopItems(1);
                                }
                            });
                        }

                        @Override
                        public void onResponse(okhttp3.Call call, Response response) throws IOException {
                            super.onResponse(call, response);
                            // A null result from ResponseHandler skips the pager and, as on a
                            // failure, moves the chain on to loadShopItems(1).
                            responseBytes = ResponseHandler.handle(getActivity(), getActivity(), refreshLayout, response, requestBytes);
                            if (responseBytes != null) {
                                // Parsing runs on the callback thread; a body that isn't a
                                // QianggouData message throws InvalidProtocolBufferException, an
                                // IOException, out of onResponse before loadShopItems is reached.
                                final Qianggou.QianggouData parseFrom = Qianggou.QianggouData.parseFrom(responseBytes);
                                final List<ItemModel> models = parseFrom.getModelList();
                                final String startTime = parseFrom.getStartTime();
                                final String dateTime = parseFrom.getDateTime();

                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The activity may be gone by the time this runs, so the
                                        // pager is built only while the fragment is attached.
                                        if (getActivity() != null) {
                                            int pages;
                                            //遍历加载所有的livedata条目
                                            LayoutInflater inflater = LayoutInflater.from(getActivity());
                                            // Three items per page and at most four pages: 7 items
                                            // give ceil(7/3) = 3 pages, and 14 items give
                                            // ceil(14/3) = 5, which is capped to 4.
                                            if ((int) Math.ceil(models.size() * 1.0 / 3) > 4) {
                                                pages = 4;
                                            } else {
                                                pages = (int) Math.ceil(models.size() * 1.0 / 3);
                                            }

                                            for (int i = 0; i < pages; i++) {
                                                //循环加载布局
                                                RecyclerView recyclerView1 = (RecyclerView) inflater.inflate(R.layout.vp_header_recycler, headerPager, false);
                                                // Each page is a three-column grid; its
                                                // HorizontalAdapter receives the full model list,
                                                // the page index i and the per-page count 3.
                                                final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
                                                recyclerView1.setLayoutManager(gridLayoutManager);
                                                final HorizontalAdapter horizontalAdapter = new HorizontalAdapter(models, i, 3, getActivity());
                                                horizontalAdapter.setDateTime(dateTime);
                                                recyclerView1.setAdapter(horizontalAdapter);
                                                horizontalAdapter.notifyDataSetChanged();
                                                pageViews.add(recyclerView1);
                                                horizontalAdapter.setOnItemClickListener(new HorizontalAdapter.OnItemClickListener() {
                                                    @Override
                                                    public void onItemClick(final int index, final ItemModel model) {
                                                        //进入整个直播界面
                                                        if (getActivity() instanceof MainActivity) {
                                                            ((MainActivity) getActivity()).openLiveList("qianggou", startTime, index);
                                                        }
                                                    }
                                                });
                                            }

                                            // A new adapter over pageViews replaces any earlier
                                            // one, and the pager goes back to its first page.
                                            final ViewPageAdapter pageAdapter = new ViewPageAdapter();
                                            pageAdapter.setPages(pageViews);
                                            headerPager.setAdapter(pageAdapter);
                                            headerPager.setCurrentItem(0);
                                            pageAdapter.notifyDataSetChanged();

                                            //加载indicator
                                            pointViews = new ImageView[pages];
                                            for (int i = 0; i < pointViews.length; i++) {
                                                ImageView imageView = new ImageView(getActivity());
                                                int dp = DensityUtil.dpToPx(getActivity(), 22);
                                                imageView.setLayoutParams(new ViewGroup.LayoutParams(dp, dp));
                                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                                if (i == 0) {
                                                    imageView.setBackgroundResource(R.drawable.page_selected_indicator);
                                                } else {
                                                    imageView.setBackgroundResource(R.drawable.page_normal_indicator);
                                                }
                                                pointViews[i] = imageView;
                                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                                layoutParams.leftMargin = DensityUtil.dpToPx(getActivity(), -2);
                                                layoutParams.rightMargin = DensityUtil.dpToPx(getActivity(), -2);
                                                pointsLayout.addView(imageView, layoutParams);
                                            }
                                            //为viewPager滑动时设置indicators图片状态
                                            headerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                                @Override
                                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                                }

                                                @Override
                                                public void onPageSelected(int position) {
                                                    for (int i = 0; i < pointViews.length; i++) {
                                                        if (i == position) {
                                                            pointViews[i].setBackgroundResource(R.drawable.page_selected_indicator);
                                                        } else {
                                                            pointViews[i].setBackgroundResource(R.drawable.page_normal_indicator);
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onPageScrollStateChanged(int state) {

                                                }
                                            });
                                        }

                                    }
                                });
                                // Called directly on the callback thread, not posted;
                                // loadShopItems only builds and sends a request there, so the next
                                // step can start before the pager is built.
                                loadShopItems(1);
                            } else {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadShopItems(1);
                                    }
                                });
                            }

                        }
                    });
        }
    }

    /**
     * *************************商品接口*******************************
     **/
    private void loadShopItems(final int type) {
        // Fetches list type 1 and then type 2, both at page 1, into starItems, builds the
        // horizontal row after type 2 and then starts source 4. A failure or an empty reply at
        // either step goes straight to loadGoodsPage(4), and starItems keeps whatever the earlier
        // step gave.
        if (getActivity() != null) {
            // buildListRequest receives the page, the type and three zeros; the page here is
            // always 1.
            final byte[] requestBytes = new RequestBuilder(getActivity()).buildListRequest(1, type, 0, 0, 0);
            HttpHelper.post(getActivity(), requestBytes, "http://mall.example/api/itemmid",
                    new ResponseCallback() {
                        byte[] responseBytes;

                        //请求失败时再次请求常规数据展示
                        @Override
                        public void onFailure(okhttp3.Call call, IOException e) {
                            super.onFailure(call, e);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    loadGoodsPage(4);
                                }
                            });
                        }

                        @Override
                        public void onResponse(okhttp3.Call call, Response response) throws IOException {
                            super.onResponse(call, response);
                            responseBytes = ResponseHandler.handle(getActivity(), getActivity(), refreshLayout, response, requestBytes);
                            if (responseBytes != null) {
                                final ShopInfoData parseFrom = ShopInfoData.parseFrom(responseBytes);
                                final List<ItemModel> models = parseFrom.getDataList();
                                final String dateTime = parseFrom.getDateTime();

                                // Added on the UI thread inside the post, before the visibility
                                // check, so the check sees this response's items. Type 1 starts
                                // a new list for this round.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (type == 1) {
                                            starItems = new ArrayList<>(models);
                                        } else {
                                            starItems.addAll(models);
                                        }
                                        if (starItems.size() > 0 ) {
                                            starGoodsLayout.setVisibility(View.VISIBLE);
                                        } else {
                                            starGoodsLayout.setVisibility(View.GONE);
                                        }

                                        // Type 1 chains to type 2, and type 2 builds the row and
                                        // starts the paged goods sources, so the row is built once
                                        // per round.
                                        if (type == 1) {
                                            loadShopItems(2);
                                        } else if (type == 2) {
                                            // Each round creates a new StarGoodsAdapter with
                                            // layout type 3 in a horizontal LinearLayoutManager,
                                            // and hands it starItems itself.
                                            StarGoodsAdapter shopAdapter = new StarGoodsAdapter();
                                            shopAdapter.setLayoutType(3);
                                            stickAdapter.clear();
                                            shopAdapter.setData(starItems);
                                            starRecycler.setAdapter(shopAdapter);
                                            shopAdapter.notifyDataSetChanged();
                                            final LinearLayoutManager liManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                                            starRecycler.setLayoutManager(liManager);
                                            shopAdapter.setOnItemClickListener(new StarGoodsAdapter.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(View view, ItemModel item) {
                                                    // Coupon flag: showPrice minus EHYPrice above 1000.
                                                    // For example 3500 - 2000 = 1500 gives true, and
                                                    // 2500 - 2000 = 500 gives false. The sale-time state
                                                    // comes from this response's dateTime.
                                                    boolean haveCoupon = item.getShowPrice() - item.getEHYPrice() > 1000 ? true : false;
                                                    int sealTimeState = SealTimeUtil.getSealTimeState(dateTime, item.getSealStartTime(), item.getSealEndTime());
                                                    new GoodsJumper(getActivity()).jump(getActivity(), haveCoupon, item, sealTimeState);
                                                    // jump opens the item; a second GoodsJumper then
                                                    // reports the click with the record id and the item
                                                    // id.
                                                    new GoodsJumper(getActivity()).report(item.getId(), item.getItemId());
                                                }
                                            });
                                            loadGoodsPage(4);
                                        }
                                    }
                                });
                            } else {
                                // An empty or rejected response moves on to source 4, as a
                                // failure does.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadGoodsPage(4);
                                    }
                                });
                            }
                        }
                    });
        }
    }
    /**
     * ***************************常规商品数据接口**************************
     **/
    private void loadGoodsPage(final int sourceId) {
        // Requests the current page of source 4 or 3, merges it through mergeItems and rebinds the
        // adapter. A short page (under 20 items) marks the source as done, resets page and starts
        // the next source: 4 goes on to 3, and 3 goes on to the plain item list. A failure or an
        // empty reply jumps to the plain list from page 1.
        if (getActivity() != null) {
            final byte[] requestBytes = new RequestBuilder(getActivity()).buildListRequest(page, sourceId, 0, 0, 0);
            HttpHelper.post(getActivity(), requestBytes, "http://mall.example/api/itemmid",
                    new ResponseCallback() {
                        byte[] responseBytes;

                        @Override
                        public void onFailure(okhttp3.Call call, IOException e) {
                            super.onFailure(call, e);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    page = 1;
                                    loadItemPage();
                                }
                            });
                        }

                        @Override
                        public void onResponse(okhttp3.Call call, Response response) throws IOException {
                            super.onResponse(call, response);
                            responseBytes = ResponseHandler.handle(getActivity(), getActivity(), refreshLayout, response, requestBytes);
                            if (responseBytes == null) {
                                // An empty or rejected response also moves on to the plain item
                                // list, on the UI thread and from its first page.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        page = 1;
                                        loadItemPage();
                                    }
                                });
                                return;
                            }
                            final ShopInfoData parseFrom = ShopInfoData.parseFrom(responseBytes);
                            final List<ItemModel> models = parseFrom.getDataList();
                            final String dateTime = parseFrom.getDateTime();

                            // Fixed items are read only from the first page of source 3. This
                            // assignment runs on the callback thread, before the posted merge that
                            // reads fixItems.
                            if (sourceId == 3 && page == 1) {
                                fixItems = parseFrom.getFixItemList();
                            }

                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Source 4 items go to stickItems with no fixed items. When
                                    // fewer than 20 arrive the source is spent, and source 3
                                    // starts at page 1 in the same step.
                                    if (sourceId == 4) {
                                        if (models.size() < 20) {
                                            hasMoreMain = false;
                                            page = 1;
                                            LinkedList<ItemModel> items = new LinkedList<>();
                                            items.addAll(models);
                                            mergeItems(sourceId, true, false, items, null);
                                            loadGoodsPage(3);
                                        } else {
                                            hasMoreMain = true;
                                            LinkedList<ItemModel> items = new LinkedList<>();
                                            items.addAll(models);
                                            mergeItems(sourceId, false, false, items, null);
                                        }
                                    }
                                    // Source 3 copies fixItems into a LinkedList, and mergeItems
                                    // pops the entries it places. On a full page the leftovers
                                    // become the new fixItems; on a short page every leftover is
                                    // appended and the plain item list takes over.
                                    if (sourceId == 3) {
                                        if (models.size() < 20) {
                                            hasMoreSecond = false;
                                            page = 1;
                                            LinkedList<ItemModel> items = new LinkedList<>();
                                            LinkedList<ItemModel> fixItemList = new LinkedList<>();
                                            items.addAll(models);
                                            if (fixItems != null) {
                                                fixItemList.addAll(fixItems);
                                            }
                                            mergeItems(sourceId, true, false, items, fixItemList);
                                            loadItemPage();
                                        } else {
                                            hasMoreSecond = true;
                                            LinkedList<ItemModel> items = new LinkedList<>();
                                            LinkedList<ItemModel> fixItemList = new LinkedList<>();
                                            items.addAll(models);
                                            if (fixItems != null) {
                                                fixItemList.addAll(fixItems);
                                            }
                                            mergeItems(sourceId, false, false, items, fixItemList);
                                            fixItems = new ArrayList<>(fixItemList);
                                        }
                                    }
                                    // The adapter receives the shared mergedItems list, which
                                    // mergeItems has rebuilt as stickItems followed by
                                    // normalItems.
                                    goodsAdapter.setData(mergedItems);

                                    // A listener is added for each page. It hides backBottom past
                                    // position 1 of the two-column manager, and shows backTop past
                                    // position 4 of either manager.
                                    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                        @Override
                                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                            super.onScrolled(recyclerView, dx, dy);
                                            if (doubleColumnManager.findFirstVisibleItemPosition() > 1) {
                                                backBottom.setVisibility(View.GONE);
                                            }
                                            if (doubleColumnManager.findFirstVisibleItemPosition() > 4 || singleColumnManager.findFirstVisibleItemPosition() > 4) {
                                                backTop.setVisibility(View.VISIBLE);
                                                // Tapping backTop hides it and jumps to position 0.
                                                backTop.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        backTop.setVisibility(View.GONE);
                                                        recyclerView.scrollToPosition(0);
                                                    }
                                                });
                                            } else {
                                                backTop.setVisibility(View.GONE);
                                            }
                                        }
                                    });
                                    goodsAdapter.notifyDataSetChanged();
                                    goodsAdapter.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
                                        @Override
                                        public void onItemClick(int pos, Object item) {
                                            ItemModel dataBean = (ItemModel) item;
                                            boolean haveCoupon = dataBean.getShowPrice() - dataBean.getEHYPrice() > 1000 ? true : false;
                                            int sealTimeState = SealTimeUtil.getSealTimeState(dateTime, dataBean.getSealStartTime(), dataBean.getSealEndTime());
                                            new GoodsJumper(getActivity()).jump(getActivity(), haveCoupon, dataBean, sealTimeState);
                                            new GoodsJumper(getActivity()).report(dataBean.getId(), dataBean.getItemId());
                                        }
                                    });
                                    // Ends both the load-more and the refresh indicator, whichever
                                    // of them started this page.
                                    refreshLayout.endLoadingMore();
                                    refreshLayout.endRefreshing();

                                }
                            });
                        }
                    });
        }

    }

    /**
     * The list goodsAdapter shows: stickItems then normalItems after each mergeItems call, with
     * pages of the plain item list appended by loadItemPage.
     */
    LinkedList<ItemModel> mergedItems = new LinkedList<>();

    /**
     * Refresh calls this, so a new round starts with no items and the duplicate check does not
     * compare against the old round.
     */
    void clearItemLists() {
        mergedItems.clear();
        stickItems.clear();
        normalItems.clear();
    }

    /**
     * Source 4 items, kept ahead of normalItems in mergedItems.
     */
    ArrayList<ItemModel> stickItems = new ArrayList<>();
    /**
     * Source 3 items with fixed items inserted; the duplicate check in mergeItems compares new
     * items against this list.
     */
    ArrayList<ItemModel> normalItems = new ArrayList<>();

    /**
     * @param goodsSource  商品来源
     * @param isOneSource  是否已取完该来源的数据
     * @param isFix        是否为合并固定位商品
     * @param mainItems    商品数据
     * @param fixItemsList 固定位商品数据
     */
    private void mergeItems(int goodsSource, boolean isOneSource,
                            boolean isFix, LinkedList<ItemModel> mainItems, LinkedList<ItemModel> fixItemsList) {

        // Drops incoming items whose item id matches a fixed item or an item already in
        // normalItems, adds the rest to the list for the source and places the fixed items, then
        // rebuilds mergedItems. Any exception is logged, and the rebuild at the end is then
        // skipped.
        try {

            if (mainItems != null && mainItems.size() > 0) {
                // Loops over a copy, so removing from mainItems inside the loop does not throw
                // ConcurrentModificationException.
                for (ItemModel model : new ArrayList<>(mainItems)) {
                    if (fixItemsList != null && fixItemsList.size() > 0) {
                        for (ItemModel model1 : fixItemsList) {
                            if (model.getItemId() == model1.getItemId()) {
                                mainItems.remove(model);
                            }
                        }
                    }
                    if (normalItems != null && normalItems.size() > 0) {
                        for (ItemModel model1 : normalItems) {
                            if (model.getItemId() == model1.getItemId()) {
                                mainItems.remove(model);
                            }
                        }
                    }
                }
            }

            // For source 4, fixed items are appended when the source is done and otherwise placed
            // by fixId; the callers here pass null for them.
            if (goodsSource == 4) {
                if (mainItems != null && mainItems.size() > 0) {
                    stickItems.addAll(mainItems);
                }
                if (fixItemsList != null && fixItemsList.size() > 0) {
                    if (isOneSource) {
                        stickItems.addAll(fixItemsList);
                    } else {
                        while (fixItemsList.peek() != null && fixItemsList.peek().getFixId() <= stickItems.size()) {
                            ItemModel fixItemModel = fixItemsList.pop();
                            stickItems.add(fixItemModel.getFixId() - 1, fixItemModel);
                        }
                    }
                }

            } else if (goodsSource == 3) {
                if (mainItems != null && mainItems.size() > 0) {
                    // Both normalItems and mergedItems receive the new items; mergedItems is
                    // rebuilt below in any case.
                    normalItems.addAll(mainItems);
                    mergedItems.addAll(mainItems);
                }
                if (fixItemsList != null && fixItemsList.size() > 0) {
                    if (!isOneSource) {
                        // Places fixed items at index fixId - 1 while the fixId at the head fits
                        // the list. Example: normalItems holds 20 items and the fixed items have
                        // fixId 5 and 30. Item 5 goes in at index 4, so the size becomes 21; 30
                        // exceeds 21 and waits for a later page. The loop stops at the first item
                        // that doesn't fit, so fixed items are expected in ascending fixId order.
                        // A fixId below 1 gives a negative index, which throws into the catch.
                        while (fixItemsList.peek() != null && fixItemsList.peek().getFixId() <= normalItems.size()) {
                            ItemModel fixItemModel = fixItemsList.pop();
                            normalItems.add(fixItemModel.getFixId() - 1, fixItemModel);
                        }
                    } else {
                        // Source 3 is spent, so the remaining fixed items go at the end, whatever
                        // their fixId.
                        normalItems.addAll(fixItemsList);
                    }
                }
            }
            // Rebuilt in place, so the field keeps the same list object that was handed to
            // goodsAdapter.setData.
            mergedItems.clear();
            mergedItems.addAll(stickItems);
            mergedItems.addAll(normalItems);
        } catch (Exception e) {
            // The log tag and message are fixed; printStackTrace writes the details to standard
            // error.
            Log.e("HomeFragment", "数据处理异常，请检查日志！");
            e.printStackTrace();
        }
    }


    ///以下为上拉加载数据
    private void loadItemPage() {
        // Last source: the plain item list, paged by page with no merging. Without a connection it
        // shows a toast and ends both indicators instead of sending a request; a failed request
        // does the same with a different toast.
        if (getActivity() != null) {
            boolean isNetworkConnected = NetworkUtil.isConnected(getActivity());
            if (isNetworkConnected) {
                // buildItemRequest receives the current page, then 1 and three zeros.
                final byte[] requestBytes = new RequestBuilder(getActivity()).buildItemRequest(page, 1, 0, 0, 0);
                HttpHelper.post(getActivity(), requestBytes, "http://mall.example/api/item", new ResponseCallback() {
                    byte[] responseBytes;
                    List<ItemModel> items;

                    @Override
                    public void onFailure(okhttp3.Call call, IOException e) {
                        super.onFailure(call, e);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                refreshLayout.endLoadingMore();
                                refreshLayout.endRefreshing();
                                Toast.makeText(MainApplication.getInstance(), "请求数据失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(okhttp3.Call call, Response response) throws IOException {
                        super.onResponse(call, response);
                        responseBytes = ResponseHandler.handle(getActivity(), getActivity(), refreshLayout, response, requestBytes);
                        if (responseBytes != null) {
                            final ShopInfoData parseFrom = ShopInfoData.parseFrom(responseBytes);
                            items = parseFrom.getDataList();
                            final String dateTime = parseFrom.getDateTime();

                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // A page with fewer than 20 items ends load-more for this
                                    // round. If a later page comes back empty, page steps back, so
                                    // the counter matches the last page that had items, and the
                                    // adapter is left untouched: for example, an empty page 3
                                    // leaves page at 2.
                                    if (items.size() < 20) {
                                        hasMoreItems = false;
                                        goodsAdapter.setLoadState(1);
                                        if (page != 1 && items.size() == 0) {
                                            page--;
                                            refreshLayout.endLoadingMore();
                                            return;
                                        }
                                    } else {
                                        hasMoreItems = true;
                                        goodsAdapter.setLoadState(0);
                                    }
                                    // The dateTime from this response goes to the adapter and to
                                    // the sale-time check in the click handler.
                                    goodsAdapter.setDateTime(dateTime);
                                    // This page's items are appended to mergedItems, and the
                                    // adapter is bound to the whole list as in loadGoodsPage.
                                    mergedItems.addAll(items);
                                    goodsAdapter.setData(mergedItems);
                                    goodsAdapter.notifyDataSetChanged();
                                    goodsAdapter.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
                                        @Override
                                        public void onItemClick(int pos, Object item) {
                                            ItemModel dataBean = (ItemModel) item;
                                            boolean haveCoupon = dataBean.getShowPrice() - dataBean.getEHYPrice() > 1000 ? true : false;
                                            int sealTimeState = SealTimeUtil.getSealTimeState(dateTime, dataBean.getSealStartTime(), dataBean.getSealEndTime());
                                            new GoodsJumper(getActivity()).jump(getActivity(), haveCoupon, dataBean, sealTimeState);
                                            new GoodsJumper(getActivity()).report(dataBean.getId(), dataBean.getItemId());
                                        }
                                    });
                                    refreshLayout.endLoadingMore();
                                    refreshLayout.endRefreshing();
                                }
                            });

                        }


                    }
                });

            } else {
                Toast.makeText(getActivity(), "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
                //没有网络时结束刷新状态
                refreshLayout.endLoadingMore();
                refreshLayout.endRefreshing();
            }
        }
    }

    /**
     * @param url banner请求的地址
     */
    private void loadBanner2(final String url) {

        // Two-step load: the personal banner URL is fetched first, and its response triggers the
        // general URL. Only the second response updates the UI, using all the items both responses
        // added. Banner failures are ignored, so a failed first step also means the second request
        // is never sent.
        if (getActivity() != null) {
            // The request body is a BannerParams message with the user's token, tk id, API type
            // and device id, serialized into a byte array.
            final BannerParams bannerParam = BannerParams.newBuilder()
                    .setBaoToken(userInfo.baoToken)
                    .setTkId(userInfo.tkId)
                    .setApiType(userInfo.apiType)
                    .setD(DeviceInfo.getDeviceId(getActivity()))
                    .build();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Writes to an in-memory stream; an IOException is only printed, and the body sent is
            // whatever was written.
            try {
                bannerParam.writeTo(stream);
            } catch (IOException e) {
                e.printStackTrace();
            }
            final byte[] bytes = stream.toByteArray();
            // The headers carry the target URL, an etag and the stored openid, which defaults to 1
            // when none is saved.
            HashMap<String, String> headerMap = new HashMap<String, String>();
            headerMap.put("url", url);
            headerMap.put("etag", "1");
            headerMap.put("openid", ((String) PreferenceUtil.get(getActivity(), PrefKey.STRING_OPENID.key, "1", PrefKey.STRING_OPENID.type)));
            HttpHelper.post(bytes, headerMap,
                    new ResponseCallback() {
                        @Override
                        public void onFailure(okhttp3.Call call, IOException e) {
                            super.onFailure(call, e);
                        }

                        @Override
                        public void onResponse(okhttp3.Call call, Response response) throws IOException {
                            super.onResponse(call, response);
                            // The raw body is parsed here without ResponseHandler; a body that
                            // isn't a BannerData message throws out of onResponse.
                            byte[] buffer = response.body().bytes();
                            if (buffer != null && getActivity() != null) {
                                //解析banner数据
                                final BannerData bannerData = BannerData.parseFrom(buffer);
                                // Each response overwrites this, so the notice bar shows the
                                // notices of the general banner response.
                                noticeModel = bannerData.getNoticeModel();
                                final ProtocolStringList noticeList = noticeModel.getNoticeList();
                                //banner条目的数据集合
                                List<Banner.BannerItem> items2 = bannerData.getDataList();
                                //加入专门映射banner条目的集合
                                bannerItems.addAll(items2);
                                // The follow-up request is sent from this callback thread, before
                                // any UI work.
                                if (url.equals("http://mall.example/api/bannerpersion")) {
                                    loadBanner2("http://mall.example/api/banner");
                                }
                                if (url.equals("http://mall.example/api/banner")) {
                                    //需要在主线程中映射UI组件

                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The notices become one string: the first notice,
                                            // then each further notice preceded by ten spaces.
                                            // Example: A, B, C gives A, ten spaces, B, ten spaces,
                                            // C.
                                            if (noticeModel.getNoticeList() != null && noticeList.size() > 0) {
                                                noticeLayout.setVisibility(View.VISIBLE);
                                                String noticeString = "";
                                                for (int i = 1; i < noticeList.size(); i++) {
                                                    String notice = (String) noticeList.get(i);
                                                    noticeString = noticeString + "          " + notice;
                                                }
                                                String topNotice = (String) noticeList.get(0);
                                                noticeString = topNotice + noticeString;
                                                noticeText.setText(noticeString);
                                            } else {
                                                noticeLayout.setVisibility(View.GONE);
                                            }
                                            // urls and items2 are filled together, so one carousel
                                            // position indexes both lists.
                                            final ArrayList<String> urls = new ArrayList<>();
                                            final List<Banner.BannerItem> items2 = new ArrayList<>();
                                            int screenWidth = DensityUtil.getScreenWidth(MainApplication.getInstance());
                                            //遍历加载banner数据的字符串url
                                            bannerLoop:
                                            for (Banner.BannerItem bannerItem : bannerItems) {
                                                // The type decides where an item goes: 0 the
                                                // carousel, 1 to 4 the entry images, 5 a dialog, 6
                                                // the horizontal ad; any other type is skipped.
                                                int bannerType = bannerItem.getBannerTypeEnum();
                                                switch (bannerType) {
                                                    case 0:
                                                        headerBanner.setVisibility(View.VISIBLE);
                                                        if (getActivity() == null || getActivity().isFinishing()) {
                                                            // 页面已不可用，停止处理剩余的banner
                                                            break bannerLoop;
                                                        }
                                                        ViewGroup.LayoutParams layoutParams = headerBanner.getLayoutParams();
                                                        // The carousel is screen-wide at a 2:1 ratio; for
                                                        // example 1080 px wide gives 540 px high.
                                                        layoutParams.width = screenWidth;
                                                        layoutParams.height = screenWidth / 2;
                                                        headerBanner.setLayoutParams(layoutParams);
                                                        //字符串url数据
                                                        urls.add(bannerItem.getPicUrl());
                                                        //banner条目对应的数据对象
                                                        items2.add(bannerItem);
                                                        // setData is called again for every type-0 item with
                                                        // the list so far, so the carousel ends up holding
                                                        // all of them.
                                                        headerBanner.setData(urls, null);
                                                        headerBanner.setmAdapter(new XBanner.XBannerAdapter() {
                                                            @Override
                                                            public void loadBanner(XBanner banner, Object model, View view, final int position) {
                                                                new ImageOptions.Builder()
                                                                        .setUseMemCache(true)
                                                                        .setImageScaleType(ImageView.ScaleType.FIT_XY);
                                                                i.a(getActivity()).a(urls.get(position)).a(((ImageView) view));
                                                            }
                                                        });

                                                        headerBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
                                                            @Override
                                                            public void onItemClick(XBanner banner, int position) {
                                                                // Records the click through MobclickAgent, then
                                                                // opens the target of the banner at the clicked
                                                                // position with the user's pid.
                                                                MobclickAgent.onEvent(getActivity(), "_focusClicked");
                                                                new GoodsJumper(banner.getContext()).jumpBanner(getActivity(), banner.getContext(), userInfo.pid, items2.get(position));
                                                            }
                                                        });
                                                        break;
                                                    case 1:
                                                        // Each entry image gets a fixed 103 dp height and
                                                        // its own click handler.
                                                        setBannerHeight(enterImage1);
                                                        i.a(getActivity()).a(bannerItem.getPicUrl()).a(R.drawable.pic_loading).a(enterImage1);
                                                        bindBannerClick(bannerItem, enterImage1);
                                                        break;
                                                    case 2:
                                                        setBannerHeight(enterImage2);
                                                        i.a(getActivity()).a(bannerItem.getPicUrl()).a(R.drawable.pic_loading).a(enterImage2);
                                                        bindBannerClick(bannerItem, enterImage2);
                                                        break;
                                                    case 3:
                                                        setBannerHeight(enterImage3);
                                                        i.a(getActivity()).a(bannerItem.getPicUrl()).a(R.drawable.pic_loading).a(enterImage3);
                                                        bindBannerClick(bannerItem, enterImage3);
                                                        break;
                                                    case 4:
                                                        setBannerHeight(enterImage4);
                                                        i.a(getActivity()).a(bannerItem.getPicUrl()).a(R.drawable.pic_loading).a(enterImage4);
                                                        bindBannerClick(bannerItem, enterImage4);
                                                        break;
                                                    case 5:
                                                        if (getActivity() == null || getActivity().isFinishing()) {
                                                            break;
                                                        }
                                                        // The dialog appears only while TimeUtil.now() is
                                                        // greater than the long stored under advTime in the
                                                        // advTime preferences.
                                                        PrefsHelper prefsHelper = new PrefsHelper(HomeFragment.this.getContext(), "advTime");
                                                        if (TimeUtil.now() > prefsHelper.getLong("advTime")) {
                                                            AdDialog dialog = new AdDialog(getActivity());
                                                            dialog.setOwnerActivity(getActivity());
                                                            dialog.setItem(bannerItem);
                                                            dialog.show();
                                                        }
                                                        break;
                                                    case 6:
                                                        // Screen-wide with a 750:150 ratio; for example 1080
                                                        // px wide gives 1080 * 150 / 750 = 216 px high.
                                                        ViewGroup.LayoutParams layoutParams1 = horizontalAdv.getLayoutParams();
                                                        layoutParams1.width = screenWidth;
                                                        layoutParams1.height = screenWidth * 150 / 750;
                                                        horizontalAdv.setLayoutParams(layoutParams1);
                                                        if (getActivity() != null && !getActivity().isFinishing()) {
                                                            String picUrl = bannerItem.getPicUrl();
                                                            // URLs ending in .gif get an extra i() step in the
                                                            // loader chain.
                                                            if (picUrl.endsWith(".gif")) {
                                                                i.a(getActivity()).a(picUrl).i().a(R.drawable.pic_loading).a(horizontalAdv);
                                                            } else {
                                                                i.a(getActivity()).a(picUrl).a(R.drawable.pic_loading).a(horizontalAdv);
                                                            }
                                                        }
                                                        Log.e("homefrag", screenWidth + bannerItem.getPicUrl());
                                                        // The click is bound even when the activity check
                                                        // above skipped loading the image.
                                                        bindBannerClick(bannerItem, horizontalAdv);
                                                        break;
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Records _sessionCommodity through MobclickAgent on each tap and opens the banner's target
     * with the user's pid. The item is captured per view, so binding the same view again replaces
     * its earlier target.
     */
    private void bindBannerClick(final Banner.BannerItem bannerItem, View enterImage) {
        enterImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "_sessionCommodity");
                new GoodsJumper(getActivity()).jumpBanner(getActivity(), getActivity(), userInfo.pid, bannerItem);
            }
        });
    }

    /**
     * Only the height changes, to 103 dp; the width stays as the layout set it. Does nothing when
     * the fragment has no context.
     */
    private void setBannerHeight(View view) {
        if (getContext() != null) {
            int height = DensityUtil.dpToPx(getContext(), 103);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
        }
    }


    /**
     * Dots for headerPager; each pager build replaces the array, and the page listener reads the
     * current one.
     */
    private ImageView[] pointViews;


    /**
     * Reads baoInfo from the arguments for its item filter, sends the count request with the user
     * ids and the login openid, and shows the count followed by 款, for example 1234款. Failures are
     * ignored and the text stays as it was.
     */
    public void loadItemCount() {
        Pid.BaoInfo baoInfo = ((Pid.BaoInfo) getArguments().getSerializable("baoInfo"));
        byte[] requestBytes = new RequestBuilder(getActivity()).buildCountRequest(userInfo.tkUserId, userInfo.baoToken, userInfo.tkId, userInfo.adzoneId, baoInfo.getTkItemFilter());
        HashMap<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("url", "http://mall.example/api/itemcount");
        headerMap.put("etag", "1");
        headerMap.put("openid", new PrefsHelper(getActivity(), "login").getString("openid"));
        HttpHelper.post(requestBytes, headerMap,
                new ResponseCallback() {
                    @Override
                    public void onResponse(okhttp3.Call call, Response response) throws IOException {
                        super.onResponse(call, response);
                        byte[] buffer = response.body().bytes();
                        if (buffer != null) {
                            final Count.CountData countData = Count.CountData.parseFrom(buffer);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    int shopNum = countData.getCount();
                                    shopNumText.setText(shopNum + "款");
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(okhttp3.Call call, IOException e) {
                        super.onFailure(call, e);
                    }
                });
    }

    /**
     * initViews and loadItemCount both read baoInfo back from these arguments.
     */
    public static HomeFragment newInstance(Pid.BaoInfo baoInfo) {
        Bundle args = new Bundle();
        args.putSerializable("baoInfo", baoInfo);
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Looks up the root and header views and sets this fragment as their click listener. It then
     * creates userInfo and the layout managers, attaches headerView to goodsAdapter, applies the
     * tile icons from baoInfo and registers the filter receiver.
     */
    private void initViews(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.update_recy);
        backTop = (ImageView) rootView.findViewById(R.id.back_top);
        backTop.setOnClickListener(this);
        reLoadingLayout = (AutoLinearLayout) rootView.findViewById(R.id.reLoading);
        refreshLayout = (BGARefreshLayout) rootView.findViewById(R.id.BGA_refreshLayout);
        backBottom = (ImageView) rootView.findViewById(R.id.back_bottom);
        backBottom.setOnClickListener(this);
        okShareIcon = (ImageView) rootView.findViewById(R.id.image_oks_iv);
        okShareIcon.setOnClickListener(this);

        //header_update
        noticeText = (TextView) headerView.findViewById(R.id.text_notice);
        noticeLayout = (AutoLinearLayout) headerView.findViewById(R.id.ll_notice);
        noticeLayout.setOnClickListener(this);
        noticeText.setSelected(true);
        headerBanner = (XBanner) headerView.findViewById(R.id.banner_header);

        pdImage1 = (ImageView) headerView.findViewById(R.id.pd_image1);
        pdText1 = (TextView) headerView.findViewById(R.id.pd_text1);
        pdLinear1 = (AutoLinearLayout) headerView.findViewById(R.id.pd_linear1);
        pdLinear1.setOnClickListener(this);
        pdImage2 = (ImageView) headerView.findViewById(R.id.pd_image2);
        pdText2 = (TextView) headerView.findViewById(R.id.pd_text2);
        pdLinear2 = (AutoLinearLayout) headerView.findViewById(R.id.pd_linear2);
        pdLinear2.setOnClickListener(this);
        pdImage3 = (ImageView) headerView.findViewById(R.id.pd_image3);
        pdText3 = (TextView) headerView.findViewById(R.id.pd_text3);
        pdLinear3 = (AutoLinearLayout) headerView.findViewById(R.id.pd_linear3);
        pdLinear3.setOnClickListener(this);

        horizontalAdv = (ImageView) headerView.findViewById(R.id.iv_horizontal_adv);
        horizontalLayout = (LinearLayout) headerView.findViewById(R.id.linear_horizontal);
        headerPager = (ViewPager) headerView.findViewById(R.id.vp_header);
        pointsLayout = (ViewGroup) headerView.findViewById(R.id.points);
        pdImage4 = (ImageView) headerView.findViewById(R.id.pd_image4);
        pdText4 = (TextView) headerView.findViewById(R.id.pd_text4);
        pdLinear4 = (AutoLinearLayout) headerView.findViewById(R.id.pd_linear4);
        pdLinear4.setOnClickListener(this);

        shopNumText = (TextView) headerView.findViewById(R.id.text_shopNum);
        gridIcon = (ImageView) headerView.findViewById(R.id.image_grid);
        gridIcon.setOnClickListener(this);
        linearIcon = (ImageView) headerView.findViewById(R.id.image_linear);
        linearIcon.setOnClickListener(this);

        starRecycler = (RecyclerView) headerView.findViewById(R.id.recy_star);
        starGoodsLayout = (AutoLinearLayout) headerView.findViewById(R.id.starGoods);
        moreButton = (Button) headerView.findViewById(R.id.text_more);
        moreButton.setOnClickListener(this);

        bkMoreButton = (Button) headerView.findViewById(R.id.text_bk_more);
        bkMoreButton.setOnClickListener(this);

        stickRecycler = (RecyclerView) headerView.findViewById(R.id.recy_stick);
        enterImage1 = (ImageView) headerView.findViewById(R.id.enter1);
        enterImage2 = (ImageView) headerView.findViewById(R.id.enter2);
        enterImage3 = (ImageView) headerView.findViewById(R.id.enter3);
        enterImage4 = (ImageView) headerView.findViewById(R.id.enter4);
        line1EnterLayout = (LinearLayout) headerView.findViewById(R.id.line1_enter);
        line2EnterLayout = (LinearLayout) headerView.findViewById(R.id.line2_enter);
        horizontalXsqgLayout = (LinearLayout) headerView.findViewById(R.id.ll_horizontal_xsqg);

        userInfo = new UserInfo(getActivity());
        // Signs the profile in to MobclickAgent with the user id.
        MobclickAgent.onProfileSignIn(userInfo.userId);

        cacheDao = MainApplication.getDaoHolder().getDaoSession().getCacheTableDao();
        starImage = (ImageView) headerView.findViewById(R.id.image_star);
        updateImage = (ImageView) headerView.findViewById(R.id.image_update);

        // Both managers are created once and kept; onClick swaps between them on recyclerView.
        doubleColumnManager = new CusGridLayoutManager(getActivity(), 2);
        singleColumnManager = new CusGridLayoutManager(getActivity(), 1);

        recyclerView.setLayoutManager(doubleColumnManager);
        goodsAdapter = new GoodsAdapter();
        goodsAdapter.init(getActivity(), getActivity());
        recyclerView.setAdapter(goodsAdapter);
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(1);
        recyclerView.addItemDecoration(itemDecoration);
        // headerView becomes part of the goods list, so it scrolls with the items.
        goodsAdapter.addHeaderView(headerView);
        okShareIcon.setVisibility(View.VISIBLE);

        Pid.BaoInfo baoInfo = (Pid.BaoInfo) getArguments().getSerializable("baoInfo");
        ByteString userPid1 = baoInfo.getIconMaps();
        try {
            // BaoInfo stores IconMaps as a ByteString, which is parsed here.
            iconMaps = IconMaps.parseFrom(userPid1);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        iconMapList = iconMaps.getIconMapList();
        for (IconMaps.IconMap iconMap : iconMapList) {
            // Types 0 to 3 map to tiles 1 to 4: the alias goes to the tile's text and the URL to
            // its image, passed along with a local drawable. Other types are ignored.
            iconType = iconMap.getIconTypeEnum();
            switch (iconType) {
                case 0:
                    baoyouAlias = iconMap.getAlias();
                    if (baoyouAlias != null) {
                        pdText1.setText(baoyouAlias);
                    }
                    i.a(getActivity()).a(iconMap.getUrl()).a(R.drawable.image_baoyou).a(pdImage1);
                    break;
                case 1:
                    qianggouAlias = iconMap.getAlias();
                    if (qianggouAlias != null) {
                        pdText2.setText(qianggouAlias);
                    }
                    i.a(getActivity()).a(iconMap.getUrl()).a(R.drawable.image_taoqianggou).a(pdImage2);
                    break;
                case 2:
                    juhuasuanAlias = iconMap.getAlias();
                    if (juhuasuanAlias != null) {
                        pdText3.setText(juhuasuanAlias);
                    }
                    i.a(getActivity()).a(iconMap.getUrl()).a(R.drawable.image_juhuasuan).a(pdImage3);
                    break;
                case 3:
                    pinpaiAlias = iconMap.getAlias();
                    if (pinpaiAlias != null) {
                        pdText4.setText(pinpaiAlias);
                    }
                    i.a(getActivity()).a(iconMap.getUrl()).a(R.drawable.image_pinpai).a(pdImage4);
                    break;
            }
        }

        //stickRecycler 布局
        stickLayoutManager = new CusGridLayoutManager(getActivity(), 2);
        stickRecycler.setLayoutManager(stickLayoutManager);
        stickAdapter = new StarGoodsAdapter();
        stickAdapter.init(getActivity(), getActivity());
        // Layout type 0 goes with the two-column manager; onClick switches it to 1 for the
        // one-column one.
        stickAdapter.setLayoutType(0);
        stickRecycler.setAdapter(stickAdapter);

        //注册广播，接收筛选跳转的参数
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.xk.filter");
        // Maps the leixing extra to a tile and its filter code, the same codes the tiles use in
        // onClick, and opens the live list with the fl_index and paixu extras; any other leixing
        // value is ignored, and a missing fl_index counts as 0.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String leixing = intent.getStringExtra("leixing");
                int fl_index = intent.getIntExtra("fl_index", 0);
                String paixu = intent.getStringExtra("paixu");
                if ("9.9包邮".equals(leixing)) {
                    openLiveListWithSort(pdText1.getText().toString(), fl_index, 1, paixu);
                } else if ("抢购".equals(leixing)) {
                    openLiveListWithSort(pdText2.getText().toString(), fl_index, 5, paixu);
                } else if ("划算".equals(leixing)) {
                    openLiveListWithSort(pdText3.getText().toString(), fl_index, 4, paixu);
                } else if ("品牌".equals(leixing)) {
                    openLiveListWithSort(pdText4.getText().toString(), fl_index, 0, paixu);
                }
            }
        };
        if (getActivity() != null) {
            // Registered with the activity here and unregistered in onDestroyView. Both only run
            // while the fragment is attached. Not exported (Android 13 and later): only this app's own
            // filter broadcasts reach it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getActivity().registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getActivity().registerReceiver(receiver, intentFilter);
            }
        }
    }

    /**
     * Opens PdLiveActivity with the tile's current label as the title, plus the filter code.
     */
    private void openLiveList(String title, int filter) {
        Intent intent = new Intent(getActivity(), PdLiveActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("filter", filter);
        startActivity(intent);
    }

    /**
     * Same as openLiveList, plus the category index and sort extras from the filter broadcast.
     */
    private void openLiveListWithSort(String title,int fl_index, int filter,String paixu) {
        Intent intent = new Intent(getActivity(), PdLiveActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("fl_index", fl_index);
        intent.putExtra("filter", filter);
        intent.putExtra("paixu", paixu);
        startActivity(intent);
    }

    /**
     * Dispatches on the view id for every view registered in initViews. The two layout icons swap
     * visibility with each other, so only the icon for the other mode is shown.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.image_grid) {
            // The grid icon moves the goods list to one column with view mode 1, and the stick
            // list to a new one-column manager with layout type 1; the linear icon reverses all of
            // this.
            goodsAdapter.setViewMode(1);
            gridIcon.setVisibility(View.GONE);
            linearIcon.setVisibility(View.VISIBLE);
            // The adapter is set again before the manager swap, and notifyDataSetChanged then
            // redraws in the new mode.
            recyclerView.setAdapter(goodsAdapter);
            recyclerView.setLayoutManager(singleColumnManager);
            goodsAdapter.notifyDataSetChanged();

            stickAdapter.setLayoutType(1);
            stickRecycler.setLayoutManager(new CusGridLayoutManager(getActivity(), 1));
            stickAdapter.notifyDataSetChanged();

        } else if (v.getId() == R.id.image_linear) {
            goodsAdapter.setViewMode(0);
            gridIcon.setVisibility(View.VISIBLE);
            linearIcon.setVisibility(View.GONE);
            recyclerView.setAdapter(goodsAdapter);
            recyclerView.setLayoutManager(doubleColumnManager);
            goodsAdapter.notifyDataSetChanged();

            stickAdapter.setLayoutType(0);
            stickRecycler.setLayoutManager(new CusGridLayoutManager(getActivity(), 2));
            stickAdapter.notifyDataSetChanged();

        } else if (v.getId() == R.id.text_more) {
            MobclickAgent.onEvent(getActivity(), "_starCommodity");
            startActivity(new Intent(getActivity(), StarShopActivity.class));

        } else if (v.getId() == R.id.text_bk_more) {
            // Works only when the host activity is a MainActivity; under any other host the tap
            // does nothing.
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).showBkPage();
            }

        } else if (v.getId() == R.id.pd_linear1) {
            MobclickAgent.onEvent(getActivity(), "_filterAll");
            openLiveList(pdText1.getText().toString(), 1);

        } else if (v.getId() == R.id.pd_linear2) {
            MobclickAgent.onEvent(getActivity(), "_filterqianggou");
            openLiveList(pdText2.getText().toString(), 5);

        } else if (v.getId() == R.id.pd_linear3) {
            MobclickAgent.onEvent(getActivity(), "_filterJHS");
            openLiveList(pdText3.getText().toString(), 4);
        } else if (v.getId() == R.id.pd_linear4) {
            MobclickAgent.onEvent(getActivity(), "_filterPinpai");
            openLiveList(pdText4.getText().toString(), 0);

        } else if (v.getId() == R.id.back_bottom) {
            recyclerView.scrollToPosition(1);
            backBottom.setVisibility(View.GONE);
        } else if (v.getId() == R.id.ll_notice) {
            // Opens the notice page only after a banner response has set noticeModel.
            if (noticeModel != null && noticeModel.getShareUrl() != null) {
                Intent intent = new Intent(getContext(), AppNoticeActivity.class);
                intent.putExtra("webUrl", noticeModel.getShareUrl());
                startActivity(intent);
            }
        } else if (v.getId() == R.id.image_oks_iv) {
            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), MrfqShareActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Unregisters the receiver that initViews registered; initViews runs from onCreateView, so
     * each view lifetime registers once and unregisters once.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }
}
