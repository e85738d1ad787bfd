/*
 * Shows the pre-search screen inside the search activity: a flow of stored search keywords, a list
 * of hot keywords, an optional ad banner and an optional study-guide entry. Views inside ViewStubs
 * are inflated only when first needed. The history flow is rebuilt from stored records when data
 * is initialised, when the fragment is shown again, and on resume after an update event has set a
 * flag. Hot-list and banner data arrive as sticky EventBus events, so any already posted are
 * delivered as soon as the fragment registers. Tapping a history key asks the server which
 * platform the keyword belongs to and opens that platform's result page. If the request fails or
 * returns a non-zero status, the host activity runs its own search instead.
 */
package com.xk.span.zutuan.module.search.ui.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswFragment;
import com.xk.span.zutuan.bean.CommonBannerAdJumpBean;
import com.xk.span.zutuan.bean.SearchResponseData;
import com.xk.span.zutuan.bean.event.SearchEvent;
import com.xk.span.zutuan.bean.search.SearchHotListBean;
import com.xk.span.zutuan.module.product.utils.JdAuthUtils;
import com.xk.span.zutuan.module.product.utils.PddProductUtils;
import com.xk.span.zutuan.module.search.ui.activity.SearchFindActivity;
import com.xk.span.zutuan.module.search.ui.activity.SearchFindResultActivity;
import com.xk.span.zutuan.module.search.ui.adapter.SearchHotKeyListAdapter;
import com.xk.span.zutuan.module.search.utils.SearchKeyRecordSPUtils;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.user.utils.PidDataUtils;
import com.xk.span.zutuan.module.web.activity.MGWebActivity;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.BuglyUtils;
import com.xk.span.zutuan.utils.ItemClickJumpUtils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.UrlReplace;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.utils.statistics.GeTuiStatisticsUtils;
import com.xk.span.zutuan.utils.statistics.bean.MgMatNetInfoBean;
import com.xk.span.zutuan.utils.statistics.utils.MgMatCommonManager;
import com.xk.span.zutuan.widget.banner.BannerView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchGuideFragment extends BaseXswFragment implements View.OnClickListener {
    /**
     * Inflated history container. It stays null until showSearchHistoryKeysView first runs, and
     * showRecordKeys relies on that null to know there is nothing to hide.
     */
    private RelativeLayout mSearchHistoryLL;
    private TagFlowLayout mHistorySearchKeysV;
    /**
     * Set by the record-update event and consumed in onResume, so the history is redrawn once when
     * the user returns rather than on every event.
     */
    private boolean isNeedUpdateSearchRecord;
    /**
     * The {domain} placeholder is replaced at click time with the H5 domain from PidDataUtils.
     */
    private static final String MG_STUDY_GUIDE_VIDEO = "https://{domain}/ishare/businessCollege/detail.html?DocId=32";
    private int mCurrentIndex = 1;
    private ViewStub mAdBannerVS;
    private BannerView mAdBannerSV;
    private RecyclerView mRvSearchHot;
    private SearchHotKeyListAdapter searchHotKeyListAdapter;
    /**
     * Last hot list taken from the sticky event. The adapter's click listener indexes into this
     * list, so it must hold the same items that were given to the adapter.
     */
    private ArrayList<SearchHotListBean> hotListData;
    private boolean isNeedShowStudyGuide;
    /**
     * The flag is stored in the arguments bundle so it survives re-creation of the fragment;
     * initView reads it back with a default of false.
     */
    public static SearchGuideFragment newInstance(boolean isNeedShowStudyGuide) {
        SearchGuideFragment fragment = new SearchGuideFragment();
        Bundle args = new Bundle();
        args.putBoolean("EXTRA_SHOW_STUDY_GUIDE", isNeedShowStudyGuide);
        fragment.setArguments(args);

        return fragment;
    }
    @Override
    protected void initView() {
        // Resetting these to null makes the lazy checks in showSearchHistoryKeysView and
        // onSearchAdBannerUpdate inflate the stubs again for the current view hierarchy.
        mSearchHistoryLL = null;
        mHistorySearchKeysV = null;
        mAdBannerSV = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            isNeedShowStudyGuide = bundle.getBoolean("EXTRA_SHOW_STUDY_GUIDE", false);
        }
        // The study-guide stub is inflated only when requested, and its click is handled in
        // onClick under ll_search_study.
        if (isNeedShowStudyGuide) {
            ViewStub vsStudyGuide = (ViewStub) findViewById(R.id.vs_study);
            LinearLayout ll_study_guide = (LinearLayout) vsStudyGuide.inflate();
            ll_study_guide.findViewById(R.id.ll_search_study).setOnClickListener(this);
        }
        mAdBannerVS = (ViewStub) findViewById(R.id.vs_search_banner_ad);
        mRvSearchHot = (RecyclerView) findViewById(R.id.rv_search_hot);
        searchHotKeyListAdapter = new SearchHotKeyListAdapter();
        mRvSearchHot.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRvSearchHot.setAdapter(searchHotKeyListAdapter);
        // The position indexes hotListData, which is the list last passed to setNewData.
        searchHotKeyListAdapter.setOnItemClickListener((adapter, view, position) -> {
            SearchHotListBean hotListBean = this.hotListData.get(position);
            jumpHotUrl(hotListBean);
        });

    }


    @Override
    protected int initResId() {
        return R.layout.fragment_search_guide;
    }

    private void jumpHotUrl(SearchHotListBean hotListBean) {
        // A hot word without a jump URL runs a plain keyword search in the host, so the host must
        // be a SearchFindActivity. Otherwise its login, auth and jump fields are copied into a
        // banner jump bean, and the shared ad-click routing handles it.
        if (StringUtils.isNull(hotListBean.JumpUrl)) {
            ((SearchFindActivity) onAttachActivity).searchGoods(hotListBean.Word, false);
        } else {
            CommonBannerAdJumpBean commonBannerAdJumpBean  = new CommonBannerAdJumpBean();
            commonBannerAdJumpBean.NeedLogin = hotListBean.NeedLogin;
            commonBannerAdJumpBean.NeedAuth = hotListBean.NeedAuth;
            commonBannerAdJumpBean.JumpUrlNew = hotListBean.JumpUrl;
            commonBannerAdJumpBean.JumpTypeNew = hotListBean.JumpType;
            commonBannerAdJumpBean.NeedPddAuth = hotListBean.NeedPddAuth;
            ItemClickJumpUtils.adClick(context, commonBannerAdJumpBean);
        }
    }

    @Override
    protected void initFragmentData() {
        // Registering here also delivers any sticky hot-list and banner events already posted,
        // after initView has built the adapter and found the banner stub.
        EventBus.getDefault().register(this);
        showRecordKeys();
    }



    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the redraw, so a later resume with no new event skips the
        // reload.
        if (isNeedUpdateSearchRecord) {
            isNeedUpdateSearchRecord = false;
            showRecordKeys();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initFragmentData.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible always re-reads the records, whatever the flag says.
        if (!hidden) {
            showRecordKeys();
        }
    }

    /**
     * 更新搜索记录
     */
    @Subscribe
    public void onSearchRecordUpdate(final SearchEvent.UpdateSearchRecord updateSearchRecord) {
        // Only sets the flag; the redraw waits for onResume.
        isNeedUpdateSearchRecord = true;
    }
    /**
     * 搜索广告位图片
     */
    @Subscribe(sticky = true)
    public void onSearchAdBannerUpdate(final SearchEvent.BannerDataEvent bannerDataEvent) {
        // Sticky events can arrive while the fragment is not added, and returning early keeps the
        // handler from touching views.
        if (!isAdded()) {
            return;
        }
        final ArrayList<CommonBannerAdJumpBean> headerBanners = bannerDataEvent.headerBanners;
        // The stub is inflated once; later events reuse the banner and only replace its listener
        // and images.
        if (mAdBannerSV == null) {
            mAdBannerSV = (BannerView) mAdBannerVS.inflate();
        }
        mAdBannerSV.setVisibility(View.VISIBLE);
        // The listener captures this event's list, and the image URLs below are built in the same
        // order. For example, three banners give three URLs at positions 0 to 2, and tapping
        // position 1 routes the second banner bean.
        mAdBannerSV.setOnBannerListener(position -> {
            final CommonBannerAdJumpBean bannerListBean = headerBanners.get(position);
            ItemClickJumpUtils.adClick(getContext(), bannerListBean);
        });
        final List<String> imagesUrlList = new ArrayList<>();
        for (CommonBannerAdJumpBean bannerListBean : headerBanners) {
            imagesUrlList.add(bannerListBean.PicUrl);
        }
        mAdBannerSV.setData(imagesUrlList);
    }

    @Subscribe(sticky = true)
    public void onSearchHotListUpdate(final SearchEvent.HotListDataEvent hotListDataEvent) {
        if (!isAdded()) {
            return;
        }
        // The reference is kept for click lookups as well as for feeding the adapter.
        hotListData = hotListDataEvent.hotList;
        searchHotKeyListAdapter.setNewData(hotListData);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_clear_history_search_keys:
                clearSearchHistoryKeys();
                break;
            // Opens the guide page in the in-app web view with the domain substituted, then
            // records a custom statistics event.
            case R.id.ll_search_study:
                // 跳转播放界面
                MGWebActivity.goToPage(onAttachActivity, UrlReplace.urlReplace(MG_STUDY_GUIDE_VIDEO, "{domain}", PidDataUtils.getH5Domain()));
                GeTuiStatisticsUtils.trackCustomEvent("_searchVideoClicked");
                break;
        }
    }

    /**
     * 显示搜索历史，关键字超过 15 个字符时截断显示
     */
    private void showRecordKeys() {
        // If the record list is null or empty, an existing container is hidden and nothing is
        // drawn.
        final List<String> historyKeys = SearchKeyRecordSPUtils.getSearchKeyRecord();
        if (historyKeys == null || historyKeys.isEmpty()) {
            if (mSearchHistoryLL != null) {
                mSearchHistoryLL.setVisibility(View.GONE);
            }
            return;
        }
        // The size is captured so the tag click listener checks bounds against the same list that
        // built this adapter.
        final int size = historyKeys.size();
        // Must run first, because mHistorySearchKeysV is only found once the stub has been
        // inflated.
        showSearchHistoryKeysView();
        mHistorySearchKeysV.setAdapter(new TagAdapter<String>(historyKeys) {
            @Override
            public View getView(FlowLayout parent, int position, String key) {
                final TextView v = (TextView) LayoutInflater.from(onAttachActivity).inflate(R.layout.item_guess_flow, parent, false);
                // A 20-character key shows its first 15 characters plus an ellipsis; keys of 15
                // characters or fewer go through handlerString unchanged in length.
                if (StringUtils.isNotNull(key) && key.length() > 15) {
                    v.setText(key.substring(0, 15) + "…");
                } else {
                    v.setText(StringUtils.handlerString(key));
                }
                return v;
            }
        });
        mHistorySearchKeysV.setOnTagClickListener((view, position, parent) -> {
            // Taps outside the captured range, and hosts other than SearchFindActivity, are
            // ignored.
            if (position >= 0 && position < size) {
                // 点击某一个历史关键字，进入搜索结果页面
                if (onAttachActivity instanceof SearchFindActivity) {
                    String key = historyKeys.get(position);
                    autoRecordKey(key);
                }
            }
            return false;
        });
    }
    /**
     * Runs asynchronously. It sends the user token, the keyword, the fixed value 2, the app
     * version and the device IP to the search-link endpoint, and the returned platform code picks
     * which result page opens.
     */
    public void autoRecordKey(final String key) {
        // 搜索之前，自动获取平台，按平台跳转搜索结果页面
        MgMatNetInfoBean mgMatNetInfoBean = MgMatCommonManager.getInstance().getMgMatNetInfo(null);
        // Without network info, an empty IP is sent.
        String deviceIp = mgMatNetInfoBean != null ? mgMatNetInfoBean.ip : "";
        Api.getGoodsJsonApi().getSearchLink(MGUserUtils.getUserToken(), key, 2, AndroidUtils.getAppVersion(), deviceIp)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<SearchResponseData>() {
                    @Override
                    public void onSuccess(final SearchResponseData searchResponseData) {
                        // A null response or a non-zero status falls back to the host activity's
                        // own search, with the flag set to true.
                        if (searchResponseData != null && searchResponseData.Status == 0) {
                            int platform = searchResponseData.ItemPlatform;
                            // The server's platform code is not always the page code: 1 opens page
                            // 0 and any unknown code opens page 1.
                            switch (platform) {
                                case 1:
                                    SearchFindResultActivity.goToPage(SearchGuideFragment.this.context, key, 0);
                                    break;
                                case 2:
                                    // If needMGUserLogin returns true, the method returns without
                                    // opening anything. Otherwise page 2 opens only from the JD
                                    // authorization success callback.
                                    if (MGUserUtils.needMGUserLogin(SearchGuideFragment.this.context)) {
                                        return;
                                    }
                                    JdAuthUtils.authorization(onAttachActivity, new JdAuthUtils.OnJdAuthorizationListener() {
                                        @Override
                                        public void onJdAuthorizationSuccess() {
                                            SearchFindResultActivity.goToPage(SearchGuideFragment.this.context, key, 2);
                                        }
                                    });
                                    break;
                                case 3:
                                    // Page 3 opens only on PDD authorization success; the
                                    // auth-dialog callback does nothing here.
                                    PddProductUtils.isPddAuthorization(onAttachActivity, new PddProductUtils.OnPddAuthorizationListener() {
                                        @Override
                                        public void onPddAuthorizationSuccess() {
                                            SearchFindResultActivity.goToPage(SearchGuideFragment.this.context, key, 3);
                                        }
                                        @Override
                                        public void onPddShowAuthDialog() {
                                        }
                                    });
                                    break;
                                // Codes 7, 4 and 5 are passed through unchanged as page codes.
                                case 7:
                                    SearchFindResultActivity.goToPage(SearchGuideFragment.this.context, key, 7);
                                    break;
                                case 4:
                                    SearchFindResultActivity.goToPage(SearchGuideFragment.this.context, key, 4);
                                    break;
                                case 5:
                                    SearchFindResultActivity.goToPage(SearchGuideFragment.this.context, key, 5);
                                    break;
                                default:
                                    SearchFindResultActivity.goToPage(SearchGuideFragment.this.context, key, 1);
                            }
                        } else {
                            ((SearchFindActivity) onAttachActivity).searchGoods(key, true);
                        }
                    }

                    @Override
                    public void onException(Throwable e, int code) {
                        // The error is reported to crash reporting as a caught exception, and then
                        // the same fallback search runs.
                        BuglyUtils.postCatchedException(e, true);
                        ((SearchFindActivity) onAttachActivity).searchGoods(key, true);
                    }
                });
    }

    private void clearSearchHistoryKeys() {
        // Records are cleared and the container hidden only on confirm; cancel does nothing. The
        // container is non-null here because the clear button lives inside it.
        new AlertDialog.Builder(onAttachActivity)
                .setTitle("删除全部历史记录？")
                .setPositiveButton("确定", (dialog, which) -> {
                    SearchKeyRecordSPUtils.clearSearchKeyRecord();
                    mSearchHistoryLL.setVisibility(View.GONE);
                })
                .setNegativeButton("取消", (dialog, which) -> {
                })
                .show();
    }

    /**
     * 显示历史记录布局
     */
    private void showSearchHistoryKeysView() {
        // The first call inflates the stub, wires the clear button and finds the flow layout;
        // later calls only make the container visible.
        if (mSearchHistoryLL == null) {
            ViewStub vsStudyGuide = (ViewStub) findViewById(R.id.vs_search_history_keys);
            mSearchHistoryLL = (RelativeLayout) vsStudyGuide.inflate();
            mSearchHistoryLL.findViewById(R.id.iv_clear_history_search_keys).setOnClickListener(this);
            mHistorySearchKeysV = (TagFlowLayout) findViewById(R.id.sv_search_history_keys);
        }
        mSearchHistoryLL.setVisibility(View.VISIBLE);
    }


}
