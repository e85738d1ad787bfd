/*
 * Hosts a four-page pager of share-related child fragments, with four header labels that select
 * pages 0 to 3. Views are bound in initView, but the pager adapter is only attached in initData,
 * which runs the first time the fragment is shown and again on refresh events. Each page fragment
 * is created the first time the adapter asks for its position, and the same instance is reused
 * after that. switchTab keeps the highlighted label and currentSelectTab in step with the pager.
 * On each switch, onPageTimeMat closes the timed statistics event of the old page and opens one
 * for the new page, and only pages 0 and 3 are timed.
 */
package com.xk.span.zutuan.module.main.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseFragmentViewPagerAdapter;
import com.xk.span.zutuan.base.BaseXswFragment;
import com.xk.span.zutuan.module.main.ui.activity.MainActivity;
import com.xk.span.zutuan.module.oks.fragment.OKSChoiceFragment;
import com.xk.span.zutuan.module.oks.fragment.OKSMaterialFragment;
import com.xk.span.zutuan.module.oks.fragment.OKSWxFragment;
import com.xk.span.zutuan.module.oks.weight.TextViewWithLine;
import com.xk.span.zutuan.module.user.utils.PidDataUtils;
import com.xk.span.zutuan.module.web.fragment.MGWebFSFragment;
import com.xk.span.zutuan.module.web.fragment.MGWebFragment;
import com.xk.span.zutuan.utils.ClickUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.EventBusActions;
import com.xk.span.zutuan.utils.SpHelper;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.UrlReplace;
import com.xk.span.zutuan.utils.statistics.GeTuiStatisticsUtils;
import com.xk.span.zutuan.utils.statistics.utils.MgMatEventUtils;
import com.xk.span.zutuan.widget.CustomScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: 一键分享
 */
public class OneKeyShareFragment extends BaseXswFragment {
    /**
     * Filled once in initView; the adapter, the index wrap checks and the logout handler read only
     * its size.
     */
    private List<Fragment> fragmentList;
    /**
     * Pager position last applied by switchTab, or -1 when none is applied yet, which also turns
     * off the resume and pause timing.
     */
    private int currentSelectTab = -1;
    /**
     * Page shown when data loads: the value stored in shared preferences, advanced once per
     * initView, or reset by setFirstIndexShowChoice.
     */
    private int firstIndexShowChoice = 0;
    private OKSMaterialFragment oksMaterialFragment;
    private OKSWxFragment oksWxFragment;
    private OKSChoiceFragment oksChoiceFragment;
    private MGWebFragment mReportFragment;
    /**
     * Becomes true on the first unhidden onHiddenChanged, so initData runs only once from there
     * and later hide or show toggles only pause or resume timing.
     */
    private boolean alreadyLoadingData = false;
    private CustomScrollViewPager fvpOKS;
    private TextViewWithLine tvlChoice, tvlMaterial, tvlWx, tvlReport;
    private LinearLayout llTop;
    private MainActivity mainActivity;
    /**
     * Page requested through setShowType before the adapter existed; initData applies it instead
     * of firstIndexShowChoice and then clears it.
     */
    private Integer showType;

    /**
     * Arguments are an empty Bundle, so the instance carries no launch parameters.
     */
    public static OneKeyShareFragment newInstance() {
        OneKeyShareFragment oneKeyShareFragment = new OneKeyShareFragment();
        Bundle bundle = new Bundle();
        oneKeyShareFragment.setArguments(bundle);
        return oneKeyShareFragment;
    }

    @Override
    protected int initResId() {
        return R.layout.main_oks_fragment;
    }

    @Override
    protected void initView() {
        llTop = findViewById(R.id.ll_top);
        tvlChoice = findViewById(R.id.tvl_choice);
        tvlMaterial = findViewById(R.id.tvl_material);
        tvlReport = findViewById(R.id.tvl_report);
        tvlWx = findViewById(R.id.tvl_wx);
        EventBus.getDefault().register(this);

        fragmentList = new ArrayList<>();
        fragmentList.add(oksMaterialFragment);
        fragmentList.add(mReportFragment);
        fragmentList.add(oksChoiceFragment);
        fragmentList.add(oksWxFragment);

        // The index rotates on each initView: a stored 3 shows page 3 and stores 4, and on the
        // next visit 4 equals the list size of 4, is reset to 0, and 1 is stored.
        SpHelper spHelper = SpHelper.create("oksShareConfig");
        firstIndexShowChoice = spHelper.getInt("firstIndex", 0);

        if(firstIndexShowChoice == fragmentList.size()){
            // 下标越界了，置为0
            firstIndexShowChoice = 0;
        }

        // 每次进来都往后滑动一个tab，到第四个直接滑到第一个
        spHelper.putInt("firstIndex", firstIndexShowChoice+1).commit();


        fvpOKS = findViewById(R.id.fvp_oks);
        // A limit of 4 keeps all three other pages attached while one is shown, so their state
        // survives tab switches.
        fvpOKS.setOffscreenPageLimit(4);
        fvpOKS.setCanScroll(false);


        // Header height is dip2px(40) plus the status bar height, and the top padding of the same
        // amount keeps the labels below the status bar.
        ViewGroup.LayoutParams layoutParams = llTop.getLayoutParams();
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(getActivity());
        layoutParams.height = DensityUtil.dip2px(40) + statusBarHeight;
        llTop.setLayoutParams(layoutParams);
        llTop.setPadding(0, statusBarHeight, 0, 0);
    }

