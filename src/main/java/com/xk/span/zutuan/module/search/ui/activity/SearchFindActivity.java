/*
 * Runs the product search entry screen: a keyword box with a suggestion popup, and a row of
 * platform tabs that each show a SearchGuideFragment. Each tab is known by a sort id (0, 1, 2, 3,
 * 4, 5 or 7). fragments is keyed by sort id, reallyIndexs maps a sort id to its tab position in
 * mTitleList, and mCurrentIndex holds the selected sort id through switchPages, state saving and
 * searches. initData builds the tabs from stored config flags, then fetches banner and hot-list
 * data and posts them as sticky EventBus events, which onDestroy removes. Typed, tapped or
 * popup-chosen keywords pass through searchGoods and searchFindResult, which record history and
 * open SearchFindResultActivity with the current sort id; input equal to the clipboard text first
 * goes to a link-recognition request that may choose the sort id.
 */
package com.xk.span.zutuan.module.search.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.AppConfigBean;
import com.xk.span.zutuan.bean.CommonBannerAdJumpBean;
import com.xk.span.zutuan.bean.SearchResponseData;
import com.xk.span.zutuan.bean.event.SearchEvent;
import com.xk.span.zutuan.bean.search.SearchHotListBean;
import com.xk.span.zutuan.listener.SimpleEditTextListener;
import com.xk.span.zutuan.module.search.ui.fragment.SearchGuideFragment;
import com.xk.span.zutuan.module.search.utils.SearchKeyRecordSPUtils;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.AppClipboardUtils;
import com.xk.span.zutuan.utils.AppConfigUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.KeyBoardUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.ResUtils;
import com.xk.span.zutuan.utils.SmartSearchUtils;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.rxjava.DefObserver;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.utils.statistics.GeTuiStatisticsUtils;
import com.xk.span.zutuan.utils.statistics.bean.MgMatNetInfoBean;
import com.xk.span.zutuan.utils.statistics.utils.MgMatCommonManager;
import com.xk.span.zutuan.utils.statistics.utils.MgMatEventUtils;
import com.xk.span.zutuan.widget.SearchContactPopWindow;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.greenrobot.eventbus.EventBus;

/**
 * 搜商品页面
 */
public class SearchFindActivity extends BaseXswActivity {

    /**
     * Bundle key that onSaveInstanceState writes mCurrentIndex under and getSaveInstanceState
     * reads back.
     */
    private static final String EXTRA_CURRENT_INDEX = "current_index";

    private EditText mEditSearch;
    private ImageView mImageDel;
    private TextView tvSearch;

    /**
     * Holds a sort id (a key of fragments), not a tab position; switchPages writes it and
     * searchFindResult hands it to the result page.
     */
    public int mCurrentIndex;//当前标签的索引
    private FrameLayout mLoadingFL;

    private MagicIndicator midTitles;
    private FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper();
    /**
     * Titles in tab order; a title's index here is the position stored as a value in reallyIndexs,
     * and modifyConfirmIndex turns a title back into its sort id.
     */
    ArrayList<String> mTitleList = new ArrayList<>();
    private SearchContactPopWindow mSearchContactPopWindow;

    /**
     * 搜索类别管理器，每一项都对应一个搜索结果页面
     */
    private ArrayMap<Integer, Fragment> fragments = new ArrayMap<>();
    /**
     * 真正被显示的指示器与标签标志之间的映射
     */
    private ArrayMap<Integer, Integer> reallyIndexs = new ArrayMap<>();
    /**
     * Kept so onDestroy removes exactly the sticky event this screen posted; stays null when the
     * request fails, returns an empty list, or is skipped by the isActivityNotFinished check.
     */
    private SearchEvent.BannerDataEvent bannerDataEvent;
    private SearchEvent.HotListDataEvent hotListDataEvent;

