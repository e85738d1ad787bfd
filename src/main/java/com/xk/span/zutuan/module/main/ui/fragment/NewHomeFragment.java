/*
 * Builds the home screen list by running network loads in a fixed order and appending each
 * section's rows to one HomeAdapter. The order is banners (two requests), icons with festival ads,
 * star products (two passes), sale tabs, the hot-sale list with the theme ad, then the new-arrival
 * header and its paged products. Each load method checks and sets the shared mLoading flag, and
 * its callbacks clear it and usually start the next step even when a request fails, so the steps
 * run one after another. View changes are posted with runOnUiThread, and a pending pull-to-refresh
 * makes the first added row clear the old list. New-arrival paging is driven by mNALoadType and
 * mPageNum, deduplicated against mShowList and merged with pinned products, while mNewArrivalItems
 * lets toggleColumns rebuild one- or two-column rows.
 */
package com.xk.span.zutuan.module.main.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.common.config.ApiUrls;
import com.xk.span.zutuan.common.config.prefs.PrefKey;
import com.xk.span.zutuan.common.util.DeviceInfo;
import com.xk.span.zutuan.common.util.SpUtils;
import com.xk.span.zutuan.common.util.SharedPrefs;
import com.xk.span.zutuan.common.util.TimeUtils;
import com.xk.span.zutuan.common.util.UserConfig;
import com.xk.span.zutuan.common.util.ResponseCallback;
import com.xk.span.zutuan.common.util.event.HomeListEvent;
import com.xk.span.zutuan.common.util.request.RequestBuilder;
import com.xk.span.zutuan.common.util.http.HttpClient;
import com.xk.span.zutuan.common.util.http.ResponseDecoder;
import com.xk.span.zutuan.common.ui.toast.ToastUtil;
import com.xk.span.zutuan.common.ui.fragment.base.BaseFragment;
import com.xk.span.zutuan.common.ui.widget.BaseRecyclerView;
import com.xk.span.zutuan.model.goods.GoodsDoubleItem;
import com.xk.span.zutuan.model.goods.GoodsSingleItem;
import com.xk.span.zutuan.model.home.BannerNoticeItem;
import com.xk.span.zutuan.model.home.FestivalADItem;
import com.xk.span.zutuan.model.home.HomeIconsItem;
import com.xk.span.zutuan.model.home.HomeListItem;
import com.xk.span.zutuan.model.home.LimitBuyGoodsItem;
import com.xk.span.zutuan.model.home.LimitBuyPopItem;
import com.xk.span.zutuan.model.home.LimitBuyTopItem;
import com.xk.span.zutuan.model.home.LimitBuyTopItem.LimitBuyTabInfo;
import com.xk.span.zutuan.model.home.NewArrivalDoubleItem;
import com.xk.span.zutuan.model.home.NewArrivalSingleItem;
import com.xk.span.zutuan.model.home.NewArrivalTopItem;
import com.xk.span.zutuan.model.home.StarSKUItem;
import com.xk.span.zutuan.model.home.ThemeADItem;
import com.xk.span.zutuan.module.main.ui.adapter.HomeAdapter;
import com.xk.span.zutuan.module.main.ui.dialog.BannerDialog;
import com.xk.span.zutuan.module.product.live.LiveConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import model.Banner.BannerData;
import model.Banner.BannerItem;
import model.Banner.BannerParams;
import model.Banner.NoticeModel;
import model.MainIcons.IconData;
import model.MainIcons.MainIconParams;
import model.MainIcons.MainIconResult;
import model.Pid;
import model.Pid.ItemModel;
import model.ShopInfor.ShopInfoData;
import model.XsqgData.XSQGData;
import model.XsqgData.XSQGModel;
import model.XsqgData.XSQGTopData;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own click listener for the two floating buttons and as the refresh delegate, so
 * pull-to-refresh and load-more both route back into this fragment's loading chain.
 */
