/*
 * Fetches the limit-buy sessions from the server, builds one inner product page per session under
 * a scrolling time/state tab strip, and makes a share picture from the best-selling items.
 * onCreateView shows a loading dialog and calls loadData, whose callback parses the reply into
 * xsqgData and hands it to showData on the UI thread. showData rebuilds the page fragments, the
 * tab text lists, allItems and selectedItems. Inner pages then read these back through getItemsAt,
 * getSelectedItems and getServiceTime, so that state must be filled before the pages build. share
 * reuses a generated picture path if one exists; otherwise it sends up to six top items and asks
 * ShareManager for a picture, with the sharing flag letting only one run at a time.
 */
package com.xk.span.zutuan.module.main.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.common.config.ApiUrls;
import com.xk.span.zutuan.common.util.DensityUtil;
import com.xk.span.zutuan.common.util.CacheUtil;
import com.xk.span.zutuan.common.util.ResponseCallback;
import com.xk.span.zutuan.common.util.request.RequestBuilder;
import com.xk.span.zutuan.common.util.http.HttpClient;
import com.xk.span.zutuan.common.util.http.ResponseDecoder;
import com.xk.span.zutuan.common.ui.toast.ToastUtil;
import com.xk.span.zutuan.common.ui.fragment.base.BaseFragment;
import com.xk.span.zutuan.common.ui.widget.LoadingDialog;
import com.xk.span.zutuan.model.share.SharePicInfo;
import com.xk.span.zutuan.module.product.data.LiveConfig;
import com.xk.span.zutuan.module.share.manager.ShareManager;
import com.xk.span.zutuan.module.share.ui.dialog.ShareDialog;
import com.xk.span.zutuan.module.user.session.UserSession;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import model.Pid;
import model.XsqgData;
import model.XsqgShare;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @decs:限时抢购的界面
 */
public class LimitBuyFragment extends BaseFragment {

    protected MagicIndicator magicIndicator;
    protected ViewPager viewPager;
    protected TextView tabTimeView;
    protected TextView tabStateView;
    protected View rootView;
    CommonNavigator navigator;
    TabPagerAdapter pagerAdapter;
    CommonNavigatorAdapter titleAdapter;
    /**
     * Server time from the last reply; inner pages pass it to their adapters through
     * getServiceTime.
     */
    String serviceTime;
    /**
     * Last parsed reply. It is set in the network callback before the UI post, so getItemsAt can
     * index its model list once the pages build.
     */
    XsqgData.XSQGData xsqgData;
    /**
     * Items of every session, gathered for sharing; share sorts this list in place.
     */
    List<Pid.ItemModel> allItems = new ArrayList<>();
    /**
     * Items of sessions 0 through lastConfirmPos inclusive; inner pages at or before that position
     * list them under a separator.
     */
    List<Pid.ItemModel> selectedItems = new ArrayList<>();
    /**
     * Per-session state labels, filled alongside timeTexts; tab titles index both lists by tab
     * position.
     */
    private List<String> stateTexts = new ArrayList<>();
    private List<String> timeTexts = new ArrayList<>();
    private LoadingDialog loadingDialog;
    private ShareManager shareManager;
    /**
     * Path of the generated share picture; once set, share reopens the dialog with it instead of
     * asking the server again.
     */
    private String sharePicUrl;
    /**
     * True while a share request or picture generation is running; every end path of share clears
     * it.
     */
    private boolean sharing;
    /**
     * Non-null while the arguments still drive page scrolling; reset sets it to null so rebuilt
     * pages get fixPos 0 instead of tabIndex.
     */
    private String pendingStart;
    private int tabIndex;
    /**
     * Session start to select on the next showData; cleared after each build so a later refresh
     * falls back to lastConfirmPos.
     */
    String startTime = "";
    /**
     * Inner pages, one per session in model-list order, served by TabPagerAdapter by position.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments come from newInstance; without them tabIndex stays 0, startTime stays empty
        // and pendingStart stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            tabIndex = bundle.getInt("index", 0);
            startTime = bundle.getString("start", "");
            pendingStart = startTime;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view survives view recreation and is inflated only the first time, but each
        // call still makes a new loading dialog and sends a fresh request.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_flash_sale, container, false);
        }
        initViews(rootView);
        loadingDialog = new LoadingDialog(getActivity(), "");
        loadingDialog.showLoading();
        loadData();
        return rootView;
    }

    /**
     * Called by an inner page on pull-to-refresh, just before loadData. It drops the
     * argument-driven selection so the next showData selects lastConfirmPos and scrolls every page
     * to position 0.
     */
    public void reset() {
        tabIndex = 0;
        pendingStart = null;
        startTime = "";
        selectedItems.clear();
    }