    @Override
    protected void getSaveInstanceState(Bundle savedInstanceState) {
        super.getSaveInstanceState(savedInstanceState);

        // Falls back to sort id 1 (搜高佣) when no value was saved.
        mCurrentIndex = savedInstanceState.getInt(EXTRA_CURRENT_INDEX, 1);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Written before calling super so the value is part of the bundle that gets kept.
        outState.putInt(EXTRA_CURRENT_INDEX, mCurrentIndex);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initView() {
        StatusBarUtil.setActivityLightWhite(this);

        midTitles = findViewById(R.id.mid_search_titles);
        mEditSearch = findViewById(R.id.et_search_input);
        mImageDel = findViewById(R.id.iv_search_input_delect);
        tvSearch = findViewById(R.id.tv_search_submit);
        mLoadingFL = findViewById(R.id.fl_loading);
        mSearchContactPopWindow = findViewById(R.id.search_more);

        // The loading layer stays up until initSearchTypeViewData hides it once tabs are built.
        mLoadingFL.setVisibility(View.VISIBLE);
        mSearchContactPopWindow.setListener(new SearchContactPopWindow.SearchContentListener() {
            @Override
            public void topContent(String content) {
                // Fills the box without searching and puts the cursor after the text so typing
                // continues at the end.
                mEditSearch.setText(content);
                mEditSearch.setSelection(content.length());
            }

            @Override
            public void clickContent(String content) {
                // Searches at once as a normal search, so the keyword also goes into history.
                searchGoods(content, false);
            }
        });

        KeyBoardUtils.showSoftKeyboard(this, mEditSearch);
    }

    @Override
    protected void initData() {
        // Set to 1 so the clipboard search in onResume, which runs only when this value is 0, is
        // skipped on this screen.
        notShowSearchDialog = 1;
        mCurrentIndex = 1;
        Intent intent = getIntent();
        if (null != intent) {
            // selectedTab carries a sort id as written by goToPage; a missing extra keeps 1.
            mCurrentIndex = intent.getIntExtra("selectedTab", 1);
        }

        // Tabs are built from flags already stored; the config request below finishes later, so
        // its flags only affect a later initFragments call, not the tabs shown now.
        initSearchTypeViewData();
        getCustomerBannerData();
        getHotListData();

        //获取应用配置，保存各搜索平台是否显示
        Api.getGoodsJsonApi().getAppConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<AppConfigBean>() {
                    @Override
                    public void onSuccess(AppConfigBean bean) {
                        // A null bean or SearchConfig leaves the stored flags as they were.
                        if (bean != null && bean.SearchConfig != null) {
                            AppConfigUtils.putBoolean("search_jd_show", bean.SearchConfig.isShowJDSearch());
                            AppConfigUtils.putBoolean("search_pdd_show", bean.SearchConfig.isShowPDDSearch());
                            AppConfigUtils.putBoolean("search_suning_show", bean.SearchConfig.isShowSuningSearch());
                            AppConfigUtils.putBoolean("search_vip_show", bean.SearchConfig.isShowVipSearch());
                            AppConfigUtils.putBoolean("search_home_suggestion", bean.SearchConfig.isShowSearchSuggestion());
                            AppConfigUtils.putBoolean("search_dy_show", bean.SearchConfig.isShowDySearch());
                        }
                    }

                    // Errors are ignored, so the previous flags stay in use.
                    @Override
                    protected void onNetWorkException(NoNetworkException e) {
                    }

                    @Override
                    public void onException(Throwable e, int code) {
                    }
                });
    }