public class NewHomeFragment extends BaseFragment implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    private BGARefreshLayout refreshLayout; //下拉刷新控件
    private BaseRecyclerView recyclerView;  //RecyclerView

    private HomeAdapter homeAdapter;    //主页数据的adapter

    private ImageView backTopImg;   //返回最上部的图片
    private ImageView backBottomImg;    //返回最新上架的图片

    private BannerNoticeItem mBannerNoticeItem; //banner数据bean
    private List<FestivalADItem> mFestivalADItems;  //节日广告bean
    private ThemeADItem mThemeADItem;   //主题广告bean
    private StarSKUItem mStarSKUItem;   //明星商品bean

    /**
     * Set when a pull-to-refresh starts; the first addHomeItem or addHomeItems run that sees it
     * clears the adapter and resets it, so old rows stay visible until new data arrives.
     */
    private boolean mIsRefreshing;     //是否正在下拉刷新
    private int mFirstVisibleItem; //第一个可见的item位置
    /**
     * One flag shared by every load method: each returns at once while it is set, and each
     * callback clears it before starting the next step. It is volatile because it is written
     * inside network callbacks and read from UI events.
     */
    private volatile boolean mLoading;             //是否在加载数据，防止重复

    /**
     * Page requested by loadNewArrivals and loadMoreNewArrivals; 0 marks that paging starts over,
     * becoming 1 after the next load-more increment.
     */
    private int mPageNum = 1; //加载页数
    /**
     * Index of the tab whose isSelected is 0, set by buildLimitBuyTabs; it stays -1 when no tab is
     * current, and then no tab rows are added.
     */
    private int mSelectedTab = -1;  //限时抢购选中的时间段标签
    /**
     * Selects how new arrivals are paged: 4 for the first plain pages, 3 for pages merged with
     * pinned products, 1 for the load-more endpoint; the load-more handler requests nothing for 2.
     */
    private int mNALoadType = 4;    //新品上架加载的类型

    /**
     * Becomes true once the new-arrival header is added; until then every load-more gesture is
     * refused.
     */
    private boolean mIsLoadTopView;   //商品列表顶部数据是否加载完毕
    /**
     * Every new-arrival product wrapped as a single item, in display order; toggleColumns rebuilds
     * all rows from it.
     */
    private List<NewArrivalSingleItem> mNewArrivalItems = new ArrayList<>(); //新品上架单列数据
    /**
     * Products already rendered in the new-arrival section, compared by itemId to drop duplicates
     * from later pages.
     */
    private List<Pid.ItemModel> mShowList = new ArrayList<>();   //已展示过的新品上架商品数据列表
    /**
     * Pinned products waiting to be inserted at their fixId position (1-based) in mLoadList;
     * filled only on page 1 of mode 3.
     */
    private LinkedList<Pid.ItemModel> mStickList = new LinkedList<>(); //置顶的新品商品数据列表
    /**
     * Accumulates the merged products of mode 3 pages across requests; each page filters the whole
     * list again against mShowList.
     */
    private List<Pid.ItemModel> mLoadList = new ArrayList<>();  //加载的新品上架商品列表

    /**
     * Hot products missing from the current sale tab, used by showLimitBuyGoods when the hot-sale
     * response has no items.
     */
    private List<Pid.ItemModel> mLimitBuyCandidates = new ArrayList<>(); //可以显示在限时抢购热卖数据

    private UserConfig mUserConfig; //用户的及配置

    /**
     * Column mode for new arrivals; flipped by HomeListEvent action 1 and set back to two columns
     * by resetState.
     */
    private boolean mIsDuolan = true;  //是否是双列(默认双列)

    /**
     * Adapter position of the new-arrival header, or -1 before it is added; both scroll buttons
     * depend on it.
     */
    private int mNewArrivalTopPos = -1; //新品上架模块顶部的位置

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.frag_new_home, container,false);
        // initViews must run first: loadData's callbacks write into homeAdapter, refreshLayout and
        // mUserConfig, which are created there.
        initViews(view);    //初始化控件
        loadData();         //加载数据
        return view;
    }

    /**
     * 初始化布局控件
     * @param parentView 传入主页Fragment的view
     */
    private void initViews(View parentView){

        refreshLayout = (BGARefreshLayout) parentView.findViewById(R.id.BGA_refreshLayout);
        refreshLayout.setDelegate(this);

        cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder viewHolder = new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(mActivity,true);
        refreshLayout.setRefreshViewHolder(viewHolder);
        // Enables the footer view that BGARefreshLayout shows while a load-more runs; the load
        // methods end it with endLoadingMore.
        refreshLayout.setIsShowLoadingMoreView(true);

        recyclerView = (BaseRecyclerView) parentView.findViewById(R.id.update_recy);
        recyclerView.initLinearLayout(LinearLayoutManager.VERTICAL, false);
        //监听recyclerview的滑动状态
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) NewHomeFragment.this.recyclerView.getLayoutManager();
                mFirstVisibleItem = manager.findFirstVisibleItemPosition();

                //如果第一个可见的item位置大于 4 就显示回到顶部的按钮
                if (mFirstVisibleItem > 4) {
                    backTopImg.setVisibility(View.VISIBLE);
                } else {
                    backTopImg.setVisibility(View.GONE);
                }
            }
        });

        // The adapter is created once per view, and every section of the loading chain appends to
        // this one list.
        homeAdapter = new HomeAdapter(mActivity);

        recyclerView.setAdapter(homeAdapter);

        backTopImg = (ImageView) parentView.findViewById(R.id.back_top);
        backBottomImg = (ImageView) parentView.findViewById(R.id.back_bottom);

        backTopImg.setOnClickListener(this);
        backBottomImg.setOnClickListener(this);

        // UserConfig supplies the token, tkId, apiType and autoJump values read by the requests
        // and items below; the EventBus registration after it is balanced by onDestroyView, since
        // both run once per view.
        mUserConfig = new UserConfig();

        //注册eventbus
        EventBus.getDefault().register(this);
    }

    /**
     * 加载需要的数据
     */
    private void loadData(){
        // Entry point of the chain: only the first banner pass is started here, and each callback
        // starts the next section; a refresh calls this again after resetState.
        loadBanners(0);
    }

    /**
     * Fetches banners in two passes, type 0 on BANNER_FIRST and any other type on BANNER_SECOND.
     * Both passes append to the same mBannerNoticeItem; only the type 1 pass sorts the collected
     * banners into their slots, adds the banner row and starts loadMainIcons.
     */
    private void loadBanners(final int type){

        // Returns without a request while another step runs, so the chain depends on each step
        // being started only after the previous callback cleared the flag.
        if (mLoading) {
            return;
        }
        mLoading = true;

        // The request body is the serialized parameter message built from the UserConfig values
        // and the device data.
        BannerParams bannerParams = BannerParams.newBuilder()
                .setBaoToken(mUserConfig.token)
                .setTkId(mUserConfig.tkId)
                .setApiType(mUserConfig.apiType)
                .setD(DeviceInfo.getDeviceData())
                .build();

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // A failed write is only printed, and whatever bytes were written are still sent.
        try {
            bannerParams.writeTo(baos);
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] paramsByte = baos.toByteArray();

        HashMap<String,String> headerMap = new HashMap<>();

        String bannerApi = ApiUrls.BANNER_SECOND;
        if (type == 0){
            bannerApi = ApiUrls.BANNER_FIRST;
        }

        // The endpoint goes into a header named url, unlike the other loads which pass it as an
        // argument; openid falls back to "1" when the preference is unset.
        headerMap.put("url",bannerApi);
        headerMap.put("etag","1");
        headerMap.put("openid", (String) SpUtils.get(mActivity, PrefKey.STRING_OPENID.key, "1", PrefKey.STRING_OPENID.type));

        HttpClient.post(paramsByte, headerMap, new ResponseCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Cleared before anything else so the next step's own guard lets it run.
                mLoading = false;

                // A finished activity ends the chain here, so no later section is requested.
                if (isActivityFinished()) {
                    return;
                }

                // On failure the first pass still moves on to the second, and the second still
                // moves on to the icons.
                if (type == 0 ){
                    loadBanners(1);
                }

                if (type == 1 ){
                    loadMainIcons();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                mLoading = false;
                if (isActivityFinished()) {
                    return;
                }

                if (!response.isSuccessful()){
                    if (type == 0 ){
                        loadBanners(1);
                    }

                    if (type == 1 ){
                        loadMainIcons();
                    }
                    return;
                }

                byte[] body = response.body().bytes();
                if (body == null){
                    if (type == 0 ){
                        loadBanners(1);
                    }

                    if (type == 1 ){
                        loadMainIcons();
                    }
                    return;
                }

                // Created lazily so whichever pass succeeds first owns it and the other keeps
                // appending; resetState nulls it for a refresh.
                if (mBannerNoticeItem == null){
                    mBannerNoticeItem = new BannerNoticeItem();
                    mBannerNoticeItem.mIsAutoJump = mUserConfig.autoJump;
                }

                // The second pass is requested before this response is parsed, so its request
                // overlaps the parsing below; mLoading is already false, which lets loadBanners(1)
                // pass its guard.
                if (type == 0) {
                    loadBanners(1);
                }

                // If parsing gives null the method returns; for type 1 that also means no banner
                // row and no loadMainIcons call.
                BannerData data = BannerData.parseFrom(body);
                if (data == null) {return;}

                List<BannerItem> dataList = data.getDataList();
                if (dataList != null){
                    mBannerNoticeItem.mBannerItems.addAll(dataList);
                }

                if (type == 1) {
                    //重置mBannerNoticeItem的mBannerItems，按类型重新分配
                    List<BannerItem> bannerList = mBannerNoticeItem.mBannerItems;
                    // The collected list is swapped for a fresh one, and only type 0 entries are
                    // put back as carousel banners; the rest go to the theme ad, the popup or the
                    // festival ads.
                    mBannerNoticeItem.mBannerItems = new ArrayList<>();

                    // Kept across both passes and read later by loadMainIcons; the synchronized
                    // wrapper makes each single call on the list atomic.
                    if (mFestivalADItems == null) {
                        mFestivalADItems = Collections.synchronizedList(new ArrayList<FestivalADItem>());
                    }

                    for (int i = 0; i < bannerList.size(); i++) {
                        final BannerItem item = bannerList.get(i);
                        if (item == null){
                            continue;
                        }

                        switch (item.getBannerTypeEnum()) {
                            case 0: //轮播图
                                mBannerNoticeItem.mBannerItems.add(item);
                                break;
                            case 1: //主题广告
                                // Types 1 to 4 fill the four slots of one ThemeADItem, created on
                                // first use; a later banner of the same type overwrites its slot.
                                if (mThemeADItem == null) {
                                    mThemeADItem = new ThemeADItem();
                                    mThemeADItem.mIsAutoJump = mUserConfig.autoJump;
                                }
                                mThemeADItem.bannerItem1 = item;
                                break;
                            case 2:
                                if (mThemeADItem == null) {
                                    mThemeADItem = new ThemeADItem();
                                    mThemeADItem.mIsAutoJump = mUserConfig.autoJump;
                                }
                                mThemeADItem.bannerItem2 = item;
                                break;
                            case 3:
                                if (mThemeADItem == null) {
                                    mThemeADItem = new ThemeADItem();
                                    mThemeADItem.mIsAutoJump = mUserConfig.autoJump;
                                }
                                mThemeADItem.bannerItem3 = item;

                                break;
                            case 4:
                                if (mThemeADItem == null) {
                                    mThemeADItem = new ThemeADItem();
                                    mThemeADItem.mIsAutoJump = mUserConfig.autoJump;
                                }
                                mThemeADItem.bannerItem4 = item;
                                break;
                            case 5: //弹窗
                                SharedPrefs sharedPrefs = SharedPrefs.getInstance("");
                                // The popup shows only when the current time is past the timestamp
                                // read from SharedPrefs, with 0 used when none is stored.
                                if (TimeUtils.now() > sharedPrefs.getLong("", 0L)) {
                                    // Dialog work is posted with runOnUiThread like every other
                                    // view change made from these callbacks.
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            BannerDialog dialog = new BannerDialog(mActivity);
                                            dialog.setOwnerActivity(mActivity);
                                            dialog.setBannerItem(item);
                                            dialog.show();
                                        }
                                    });
                                }
                                break;
                            case 6: //节日广告
                                // Each festival banner becomes its own list row; loadMainIcons
                                // places these rows right after the icons.
                                FestivalADItem festivalADItem = new FestivalADItem();
                                festivalADItem.mBannerItem = item;
                                festivalADItem.mIsAutoJump = mUserConfig.autoJump;
                                mFestivalADItems.add(festivalADItem);
                                break;
                            default:
                                break;
                        }
                    }

                    // The notice list and share URL come from the second response only.
                    NoticeModel noticeModel = data.getNoticeModel();
                    if (noticeModel != null) {
                        mBannerNoticeItem.noticeList = noticeModel.getNoticeList();
                        mBannerNoticeItem.noticeUrl = noticeModel.getShareUrl();
                    }

                    // Added whether or not any carousel banner was found, since the row also
                    // carries the notices.
                    addHomeItem(mBannerNoticeItem);

                    loadMainIcons();
                }
            }
        });
    }

    /**
     * Loads the icon grid and places the festival ads collected by loadBanners right after it.
     * Each outcome, failures and empty results included, ends in loadStarSku(1) unless the
     * activity has finished.
     */
    private void loadMainIcons(){
        if (mLoading) {
            return;
        }
        mLoading = true;

        MainIconParams params = MainIconParams.newBuilder()
                .setToken(mUserConfig.token)
                .setTkId(mUserConfig.tkId)
                .setApiType(mUserConfig.apiType)
                .setD(DeviceInfo.getDeviceData())
                .build();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            params.writeTo(baos);
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] body = baos.toByteArray();

        // Unlike loadBanners, the endpoint is passed directly and no header map is built.
        HttpClient.post(body,ApiUrls.MAIN_ICONS,new ResponseCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mLoading = false;
                if (isActivityFinished()) {
                    return;
                }

                loadStarSku(1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                mLoading = false;
                if (isActivityFinished()) {
                    return;
                }

                if (!response.isSuccessful()){
                    loadStarSku(1);
                    return;
                }

                byte[] data = response.body().bytes();
                if (data == null){
                    loadStarSku(1);
                    return;
                }

                MainIconResult result = MainIconResult.parseFrom(data);
                if (result == null){
                    loadStarSku(1);
                    return;
                }

                List<IconData> iconDataList = result.getIconDataList();

                // An empty icon list skips the section and with it the festival ads, which are
                // added only in the branch below.
                if (iconDataList == null || iconDataList.isEmpty()){
                    loadStarSku(1);
                    return;
                }

                HomeIconsItem iconsItem = new HomeIconsItem();
                iconsItem.iconDataList = iconDataList;

                if (mFestivalADItems == null || mFestivalADItems.isEmpty()) {
                    addHomeItem(iconsItem);

                } else {

                    // The last festival ad is flagged isLastAd; the icons row comes first, then
                    // the ads in the order they were received.
                    int lastPosition = mFestivalADItems.size() - 1;
                    FestivalADItem adItem = mFestivalADItems.get(lastPosition);
                    adItem.isLastAd = true;
                    List<HomeListItem> items = new ArrayList<>();
                    items.add(iconsItem);
                    items.addAll(mFestivalADItems);

                    addHomeItems(items);
                }

                loadStarSku(1);
            }
        });
    }

    /**
     * 加载明星商品的接口
     * @param type 类型
     */
    private void loadStarSku(final int type) {
        // Fetches star products in two passes, type 1 then type 2, into one StarSKUItem; the row
        // is added only after a successful second pass, and loadLimitBuy follows the second pass
        // in every case except a finished activity.
        if (mLoading){
            return;
        }

        mLoading = true;

        RequestBuilder requestBillder = new RequestBuilder();
        // Always page 1 with the pass type; the bytes are kept final because
        // ResponseDecoder.decode is also given the request body.
        final byte[] body = requestBillder.buildItemParams(1, type, 0, 0, 0);

        HttpClient.postSecure(body, ApiUrls.SHOP_ITEMS, new ResponseCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mLoading = false;
                if (isActivityFinished()) {
                    return;
                }

                if (type == 1) {
                    loadStarSku(2);
                }

                if (type == 2) {
                    loadLimitBuy();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                mLoading = false;
                if (isActivityFinished()) {
                    return;
                }

                // A null result is handled like a failure: the next pass or section still runs.
                byte[] data = ResponseDecoder.decode(response, body);

                if (data == null) {
                    if (type == 1) {
                        loadStarSku(2);
                    }
                    if (type == 2) {
                        loadLimitBuy();
                    }
                    return;
                }

                // Created on the first successful pass and reused by the second, so both passes'
                // products end up in one row.
                if (mStarSKUItem == null) {
                    mStarSKUItem = new StarSKUItem();
                }

                ShopInfoData infoData = ShopInfoData.parseFrom(data);
                if (infoData != null) {
                    List<ItemModel> dataList = infoData.getDataList();
                    // dateTime is overwritten by each pass, so the second pass's value wins.
                    mStarSKUItem.dateTime = infoData.getDateTime();

                    if (dataList != null) {
                        // At most 8 products per pass: num is incremented before the check, so the
                        // 8th item is added and then the loop stops; two passes give up to 16.
                        int num = 0;
                        for (ItemModel item : dataList) {
                            num++;
                            mStarSKUItem.dataList.add(item);
                            if (num >= 8) {
                                break;
                            }
                        }
                    }
                }

                if (type == 1) {
                    loadStarSku(2);
                }
                if (type == 2) {
                    // An empty row is never added, but loadLimitBuy still follows.
                    if (!mStarSKUItem.dataList.isEmpty()) {
                        addHomeItem(mStarSKUItem);
                    }
                    loadLimitBuy();
                }

            }
        });

    }

    /**
     * 加载限时抢购的商品列表
     */
    private void loadLimitBuy() {
        if (mLoading) {
            return;
        }

        mLoading = true;

        RequestBuilder requestBuilder = new RequestBuilder();
        // Uses the default parameters, with no page number, for the sale schedule.
        final byte[] body = requestBuilder.buildDefaultParams();

        HttpClient.postSecure(body, ApiUrls.LIMIT_BUY, new ResponseCallback() {

            @Override
            public void onFailure(Call call, IOException e) {
                mLoading = false;

                if (isActivityFinished()) {
                    return;
                }

                //加载失败时，继续加载限时抢购热卖数据
                loadLimitBuyTop();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                mLoading = false;

                if (isActivityFinished()) {
                    return;
                }

                byte[] data = ResponseDecoder.decode(response, body);
                if (data == null) {
                    //加载失败时，继续加载限时抢购热卖数据
                    loadLimitBuyTop();
                    return;
                }

                XSQGData xsqgData = XSQGData.parseFrom(data);

                if (xsqgData == null || xsqgData.getModelList() == null || xsqgData.getModelList().isEmpty()) {
                    //加载失败时，继续加载限时抢购热卖数据
                    loadLimitBuyTop();
                    return;
                }

                List<XSQGModel> dataList = xsqgData.getModelList();
                // A non-empty live URL is stored in the LiveConfig singleton; an empty one leaves
                // the earlier value in place.
                String liveUrl = xsqgData.getZhiBoUrl();
                if (!TextUtils.isEmpty(liveUrl)) {
                    LiveConfig.getInstance().liveUrl = liveUrl;
                }

                // Tab rows are added here, before loadLimitBuyTop adds the hot-sale rows, which
                // keeps the two blocks in that order.
                buildLimitBuyTabs(dataList, xsqgData.getServiceTime());

                loadLimitBuyTop();
            }
        });
    }

    /**
     * 加载限时抢购热卖界面的商品列表
     */
    private void loadLimitBuyTop() {
        if (mLoading) {
            return;
        }
        mLoading = true;

        RequestBuilder requestBuilder = new RequestBuilder();
        final byte[] body = requestBuilder.buildDefaultParams();

        // Every path ends in loadNewArrivalSection, and the theme ad, when present, is added
        // either here on failure or inside showLimitBuyGoods, so it sits between the hot-sale rows
        // and the new-arrival header unless the activity has finished.
        HttpClient.postSecure(body, ApiUrls.LIMIT_BUY_TOP, new ResponseCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mLoading = false;
                if (isActivityFinished()){
                    return;
                }

                if (mThemeADItem != null){
                    addHomeItem(mThemeADItem);
                }
                loadNewArrivalSection();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                mLoading = false;
                if (isActivityFinished()){
                    return;
                }
                byte[] data = ResponseDecoder.decode(response, body);
                if (data == null){
                    if (mThemeADItem != null){
                        addHomeItem(mThemeADItem);
                    }
                    loadNewArrivalSection();
                    return;
                }

                XSQGTopData xsqgTopData = XSQGTopData.parseFrom(data);
                if (xsqgTopData == null){
                    if (mThemeADItem != null){
                        addHomeItem(mThemeADItem);
                    }
                } else {
                    showLimitBuyGoods(xsqgTopData.getDataList(),xsqgTopData.getDateTime() );
                }
                loadNewArrivalSection();
            }
        });
    }

    /**
     * Builds the sale tab header plus the product rows of the current tab, collects hot candidates
     * for showLimitBuyGoods, and adds everything in one addHomeItems call.
     */
    private void buildLimitBuyTabs(List<XSQGModel> xsqgModels,String dateTime){
        LimitBuyTopItem topItem = new LimitBuyTopItem();
        List<ItemModel> hotGoods = new ArrayList<>();

        // Only the leading models with isSelected -1 feed the hot list; the first model with
        // another value ends the scan, even if later ones are -1 again.
        for (XSQGModel XSQGModel : xsqgModels) {
            if (XSQGModel.getIsSelected() != -1){
                break;
            }
            List<ItemModel> itemList = XSQGModel.getDataList();
            if (itemList != null){
                hotGoods.addAll(itemList);
            }
        }

        //将hotGoods的商品按照销量从高到低排序
        Collections.sort(hotGoods, new Comparator<ItemModel>() {
            @Override
            public int compare(ItemModel o1, ItemModel o2) {
                return compareSealCount(o1,o2);
            }

            // Returns 1 when o1 sold less, so larger counts sort first; Collections.sort is
            // stable, so equal counts keep their order. Example: counts 5, 9, 5 become 9, 5, 5.
            public int compareSealCount(ItemModel o1, ItemModel o2){
                if (o1.getSealCount() < o2.getSealCount()){
                    return 1;
                } else if (o1.getSealCount() == o2.getSealCount()){
                    return 0;
                } else {
                    return -1;
                }
            }
        });

        // Holds the rows of the current tab only; the header is inserted at index 0 after the
        // loop.
        List<HomeListItem> listItems = new ArrayList<>();
        int len = xsqgModels.size();
        for (int i = 0; i < len; i++) {
            XSQGModel xsqgModel = xsqgModels.get(i);
            LimitBuyTabInfo tabInfo = new LimitBuyTabInfo();
            // tabIndex is the model's position in the server list.
            tabInfo.tabIndex = i;
            tabInfo.time = xsqgModel.getSealStarTime();
            int isSelected = xsqgModel.getIsSelected();
            tabInfo.isSelected = isSelected;

            List<ItemModel> itemList = xsqgModel.getDataList();
            String timeStr = xsqgModel.getSealStarTime();
            if (!TextUtils.isEmpty(timeStr)) {
                String time = "00:00";
                try {
                    // Takes characters 11 to 15, the HH:mm part of a yyyy-MM-dd HH:mm:ss string; a
                    // shorter string throws and leaves 00:00, while an empty or null time leaves
                    // simpleTime unset.
                    time = timeStr.substring(11,16);
                } catch (IndexOutOfBoundsException e){
                    //如果取不到正确的时间截取，设置为00:00
                }
                tabInfo.simpleTime = time;
            }

            if (isSelected == -1){
                tabInfo.state = "";
            } else if (isSelected == 0){  //当前选中的时间段
                // If more than one model has isSelected 0, the last one wins: its rows replace the
                // earlier ones and mSelectedTab ends on it.
                listItems.clear();  //这个模块数据不同，去掉已加入的数据
                mLimitBuyCandidates.clear();
                tabInfo.state = "";
                mSelectedTab = i;

                // Hot products whose itemId also appears in this tab are left out, so the fallback
                // list does not repeat products of the tab; a tab without a data list keeps no
                // candidates.
                if (itemList != null){
                    for (ItemModel item : hotGoods) {
                        boolean hasFound = false;
                        for (ItemModel limitItem : itemList) {
                            if (limitItem.getItemId() == item.getItemId()){
                                hasFound = true;

                            }
                        }

                        if (!hasFound){
                            mLimitBuyCandidates.add(item);
                        }
                    }
                }
                //将商品数据添加到ListItem中
                listItems.addAll(toGoodsRows(itemList, dateTime, false));
            } else if (isSelected == 1){
                tabInfo.state = "";
            } else if (isSelected == 2){
                tabInfo.state = "";
            }

            topItem.tabInfos.add(tabInfo);
        }

        // Without a current tab the header is dropped and nothing is added. With one, a tab
        // holding no products still adds the header, since toGoodsRows returns an empty list for
        // null.
        if (mSelectedTab == -1){
            return;
        }

        listItems.add(0,topItem);

        addHomeItems(listItems);
    }

    /**
     * Builds the hot-sale block: a LimitBuyPopItem header, up to 10 products as two-column rows
     * ranked on the first three, then the theme ad. Server items come first; mLimitBuyCandidates
     * is used only when the server list is null or empty.
     */
    private void showLimitBuyGoods(List<ItemModel> dataList, String dateTime) {
        List<HomeListItem> goodsList = new ArrayList<>();
        List<ItemModel> itemList = new ArrayList<>();

        if (dataList != null && !dataList.isEmpty()){
            int len = dataList.size();
            len = (len < 10 ? len : 10);

            for (int i = 0; i < len; i++) {
                itemList.add(dataList.get(i));
            }
        } else {
            int len = mLimitBuyCandidates.size();
            len = (len >= 10 ? 10 : len);
            for (int i = 0; i < len; i++) {
                itemList.add(mLimitBuyCandidates.get(i));
            }
        }

        // Without any product the header is skipped too, leaving only the theme ad; addHomeItems
        // still runs, with an empty list if there is no ad.
        if (!itemList.isEmpty()){
            LimitBuyPopItem popItem = new LimitBuyPopItem();
            goodsList.add(popItem);
            goodsList.addAll(toGoodsRows(itemList,dateTime,true));
        }

        if (mThemeADItem != null){
            goodsList.add(mThemeADItem);
        }

        addHomeItems(goodsList);
    }

    /**
     * 将ItemModel列表按两个一行解析到HomeListItem里
     * @param itemList 商品列表
     * @param dateTime 数据时间
     * @param isTop 是否标记前几名的排名
     * @return 双列商品行列表
     */
    public List<HomeListItem> toGoodsRows(List<ItemModel> itemList,String dateTime,boolean isTop){
        List<HomeListItem> listItems = new ArrayList<>();

        if (itemList != null){
            int len = itemList.size();
            // Rounds up so an odd count gets a final row with only a left item; 5 products give
            // the rows (0,1), (2,3), (4).
            int num = (len + 1) / 2;
            for (int i = 0; i < num; i++) {
                GoodsDoubleItem doubleItem = new GoodsDoubleItem();
                int index = 2 * i;
                int nextIndex = index + 1;
                if (index < len){
                    doubleItem.leftGoodsItem = new GoodsSingleItem();
                    doubleItem.leftGoodsItem.item = itemList.get(index);
                    doubleItem.leftGoodsItem.dateTime = dateTime;
                    // With isTop the first three products get ranks 0, 1 and 2 (indexes 0 and 2 on
                    // the left, 1 on the right) and all others -1; without isTop topIndex is not
                    // set here.
                    if (isTop){
                        if (index == 0){
                            doubleItem.leftGoodsItem.topIndex = 0;
                        } else if (index == 2) {
                            doubleItem.leftGoodsItem.topIndex = 2;
                        } else {
                            doubleItem.leftGoodsItem.topIndex = -1;
                        }
                    }
                }

                if (nextIndex < len) {
                    doubleItem.rightGoodsItem = new GoodsSingleItem();
                    doubleItem.rightGoodsItem.item = itemList.get(nextIndex);
                    doubleItem.rightGoodsItem.dateTime = dateTime;

                    if (isTop) {
                        if (nextIndex == 1) {
                            doubleItem.rightGoodsItem.topIndex = 1;
                        } else {
                            doubleItem.rightGoodsItem.topIndex = -1;
                        }
                    }
                }

                // Each row is wrapped in a LimitBuyGoodsItem, so tab rows and hot-sale rows use
                // the same item class.
                LimitBuyGoodsItem twoItem = new LimitBuyGoodsItem();
                twoItem.doubleItem = doubleItem;

                listItems.add(twoItem);
            }
        }

        return listItems;
    }


    /**
     * Adds the new-arrival header, records its position, enables load-more and requests the first
     * page.
     */
    private void loadNewArrivalSection() {
        addHomeItem(new NewArrivalTopItem());

        // Posted after addHomeItem's runnable, so getLastPosition runs once the header is in the
        // adapter; both go through runOnUiThread in the same order.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                backBottomImg.setVisibility(View.VISIBLE);
                mNewArrivalTopPos = homeAdapter.getLastPosition();
            }
        });

        // Set before loadNewArrivals so a load-more gesture is accepted from now on; mLoading
        // still blocks it while the first page is in flight.
        mIsLoadTopView = true;
        loadNewArrivals();
    }

    /**
     * 加载新品上架商品
     */
    private void loadNewArrivals() {
        if ( mLoading){
            return;
        }
        mLoading = true;

        // 0 is the marker left by a failed or finished load; it becomes page 1 here.
        if (mPageNum == 0){
            mPageNum = 1;
        }

        RequestBuilder requestBuilder = new RequestBuilder();
        // Requests page mPageNum with mNALoadType as the type, on the same SHOP_ITEMS endpoint
        // that the star products use.
        final byte[] body = requestBuilder.buildItemParams(mPageNum, mNALoadType, 0, 0, 0);

        HttpClient.postSecure(body, ApiUrls.SHOP_ITEMS, new ResponseCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mLoading = false;
                if (isActivityFinished()){
                    return;
                }
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.endLoadingMore();
                    }
                });

                // Any failure switches paging to the load-more endpoint from page 1 on the next
                // gesture, since 0 is incremented to 1 first.
                mNALoadType = 1;
                mPageNum = 0;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                mLoading = false;

                if (isActivityFinished()){
                    return;
                }

                // The footer is ended on every response, before the data is checked.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.endLoadingMore();
                    }
                });

                byte[] data = ResponseDecoder.decode(response, body);

                if (data == null) {
                    mNALoadType = 1;
                    mPageNum = 0;
                    return;
                }

                ShopInfoData shopInfoData = ShopInfoData.parseFrom(data);
                if (shopInfoData == null) {
                    mNALoadType = 1;
                    mPageNum = 0;
                    return;
                }

                List<ItemModel> itemList = shopInfoData.getDataList();
                String dateTime = shopInfoData.getDateTime();

                // Pinned products arrive only with page 1 of mode 3 and replace any earlier list.
                if (mNALoadType == 3 && mPageNum == 1) { //置顶商品加载
                    mStickList.clear();
                    List<ItemModel> stickList = shopInfoData.getFixItemList();
                    if (stickList != null){
                        mStickList.addAll(stickList);
                    }
                }

                if (itemList == null){
                    mNALoadType = 1;
                    mPageNum = 0;
                }else {
                    //加载新品商品数据过滤加载
                    if (mNALoadType == 4) {

                        // A short first-mode page means the plain list ran out: paging switches to
                        // mode 3 at page 1 and that request starts at once, since mLoading is
                        // already false. The current page is still filtered and shown below.
                        if (itemList.size() < 20){  //如果商品数量小于20，则加载置顶商品
                            mPageNum = 1;
                            mNALoadType = 3;
                            loadNewArrivals();
                        }

                        List<ItemModel> filterItems = filterNewItems(itemList);

                        if (filterItems != null) {
                            mShowList.addAll(filterItems);
                            addNewArrivalData(filterItems, dateTime);
                        }
                    } else if ( mNALoadType == 3){  //加载含置顶商品的新品数据
                        // Copied into a LinkedList because handleFixedItems removes entries from
                        // the list it receives.
                        LinkedList<ItemModel> loadItems = new LinkedList<>();
                        loadItems.addAll(itemList);
                        // A page under 20 items ends mode 3: paging moves to the load-more
                        // endpoint, and the pinned products still waiting are appended at the end.
                        if (itemList.size() < 20) {
                            mNALoadType = 1;
                            mPageNum = 0;
                            //过滤掉已展示过的商品数据
                           handleFixedItems(loadItems, true);
                        } else {
                            handleFixedItems(loadItems, false);
                        }

                        //过滤
                        List<ItemModel> filterItems = filterNewItems(mLoadList);

                        // filterItems comes from all of mLoadList, not just this page, so products
                        // of earlier mode 3 pages are dropped again by mShowList and only new ones
                        // are shown.
                        if (filterItems != null){
                            mShowList.addAll(filterItems);
                            addNewArrivalData(filterItems,dateTime);
                        }
                    }
                }
            }
        });
    }



    /**
     * 加载更多新品上新的数据
     */
    private void loadMoreNewArrivals(){
        // Requests the next page of the load-more endpoint; the caller increments mPageNum first.
        // A failure ends the footer and shows a toast.
        if (mLoading){
            return;
        }
        mLoading = true;

        RequestBuilder builder = new RequestBuilder();
        // Type 1 here matches mNALoadType 1, the mode that routes load-more gestures to this
        // method.
        final byte[] body = builder.buildListParams(mPageNum, 1, 0, 0, 0);

        HttpClient.postSecure(body, ApiUrls.NEW_ARRIVALS_MORE, new ResponseCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mLoading = false;
                if (isActivityFinished()) {
                    return;
                }

                ToastUtil.show("");
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.endLoadingMore();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                mLoading = false;
                if (isActivityFinished()) {
                    return;
                }

                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.endLoadingMore();
                    }
                });

                byte[] data = ResponseDecoder.decode(response, body);

                if (data == null) {
                    return;
                }

                ShopInfoData shopInfoData = ShopInfoData.parseFrom(data);
                if (shopInfoData == null) {
                    return;
                }

                List<ItemModel> itemList = shopInfoData.getDataList();
                //过滤重复显示的item
                List<ItemModel> filterItems = filterNewItems(itemList);
                if (filterItems != null) {
                    String dateTime = shopInfoData.getDateTime();
                    // Products are recorded as shown before rendering, so the next page's filter
                    // sees them.
                    mShowList.addAll(filterItems);
                    addNewArrivalData(filterItems, dateTime);
                }
            }
        });

    }

    /**
     * 过滤已显示的商品
     * @param itemList 要过滤的商品列表
     * @return 未显示过的商品列表，itemList为null时返回null
     */
    private List<ItemModel> filterNewItems(List<ItemModel> itemList){

        // Returns a new list of the items whose itemId is not yet in mShowList, in their original
        // order; a null input gives null and an empty one an empty list.
        if (itemList == null) {return null;}

        List<ItemModel> filterItemList = new ArrayList<>();
        for (int i = 0; i < itemList.size(); i++) {
            ItemModel item1 = itemList.get(i);
            boolean isContain = false;
            // Each item is compared with every shown product, so the cost grows with the number
            // already shown.
            for (int j = 0; j < mShowList.size(); j++) {
                ItemModel item2 = mShowList.get(j);
                if (item1.getItemId() == item2.getItemId()){    //去重复
                    isContain = true;
                    break;
                }
            }
            if (!isContain){
                filterItemList.add(item1);
            }
        }
        return filterItemList;
    }


    /**
     * 处理置顶商品
     * @param itemList 新加载的商品列表
     * @param isFinished 是否已经加载结束
     */
    private void handleFixedItems(LinkedList<Pid.ItemModel> itemList, boolean isFinished) {

        // Merges a mode 3 page with the pinned products: drops entries already pinned or shown,
        // appends the rest to mLoadList, then inserts pinned products whose position fits. Any
        // exception is logged and swallowed, leaving the lists as far as they got.
        try {

            if (itemList != null && itemList.size() > 0) {
                for (int i = 0; i < itemList.size(); i++) {
                    Pid.ItemModel newItem = itemList.get(i);
                    //去除新品中重复的固定商品
                    if (mStickList.size() > 0) {
                        for (Pid.ItemModel item : mStickList) {
                            if (newItem.getItemId() == item.getItemId()) {
                                itemList.remove(newItem);
                            }
                        }
                    }
                    //去除新品中已经显示过的商品
                    if (mShowList.size() > 0) {
                        for (Pid.ItemModel item : mShowList) {
                            if (newItem.getItemId() == item.getItemId()) {
                                itemList.remove(newItem);
                            }
                        }
                    }
                }
            }

            if (itemList != null && itemList.size() > 0) {
                mLoadList.addAll(itemList);
            }

            // Only the head of mStickList is checked: while its fixId is at most the list size it
            // is popped and inserted at fixId - 1. Example: with 5 loaded products and pinned
            // fixIds 2 then 7, fixId 2 goes to index 1 (size 6), then 7 > 6 stops and waits for a
            // later page.
            if (mStickList.size() > 0) {
                for (; ; ) {

                    if (mStickList.peek() == null) {
                        break;
                    }
                    int size = mLoadList.size();
                    if (mStickList.peek().getFixId() > size) {
                        break;
                    }
                    Pid.ItemModel item = mStickList.pop();
                    int i = item.getFixId() - 1;
                    mLoadList.add(i, item);
                }
            }
            //添加未展示的置顶商品
            if (isFinished) {
                // On the last page the remaining pinned products go to the end in their list
                // order.
                mLoadList.addAll(mStickList);
            }
        } catch (Exception e) {
            Log.e("handleNAStickData", "");
            e.printStackTrace();
        }
    }


    /**
     * Wraps each product as a single item, remembers it in mNewArrivalItems, and adds rows in the
     * current column mode; a null or empty list adds nothing.
     */
    private void addNewArrivalData(List<ItemModel> showlist, String dateTime) {
        if ( showlist == null || showlist.isEmpty()){
            return;
        }

        List<HomeListItem> oneColItems = new ArrayList<>();

        int size = mNewArrivalItems.size();
        // Parity is taken before this batch is added: an odd count means the last two-column row
        // has an empty right side.
        boolean isEven = (size % 2 == 0);

        for (ItemModel item : showlist){
            NewArrivalSingleItem singleItem = new NewArrivalSingleItem();
            singleItem.singleItem.dateTime = dateTime;
            singleItem.singleItem.item = item;
            oneColItems.add(singleItem);

            mNewArrivalItems.add(singleItem);

            Log.d("--addNewArrivalData--",item.getItemId() + "");
        }

        if (mIsDuolan){
            HomeListItem lastItem = homeAdapter.getLastItem();
            // Example: 3 products shown, so the last row holds only the third; of 4 new ones the
            // first fills that row's right side and the other 3 make a full row and a left-only
            // row.
            if (lastItem instanceof NewArrivalDoubleItem && !isEven){
                //上一行双列只有左侧商品时，用第一个新商品补齐右侧
                NewArrivalSingleItem rightItem = (NewArrivalSingleItem) oneColItems.get(0);
                oneColItems.remove(0);

                ((NewArrivalDoubleItem)lastItem).rightItem = rightItem;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //更新单独item，刷新界面
                        homeAdapter.notifyLastItemChanged();
                    }
                });
            }

            int count = oneColItems.size();

            List<HomeListItem> twoColItems = new ArrayList<>();
            // Same rounding as toGoodsRows: an odd count leaves the last row with only a left
            // item.
            int rowCount = count / 2 +((count % 2 == 0) ? 0 : 1);
            for (int i = 0; i < rowCount; i++){
                int index = 2 * i;
                int nextIndex = index + 1;
                NewArrivalDoubleItem doubleItem = new NewArrivalDoubleItem();
                if (index < count){
                    doubleItem.leftItem = (NewArrivalSingleItem) oneColItems.get(index);
                }
                if (nextIndex < count){
                    doubleItem.rightItem = (NewArrivalSingleItem) oneColItems.get(nextIndex);
                }
                twoColItems.add(doubleItem);
            }

            addHomeItems(twoColItems);
        } else {
            addHomeItems(oneColItems);
        }
    }

    /**
     * 将子item加入adapter
     */
    private void addHomeItem(final HomeListItem homeListItem) {
        // Appends one row on the UI thread and notifies only the inserted range; a null item is
        // ignored.
        if (homeListItem == null) {return;}

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The first row arriving after a pull-to-refresh replaces the whole old list, so
                // the screen is not emptied before new data exists.
                if (mIsRefreshing) {
                    homeAdapter.clearItems();
                    homeAdapter.notifyDataSetChanged();
                    mIsRefreshing = false;
                }
                int previousTotalCount = homeAdapter.getItemCount();

                homeAdapter.addItem(homeListItem);

                int currentTotalCount = homeAdapter.getItemCount();
                if (currentTotalCount > previousTotalCount) {
                    homeAdapter.notifyItemRangeInserted(previousTotalCount,
                            currentTotalCount - previousTotalCount);
                }

                // Ends the refresh header each time a row is added, which is what stops the
                // spinner after a refresh.
                refreshLayout.endRefreshing();
            }
        });
    }

    /**
     * Same as addHomeItem for a list; an empty list still clears a pending refresh and ends the
     * header.
     */
    private void addHomeItems(final List<HomeListItem> items) {

        if (items == null) {return;}

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mIsRefreshing) {
                    homeAdapter.clearItems();
                    homeAdapter.notifyDataSetChanged();
                    mIsRefreshing = false;
                }

                int previousTotalCount = homeAdapter.getItemCount();

                homeAdapter.addItems(items);

                int currentTotalCount = homeAdapter.getItemCount();
                if (currentTotalCount > previousTotalCount) {
                    homeAdapter.notifyItemRangeInserted(previousTotalCount,
                            currentTotalCount - previousTotalCount);
                }

                refreshLayout.endRefreshing();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_top: //点击顶部返回顶部的事件
                // The bottom button comes back only once the new-arrival header exists, since it
                // scrolls to that header.
                if (mNewArrivalTopPos != -1) {
                    backBottomImg.setVisibility(View.VISIBLE);
                }
                backTopImg.setVisibility(View.GONE);
                recyclerView.scrollToPosition(0);
                break;
            case R.id.back_bottom:  //点击底部返回新品上架的顶部的事件
                scrollToNewArrival();
                break;
            default:
                break;
        }

    }

    /**
     * 重置状态的公共方法
     */
    private void resetState() {
        // Clears every section object and paging list so the next chain starts as on first load;
        // mIsRefreshing is left to the caller, and the column mode returns to two columns.
        mPageNum = 1;
        mBannerNoticeItem = null;
        mFestivalADItems = null;
        mStarSKUItem = null;
        mThemeADItem = null;
        mSelectedTab = -1;
        mNALoadType = 4;
        mLoading = false;
        mNewArrivalItems.clear();
        mShowList.clear();
        mStickList.clear();
        mLoadList.clear();
        mLimitBuyCandidates.clear();
        mIsDuolan = true;
        mNewArrivalTopPos = -1;
        mIsLoadTopView = false;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        if (!mIsRefreshing){
            // A refresh while any step is loading is ended at once and nothing is reset.
            if (mLoading){
                this.refreshLayout.endRefreshing();
                return;
            }

            // mIsRefreshing is set before the chain restarts so the first new row clears the old
            // adapter content.
            mIsRefreshing = true;
            resetState();
            loadData();
        }
    }

    /**
     * Starts the next new-arrival page according to mNALoadType. Returns false before the header
     * exists, ending the footer explicitly, or while a load runs; otherwise returns true, even for
     * mode 2 where nothing is requested.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        //如果滑到列表底部，没有加载出“新品上架”这个title
        if (!mIsLoadTopView) {
            refreshLayout.endLoadingMore();
            return false;
        }

        if (!mLoading) {

            switch (mNALoadType) {
                case 1:
                    mPageNum++;
                    loadMoreNewArrivals();
                    break;
                case 2:
                    break;
                //加载置顶商品
                case 3:
                    mPageNum++;
                    loadNewArrivals();
                    break;
                case 4:
                    mPageNum++;
                    loadNewArrivals();
                    break;
            }

            return true;
        }
        return false;
    }

    /**
     * HomeListEvent arrives here while the view is registered; only actions 1 and 2 do anything.
     */
    @Subscribe
    public void onHomeListAction(HomeListEvent event) {

        if (event == null) {return;}

        if (event.action == 1) {
            toggleColumns();
        } else if (event.action == 2) {
            scrollToNewArrival();
        }
    }

    /**
     * Does nothing until the header position is known.
     */
    private void scrollToNewArrival() {
        if (mNewArrivalTopPos >= 0) {
            // If no new-arrival product has been shown yet and nothing is loading, a load-more is
            // triggered so the section fills after the jump.
            if (mShowList.isEmpty() && !mLoading) {
                refreshLayout.beginLoadingMore();
            }

            LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
            // Offset 0 puts the header at the top edge instead of just bringing it into view.
            layoutManager.scrollToPositionWithOffset(mNewArrivalTopPos, 0);

            backBottomImg.setVisibility(View.GONE);
            backTopImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 切换列表的单列双列样式
     */
    private void toggleColumns() {
        // The mode flips even when there is nothing to rebuild, so later pages are added in the
        // new mode.
        mIsDuolan = !mIsDuolan;

        if (mNewArrivalItems.isEmpty()){
            return;
        }

        // The rebuilt rows are appended after the remaining rows, which matches their place
        // because new arrivals are the last section the chain adds.
        if (mNewArrivalTopPos >= 0) {
            homeAdapter.removeNewArrivalItems();
            homeAdapter.notifyDataSetChanged();
        }

        if (mIsDuolan) {    //双列显示
            int size = mNewArrivalItems.size();
            // Same pairing as addNewArrivalData: 7 products make 4 rows, the last with only a left
            // item.
            int count = size / 2 + ((size % 2 == 0) ? 0 : 1);

            List<HomeListItem> homeItems = new ArrayList<>();

            for (int i = 0; i < count; i++) {
                int index = 2 * i;
                int nextIndex = index + 1;

                NewArrivalDoubleItem doubleItem = new NewArrivalDoubleItem();
                if (index < size) {
                    doubleItem.leftItem = mNewArrivalItems.get(index);
                }

                if (nextIndex < size) {
                    doubleItem.rightItem = mNewArrivalItems.get(nextIndex);
                }

                homeItems.add(doubleItem);
            }

            addHomeItems(homeItems);

        } else {    //单列显示
            List<HomeListItem> homeItems = new ArrayList<>();
            homeItems.addAll(mNewArrivalItems);
            addHomeItems(homeItems);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the register made in initViews, so events stop once the view is gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Creates the fragment with no arguments; all state is set up in onCreateView.
     */
    public static NewHomeFragment newInstance(){
        return new NewHomeFragment();
    }
}
