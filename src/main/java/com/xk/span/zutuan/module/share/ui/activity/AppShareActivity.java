/*
 * Shows an invite-sharing screen with two tabs, one for the app and one for a mini program, and
 * each tab loads a list of poster images from the user API. On start, initData checks the network
 * and requestData reads share URLs from ShareUrlManager, rewrites them with UrlReplace, asks for
 * short forms in the background, and then loads the app posters. Switching tabs reloads posters
 * for the chosen tab and sets isAppWxMini, which later steers button visibility and the names of
 * statistics events. uiAndDrawHaiBaoData turns a poster response into banner images, button
 * visibility, QR code size and description text, and three bottom popups built in initView send
 * the poster, the invite link or the download text to five platforms through ShareUtils, dimming
 * the window while they are open.
 */
package com.xk.span.zutuan.module.share.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.renj.pagestatuscontroller.IRPageStatusController;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.WebConfigBean;
import com.xk.span.zutuan.bean.share.AppShareBean;
import com.xk.span.zutuan.bean.share.ShareHaiBaoInfoBean;
import com.xk.span.zutuan.bean.share.ShareLinkInfo;
import com.xk.span.zutuan.bean.share.SharePicInfo;
import com.xk.span.zutuan.bean.share.XsqgShareModel;
import com.xk.span.zutuan.listener.XswClickImpl;
import com.xk.span.zutuan.listener.XswOnClickListener;
import com.xk.span.zutuan.module.share.ui.adapter.AppSharePopupRecyclerAdapter;
import com.xk.span.zutuan.module.share.ui.dialog.AppShareCodeImgDialog;
import com.xk.span.zutuan.module.share.util.ShareShortUtils;
import com.xk.span.zutuan.module.share.util.ShareUrlManager;
import com.xk.span.zutuan.module.share.util.ShareUtils;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.user.utils.WXUserUtils;
import com.xk.span.zutuan.module.web.activity.MGWebActivity;
import com.xk.span.zutuan.module.web.activity.MGWebFSActivity;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.router.MGRouter;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.AppClipboardUtils;
import com.xk.span.zutuan.utils.AppConfigUtils;
import com.xk.span.zutuan.utils.CreatQrcodeUtil;
import com.xk.span.zutuan.utils.FileUtils;
import com.xk.span.zutuan.utils.FormatUtils;
import com.xk.span.zutuan.utils.GuideUtils;
import com.xk.span.zutuan.utils.JsonUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.PhoneBrandUtils;
import com.xk.span.zutuan.utils.SpHelper;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.UrlReplace;
import com.xk.span.zutuan.utils.net.NetWorkUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.utils.statistics.GeTuiStatisticsUtils;
import com.xk.span.zutuan.widget.CustomBaseRecyclerView;
import com.xk.span.zutuan.widget.PosterBannerView;
import com.xk.span.zutuan.widget.TaskActionButtonManger;
import com.xk.span.zutuan.widget.radius.RadiusLinearLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the click listener for its own views and for the poster popup's item list, so onClick
 * and onItemClick both dispatch on view ids.
 */
public class AppShareActivity extends BaseXswActivity implements View.OnClickListener, XswOnClickListener {


    /**
     * Banner holding the posters of the current tab; it supplies the file to share and the Draw
     * entry currently on screen.
     */
    private PosterBannerView pbPosterView;
    /**
     * Bottom popup for sharing the download text, built once in initAppDownPopupWindow.
     */
    private PopupWindow mAppDownPopupWindow;
    /**
     * Bottom popup for sharing the selected poster image, built once in initPopupWindow.
     */
    private PopupWindow mPopupWindow;
    /**
     * Bottom popup for sharing or copying the invite link, built once in initLinkPopupWindow.
     */
    private PopupWindow mLinkPopupWindow;
    private PopupWindow mWxMiniPopupWindow;
    private CustomBaseRecyclerView mRecyclerView;
    private CustomBaseRecyclerView mLinkRecyclerView;
    private TextView tvInvite;
    private RadiusLinearLayout mRllSharePlat;
    /**
     * QR code link: first the rewritten URL from share entry 81, then replaced by its short form
     * when that arrives; read by the QR code button.
     */
    private String appQLinkUrl;
    /**
     * Invite link: first the rewritten URL from share entry 80, then replaced by its short form;
     * read by copyUrl, shareMore and shareAppDownMore.
     */
    private String appShareLinkUrl;
    /**
     * Rewritten URL from share entry 109, sent with every app poster request.
     */
    private String appPostUrl;
    /**
     * Prefix from the poster config that copyUrl puts before the copied short link; null or empty
     * adds nothing.
     */
    private String shareUrlText;
    /**
     * Text from config.appdownloadtext that the download popup copies and shares.
     */
    private String appDownUrl;
    /**
     * True while the mini program tab (index 1) is selected; picks statistics event names, the
     * invite help page and which buttons stay hidden.
     */
    private boolean isAppWxMini = false;

    private String wxId;
    private String wxName;
    private String wxPatch;
    /**
     * Thumbnail for the mini program share, loaded from resources in initAppDownPopupWindow if
     * still null.
     */
    private Bitmap wxPostBitmap;
    /**
     * Width and height for the generated QR code bitmap, taken from the last QR entry with a
     * siteModel in the first Draw of a poster response; both stay 0 until then.
     */
    private int wight;
    private int hight;
    private LinearLayout llAppSharePost;
    private LinearLayout llAppShareRedPacket;
    private LinearLayout llAppShareCopyUrl;
    private LinearLayout llAppShareMa;
    private LinearLayout llAppShareWxMini;
    private LinearLayout llAppDownload;
    private TabLayout titleTabLayout;
    private LinearLayout llAppGuide;
    /**
     * 选择的海报图片
     */
    private String selectedPoster;

