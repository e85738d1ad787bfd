/*
 * Shows a paged short-video player built on a ViewPager of ShakeDetailsFragment pages, plus a top
 * bar with a category dropdown, a home link and, in one mode, private/public tabs. Callers start
 * it through the static goPage overloads, which pack extras into an Intent; initPageData reads
 * them again on creation and on every new intent, and rebuilds the page list and adapter. fromPage
 * picks the mode: 1 and 2 create one page, and 3 creates a private page and a public page.
 * Lifecycle callbacks and page changes pause and resume video only in the page at
 * currentFragmentPosition. In parallel, a share link is fetched and shortened into shareShortUrl,
 * and an EventBus event can close paused instances.
 */
package com.xk.span.zutuan.module.shake.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.ShortUrlParamsBean;
import com.xk.span.zutuan.bean.shake.ShakeCategoryBean;
import com.xk.span.zutuan.bean.shake.ShakeListBean;
import com.xk.span.zutuan.bean.share.AppShareBean;
import com.xk.span.zutuan.bean.share.ShareHaiBaoInfoBean;
import com.xk.span.zutuan.bean.share.XsqgShareModel;
import com.xk.span.zutuan.module.shake.fragment.ShakeDetailsFragment;
import com.xk.span.zutuan.module.share.util.ShareShortUtils;
import com.xk.span.zutuan.module.share.util.ShareUrlManager;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.OkHttpUtils;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.AppConfigUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.EventBusActions;
import com.xk.span.zutuan.utils.JsonUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.SpHelper;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.UrlReplace;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.widget.CustomScrollViewPager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements OnClickListener so that one onClick, switching on the view id, handles every top-bar
 * tap registered in initListener.
 */
public class ShakeDetailsActivity extends BaseXswActivity implements View.OnClickListener {

    private LinearLayout llSelected;
    private ImageView ivSelected;
    private TextView tvSelectedResult;
    private PopupWindow selectedCategoryPop;
    private ImageView ivShakeBack;
    private BaseQuickAdapter<ShakeCategoryBean, BaseViewHolder> selectedCategoryPopAdapter;
    private LinearLayout llPrivate;
    private TextView tvPrivate;
    private View viewPrivate;
    private LinearLayout llPublic;
    private TextView tvPublic;
    private View viewPublic;
    /**
     * Written on an OkHttp callback thread: the shortened link, or the long link on failure. It
     * stays null until a shortening attempt finishes, and is left as it was when a step returns
     * early.
     */
    public String shareShortUrl;
    /**
     * CatId of the highlighted category. The popup adapter compares each item's CatId with it, and
     * setCurrentCategoryInfo sets it.
     */
    private int currentCategoryId = 0;
    private FragmentStatePagerAdapter vpAdapter;
    private CustomScrollViewPager viewPager;
    /**
     * Mode: 1 list entry, 2 user page, 3 share entry. It is read from the intent and can be
     * overridden by a deep-link query.
     */
    public int fromPage;
    private TextView tvMyHome;
    /**
     * Index into fragments of the page now shown. onResume, onPause and the page-change listener
     * use it, so it must follow every pager move.
     */
    private int currentFragmentPosition = 0;
    private List<ShakeCategoryBean> categoryList = new ArrayList<>();
    private TextView tvNick;
    /**
     * True from onPause until the next onResume. closeShakeDetailsPage uses it to close only
     * instances that are not in front.
     */
    private boolean isOnPauseStatus = false;
    private RelativeLayout rlShakeTop;
    private View viewShakeLine;
    /**
     * Backing list for the pager adapter, cleared and refilled on each initPageData. Modes 1 and 2
     * hold one page; mode 3 holds private at index 0 and public at index 1.
     */
    private List<ShakeDetailsFragment> fragments = new ArrayList<>();