    public void loadData() {
        //请求数据
        final byte[] __request = new RequestBuilder().buildLimitBuyRequest();
        HttpClient.post(__request, ApiUrls.LIMIT_BUY_URL, new ResponseCallback() {
            byte[] __response;

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                Activity __activity = getActivity();
                // Drops the reply if the activity is gone or the fragment is detached, so no
                // dialog or view is touched afterwards.
                if (__activity == null || __activity.isFinishing() || __activity.isDestroyed() || !isAdded()) {
                    return;
                }
                // ResponseDecoder needs the request bytes as well as the response; a null result
                // counts as failure and ends loading with a notice.
                __response = ResponseDecoder.decode(response, __request);
                if (__response == null) {
                    endLoading(__activity);
                    return;
                }
                xsqgData = XsqgData.XSQGData.parseFrom(__response);
                __activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is dismissed before the isAdded check, so it does not stay on
                        // screen if the fragment detached meanwhile.
                        if (loadingDialog != null) {
                            loadingDialog.dismissLoading();
                        }
                        if (!isAdded()) {
                            return;
                        }
                        showData(xsqgData);
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                Activity __activity = getActivity();
                if (__activity == null || __activity.isFinishing() || __activity.isDestroyed() || !isAdded()) {
                    return;
                }
                endLoading(__activity);
            }
        });
    }

    /**
     * Ends a load that got no limit-buy data: the loading dialog goes and a notice shows.
     */
    private void endLoading(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    loadingDialog.dismissLoading();
                }
                ToastUtil.show("");
            }
        });
    }

    /**
     * Does nothing for a null reply. An empty model list also leaves the current pages and lists
     * as they were.
     */
    private void showData(XsqgData.XSQGData xsqgData) {
        if (xsqgData == null) {
            return;
        }
        String __zhiBoUrl = xsqgData.getZhiBoUrl();
        if (!TextUtils.isEmpty(__zhiBoUrl)) {
            // The live URL is written to the shared LiveConfig only when present, so an earlier
            // value survives a reply without one.
            LiveConfig.getInstance().liveUrl = __zhiBoUrl;
        }
        serviceTime = xsqgData.getServiceTime();
        if (xsqgData.getModelList() != null && !xsqgData.getModelList().isEmpty()) {
            // On refresh, the old pages are removed from the child FragmentManager synchronously.
            // FragmentPagerAdapter reuses any fragment it finds under a position's tag, so without
            // this removal the stale pages would come back instead of getItem serving the new
            // ones.
            if (fragments != null && fragments.size() > 0) {
                if(pagerAdapter != null) {
                    FragmentTransaction transaction=getChildFragmentManager().beginTransaction();
                    for(Fragment f:fragments) {
                        transaction.remove(f);
                    }
                    transaction.commitNowAllowingStateLoss();
                }
                fragments.clear();
                //刷新的时候要感觉数据重新确定位置
                timeTexts.clear();
                stateTexts.clear();
                allItems.clear();
                selectedItems.clear();
            }
            List<XsqgData.XSQGModel> modelList = xsqgData.getModelList();
            int size = modelList.size();
            // lastConfirmPos is the index of the first session whose isSelected is 0, or -1 if
            // none is. For example, flags [-1, -1, 0, 1] give 2.
            int lastConfirmPos = -1;
            for (int i = 0; i < size; i++) {
                if (modelList.get(i).getIsSelected() == 0) {
                    lastConfirmPos = i;
                    break;
                }
            }
            int selectPosition = 0;
            for (int i = 0; i < size; i++) {
                XsqgData.XSQGModel xsqgModel = modelList.get(i);
                //所有的数据都添加到一起集合中去 为分享做准备
                allItems.addAll(xsqgModel.getDataList());
                // With lastConfirmPos 2, sessions 0, 1 and 2 feed selectedItems; with -1 none do.
                if (i <= lastConfirmPos) {
                    //添加到所有选中的item列表中去
                    selectedItems.addAll(xsqgModel.getDataList());
                }
                String sealStarTime = xsqgModel.getSealStarTime();
                //是否有选中的
                int isSelect = xsqgModel.getIsSelected();
                // The tab whose start matches startTime exactly is selected; if several match, the
                // last one wins.
                if(TextUtils.equals(sealStarTime,startTime)) {
                    selectPosition = i;
                }
                //设置时间 状态
                if (!TextUtils.isEmpty(sealStarTime) && sealStarTime.length() > 11) {
                    timeTexts.add(sealStarTime.substring(11, 16));
                }
                // The state label is chosen by isSelected -1, 0, 1 or 2; any other value adds no
                // label.
                if (isSelect == -1) {
                    stateTexts.add("");
                } else if (isSelect == 0) {
                    stateTexts.add("");
                } else if (isSelect == 1) {
                    stateTexts.add("");
                } else if (isSelect == 2) {
                    stateTexts.add("");
                }
                //内部的fragment
                if (pendingStart != null) {
                    fragments.add(LimitBuyInnerFragment.newInstance(i, lastConfirmPos, tabIndex));
                } else {
                    fragments.add(LimitBuyInnerFragment.newInstance(i, lastConfirmPos, 0));
                }
            }
            // With no requested start, the first unconfirmed session (lastConfirmPos) is selected
            // if one exists; otherwise the selection stays at 0 or at an empty-start match.
            if(TextUtils.isEmpty(startTime)) {
                if(lastConfirmPos >= 0) {
                    selectPosition = lastConfirmPos;
                }
            }
            startTime = "";
            // The pager adapter is kept across refreshes. Since the old fragments were removed
            // above, it asks getItem for the new list.
            if(pagerAdapter == null) {
                pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
            }
            // The title adapter is rebuilt on every showData so the tab strip reflects the new
            // timeTexts and stateTexts.
            titleAdapter = new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return timeTexts == null ? 0 : timeTexts.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                    commonPagerTitleView.setContentView(R.layout.custome_tabtitle);
                    // These fields end up pointing at the views of the most recently created title
                    // only.
                    tabTimeView = (TextView) commonPagerTitleView.findViewById(R.id.tab_time);
                    tabStateView = (TextView) commonPagerTitleView.findViewById(R.id.tab_state);
                    tabTimeView.setText(timeTexts.get(index));
                    tabStateView.setText(stateTexts.get(index));
                    commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewPager.setCurrentItem(index);
                        }
                    });
                    return commonPagerTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    indicator.setColors(Color.parseColor(""));
                    indicator.setLineHeight(DensityUtil.dp2px(48.0F));
                    return indicator;
                }
            };
            navigator = new CommonNavigator(getActivity());
            navigator.setSkimOver(true);
            // Both sides get two-fifths of the screen width as padding. For example, 1080 px wide
            // gives 1080 * 2 / 5 = 432 px on each side, so the first and last tabs can scroll to
            // the middle.
            int rightPadding = UIUtil.getScreenWidth(getActivity()) * 2 / 5;
            navigator.setRightPadding(rightPadding);
            navigator.setLeftPadding(rightPadding);
            navigator.setAdapter(titleAdapter);
            magicIndicator.setNavigator(navigator);
            // Forwards pager scroll and selection to the indicator so the highlighted tab follows
            // swipes; each showData adds another such listener.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    magicIndicator.onPageSelected(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    magicIndicator.onPageScrollStateChanged(state);
                }
            });
            // The adapter is set only after fragments is filled, then the pager jumps to the
            // chosen session.
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(selectPosition);
        }
    }

    public List<Pid.ItemModel> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Returns one session's items, or null when there is no reply yet or the index is outside the
     * model list; inner pages treat null as no items.
     */
    public List<Pid.ItemModel> getItemsAt(int index) {
        if (xsqgData == null || xsqgData.getModelList() == null) {
            return null;
        }
        List<XsqgData.XSQGModel> modelList = xsqgData.getModelList();
        int size = modelList.size();
        if (index >= 0 && index < size) {
            return modelList.get(index).getDataList();
        }
        return null;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void share() {
        // Returns without sharing when UserSession reports a login is needed.
        if (UserSession.needLogin()) {
            return;
        }
        //umeng统计
        MobclickAgent.onEvent(getActivity(), "");
        // A share already in progress only shows a notice, so at most one picture generation runs
        // at a time.
        if (sharing) {
            ToastUtil.show("");
            return;
        }
        if (!TextUtils.isEmpty(sharePicUrl)) {
            ShareDialog shareDialog = ShareDialog.create(mActivity);
            shareDialog.setSharePicInfo(SharePicInfo.create(sharePicUrl));
            shareDialog.show();
            return;
        }
        sharing = true;
        final LoadingDialog __loadingDialog = new LoadingDialog(getActivity(), "");
        __loadingDialog.showLoading();
        final List<Pid.ItemModel> shareItems = new ArrayList<>();
        //按照秒杀数量排序
        Collections.sort(allItems, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                Pid.ItemModel m0 = (Pid.ItemModel) o1;
                Pid.ItemModel m1 = (Pid.ItemModel) o2;
                if (m0.getSealCount() < m1.getSealCount()) {
                    return 1;
                } else if (m0.getSealCount() == m1.getSealCount()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
        int size = allItems.size();
        // Takes at most the first six sorted items; four items in total would send all four.
        for (int i = 0; i < size && i < 6; i++) {
            shareItems.add(allItems.get(i));
        }
        final byte[] __requestBody = new RequestBuilder().buildShareRequest(shareItems);
        HttpClient.post(__requestBody, ApiUrls.LIMIT_BUY_SHARE_URL, new ResponseCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (isActivityFinished()) {
                    return;
                }
                final byte[] bytes = ResponseDecoder.decode(response, __requestBody);
                if (bytes == null) {
                    endShare(__loadingDialog);
                    return;
                }
                XsqgShare.XsqgShareData shareData = XsqgShare.XsqgShareData.parseFrom(bytes);
                if (shareData == null) {
                    endShare(__loadingDialog);
                    return;
                }
                List<XsqgShare.XsqgShareModel> modelList = shareData.getXsqgShareModelList();
                if (shareManager == null) {
                    shareManager = ShareManager.getInstance();
                }
                // The promo value is cached per user id; when nothing is cached, the current time
                // in milliseconds is used as a string.
                String promoUrl = CacheUtil.getString("limitBuyShareCache_" + UserSession.getUserId());
                if (TextUtils.isEmpty(promoUrl)) {
                    promoUrl = String.valueOf(System.currentTimeMillis());
                }
                shareManager.generateSharePic(modelList, promoUrl, new ShareManager.ShareCallback() {
                    @Override
                    public void onSuccess(int i, final String path) {
                        // sharing is cleared before the finish check so a later share can start
                        // even if this result is dropped.
                        sharing = false;
                        if (isActivityFinished()) {
                            return;
                        }
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                __loadingDialog.dismissLoading();
                                // Stores the path so later share calls open the dialog straight
                                // away.
                                sharePicUrl = path;
                                ShareDialog shareDialog = ShareDialog.create(LimitBuyFragment.this.mActivity);
                                shareDialog.setSharePicInfo(SharePicInfo.create(path));
                                shareDialog.show();
                            }
                        });
                    }

                    @Override
                    public void onFail(int i, String picPath) {
                        sharing = false;
                        if (isActivityFinished()) {
                            return;
                        }
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                __loadingDialog.dismissLoading();
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                // Clears the flag first so the failed share does not block the next attempt.
                sharing = false;
                if (isActivityFinished()) {
                    return;
                }
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        __loadingDialog.dismissLoading();
                    }
                });
                ToastUtil.show("");
            }
        });
    }

    /**
     * Ends a share that got no share data: a later share may start, and the loading dialog goes.
     */
    private void endShare(final LoadingDialog dialog) {
        sharing = false;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.dismissLoading();
            }
        });
    }

    /**
     * Finds the views only once, because onCreateView reuses the same root view.
     */
    private void initViews(View view) {
        if (magicIndicator != null) {
            return;
        }
        magicIndicator = view.findViewById(R.id.viewpagertab);
        viewPager = view.findViewById(R.id.frag_vp);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog from the latest onCreateView so it cannot outlive the fragment.
        if (loadingDialog != null) {
            loadingDialog.dismissLoading();
        }
    }

    /**
     * Serves the fragments list by position; getItem is reached only for positions with no
     * fragment already held by the child FragmentManager.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }
    }

    /**
     * start picks the session whose start time equals it exactly, and index becomes the scroll
     * position handed to each inner page.
     */
    public static LimitBuyFragment newInstance(String start, int index) {
        LimitBuyFragment myFragment = new LimitBuyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("start", start);
        bundle.putInt("index", index);
        myFragment.setArguments(bundle);
        return myFragment;
    }
}
