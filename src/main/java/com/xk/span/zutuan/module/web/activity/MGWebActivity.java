/*
 * Hosts the app's in-app browser: it loads a URL from launch extras into a custom WebView, exposes
 * a JavaScript bridge named "mgApp", and filters page navigations toward payment apps, shopping
 * apps, in-app routes, APK downloads or blocked hosts. A launch runs initView, then initData
 * (extras, optional JSON WebConfigBean, permission requests, first load), then initListener. The
 * page calls back through init(json), which turns on sharing and pull-to-refresh; sharing then
 * fetches a target domain and either paints a poster or shows a link dialog. Local broadcasts from
 * authorization flows set flags that onResume turns into JavaScript callbacks. mCurrentUrl tracks
 * the page to reload and is updated by navigation, back steps and refreshUrl.
 */
package com.xk.span.zutuan.module.web.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.WebConfigBean;
import com.xk.span.zutuan.bean.share.AppShareBean;
import com.xk.span.zutuan.bean.share.ShareActivityInfoBean;
import com.xk.span.zutuan.bean.share.ShareLinkInfo;
import com.xk.span.zutuan.bean.share.SharePicInfo;
import com.xk.span.zutuan.bean.share.XsqgShareModel;
import com.xk.span.zutuan.common.ui.widget.CommonTitle;
import com.xk.span.zutuan.common.ui.widget.LoadingDialog;
import com.xk.span.zutuan.constant.ACRequestCode;
import com.xk.span.zutuan.module.product.utils.JdAuthUtils;
import com.xk.span.zutuan.module.product.utils.PddProductUtils;
import com.xk.span.zutuan.module.product.utils.WphProductUtils;
import com.xk.span.zutuan.module.share.ui.dialog.CommonBottomShareDialog;
import com.xk.span.zutuan.module.share.ui.dialog.PostBottomShareDialog;
import com.xk.span.zutuan.module.share.util.SharePainter;
import com.xk.span.zutuan.module.share.util.ShareUrlManager;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.web.utils.AppCallJsUtils;
import com.xk.span.zutuan.module.web.utils.MGAppJSInterface;
import com.xk.span.zutuan.module.web.utils.MGWebHandler;
import com.xk.span.zutuan.module.web.utils.WebDataUtils;
import com.xk.span.zutuan.module.web.view.MGWebView;
import com.xk.span.zutuan.module.web.view.WebJumpTipDialog;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.router.MGRouteCallback;
import com.xk.span.zutuan.router.MGRouter;
import com.xk.span.zutuan.router.model.ExecuteResult;
import com.xk.span.zutuan.utils.ActivityUtils;
import com.xk.span.zutuan.utils.AlibcUtils;
import com.xk.span.zutuan.utils.AndroidBroadcastUtils;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.AppClipboardUtils;
import com.xk.span.zutuan.utils.AppMarketUtils;
import com.xk.span.zutuan.utils.BitmapUtils;
import com.xk.span.zutuan.utils.BuglyUtils;
import com.xk.span.zutuan.utils.ClickUtils;
import com.xk.span.zutuan.utils.FileUtils;
import com.xk.span.zutuan.utils.ItemClickJumpUtils;
import com.xk.span.zutuan.utils.JsonUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.MD5Utils;
import com.xk.span.zutuan.utils.MainThreadHolder;
import com.xk.span.zutuan.utils.PermissionsUtils;
import com.xk.span.zutuan.utils.SdkInitAndPrivacyHelp;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.ThirdAppJumpUtil;
import com.xk.span.zutuan.utils.ThreadAppPopUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.UrlReplace;
import com.xk.span.zutuan.utils.exception.BcTbException;
import com.xk.span.zutuan.utils.exception.WebException;
import com.xk.span.zutuan.widget.TaskActionButtonManger;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MGWebActivity extends BaseXswActivity implements View.OnClickListener,
        MGWebView.MGWebViewClient, MGRouteCallback, MGWebHandler {
    //必要参数
    protected static final String EXTRA_INTENT_URL = "url";
    protected static final String EXTRA_INTENT_TITLE = "title";
    protected static final String EXTRA_NEED_JUMP_TIP = "needJumpTip";
    protected static final String EXTRA_INTENT_SHOW_SHARE = "isShowShare";
    //页面逻辑处理,复制文案
    protected static final String H5_COPY_TEXT = "h5_copy_text";
    //WEB的相关配置
    protected static final String WEB_CONFIG = "web_config";
    protected CommonTitle mCommonTitle;
    protected MGWebView mWebView;
    protected ProgressBar mProgressBar;
    protected SmartRefreshLayout mPtrWeb;
    protected String mInitUrl;
    protected String mTitle;
    protected String mCurrentUrl;
    protected boolean mIsShowShare;
    protected String mShareUrl;
    protected SharePainter mSharePainter;
    protected ViewGroup mRootView;
    protected int mShowType; //1：链接分享   2：分享图
    /**
     * Set while a poster request is in flight so that a second tap on share only shows a toast
     * instead of starting a parallel request.
     */
    boolean isRequestSharing;
    /**
     * Local path of the last painted poster; once set, later poster shares reuse it without any
     * network or painting work.
     */
    String mShareImagePath;
    //截取ShareUrl的字段，用于网页切换域名进行分享
    private String mNoDomainUrl;
    protected boolean isAutoRefresh = false; //是否onResume时自动刷新
    /**
     * Set only after an external Taobao-type app has been launched successfully; while true,
     * startThirdPartyUrl returns early and Ali URLs load in the WebView. refreshUrl and the
     * third-party branch of shouldOverrideUrlLoading clear it.
     */
    private boolean firstJumpTaobao = false; //第一次跳淘宝
    /**
     * Hosts read from MGUserUtils at the end of initData and matched exactly against a URL's host
     * by isBlackSchemas.
     */
    private List<String> blockUrls;
    /**
     * Sticky flag: set once any blocked host is seen, after which every URL containing "download"
     * is blocked as well.
     */
    private boolean isBlackUrl = false;
    private LinearLayout llError;
    /**
     * Raised by the PDD and WPH broadcasts; onResume checks it to re-query both authorizations and
     * notify the page.
     */
    private boolean isSwitchUrl = false;
    //常用分享需要参数
    private String mShareTitle;
    private String mDescription;
    private String mPic;
    private int mAppShareType;
    private int mWebShareType;
    private int shareUrlType; //0：用分享配置的域名替换分享链接的域名
    private String h5CopyText;
    private int readClipboard = 0;  //onResume时是否读取粘贴板
    /**
     * Dismisses the jump tip dialog; kept in a field so onDestroy can remove it from the WebView's
     * queue.
     */
    private Runnable mRunnable;
    private WebJumpTipDialog webJumpTipDialog;

    public static final String OAUTH_PDD_ACTION = "com.xk.span.zutuan.action.OAUTH_PDD_ACTION";
    public static final String OAUTH_JD_FINISH_ACTION = "com.xk.span.zutuan.action.OAUTH_JD_FINISH_ACTION";
    public static final String OAUTH_TB_ACTION = "com.xk.span.zutuan.action.OAUTH_TB_ACTION";
    public static final String OAUTH_WPH_ACTION = "com.xk.span.zutuan.action.OAUTH_WPH_ACTION";
    /**
     * One receiver instance serves all four actions, so the single unregister in onDestroy
     * detaches it from all of them.
     */
    private OauthBroadcastReceiver mReceiver = new OauthBroadcastReceiver();
    /**
     * Set by the Taobao broadcast; onResume reads both flags and sends the matching JavaScript
     * success call.
     */
    private boolean tbAuth = false;
    private boolean tbLiveAuth = false;

    /**
     * Dispatches on the intent action. PDD and WPH only raise isSwitchUrl, leaving the JavaScript
     * call to onResume. JD notifies the page at once. Taobao records which of the two
     * authorizations finished.
     */
    private class OauthBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (OAUTH_PDD_ACTION.equals(action) || OAUTH_WPH_ACTION.equals(action)) {
                checkOauthFinish();
            } else if (OAUTH_JD_FINISH_ACTION.equals(action)) {
                onJdOauthFinish();
            } else if (OAUTH_TB_ACTION.equals(action)) {
                onTbOrTbLiveAuthFinish(intent);
            }
        }
    }

    /**
     * Calls the page's onBaichuanOpenOauthUrlFinish function; the result callback is empty because
     * the return value is not used.
     */
    protected void onOauthUrlFinish() {
        // javascript:onBaichuanOpenOauthUrlFinish()js方法
        mWebView.evaluateJavascript("javascript:onBaichuanOpenOauthUrlFinish()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
            }
        });
    }

    protected void checkOauthFinish() {
        isSwitchUrl = true;
    }

    protected void onJdOauthFinish() {
        AppCallJsUtils.jdOauthSuccess(mWebView);
    }

    /**
     * The "authType" extra defaults to 0 when absent, so a broadcast without it counts as ordinary
     * Taobao authorization; any non-zero value marks the live authorization.
     */
    protected void onTbOrTbLiveAuthFinish(Intent intent) {
        int authType = intent.getIntExtra("authType", 0);
        // 0淘宝授权 其他淘宝直播授权
        if (authType == 0) {
            tbAuth = true;
        } else {
            tbLiveAuth = true;
        }
    }

    @Override
    public int initResId() {
        return R.layout.activity_mg_web;
    }

    @Override
    @SuppressLint("AddJavascriptInterface")
    protected void initView() {
        mRootView = findViewById(R.id.web_root);
        mPtrWeb = findViewById(R.id.ptr_web);
        llError = findViewById(R.id.ll_web_error);
        mCommonTitle = findViewById(R.id.title);
        mWebView = findViewById(R.id.web_view);
        mProgressBar = findViewById(R.id.progress_bar);
        StatusBarUtil.setActivityLightWhite(this);
        mWebView.setMGWebViewClient(this);
        mWebView.removeJavascriptInterface("mgApp");
        mgAppJSInterface = new MGAppJSInterface(this, mCommonTitle.getTitleView(), mWebView);
        mWebView.addJavascriptInterface(mgAppJSInterface, "mgApp");
    }

    @Override
    protected void initData() {
        notShowSearchDialog = 0;
        Intent intent = getIntent();
        mInitUrl = intent.getStringExtra(EXTRA_INTENT_URL);
        mCurrentUrl = mInitUrl;
        mTitle = intent.getStringExtra(EXTRA_INTENT_TITLE);
        int jumpTip = intent.getIntExtra(EXTRA_NEED_JUMP_TIP, 0);
        h5CopyText = intent.getStringExtra(H5_COPY_TEXT);
        mIsShowShare = intent.getBooleanExtra(EXTRA_INTENT_SHOW_SHARE, false);
        String webConfigString = intent.getStringExtra(WEB_CONFIG);
        registerLoginBroadcast(OAUTH_PDD_ACTION);
        registerLoginBroadcast(OAUTH_JD_FINISH_ACTION);
        registerLoginBroadcast(OAUTH_TB_ACTION);
        registerLoginBroadcast(OAUTH_WPH_ACTION);
        if (!TextUtils.isEmpty(webConfigString)) {
            WebConfigBean webConfig = JsonUtils.parseObject(webConfigString, WebConfigBean.class);
            if (webConfig != null) {
                initWebConfig(webConfig);
                isAutoRefresh = webConfig.isNeedRefreshAfterBack == 1;
                readClipboard = webConfig.needReadClipboard;
                // Both fields must be set; -1 in either means no task action.
                if (webConfig.timeout != -1 && webConfig.taskType != -1) {
                    TaskActionButtonManger.addTaskAction(this, webConfig);
                }
                mWebView.setShowGPSDialogPrompt(webConfig.needShowGPSPromptDialog);
                if (mWebView.isShowGPSDialogPrompt() == 1) {
                    mWebView.clearStorageData();
                }

                if (jumpTip <= 0) {
                    jumpTip = webConfig.needJumpTip;
                }
                //其他权限申请
                applyPermission(webConfig);
                String customUserAgent = webConfig.customUserAgent;
                if (!TextUtils.isEmpty(customUserAgent)) {
                    mWebView.getSettings().setUserAgentString(customUserAgent);
                }
                customJs = webConfig.customJs;
            } else {
                initWebConfig(null);
            }
        } else {
            initWebConfig(null);
        }
        //跳转前是否以弹窗的形式提示
        showJumpUrlDialog(jumpTip, mInitUrl);
        mCommonTitle.setTitleName(mTitle);
        mCommonTitle.showFinishIcon();
        mCommonTitle.setOnFinishClickListener(v -> finish());
        if (mIsShowShare) {
            mCommonTitle.showRightTitleName();
        } else {
            mCommonTitle.hideRightTitleName();
        }
        showShare();
        mWebView.loadUrl(mInitUrl);

        //长按保存图片
        registerForContextMenu(mWebView);
        blockUrls = MGUserUtils.getBlockUrls();
    }

    public void loadUrl(String url) {

    }

    /**
     * Registers the shared mReceiver with the local broadcast manager, so only broadcasts sent
     * inside this app process reach it.
     */
    private void registerLoginBroadcast(String action) {
        IntentFilter mFilter = new IntentFilter(action);
        // 使用LocalBroadcastManager类方法进行广播的注册
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(MGWebActivity.this);
        localBroadcastManager.registerReceiver(mReceiver, mFilter);
    }

    private void unRegisterLoginBroadcast() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(MGWebActivity.this);
        localBroadcastManager.unregisterReceiver(mReceiver);
    }

    /**
     * A permissionType of 0 means no request. On grant the page is told which permission type
     * succeeded; nothing is sent on denial.
     */
    private void applyPermission(WebConfigBean webConfigBean) {
        int permissionType = webConfigBean.permissionType;
        if (permissionType != 0) {
            PermissionsUtils.getInstance().permissionsRequest(this, permissionType, () -> {
                AppCallJsUtils.onPermissionApplySuccess(mWebView, permissionType);
            });
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        final WebView.HitTestResult hitTestResult = mWebView.getHitTestResult();
        if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            menu.add(0, 1, 0, "保存图片").setOnMenuItemClickListener(item -> {
                PermissionsUtils.getInstance().permissionsRequest(MGWebActivity.this, PermissionsUtils.TYPE_STORAGE, "保存图片和视频功能", () -> {
                    String picUrl = hitTestResult.getExtra();
                    if (StringUtils.isNotNull(picUrl)) {
                        if (URLUtil.isValidUrl(picUrl)) {
                            //下载图片到本地
                            DownloadManager.Request req = new DownloadManager.Request(Uri.parse(picUrl));
                            //允许媒体扫描，根据下载的文件类型被加入相册、音乐等媒体库
                            req.allowScanningByMediaScanner();
                            //设置下载文件保存的路径和文件名
                            String fileName = File.separator + System.currentTimeMillis() + ".png";
                            req.setDestinationInExternalFilesDir(MGWebActivity.this, "/img", fileName);
                            //添加一个下载任务
                            DownloadManager downloadManager = (DownloadManager) MGWebActivity.this.getSystemService(DOWNLOAD_SERVICE);
                            downloadManager.enqueue(req);
                            // The toast comes right after enqueue, before the download has
                            // actually finished.
                            ToastUtils.showToast("保存成功");
                        } else if (picUrl.startsWith("data:image/png;base64,")) {
                            //该url是一长串的base64编码的图片文本
                            try {
                                Bitmap bitmap = BitmapUtils.stringToBitmap(picUrl.replaceAll("data:image/png;base64,", ""));
                                String path = FileUtils.getImageSaveDirPath() + System.currentTimeMillis() + ".jpg";
                                FileUtils.saveImageToSD(path, bitmap, 75, true);
                                AndroidBroadcastUtils.sendUpdateGalleryBroadcast(path);
                                ToastUtils.showToast("保存成功");
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.showToast("保存失败");
                            }
                        } else {
                            ToastUtils.showToast("保存失败");
                        }
                    } else {
                        ToastUtils.showToast("图片错误");
                    }
                });
                // Returning false leaves the click unconsumed, so normal menu handling still runs
                // after the permission request starts.
                return false;
            });
        }
    }

    private MGAppJSInterface mgAppJSInterface;
    /**
     * Script from the web config, run once in onPageStarted and then cleared.
     */
    private String customJs;

    /**
     * Only sets the label text; whether the right title is visible is handled by the callers.
     */
    private void showShare() {
        if (mIsShowShare) {
            mCommonTitle.setRightTitleName("分享");
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        mCommonTitle.setOnTitleItemClickListener(this);
        mPtrWeb.setOnRefreshListener(refreshLayout -> {
            refreshUrl();
        });
        mPtrWeb.setScrollBoundaryDecider(new ScrollBoundaryDecider() {
            @Override
            public boolean canRefresh(View content) {
                return mWebView.isScrollToTop();
            }

            @Override
            public boolean canLoadMore(View content) {
                return false;
            }
        });
        ClickUtils.register(this).addOnClickLister().addView(findViewById(R.id.tv_right)).submit();
    }

    /**
     * Called by initData with the parsed config or with null; here it does nothing.
     */
    protected void initWebConfig(WebConfigBean webConfig) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_back) {
            if (mWebView != null) {
                if (!backForward()) {
                    finish();
                }
            } else {
                finish();
            }
        } else if (i == R.id.tv_right) {
            share();
        }
    }

    @Override
    public void share() {
        if (MGUserUtils.needMGUserLogin(this)) {
            return;
        }
        if (!mIsShowShare || TextUtils.isEmpty(mShareUrl)) {
            return;
        }
        if (mShowType == 2) {
            doActiveSharePic();
        } else if (mShowType == 1) {
            doActiveLinkShare();
        }
    }

    /**
     * Uses the cached poster when there is one. Otherwise it marks a request in flight, shows a
     * loading dialog and asks ShareUrlManager for the target URL of mAppShareType. It keeps the
     * part of TargetUrl before "?" and, when shareUrlType is 0 and mNoDomainUrl exists, joins
     * them. For example, a TargetUrl "H/p?a=1" and an mNoDomainUrl "?id=5" give "H/p?id=5".
     * Otherwise mShareUrl is used as it is.
     */
    private void doActiveSharePic() {
        if (isRequestSharing) {
            ToastUtils.showToast("请求数据中...");
            return;
        }
        //直接取缓存
        if (!TextUtils.isEmpty(mShareImagePath)) {
            PostBottomShareDialog dialog = PostBottomShareDialog.createDialog(MGWebActivity.this);
            SharePicInfo sharePicInfo = SharePicInfo.create(mShareImagePath);
            dialog.setSharePicInfo(sharePicInfo);
            dialog.show();
            return;
        }
        isRequestSharing = true;
        LoadingDialog loadingDialog = new LoadingDialog(MGWebActivity.this, "正在加载中");
        loadingDialog.show();
        ShareUrlManager.getInstance().getShareUrlData(mAppShareType, new ShareUrlManager.SimpleShareUrlListener() {
            @Override
            public void onGetAppShareUrlData(AppShareBean.ShareInfoBean shareBean) {
                if (shareBean == null) {
                    return;
                }
                if (!isActivityNotFinished()) {
                    return;
                }
                String url = shareBean.TargetUrl;
                // An empty target URL ends the request here, which also lets the next tap retry.
                if (TextUtils.isEmpty(url)) {
                    isRequestSharing = false;
                    loadingDialog.close();
                    return;
                }
                String homeUrl = "";
                int index = url.indexOf("?");
                if (index >= 0) {
                    homeUrl = url.substring(0, index);
                }
                String shareUrl = !TextUtils.isEmpty(homeUrl) && !TextUtils.isEmpty(mNoDomainUrl) && shareUrlType == 0
                        ? homeUrl + mNoDomainUrl : mShareUrl;
                activeSharePic(loadingDialog, shareUrl);
            }
        });
    }

    /**
     * Posts mWebShareType and the share URL, then paints the returned items into one bitmap. The
     * file name is the MD5 of the share URL plus the user's unique id, so the same user and link
     * map to the same name. A timestamp name is the fallback when the hash is empty. Every exit
     * clears isRequestSharing so that share can be tapped again. UI work in the painter callbacks
     * is posted with runOnUiThread.
     */
    private void activeSharePic(LoadingDialog loadingDialog, String shareUrl) {
        Api.getUserApi()
                .postActivityShare(new ShareActivityInfoBean.ActivitySharePostBean(mWebShareType, shareUrl))
                .subscribeOn(Schedulers.io())
                .subscribe(new ProgressSubscriber<ArrayList<XsqgShareModel>>() {
                    @Override
                    public void onSuccess(ArrayList<XsqgShareModel> shareImageBeans) {
                        if (!isActivityNotFinished()) {
                            return;
                        }
                        // An empty item list can't be painted, so the loading dialog is closed and
                        // no share dialog is shown.
                        if (ListUtils.isEmpty(shareImageBeans)) {
                            isRequestSharing = false;
                            runOnUiThread(() -> loadingDialog.close());
                            return;
                        }
                        if (mSharePainter == null) {
                            mSharePainter = SharePainter.newInstance();
                        }
                        String fileName = MD5Utils.getMD5(shareUrl + MGUserUtils.getUserUniqueId());
                        if (TextUtils.isEmpty(fileName)) fileName = "web_" + System.currentTimeMillis();
                        mSharePainter.paintShareBitmap(shareImageBeans, fileName, new SharePainter.SharePaintListener() {
                            @Override
                            public void onSuccess(int what, String path) {
                                isRequestSharing = false;
                                if (!isActivityNotFinished()) {
                                    return;
                                }
                                runOnUiThread(() -> {
                                    loadingDialog.close();
                                    mShareImagePath = path;
                                    PostBottomShareDialog dialog = PostBottomShareDialog.createDialog(MGWebActivity.this);
                                    SharePicInfo sharePicInfo = SharePicInfo.create(path);
                                    dialog.setSharePicInfo(sharePicInfo);
                                    dialog.show();
                                });
                            }

                            @Override
                            public void onFail(int what, String msg) {
                                isRequestSharing = false;
                                if (!isActivityNotFinished()) {
                                    return;
                                }
                                runOnUiThread(() -> loadingDialog.close());
                            }
                        });
                    }

                    @Override
                    public void onException(Throwable e, int errorCode) {
                        isRequestSharing = false;
                        if (!isActivityNotFinished()) {
                            return;
                        }
                        loadingDialog.close();
                    }
                });
    }

    //链接分享，按配置替换分享域名
    private void doActiveLinkShare() {
        ShareUrlManager.getInstance().getShareUrlData(mAppShareType, new ShareUrlManager.SimpleShareUrlListener() {
            @Override
            public void onGetAppShareUrlData(AppShareBean.ShareInfoBean shareBean) {
                if (!isActivityNotFinished()) {
                    return;
                }
                String url = shareBean.TargetUrl;
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                String homeUrl = "";
                int index = url.indexOf("?");
                if (index >= 0) {
                    homeUrl = url.substring(0, index);
                }
                String shareUrl = !TextUtils.isEmpty(homeUrl) && !TextUtils.isEmpty(mNoDomainUrl) && shareUrlType == 0
                        ? homeUrl + mNoDomainUrl : mShareUrl;
                String replaceDomainUrl = UrlReplace.urlReplace(MGWebActivity.this, shareUrl);
                activeLinkShare(replaceDomainUrl);
            }
        });
    }

    private void activeLinkShare(String shareUrl) {
        //分享dialog弹窗
        CommonBottomShareDialog shareDialog = CommonBottomShareDialog.createDialog(MGWebActivity.this);
        // The final URL is passed in both URL positions, together with the title, description and
        // picture taken from init(json).
        ShareLinkInfo shareLinkInfo = ShareLinkInfo.create(mShareTitle, shareUrl, mDescription, mPic, shareUrl);
        shareDialog.setShareLinkInfo(shareLinkInfo);
        shareDialog.show();
    }

    @Override
    public void back() {
        finish();
    }

    @Override
    public void refresh() {
        refreshUrl();
    }

    public void refreshJs() {
        AppCallJsUtils.refresh(mWebView);
    }

    @Override
    public void init(String json) {
        JSONObject jsonObject = JSONObject.parseObject(json);
        if (jsonObject != null) {
            if (jsonObject.getIntValue("canShare") == 1) {
                mIsShowShare = true;
                mCommonTitle.showRightTitleName();
                mShareUrl = jsonObject.getString("shareUrl");
                if (!TextUtils.isEmpty(mShareUrl)) {
                    int index = mShareUrl.indexOf("?");
                    if (index >= 0) {
                        mNoDomainUrl = mShareUrl.substring(index);
                    }
                }
                //1：链接分享  2：分享图
                mShowType = jsonObject.getIntValue("showType");
                // getInteger returns null for a missing key, and that null is checked before
                // unboxing.
                mAppShareType = jsonObject.getInteger("appShareType") == null ? -1 : jsonObject.getInteger("appShareType");
                mWebShareType = jsonObject.getIntValue("webShareType");
                //0：用分享配置的域名替换分享链接的域名
                shareUrlType = jsonObject.getIntValue("shareUrlType");
                //分享所需参数
                mShareTitle = jsonObject.getString("shareTitle");
                mDescription = jsonObject.getString("description");
                mPic = jsonObject.getString("pic");
            } else {
                mIsShowShare = false;
                mCommonTitle.hideRightTitleName();
            }
            //是否需要下拉刷新
            if (jsonObject.getIntValue("forbidPullRefresh") == 1) {
                mPtrWeb.setEnabled(false);
            } else {
                mPtrWeb.setEnabled(true);
            }
            //增加WebView初始化完成的回调js
            AppCallJsUtils.webInitFinished(mWebView);
        }
        showShare();
    }

    /**
     * Only http(s) URLs are reloaded in the WebView; any other mCurrentUrl goes to loadUrl. With
     * no initial URL the current one is loaded fresh, otherwise the WebView reloads its own page.
     * firstJumpTaobao is cleared so that Taobao jumps work again. The error view and progress bar
     * are hidden, storage is cleared again in GPS-prompt mode, and the pull-to-refresh animation
     * is finished at once instead of waiting for the page.
     */
    protected void refreshUrl() {
        if (!TextUtils.isEmpty(mCurrentUrl) && mCurrentUrl.startsWith("http")) {
            firstJumpTaobao = false;
            llError.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            mWebView.stopLoading();
            if (TextUtils.isEmpty(mInitUrl)) {
                mWebView.loadUrl(mCurrentUrl);
            } else {
                mWebView.reload();
            }
            if (mWebView.isShowGPSDialogPrompt() == 1) {
                mWebView.clearStorageData();
            }
            mPtrWeb.finishRefresh();
        } else {
            loadUrl(mCurrentUrl);
        }
    }

    /**
     * Builds "javascript:appCallBack(" + json + ")". The json text is inserted as it is, so it
     * must be a valid JavaScript expression; a null string yields "appCallBack(null)". Loading
     * fails are only printed.
     */
    protected void loadJsCallBack(String json) {
        StringBuilder callback = new StringBuilder();
        callback.append("javascript:");
        callback.append("appCallBack");
        callback.append("(");
        callback.append(json);
        callback.append(")");
        try {
            if (mWebView != null) {
                mWebView.loadUrl(callback.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void loadJsNullDataCallBack() {
        try {
            if (mWebView != null) {
                mWebView.loadUrl("javascript:appCallBack()");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Router callback: result.data goes to the page's appCallBack, and a null result sends
     * nothing.
     */
    @Override
    public void callback(ExecuteResult result) {
        if (result != null) {
            loadJsCallBack(result.data);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (isBlackUrl(url)) return true;
        // If no activity can take the Alipay intent, a dialog offers to open the Alipay download
        // page instead.
        if (url.startsWith("alipays:") || url.startsWith("alipay")) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                context.startActivity(intent);
            } catch (Exception e) {
                new AlertDialog.Builder(context)
                        .setMessage("未检测到支付宝客户端，请安装后重试。")
                        .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                context.startActivity(
                                        new Intent("android.intent.action.VIEW", alipayUrl));
                            }
                        }).setNegativeButton("取消", null).show();
            }
            return true;
        }
        if (url.contains("s.click.1688")) {
            // Confirming opens the link through jumpBc; declining closes this page.
            ThreadAppPopUtils.showJumpDialog(this, "淘宝", result -> {
                if (result) ItemClickJumpUtils.jumpBc(MGWebActivity.this, url, true);
                else MGWebActivity.this.finish();
            });
            return true;
        }
        //跳转京东处理
        if (!TextUtils.isEmpty(url) && url.startsWith("openapp.jdmobile")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            if (AndroidUtils.checkAppInstalled(this, intent)) {
                String jdAuthUrl = MGUserUtils.getJdAuthUrl();
                if (!TextUtils.isEmpty(jdAuthUrl) && jdAuthUrl.equals(mInitUrl)) {
                    ThirdAppJumpUtil.showCommonDialog(MGUserUtils.isJdJumpDialogNoShow(), "京东",
                            () -> {
                                finish();
                                startActivity(intent);
                            }, true, MGUserUtils::saveJdJumpDialogNoShow);
                    return true;
                }
            }
        }
        //京东授权处理
        if (JdAuthUtils.authCallback(this, url)) {
            finish();
            return true;
        }
        //关闭当前webView
        if (url.startsWith("mg://webview/close") || url.startsWith("mgwebview://close")) {
            finish();
            return true;
        }
        if (!TextUtils.isEmpty(url)) {
            //路由处理
            if (MGRouter.route(this, url, false)) {
                return true;
            }
            //其他第三方url链接处理
            if (isThirdPartyUrl(url)) {
                firstJumpTaobao = false;
                startThirdPartyUrl(url);
                return true;
            }
            // Returns true, keeping the page out of the WebView, only when Taobao is installed, a
            // Taobao app link was opened before, and no jump has succeeded yet. Once
            // firstJumpTaobao is true the URL loads in the WebView. mCurrentUrl changes only when
            // Taobao doesn't count as installed, so that refresh reloads that page.
            if (AlibcUtils.isAliUrl(url)) {
                boolean taobaoInstalled = hasInstallTaoBao() && mHasOpenedTb;
                if (!taobaoInstalled) {
                    mCurrentUrl = url;
                }
                return !firstJumpTaobao && taobaoInstalled;
            } else if (url.endsWith(".apk")) { //apk下载安装处理
                String packageName = AppMarketUtils.getPackageName(url);
                if (StringUtils.isNotNull(packageName)) {
                    AppMarketUtils.gotoMarket(this, packageName, "");
                }
                return true;
            } else {
                Log.e("MGWebActivity", "url is not alibc : " + url);
                mCurrentUrl = url;
                return false;
            }
        }
        return true;
    }

    /**
     * True when the host is in blockUrls. After any blocked host has been seen, URLs containing
     * "download" are blocked too. isBlackSchemas may run twice, but it only ever sets the flag,
     * never clears it.
     */
    private boolean isBlackUrl(String url) {
        String host = StringUtils.getHttpHost(url);
        return isBlackUrl && (url.contains("download") || isBlackSchemas(host)) || isBlackSchemas(host);
    }

    /**
     * Exact string match on the host; the first match sets the sticky isBlackUrl flag and returns
     * true.
     */
    private boolean isBlackSchemas(String host) {
        for (String url : blockUrls) {
            if (url.equals(host)) {
                isBlackUrl = true;
            } else {
                continue;
            }
            return true;
        }
        return false;
    }

    //是否已安装淘宝
    protected boolean hasInstallTaoBao() {
        if (SdkInitAndPrivacyHelp.hasPrivacyPermission()) {
            return AndroidUtils.checkAppInstalled(this, "com.taobao.taobao");
        }
        return false;
    }

    //是否是第三方的应用跳转url
    protected boolean isThirdPartyUrl(String url) {
        return !url.startsWith("http");
    }

    /**
     * True while the last third-party jump used a Taobao, Tmall or tbopen scheme. It is cleared on
     * other schemes, on launch failure and on every back step, and it gates the Ali URL
     * interception.
     */
    private boolean mHasOpenedTb;

    //跳转淘宝或其他app
    protected void startThirdPartyUrl(final String url) {
        if (firstJumpTaobao) {
            return;
        }
        String appName = "";
        String packageName = "";
        if (url.startsWith("taobao") || url.startsWith("tmall") || url.startsWith("tbopen")) {
            appName = "淘宝";
            packageName = "com.taobao.taobao";
            mHasOpenedTb = true;
        } else {
            mHasOpenedTb = false;
        }
        ThirdAppJumpUtil.showCommonDialog(url, appName, packageName, () -> {
            BuglyUtils.postCatchedException(new BcTbException("【MGWebActivity】mCurrentUrl="
                    + mCurrentUrl + ", loadUrl=" + url), true);
            try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                if (!AndroidUtils.checkAppInstalled(MGWebActivity.this, intent)) {
                    return;
                }
                startActivity(intent); //会调用到淘宝
                firstJumpTaobao = true;
            } catch (Exception e) {
                e.printStackTrace();
                mHasOpenedTb = false;
                AndroidUtils.openBrowser(MGWebActivity.this, url);
            }
        }, 1000);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (!TextUtils.isEmpty(customJs)) {
            view.evaluateJavascript(customJs, null);
            //执行一次
            customJs = null;
        }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        String title = mCommonTitle.getTitleNameStr();
        if (mgAppJSInterface == null || mgAppJSInterface.isNeedAutoTitle()) {
            if (TextUtils.isEmpty(title)) {
                mCommonTitle.setTitleName("活动详情");
            } else if (!TextUtils.isEmpty(mTitle)) {
                mCommonTitle.setTitleName(mTitle);
            }
        }
        if (mgAppJSInterface != null) {
            mgAppJSInterface.resetNeedAutoTitle();
        }
        //页面逻辑处理,复制文案
        if (url.contains("switchlink") && !TextUtils.isEmpty(h5CopyText)) {
            AppCallJsUtils.setPasteboardContent(mWebView, h5CopyText);
        }
    }


    @Override
    public void onProgressChanged(WebView webView, int process) {
        if (process == 100) {
            mProgressBar.setVisibility(View.GONE);
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setProgress(process);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //6.0及以上由另一个onReceivedError处理
            return;
        }
        llError.setVisibility(View.VISIBLE);
        BuglyUtils.postCatchedException(new WebException("url：" + failingUrl + "  errorMsg"
                + description + " errorCode " + errorCode));
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError rec) {
        if (request.isForMainFrame()) {
            llError.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                BuglyUtils.postCatchedException(new WebException("url：" + request.getUrl()
                        + "  errorMsg" + rec.getDescription() + " errorCode " + rec.getErrorCode()));
            }
        }
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        if (mgAppJSInterface == null || mgAppJSInterface.isNeedAutoTitle()) {
            if (TextUtils.isEmpty(title)) {
                mCommonTitle.setTitleName("活动详情");
            } else {
                mCommonTitle.setTitleName(title);
            }
        }
    }

    /**
     * Pending chooser results, one for the single-URI callback and one for the array callback;
     * each is answered once in onActivityResult and then nulled.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        uploadMessageAboveL = filePathCallback;
        openFileChooserActivity();
        return true;
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        uploadMessage = uploadMsg;
        openFileChooserActivity();
    }

    /**
     * 打开文件选择器
     */
    private void openFileChooserActivity() {
        try {
            Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
            pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
            //可选择任意类型的文件
            pickIntent.setType("*/*");
            startActivityForResult(Intent.createChooser(pickIntent, "选择文件"), ACRequestCode.REQUEST_CODE_FILE_CHOOSER);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == ACRequestCode.REQUEST_CODE_FILE_CHOOSER) {
                if (uploadMessageAboveL != null) {
                    handleFileChooserAboveL(data);
                } else if (uploadMessage != null) {
                    Uri result = data == null ? null : data.getData();
                    uploadMessage.onReceiveValue(result);
                    uploadMessage = null;
                }
            } else if (requestCode == ACRequestCode.REQUEST_CODE_BIND_ALIPAY) {
                AppCallJsUtils.onBindAlipaySuccess(mWebView);
            }
        } else if (requestCode == ACRequestCode.REQUEST_CODE_FILE_CHOOSER) {
            if (uploadMessageAboveL != null) {
                uploadMessageAboveL.onReceiveValue(null);
                uploadMessageAboveL = null;
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserAboveL(Intent data) {
        Uri[] results = null;
        if (data == null) {
            uploadMessageAboveL.onReceiveValue(null);
            uploadMessageAboveL = null;
            return;
        }
        String filePath = data.getDataString();
        ClipData clipData = data.getClipData();
        if (clipData != null) {//适配-某些三方文件管理器返回的clipData为null
            int itemCount = clipData.getItemCount();
            if (itemCount > 0) {//当选择的文件不为空，获取选择的文件的Uri
                results = new Uri[itemCount];
                for (int i = 0; i < itemCount; i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    Uri itemUri = item.getUri();
                    results[i] = itemUri;
                }
            }
        }
        if (filePath != null) {//适配部分三方文件管理器返回的filePath不为空的情况
            results = new Uri[]{Uri.parse(filePath)};
        }
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            setIntent(intent);
            initData();
            refreshUrl();
        }
    }

    /**
     * Returns true when it handles back. In full-screen web video the key is used up without
     * navigating. Otherwise, when history allows, it reads the previous history item (current
     * index 2 gives item 1) and stores its original URL as mCurrentUrl, so that a refresh reloads
     * the page being returned to. It then goes back and clears mHasOpenedTb.
     */
    public boolean backForward() {
        if (mWebView.isWebFullScreen()) {
            return true;
        }
        if (mWebView.canGoBack()) {
            WebBackForwardList backForwardList = mWebView.copyBackForwardList();
            if (backForwardList != null) {
                int index = backForwardList.getCurrentIndex();
                //获取返回的 前一个索引
                index--;
                if (index >= 0 && index < backForwardList.getSize()) {
                    WebHistoryItem historyItem = null;
                    // The guarded lookup leaves historyItem null if the list throws, and
                    // mCurrentUrl then stays unchanged.
                    try {
                        historyItem = backForwardList.getItemAtIndex(index);
                    } catch (Exception e) {
                        //java.lang.IndexOutOfBoundsException: Invalid index
                    }
                    if (historyItem != null) {
                        mCurrentUrl = historyItem.getOriginalUrl();
                    }
                }
            }
            mWebView.goBack();
            mHasOpenedTb = false;
            return true;
        }
        return false;
    }

    @Override
    public boolean getWebFullScreenAble() {
        return mWebView.isWebFullScreen();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backForward()) return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        mWebView.onResume();
        super.onResume();
        if (readClipboard == 1) {
            getCopyClipText();
        }
        if (isAutoRefresh) {
            AppCallJsUtils.refresh(mWebView);
        }
        //拼多多/唯品会授权后返回app时通知js
        if (isSwitchUrl) {
            if (MGUserUtils.getPddIsAuth()) {
                AppCallJsUtils.pddOauthSuccess(mWebView);
            } else {
                PddProductUtils.isPddAuthorizationUnLoading(this,
                        false, false, new PddProductUtils.OnPddAuthorizationListener() {
                            @Override
                            public void onPddAuthorizationSuccess() {
                                AppCallJsUtils.pddOauthSuccess(mWebView);
                            }

                            @Override
                            public void onPddShowAuthDialog() {

                            }
                        });
            }
            if (MGUserUtils.getWphIsAuth()) {
                AppCallJsUtils.wphAuthSuccess(mWebView);
            } else {
                WphProductUtils.authorization(this, false, false, new WphProductUtils.OnAuthorizationListener() {
                    @Override
                    public void success() {
                        AppCallJsUtils.wphAuthSuccess(mWebView);
                    }

                    @Override
                    public void showAuthDialog() {

                    }
                });
            }
        }
        if (tbAuth) {
            webTbOauthSuccess();
        }
        if (tbLiveAuth) {
            webLiveTbOauthSuccess();
        }
    }

    @Override
    protected void webLiveTbOauthSuccess() {
        super.webLiveTbOauthSuccess();
        AppCallJsUtils.tbLiveOauthSuccess(mWebView);
    }

    protected void webTbOauthSuccess() {
        AppCallJsUtils.tbOauthSuccess(mWebView);
    }

    /**
     * Runs after a 300 ms delay on Android 10 and above and with no delay below that. The first
     * clipboard item wins, otherwise the existing h5CopyText is kept, otherwise the app's search
     * text is used. onPause empties h5CopyText, so after a resume it is the clipboard item or the
     * search text. Non-blank text goes to the page.
     */
    private void getCopyClipText() {
        MainThreadHolder.postDelayed(() -> AppClipboardUtils.getClipboardFirstData(data -> {
            String copyText = AppClipboardUtils.getSearchText();
            if (!TextUtils.isEmpty(data)) h5CopyText = data;
            if (TextUtils.isEmpty(h5CopyText)) h5CopyText = copyText;
            if (mWebView != null && StringUtils.isNotNull(h5CopyText)) {
                AppCallJsUtils.setPasteboardContent(mWebView, h5CopyText);
            }
        }), Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? 300 : 0); //android Q 延迟获取粘贴板
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebView.onPause();
        // Cleared so that copy text from the launch intent is not sent again after the next
        // resume.
        h5CopyText = "";
    }

    //显示跳转Url的弹窗
    private void showJumpUrlDialog(int needJumpTip, String mInitUrl) {
        //非自家页面总是提示，自家页面按needJumpTip决定
        if (WebDataUtils.isMgHTML(mInitUrl) && needJumpTip <= 0) {
            return;
        }
        webJumpTipDialog = WebJumpTipDialog.newInstance(mInitUrl);
        webJumpTipDialog.show(getSupportFragmentManager(), "webJumpTipDialog");
        mRunnable = () -> {
            if (webJumpTipDialog != null) {
                webJumpTipDialog.dismissAllowingStateLoss();
                webJumpTipDialog = null;
            }
        };
        mWebView.postDelayed(mRunnable, 1000);
    }

    @Override
    protected void onDestroy() {
        //停止局域网校验服务并释放WebView
        MGAppJSInterface.stopLanVerifyServer(mWebView);
        if (mWebView != null) {
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView.removeCallbacks(mRunnable);
        }
        if (null != webJumpTipDialog) {
            webJumpTipDialog.dismissAllowingStateLoss();
            webJumpTipDialog = null;
        }
        unRegisterLoginBroadcast();
        super.onDestroy();
    }

    //--------------------startActivity
    public static void goToPage(Context context, String url, String title, int needJumpTip,
                                boolean isShowShare, String copyText, String webConfig) {
        if (isActivityNotFinished(context)) {
            if (TextUtils.isEmpty(url)) {
                BuglyUtils.postCatchedException(new Throwable("WebView: url is null !!!"), true);
                return;
            }
            Intent intent = new Intent(context, MGWebActivity.class);
            ActivityUtils.intentAddNewTask(context, intent);
            intent.putExtra(EXTRA_INTENT_URL, url);
            intent.putExtra(EXTRA_INTENT_TITLE, title);
            intent.putExtra(EXTRA_NEED_JUMP_TIP, needJumpTip);
            intent.putExtra(EXTRA_INTENT_SHOW_SHARE, isShowShare);
            intent.putExtra(H5_COPY_TEXT, copyText);
            intent.putExtra(WEB_CONFIG, webConfig);
            context.startActivity(intent);
        } else if (!isActivityContext(context)) {
            Intent intent = new Intent(context, MGWebActivity.class);
            ActivityUtils.intentAddNewTask(context, intent);
            intent.putExtra(EXTRA_INTENT_URL, url);
            intent.putExtra(EXTRA_INTENT_TITLE, title);
            intent.putExtra(EXTRA_NEED_JUMP_TIP, needJumpTip);
            intent.putExtra(EXTRA_INTENT_SHOW_SHARE, isShowShare);
            intent.putExtra(H5_COPY_TEXT, copyText);
            intent.putExtra(WEB_CONFIG, webConfig);
            context.startActivity(intent);
        } else {
            BuglyUtils.postCatchedException(new Throwable("WebView: from context is finished !!!"), true);
        }
    }

    /**
     * Defaults are an empty title, jump tip 0, no share button, and empty copy text and config.
     */
    public static void goToPage(Context context, String url) {
        goToPage(context, url, "", 0, false, "", "");
    }

    public static void goToPage(Context context, String url, int needJumpTip) {
        goToPage(context, url, "", needJumpTip, false, "", "");
    }

    /**
     * The bean is sent as a JSON string, and initData parses it back into a WebConfigBean.
     */
    public static void goToPage(Context context, String url, WebConfigBean webConfig) {
        String webConfigJson = JsonUtils.toJSONString(webConfig);
        goToPage(context, url, "", 0, false, "", webConfigJson);
    }

    public static void goToPage(Context context, String url, boolean isShowShare) {
        goToPage(context, url, "", 0, isShowShare, "", "");
    }

    public static void goToPage(Context context, String url, String title) {
        goToPage(context, url, title, 0, false, "", "");
    }
}