    @Override
    protected void initFragmentData() {
        this.mainActivity = (MainActivity) getActivity();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // After the first load, hiding ends the current page's timed event and showing begins it
        // again.
        if (alreadyLoadingData) {
            if (hidden) {
                onPauseMat();
            } else {
                onResumeMat();
            }
        }
        if (!alreadyLoadingData && !hidden) {
            alreadyLoadingData = true;
            initData();
        }
    }

    /**
     * True only while pager position 1 is selected, which is the page the adapter builds with
     * OKSWxFragment.
     */
    public boolean isWxGroupSelect(){
        return currentSelectTab == 1;
    }

    private void initData() {
        // Resetting to -1 makes sure the switchTab below is never skipped by its same-position
        // check, even when the page it gets is unchanged.
        currentSelectTab = -1;
        fvpOKS.setAdapter(new BaseFragmentViewPagerAdapter(getChildFragmentManager(), fragmentList.size()) {
            @Override
            public Fragment getItem(int position, @Nullable String fragmentTag) {
                // The order of pages comes from these branches and not from fragmentList: 0
                // choice, 1 wx, 2 report web page, 3 material, the same as the label click mapping
                // in onClick.
                if (position == 0) {
                    if (oksChoiceFragment == null) {
                        oksChoiceFragment = OKSChoiceFragment.newInstance();
                    }
                    return oksChoiceFragment;
                } else if(position == 2){
                    if (mReportFragment == null) {
                        // The report page URL is built by putting the H5 domain from PidDataUtils
                        // in place of {domain}.
                        mReportFragment = MGWebFSFragment.newInstance(getContext(), UrlReplace.urlReplace("https://{domain}/ishare/tip-off/index.html#/?h=1","{domain}",PidDataUtils.getH5Domain()));
                    }
                    return mReportFragment;
                } else if (position == 3) {
                    if (oksMaterialFragment == null) {
                        oksMaterialFragment = OKSMaterialFragment.newInstance();
                    }
                    return oksMaterialFragment;
                } else if (position == 1) {
                    if (oksWxFragment == null) {
                        oksWxFragment = OKSWxFragment.newInstance();
                    }
                    return oksWxFragment;
                }
                return null;
            }
        });
        fvpOKS.setCurrentItem(firstIndexShowChoice);

        // A pending showType wins over the rotating first index; it is applied without animation
        // and then cleared, so it acts only once.
        if (showType != null){
            fvpOKS.setCurrentItem(showType, false);
            switchTab(showType);
            showType = null;
        }else {
            switchTab(firstIndexShowChoice);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getUserInfo(EventBusActions.AppLoginOut appLoginOut) {
        // Before reloading, noNeedMat is set so the first switchTab in initData skips the end and
        // begin timing calls.
        if (fragmentList.size() > 4) {
            fragmentList.remove(4);
            noNeedMat = true;
            initData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLimitStatusChange(EventBusActions.MainTabNeedRefresh mainTabNeedRefresh){
        // 一键分享tab需要刷新时重新加载
        if(mainTabNeedRefresh.tab == 1){
            initData();
        }
    }

    public void setFirstIndexShowChoice(boolean shouldShow2) {
        if(shouldShow2){
            // 直接展示第一个tab
            firstIndexShowChoice = 0;
        }else{
            // With true the first page is shown; otherwise the index moves forward, and it returns
            // to 0 only when it already equals the list size.
            if (firstIndexShowChoice == fragmentList.size()) {
                // 下标越界了，置为0
                firstIndexShowChoice = 0;
            }else {
                // 往后滑动一格
                firstIndexShowChoice = firstIndexShowChoice + 1;
            }
        }
        // The catch covers calls made before initView, when fvpOKS and the labels are still null.
        try {
            fvpOKS.setCurrentItem(firstIndexShowChoice, false);
            switchTab(firstIndexShowChoice);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * With an attached adapter the pager moves at once. The value is also stored so that a later
     * initData shows it again.
     */
    public void setShowType(Integer showType) {
        if (fvpOKS != null && fvpOKS.getAdapter() != null) {
            fvpOKS.setCurrentItem(showType, false);
        }
        switchTab(showType);
        this.showType = showType;
    }

    @Override
    protected void initListener() {
        super.initListener();
        ClickUtils.register(this).addView(tvlChoice).addView(tvlMaterial).addView(tvlWx)
                .addView(tvlReport)
                .addOnClickLister().submit();
        // Page changes coming from the pager itself go through switchTab, so the labels and timing
        // follow them.
        fvpOKS.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                switchTab(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each label is logged under its own type before its position is selected; an unmatched id
        // leaves tab at -1 and changes nothing.
        int tab = -1;
        switch (v.getId()) {
            case R.id.tvl_choice:
                tab = 0;
                GeTuiStatisticsUtils.trackCustomEvent("_onekeyTabClicked", GeTuiStatisticsUtils.createParams("type", "好货优选"));
                break;
            case R.id.tvl_material:
                GeTuiStatisticsUtils.trackCustomEvent("_onekeyTabClicked", GeTuiStatisticsUtils.createParams("type", "宣传素材"));
                tab = 3;
                break;
            case R.id.tvl_report:
                GeTuiStatisticsUtils.trackCustomEvent("_onekeyTabClicked", GeTuiStatisticsUtils.createParams("type", "线报"));
                tab = 2;
                break;
            case R.id.tvl_wx:
                GeTuiStatisticsUtils.trackCustomEvent("_onekeyTabClicked", GeTuiStatisticsUtils.createParams("type", "微信群"));
                tab = 1;
                break;
        }
        if (tab != -1) {
            fvpOKS.setCurrentItem(tab);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initView, so events stop once the view is gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Repeated calls for the current position do nothing, so timing events are not closed and
     * reopened. A position outside 0 to 3 still updates currentSelectTab and the timing but leaves
     * the label highlights unchanged.
     */
    private void switchTab(int position) {
        if (currentSelectTab == position) {
            return;
        }

        onPageTimeMat(currentSelectTab,position);

        currentSelectTab = position;
        switch (currentSelectTab) {
            case 0:
                tvlChoice.setTvSelected(true);
                tvlWx.setTvSelected(false);
                tvlReport.setTvSelected(false);
                tvlMaterial.setTvSelected(false);
                break;
            case 3:
                tvlChoice.setTvSelected(false);
                tvlWx.setTvSelected(false);
                tvlReport.setTvSelected(false);
                tvlMaterial.setTvSelected(true);
                break;
            case 2:
                tvlChoice.setTvSelected(false);
                tvlWx.setTvSelected(false);
                tvlReport.setTvSelected(true);
                tvlMaterial.setTvSelected(false);
                break;
            case 1:
                tvlChoice.setTvSelected(false);
                tvlWx.setTvSelected(true);
                tvlReport.setTvSelected(false);
                tvlMaterial.setTvSelected(false);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Timing resumes only when MainActivity reports tab 1 as selected, so lifecycle callbacks
        // while another main tab is showing send no events.
        if (mainActivity.getCurrentSelectedTab() == 1){
            onResumeMat();
        }
    }

    /**
     * Restarts the timed event for the current page; page 0 also sends the oneClickItem event
     * again.
     */
    private void onResumeMat() {
        if (currentSelectTab == -1)return;
        switch (currentSelectTab){
            case 3:
                GeTuiStatisticsUtils.trackCustomEventBegin("_onekeyMaterialPageTime");
                break;
            case 0:
                GeTuiStatisticsUtils.trackCustomEventBegin("_onekeyItemPageTime");
                MgMatEventUtils.createMgMatEvent("oneClickItem", "oneClickItem");
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mainActivity.getCurrentSelectedTab() == 1){
            onPauseMat();
        }
    }

    /**
     * Ends the timed event opened for the current page; pages 1 and 2 have none.
     */
    private void onPauseMat(){
        if (currentSelectTab == -1)return;
        switch (currentSelectTab){
            case 3:
                GeTuiStatisticsUtils.trackCustomEventEnd("_onekeyMaterialPageTime");
                break;
            case 0:
                GeTuiStatisticsUtils.trackCustomEventEnd("_onekeyItemPageTime");
                break;
        }
    }

    /**
     * One-shot flag: when set, the next onPageTimeMat clears it and sends nothing.
     */
    private boolean noNeedMat;

    /**
     * Closes the old page's event and then opens the new one. For example, going from 3 to 0 ends
     * _onekeyMaterialPageTime, begins _onekeyItemPageTime and sends oneClickItem, while a last
     * value of -1 only begins.
     */
    private void onPageTimeMat(int last,int now){
        if (noNeedMat){
            noNeedMat = false;
            return;
        }
        if (last != -1){
            switch (last){
                case 3:
                    GeTuiStatisticsUtils.trackCustomEventEnd("_onekeyMaterialPageTime");
                    break;
                case 0:
                    GeTuiStatisticsUtils.trackCustomEventEnd("_onekeyItemPageTime");
                    break;
            }
        }
        switch (now){
            case 3:
                GeTuiStatisticsUtils.trackCustomEventBegin("_onekeyMaterialPageTime");
                break;
            case 0:
                GeTuiStatisticsUtils.trackCustomEventBegin("_onekeyItemPageTime");
                MgMatEventUtils.createMgMatEvent("oneClickItem", "oneClickItem");
                break;
        }
    }
}
