/*
 * Hosts the one-key share screen: a TabLayout of platforms, and for the chosen platform a
 * horizontal category tag strip kept in step with a ViewPager of OKSChoiceClassFragment pages.
 * getClassList fetches platforms with their categories and builds the tabs; selecting a tab
 * refills catListBeans from that platform and rebuilds the pager. Tag clicks and page swipes both
 * end in setting classId and calling refreshData, which asks the current page to reload through
 * onRefreshClass. catListBeans backs both the tag adapter and the pager adapter, so it is changed
 * in place and both are notified.
 */
package com.xk.span.zutuan.module.oks.fragment;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renj.pagestatuscontroller.IRPageStatusController;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseFragmentLazy;
import com.xk.span.zutuan.bean.ShareCatClassBean;
import com.xk.span.zutuan.module.oks.activity.OksItemGoodsMarkedActivity;
import com.xk.span.zutuan.module.oks.adapter.OKSChoiceFlowAdapter;
import com.xk.span.zutuan.module.oks.adapter.OKSChoiceRecyclerAdapter;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.utils.statistics.GeTuiStatisticsUtils;
import com.xk.span.zutuan.widget.CustomScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class OKSChoiceFragment extends BaseFragmentLazy {
    protected RecyclerView rlTag;
    private View mBackTop;
    private CustomScrollViewPager viewPager;
    private TabLayout tabLayout;
    private ImageView ivCategory;
    private OKSChoiceRecyclerAdapter mShareAdapter;
    private FragmentStatePagerAdapter mAdapter;
    private OKSChoiceFlowAdapter oksChoiceFlowAdapter;
    /**
     * Platforms from the last getClassList reply, indexed like the tabs.
     */
    private List<ShareCatClassBean.DataBean.PlatformListBean> platformList = new ArrayList<>();
    /**
     * Categories of the selected platform, read by both the tag strip and the pager; after
     * initPagerView(List) it holds at least a placeholder.
     */
    private List<ShareCatClassBean.DataBean.CatListBean> catListBeans = new ArrayList<>();
    /**
     * Filled lazily by getItem as pages are created, indexed by pager position; slots of pages
     * not yet created hold null.
     */
    private List<OKSChoiceClassFragment> fragmentList = new ArrayList<>();
    private int platformId = 0;
    private int classId = 0;
    private int tabIndex = 0; // 平台选择页下标
    private int viewPageIndex = 0; // 类目选择页下标

    public static OKSChoiceFragment newInstance() {
        return new OKSChoiceFragment();
    }

    @Override
    protected int initResId() {
        return R.layout.oks_choice_fragment;
    }

    @Override
    protected void initView() {
        mBackTop = findViewById(R.id.back_top);
        ivCategory = findViewById(R.id.iv_category);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.vp_pager);
        rlTag = findViewById(R.id.rl_tag);

         findViewById(R.id.iv_mark_page).setOnClickListener(view -> {
            if (MGUserUtils.needMGUserLogin(context)) {
                return;
            }
            OksItemGoodsMarkedActivity.goToPage(getActivity());
        });

        oksChoiceFlowAdapter = new OKSChoiceFlowAdapter(getActivity(), catListBeans);
        rlTag.setLayoutManager(new LinearLayoutManager(onAttachActivity, LinearLayoutManager.HORIZONTAL, false));
        rlTag.setAdapter(oksChoiceFlowAdapter);
        // Only starts the request; tabs and pages are built when it returns.
        getClassList();
        oksChoiceFlowAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_content) {
                    if (adapter == null || ListUtils.isEmpty(adapter.getData())) {
                        return;
                    }
                    List catList = adapter.getData();
                    // Exactly the clicked tag ends up selected, e.g. a click at position 2 of 4
                    // leaves only the third tag selected.
                    for (int i = 0; i < catList.size(); ++i) {
                        ((ShareCatClassBean.DataBean.CatListBean)catList.get(i)).isSelect = position == i ? true : false;
                    }
                    adapter.notifyDataSetChanged();

                    // 统计代码
                    GeTuiStatisticsUtils.trackCustomEvent("_onekeyItemCategoryClicked",
                            GeTuiStatisticsUtils.createParams()
                                    .put("index", "" + (position + 1))
                                    .put("title", catList.get(position) == null ? "" :
                                            ((ShareCatClassBean.DataBean.CatListBean) catList.get(position)).Name)
                                    .getParamsValue());

                    // setCurrentItem triggers onPageSelected, which updates classId and
                    // refreshes, only when the page changes.
                    if (position == viewPager.getCurrentItem()) {
                        viewPageIndex = position;
                        classId = ((ShareCatClassBean.DataBean.CatListBean) catList.get(position)).Id;
                        refreshData();
                    }
                    viewPager.setCurrentItem(position);
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // refreshData uses this to pick the page to reload.
                viewPageIndex = position;
                // 获取classID
                classId = catListBeans.get(position).Id;
                // 设置类目标签选中的样式
                tabSet(position);
                // Pages not yet created have no entry to refresh and load their own data when
                // first shown.
                refreshData();
            }

            private void tabSet(int position) {
                if (ListUtils.isEmpty(catListBeans)){
                    return;
                }
                for (int i = 0; i < catListBeans.size(); i++) {
                    catListBeans.get(i).isSelect = (position == i);
                }
                oksChoiceFlowAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabIndex = tab.getPosition();
                // platformId is set before the pager is rebuilt, so pages created afterwards
                // receive the new platform.
                platformId = platformList.get(tabIndex).Id;
                if (ListUtils.isEmpty(platformList)) {
                    return;
                }
                initPagerView(platformList.get(tabIndex).CatList);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void getClassList() {
        Api.getMgItemApi().getOneKeyClass(AndroidUtils.getAppVersion())
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<ShareCatClassBean>(getActivity()) {
                    @Override
                    public void onSuccess(ShareCatClassBean shareCatClassBean) {
                        if (shareCatClassBean != null && shareCatClassBean.Data != null) {
                            // A reply without platforms shows the empty page and leaves existing
                            // tabs and lists untouched.
                            if (ListUtils.isEmpty(shareCatClassBean.Data.PlatformList)) {
                                showEmptyView();
                                return;
                            }
                            if (!ListUtils.isEmpty(platformList)) {
                                platformList.clear();
                            }
                            if (!ListUtils.isEmpty(catListBeans)) {
                                catListBeans.clear();
                            }
                            platformList.addAll(shareCatClassBean.Data.PlatformList);
                            // Adding the first tab to an empty TabLayout selects it, which runs
                            // onTabSelected and builds the first platform's pages.
                            initTabLayout();
                        } else {
                            showEmptyView();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    private void initPagerView(List<ShareCatClassBean.DataBean.CatListBean> catListBean) {
        // A platform without categories hides the tag strip but still gets one blank placeholder
        // category, so the pager has one page.
        rlTag.setVisibility(ListUtils.isEmpty(catListBean) ? View.GONE : View.VISIBLE);
        //没有类目时使用的空占位项
        ShareCatClassBean.DataBean.CatListBean catListBean1 = new ShareCatClassBean.DataBean.CatListBean();
        if (!ListUtils.isEmpty(this.catListBeans)) {
            this.catListBeans.clear();
        }
        if (ListUtils.isEmpty(catListBean)) {
            this.catListBeans.add(catListBean1);
        } else {
            this.catListBeans.addAll(catListBean);
        }
        initPagerView();
    }

    private void initTabLayout() {
        for (ShareCatClassBean.DataBean.PlatformListBean p : platformList) {
            tabLayout.addTab(tabLayout.newTab().setText(p.Name));
        }
    }

    private void initPagerView() {
        // The first category starts selected, matching the pager showing page 0 after setAdapter.
        for (int i = 0; i < this.catListBeans.size(); i++) {
            catListBeans.get(i).isSelect = (i == 0);
        }
        oksChoiceFlowAdapter.notifyDataSetChanged();
        // Old page references are dropped; getItem refills the list as pages are created for the
        // new categories.
        fragmentList.clear();
        if (mAdapter == null) {
            // Created once; getItem, getPageTitle and getCount read catListBeans and platformId at
            // call time, so later rebuilds only notify it.
            mAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    OKSChoiceClassFragment oksChoiceClassFragment =
                            OKSChoiceClassFragment.newInstance(catListBeans.get(position).Id, platformId);
                    // Each new page starts its banner request as soon as it is made.
                    oksChoiceClassFragment.banner();
                    // Pads with nulls so set is in range, e.g. size 1 and position 3 add three
                    // nulls to reach size 4, then set replaces index 3.
                    while (fragmentList.size() <= position) {
                        fragmentList.add(null);
                    }
                    fragmentList.set(position, oksChoiceClassFragment);
                    return oksChoiceClassFragment;
                }

                @Override
                @Nullable
                public CharSequence getPageTitle(int position) {
                    return catListBeans.get(position).Name;
                }

                @Override
                public int getCount() {
                    return catListBeans.size();
                }
            };
        } else {
            mAdapter.notifyDataSetChanged();
        }
        // A limit equal to the category count keeps every created page alive, so getItem is not
        // called again for a position while this adapter is set.
        viewPager.setOffscreenPageLimit(catListBeans.size());
        // Setting the adapter again resets the pager to page 0 and recreates its pages.
        viewPager.setAdapter(mAdapter);
    }

    private void refreshData() {
        if (ListUtils.isEmpty(fragmentList)) {
            return;
        }
        OKSChoiceClassFragment page =
                fragmentList.get(viewPageIndex >= fragmentList.size() ? fragmentList.size() - 1 : viewPageIndex);
        // Null slots are pages not created yet.
        if (page != null) {
            // The page reloads only if platformId differs from its own.
            page.onRefreshClass(classId, platformId);
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initFragmentData() {
        mShareAdapter = new OKSChoiceRecyclerAdapter(onAttachActivity, new ArrayList<>(0));
    }

    @Override
    protected void statusPageInflateFinish(@NonNull IRPageStatusController statusPageController, int type, @NonNull Object status, View view) {
        //系统状态页面显示完成时调用
        if (type == 101) {
            TextView tvEmpty = view.findViewById(R.id.tv_layout_empty);
            tvEmpty.setText("暂无分享内容");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases this fragment's adapter pool when its view goes away.
        mShareAdapter.closePool();
    }

}
