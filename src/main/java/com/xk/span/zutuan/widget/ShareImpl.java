/*
 * Handles navigation URLs passed in through AlibcNavigateCenter.IUrlNavigate by starting a share
 * flow. openUrl first drops repeat calls, using an instance-wide loading flag and a static 500 ms
 * click window. It then reads a mode flag and the "id" parameter from the URL and fetches share
 * URL data. From entry 80 of that data it builds an encoded, shortened link and sends it with the
 * user's details in a draw request. A ShareType of 0 paints the returned images into a bitmap and
 * shows an image share dialog. A ShareType of 1 shows a text share dialog with the returned text.
 * The loading flag is cleared in the success, failure and error callbacks so that later URLs are
 * handled again.
 */
package com.xk.span.zutuan.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.alibctriver.AlibcNavigateCenter;
import com.xk.span.zutuan.bean.TbLiveShareBean;
import com.xk.span.zutuan.bean.TbLiveSharedDrawParam;
import com.xk.span.zutuan.bean.share.AppShareBean;
import com.xk.span.zutuan.bean.share.SharePicInfo;
import com.xk.span.zutuan.bean.share.XsqgShareModel;
import com.xk.span.zutuan.module.share.ui.dialog.TbLiveBottomShareDialog;
import com.xk.span.zutuan.module.share.ui.dialog.TbLiveTklBottomShareDialog;
import com.xk.span.zutuan.module.share.util.SharePainter;
import com.xk.span.zutuan.module.share.util.ShareShortUtils;
import com.xk.span.zutuan.module.share.util.ShareUrlManager;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.user.utils.WXUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ApiService;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.FormatUtils;
import com.xk.span.zutuan.utils.MD5Utils;
import com.xk.span.zutuan.utils.MainThreadHolder;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.UrlReplace;

