/*
 * Builds a shop home screen: a header with a flash-sale pager, banners, a notice line, four
 * category shortcuts and a star-shop strip, above a paged goods list. onCreateView inflates the
 * views, bindViews wires them and the broadcast receiver, and initData starts three independent
 * requests: flash sale, banners and item count. The flash-sale response or failure starts a chain:
 * two star-shop requests, stick pages (type 4), goods pages with fixed-slot items (type 3), then
 * the general item list. Every network callback posts its view work through the shared handler.
 * All stages share pageNumber, the hasMore flags and the merged item lists.
 */
package com.xk.span.zutuan.ui.fragment;

import okhttp3.Response;
import okhttp3.Call;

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
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;

import com.bumptech.glide.Glide;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.ProtocolStringList;
import com.stx.xhb.xbanner.XBanner;
import com.umeng.analytics.MobclickAgent;
import com.xk.span.zutuan.MainApplication;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.adapter.FixGridAdapter;
import com.xk.span.zutuan.adapter.GoodsAdapter;
import com.xk.span.zutuan.adapter.ItemClickAdapter;
import com.xk.span.zutuan.adapter.MainGoodsAdapter;
import com.xk.span.zutuan.adapter.ViewPageAdapter;
import com.xk.span.zutuan.config.AppConstants;
import com.xk.span.zutuan.utils.request.DeviceParams;
import com.xk.span.zutuan.utils.request.LoginRequestBuilder;
import com.xk.span.zutuan.utils.net.HttpClient;
import com.xk.span.zutuan.utils.net.NetworkUtil;
import com.xk.span.zutuan.utils.net.ResponseHelper;
import com.xk.span.zutuan.utils.AppConfig;
import com.xk.span.zutuan.utils.BuyHelper;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.HttpCallback;
import com.xk.span.zutuan.utils.Logger;
import com.xk.span.zutuan.utils.PrefHelper;
import com.xk.span.zutuan.utils.PreferenceHelper;
import com.xk.span.zutuan.utils.TimeUtil;
import com.xk.span.zutuan.common.CusGridLayoutManager;
import com.xk.span.zutuan.greendao.gen.CacheTableDao;
import com.xk.span.zutuan.ui.activity.AppNoticeActivity;
import com.xk.span.zutuan.ui.activity.FlashSaleActivity;
import com.xk.span.zutuan.ui.activity.PdLiveActivity;
import com.xk.span.zutuan.ui.activity.StarShopActivity;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import model.Banner;
import model.Count;
import model.Pid;
import model.Qianggou;
import model.ShopInfor;

import org.xutils.image.ImageOptions;

/**
 * Serves as both the click listener for the header controls and the pull-to-refresh / load-more
 * delegate of the BGARefreshLayout found in bindViews.
 */