    /**
     * Config of the latest successful poster response; shareMore reads its title, subtitle and
     * icon for link shares.
     */
    private ShareHaiBaoInfoBean.Config shareHaiBaoConfigToFriend;
    private TextView tvTitle;
    private TextView tvLeft;
    private TextView tvRight;
    /**
     * Target of the course entry, routed when the top-right text is tapped.
     */
    private String rightUrl;
    private TextView tvTopRight;
    /**
     * Short form of the QR URL found in the latest poster response.
     */
    private String url;
    private HorizontalScrollView scrollView;

    @Override
    public void initView() {
        // Makes the status bar transparent so the layout can draw under it.
        StatusBarUtil.transparencyBar(this);
        pbPosterView = findViewById(R.id.pb_poster_list);
        tvInvite = findViewById(R.id.tv_invite);
        llAppShareCopyUrl = findViewById(R.id.tv_app_share_copy_share_url);
        llAppSharePost = findViewById(R.id.tv_app_share_share_pic);
        llAppShareMa = findViewById(R.id.item_save_icon_code);
        tvTitle = findViewById(R.id.tvTitle);
        tvLeft = findViewById(R.id.tv_dec_left);
        tvRight = findViewById(R.id.tv_dec_right);
        tvTopRight = findViewById(R.id.tv_right);
        llAppGuide = findViewById(R.id.ll_guide_first);
        llAppDownload = findViewById(R.id.tv_app_share_app_down);
        llAppShareRedPacket = findViewById(R.id.tv_app_share_red_packet);
        titleTabLayout = findViewById(R.id.tab_title);
        scrollView = findViewById(R.id.scroll);
        llAppShareWxMini = findViewById(R.id.ll_app_share_wx_mini);
        mRllSharePlat = findViewById(R.id.rll_share_plat);
        tvTopRight.setOnClickListener(this);
        findViewById(R.id.iv_black).setOnClickListener(this);
        findViewById(R.id.item_save_icon_code).setOnClickListener(this);
        findViewById(R.id.tv_copy_invite).setOnClickListener(this);
        findViewById(R.id.tv_app_share_app_down).setOnClickListener(this);
        findViewById(R.id.ll_app_share_wx_mini).setOnClickListener(this);
        // ll_content becomes the area that the base class swaps for error or content states
        // (showNetErrorView / showContentView).
        initPageStatusView(findViewById(R.id.ll_content));
        // All three popups are built here, before any click can open them; initAppDownPopupWindow
        // also loads the default mini program thumbnail.
        initPopupWindow();
        initLinkPopupWindow();
        initAppDownPopupWindow();

        // The listener reacts only to a change of selection; the first poster load comes from
        // requestData, not from a tab event.
        initTabListen();
    }

