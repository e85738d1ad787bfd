/*
 * Shows search results for one keyword across several shopping platforms, one result fragment per
 * platform, with a tab strip to switch between them. The numbered engine index (intent extra,
 * saved state, tab clicks, events) flows through changeTab, which checks the keyword, then
 * changeShowFragment, which selects the matching tab via reallyIndexs, creates or reuses the
 * fragment in initFragment, hides all the others and calls the shown fragment's search method. The
 * tabs are built once from remote config, and fragments are reused across searches. On entry it
 * also asks the server whether to show a red packet dialog for the keyword.
 */
package com.xk.span.zutuan.module.search.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.RedPacketBean;
import com.xk.span.zutuan.bean.event.AllEmptyEvent;
import com.xk.span.zutuan.bean.event.SearchEvent;
import com.xk.span.zutuan.bean.request.SearchRedPacketRequest;
import com.xk.span.zutuan.common.ui.dialog.OpenRedPacketDialog;
import com.xk.span.zutuan.listener.SimpleEditTextListener;
import com.xk.span.zutuan.module.search.ui.fragment.AllSearchResultFragment;
import com.xk.span.zutuan.module.search.ui.fragment.AppSearchResultFragment;
import com.xk.span.zutuan.module.search.ui.fragment.SearchDyResultFragment;
import com.xk.span.zutuan.module.search.ui.fragment.SearchEmptyFragment;
import com.xk.span.zutuan.module.search.ui.fragment.SearchJdResultFragment;
import com.xk.span.zutuan.module.search.ui.fragment.SearchPddResultFragment;
import com.xk.span.zutuan.module.search.ui.fragment.SearchSuningResultFragment;
import com.xk.span.zutuan.module.search.ui.fragment.SearchVipResultFragment;
import com.xk.span.zutuan.module.search.utils.SearchKeyRecordSPUtils;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.AppConfigUtils;
import com.xk.span.zutuan.utils.ClickUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.KeyBoardUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.ResUtils;
import com.xk.span.zutuan.utils.SmartSearchUtils;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.utils.statistics.GeTuiStatisticsUtils;
import com.xk.span.zutuan.utils.statistics.utils.MgMatEventUtils;
import com.xk.span.zutuan.widget.SearchContactPopWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

//搜索结果页
public class SearchFindResultActivity extends BaseXswActivity implements View.OnClickListener {

    /**
     * Keys used only for the saved-instance Bundle; launching intents carry the keyword and engine
     * under "key" and "engine" instead.
     */
    private static final String EXTRA_SEARCH_KEY = "search_key";
    private static final String EXTRA_SEARCH_ENGINE = "search_engine";
    /**
     * Engine index, not tab position: 0 AllSearch, 1 AppSearch, 2 JD, 3 PDD, 4 Suning, 5 VIP, 7
     * Dy, with anything else falling back to 1 in changeShowFragment.
     */
    private int mCurrentIndex;// 当前选择的下标
    private String mSearchKey;        // 传入需要搜索的内容

    private ImageView mImageDel;
    private EditText mEditSearch;
    private TextView tvSearch;
    private MagicIndicator midTitles;
    private FrameLayout flSearch;
    private FrameLayout mLoadingFL;
    private SearchContactPopWindow mSearchContactPopWindow;

    //各平台搜索结果界面
    private AllSearchResultFragment mAllSearchFragment;
    private AppSearchResultFragment mAppSearchResultFragment;
    private SearchSuningResultFragment mSuningSearchFragment;
    private SearchJdResultFragment mJdSearchFragment;
    private SearchPddResultFragment mPddSearchFragment;
    private SearchVipResultFragment mVipSearchFragment;
    private SearchDyResultFragment mDyResultFragment;
    /**
     * Tab titles in display order; each entry must match a case in modifyConfirmIndex exactly, or
     * a click on it falls back to engine 1.
     */
    private ArrayList<String> mTitleList = new ArrayList<>();
    /**
     * Maps engine index to tab position, and holds only the tabs actually added, so a missing key
     * means that platform's tab is hidden by config.
     */
    private Map<Integer, Integer> reallyIndexs = new ArrayMap<>();
    /**
     * Moves the indicator when changeShowFragment calls handlePageSelected; the fragments are
     * swapped by hand with hide/show, not through a ViewPager.
     */
    private FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper();
    private SearchEmptyFragment emptyFragment;
    /**
     * Set by an AllEmptyEvent so the next changeTab accepts an empty keyword and shows the empty
     * page; changeShowFragment clears it after one use.
     */
    private boolean isShowEmpty = false;