public class UpdateFragment extends Fragment implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    protected View rootView;
    protected RecyclerView mainRecycler;
    protected ImageView gridIcon;
    protected ImageView linearIcon;
    protected RecyclerView starRecycler;
    protected RecyclerView stickRecycler;
    protected TextView shopCountText;
    protected AutoLinearLayout starGoodsLayout;
    protected AutoRelativeLayout reLoadingLayout;
    protected BGARefreshLayout refreshLayout;
    protected Button moreStarButton;
    protected Button moreBkButton;
    protected XBanner banner;
    /**
     * Grid adapter for the header's stick recycler; loadStarGoods clears it, and onClick switches
     * its view type together with the main list.
     */
    public GoodsAdapter stickAdapter;
    public CusGridLayoutManager stickLayoutManager;
    protected ImageView backTop;
    protected ImageView backBottom;
    protected ImageView enterImage2;
    protected ImageView enterImage3;
    protected ImageView starImage;
    protected ImageView updateImage;
    protected LinearLayout horizontalLayout;
    /**
     * Adapter of the main list; it carries headerView as its header, so the whole header scrolls
     * with the goods.
     */
    private MainGoodsAdapter mainAdapter;
    /**
     * Two-column manager used by default and after switching back to the grid; the scroll listener
     * in loadItems reads visible positions from it.
     */
    private CusGridLayoutManager twoColumnLayoutManager;
    public CusGridLayoutManager oneColumnLayoutManager;
    /**
     * Created when the fragment is constructed, so it is bound to that thread's looper; every
     * network callback posts its view work through it.
     */
    private Handler handler = new Handler();
    private boolean autoLoad = true;
    /**
     * One page counter shared by the stick, goods and item stages; each stage starts it at 1 and
     * load-more increments it before requesting the next page.
     */
    private int pageNumber = 1;
    public List<Pid.ItemModel> itemList = new ArrayList<>();
    /**
     * Collects the results of both star-shop requests (type 1, then type 2); only pull-to-refresh
     * empties it.
     */
    private List<Pid.ItemModel> starItems = new ArrayList<>();

    /**
     * Collects the items of both banner requests; the header is built from it only after the
     * second request returns.
     */
    private List<Banner.BannerItem> bannerItems = new ArrayList<>();
    /**
     * Set by loadItems from the size of each returned page; while false, load-more is refused for
     * every stage.
     */
    public boolean hasMoreData = true;
    /**
     * hasMoreStick and hasMoreGoods start false and are set by loadItemPage; load-more uses them
     * to decide which stage to continue.
     */
    public boolean hasMoreStick;
    public boolean hasMoreGoods;
    /**
     * Fixed-slot items taken from the first type-3 page; after each non-final goods page it is
     * replaced by the items whose slot has not yet been reached.
     */
    List<Pid.ItemModel> fixItems = null;

    /**
     * One RecyclerView per flash-sale page; loadFlashSale appends to it and pull-to-refresh
     * empties it.
     */
    List<View> pageViews = new ArrayList<>();

    protected TextView noticeText;
    protected AutoLinearLayout noticeLayout;
    protected ImageView pd1Image;
    protected TextView pd1Text;
    protected AutoLinearLayout pd1Layout;
    protected ImageView pd2Image;
    protected TextView pd2Text;
    protected AutoLinearLayout pd2Layout;
    protected ImageView pd3Image;
    protected TextView pd3Text;
    protected AutoLinearLayout pd3Layout;
    protected ImageView pd4Image;
    protected TextView pd4Text;
    protected AutoLinearLayout pd4Layout;
    protected ImageView enterImage1;
    protected ImageView enterImage4;
    /**
     * Inflated separately from rootView because it becomes the main adapter's header; bindViews
     * looks up all header controls in it.
     */
    private View headerView;
    private ViewGroup pointsContainer;
    /**
     * One dot per flash-sale page; the pager listener swaps their backgrounds to mark the selected
     * page.
     */
    private ImageView[] pageIndicators;
    protected ViewPager headerPager;
    protected LinearLayout line1Enter;
    protected LinearLayout line2Enter;
    public CacheTableDao cacheTableDao;

    /**
     * Created in bindViews; loadBanners and loadShopCount read its tokens and ids, so they must
     * run after bindViews.
     */
    private AppConfig userInfo;

    /**
     * Icon labels and images decoded from the baoInfo argument in bindViews; the alias fields keep
     * the last label seen for each of the four shortcut slots.
     */
    public Pid.BaoInfo.IconMaps iconMaps;
    public List<Pid.BaoInfo.IconMaps.IconMap> iconMapList;
    public int iconType;
    public String baoyouAlias;
    public String qianggouAlias;
    public String juhuasuanAlias;
    public String pinpaiAlias;
    /**
     * Set from the banner response on the network thread; onClick reads it to open the notice
     * page, and it stays null until that response arrives.
     */
    Banner.NoticeModel noticeModel;

    /**
     * Order matters: the header must exist before bindViews looks up its controls, and bindViews
     * must create userInfo before initData builds its requests.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_update, null, false);
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_update, null, false);
        bindViews(rootView);
        initData();
        initRefresh();
        return rootView;
    }



    /**
     * 初始化数据
     */
    private void initData() {
        // These three requests run in parallel, and their responses can arrive in any order.
        loadFlashSale();    //初始化快抢数据
        loadBanners("http://app.shop.example/api/bannerpersion");    //初始化Banner
        loadShopCount();    //加载商品总数
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("up", "onResume");
    }

    /**
     * 初始化refresh设置
     */
    private void initRefresh() {
        refreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        refreshLayout.setIsShowLoadingMoreView(true);
    }

    /**
     * 下拉刷新覆写的方法
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(final BGARefreshLayout refreshLayout) {
        // Resets after a 300 ms delay, then restarts the flash-sale chain, which ends in loadItems
        // ending the refresh. Banners, notice and shop count are not reloaded, and the hasMore
        // flags keep their values until the chain sets them again.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageNumber = 1;
                // The adapter, the merged lists and the star items must all be emptied, because
                // every stage of the chain appends to them.
                mainAdapter.clear();
                clearItems();
                starItems.clear();
                if (starRecycler.getAdapter() != null) {
                    starRecycler.getAdapter().notifyDataSetChanged();
                }
                // Empties the page list that loadFlashSale appends to; without this, old pages
                // would stay in front of the new ones.
                pageViews.removeAll(pageViews);
                // Clears the old dots, because loadFlashSale adds a new set for the new page
                // count.
                pointsContainer.removeAllViews();
                loadFlashSale();
            }
        }, 300);
    }

    /**
     * 上拉加载更多（需要覆写的方法）
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning true lets the refresh layout show load-more; returning false once loadItems
        // has seen a short page stops further load-more requests.
        if (hasMoreData) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Continues whichever stage is still open, in chain order. For example, if the
                    // first stick page returned 20 items, hasMoreStick is true, pageNumber becomes
                    // 2, and stick page 2 is requested.
                    if (hasMoreStick) {
                        pageNumber += 1;
                        loadItemPage(4);
                    } else if (hasMoreGoods) {
                        pageNumber += 1;
                        loadItemPage(3);
                    } else {
                        pageNumber += 1;
                        loadItems();
                    }
                }
            });
            return true;
        }
        return false;
    }


    /**
     * 异步请求快抢数据
     */
    private void loadFlashSale() {
        // Every loader checks getActivity first, because callbacks can finish after the fragment
        // has been detached.
        if (getActivity() != null) {
            final byte[] requestBytes = new LoginRequestBuilder(getActivity()).buildFlashSaleRequest();
            HttpClient.post(getActivity(), requestBytes, "http://app.shop.example/api/qianggou", new HttpCallback() {
                public byte[] resultBytes;

                @Override
                public void onFailure(Call call, IOException e) {
                    super.onFailure(call, e);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadStarGoods(1);   //视图请求，不添加重试机制
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    super.onResponse(call, response);
                    // When the helper yields null, neither the pager nor the rest of the chain is
                    // started from this response.
                    resultBytes = ResponseHelper.handleResponse(getActivity(), getActivity(), refreshLayout, response, requestBytes);
                    if (resultBytes != null) {
                        // Parsing runs on the callback thread; a malformed payload throws
                        // InvalidProtocolBufferException, an IOException, out of onResponse.
                        final Qianggou.QianggouData data = Qianggou.QianggouData.parseFrom(resultBytes);
                        final List<Pid.ItemModel> models = data.getModelList();
                        final String startTime = data.getStartTime();
                        final String dateTime = data.getDateTime();

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() != null) {
                                    // The page count is ceil(size / colNum), capped at 4. For
                                    // example, 10 items give ceil(3.33) = 4 pages, 14 items give 5
                                    // capped to 4, and 0 items give no pages and no dots.
                                    int pagesCount = 0;
                                    RecyclerView pageRecy;
                                    //解析界面、分割成页
                                    LayoutInflater inflater = LayoutInflater.from(getActivity());
                                    //每页列数可调整
                                    int colNum = 3;
                                    //总页数(限制4页)
                                    if ((int) Math.ceil(((models.size() * 1.0d) / colNum)) > 4) {
                                        pagesCount = 4;
                                    } else {
                                        pagesCount = (int) Math.ceil(((models.size() * 1.0d) / colNum));
                                    }

                                    for (int i = 0; i < pagesCount; i++) {
                                        pageRecy = (RecyclerView) inflater.inflate(R.layout.vp_header_recycler, headerPager, false);
                                        pageRecy.setLayoutManager(new GridLayoutManager(getActivity(), colNum));
                                        // Each page adapter gets the full model list together with
                                        // its page index i and the column count, rather than a
                                        // sublist.
                                        FixGridAdapter flashAdapter = new FixGridAdapter(models, i, colNum, getActivity());
                                        flashAdapter.setDateTime(dateTime);
                                        pageRecy.setAdapter(flashAdapter);
                                        flashAdapter.notifyDataSetChanged();
                                        pageViews.add(pageRecy);

                                        // A tap opens the flash-sale screen with the server start
                                        // time and the tapped position.
                                        flashAdapter.setOnFixItemClickListener(new FixGridAdapter.OnFixItemClickListener() {
                                            @Override
                                            public void onFixItemClick(int position, Pid.ItemModel model) {
                                                if (getActivity() != null) {
                                                    Intent intent = new Intent(getActivity(), FlashSaleActivity.class);
                                                    intent.putExtra("tag", "qianggou");
                                                    intent.putExtra("start", startTime);
                                                    intent.putExtra("index", position);
                                                    startActivity(intent);
                                                }
                                            }
                                        });
                                    }
                                    //配置ViewPage，绑定数据
                                    ViewPageAdapter pageAdapter = new ViewPageAdapter();
                                    pageAdapter.setViews(pageViews);
                                    headerPager.setAdapter(pageAdapter);
                                    pageAdapter.notifyDataSetChanged();
                                    headerPager.setCurrentItem(0);

                                    //设置indicators头部指示器
                                    pageIndicators = new ImageView[pagesCount];
                                    for (int i = 0; i < pageIndicators.length; i++) {
                                        ImageView imageView = new ImageView(getActivity());
                                        int size = DensityUtil.dp2px(getActivity(), 22);
                                        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(size, size);
                                        imageView.setLayoutParams(params);
                                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                        if (i == 0) {//默认选中第一项
                                            imageView.setBackgroundResource(R.drawable.page_selected_indicator);
                                        } else {
                                            imageView.setBackgroundResource(R.drawable.page_normal_indicator);
                                        }
                                        pageIndicators[i] = imageView;

                                        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                        viewParams.leftMargin = DensityUtil.dp2px(getActivity(), -2);
                                        viewParams.rightMargin = DensityUtil.dp2px(getActivity(), -2);
                                        pointsContainer.addView(imageView, viewParams);
                                    }
                                    //设置ViewPage的滑动监听
                                    headerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                        @Override
                                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                        }

                                        @Override
                                        public void onPageSelected(int position) {
                                            // Marks only the selected page's dot; all others get
                                            // the normal background.
                                            for (int i = 0; i < pageIndicators.length; i++) {
                                                if (i == position) {
                                                    pageIndicators[i].setBackgroundResource(R.drawable.page_selected_indicator);
                                                } else {
                                                    pageIndicators[i].setBackgroundResource(R.drawable.page_normal_indicator);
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
                        // 加载明星好店
                        loadStarGoods(1);
                    }
                }
            });
        }
    }

    /**
     * 加载明星好店
     */
    private void loadStarGoods(final int type) {
        // Runs twice in sequence: type 1 then type 2, both for page 1, with results accumulating
        // in starItems. After the type-2 response it shows the horizontal strip and starts the
        // stick pages.
        if (getActivity() != null) {
            final byte[] requestBytes = new LoginRequestBuilder(getActivity()).buildItemMidRequest(1, type, 0, 0, 0);
            HttpClient.post(getActivity(), requestBytes, "http://app.shop.example/api/itemmid", new HttpCallback() {
                public byte[] resultBytes;

                @Override
                public void onFailure(Call call, IOException e) {
                    super.onFailure(call, e);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadItemPage(4);   //视图请求，不添加重试机制
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    super.onResponse(call, response);
                    resultBytes = ResponseHelper.handleResponse(getActivity(), getActivity(), refreshLayout, response, requestBytes);
                    if (resultBytes != null) {
                        final ShopInfor.ShopInfoData data = ShopInfor.ShopInfoData.parseFrom(resultBytes);
                        final List<Pid.ItemModel> models = data.getDataList();
                        final String dateTime = data.getDateTime();
                        //加载明星好店数据
                        starItems.addAll(models);

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Visibility follows the accumulated count, so an empty type-1
                                // answer hides the section until type-2 items arrive.
                                if (starItems.size() > 0) {
                                    starGoodsLayout.setVisibility(View.VISIBLE);
                                } else {
                                    starGoodsLayout.setVisibility(View.GONE);
                                }

                                // Type 1 only chains the type-2 request; the strip and the next
                                // stage are built only on the type-2 pass.
                                if (type == 1) {
                                    //递归，继续请求
                                    loadStarGoods(2);

                                } else if (type == 2) {
                                    GoodsAdapter starAdapter = new GoodsAdapter();
                                    starAdapter.setViewType(3);
                                    //首先把之前的图片清除
                                    stickAdapter.clear();
                                    starAdapter.setItems(starItems);

                                    starRecycler.setAdapter(starAdapter);
                                    starAdapter.notifyDataSetChanged();
                                    LinearLayoutManager starLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                                    starRecycler.setLayoutManager(starLayoutManager);

                                    starAdapter.setOnGoodsClickListener(new GoodsAdapter.OnGoodsClickListener() {
                                        @Override
                                        public void onItemClick(View view, Pid.ItemModel model) {
                                            // The discount flag is set when the shown price
                                            // exceeds the other price by more than 1000. For
                                            // example, 2500 - 1200 = 1300 gives true, and an exact
                                            // difference of 1000 gives false.
                                            boolean hasDiscount = model.getShowPrice() - model.getEHYPrice() > 1000 ? true : false;
                                            // Combines the server time of this response with the
                                            // item's sale start and end times.
                                            int timeType = TimeUtil.getTimeType(dateTime, model.getSealStartTime(), model.getSealEndTime());
                                            new BuyHelper(getActivity()).openItem(getActivity(), hasDiscount, model, timeType);

                                            //添加点击统计
                                            new BuyHelper(getActivity()).recordClick(model.getId(), model.getItemId());
                                        }
                                    });
                                    //开始填充商品池
                                    loadItemPage(4);
                                }
                            }
                        });
                    }
                }
            });

        }
    }

    /**
     * 加载商品池分页数据
     */
    private void loadItemPage(final int type) {
        // Type 4 requests stick pages and type 3 requests goods pages. Both use the shared
        // pageNumber and feed mergeItems, whose combined list replaces the main adapter's items.
        if (getActivity() != null) {
            final byte[] requestBytes = new LoginRequestBuilder(getActivity()).buildItemMidRequest(pageNumber, type, 0, 0, 0);
            HttpClient.post(getActivity(), requestBytes, "http://app.shop.example/api/itemmid", new HttpCallback() {
                public byte[] resultBytes;

                @Override
                public void onFailure(Call call, IOException e) {
                    super.onFailure(call, e);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            pageNumber = 1;
                            loadItems();    //重新开始轮询加载分页商品池数据
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    super.onResponse(call, response);
                    resultBytes = ResponseHelper.handleResponse(getActivity(), getActivity(), refreshLayout, response, requestBytes);
                    if (resultBytes != null) {
                        final ShopInfor.ShopInfoData data = ShopInfor.ShopInfoData.parseFrom(resultBytes);
                        final List<Pid.ItemModel> models = data.getDataList();
                        final String dateTime = data.getDateTime();
                        // Fixed-slot items are taken only from the first goods page. Later pages
                        // reuse the leftover list kept in fixItems.
                        if (type == 3 && pageNumber == 1) {
                            fixItems = data.getFixItemList();
                        }

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (type == 4) {

                                    // A page shorter than 20 is the last one. For example, 20
                                    // items mean more may follow; 7 items close the stage. The
                                    // counter is then reset to 1 for the next stage, and the
                                    // boolean passed to mergeItems as firstPage is true on that
                                    // final page.
                                    if (models.size() < 20) {
                                        hasMoreStick = false;   //已经加载完
                                        pageNumber = 1;

                                        LinkedList<Pid.ItemModel> allList = new LinkedList<>();
                                        allList.addAll(models);
                                        // Stick pages pass no fixed items, so mergeItems only
                                        // appends and deduplicates these models.
                                        mergeItems(4, true, false, allList, null);
                                        //切换类型继续回调
                                        loadItemPage(3);
                                    } else {
                                        hasMoreStick = true;

                                        LinkedList<Pid.ItemModel> allList = new LinkedList<>();
                                        allList.addAll(models);
                                        mergeItems(4, false, false, allList, null);
                                    }
                                }
                                if (type == 3) {
                                    if (models.size() < 20) {
                                        hasMoreGoods = false;   //已经加载完
                                        pageNumber = 1;

                                        LinkedList<Pid.ItemModel> modelList = new LinkedList<>();
                                        LinkedList<Pid.ItemModel> fixList = new LinkedList<>();

                                        modelList.addAll(models);
                                        if (fixItems != null) {
                                            fixList.addAll(fixItems);
                                        }

                                        // On the last goods page, mergeItems appends every
                                        // still-unplaced fixed item to the end rather than waiting
                                        // for its slot.
                                        mergeItems(type, true, false, modelList, fixList);
                                        //切换类型继续回调
                                        loadItems();
                                    } else {
                                        hasMoreGoods = true;

                                        LinkedList<Pid.ItemModel> modelList = new LinkedList<>();
                                        LinkedList<Pid.ItemModel> fixList = new LinkedList<>();

                                        modelList.addAll(models);
                                        if (fixItems != null) {
                                            fixList.addAll(fixItems);
                                        }

                                        mergeItems(type, false, false, modelList, fixList);
                                        // Keeps only the fixed items whose slot lies beyond the
                                        // items loaded so far, so the next page can place them.
                                        fixItems = fixList;
                                    }
                                }

                                // The same shared mergedItems instance is handed over on every
                                // page; mergeItems rebuilds it in place.
                                mainAdapter.setItems(mergedItems);
                                mainAdapter.notifyDataSetChanged();
                                // The listener is replaced on each page, so clicks use the
                                // dateTime of the latest response.
                                mainAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(int position, Object object) {
                                        Pid.ItemModel model = (Pid.ItemModel) object;
                                        boolean hasDiscount = model.getShowPrice() - model.getEHYPrice() > 1000 ? true : false;
                                        int timeType = TimeUtil.getTimeType(dateTime, model.getSealStartTime(), model.getSealEndTime());
                                        new BuyHelper(getActivity()).openItem(getActivity(), hasDiscount, model, timeType);

                                        //添加点击统计
                                        new BuyHelper(getActivity()).recordClick(model.getId(), model.getItemId());
                                    }
                                });
                                // Both indicators are ended, because this method serves both the
                                // refresh chain and load-more.
                                refreshLayout.endLoadingMore();
                                refreshLayout.endRefreshing();
                            }
                        });

                    } else {
                        // When the helper yields null, the chain jumps to the general item list
                        // with pageNumber as it currently stands.
                        loadItems();
                    }
                }
            });
        }
    }

    /**
     * mergedItems is always rebuilt as stickItems followed by flashItems; stickItems holds the
     * type-4 pages and flashItems holds the type-3 pages with fixed items placed.
     */
    LinkedList<Pid.ItemModel> mergedItems = new LinkedList<>();
    ArrayList<Pid.ItemModel> stickItems = new ArrayList<>();
    ArrayList<Pid.ItemModel> flashItems = new ArrayList<>();

    /**
     * 清空已合并的商品数据
     */
    void clearItems() {
        // Called only by pull-to-refresh, before the chain refills all three lists.
        mergedItems.clear();
        stickItems.clear();
        flashItems.clear();
    }

    /**
     * 数据合并处理,合并连续翻页数据
     */
    private void mergeItems(int type, boolean firstPage, boolean hasFixed, LinkedList<Pid.ItemModel> models, LinkedList<Pid.ItemModel> fixItems) {
        // First drops models whose itemId matches a fixed item or an already loaded goods item;
        // stick items are not checked. Then it appends to the list for the given type, places
        // fixed items at 1-based slots, and rebuilds mergedItems.
        try {

            //判断所有推荐是否有重复
            if (models != null && models.size() > 0) {
                // Iterates over a copy because models is edited inside the loop, which would
                // otherwise throw ConcurrentModificationException.
                for (Pid.ItemModel model : new ArrayList<>(models)) {
                    if (fixItems != null && fixItems.size() > 0) {
                        for (Pid.ItemModel item : fixItems) {
                            if (model.getItemId() == item.getItemId()) {
                                models.remove(model);
                            }
                        }
                    }
                    //去除已加载的重复商品
                    if (flashItems != null && flashItems.size() > 0) {
                        for (Pid.ItemModel item : flashItems) {
                            if (model.getItemId() == item.getItemId()) {
                                models.remove(model);
                            }
                        }
                    }
                }
            }
            //判断是不是有置顶
            if (type == 4) {
                if (models != null && models.size() > 0) {
                    stickItems.addAll(models);
                }

                if (fixItems != null && fixItems.size() > 0) {
                    if (firstPage) {
                        stickItems.addAll(fixItems);
                    } else {
                        // fixId is a 1-based slot: an item is inserted at fixId - 1 once the list
                        // has at least fixId entries.
                        while (fixItems.peek() != null && fixItems.peek().getFixId() <= stickItems.size()) {
                            Pid.ItemModel firstMo = fixItems.pop();
                            stickItems.add(firstMo.getFixId() - 1, firstMo);
                        }
                    }
                }

            } else if (type == 3) {
                // Models appended to mergedItems here are discarded again when mergedItems is
                // rebuilt at the end.
                if (models != null && models.size() > 0) {
                    flashItems.addAll(models);
                    mergedItems.addAll(models);
                }

                //插入固定位置的商品
                if (fixItems != null && fixItems.size() > 0) {
                    if (!firstPage) {
                        while (fixItems.peek() != null) {
                            // Placement stops at the first head whose slot lies beyond the current
                            // size, so later items wait even if their own slot is reached; full
                            // placement depends on ascending fixId order. For example, with fixIds
                            // [3, 45] and 20 models, item 3 goes to index 2 and 45 waits. After
                            // two more pages of 20 (size 61), 45 goes to index 44.
                            int second = flashItems.size();
                            if (fixItems.peek().getFixId() > second) {
                                break;
                            } else {
                                Pid.ItemModel firstMo = fixItems.pop();
                                flashItems.add(firstMo.getFixId() - 1, firstMo);
                            }
                        }
                    } else {
                        // On the final goods page, every remaining fixed item is appended in list
                        // order.
                        flashItems.addAll(fixItems);
                    }
                }

            }

            // Rebuilt from scratch, so stick pages always come before goods in the main list.
            mergedItems.clear();
            mergedItems.addAll(stickItems);
            mergedItems.addAll(flashItems);
        } catch (Exception e) {
            // An exception is only logged; the lists keep whatever changes were made before it.
            Log.e("UpdateFragment", "数据处理异常，请检查日志！");
            e.printStackTrace();
        }
    }

    /**
     * 异步加载主视图数据
     */
    private void loadItems() {
        // Final stage: loads the general item list page by page and decides whether load-more
        // continues. It checks connectivity first, so an offline device gets a toast and stopped
        // indicators instead of a request.
        if (getActivity() != null) {
            // 无网络提示
            NetworkUtil networkUtil = new NetworkUtil();
            boolean isConnect = networkUtil.isConnected(getActivity());
            if (isConnect) {
                // Uses the shared pageNumber, which the previous stage reset to 1 and load-more
                // raises.
                final byte[] requestBytes = new LoginRequestBuilder(getActivity()).buildItemRequest(pageNumber, 1, 0, 0, 0);
                HttpClient.post(getActivity(), requestBytes, "http://app.shop.example/api/item", new HttpCallback() {

                    public byte[] resultBytes;
                    public List<Pid.ItemModel> items;

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // The toast uses the application context, because the activity may be gone
                        // by the time the failure arrives.
                        super.onFailure(call, e);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                refreshLayout.endLoadingMore();
                                refreshLayout.endRefreshing();
                                Toast.makeText(MainApplication.getAppContext(), "请求数据失败", Toast.LENGTH_SHORT).show();
                            }
                        });

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        super.onResponse(call, response);
                        resultBytes = ResponseHelper.handleResponse(getActivity(), getActivity(), refreshLayout, response, requestBytes);
                        if (resultBytes != null) {
                            final ShopInfor.ShopInfoData data = ShopInfor.ShopInfoData.parseFrom(resultBytes);
                            items = data.getDataList();
                            final String dateTime = data.getDateTime();
                            //移交给UI线程
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Fewer than 20 items marks the end of the list. For example,
                                    // a second page of 0 items steps pageNumber back from 2 to 1
                                    // and returns with only load-more ended, leaving the adapter
                                    // untouched.
                                    if (items.size() < 20) {
                                        //设置为显示尾部
                                        hasMoreData = false;
                                        // Footer state 1 is used for a short page and 0 for a full
                                        // one; the adapter decides what each state shows.
                                        mainAdapter.setFooterState(1);
                                        if (pageNumber != 1 && items.size() == 0) {
                                            pageNumber--;
                                            refreshLayout.endLoadingMore();
                                            return;
                                        }
                                    } else {
                                        hasMoreData = true;
                                        mainAdapter.setFooterState(0);
                                    }
                                    mainAdapter.setDateTime(dateTime);
                                    mainAdapter.setItems(items);

                                    // A new scroll listener is added on every page load. The
                                    // back-to-bottom button hides once the first visible position
                                    // passes 0. The back-to-top button shows only while scrolling
                                    // up (dy < 0) past position 3, or when no position is visible
                                    // (-1).
                                    mainRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                        @Override
                                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                            super.onScrolled(recyclerView, dx, dy);
                                            if (twoColumnLayoutManager.findFirstVisibleItemPosition() > 0) {
                                                backBottom.setVisibility(View.GONE);
                                            }

                                            if (twoColumnLayoutManager.findFirstVisibleItemPosition() > 3 || twoColumnLayoutManager.findFirstVisibleItemPosition() < 0) {
                                                if (dy < 0) {
                                                    backTop.setVisibility(View.VISIBLE);
                                                    backTop.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            backTop.setVisibility(View.GONE);
                                                            mainRecycler.scrollToPosition(0);
                                                        }
                                                    });
                                                } else {
                                                    backTop.setVisibility(View.GONE);
                                                }
                                            } else {
                                                backTop.setVisibility(View.GONE);
                                            }
                                        }
                                    });
                                    mainAdapter.notifyDataSetChanged();
                                    // Same click handling as the other lists: discount flag, time
                                    // type from this page's dateTime, open the item, then record
                                    // the click.
                                    mainAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(int position, Object object) {
                                            Pid.ItemModel model = (Pid.ItemModel) object;
                                            boolean hasDiscount = model.getShowPrice() - model.getEHYPrice() > 1000 ? true : false;
                                            int timeType = TimeUtil.getTimeType(dateTime, model.getSealStartTime(), model.getSealEndTime());
                                            new BuyHelper(getActivity()).openItem(getActivity(), hasDiscount, model, timeType);

                                            //添加点击统计
                                            new BuyHelper(getActivity()).recordClick(model.getId(), model.getItemId());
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
                refreshLayout.endLoadingMore();
                refreshLayout.endRefreshing();
            }

        }
    }

    /**
     * 加载轮播图数据
     */
    private void loadBanners(final String url) {
        // Banners are loaded in two steps, first the personal list and then the general one, with
        // items from both accumulating in bannerItems. The header, notice and entry images are
        // built only after the second response.
        if (getActivity() != null) {
            Banner.BannerParams params = Banner.BannerParams.newBuilder()
                    .setBaoToken(userInfo.baoToken)
                    .setTkId(userInfo.tkId)
                    .setApiType(userInfo.apiType)
                    .setD(DeviceParams.build(getActivity())).build();

            ByteArrayOutputStream os = new ByteArrayOutputStream();
            // The request is the BannerParams message serialised into bytes; an IOException is
            // only logged and the bytes gathered so far are still sent.
            try {
                params.writeTo(os);
            } catch (IOException e) {
                e.printStackTrace();
            }
            final byte[] requestBytes = os.toByteArray();
            // The target URL travels as a parameter along with an etag and an openid read from
            // preferences.
            HashMap<String, String> requestMap = new HashMap<>();
            requestMap.put("url", url);
            requestMap.put("etag", "1");
            requestMap.put("openid", (String) PrefHelper.get(getActivity(), AppConstants.PrefKey.STRING_OPENID.key, "1", AppConstants.PrefKey.STRING_OPENID.valueType));
            HttpClient.postWithParams(requestBytes, requestMap, new HttpCallback() {

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    super.onResponse(call, response);
                    // The body is read directly here rather than through ResponseHelper.
                    byte[] resultBytes = response.body().bytes();
                    if (resultBytes != null) {
                        Banner.BannerData data = Banner.BannerData.parseFrom(resultBytes);
                        noticeModel = data.getNoticeModel();

                        final ProtocolStringList notice = noticeModel.getNoticeList();
                        List<Banner.BannerItem> models = data.getDataList();
                        bannerItems.addAll(models);
                        // Chaining depends on exact URL comparison: only the first URL triggers
                        // the second request, and only the second builds the UI.
                        if (url.equals("http://app.shop.example/api/bannerpersion")) {
                            //使用序列，构建新的请求
                            loadBanners("http://app.shop.example/api/banner");
                        }
                        if (url.equals("http://app.shop.example/api/banner")) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    //通知公告
                                    if (noticeModel.getNoticeList() != null && notice.size() > 0) {
                                        String noticeIn = "";
                                        for (int i = 1; i < notice.size(); i++) {
                                            noticeIn += "          " + notice.get(i);
                                        }
                                        noticeText.setText(notice.get(0) + noticeIn);
                                    } else {
                                        noticeLayout.setVisibility(View.GONE);
                                    }

                                    final ArrayList<String> imageUrls = new ArrayList<String>();
                                    final List<Banner.BannerItem> clickItems = new ArrayList<>();
                                    // Type 0 items feed the carousel, and types 1 to 4 each fill
                                    // one fixed entry image; any other type is skipped. When a
                                    // slot type appears twice, the later item wins.
                                    for (final Banner.BannerItem item : bannerItems) {
                                        switch (item.getBannerTypeEnum()) {
                                            case 0:
                                                //banner轮播
                                                banner.setVisibility(View.VISIBLE);
                                                imageUrls.add(item.getPicUrl());
                                                clickItems.add(item);
                                                // Called again for each type-0 item with the growing
                                                // URL list, so the last call shows all of them.
                                                banner.setData(imageUrls, null);
                                                banner.setmAdapter(new XBanner.XBannerAdapter() {
                                                    @Override
                                                    public void loadBanner(XBanner banner, Object model, View view, int position) {
                                                        new ImageOptions.Builder()
                                                                .setUseMemCache(true)
                                                                .setImageScaleType(ImageView.ScaleType.FIT_XY);
                                                        //使用Glide加载图片
                                                        Glide.with(getActivity()).load(imageUrls.get(position)).into((ImageView) view);
                                                    }
                                                });
                                                //item点击监听
                                                banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
                                                    @Override
                                                    public void onItemClick(XBanner banner, int position) {
                                                        //统计Banner点击
                                                        MobclickAgent.onEvent(getActivity(), "_focusClicked");
                                                        // clickItems runs parallel to imageUrls, so a
                                                        // carousel position selects the matching banner
                                                        // item.
                                                        new BuyHelper(banner.getContext()).openBanner(UpdateFragment.this.getActivity(), banner.getContext(), userInfo.pidValue, clickItems.get(position));
                                                    }
                                                });

                                                break;
                                            case 1:
                                                setBannerHeight(enterImage1);
                                                Glide.with(UpdateFragment.this.getActivity()).load(item.getPicUrl()).placeholder(R.drawable.pic_loading).into(enterImage1);
                                                bindBannerClick(item, enterImage1);
                                                break;
                                            case 2:
                                                setBannerHeight(enterImage2);
                                                Glide.with(UpdateFragment.this.getActivity()).load(item.getPicUrl()).placeholder(R.drawable.pic_loading).into(enterImage2);
                                                bindBannerClick(item, enterImage2);
                                                break;
                                            case 3:
                                                setBannerHeight(enterImage3);
                                                Glide.with(UpdateFragment.this.getActivity()).load(item.getPicUrl()).placeholder(R.drawable.pic_loading).into(enterImage3);
                                                bindBannerClick(item, enterImage3);
                                                break;
                                            case 4:
                                                setBannerHeight(enterImage4);
                                                Glide.with(UpdateFragment.this.getActivity()).load(item.getPicUrl()).placeholder(R.drawable.pic_loading).into(enterImage4);
                                                bindBannerClick(item, enterImage4);
                                                break;
                                        }
                                    }
                                }
                            });
                        }
                    }
                }

                @Override
                public void onFailure(e call, IOException exception) {
                    super.onFailure(call, exception);
                }
            });
        }
    }

    /**
     * A tap logs an analytics event, then opens the banner target using the pid value from
     * userInfo.
     */
    private void bindBannerClick(final Banner.BannerItem item, View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "_sessionCommodity");
                new BuyHelper(getActivity()).openBanner(UpdateFragment.this.getActivity(), UpdateFragment.this.getActivity(), userInfo.pidValue, item);
            }
        });
    }

    /**
     * 设置轮播item的高度，默认高度103dp
     */
    private void setBannerHeight(View view) {
        // The entry image height is set to 103dp converted to pixels; this is skipped once the
        // fragment has no context.
        if (getContext() != null) {
            int height = DensityUtil.dp2px(getContext(), 103);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    /**
     * 异步加载商品总数
     */
    public void loadShopCount() {
        // Requires the baoInfo argument set by newInstance; its item filter is sent together with
        // the user's index, token, id and sort from userInfo.
        Pid.BaoInfo baoInfo = (Pid.BaoInfo) getArguments().getSerializable("baoInfo");
        final byte[] requestBytes = new LoginRequestBuilder(getActivity()).buildCountRequest(userInfo.baoIndex, userInfo.baoToken, userInfo.tkId, userInfo.sort, baoInfo.getTkItemFilter());
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("url", "http://app.shop.example/api/itemcount");
        requestMap.put("etag", "1");
        // The openid here comes from the "login" preference store, whereas loadBanners reads it
        // through PrefHelper.
        requestMap.put("openid", new PreferenceHelper(getActivity(), "login").getString("openid"));
        HttpClient.postWithParams(requestBytes, requestMap, new HttpCallback() {

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                byte[] resultBytes = response.body().bytes();
                if (resultBytes != null) {
                    final Count.CountData countData = Count.CountData.parseFrom(resultBytes);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            int shopCount = countData.getCount();
                            // Shows the count followed by a unit suffix; a failure leaves the text
                            // as inflated.
                            shopCountText.setText(shopCount + "款");
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
            }
        });
    }

    /**
     * 新建本界面的时候传参方法
     */
    public static UpdateFragment newInstance(Pid.BaoInfo baoInfo) {
        // The key "baoInfo" must match the reads in bindViews and loadShopCount.
        Bundle bundle = new Bundle();
        bundle.putSerializable("baoInfo", baoInfo);
        UpdateFragment fragment = new UpdateFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * findViewById 的方法
     */
    private void bindViews(View view) {
        // Besides finding views in both rootView and headerView, this creates userInfo and the
        // DAO, sets up both lists, applies the icon labels from baoInfo and registers the filter
        // receiver.
        mainRecycler = (RecyclerView) view.findViewById(R.id.update_recy);
        backTop = (ImageView) view.findViewById(R.id.back_top);
        backTop.setOnClickListener(this);

        reLoadingLayout = (AutoRelativeLayout) view.findViewById(R.id.reLoading);
        refreshLayout = (BGARefreshLayout) view.findViewById(R.id.BGA_refreshLayout);
        backBottom = (ImageView) view.findViewById(R.id.back_bottom);
        backBottom.setOnClickListener(this);
        //绑定视图控件
        noticeText = (TextView) headerView.findViewById(R.id.text_notice);
        noticeLayout = (AutoLinearLayout) headerView.findViewById(R.id.ll_notice);
        noticeLayout.setOnClickListener(this);

        // Selecting the notice text keeps it in the selected state for its scrolling display.
        noticeText.setSelected(true);

        banner = (XBanner) headerView.findViewById(R.id.banner_header);
        pd1Image = (ImageView) headerView.findViewById(R.id.pd_image1);
        pd1Text = (TextView) headerView.findViewById(R.id.pd_text1);
        pd1Layout = (AutoLinearLayout) headerView.findViewById(R.id.pd_linear1);
        pd1Layout.setOnClickListener(this);

        pd2Image = (ImageView) headerView.findViewById(R.id.pd_image2);
        pd2Text = (TextView) headerView.findViewById(R.id.pd_text2);
        pd2Layout = (AutoLinearLayout) headerView.findViewById(R.id.pd_linear2);
        pd2Layout.setOnClickListener(this);

        pd3Image = (ImageView) headerView.findViewById(R.id.pd_image3);
        pd3Text = (TextView) headerView.findViewById(R.id.pd_text3);
        pd3Layout = (AutoLinearLayout) headerView.findViewById(R.id.pd_linear3);
        pd3Layout.setOnClickListener(this);

        horizontalLayout = (LinearLayout) headerView.findViewById(R.id.linear_horizontal);
        headerPager = (ViewPager) headerView.findViewById(R.id.vp_header);

        pointsContainer = (ViewGroup) headerView.findViewById(R.id.points);
        pd4Image = (ImageView) headerView.findViewById(R.id.pd_image4);
        pd4Text = (TextView) headerView.findViewById(R.id.pd_text4);
        pd4Layout = (AutoLinearLayout) headerView.findViewById(R.id.pd_linear4);
        pd4Layout.setOnClickListener(this);

        shopCountText = (TextView) headerView.findViewById(R.id.text_shopNum);
        gridIcon = (ImageView) headerView.findViewById(R.id.image_grid);
        gridIcon.setOnClickListener(this);
        linearIcon = (ImageView) headerView.findViewById(R.id.image_linear);
        linearIcon.setOnClickListener(this);
        starRecycler = (RecyclerView) headerView.findViewById(R.id.recy_star);
        starGoodsLayout = (AutoLinearLayout) headerView.findViewById(R.id.starGoods);
        moreStarButton = (Button) headerView.findViewById(R.id.text_more);
        moreStarButton.setOnClickListener(this);
        moreBkButton = (Button) headerView.findViewById(R.id.text_bk_more);
        moreBkButton.setOnClickListener(this);
        stickRecycler = (RecyclerView) headerView.findViewById(R.id.recy_stick);

        enterImage1 = (ImageView) headerView.findViewById(R.id.enter1);
        enterImage2 = (ImageView) headerView.findViewById(R.id.enter2);
        enterImage3 = (ImageView) headerView.findViewById(R.id.enter3);
        enterImage4 = (ImageView) headerView.findViewById(R.id.enter4);
        line1Enter = (LinearLayout) headerView.findViewById(R.id.line1_enter);
        line2Enter = (LinearLayout) headerView.findViewById(R.id.line2_enter);

        // Must exist before initData runs, because both the banner and count requests read it.
        userInfo = new AppConfig(getActivity());

        //友盟统计
        MobclickAgent.onProfileSignIn(userInfo.userId);
        //本地化
        cacheTableDao = MainApplication.getInstance().getDaoSession().getCacheTableDao();

        starImage = (ImageView) headerView.findViewById(R.id.image_star);
        updateImage = (ImageView) headerView.findViewById(R.id.image_update);

        //默认为两列；点击切换为一列
        twoColumnLayoutManager = new CusGridLayoutManager(getActivity(), 2);
        oneColumnLayoutManager = new CusGridLayoutManager(getActivity(), 1);
        mainRecycler.setLayoutManager(twoColumnLayoutManager);
        mainAdapter = new MainGoodsAdapter();
        mainAdapter.setContext(getActivity());
        mainRecycler.setAdapter(mainAdapter);
        mainAdapter.setHeaderView(headerView);
        Pid.BaoInfo baoInfo = (Pid.BaoInfo) getArguments().getSerializable("baoInfo");
        // Icon labels arrive as serialized bytes inside baoInfo and are decoded here; a parse
        // failure is only logged.
        ByteString iconBytes = baoInfo.getIconMaps();
        try {
            iconMaps = Pid.BaoInfo.IconMaps.parseFrom(iconBytes);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }

        iconMapList = iconMaps.getIconMapList();
        //更新标签文字，和图标
        for (Pid.BaoInfo.IconMaps.IconMap iconMap : iconMapList) {
            iconType = iconMap.getIconTypeEnum();
            switch (iconType) {
                case 0:
                    baoyouAlias = iconMap.getAlias();
                    if (baoyouAlias != null) {
                        pd1Text.setText(baoyouAlias);
                    }
                    Glide.with(getActivity()).load(iconMap.getUrl()).placeholder(R.drawable.image_baoyou).into(pd1Image);
                    break;
                case 1:
                    qianggouAlias = iconMap.getAlias();
                    if (qianggouAlias != null) {
                        pd2Text.setText(qianggouAlias);
                    }
                    Glide.with(getActivity()).load(iconMap.getUrl()).placeholder(R.drawable.image_taoqianggou).into(pd2Image);
                    break;
                case 2:
                    juhuasuanAlias = iconMap.getAlias();
                    if (juhuasuanAlias != null) {
                        pd3Text.setText(juhuasuanAlias);
                    }
                    Glide.with(getActivity()).load(iconMap.getUrl()).placeholder(R.drawable.image_juhuasuan).into(pd3Image);
                    break;
                case 3:
                    pinpaiAlias = iconMap.getAlias();
                    if (pinpaiAlias != null) {
                        pd4Text.setText(pinpaiAlias);
                    }
                    Glide.with(getActivity()).load(iconMap.getUrl()).placeholder(R.drawable.image_pinpai).into(pd4Image);
                    break;
            }
        }

        // The stick grid starts with two columns to match the main list.
        stickLayoutManager = new CusGridLayoutManager(getActivity(), 2);
        stickRecycler.setLayoutManager(stickLayoutManager);
        stickAdapter = new GoodsAdapter();
        stickAdapter.setContext(getActivity());
        stickAdapter.setViewType(0);
        stickRecycler.setAdapter(stickAdapter);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.xk.filter");

        updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Matches the category extra against the four fixed labels, then opens the
                // filtered list with that slot's current label and the same filter code its
                // shortcut uses: 1, 5, 4 or 0. An unmatched label is ignored.
                String leixing = intent.getStringExtra("leixing");
                int index = intent.getIntExtra("fl_index", 0);
                String paixu = intent.getStringExtra("paixu");
                if ("9.9包邮".equals(leixing)) {
                    openPdLiveFiltered(pd1Text.getText().toString(), index, 1, paixu);
                } else if ("抢购".equals(leixing)) {
                    openPdLiveFiltered(pd2Text.getText().toString(), index, 5, paixu);
                } else if ("划算".equals(leixing)) {
                    openPdLiveFiltered(pd3Text.getText().toString(), index, 4, paixu);
                } else if ("品牌".equals(leixing)) {
                    openPdLiveFiltered(pd4Text.getText().toString(), index, 0, paixu);
                }
            }
        };
        // Registered on the activity, so onDestroyView unregisters it there; registration and
        // unregistration happen once per view creation.
        if (getActivity() != null) {
            // not exported (Android 13 and later): only this app's own filter broadcasts reach it
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getActivity().registerReceiver(updateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getActivity().registerReceiver(updateReceiver, filter);
            }
        }
    }

    /**
     * 打开 PdLiveActivity
     */
    private void openPdLive(String text, int filterType) {
        // Opens the category list with the shortcut's label as title and its filter code.
        Intent pdIntent = new Intent(getActivity(), PdLiveActivity.class);
        pdIntent.putExtra("title", text);
        pdIntent.putExtra("filter", filterType);
        startActivity(pdIntent);
    }

    /**
     * 带筛选条件打开 PdLiveActivity
     */
    private void openPdLiveFiltered(String text, int index, int goodsType, String sortType) {
        // Same as openPdLive, but also passes the category index and sort order taken from the
        // broadcast.
        Intent pdIntent = new Intent(getActivity(), PdLiveActivity.class);
        pdIntent.putExtra("title", text);
        pdIntent.putExtra("fl_index", index);
        pdIntent.putExtra("filter", goodsType);
        pdIntent.putExtra("paixu", sortType);
        startActivity(pdIntent);
    }

    /**
     * Assigned in bindViews and unregistered in onDestroyView.
     */
    private BroadcastReceiver updateReceiver;


    @Override
    public void onClick(View view) {
        //实现图标的转换
        if (view.getId() == R.id.image_grid) {
            // Switching to one column sets view type 1 and re-attaches the adapter so the list
            // rebuilds its item views for that type. The stick grid is given a new one-column
            // manager rather than the stickLayoutManager field.
            mainAdapter.setViewType(1);
            gridIcon.setVisibility(View.GONE);
            linearIcon.setVisibility(View.VISIBLE);
            mainRecycler.setAdapter(mainAdapter);
            mainRecycler.setLayoutManager(oneColumnLayoutManager);
            mainAdapter.notifyDataSetChanged();
            stickAdapter.setViewType(1);
            stickRecycler.setLayoutManager(new CusGridLayoutManager(getActivity(), 1));
            stickAdapter.notifyDataSetChanged();
        } else if (view.getId() == R.id.image_linear) {
            // The reverse switch restores view type 0, the two-column manager and a new two-column
            // stick manager.
            mainAdapter.setViewType(0);
            gridIcon.setVisibility(View.VISIBLE);
            linearIcon.setVisibility(View.GONE);
            mainRecycler.setAdapter(mainAdapter);
            mainRecycler.setLayoutManager(twoColumnLayoutManager);
            mainAdapter.notifyDataSetChanged();
            stickAdapter.setViewType(0);
            stickRecycler.setLayoutManager(new CusGridLayoutManager(getActivity(), 2));
            stickAdapter.notifyDataSetChanged();
        } else if (view.getId() == R.id.text_more) {
            //更多推荐
            MobclickAgent.onEvent(getActivity(), "_starCommodity");
            startActivity(new Intent(getActivity(), StarShopActivity.class));
        } else if (view.getId() == R.id.text_bk_more) {
            //更多精品
            if (getActivity() != null) {
                startActivity(new Intent(getActivity(), FlashSaleActivity.class));
            }
        } else if (view.getId() == R.id.pd_linear1) {
            //获取标题
            MobclickAgent.onEvent(getActivity(), "_filterAll");
            // The filter codes 1, 5, 4 and 0 for the four shortcuts are the same ones the
            // broadcast receiver uses.
            openPdLive(pd1Text.getText().toString(), 1);
        } else if (view.getId() == R.id.pd_linear2) {
            MobclickAgent.onEvent(getActivity(), "_filterNineAndNine");
            openPdLive(pd2Text.getText().toString(), 5);
        } else if (view.getId() == R.id.pd_linear3) {
            MobclickAgent.onEvent(getActivity(), "_filterJHS");
            openPdLive(pd3Text.getText().toString(), 4);
        } else if (view.getId() == R.id.pd_linear4) {

            MobclickAgent.onEvent(getActivity(), "_filterTmall");
            openPdLive(pd4Text.getText().toString(), 0);
        } else if (view.getId() == R.id.back_bottom) {
            // Scrolls to position 1 and hides the button that triggered it.
            mainRecycler.scrollToPosition(1);
            backBottom.setVisibility(View.GONE);
        } else if (view.getId() == R.id.ll_notice) {

            // Opens the notice page only after the banner response has set noticeModel and only
            // when it has a share URL.
            if (noticeModel != null && noticeModel.getShareUrl() != null) {
                Intent webIntent = new Intent(getContext(), AppNoticeActivity.class);
                webIntent.putExtra("webUrl", noticeModel.getShareUrl());
                startActivity(webIntent);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in bindViews, so each created view leaves no receiver
        // behind.
        super.onDestroyView();
        if (getActivity() != null) {
            getActivity().unregisterReceiver(updateReceiver);
        }
    }
}