    @Override
    protected void initListener() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());

        mImageDel.setOnClickListener(v -> mEditSearch.setText(""));

        mEditSearch.setOnKeyListener((View v, int keyCode, KeyEvent event) -> {
            //监听回车
            if (keyCode == 66 && event.getAction() == KeyEvent.ACTION_DOWN) {
                //按下了回车键之后的逻辑代码
                searchGoods(mEditSearch.getText().toString(), false);
            }
            // Returning false leaves the key for the EditText's own handling.
            return false;
        });
        mEditSearch.addTextChangedListener(new SimpleEditTextListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The delete icon shows only while there is text, and the popup is told the
                // current keyword on every change, including the change made by searchGoods.
                String keyWord = mEditSearch.getText().toString();
                if (TextUtils.isEmpty(keyWord)) {
                    mImageDel.setVisibility(View.GONE);
                } else {
                    mImageDel.setVisibility(View.VISIBLE);
                }
                mSearchContactPopWindow.isShowHide(keyWord);
            }
        });

        // throttleFirst passes only the first tap in each 500 ms window, so quick repeated taps
        // open the result page once.
        RxView.clicks(tvSearch)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new DefObserver<Object>() {
                    @Override
                    protected void onSuccess(Object o) {
                        String input = mEditSearch.getText().toString().trim();
                        // These two inputs set the guide flag and show a toast, and then still
                        // fall through to the search below with the same text.
                        if (input.equals("offGuide")) {
                            MGUserUtils.saveShowGuide(true);
                            ToastUtils.showToast("off_guide");
                        } else if (input.equals("onGuide")) {
                            MGUserUtils.saveShowGuide(false);
                            ToastUtils.showToast("on_guide");
                        }
                        // 输入内容与剪切板内容相同时走统一的链接识别接口，否则直接搜索商品
                        if (input.equals(AppClipboardUtils.getCopyText())) {
                            searchAutoGoods(input, false);
                        } else {
                            searchGoods(input, false);
                        }
                    }
                });
    }

    /**
     * Order matters: titles and fragments must exist before the navigator reads mTitleList, and
     * switchPages needs reallyIndexs filled and the indicator attached.
     */
    private void initSearchTypeViewData() {
        //初始化搜索结果页面，以及标题信息
        initFragments();
        //初始化指示器
        initNavigator();
        //切换页面
        switchPages(mCurrentIndex, false, false, "");

        mLoadingFL.setVisibility(View.GONE);
    }

    /**
     * 初始化TAB对应的Fragment和标签
     */
    private void initFragments() {
        // Positions 0 and 1 are always 搜高佣 and 淘宝, so their sort ids are crossed: sort 1 sits at
        // position 0 and sort 0 at position 1.
        mTitleList.add("搜高佣");
        mTitleList.add("淘宝");
        //保持指示器与标志之间的关系为一对一
        //默认先初始化淘宝和搜高佣
        fragments.put(1, SearchGuideFragment.newInstance(true));
        fragments.put(0, SearchGuideFragment.newInstance(true));

        reallyIndexs.put(1, 0);
        reallyIndexs.put(0, 1);

        // simIndex is the next free tab position; each enabled platform takes it in check order
        // JD, PDD, 抖音, 苏宁, 唯品会. Example: JD off, PDD and 唯品会 on gives reallyIndexs {1:0, 0:1, 3:2,
        // 5:3}.
        int simIndex = 2;
        if (AppConfigUtils.getBoolean("search_jd_show")) {
            mTitleList.add("京东");
            fragments.put(2, SearchGuideFragment.newInstance(false));

            reallyIndexs.put(2, simIndex++);
        }
        if (AppConfigUtils.getBoolean("search_pdd_show")) {
            mTitleList.add("拼多多");
            fragments.put(3, SearchGuideFragment.newInstance(false));

            reallyIndexs.put(3, simIndex++);
        }
        if (AppConfigUtils.getBoolean("search_dy_show")) {
            // The title keeps its leading space, and modifyConfirmIndex matches the same string,
            // so both must stay identical or the tab maps to sort id 1.
            mTitleList.add(" 抖音");
            fragments.put(7, SearchGuideFragment.newInstance(false));

            reallyIndexs.put(7, simIndex++);
        }
        if (AppConfigUtils.getBoolean("search_suning_show")) {
            mTitleList.add("苏宁");
            fragments.put(4, SearchGuideFragment.newInstance(false));

            reallyIndexs.put(4, simIndex++);
        }
        if (AppConfigUtils.getBoolean("search_vip_show")) {
            mTitleList.add("唯品会");
            fragments.put(5, SearchGuideFragment.newInstance(false));

            reallyIndexs.put(5, simIndex++);
        }
    }

    /**
     * 初始化指示器，绑定事件
     */
    private void initNavigator() {
        CommonNavigator titlesNavigator = new CommonNavigator(this);
        //当搜索平台小于5个时，让他们平分控件的长度，而不是大于5个平分的问题。
        if (ListUtils.notEmpty(mTitleList) && mTitleList.size() <= 5) {
            titlesNavigator.setAdjustMode(true);
        } else {
            titlesNavigator.setLeftPadding(DensityUtil.dip2px(12));
            titlesNavigator.setRightPadding(DensityUtil.dip2px(12));
        }

        titlesNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                final ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(ResUtils.getColor(R.color.color_second_text));
                simplePagerTitleView.setSelectedColor(ResUtils.getColor(R.color.color_main));
                String title = mTitleList.get(index);
                simplePagerTitleView.setText(title);
                // The click passes the title, which modifyConfirmIndex turns into a sort id;
                // smooth scrolling and tracking are on, with the title as the event value.
                simplePagerTitleView.setOnClickListener(v -> switchPages(modifyConfirmIndex(title), true, true, title));
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setColors(ResUtils.getColor(R.color.color_main));
                return indicator;
            }
        });
        midTitles.setNavigator(titlesNavigator);
        // Attaching lets handlePageSelected in switchPages move this indicator to the selected
        // position.
        mFragmentContainerHelper.attachMagicIndicator(midTitles);
    }

    /**
     * Tab做了调整，索引值根据标签来确定
     */
    final int modifyConfirmIndex(String title) {
        // When StringUtils.isNull reports the title, and for any title not listed below, sort id 1
        // is returned.
        int index = 1;
        if (StringUtils.isNull(title)) {
            return index;
        }

        switch (title) {
            case "淘宝":
                index = 0;
                break;
            case "搜高佣":
                index = 1;
                break;
            case "京东":
                index = 2;
                break;
            case "拼多多":
                index = 3;
                break;
            case "苏宁":
                index = 4;
                break;
            case "唯品会":
                index = 5;
                break;
            case " 抖音":
                index = 7;
                break;
            default:
                index = 1;
                break;
        }

        return index;
    }

    /**
     * 切换到搜索类型所要显示的页面
     *
     * @param toWhichSort      将要显示哪个搜索类型的页面
     * @param smoothScroll     标题指示器是否平滑滚动
     * @param trackToSelection 是否触发页面切换的统计事件
     */
    final void switchPages(int toWhichSort, boolean smoothScroll, boolean trackToSelection, String eventValue) {
        // toWhichSort is a sort id, not a tab position. A sort id whose tab is not shown falls
        // back to 搜高佣 (1). The mapped value is unboxed to an int for the
        // indicator.
        if (!reallyIndexs.containsKey(toWhichSort)) {
            toWhichSort = 1;
        }
        // Stored after the fallback, so mCurrentIndex keeps a sort id that has a tab.
        mCurrentIndex = toWhichSort;

        //同步指示器的选中位置
        mFragmentContainerHelper.handlePageSelected(reallyIndexs.get(toWhichSort), smoothScroll);

        //对Fragment进行切换或者初始化显示
        FragmentManager fragmentManager = getSupportFragmentManager();
        // One transaction shows the chosen fragment and hides every other one visited in the loop.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        boolean choosed = false;
        // A null value ends the loop, leaving any fragments after it out of this transaction.
        for (Integer key : fragments.keySet()) {
            Fragment fragment = fragments.get(key);

            if (null == fragment)
                break;

            // key is an Integer compared with an int, so it is unboxed and compared by value. A
            // fragment is added to the container only the first time it is chosen; later switches
            // just show or hide it.
            if (key == toWhichSort) {
                choosed = true;
                if (!fragment.isAdded())
                    transaction.add(R.id.fl_search_replace, fragment);
                transaction.show(fragment);
            } else
                transaction.hide(fragment);
        }

        // If no key matched, the sort id 1 fragment is shown instead.
        if (!choosed) {
            Fragment fragment = fragments.get(1);
            if (null != fragment) {
                if (!fragment.isAdded())
                    transaction.add(R.id.fl_search_replace, fragment);
                transaction.show(fragment);
            }
        }

        // commitAllowingStateLoss does not throw when state was already saved, but such a change
        // may be lost if the screen is restored.
        transaction.commitAllowingStateLoss();

        // Only title taps pass true, so the first switch from initSearchTypeViewData is not
        // tracked.
        if (trackToSelection)
            GeTuiStatisticsUtils.trackCustomEvent("_searchTabClicked", GeTuiStatisticsUtils.createParams("type", eventValue));
    }

    private void searchAutoGoods(String input, boolean isAutoSearched) {
        // Stays empty when no network info is available.
        String ip = "";
        MgMatNetInfoBean netInfoBean = MgMatCommonManager.getInstance().getMgMatNetInfo(null);
        if (netInfoBean != null) {
            ip = netInfoBean.ip;
        }
        int type = 2;

        Api.getGoodsJsonApi().getSearchLink(MGUserUtils.getUserToken(), input, type, AndroidUtils.getAppVersion(), ip)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<SearchResponseData>() {
                    @Override
                    public void onSuccess(SearchResponseData data) {
                        if (data == null) {
                            //走原来的逻辑
                            searchGoods(input, isAutoSearched);
                        } else {
                            // Only with Status 0 does ItemPlatform choose the sort id, and only
                            // for this one search; null data, any other status or an error
                            // searches with the current sort id.
                            if (data.Status == 0) {
                                // searchGoods reads mCurrentIndex synchronously when opening the
                                // result page, so restoring it afterwards keeps the shown tab
                                // unchanged. Example: ItemPlatform 2 while on 搜高佣 opens results
                                // with sort id 2, then mCurrentIndex is back to 1.
                                int lastIndex = mCurrentIndex;
                                int platform = data.ItemPlatform;
                                switch (platform) {
                                    case 1:
                                        //淘宝
                                        mCurrentIndex = 0;
                                        break;
                                    case 2:
                                        //京东
                                        mCurrentIndex = 2;
                                        break;
                                    case 3:
                                        //拼多多
                                        mCurrentIndex = 3;
                                        break;
                                    case 4:
                                        //苏宁
                                        mCurrentIndex = 4;
                                        break;
                                    case 5:
                                        //唯品会
                                        mCurrentIndex = 5;
                                        break;
                                    case 7:
                                        //抖音
                                        mCurrentIndex = 7;
                                        break;
                                    // Platforms not listed, such as 6, fall back to 搜高佣.
                                    default:
                                        //搜高佣
                                        mCurrentIndex = 1;
                                        break;
                                }

                                searchGoods(input, isAutoSearched);
                                mCurrentIndex = lastIndex;
                            } else {
                                //走原来的逻辑
                                searchGoods(input, isAutoSearched);
                            }
                        }
                    }

                    // Any error falls back to a plain search with the current sort id.
                    @Override
                    public void onException(Throwable e, int errCode) {
                        //走原来的逻辑
                        searchGoods(input, isAutoSearched);
                    }
                });
    }

    /**
     * 搜索商品
     *
     * @param searchContent
     */
    public void searchGoods(String searchContent, boolean isLongClick) {
        // Setting the text fires the text watcher, updating the delete icon and the popup.
        mEditSearch.setText(searchContent);

        String keyWord = searchContent.trim();
        // Trimmed first, so whitespace-only input counts as empty and only shows the toast.
        if (TextUtils.isEmpty(keyWord)) {
            ToastUtils.showToast("请复制商品标题搜索");
        } else {
            searchFindResult(keyWord, isLongClick);
        }
    }

    /**
     * 搜搜商品
     *
     * @param keyWord 关键词
     */
    private void searchFindResult(String keyWord, boolean isLongClick) {
        // Capped at 200 characters; the shortened keyword is both stored in history and sent to
        // the result page.
        if (keyWord.length() > 200) {
            keyWord = keyWord.substring(0, 200);
        }

        //获取当前的搜索类型，并打开相应的商品搜索结果页面
        if (!isLongClick) {
            // Long-click searches skip history; every call in this class passes false.
            List<String> result = SearchKeyRecordSPUtils.getSearchKeyRecord();
            // 当前集合中不包含此关键字
            if (result != null && !result.contains(keyWord)) {
                // 当前关键字添加到集合首位
                result.add(0, keyWord);
                // 将内容存储到sp
                SearchKeyRecordSPUtils.putSearchKeyRecord(result);
                // 发送通知：历史记录更新
                EventBus.getDefault().post(new SearchEvent.UpdateSearchRecord());
            }
        }

        // 将光标移动到最后
        mEditSearch.setSelection(mEditSearch.length());
        KeyBoardUtils.hideSoftKeyboard(this, mEditSearch);
        // Sends mCurrentIndex, which searchAutoGoods may have set for this one search.
        SearchFindResultActivity.goToPage(this, keyWord, mCurrentIndex);
    }

    /**
     * 获取搜索页面Banner
     */
    private void getCustomerBannerData() {
        Api.getGoodsJsonApi().getBanner(13, AndroidUtils.getAppVersion())
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<ArrayList<CommonBannerAdJumpBean>>() {
                    @Override
                    public void onSuccess(ArrayList<CommonBannerAdJumpBean> bannerList) {
                        // An empty list posts nothing, leaving bannerDataEvent null.
                        if (ListUtils.isEmpty(bannerList))
                            return;

                        // Posting is skipped when isActivityNotFinished() returns false.
                        if (!isActivityNotFinished())
                            return;

                        bannerDataEvent = new SearchEvent.BannerDataEvent(bannerList);
                        // Sticky, so subscribers that register after this point still receive the
                        // latest banner data.
                        EventBus.getDefault().postSticky(bannerDataEvent);
                    }
                });
    }

    /**
     * 搜索页面热搜榜
     *
     */
    private void getHotListData() {
        Api.getGoodsJsonApi().getHotSearchList()
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<ArrayList<SearchHotListBean>>() {
                    @Override
                    public void onSuccess(ArrayList<SearchHotListBean> beanList) {
                        // An empty list posts nothing, leaving hotListDataEvent null.
                        if (ListUtils.isEmpty(beanList))
                            return;

                        // Posting is skipped when isActivityNotFinished() returns false.
                        if (!isActivityNotFinished())
                            return;

                        hotListDataEvent = new SearchEvent.HotListDataEvent(beanList);
                        // Sticky, so subscribers that register later still receive the latest hot
                        // list.
                        EventBus.getDefault().postSticky(hotListDataEvent);
                    }
                });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs only when notShowSearchDialog is 0; initData sets it to 1.
        if (notShowSearchDialog == 0) {
            // 获取剪切板数据
            SmartSearchUtils.clipboardSearch(this);
        }

        // A popup left open is hidden whenever the screen comes back to the front.
        if (mSearchContactPopWindow != null && mSearchContactPopWindow.getVisibility() == View.VISIBLE) {
            mSearchContactPopWindow.setVisibility(View.GONE);
        }
        MgMatEventUtils.createMgMatEvent("search","search");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes only the event instances this screen posted, so sticky data does not outlive the
        // screen.
        if (null != bannerDataEvent) {
            EventBus.getDefault().removeStickyEvent(bannerDataEvent);
        }

        if (null != hotListDataEvent) {
            EventBus.getDefault().removeStickyEvent(hotListDataEvent);
        }
    }

    /**
     * Each wrapper opens the screen on one sort id: goToPageAll uses 0 (淘宝) and goToPageApp uses 1
     * (搜高佣). A sort id whose platform tab is off falls back to 1 in switchPages.
     */
    public static void goToPageAll(Context context) {
        goToPage(context, 0);
    }

    public static void goToPageApp(Context context) {
        goToPage(context, 1);
    }

    public static void goToPageJd(Context context) {
        goToPage(context, 2);
    }

    public static void goToPagePdd(Context context) {
        goToPage(context, 3);
    }

    public static void goToPageSuning(Context context) {
        goToPage(context, 4);
    }

    public static void goToPageVip(Context context) {
        goToPage(context, 5);
    }

    public static void goToPageDy(Context context) {
        goToPage(context, 7);
    }

    public static void goToPage(Context context) {
        goToPage(context, 1);
    }

    public static void goToPage(Context context, int selectedTab) {
        //异常处理，添加当前的context类型
        if (isActivityNotFinished(context)) {
            Intent intent = new Intent(context, SearchFindActivity.class);
            intent.putExtra("selectedTab", selectedTab);
            context.startActivity(intent);
        } else {
            //非Activity的context需要以新任务启动
            if (!isActivityContext(context)) {
                Intent intent = new Intent(context, SearchFindActivity.class);
                intent.putExtra("selectedTab", selectedTab);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    @Override
    public int initResId() {
        // Layout that holds every view looked up in initView and initListener, including the
        // fl_search_replace container for the fragments.
        return R.layout.activity_search_find;
    }
}