    @Override
    protected void initView() {
        rlShakeTop = findViewById(R.id.rl_shake_top);
        viewPager = findViewById(R.id.vp_playing_count);
        ivShakeBack = findViewById(R.id.iv_shake_back);
        tvMyHome = findViewById(R.id.tv_my_home);
        llSelected = findViewById(R.id.ll_selected);
        ivSelected = findViewById(R.id.iv_select);
        tvSelectedResult = findViewById(R.id.tv_selected_result);

        llPrivate = findViewById(R.id.ll_private);
        tvPrivate = findViewById(R.id.tv_private);
        viewPrivate = findViewById(R.id.view_private);

        llPublic = findViewById(R.id.ll_public);
        tvPublic = findViewById(R.id.tv_public);
        viewPublic = findViewById(R.id.view_public);

        tvNick = findViewById(R.id.tv_nick);
        viewShakeLine = findViewById(R.id.view_shake_line);

        // The top bar grows by the status-bar height and pads its content by the same amount, so
        // its background sits under the translucent status bar while its controls stay below it.
        // For example, a 24px status bar with dip2px(48) giving 144 yields height 168 and top
        // padding 24.
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
        ViewGroup.LayoutParams ivParams = rlShakeTop.getLayoutParams();
        ivParams.height = statusBarHeight + DensityUtil.dip2px(48);
        rlShakeTop.setLayoutParams(ivParams);
        rlShakeTop.setPadding(0, statusBarHeight, 0, 0);
        StatusBarUtil.transparencyBar(this, R.color.black);
    }

    @Override
    protected void initData() {
        // Starts the asynchronous share-link fetch, builds the pages from the launch intent, seeds
        // the default video settings, and then subscribes to EventBus. onDestroy undoes the
        // subscription.
        getShareAppLink();
        initPageData(getIntent());
        initShakeVideoSetting();
        EventBus.getDefault().register(this);
    }

    /**
     * Acts only while paused, so posting this event closes instances hidden behind another screen
     * and keeps the one in front open.
     */
    @Subscribe
    public void closeShakeDetailsPage(EventBusActions.ShakeCloseDetailsPage event) {
        if (isOnPauseStatus) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        // The flag is cleared before super.onResume, so an event delivered during resume no longer
        // finishes the activity.
        isOnPauseStatus = false;
        super.onResume();
        // Only the shown page resumes playback; in mode 3 the other page stays paused.
        fragments.get(currentFragmentPosition).onVideoResume();
    }