    private void initTabListen() {

        titleTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Index 1 is the mini program tab; any other index is treated as the app tab.
                if(position==1){
                    // The platform bar stays hidden until uiAndDrawHaiBaoData succeeds with the
                    // new tab's data and shows it again.
                    mRllSharePlat.setVisibility(View.INVISIBLE);
                    isAppWxMini = true;
                    wxHaiBaoInit();
                    GeTuiStatisticsUtils.trackCustomEvent("_mineInviteNavMiniClicked");
                    // Switches the statistics event id the banner reports when the user scrolls
                    // through posters, so scrolls are counted per tab.
                    pbPosterView.setImageScrollMatEventId("_mineInviteMiniPosterScrolled");
                }else {
                    mRllSharePlat.setVisibility(View.INVISIBLE);
                    isAppWxMini = false;
                    appHaiBaoInit();
                    GeTuiStatisticsUtils.trackCustomEvent("_mineInviteNavAppClicked");
                    pbPosterView.setImageScrollMatEventId("_mineInviteAppPosterScrolled");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

        });

    }

    /**
     * 短链接
     */
    private void initMgShortLink(String url) {
        // Requests a short form of a QR URL and stores it in url; the result is dropped if the
        // activity is finishing by the time it arrives.
        ShareShortUtils.getShortUrl(url, new ShareShortUtils.ShareShortUrlListener() {
            @Override
            public void onSuccess(String shareUrl) {
                // Fields are written on the UI thread, so reads from click handlers do not race
                // with this update.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (AndroidUtils.isActivityFinished(AppShareActivity.this)) {
                            return;
                        }
                        AppShareActivity.this.url = shareUrl;
                    }
                });
            }
        });
    }

    private void wxHaiBaoInit() {
        // The mini program request carries only the invite code, while the app request also sends
        // the poster URL and the proxy flag.
        ShareHaiBaoInfoBean.HaiBaoSharePostBean haiBaoSharePostBean = new ShareHaiBaoInfoBean.HaiBaoSharePostBean(MGUserUtils.getInviteCode());
        Api.getUserApi()
                .wxHaiBao(haiBaoSharePostBean)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<ShareHaiBaoInfoBean.HaiBaoShareBean>(this, true, "加载中") {
                    @Override
                    public void onSuccess(ShareHaiBaoInfoBean.HaiBaoShareBean bean) {
                        // A null or empty response is turned into the error page by
                        // uiAndDrawHaiBaoData; the mini program ids below are only updated when a
                        // config is present, otherwise they keep their earlier values.
                        uiAndDrawHaiBaoData(bean);
                        if(bean!=null&&bean.config!=null){
                            wxId = bean.config.miniprogramappid;
                            wxName = bean.config.miniprogramusername;
                            wxPatch= bean.config.miniprogrampath;
                        }
                    }

                    @Override
                    public void onException(Throwable e, int code) {
                        // Skips all UI work once the activity is finishing.
                        if (!isActivityNotFinished())
                            return;
                        // Hides the platform bar, shows the error page and closes the loading
                        // dialog that ProgressSubscriber opened with the "加载中" text.
                        mRllSharePlat.setVisibility(View.INVISIBLE);
                        showNetErrorView();
                        dismissProgressDialog();
                        ToastUtils.showToast("获取数据失败!");
                    }
                });
    }

    /**
     * 海报分享
     */
    private void appHaiBaoInit() {

        // Reads the proxy-login flag from the "proxyLogin" preferences and sends it as 1 (true) or
        // 0 (false).
        boolean loginProxy = SpHelper.create("proxyLogin").getBoolean("isLoginProxy",false);
        // appPostUrl is filled by requestData before it makes the first call here; later tab
        // switches reuse the same value.
        ShareHaiBaoInfoBean.HaiBaoSharePostBean haiBaoSharePostBean = new ShareHaiBaoInfoBean.HaiBaoSharePostBean(MGUserUtils.getInviteCode(), appPostUrl, loginProxy?1:0);
        Api.getUserApi()
                .postHaiBaoShare(haiBaoSharePostBean)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<ShareHaiBaoInfoBean.HaiBaoShareBean>(this, true, "加载中") {
                    @Override
                    public void onSuccess(ShareHaiBaoInfoBean.HaiBaoShareBean bean) {
                        if (!isActivityNotFinished())
                            return;
                        uiAndDrawHaiBaoData(bean);
                        // The guide is only started for a response that has posters and a config;
                        // other responses have already been turned into the error page above.
                        if(bean==null||ListUtils.isEmpty(bean.draw))
                            return;
                        if(bean.config!=null){
                            initGuide();
                        }
                    }

                    @Override
                    public void onException(Throwable e, int code) {
                        if (!isActivityNotFinished())
                            return;
                        mRllSharePlat.setVisibility(View.INVISIBLE);
                        showNetErrorView();
                        dismissProgressDialog();
                        ToastUtils.showToast("获取数据失败!");
                    }
                });
    }

    /**
     * Same as initMgShortLink, but the short form replaces appShareLinkUrl.
     */
    private void initMgLinkShortLink(String url) {
        ShareShortUtils.getShortUrl(url, new ShareShortUtils.ShareShortUrlListener() {
            @Override
            public void onSuccess(String shareUrl) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (AndroidUtils.isActivityFinished(AppShareActivity.this)) {
                            return;
                        }

                        // Until this runs, copy and share actions use the long rewritten URL.
                        AppShareActivity.this.appShareLinkUrl = shareUrl;

                    }
                });
            }
        });
    }

    /**
     * Same as initMgShortLink, but the short form replaces appQLinkUrl, which the QR code button
     * encodes.
     */
    private void initMgQroceShortLink(String url) {
        ShareShortUtils.getShortUrl(url, new ShareShortUtils.ShareShortUrlListener() {
            @Override
            public void onSuccess(String shareUrl) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (AndroidUtils.isActivityFinished(AppShareActivity.this)) {
                            return;
                        }

                        AppShareActivity.this.appQLinkUrl = shareUrl;

                    }
                });
            }
        });
    }

    /**
     * Scrolls the horizontal scroll view to x = 400 px; the post defers the scroll until after any
     * pending layout so the view has its width.
     */
    public void changeScroll(){
        if(scrollView==null){
            return;
        }
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(400,0);
            }
        });
    }

    @Override
    protected void initData() {
        // When offline, no request is sent and the error page is shown; a retry from that page
        // goes through exceptionRefreshData.
        if (!NetWorkUtils.isNetWorkAvailable()) {
            showNetErrorView();
            return;
        }
        tvInvite.setText("我的邀请码：" + MGUserUtils.getInviteCode());
        requestData();
    }

    private void initGuide() {
        // Starts the first-use guide over the guide container and the QR code, red packet and
        // download buttons.
        GuideUtils.initAppShareGuide(this, llAppGuide,llAppShareMa,llAppShareRedPacket,llAppDownload);
    }

    private void requestData() {
        // The optional "data" extra is JSON of a WebConfigBean, added by goToPageTask; it adds a
        // task action button to this page.
        String data = getIntent().getStringExtra("data");
        if (!TextUtils.isEmpty(data)) {
            WebConfigBean webConfigBean = JsonUtils.parseObject(data, WebConfigBean.class);
            TaskActionButtonManger.addTaskAction(this, webConfigBean);
        }

        // Asks for share URL data of type 4, then reads the needed entries from the manager's
        // shared map instead of from the callback argument.
        ShareUrlManager.getInstance().getShareUrlData(4, new ShareUrlManager.SimpleShareUrlListener() {
            @Override
            public void onGetAppShareUrlData(AppShareBean.ShareInfoBean shareInfoBean) {
                if (!isActivityNotFinished())
                    return;
                String urlTem = shareInfoBean.TargetUrl;
                UrlReplace.urlReplace(AppShareActivity.this,urlTem);
                ShareUrlManager shareUrlManager = ShareUrlManager.getInstance();
                // Keys 81, 80 and 109 give the QR code, link and poster entries; each must be
                // present, since its TargetUrl is read without a null check.
                AppShareBean.ShareInfoBean qrCodeShare = shareUrlManager.shareMapData.get(81);
                AppShareBean.ShareInfoBean linkShare = shareUrlManager.shareMapData.get(80);
                AppShareBean.ShareInfoBean postShare = shareUrlManager.shareMapData.get(109);

                appQLinkUrl = UrlReplace.urlReplace(AppShareActivity.this,qrCodeShare.TargetUrl);
                appShareLinkUrl  = UrlReplace.urlReplace(AppShareActivity.this,linkShare.TargetUrl);
                appPostUrl  = UrlReplace.urlReplace(AppShareActivity.this,postShare.TargetUrl);
                // The two short-link requests run while the poster request below is in flight;
                // appPostUrl must already be set before appHaiBaoInit reads it.
                initMgLinkShortLink(appShareLinkUrl);
                initMgQroceShortLink(appQLinkUrl);
                appHaiBaoInit();
            }

            @Override
            public void onGetAppShareErro(Throwable e) {
                // A failure to load share URLs ends on the error page, and no poster request is
                // made.
                super.onGetAppShareErro(e);
                showNetErrorView();
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        findViewById(R.id.tv_app_share_copy_share_url).setOnClickListener(this);
        findViewById(R.id.tv_app_share_share_pic).setOnClickListener(this);
        // The red packet button is only shown and wired when the "app_red_entrance" config flag is
        // true and the user type is above 0; otherwise it keeps its layout visibility.
        boolean redEntrance = AppConfigUtils.getBoolean("app_red_entrance", false);
        if (redEntrance && MGUserUtils.getUserType() > 0) {
            findViewById(R.id.tv_app_share_red_packet).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_app_share_red_packet).setOnClickListener(this);
        }
    }

    @Override
    protected void exceptionRefreshData() {
        // Retrying from the error page starts a fresh instance of this screen and finishes the
        // current one, so all state is rebuilt from scratch.
        super.exceptionRefreshData();
        goToPage(this);
        finish();
    }

    /**
     * A response with no config or no Draw entries shows a toast and the error page and changes
     * nothing else.
     */
    private void uiAndDrawHaiBaoData(ShareHaiBaoInfoBean.HaiBaoShareBean bean) {
        if (bean == null || ListUtils.isEmpty(bean.draw) || bean.config == null) {
            ToastUtils.showToast("获取数据失败!");
            showNetErrorView();
            return;
        }
        showContentView();
        shareHaiBaoConfigToFriend = bean.config;
        List<ShareHaiBaoInfoBean.Draw> drawList = bean.draw;
        // Only the first Draw's list is scanned for QR entries; each QR entry with a non-empty URL
        // starts a short-link request, and the last entry with a siteModel sets wight and hight.
        ShareHaiBaoInfoBean.Draw draw = drawList.get(0);
        for (XsqgShareModel xsqgShareModel : draw.list) {
            if (xsqgShareModel.qrcode != null) {
                String joinPageUrl = xsqgShareModel.qrcode.url;
                if (xsqgShareModel.qrcode.siteModel != null) {
                    wight = xsqgShareModel.qrcode.siteModel.width;
                    hight = xsqgShareModel.qrcode.siteModel.height;
                }
                if (!TextUtils.isEmpty(joinPageUrl)) {
                    initMgShortLink(joinPageUrl);
                }
            }
        }
        mRllSharePlat.setVisibility(View.VISIBLE);
        // All Draw entries go to the banner, not only the first one.
        pbPosterView.addUrl(bean.draw);
        pbPosterView.setScorll(false);
        if (bean.config != null) {
            ShareHaiBaoInfoBean.Config config = bean.config;
            // Each flag shows its button only when equal to 1; any other value hides it.
            llAppShareCopyUrl.setVisibility(config.showlink == 1 ? View.VISIBLE : View.GONE);
            llAppSharePost.setVisibility(config.showhaibao == 1 ? View.VISIBLE : View.GONE);
            llAppShareMa.setVisibility(config.showqrcode == 1 ? View.VISIBLE : View.GONE);
            llAppShareWxMini.setVisibility(config.showminiprogram == 1 ? View.VISIBLE : View.GONE);
            llAppDownload.setVisibility(config.showappdownload == 1 ? View.VISIBLE : View.GONE);
            shareUrlText = config.shareUrlText;
            appDownUrl = config.appdownloadtext;
            // This branch decides the final download button state: hidden on the mini program tab,
            // and following showqrcode on the app tab; the red packet button is handled the same
            // way, following showhaibao.
            if(isAppWxMini){
                llAppDownload.setVisibility(View.GONE);
                llAppShareRedPacket.setVisibility(View.GONE);
            }else {
                llAppShareRedPacket.setVisibility(config.showhaibao == 1 ? View.VISIBLE : View.GONE);
                llAppDownload.setVisibility(config.showqrcode == 1 ? View.VISIBLE : View.GONE);
            }
            if (config.course != null) {
                ShareHaiBaoInfoBean.Course course = config.course;
                if (!TextUtils.isEmpty(course.title)) {
                    tvTitle.setText(course.title);
                }
                rightUrl = course.url;
                // The left text always takes config.content; the right text takes config.title, or
                // the text already in tvRight when the title is empty.
                tvLeft.setText(config.content);
                String rightStr;
                if (!TextUtils.isEmpty(config.title)) {
                    rightStr = config.title;
                } else {
                    rightStr = tvRight.getText().toString();
                }
                if (!TextUtils.isEmpty(rightStr)) {
                    // On OPPO and OnePlus phones a clickable " 更多 >" suffix is added. For rightStr
                    // "abc" the text is "abc 更多 >" of length 8, and the color and click spans both
                    // cover indices 3 to 8, so only the suffix reacts.
                    if ((PhoneBrandUtils.isOPPO() || PhoneBrandUtils.isOnePlus())) {
                        String text = rightStr + " 更多 >";
                        SpannableString spannableString = new SpannableString(text);
                        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_main)), rightStr.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View view) {
                                // Sets the highlight color to the view's drawing-cache background
                                // color before opening the page.
                                tvRight.setHighlightColor(tvRight.getDrawingCacheBackgroundColor());
                                // Opens the bundled invite.html, or invite2.html on the mini
                                // program tab, in the web activity.
                                MGWebActivity.goToPage(AppShareActivity.this, "file:///android_asset/invite" + (isAppWxMini ? "2" : "") + ".html");
                            }
                        }, rightStr.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvRight.setText(spannableString);
                        // LinkMovementMethod is required for the ClickableSpan to receive taps.
                        tvRight.setMovementMethod(LinkMovementMethod.getInstance());
                    } else {
                        tvRight.setText(rightStr);
                    }
                }
                tvTopRight.setText(course.title);
                // On OPPO and OnePlus phones the top-right entry keeps its current visibility; on
                // other phones it shows only when course.isshow is 1.
                if (!(PhoneBrandUtils.isOPPO() || PhoneBrandUtils.isOnePlus())) {
                    tvTopRight.setVisibility(course.isshow == 1 ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    @Override
    protected void statusPageInflateFinish(@NonNull IRPageStatusController statusController, int status, @NonNull Object object, View statusPageView) {
        // When the status page for status 103 is inflated, it gets the load-error image and its
        // text is replaced.
        if (status == 103) {
            TextView tvLayoutNet = statusPageView.findViewById(R.id.tv_layout_net);
            ImageView ivLayoutNet = statusPageView.findViewById(R.id.iv_layout_net);
            ivLayoutNet.setImageResource(R.mipmap.page_load_error);
            tvLayoutNet.setText("图片加载失败");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_black: {
                finish();
            }
            break;
            case R.id.tv_app_share_copy_share_url:
                showLinkPopupwindow();
                break;
            // Only the poster popup sends its cancel click here; the link and download popups have
            // their own cancel listeners.
            case R.id.tv_app_share_cancel:
                mPopupWindow.dismiss();
                break;
            case R.id.tv_app_share_share_pic:
                // The poster currently on screen is captured when the popup opens, and the save
                // and share actions use this value; an empty result shows the error page instead
                // of the popup.
                selectedPoster = pbPosterView.getShareFile();
                if (TextUtils.isEmpty(selectedPoster)) {
                    showNetErrorView();
                    return;
                }
                showPopupwindow();
                break;
            case R.id.item_save_icon:
                // Saves the poster captured when the popup opened, then reports it with the
                // current banner entry's id, or 0 when there is none.
                FileUtils.saveSelectedPicToGallery(this, selectedPoster);
                ShareHaiBaoInfoBean.Draw drawInfo = pbPosterView.getCurrentRealHaiBaoInfo();
                int id = 0;
                if (drawInfo != null) {
                    id = drawInfo.id;
                }
                if (isAppWxMini) {
                    GeTuiStatisticsUtils.trackCustomEvent(
                            "_mineInviteMiniSharePosterClicked", GeTuiStatisticsUtils.createParams().put("type", "保存到本地").put("id", "" + id).getParamsValue());
                } else {
                    GeTuiStatisticsUtils.trackCustomEvent(
                            "_mineInviteAppSharePosterClicked", GeTuiStatisticsUtils.createParams().put("type", "保存到本地").put("id", "" + id).getParamsValue());
                }
                break;
            case R.id.item_save_icon_code:
                // Encodes appQLinkUrl, whether long or short at this moment, into a bitmap of the
                // size taken from the poster response and shows it in a dialog.
                Bitmap bitmap = CreatQrcodeUtil.createBitmap(appQLinkUrl, wight, hight, null);
                new AppShareCodeImgDialog().show(getSupportFragmentManager(),"tag_qrcode",bitmap);
                GeTuiStatisticsUtils.trackCustomEvent("_mineInviteAppQRCodeClicked");
                break;
            case R.id.tv_app_share_red_packet:
                shareRedPacketPic();
                GeTuiStatisticsUtils.trackCustomEvent("_mineInviteAppRedPacketClicked");
                break;
            case R.id.tv_copy_invite:
                MGUserUtils.copyInviteCode();
                break;
            case R.id.tv_app_share_app_down:
                showAppDownwindow();
                break;
            case R.id.ll_app_share_wx_mini:
                // Without a mini program username from the server, a fixed username and a login
                // path that carries the user's invite code are used instead.
                if (TextUtils.isEmpty(wxName)) {
                    ShareUtils.shareWxExe("领券购物花更少  逛街分享赚更多", wxPostBitmap, "YOUR_MINI_PROGRAM_USERNAME", "pages/login/index?invitecode=" + MGUserUtils.getInviteCode(), "");
                } else {
                    ShareUtils.shareWxExe("领券购物花更少  逛街分享赚更多", wxPostBitmap, wxName, wxPatch, "");
                }
                GeTuiStatisticsUtils.trackCustomEvent("_mineInviteMiniShareLinkClicked");
                break;
            case R.id.tv_right:
                MGRouter.route(this, rightUrl);
                break;
            default:
                break;
        }
    }

    private void shareRedPacketPic() {
        // The red packet page URL comes from the "app_red_url" config; an empty value makes the
        // tap do nothing.
        String localUrl = AppConfigUtils.getString("app_red_url", "");
        if (!TextUtils.isEmpty(localUrl)) {
            MGWebFSActivity.goToPage(this, localUrl);
        }
    }

    private void copyUrl() {
        // The short link is fetched on a new thread, since getShareShortUrl returns its result
        // directly, and then copied on the main thread.
        if (!TextUtils.isEmpty(appShareLinkUrl)) {
            Observable.unsafeCreate(new ObservableSource<String>() {
                @Override
                public void subscribe(Observer<? super String> observer) {
                    String shareShortUrl = ShareShortUtils.getShareShortUrl(appShareLinkUrl, 0L);
                    observer.onNext(shareShortUrl);
                    observer.onComplete();
                }
            }).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError(new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            ToastUtils.showToast("复制失败");
                        }
                    })
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            AppClipboardUtils.copyText((TextUtils.isEmpty(shareUrlText) ? "" : shareUrlText) + s);
                        }
                    });
        } else {
            // Nothing is copied when the invite link has not loaded.
            ToastUtils.showToast("复制失败");
        }

    }

    private void initPopupWindow() {
        // All three popups inflate the same layout and differ only in the first item's label, icon
        // and listeners.
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_share_pic, null, false);
        contentView.findViewById(R.id.tv_app_share_cancel).setOnClickListener(this);
        //保存海报
        View saveIcon = contentView.findViewById(R.id.item_save_icon);
        saveIcon.setOnClickListener(this);
        ImageView ivPopupImg = saveIcon.findViewById(R.id.iv_app_share_popup_img);
        TextView tvSaveIcon = saveIcon.findViewById(R.id.tv_app_share_popup_text);
        tvSaveIcon.setText("保存到本地");
        ivPopupImg.setImageResource(R.drawable.share_save_icon);

        AppShareActivity activity = this;
        // The image inside the save item saves on its own, with the extra true flag, and does
        // nothing when no poster is selected; taps elsewhere on the item go to onClick as
        // item_save_icon.
        ivPopupImg.setOnClickListener(v -> {
            if (StringUtils.isNull(selectedPoster)){
                return;
            }
            FileUtils.saveSelectedPicToGallery(activity, selectedPoster, true);
        });

        mRecyclerView = (CustomBaseRecyclerView) contentView.findViewById(R.id.rv_app_share_recyclerview);
        mRecyclerView.setHorizontalLayoutManager();

        // Labels and icons must stay in this order: positions 0 to 4 map to the platforms in the
        // same order in onItemClick, shareMore and shareAppDownMore.
        ArrayList<String> dataList = new ArrayList<>();
        dataList.add("微信好友");
        dataList.add("朋友圈");
        dataList.add("QQ好友");
        dataList.add("QQ空间");
        dataList.add("微博");
        ArrayList<Integer> imgList = new ArrayList<>();
        imgList.add(R.drawable.share_wx_icon);
        imgList.add(R.drawable.share_wx_friend_icon);
        imgList.add(R.drawable.share_qq_icon);
        imgList.add(R.drawable.share_qq_zone_icon);
        imgList.add(R.drawable.share_weibo_icon);
        AppSharePopupRecyclerAdapter hv = new AppSharePopupRecyclerAdapter(this, dataList, imgList);
        hv.setOnItemClickListener(this);
        mRecyclerView.setAdapter(hv);
        // Full width, height set by the content, and focusable, so the popup takes focus while it
        // is open.
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Every dismissal, whatever closes the popup, sets the window alpha back to 1.
        mPopupWindow.setOnDismissListener(new OnPopupDismissListener());
        mPopupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
    }

    private void initLinkPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_share_pic, null, false);
        contentView.findViewById(R.id.tv_app_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLinkPopupWindow != null) {
                    mLinkPopupWindow.dismiss();
                }
            }
        });
        //复制链接
        View saveIcon = contentView.findViewById(R.id.item_save_icon);
        // Both the item and its image copy the link and then close the popup.
        saveIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyUrl();
                if (mLinkPopupWindow != null && mLinkPopupWindow.isShowing()) {
                    mLinkPopupWindow.dismiss();
                }
            }
        });
        ImageView ivPopupImg = saveIcon.findViewById(R.id.iv_app_share_popup_img);
        TextView tvSaveIcon = saveIcon.findViewById(R.id.tv_app_share_popup_text);
        tvSaveIcon.setText("复制链接");
        ivPopupImg.setImageResource(R.mipmap.icon_share_link);

        mLinkRecyclerView = (CustomBaseRecyclerView) contentView.findViewById(R.id.rv_app_share_recyclerview);
        mLinkRecyclerView.setHorizontalLayoutManager();

        ArrayList<String> dataList = new ArrayList<>();
        dataList.add("微信好友");
        dataList.add("朋友圈");
        dataList.add("QQ好友");
        dataList.add("QQ空间");
        dataList.add("微博");
        ArrayList<Integer> imgList = new ArrayList<>();
        imgList.add(R.drawable.share_wx_icon);
        imgList.add(R.drawable.share_wx_friend_icon);
        imgList.add(R.drawable.share_qq_icon);
        imgList.add(R.drawable.share_qq_zone_icon);
        imgList.add(R.drawable.share_weibo_icon);
        AppSharePopupRecyclerAdapter hv = new AppSharePopupRecyclerAdapter(this, dataList, imgList);
        hv.setOnItemClickListener(new XswClickImpl() {
            @Override
            public void onItemClick(View v, int pos) {
                super.onItemClick(v, pos);
                // The list position picks the platform in shareMore.
                shareMore(pos);
            }
        });
        mLinkRecyclerView.setAdapter(hv);
        mLinkPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mLinkPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mLinkPopupWindow.setOnDismissListener(new OnPopupDismissListener());
        mLinkPopupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
        ivPopupImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyUrl();
                if (mLinkPopupWindow.isShowing()) {
                    mLinkPopupWindow.dismiss();
                }
            }
        });
    }

    private void initAppDownPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_share_pic, null, false);
        contentView.findViewById(R.id.tv_app_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAppDownPopupWindow != null) {
                    mAppDownPopupWindow.dismiss();
                }
            }
        });
        //复制下载地址
        View saveIcon = contentView.findViewById(R.id.item_save_icon);
        saveIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(appDownUrl)) {
                    // Copies the download text with its own toast message, and skips the copy when
                    // that text is empty; the popup closes and the tap is reported either way.
                    AppClipboardUtils.copyText(appDownUrl, "下载链接已复制");
                }
                if (mAppDownPopupWindow.isShowing()) {
                    mAppDownPopupWindow.dismiss();
                }
                GeTuiStatisticsUtils.trackCustomEvent(
                        "_mineInviteAppDownloadLinkClicked",
                        GeTuiStatisticsUtils.createParams("type", "复制下载地址"));
            }
        });
        ImageView ivPopupImg = saveIcon.findViewById(R.id.iv_app_share_popup_img);
        TextView tvSaveIcon = saveIcon.findViewById(R.id.tv_app_share_popup_text);
        tvSaveIcon.setText("复制下载地址");
        ivPopupImg.setImageResource(R.mipmap.icon_share_link);

        // After initView this field refers to the download popup's list, since this method runs
        // after initLinkPopupWindow.
        mLinkRecyclerView = (CustomBaseRecyclerView) contentView.findViewById(R.id.rv_app_share_recyclerview);
        mLinkRecyclerView.setHorizontalLayoutManager();

        ArrayList<String> dataList = new ArrayList<>();
        dataList.add("微信好友");
        dataList.add("朋友圈");
        dataList.add("QQ好友");
        dataList.add("QQ空间");
        dataList.add("微博");
        ArrayList<Integer> imgList = new ArrayList<>();
        imgList.add(R.drawable.share_wx_icon);
        imgList.add(R.drawable.share_wx_friend_icon);
        imgList.add(R.drawable.share_qq_icon);
        imgList.add(R.drawable.share_qq_zone_icon);
        imgList.add(R.drawable.share_weibo_icon);
        AppSharePopupRecyclerAdapter hv = new AppSharePopupRecyclerAdapter(this, dataList, imgList);
        hv.setOnItemClickListener(new XswClickImpl() {
            @Override
            public void onItemClick(View v, int pos) {
                super.onItemClick(v, pos);
                // appDownUrl is read at tap time, so it reflects the latest poster response.
                shareAppDownMore(pos, appDownUrl);
            }
        });
        mLinkRecyclerView.setAdapter(hv);
        mAppDownPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mAppDownPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mAppDownPopupWindow.setOnDismissListener(new OnPopupDismissListener());
        mAppDownPopupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
        // Loaded once and kept; the mini program share sends it as the thumbnail.
        if (wxPostBitmap == null) {
            wxPostBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_share_exe_post);
        }
    }

    private void showPopupwindow() {
        // Dims the activity window to half opacity; OnPopupDismissListener sets it back to 1 when
        // the popup closes.
        backgroundAlpha(0.5f);
        mPopupWindow.showAtLocation(View.inflate(this, R.layout.popup_share_pic, null), Gravity.BOTTOM, 0, 0);
    }

    private void showAppDownwindow() {
        backgroundAlpha(0.5f);
        mAppDownPopupWindow.showAtLocation(View.inflate(this, R.layout.popup_share_pic, null), Gravity.BOTTOM, 0, 0);
    }

    private void showLinkPopupwindow() {
        backgroundAlpha(0.5f);
        mLinkPopupWindow.showAtLocation(View.inflate(this, R.layout.popup_share_pic, null), Gravity.BOTTOM, 0, 0);
    }

    private void showWxMiniPopupWindow() {
        backgroundAlpha(0.5f);
        mWxMiniPopupWindow.showAtLocation(View.inflate(this, R.layout.popup_share_pic, null), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Closes the link popup if it is open; the opacity is set back to 1 by the popup's dismiss
     * listener.
     */
    private void hidePopupwindow() {
        backgroundAlpha(0.5f);
        if (mLinkPopupWindow != null && mLinkPopupWindow.isShowing()) {
            mLinkPopupWindow.dismiss();
        }
    }

    private void hideHaiBaoPopupwindow() {
        backgroundAlpha(0.5f);
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    private void hideAppDownPopupwindow() {
        mAppDownPopupWindow.dismiss();
        if (mAppDownPopupWindow != null && mAppDownPopupWindow.isShowing()) {
            mAppDownPopupWindow.dismiss();
        }
    }

    public void shareMore(int position) {
        // The popup is closed before the platform share starts.
        hidePopupwindow();

        String shareTitle = null;
        String shareContent = null;
        String shareIcon = null;
        // Uses the server-configured title, subtitle and icon when a main title exists; otherwise
        // builds a title from the user's name.
        if (shareHaiBaoConfigToFriend != null && StringUtils.isNotNull(shareHaiBaoConfigToFriend.appsharemaintitle)) {
            shareTitle = shareHaiBaoConfigToFriend.appsharemaintitle;
            shareContent = shareHaiBaoConfigToFriend.appsharesubtitle;
            shareIcon = shareHaiBaoConfigToFriend.appshareicon;
        } else {
            String nickName = null;
            // For a user with WeChat bound, the name falls back from the WeChat nickname to the
            // stored WeChat name and then to the masked phone number; without WeChat bound, the
            // masked phone number is used directly.
            if (MGUserUtils.getHasBindWX() == 1) {//已绑定微信
                nickName = WXUserUtils.getWXNick();
                if (TextUtils.isEmpty(nickName)) {//未获取微信呢称
                    nickName = MGUserUtils.getWxName();
                    if (TextUtils.isEmpty(nickName)) {//未从服务器获取到微信呢称
                        nickName = FormatUtils.formatPhoneHide(MGUserUtils.getUserMobile());//获取手机号
                    }
                }
                shareTitle = nickName + "邀请你加入优选，领取海量优惠";
            } else {
                nickName = FormatUtils.formatPhoneHide(MGUserUtils.getUserMobile());//获取手机号
                shareTitle = nickName + "邀请你加入优选，领取海量优惠";
            }
            shareContent = "花的更少，赚的更多";
            shareIcon = "http://cdn.example/appicon/app.jpg";
        }
        String shareType = "";
        // Positions outside 0 to 4 share nothing but are still reported, with an empty type.
        switch (position) {
            case 0:
                shareType = "微信";
                // The invite link is passed both as the link and as the last field of
                // ShareLinkInfo.create.
                ShareUtils.shareLink(Wechat.NAME, ShareLinkInfo.create(shareTitle, appShareLinkUrl, shareContent, shareIcon, appShareLinkUrl), actionListener);
                break;
            case 1:
                shareType = "朋友圈";
                ShareUtils.shareLink(WechatMoments.NAME, ShareLinkInfo.create(shareTitle, appShareLinkUrl, shareContent, shareIcon, appShareLinkUrl), actionListener);
                break;
            case 2:
                shareType = "QQ好友";
                ShareUtils.shareLink(QQ.NAME, ShareLinkInfo.create(shareTitle, appShareLinkUrl, shareContent, shareIcon, appShareLinkUrl), actionListener);
                break;
            case 3:
                shareType = "QQ空间";
                ShareUtils.shareLink(QZone.NAME, ShareLinkInfo.create(shareTitle, appShareLinkUrl, shareContent, shareIcon, appShareLinkUrl), actionListener);
                break;
            case 4:
                shareType = "微博";
                ShareUtils.shareLink(SinaWeibo.NAME, ShareLinkInfo.create(shareTitle, appShareLinkUrl, shareContent, shareIcon, appShareLinkUrl), actionListener);
                break;
        }
        GeTuiStatisticsUtils.trackCustomEvent("_mineInviteAppShareLinkClicked", GeTuiStatisticsUtils.createParams("type", shareType));
    }

    //下载地址
    public void shareAppDownMore(int position, String tip) {
        // Shares the download text as plain text through ShareUtils.shareText, with an empty title
        // and the invite link still attached.
        hideAppDownPopupwindow();

        String shareTitle = "";
        String shareContent = tip;
        String shareIcon = "http://cdn.example/appicon/app.jpg";

        String shareType = "";
        switch (position) {
            case 0:
                shareType = "微信";
                ShareUtils.shareText(this, Wechat.NAME, ShareLinkInfo.create(shareTitle, appShareLinkUrl, shareContent, shareIcon, appShareLinkUrl), actionListener);
                break;
            case 1:
                shareType = "朋友圈";
                ShareUtils.shareText(this, WechatMoments.NAME, ShareLinkInfo.create(shareTitle, appShareLinkUrl, shareContent, shareIcon, appShareLinkUrl), actionListener);
                break;
            case 2:
                shareType = "QQ好友";
                ShareUtils.shareText(this, QQ.NAME, ShareLinkInfo.create(shareTitle, appShareLinkUrl, shareContent, shareIcon, appShareLinkUrl), actionListener);
                break;
            case 3:
                shareType = "QQ空间";
                ShareUtils.shareText(this, QZone.NAME, ShareLinkInfo.create(shareTitle, appShareLinkUrl, shareContent, shareIcon, appShareLinkUrl), actionListener);
                break;
            case 4:
                shareType = "微博";
                ShareUtils.shareText(this, SinaWeibo.NAME, ShareLinkInfo.create(shareTitle, appShareLinkUrl, shareContent, shareIcon, appShareLinkUrl), actionListener);
                break;
        }
        GeTuiStatisticsUtils.trackCustomEvent("_mineInviteAppDownloadLinkClicked", GeTuiStatisticsUtils.createParams("type", shareType));
    }

    @Override
    public void backgroundAlpha(float bgAlpha) {
        // Sets the whole activity window's opacity, from 0 (fully transparent) to 1 (opaque).
        Window w = getWindow();
        WindowManager.LayoutParams layoutParams = w.getAttributes();
        layoutParams.alpha = bgAlpha;
        w.setAttributes(layoutParams);
    }

    /**
     * Results of link and text shares are handed here, and all three callbacks are left empty.
     */
    PlatformActionListener actionListener = new PlatformActionListener() {//分享回调
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {


        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {

        }

        @Override
        public void onCancel(Platform platform, int i) {


        }
    };

    /**
     * 海报分享
     *
     * @param view
     * @param position
     */
    @Override
    public void onItemClick(View view, int position) {
        // The poster popup is closed before any share starts.
        hideHaiBaoPopupwindow();
        // Only taps on the popup's item rows share; any other view id is ignored.
        switch (view.getId()) {
            case R.id.rl_app_share_popup_item://底部弹框
                String shareType = "";
                switch (position) {
                    case 0:
                        shareType = "微信";
                        ShareUtils.shareImage(Wechat.NAME, SharePicInfo.create(selectedPoster), null);
                        break;
                    case 1:
                        shareType = "朋友圈";
                        ShareUtils.shareImage(WechatMoments.NAME, SharePicInfo.create(selectedPoster), null);
                        break;
                    case 2:
                        shareType = "QQ好友";
                        ShareUtils.shareImage(QQ.NAME, SharePicInfo.create(selectedPoster), null);
                        break;
                    case 3:
                        shareType = "QQ空间";
                        ShareUtils.shareImage(QZone.NAME, SharePicInfo.create(selectedPoster), null);
                        break;
                    case 4:
                        shareType = "微博";
                        // Weibo is the only platform given the three-argument SharePicInfo form;
                        // the others pass just the poster path.
                        ShareUtils.shareImage(SinaWeibo.NAME, SharePicInfo.create("", " ", selectedPoster), null);
                        break;
                }
                // The event records the banner entry on screen at tap time, or id 0 when none can
                // be found.
                ShareHaiBaoInfoBean.Draw drawInfo = pbPosterView.getCurrentRealHaiBaoInfo();
                int id = 0;
                if (drawInfo != null) {
                    id = drawInfo.id;
                }
                if (isAppWxMini) {
                    GeTuiStatisticsUtils.trackCustomEvent(
                            "_mineInviteMiniSharePosterClicked", GeTuiStatisticsUtils.createParams().put("type", shareType).put("id", "" + id).getParamsValue());
                } else {
                    GeTuiStatisticsUtils.trackCustomEvent(
                            "_mineInviteAppSharePosterClicked", GeTuiStatisticsUtils.createParams().put("type", shareType).put("id", "" + id).getParamsValue());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Opens this screen once the user is logged in. A live activity starts it directly, and any
     * non-activity context needs FLAG_ACTIVITY_NEW_TASK; a context that is a finished activity
     * starts nothing.
     */
    public static void goToPage(Context context) {
        if (MGUserUtils.needMGUserLogin(context))
            return;
        if (isActivityNotFinished(context)) {
            Intent intent = new Intent(context, AppShareActivity.class);
            context.startActivity(intent);
        } else if (!isActivityContext(context)) {
            Intent intent = new Intent(context, AppShareActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Same as goToPage, but it also passes the WebConfigBean as JSON in the "data" extra that
     * requestData reads.
     */
    public static void goToPageTask(Context context, WebConfigBean webConfigBean) {
        if (MGUserUtils.needMGUserLogin(context))
            return;
        if (isActivityNotFinished(context)) {
            Intent intent = new Intent(context, AppShareActivity.class);
            intent.putExtra("data", JsonUtils.toJSONString(webConfigBean));
            context.startActivity(intent);
        } else if (!isActivityContext(context)) {
            Intent intent = new Intent(context, AppShareActivity.class);
            intent.putExtra("data", JsonUtils.toJSONString(webConfigBean));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Shared by all three popups so that closing any of them undims the window.
     */
    public class OnPopupDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public int initResId() {
        // Layout the base activity inflates for this screen.
        return R.layout.activity_share_poster_new;
    }

}