import io.reactivex.schedulers.Schedulers;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class ShareImpl implements AlibcNavigateCenter.IUrlNavigate {

    /**
     * Created on the first openUrl call and reused by later calls on this instance.
     */
    private SharePainter mSharePainter;
    /**
     * Holds the image share dialog created last; each successful paint replaces it.
     */
    private TbLiveBottomShareDialog dialog;
    /**
     * Set to 1 for URLs containing "upappZi.html" and to 0 for "upappZhuan.html". Any other URL
     * keeps the value from the previous call, starting at 0.
     */
    private int isZiBo = 0;
    //防止重复点击
    private static long lastClickTime;

    /**
     * The timestamp moves only when a call is accepted. For calls at 0, 300 and 600 ms, the first
     * is accepted, the second is rejected (300 < 500) and the third is accepted (600 - 0 >= 500).
     */
    private static synchronized boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < 500) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    /**
     * Set true just before the share URL request starts, so a second URL cannot start a parallel
     * share.
     */
    private boolean isLoading = false;

    @Override
    public boolean openUrl(final Context context, String url) {
        // A call made while a share is in progress returns true, the same value as a started
        // share, but does nothing.
        if (isLoading) {
            return true;
        }
        if (isFastClick()) {
            return true;
        }
        // This check runs after the click check, so an empty URL still uses up the click window
        // but returns false without setting isLoading.
        if (StringUtils.isNull(url)) {
            return false;
        }
        isLoading = true;

        if(url.contains("upappZi.html")){
            isZiBo = 1;
        }else if(url.contains("upappZhuan.html")){
            isZiBo = 0;
        }

        // Splits the URL's query into a map; only "id" is read later, and a missing key gives
        // null.
        final Map<String, String> param = StringUtils.urlSplit(url);
        if (mSharePainter == null) {
            mSharePainter = SharePainter.newInstance();
        }
        // Requests share URL data of kind 4; the steps below run in its success callback.
        ShareUrlManager.getInstance().getShareUrlData(4, new ShareUrlManager.SimpleShareUrlListener() {
            @Override
            public void onGetAppShareUrlData(AppShareBean.ShareInfoBean bean) {
                // Reads entry 80 from the manager's shared map rather than using the bean passed
                // to the callback.
                AppShareBean.ShareInfoBean shareInfoBean = ShareUrlManager.getInstance().shareMapData.get(80);
                String WebShareLink = UrlReplace.urlReplace(context, shareInfoBean.TargetUrl);
                // If encoding or shortening throws, the stack trace is printed and the link keeps
                // its last good value: the replaced URL, or the encoded one if only shortening
                // failed.
                try {
                    WebShareLink = URLEncoder.encode(WebShareLink, "UTF-8");
                    WebShareLink = ShareShortUtils.mgShortLinks(WebShareLink);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ApiService apiService = Api.getGoodsJsonApi();
                // The display name is the WeChat nickname when it is non-empty; otherwise it is
                // the masked phone number from FormatUtils.formatPhoneHide.
                TbLiveSharedDrawParam tbLiveSharedDrawParam = new TbLiveSharedDrawParam(MGUserUtils.getUserToken(), MGUserUtils.getUserAvatar(),
                        MGUserUtils.getUserMobile(), WebShareLink,
                        TextUtils.isEmpty(WXUserUtils.getWXNick()) ? FormatUtils.formatPhoneHide(MGUserUtils.getUserMobile()) : WXUserUtils.getWXNick(),
                        param.get("id"),isZiBo);
                // Only subscribeOn is applied here; the dialog work below is posted through
                // MainThreadHolder before it touches views.
                apiService.tbLiveShareDraw(tbLiveSharedDrawParam).subscribeOn(Schedulers.io())
                        .subscribe(new ProgressSubscriber<TbLiveShareBean>() {
                            @Override
                            public void onSuccess(final TbLiveShareBean data) {
                                if (data == null) {
                                    return;
                                }

                                // Cleared before the DrawList check, so the user can try again
                                // after the "not supported" toast.
                                isLoading = false;
                                if(data.DrawList== null) {
                                    ToastUtils.showToast("该视频暂不支持分享");
                                    return;
                                }
                                final List<XsqgShareModel> list = data.DrawList;
                                // 0 selects the painted image share and 1 the text share; any
                                // other type shows nothing, and loading is already cleared.
                                if (data.ShareType == 0) {

                                    MD5Utils.getMD5(url + MGUserUtils.getUserUniqueId());
                                    // A millisecond timestamp gives each painted file a new name,
                                    // so a new share does not reuse the previous file.
                                    final String fileName = "web_" + System.currentTimeMillis();
                                    mSharePainter.paintTbLiveShareBitmap(list,  fileName, new SharePainter.SharePaintListener() {
                                        @Override
                                        public void onSuccess(int sharePlatform, final String filePath) {
                                            MainThreadHolder.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The dialog is always built, but it is shown only
                                                    // if the Activity is not finishing or destroyed by
                                                    // the time the post runs.
                                                    Activity activity = (Activity) context;
                                                    dialog = new TbLiveBottomShareDialog(context);
                                                    dialog.setSharePicInfo(SharePicInfo.create(filePath));
                                                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                                                        dialog.show();
                                                    }
                                                }
                                            });
                                        }

                                        @Override
                                        public void onFail(int sharePlatform, String errorMsg) {
                                            ToastUtils.showToast(errorMsg);
                                            // Clears loading after a paint failure so later URLs
                                            // are handled.
                                            isLoading = false;
                                        }
                                    });
                                } else if (data.ShareType == 1) {
                                    MainThreadHolder.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Activity activity = (Activity) context;
                                            String shareText = data.ShareText;
                                            // The server's ShareText is passed straight into the
                                            // text share dialog.
                                            TbLiveTklBottomShareDialog tbLiveTklBottomShareDialog = new TbLiveTklBottomShareDialog(context, shareText);
                                            tbLiveTklBottomShareDialog.show();
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                ToastUtils.showToast(e.getMessage());
                                // Shows the error message and clears loading, so the next URL can
                                // start a new request.
                                isLoading = false;
                            }
                        });
            }

            @Override
            public void onGetAppShareErro(Throwable e) {
                super.onGetAppShareErro(e);
                // A failure to fetch share data also clears loading before the toast.
                isLoading = false;
                ToastUtils.showToast("获取链接失败" + e.getMessage());
            }
        });
        // Returns true as soon as the request starts; the result arrives later through the
        // callbacks.
        return true;
    }

}