    @Override
    protected void getSaveInstanceState(Bundle savedInstanceState) {
        super.getSaveInstanceState(savedInstanceState);
        // Falls back to engine 1 when nothing was saved, the same default used for the intent
        // extra.
        mCurrentIndex = savedInstanceState.getInt(EXTRA_SEARCH_ENGINE, 1);
        mSearchKey = savedInstanceState.getString(EXTRA_SEARCH_KEY);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(EXTRA_SEARCH_ENGINE, mCurrentIndex);
        outState.putString(EXTRA_SEARCH_KEY, mSearchKey);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so the activity only gets
        // SearchCloseEvent and AllEmptyEvent while it is alive.
        EventBus.getDefault().register(this);
        flSearch = findViewById(R.id.fl_search);
        midTitles = findViewById(R.id.mid_search_titles);
        mEditSearch = findViewById(R.id.et_search_input);
        mImageDel = findViewById(R.id.iv_search_input_delect);
        tvSearch = findViewById(R.id.tv_search_submit);
        mLoadingFL = findViewById(R.id.fl_loading);
        mSearchContactPopWindow = findViewById(R.id.search_more);
        StatusBarUtil.setActivityLightWhite(this);
        //显示正在加载
        mLoadingFL.setVisibility(View.VISIBLE);
        // After recreation the FragmentManager brings the result fragments back on its own, so
        // they are picked up by type here; without this, initFragment would see null fields and
        // add a second copy of each into the same container.
        List<Fragment> fragments = fm.getFragments();
        if (fragments != null && fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof AppSearchResultFragment) {
                    mAppSearchResultFragment = (AppSearchResultFragment) fragment;
                } else if (fragment instanceof AllSearchResultFragment) {
                    mAllSearchFragment = (AllSearchResultFragment) fragment;
                } else if (fragment instanceof SearchSuningResultFragment) {
                    mSuningSearchFragment = (SearchSuningResultFragment) fragment;
                } else if (fragment instanceof SearchJdResultFragment) {
                    mJdSearchFragment = (SearchJdResultFragment) fragment;
                } else if (fragment instanceof SearchPddResultFragment) {
                    mPddSearchFragment = (SearchPddResultFragment) fragment;
                } else if (fragment instanceof SearchVipResultFragment) {
                    mVipSearchFragment = (SearchVipResultFragment) fragment;
                } else if (fragment instanceof SearchDyResultFragment) {
                    mDyResultFragment = (SearchDyResultFragment) fragment;
                }
            }
        }
    }

    @Override
    protected void initData() {
        //标记不显示搜索对话框
        notShowSearchDialog = 1;
        //默认搜高佣
        mCurrentIndex = 1;

        //检测是否存在上一级的传输的搜索内容
        Intent intent = getIntent();
        // When an intent is present, its extras override the defaults just set, and the engine
        // defaults to 1 if "engine" is absent.
        if (intent != null) {
            //获取搜索内容
            mSearchKey = intent.getStringExtra("key");
            //获取上一级的传输的搜索平台
            mCurrentIndex = intent.getIntExtra("engine", 1);
        }
        //初始化平台标签
        initSearchTypeViewData();
        // With a keyword, the search runs through changeTab so it is trimmed, saved to history and
        // the keyboard is hidden; without one, changeShowFragment is called directly so the chosen
        // platform's page shows without the empty-keyword toast.
        if (!TextUtils.isEmpty(mSearchKey)) {
            //显示叉号
            mImageDel.setVisibility(View.VISIBLE);
            //赋值上一级的传输内容
            mEditSearch.setText(mSearchKey);
            //转换对应的平台搜索内容
            changeTab(mCurrentIndex, mSearchKey);
        } else {
            //文本获取焦点
            mEditSearch.requestFocus();
            //没有数据 叉号隐藏
            mImageDel.setVisibility(View.GONE);
            //显示对应平台的界面
            changeShowFragment(mCurrentIndex, mSearchKey);
        }
        //红包设置
        String keyword = mSearchKey;
        // Asks for a red packet even when the keyword is empty or null; the request simply carries
        // whatever mSearchKey holds.
        getRedPcketSetting(keyword);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // In this class notShowSearchDialog is set to 1 in initData and when a red packet opens,
        // and back to 0 only when that dialog is dismissed, so the clipboard check runs here only
        // after a dismissal.
        if (notShowSearchDialog==0){
            SmartSearchUtils.clipboardSearch(this);
        }
        MgMatEventUtils.createMgMatEvent("searchResult", "searchResult");

    }

    /**
     * Posts the keyword and the current user token; a success hands the result to
     * setRedPacketInfo, and a failure is dropped with no retry or message.
     */
    void getRedPcketSetting(String keyword) {
        Api.getJsonApi().postOpenRedPacket(new SearchRedPacketRequest(keyword, MGUserUtils.getUserToken()))
                .compose(RxUtil.rxScheduler()).subscribe(new ProgressSubscriber<RedPacketBean>() {

            @Override
            public void onSuccess(RedPacketBean response) {
                // The reply can arrive after the user has left the page, and showing a dialog on a
                // finished activity would fail, so the result is ignored then.
                if (AndroidUtils.isActivityFinished(SearchFindResultActivity.this)) {
                    return;
                }

                setRedPacketInfo(response, keyword);

            }

            @Override
            public void onException(Throwable e, int code) {

            }
        });
    }

    /**
     * Shows the red packet dialog only for a non-null response with HasPackage not equal to 0; the
     * keyword serves as both the dialog argument and its fragment tag.
     */
    void setRedPacketInfo(RedPacketBean redPacketBean, String searchKey) {
        if (redPacketBean == null) {
            return;
        }
        if (redPacketBean.HasPackage == 0) {//无红包参数
            return;
        }
        // Checked again because the dialog is shown through the activity's FragmentManager, which
        // cannot be used once the activity is finishing or destroyed.
        if (!SearchFindResultActivity.this.isFinishing() && !SearchFindResultActivity.this.isDestroyed()) {
            OpenRedPacketDialog openRedPacketDialog = OpenRedPacketDialog.newInstance(searchKey, redPacketBean);
            openRedPacketDialog.show(SearchFindResultActivity.this.getSupportFragmentManager(), searchKey);
            //红包弹出时不显示搜索对话框
            notShowSearchDialog = 1;
            // Clearing the flag lets onResume do clipboard checks again, and the immediate
            // clipboardSearch call covers the current screen, since dismissing a dialog does not
            // trigger onResume.
            openRedPacketDialog.setOnDismissListener(dialog -> {
                notShowSearchDialog = 0;
                SmartSearchUtils.clipboardSearch(SearchFindResultActivity.this);
            });
        }
    }


    /**
     * Builds the tabs in a fixed order: "搜高佣" at position 0 (engine 1) and "淘宝" at position 1
     * (engine 0), then each optional platform in the next free position. For example, with JD off
     * and PDD and Dy on, PDD gets position 2 and Dy position 3.
     */
    private void initSearchTypeViewData() {
        //通过首页进来的默认全网显示
        mTitleList.add("搜高佣");
        // The first two tabs are always present, so engines 0 and 1 are always keys in
        // reallyIndexs.
        reallyIndexs.put(1, 0);
        //默认显示
        mTitleList.add("淘宝");
        reallyIndexs.put(0, 1);
        int index = 2;
        //根据后台配置显示
        if (AppConfigUtils.getBoolean("search_jd_show")) {
            mTitleList.add("京东");
            // JD is the first optional tab, so its position is always 2, the same as index at this
            // point.
            reallyIndexs.put(2, 2);
            index++;
        }
        //根据后台配置显示
        if (AppConfigUtils.getBoolean("search_pdd_show")) {
            mTitleList.add("拼多多");
            reallyIndexs.put(3, index);
            index++;
        }
        //根据后台配置显示
        if (AppConfigUtils.getBoolean("search_dy_show")) {
            // The leading space in this title is also matched in modifyConfirmIndex; changing one
            // without the other would send Dy tab clicks to engine 1.
            mTitleList.add(" 抖音");
            reallyIndexs.put(7, index);
            index++;
        }
        //根据后台配置显示
        if (AppConfigUtils.getBoolean("search_suning_show")) {
            mTitleList.add("苏宁");
            reallyIndexs.put(4, index);
            index++;
        }
        //根据后台配置显示
        if (AppConfigUtils.getBoolean("search_vip_show")) {
            mTitleList.add("唯品会");
            // VIP is last, so index is not incremented after it.
            reallyIndexs.put(5, index);
        }
        //调用绘制title 函数
        initNavigator();
        // The loading overlay shown in initView is hidden as soon as the tabs exist, before any
        // search result has loaded.
        mLoadingFL.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        super.initListener();
        //快速设置点击监听
        ClickUtils.register(this)
                .addOnClickLister()
                .addView(tvSearch)
                .addView(mImageDel)
                .addView(findViewById(R.id.iv_back))
                .submit();

        //文本框监听
        mEditSearch.setOnKeyListener((view, keyCode, keyEvent) -> {
            // Only ACTION_DOWN is handled, so one Enter press runs one search and not a second on
            // key up; changeTab trims the raw text itself.
            if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                //获取搜索内容切换平台
                String et = mEditSearch.getText().toString();
                changeTab(mCurrentIndex, et);
            }
            // Returning false leaves the key event to the EditText's default handling.
            return false;
        });

        //监听文本更改
        mEditSearch.addTextChangedListener(new SimpleEditTextListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String et = mEditSearch.getText().toString();
                if (TextUtils.isEmpty(et)) {
                    mImageDel.setVisibility(View.GONE);
                } else {
                    mImageDel.setVisibility(View.VISIBLE);
                }
                // A non-empty tag marks text set by a suggestion click; that one change clears the
                // tag and returns before the suggestion window can reopen for the chosen text.
                if (!TextUtils.isEmpty((String) mEditSearch.getTag(R.id.search_text))) {
                    mEditSearch.setTag(R.id.search_text,"");
                    return;
                }
                // Every other edit, including a cleared box, is passed to the suggestion window,
                // which decides whether to show or hide.
                mSearchContactPopWindow.isShowHide(et);
            }
        });

        mSearchContactPopWindow.setListener(new SearchContactPopWindow.SearchContentListener() {
            @Override
            public void topContent(String s) {
                setEditText(s);
            }

            @Override
            public void clickContent(String s) {
                // The tag must be set before setEditText, because setText fires onTextChanged at
                // once and that check must see the flag. The plain view tag set next is not read
                // anywhere in this class.
                mEditSearch.setTag(R.id.search_text,"1");
                mEditSearch.setTag("search");
                changeTab(mCurrentIndex,s);
                setEditText(s);
            }
        });

    }

    /**
     * Puts the cursor after the new text; s must not be null, since its length is read.
     */
    private void setEditText(String s){
        mEditSearch.setText(s);
        mEditSearch.setSelection(s.length());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //搜索按钮点击
            case R.id.tv_search_submit:
                // The keyword is trimmed here, and changeTab trims it again before the empty
                // check.
                String keyword = mEditSearch.getText().toString().trim();
                changeTab(mCurrentIndex, keyword);
                break;
            case R.id.iv_search_input_delect:
                mEditSearch.setText("");
                break;
            case R.id.iv_back:
                SearchFindResultActivity.this.finish();
                break;
            default:
                break;
        }
    }

    private void initNavigator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Up to five titles share the width evenly; more titles scroll with side padding. With
        // every config flag on there are seven tabs, so the scrolling layout is used.
        if (ListUtils.notEmpty(mTitleList) && mTitleList.size() <= 5) {//5个适应父视图
            commonNavigator.setAdjustMode(true);
        } else {
            //左右留白
            commonNavigator.setLeftPadding(DensityUtil.dip2px(12f));
            commonNavigator.setRightPadding(DensityUtil.dip2px(12f));
        }
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                //未选中状态颜色
                titleView.setNormalColor(ResUtils.getColor(R.color.color_second_text));
                //选中状态颜色
                titleView.setSelectedColor(ResUtils.getColor(R.color.color_main));

                titleView.setText(mTitleList.get(index));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String keyword = mEditSearch.getText().toString().trim();
                        // The title of the clicked tab, not its position, is turned back into an
                        // engine index, because positions shift depending on which config tabs are
                        // present.
                        changeTab(modifyConfirmIndex(mTitleList.get(index)), keyword);
                        GeTuiStatisticsUtils.trackCustomEvent("_searchResulTabClicked",
                                GeTuiStatisticsUtils.createParams("type", mTitleList.get(index)));
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                //下划线按钮
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                //下划线，宽度适应文字大小
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                //下划线的颜色
                indicator.setColors(ResUtils.getColor(R.color.color_main));
                return indicator;
            }
        });
        midTitles.setNavigator(commonNavigator);
        //使上下导航关联起来
        mFragmentContainerHelper.attachMagicIndicator(midTitles);
    }


    /**
     * 根据标题获取对应平台下标
     */
    private int modifyConfirmIndex(String title) {
        // A null or empty title and any unknown title both give engine 1, the default search.
        if (StringUtils.isNull(title)) return 1;
        switch (title) {
            case "淘宝":
                return 0;
            case "搜高佣":
                return 1;
            case "京东":
                return 2;
            case "拼多多":
                return 3;
            case "苏宁":
                return 4;
            case "唯品会":
                return 5;
            // Leading space kept on purpose to match the title added in initSearchTypeViewData.
            case " 抖音":
                return 7;
            default:
                return 1;
        }
    }

    /**
     * Saves a new keyword at the front of the history and notifies the history list; a keyword
     * already stored is left where it is, and no event is posted.
     */
    private void saveSearchRecord(String keySearch) {
        if (StringUtils.isNull(keySearch)) return;
        List<String> records = SearchKeyRecordSPUtils.getSearchKeyRecord();
        // The history list is read each time, so duplicates are checked against what is stored,
        // not against a cached copy.
        if (!records.contains(keySearch)) {
            records.add(0, keySearch);
            //存储搜索历史
            SearchKeyRecordSPUtils.putSearchKeyRecord(records);
            // 通知刷新搜索历史
            EventBus.getDefault().post(new SearchEvent.UpdateSearchRecord());
        }
    }


    /**
     * 切换对应平台搜索内容
     *
     * @param index
     */
    public void changeTab(int index, String keyword) {
        // Searches can be triggered by async callbacks and events, and committing fragment
        // transactions after the activity is gone is not allowed, so those calls are ignored.
        if (isFinishing() || isDestroyed()) return;
        // Normal searches need a non-null keyword that is not blank after trimming; in empty-page
        // mode the keyword is skipped, so changeTab(0, "") from showGuessLikeGoods gets through.
        if (!isShowEmpty) {//不是空页面需要关键字
            //判空
            keyword = keyword.trim();
            if (TextUtils.isEmpty(keyword)) {
                ToastUtils.showToast("请复制商品标题搜索");
                return;
            }
        }
        // The fragment switch runs before the history save, so a search still shows even if the
        // keyword is not new to the history.
        changeShowFragment(index, keyword);
        saveSearchRecord(keyword);
        hideInputFromWindow();
        //搜索完成后关闭联想词页面
        mSearchContactPopWindow.windowClose();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        hideInputFromWindow();
    }

    /*
     * 切换显示不同平台的界面
     *
     */
    private void changeShowFragment(int index, String searchKey) {
        //初始化参数
        this.mCurrentIndex = index;
        // The stored key is what onSaveInstanceState writes out, so a restored page can repeat the
        // last search.
        this.mSearchKey = searchKey;
        //判断Tab当前展示的是哪个引擎，是否是正确的当前下标
        Integer integer = reallyIndexs.get(mCurrentIndex);
        // An engine whose tab was not added by config has no position, so the search falls back to
        // engine 1 and its tab at position 0.
        if (integer == null) {//null 默认搜高佣
            mCurrentIndex = 1;
            mFragmentContainerHelper.handlePageSelected(0);
        } else {
            mFragmentContainerHelper.handlePageSelected(integer);
        }
        // One transaction both adds any new fragment and hides the others, so they are never both
        // visible at once.
        FragmentTransaction transaction = fm.beginTransaction();
        //初始化对应索引的Fragment
        initFragment(mCurrentIndex, transaction, searchKey);
        //隐藏全部界面
        if (mAppSearchResultFragment != null) {
            transaction.hide(mAppSearchResultFragment);
        }
        //全网优惠搜索
        if (mAllSearchFragment != null) {
            transaction.hide(mAllSearchFragment);
        }
        //隐藏苏宁
        if (mSuningSearchFragment != null) {
            transaction.hide(mSuningSearchFragment);
        }
        //隐藏京东
        if (mJdSearchFragment != null) {
            transaction.hide(mJdSearchFragment);
        }
        //隐藏拼多多
        if (mPddSearchFragment != null) {
            transaction.hide(mPddSearchFragment);
        }
        //隐藏抖音
        if (mDyResultFragment != null) {
            transaction.hide(mDyResultFragment);
        }
        //隐藏唯品会
        if (mVipSearchFragment != null) {
            transaction.hide(mVipSearchFragment);
        }

        if (emptyFragment != null) {
            transaction.hide(emptyFragment);
        }

        // The empty page wins over the chosen engine's fragment and returns before any platform
        // search runs; the flag is reset so the next search shows results again.
        if (isShowEmpty) {
            isShowEmpty = false;
            //显示界面
            transaction.show(emptyFragment).commitNowAllowingStateLoss();
            return;
        }
        //根据下标显示界面
        switch (mCurrentIndex) {
            // commitNowAllowingStateLoss runs the transaction right away, so a fragment just added
            // in initFragment is attached before its search method is called.
            case 0:
                //显示全网优惠 并搜索关键字
                transaction.show(mAllSearchFragment).commitNowAllowingStateLoss();
                mAllSearchFragment.allSearch(searchKey);
                break;
            case 2:
                //显示京东 并搜索关键字
                transaction.show(mJdSearchFragment).commitNowAllowingStateLoss();
                mJdSearchFragment.jdSearch(searchKey);
                break;
            case 3://拼多多
                transaction.show(mPddSearchFragment).commitNowAllowingStateLoss();
                mPddSearchFragment.pddSearch(searchKey);
                break;
            case 4://苏宁
                transaction.show(mSuningSearchFragment).commitNowAllowingStateLoss();
                mSuningSearchFragment.suningSearch(searchKey);
                break;
            case 5:
                transaction.show(mVipSearchFragment).commitNowAllowingStateLoss();
                mVipSearchFragment.vipSearch(searchKey);
                break;
            case 7:
                transaction.show(mDyResultFragment).commitNowAllowingStateLoss();
                mDyResultFragment.dySearch(searchKey);
                break;
            case 1:
            default:
                transaction.show(mAppSearchResultFragment).commitNowAllowingStateLoss();
                mAppSearchResultFragment.appSearch(searchKey);
                break;

        }
    }

    /**
     * 初始化对应Tab的Fragment
     */
    private void initFragment(int index, FragmentTransaction customTransaction, String searchKey) {
        // The empty page is created only in empty mode, and only if none exists or the last one
        // was removed; it goes into the same container as the result fragments.
        if (isShowEmpty) {
            // A fragment held in a field but no longer added, for example after recreation when it
            // was not found, is replaced by a new instance and not shown detached.
            if (emptyFragment == null || (!emptyFragment.isAdded())) {
                //空结果界面
                emptyFragment = SearchEmptyFragment.newInstance("all_search");
                customTransaction.add(R.id.fl_search_replace, emptyFragment);
            }
        }
        //根据下标显示界面
        switch (index) {
            case 0:
                //显示全网优惠
                if (mAllSearchFragment == null || (!mAllSearchFragment.isAdded())) {
                    //显示全网优惠
                    mAllSearchFragment = AllSearchResultFragment.newInstance(searchKey);
                    customTransaction.add(R.id.fl_search_replace, mAllSearchFragment);
                }
                break;
            case 2:
                //京东搜索界面
                if (mJdSearchFragment == null || (!mJdSearchFragment.isAdded())) {
                    //京东搜索界面
                    mJdSearchFragment = SearchJdResultFragment.newInstance(searchKey);
                    customTransaction.add(R.id.fl_search_replace, mJdSearchFragment);
                }
                break;
            case 3:
                //拼多多
                if (mPddSearchFragment == null || (!mPddSearchFragment.isAdded())) {
                    //拼多多
                    mPddSearchFragment = SearchPddResultFragment.newInstance(searchKey);
                    customTransaction.add(R.id.fl_search_replace, mPddSearchFragment);
                }
                break;
            case 4:
                //苏宁
                if (mSuningSearchFragment == null || (!mSuningSearchFragment.isAdded())) {
                    //苏宁
                    mSuningSearchFragment = SearchSuningResultFragment.newInstance(searchKey);
                    customTransaction.add(R.id.fl_search_replace, mSuningSearchFragment);
                }
                break;
            case 5:
                //唯品会
                if (mVipSearchFragment == null || (!mVipSearchFragment.isAdded())) {
                    //唯品会
                    mVipSearchFragment = SearchVipResultFragment.newInstance(searchKey);
                    customTransaction.add(R.id.fl_search_replace, mVipSearchFragment);
                }
                break;
            case 7:
                //抖音
                if (mDyResultFragment == null || (!mDyResultFragment.isAdded())) {
                    //抖音
                    mDyResultFragment = SearchDyResultFragment.newInstance(searchKey);
                    customTransaction.add(R.id.fl_search_replace, mDyResultFragment);
                }
                break;
            default:
                //默认显示搜高佣界面
                if (mAppSearchResultFragment == null || (!mAppSearchResultFragment.isAdded())) {
                    //显示APP内搜索
                    mAppSearchResultFragment = AppSearchResultFragment.newInstance(searchKey);
                    customTransaction.add(R.id.fl_search_replace, mAppSearchResultFragment);
                }
                break;
        }
    }


    /**
     * 隐藏软键盘
     */
    public void hideInputFromWindow() {
        // Moves the cursor to the end of the text before the keyboard closes, so the whole keyword
        // stays in view.
        mEditSearch.setSelection(mEditSearch.getText().length());
        KeyBoardUtils.hideSoftKeyboard(this, mEditSearch);
    }

    /**
     * 跳转搜索结果
     *
     * @param mContext
     * @param keyword
     * @param index
     */
    public static void goToPage(Context mContext, String keyword, int index) {
        // A live activity context starts the page normally; otherwise a new task is used, which a
        // non-activity context such as the application context needs. A finished activity context
        // starts nothing.
        if (!AndroidUtils.isActivityFinished(mContext)) {
            Intent intent = new Intent(mContext, SearchFindResultActivity.class);
            intent.putExtra("key", keyword);
            intent.putExtra("engine", index);
            mContext.startActivity(intent);
        } else {//防止有些特殊情况 applicationContext 跳转
            // A finished activity context fails this check, so in that case no page is started.
            if (!isActivityContext(mContext)) {
                //非Activity上下文需要新任务栈启动
                Intent intent = new Intent(mContext, SearchFindResultActivity.class);
                intent.putExtra("key", keyword);
                intent.putExtra("engine", index);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            //获取搜索内容
            mSearchKey = intent.getStringExtra("key");
            //获取上一级的传输的搜索平台
            mCurrentIndex = intent.getIntExtra("engine", 1);
            // A new intent with a keyword reruns the search through changeTab; an empty or null
            // keyword only updates the text box and leaves the current results in place.
            if (!TextUtils.isEmpty(mSearchKey)) {
                changeTab(mCurrentIndex, mSearchKey);
            }
            mEditSearch.setText(mSearchKey);
        }
    }

    @Subscribe
    public void closeActivity(SearchEvent.SearchCloseEvent closeEvent) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void showGuessLikeGoods(AllEmptyEvent allEmptyEvent) {
        // Flags empty mode and routes through engine 0, so changeShowFragment sets the tab and
        // mCurrentIndex to 0 but shows the empty fragment in place of the AllSearch results.
        isShowEmpty = true;
        changeTab(0, "");
    }

    @Override
    public int initResId() {
        return R.layout.activity_search_find;
    }
}