    @Override
    protected void onPause() {
        isOnPauseStatus = true;
        super.onPause();
        // Mirrors onResume: only the page being shown is paused.
        fragments.get(currentFragmentPosition).onVideoPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance rebuilds all pages and the adapter from the new extras. getIntent()
        // keeps returning the launch intent, since setIntent is not called.
        initPageData(intent);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initPageData(Intent intent) {
        // Defaults used when extras are absent: id 0, mode 1, page 1, no more data, home link
        // shown.
        int postion =  intent.getIntExtra("id", 0);
        fromPage =  intent.getIntExtra("fromPage", 1);
        int pageNumber =  intent.getIntExtra("pageNumber", 1);
        boolean hasMore =  intent.getBooleanExtra("hasMore", false);
        boolean showMyHome =  intent.getBooleanExtra("showMyHome", true);

        // A VIEW intent whose data carries a fromPage query parameter overrides the extra and
        // forces hasMore to true. For example, "?fromPage=2" gives mode 2, and 3 is passed as the
        // conversion fallback.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri data = intent.getData();
            if (data != null) {
                String query = data.getQueryParameter("fromPage");
                if (StringUtils.isNotNull(query)) {
                    fromPage = StringUtils.toInt(query, 3);
                    hasMore = true;
                }
            }
        }

        // Query parameters stay 0 unless the mode needs them: mode 1 reads category id and type,
        // and mode 2 reads user id, sort order and the self flag.
        int requestCategoryId = 0;
        int requestCategoryType = 0;
        int requestShakeUserId = 0;
        int requestSortBy = 0;
        int requestIsShakeUserSelf = 0;
        if (fromPage == 1) {
            requestCategoryId = intent.getIntExtra("requestCategoryId", 0);
            requestCategoryType = intent.getIntExtra("requestCategoryType", 0);
        } else if (fromPage == 2) {
            requestShakeUserId = intent.getIntExtra("requestShakeUserId", 0);
            requestSortBy = intent.getIntExtra("requestSortBy", 0);
            requestIsShakeUserSelf = intent.getIntExtra("requestIsShakeUserSelf", 0);

            // The nick label gets an "@" prefix, so "abc" shows "@abc". A missing extra yields
            // null, which string concatenation renders as "@null".
            tvNick.setText("@" + intent.getStringExtra("nick"));
        }

        // Mode 3 pins the dropdown label to this fixed title. setCurrentCategoryInfo and the
        // category callback check the mode too, so the title is not overwritten later.
        if (fromPage == 3) {
            tvSelectedResult.setText("今日推荐");
        }

        // Both extras are optional. goPage writes them only when a list is given, so share entry
        // arrives with a null list and position 0.
        ArrayList<ShakeListBean> shakePlayerList =  intent.getParcelableArrayListExtra("shakePlayerList");
        int currentPlayingPosition =  intent.getIntExtra("currentPlayingPosition", 0);

        boolean showCategory = intent.getBooleanExtra("showCategory", true);
        // May be null. The category callback then labels the dropdown with the first fetched
        // category.
        ShakeCategoryBean category = intent.getParcelableExtra("category");
        initShakeTopcategoryData(category, showCategory, showMyHome);

        parseDataAndHandlerPage(postion, pageNumber, hasMore, requestCategoryId, requestCategoryType,
                requestShakeUserId, requestSortBy, requestIsShakeUserSelf, shakePlayerList, currentPlayingPosition);
    }

    private void parseDataAndHandlerPage(int postion, int pageNumber, boolean hasMore, int requestCategoryId,
                                         int requestCategoryType, int requestShakeUserId, int requestSortBy,
                                         int requestIsShakeUserSelf, ArrayList<ShakeListBean> shakePlayerList,
                                         int currentPlayingPosition) {
        // Clearing first keeps repeated calls from onNewIntent from piling up stale pages. Any
        // fromPage other than 1, 2 or 3 leaves the list empty.
        fragments.clear();
        if (fromPage == 1) {
            tvNick.setVisibility(View.GONE);
            llPublic.setVisibility(View.GONE);
            llPrivate.setVisibility(View.GONE);

            // The final argument differs for each page: 2 for list mode, 3 for user mode, 0 for
            // the private page and 1 for the public page. Its meaning lives inside
            // ShakeDetailsFragment.
            ShakeDetailsFragment fragment = ShakeDetailsFragment.newInstance(postion, fromPage, pageNumber, hasMore,
                    shakePlayerList, currentPlayingPosition, requestShakeUserId, requestSortBy, requestIsShakeUserSelf,
                    requestCategoryId, requestCategoryType, 2);
            // The only page is always allowed to play. In mode 3, showFragment decides which of
            // the two pages may play.
            fragment.listCanPlaying(true);
            fragments.add(fragment);
        } else if (fromPage == 2) {
            tvNick.setVisibility(View.VISIBLE);
            llPublic.setVisibility(View.GONE);
            llPrivate.setVisibility(View.GONE);

            ShakeDetailsFragment fragment = ShakeDetailsFragment.newInstance(postion, fromPage, pageNumber, hasMore,
                    shakePlayerList, currentPlayingPosition, requestShakeUserId, requestSortBy, requestIsShakeUserSelf,
                    requestCategoryId, requestCategoryType, 3);
            fragment.listCanPlaying(true);
            fragments.add(fragment);
        } else if (fromPage == 3) {
            tvNick.setVisibility(View.GONE);
            llPublic.setVisibility(View.VISIBLE);
            llPrivate.setVisibility(View.VISIBLE);

            // The private page always gets id 0; only the public page receives the id from the
            // intent.
            ShakeDetailsFragment privateFragment = ShakeDetailsFragment.newInstance(0, fromPage, pageNumber, hasMore,
                    shakePlayerList, currentPlayingPosition, requestShakeUserId, requestSortBy, requestIsShakeUserSelf,
                    requestCategoryId, requestCategoryType, 0);
            ShakeDetailsFragment publicFragment = ShakeDetailsFragment.newInstance(postion, fromPage, pageNumber,
                    hasMore, shakePlayerList, currentPlayingPosition, requestShakeUserId, requestSortBy,
                    requestIsShakeUserSelf, requestCategoryId, requestCategoryType, 1);

            fragments.add(privateFragment);
            fragments.add(publicFragment);

            // Marks the public page playable and styles the tabs. showCategory is false, so it
            // neither moves the pager nor refreshes a list before the adapter exists.
            showFragment(false, false);
        }

        // The adapter reads the fragments field live, so getCount and getItem always reflect the
        // latest rebuild. A fresh adapter replaces the old one on each call.
        vpAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };
        viewPager.setAdapter(vpAdapter);

        // Mode 3 opens on the public page (index 1) and other modes on index 0. The index is
        // stored here so the lifecycle callbacks target the right page.
        if (fromPage == 3) {
            viewPager.setCurrentItem(1);
            currentFragmentPosition = 1;
        } else {
            viewPager.setCurrentItem(0);
            currentFragmentPosition = 0;
        }
    }

    /**
     * postion here is a category id, not a list index. Nothing changes until categories have
     * loaded, and mode 3 only restores the fixed title and keeps the old id.
     */
    public void setCurrentCategoryInfo(int postion,String categoryTitle) {
        if (fromPage == 3) {
            tvSelectedResult.setText("今日推荐");
            return;
        }

        // The highlighted id is stored and the open popup is redrawn so that its larger white tab
        // follows the new id.
        if (!ListUtils.isEmpty(categoryList)) {
            currentCategoryId = postion;
            if (selectedCategoryPopAdapter != null) {
                selectedCategoryPopAdapter.notifyDataSetChanged();
            }

            // With no title given, the label is looked up by id: postion 5 matching an entry whose
            // CatId is 5 shows that entry's Title. If nothing matches, the label keeps its old
            // text.
            if (!StringUtils.isNotNull(categoryTitle)) {
                for (ShakeCategoryBean item : categoryList) {
                    if (item.CatId == postion) {
                        tvSelectedResult.setText(item.Title);
                        break;
                    }
                }
            } else {
                tvSelectedResult.setText(categoryTitle);
            }
        }
    }

    /**
     * Delegates to showFragment, which reads index 1, so it needs the two pages of mode 3.
     */
    public void goPublicTab() {
        showFragment(true, false);
    }

    public RelativeLayout getRlShakeTop() {
        return rlShakeTop;
    }

    @Override
    protected void initListener() {
        ivShakeBack.setOnClickListener(this);
        tvMyHome.setOnClickListener(this);
        llSelected.setOnClickListener(this);
        llPrivate.setOnClickListener(this);
        llPublic.setOnClickListener(this);

        // The newly selected page resumes before the previous one pauses. The stored index is then
        // updated so that later lifecycle calls address the new page.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                fragments.get(position).onVideoResume();
                fragments.get(currentFragmentPosition).onVideoPause();

                currentFragmentPosition = position;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The dropdown opens only after the category fetch has built the popup. The arrow turns up
        // here, and the popup's dismiss listener turns it back down.
        switch (v.getId()) {
            case R.id.iv_shake_back:
                finish();
                break;
            case R.id.ll_selected:
                if (selectedCategoryPop != null) {
                    selectedCategoryPop.showAsDropDown(llSelected, 0, DensityUtil.dip2px(4));
                    ivSelected.setImageResource(R.mipmap.shake_arrow_top);
                }
                break;
            case R.id.tv_my_home:
                // A stored user id of -1 is sent as 0. Any other value, including 0, is passed
                // unchanged.
                int userId = AppConfigUtils.getInt("shake_user_id");
                ShakeUserFromDetailsActivity.goPage(this, userId == -1 ? 0 : userId);
                break;
            case R.id.ll_private:
                showFragment(true, true);
                break;
            case R.id.ll_public:
                showFragment(true, false);
                break;
        }
    }

    /**
     * isPrivate chooses which of the two pages may play; the other is blocked. showCategory also
     * moves the pager, and for the private page it refreshes that page's list. Both indices must
     * exist, so this needs mode 3.
     */
    private void showFragment(boolean showCategory, boolean isPrivate) {
        if (isPrivate) {
            fragments.get(0).listCanPlaying(true);
            fragments.get(1).listCanPlaying(false);

            if (showCategory) {
                viewPager.setCurrentItem(0);
                fragments.get(0).refreshTeamList();
            }

            // The active tab is white and the inactive one light grey. INVISIBLE keeps the hidden
            // underline's space, so the tabs do not shift.
            tvPrivate.setTextColor(Color.parseColor("#ffffff"));
            tvPublic.setTextColor(Color.parseColor("#d8d8d8"));
            viewPrivate.setVisibility(View.VISIBLE);
            viewPublic.setVisibility(View.INVISIBLE);
        } else {
            fragments.get(1).listCanPlaying(true);
            fragments.get(0).listCanPlaying(false);

            if (showCategory) {
                viewPager.setCurrentItem(1);
            }
            tvPublic.setTextColor(Color.parseColor("#ffffff"));
            tvPrivate.setTextColor(Color.parseColor("#d8d8d8"));
            viewPrivate.setVisibility(View.INVISIBLE);
            viewPublic.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取分享APP网址
     */
    private void getShareAppLink() {
        // The chain runs: share URL for type 4, then UrlReplace, then a poster-share request with
        // the invite code, URL and proxy flag, then each QR URL in the first draw entry is
        // shortened. isActivityNotFinished is checked before each asynchronous step continues.
        ShareUrlManager.getInstance().getShareUrlData(4, new ShareUrlManager.SimpleShareUrlListener() {
            @Override
            public void onGetAppShareUrlData(AppShareBean.ShareInfoBean shareInfoBean) {
                if (!isActivityNotFinished()) return;
                String targetUrl = shareInfoBean.TargetUrl;
                targetUrl = UrlReplace.urlReplace(ShakeDetailsActivity.this, targetUrl);
                // 获取login_proxy
                int boolean_login_proxy = SpHelper.create("proxyLogin").getBoolean("isLoginProxy", false) ? 1 : 0;
                // The stored proxy-login boolean is sent as an int: true gives 1 and false gives
                // 0.
                Api.getUserApi().postHaiBaoShare(new ShareHaiBaoInfoBean.HaiBaoSharePostBean(MGUserUtils.getInviteCode(),
                        targetUrl, boolean_login_proxy))
                        .compose(RxUtil.<ShareHaiBaoInfoBean.HaiBaoShareBean>rxScheduler())
                        .subscribe(new ProgressSubscriber<ShareHaiBaoInfoBean.HaiBaoShareBean>() {
                            @Override
                            public void onSuccess(ShareHaiBaoInfoBean.HaiBaoShareBean data) {
                                if (!isActivityNotFinished()) return;
                                if (data == null) return;
                                if (ListUtils.isEmpty(data.draw)) return;
                                // Only the first draw entry is read. Each item with a non-empty QR
                                // URL starts its own shortening request, and whichever response is
                                // handled last sets shareShortUrl.
                                for (XsqgShareModel item : data.draw.get(0).list) {
                                    if (item.qrcode != null) {
                                        String whatsApp = item.qrcode.url;
                                        if (!TextUtils.isEmpty(whatsApp)) {
                                            // 长链接转短链接
                                            initMgShortLink(whatsApp);
                                        }
                                    }
                                }
                            }

                            // Failures are ignored, and shareShortUrl keeps whatever it held
                            // before.
                            @Override
                            public void onException(Throwable error, int err_code) {
                            }
                        });
            }
        });
    }

    /**
     * 长链接转短链接
     *
     * @param whatsApp 长链接
     */
    private void initMgShortLink(final String whatsApp) {
        // The shortening service settings come from the stored "short_link" JSON. If parsing
        // yields null, no request is made and shareShortUrl is left unchanged.
        final ShortUrlParamsBean shortBean = JSONObject.parseObject(AppConfigUtils.getString("short_link", ""),
                new TypeReference<ShortUrlParamsBean>() {
                });
        if (shortBean == null) return;

        try {
            // The long URL is UTF-8 percent-encoded before ShareShortUtils builds the request, and
            // the call runs asynchronously on OkHttp's threads.
            OkHttpUtils.getOkHttpClient().newCall(ShareShortUtils.mgNewShortLinks(shortBean,
                    URLEncoder.encode(whatsApp, "utf-8"))).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // On a network failure, the unshortened link is used.
                    shareShortUrl = whatsApp;
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Anything other than HTTP 200 with a body leaves shareShortUrl unchanged. The
                    // body is read once as a string.
                    if (response.code() == 200 && response.body() != null) {
                        String ret = response.body().string();
                        // When NeedRegexJx is "1", the whole response is the default and each
                        // match's group 1 replaces it, while an empty group resets it to the long
                        // link. For example, matches "a" then "b" leave "b", and no match leaves
                        // the raw response.
                        if (shortBean.NeedRegexJx.equals("1")) {
                            Pattern pt = Pattern.compile(shortBean.RegexStr);
                            try {
                                Matcher mc = pt.matcher(ret);
                                shareShortUrl = ret;
                                while (mc.find()) {
                                    String json_data = mc.group(1);
                                    if (TextUtils.isEmpty(json_data)) {
                                        shareShortUrl = whatsApp;
                                        continue;
                                    }
                                    shareShortUrl = json_data;
                                }
                            } catch (Exception e) {
                                // Any exception while matching, such as a pattern without group 1,
                                // falls back to the long link.
                                shareShortUrl = whatsApp;
                            }
                        } else {
                            // Without regex extraction, the whole response body is taken as the
                            // short URL.
                            shareShortUrl = ret;
                        }
                    }
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            shareShortUrl = whatsApp;
        }
    }

    /**
     * The category fetch runs only when showCategory is set. Its callback arrives after the
     * visibility settings below have been applied.
     */
    private void initShakeTopcategoryData(ShakeCategoryBean category, boolean showCategory, boolean showMyHome) {
        if (showCategory) {
            Api.getGoodsJsonApi().getShakeCategory().compose(RxUtil.<ArrayList<ShakeCategoryBean>>rxScheduler())
                    .subscribe(new ProgressSubscriber<ArrayList<ShakeCategoryBean>>() {
                        @Override
                        public void onSuccess(ArrayList<ShakeCategoryBean> data) {
                            // An empty result hides the dropdown. Otherwise the list is copied
                            // into categoryList, which setCurrentCategoryInfo and the popup both
                            // read.
                            if (ListUtils.isEmpty(data)) {
                                llSelected.setVisibility(View.GONE);
                            } else {
                                llSelected.setVisibility(View.VISIBLE);
                                viewShakeLine.setVisibility(View.VISIBLE);
                                // The label uses the category passed in, or the first fetched one
                                // when none was passed.
                                ShakeCategoryBean currentCategory = category == null ? data.get(0) : category;
                                categoryList.clear();
                                categoryList.addAll(data);

                                // A new popup and adapter are built on each successful fetch and
                                // replace any earlier ones.
                                initSelectedPop();
                                if (fromPage == 3) {
                                    tvSelectedResult.setText("今日推荐");
                                } else {
                                    tvSelectedResult.setText(currentCategory.Title);
                                }
                            }
                        }
                    });
        } else {
            llSelected.setVisibility(View.GONE);
        }

        // The divider between the dropdown and the home link is shown only when both are enabled.
        if (showMyHome) {
            tvMyHome.setVisibility(View.VISIBLE);
        } else {
            tvMyHome.setVisibility(View.GONE);
        }

        if (showCategory && showMyHome) {
            viewShakeLine.setVisibility(View.VISIBLE);
        } else {
            viewShakeLine.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the category dropdown: a horizontal list whose item for currentCategoryId is drawn
     * larger and brighter. Tapping an item opens ShakeListActivity for that category and closes
     * the popup, while this activity stays open.
     */
    private void initSelectedPop() {
        selectedCategoryPop = new PopupWindow(this);
        View popView = LayoutInflater.from(this).inflate(R.layout.shake_details_selected, null);
        RecyclerView rvSelectedPop = popView.findViewById(R.id.rv_selected);

        rvSelectedPop.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false));
        selectedCategoryPopAdapter = new BaseQuickAdapter<ShakeCategoryBean,
                BaseViewHolder>(R.layout.shake_details_selected_item) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, ShakeCategoryBean item) {
                TextView tvPopTab = holder.getView(R.id.tv_selected_tab);
                tvPopTab.setText(item.Title);
                // The selected item is drawn in white at 16sp; the others use white with 0x90
                // alpha at 14sp.
                if (item.CatId == currentCategoryId) {
                    tvPopTab.setTextColor(Color.parseColor("#ffffff"));
                    tvPopTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                } else {
                    tvPopTab.setTextColor(Color.parseColor("#90ffffff"));
                    tvPopTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                }
            }
        };
        selectedCategoryPopAdapter.setOnItemClickListener((adapter, view, position) -> {
            ShakeListActivity.goPage(ShakeDetailsActivity.this, categoryList.get(position));
            selectedCategoryPop.dismiss();
        });
        selectedCategoryPopAdapter.replaceData(categoryList);
        rvSelectedPop.setAdapter(selectedCategoryPopAdapter);

        selectedCategoryPop.setContentView(popView);
        // A focusable popup with outside touch enabled and a non-null background can close on
        // outside taps. The interceptor below also dismisses it on ACTION_OUTSIDE and consumes
        // that event.
        selectedCategoryPop.setOutsideTouchable(true);
        selectedCategoryPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        selectedCategoryPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        selectedCategoryPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        selectedCategoryPop.setFocusable(true);

        // 点击外部使popupwindow消失事件
        selectedCategoryPop.setTouchInterceptor((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                selectedCategoryPop.dismiss();
                return true;
            }
            return false;
        });

        selectedCategoryPop.setOnDismissListener(() -> ivSelected.setImageResource(R.mipmap.shake_arrow_bottom));
    }

    /**
     * 初始化抖购视频设置
     */
    private void initShakeVideoSetting() {
        // Only when the stored value equals "{}" (never saved, or saved as empty) are the three
        // flags set to true and committed. An existing configuration is left untouched.
        String shake_video_setting = SpHelper.create("shake_config").getString("shake_video_setting", "{}");
        Map<String, Object> shake_setting_map = JsonUtils.jsonToMap(shake_video_setting);
        if ("{}".equals(shake_video_setting)) {
            shake_setting_map.put("inviteCode", true);
            shake_setting_map.put("taoKL", true);
            shake_setting_map.put("hintDownload", true);
            SpHelper.create("shake_config").putString("shake_video_setting",
                    JsonUtils.mapToJson(shake_setting_map)).commit();
        }
    }

    @Override
    public int initResId() {
        return R.layout.shake_details_activity;
    }

    /**
     * 用户页跳转
     */
    public static void goPage(Context from, int pageNumber, boolean hasMore, ArrayList<ShakeListBean> shakePlayerList,
                              int currentPlayingPosition, int requestShakeUserId, int requestSortBy, int requestIsShakeUserSelf,
                              String nick, boolean showMyHome) {
        // User-page entry: mode 2, id 0, no category and no dropdown. The nick and user query
        // values are forwarded.
        goPage(from, 0, 2, null, pageNumber, hasMore, false, shakePlayerList,
                currentPlayingPosition, requestShakeUserId, requestSortBy, requestIsShakeUserSelf, 0, 0, nick, showMyHome);
    }

    /**
     * 列表页跳转
     */
    public static void goPage(Context from, ShakeCategoryBean category, int pageNumber, boolean hasMore,
                              ArrayList<ShakeListBean> shakePlayerList, int currentPlayingPosition, int requestCategoryId,
                              int requestCategoryType) {
        // List entry: mode 1 with the dropdown and home link shown. User query values are 0, and
        // the category is forwarded for the initial label.
        goPage(from, 0, 1, category, pageNumber, hasMore, true, shakePlayerList,
                currentPlayingPosition, 0, 0, 0, requestCategoryId, requestCategoryType, "", true);
    }

    /**
     * 分享页进入
     */
    public static void goPage(Context from, int shakeId) {
        // Share entry: mode 3 with the video id, page 0, hasMore true and no preloaded list, so
        // the fragments start with a null list.
        goPage(from, shakeId, 3, null, 0, true, true, null,
                0, 0, 0, 0, 0, 0, "", true);
    }

    /**
     * 播放页需要的参数
     *
     * @param fromPage               1 代表列表，2 代表用户页，3 代表分享页
     * @param category               分类
     * @param pageNumber             页码
     * @param hasMore                是否还有更多
     * @param shakePlayerList        数据
     * @param currentPlayingPosition 当前播放位置
     */
    public static void goPage(Context from, int postion, int fromPage, ShakeCategoryBean category, int pageNumber, boolean hasMore,
                              boolean showCategory, ArrayList<ShakeListBean> shakePlayerList, int currentPlayingPosition,
                              int requestShakeUserId, int requestSortBy, int requestIsShakeUserSelf, int requestCategoryId,
                              int requestCategoryType, String nick, boolean showMyHome) {
        // Only the extras that the chosen mode reads are written; initPageData supplies defaults
        // for the rest. The category and the list are added only when non-null, and the playing
        // position travels only with the list.
        Intent intent = new Intent(from, ShakeDetailsActivity.class);
        intent.putExtra("id", postion);
        intent.putExtra("fromPage", fromPage);
        intent.putExtra("showCategory", showCategory);
        intent.putExtra("showMyHome", showMyHome);
        intent.putExtra("hasMore", hasMore);
        intent.putExtra("pageNumber", pageNumber);
        if (fromPage == 1) {
            intent.putExtra("requestCategoryId", requestCategoryId);
            intent.putExtra("requestCategoryType", requestCategoryType);
        } else if (fromPage == 2) {
            intent.putExtra("requestShakeUserId", requestShakeUserId);
            intent.putExtra("requestSortBy", requestSortBy);
            intent.putExtra("requestIsShakeUserSelf", requestIsShakeUserSelf);
            intent.putExtra("nick", nick);
        }

        if (category != null) {
            intent.putExtra("category", category);
        }

        if (shakePlayerList != null) {
            intent.putExtra("shakePlayerList", shakePlayerList);
            intent.putExtra("currentPlayingPosition", currentPlayingPosition);
        }
        from.startActivity(intent);
    }
}
