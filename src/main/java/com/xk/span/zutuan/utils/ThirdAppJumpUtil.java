/*
 * Shows a confirmation dialog before the user is handed off to another app, and runs the caller's
 * JumpListener either after the user allows it or at once when no dialog is needed. Per-target
 * "don't show again" flags are read and saved through MGUserUtils, so a checked box suppresses
 * later dialogs for that target. The URL-based showCommonDialog picks the target from a package
 * name and scheme or from substrings of the URL, and runs on the main thread after a delay. It
 * records each dialog it shows in the shared dialogs list, and drops a request while a tracked
 * dialog is still on screen.
 */
package com.xk.span.zutuan.utils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.xk.span.zutuan.MainApplication;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.common.ui.dialog.CommonAppAlertDialog;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;

import java.util.ArrayList;

public class ThirdAppJumpUtil {

    /**
     * Shared by addDialog, removeDialog, isShowing and the delayed showCommonDialog, which adds
     * each dialog it shows and removes it on dismiss.
     */
    private static ArrayList<Dialog> dialogs = new ArrayList<>();

    /**
     * Recreates the list when it is null, so a dialog can always be registered.
     */
    public synchronized static void addDialog(Dialog dialog) {
        if (dialogs == null) {
            dialogs = new ArrayList<>();
        }
        dialogs.add(dialog);
    }

    /**
     * Does nothing on an empty or null list; removing a dialog that is not listed leaves the list
     * unchanged.
     */
    public synchronized static void removeDialog(Dialog dialog) {
        if (ListUtils.isEmpty(dialogs)) {
            return;
        }
        dialogs.remove(dialog);
    }

    /**
     * True when at least one tracked dialog is showing; an empty or null list gives false.
     */
    public static boolean isShowing() {
        if (ListUtils.isEmpty(dialogs)) {
            return false;
        }
        for (int i = 0; i < dialogs.size(); i++) {
            if (dialogs.get(i).isShowing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * When the saved Wx flag says not to ask, the jump runs at once and null is returned, so
     * callers must handle a null dialog.
     */
    public static CommonAppAlertDialog showWxJumpDialog(final JumpListener jumpListener) {
        if (MGUserUtils.isWxJumpDialogNoShow()) {
            if (jumpListener != null) {
                jumpListener.onClickJump();
            }
            return null;
        }
        // The positive button saves the checkbox state and then jumps; when jumpListener is null
        // the click saves nothing.
        CommonAppAlertDialog dialog = CommonAppAlertDialog.createAlertDialog(BaseXswActivity.context,
                "", "即将离开美逛，打开微信", "取消", "允许", null, new CommonAppAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(CommonAppAlertDialog dialog) {
                        if (jumpListener != null) {
                            // The checkbox is read at click time, so its final state is what gets
                            // saved.
                            MGUserUtils.saveWxJumpDialogNoShow(dialog.isNoShowCheck());
                            jumpListener.onClickJump();
                        }
                    }
                });
        dialog.setContentMargin(18, 18, 24, 18);
        dialog.setContentTextSizeAndColor(15, Color.parseColor("#000000"));
        dialog.setBtMargin(16, 16, 27, 27);
        dialog.isAutoDismiss(true);
        dialog.setNoShowAgainVisible(true, false);
        dialog.setTitleBackgound(R.drawable.bg_title_dialog);
        // Width is the real screen width minus 64dp; for example, if the screen is 1080 px and
        // dip2px(64) returns 192, the dialog is 888 px wide.
        dialog.setDialogWith(DensityUtil.getDisplayRealWidthPixels() - DensityUtil.dip2px(64));
        dialog.show();
        return dialog;
    }

    /**
     * Same flow as showWxJumpDialog, but the flag is read and saved under the QQ key and the
     * wording names QQ.
     */
    public static CommonAppAlertDialog showQQJumpDialog(final JumpListener jumpListener) {
        if (MGUserUtils.isQQJumpDialogNoShow()) {
            if (jumpListener != null) {
                jumpListener.onClickJump();
            }
            return null;
        }
        CommonAppAlertDialog dialog = CommonAppAlertDialog.createAlertDialog(BaseXswActivity.context,
                "", "即将离开美逛，打开QQ", "取消", "允许", null, new CommonAppAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(CommonAppAlertDialog dialog) {
                        if (jumpListener != null) {
                            MGUserUtils.saveQQJumpDialogNoShow(dialog.isNoShowCheck());
                            jumpListener.onClickJump();
                        }
                    }
                });
        dialog.setContentMargin(18, 18, 24, 18);
        dialog.setContentTextSizeAndColor(15, Color.parseColor("#000000"));
        dialog.setBtMargin(16, 16, 27, 27);
        dialog.isAutoDismiss(true);
        dialog.setNoShowAgainVisible(true, false);
        dialog.setTitleBackgound(R.drawable.bg_title_dialog);
        dialog.setDialogWith(DensityUtil.getDisplayRealWidthPixels() - DensityUtil.dip2px(64));
        dialog.show();
        return dialog;
    }

    /**
     * Same flow again, with the Wb flag and its own wording.
     */
    public static CommonAppAlertDialog showWbJumpDialog(final JumpListener jumpListener) {
        if (MGUserUtils.isWbJumpDialogNoShow()) {
            if (jumpListener != null) {
                jumpListener.onClickJump();
            }
            return null;
        }
        CommonAppAlertDialog dialog = CommonAppAlertDialog.createAlertDialog(BaseXswActivity.context,
                "", "即将离开美逛，打开微博", "取消", "允许", null, new CommonAppAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(CommonAppAlertDialog dialog) {
                        if (jumpListener != null) {
                            MGUserUtils.saveWbJumpDialogNoShow(dialog.isNoShowCheck());
                            jumpListener.onClickJump();
                        }
                    }
                });
        dialog.setContentMargin(18, 18, 24, 18);
        dialog.setContentTextSizeAndColor(15, Color.parseColor("#000000"));
        dialog.setBtMargin(16, 16, 27, 27);
        dialog.isAutoDismiss(true);
        dialog.setNoShowAgainVisible(true, false);
        dialog.setTitleBackgound(R.drawable.bg_title_dialog);
        dialog.setDialogWith(DensityUtil.getDisplayRealWidthPixels() - DensityUtil.dip2px(64));
        dialog.show();
        return dialog;
    }


    /**
     * Same flow with the generic third-party flag, used for the "share_more_platform" share
     * target.
     */
    public static CommonAppAlertDialog showMoreJumpDialog(final JumpListener jumpListener) {
        if (MGUserUtils.isThirdAppJumpDialogNoShow()) {
            if (jumpListener != null) {
                jumpListener.onClickJump();
            }
            return null;
        }
        CommonAppAlertDialog dialog = CommonAppAlertDialog.createAlertDialog(BaseXswActivity.context,
                "", "即将离开美逛，打开第三方应用", "取消", "允许", null,
                new CommonAppAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(CommonAppAlertDialog dialog) {
                        if (jumpListener != null) {
                            MGUserUtils.saveThirdAppJumpDialogNoShow(dialog.isNoShowCheck());
                            jumpListener.onClickJump();
                        }
                    }
                });
        dialog.setContentMargin(18, 18, 24, 18);
        dialog.setContentTextSizeAndColor(15, Color.parseColor("#000000"));
        dialog.setBtMargin(16, 16, 27, 27);
        dialog.isAutoDismiss(true);
        dialog.setNoShowAgainVisible(true, false);
        dialog.setTitleBackgound(R.drawable.bg_title_dialog);
        dialog.setDialogWith(DensityUtil.getDisplayRealWidthPixels() - DensityUtil.dip2px(64));
        dialog.show();
        return dialog;
    }

    /**
     * Non-VIP shortcut, so the per-platform dialog is asked for unless its saved flag says
     * otherwise.
     */
    public static CommonAppAlertDialog ShowCommonShareDialog(String platName, final JumpListener jumpListener) {
        return ShowCommonShareDialog(platName, false, jumpListener);
    }


    public static CommonAppAlertDialog ShowCommonShareDialog(String platName, boolean isVip, final JumpListener jumpListener) {

        // VIP callers skip every dialog and jump at once, returning null; platName is not examined
        // then.
        if (isVip) {
            if (jumpListener != null) {
                jumpListener.onClickJump();
            }
            return null;
        }
        CommonAppAlertDialog shareDialog = null;
        // platName must be non-null. QQ and QZone share the QQ flag, and Wechat and WechatMoments
        // share the Wx flag; for example WechatMoments.NAME leads to showWxJumpDialog. A name
        // matching no branch returns null without calling jumpListener.
        if (platName.equals(QQ.NAME)) {
            shareDialog = showQQJumpDialog(jumpListener);
        } else if (platName.equals(QZone.NAME)) {
            shareDialog = showQQJumpDialog(jumpListener);
        } else if (platName.equals(Wechat.NAME)) {
            shareDialog = showWxJumpDialog(jumpListener);
        } else if (platName.equals(WechatMoments.NAME)) {
            shareDialog = showWxJumpDialog(jumpListener);
        } else if (platName.equals("share_more_platform")) {
            shareDialog = showMoreJumpDialog(jumpListener);
        } else if (platName.equals(SinaWeibo.NAME)) {
            shareDialog = showWbJumpDialog(jumpListener);
        }
        return shareDialog;
    }

    /**
     * Generic dialog whose suppression flag is passed in as noShow and saved by the caller through
     * jumpStatusListener; isShowNoShow decides whether the checkbox is visible.
     */
    public static CommonAppAlertDialog showCommonDialog(boolean noShow, String appName, final JumpListener jumpListener, boolean isShowNoShow, final JumpStatusListener jumpStatusListener) {
        if (noShow) {
            if (jumpListener != null) {
                jumpListener.onClickJump();
            }
            return null;
        }
        CommonAppAlertDialog dialog = CommonAppAlertDialog.createAlertDialog(BaseXswActivity.context,
                "", "即将离开美逛，打开" + appName, "取消", "允许", null, new CommonAppAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(CommonAppAlertDialog dialog) {
                        if (jumpListener != null) {
                            // The checkbox state reaches jumpStatusListener before the jump, and
                            // only when jumpListener is non-null.
                            if (jumpStatusListener != null) {
                                jumpStatusListener.onJumpBefore(dialog.isNoShowCheck());
                            }
                            jumpListener.onClickJump();
                        }
                    }
                });
        dialog.setContentMargin(18, 18, 24, 18);
        dialog.setContentTextSizeAndColor(15, Color.parseColor("#000000"));
        dialog.setBtMargin(16, 16, 27, 27);
        dialog.isAutoDismiss(true);
        // Unlike the per-platform dialogs, checkbox visibility comes from the caller.
        dialog.setNoShowAgainVisible(isShowNoShow, false);
        dialog.setTitleBackgound(R.drawable.bg_title_dialog);
        dialog.setDialogWith(DensityUtil.getDisplayRealWidthPixels() - DensityUtil.dip2px(64));
        dialog.show();
        return dialog;
    }

    /**
     * Decides on the main thread, after delayMillis, which app the URL targets and whether to ask
     * first; if the target app is not installed, jumpListener is called without any dialog.
     */
    public static void showCommonDialog(final String jumpUrl, final String appName, String packageName, final JumpListener jumpListener, long delayMillis) {
        MainThreadHolder.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A null list drops the request entirely: nothing is shown and jumpListener is not
                // called.
                if (dialogs == null) return;
                if (dialogs.size() > 0) {
                    // Any tracked dialog still showing cancels this request without calling
                    // jumpListener; a dialog shown by another path is not in the list and does not
                    // block it.
                    for (Dialog dialog : dialogs) {
                        if (dialog.isShowing()) {
                            return;
                        }
                    }
                }

                CommonAppAlertDialog dialog = null;
                final String scheme = Uri.parse(jumpUrl).getScheme();
                // Branches are tried in order and the first match wins: a package name with a
                // scheme comes first, then substring checks on the whole URL. A URL containing two
                // of the keywords therefore takes the earlier branch, and one matching nothing
                // leaves dialog null, shows nothing and never calls jumpListener.
                if (StringUtils.isNotNull(packageName, scheme)) {
                    // Each branch first checks the target package; when it is missing, the jump
                    // callback runs directly and no dialog is tracked.
                    if (!AndroidUtils.checkAppInstalled(MainApplication.getAppContext(), packageName)) {
                        if (jumpListener != null) {
                            jumpListener.onClickJump();
                        }
                        return;
                    }
                    // An empty appName falls back to a default label, and the flag is read and
                    // saved per scheme, so each scheme keeps its own "don't show again" choice.
                    dialog = showCommonDialog(MGUserUtils.isJumpDialogNoShow(scheme), StringUtils.isNull(appName) ? "第三方应用" : appName, jumpListener, true, new JumpStatusListener() {
                        @Override
                        public void onJumpBefore(boolean isNoShow) {
                            MGUserUtils.saveJumpDialogNoShow(scheme, isNoShow);
                        }
                    });
                } else if (jumpUrl.contains("meituan")) {    // 跳转到美团
                    if (!AndroidUtils.checkAppInstalled(MainApplication.getAppContext(), "com.sankuai.meituan")) {
                        if (jumpListener != null) {
                            jumpListener.onClickJump();
                        }
                        return;
                    }
                    dialog = showCommonDialog(MGUserUtils.isMeituanJumpDialogNoShow(), StringUtils.isNull(appName) ? "美团" : appName, jumpListener, true, new JumpStatusListener() {
                        @Override
                        public void onJumpBefore(boolean isNoShow) {
                            MGUserUtils.saveMeituanJumpDialogNoShow(isNoShow);
                        }
                    });
                } else if (jumpUrl.contains("ctrip")) {    // 跳转到携程
                    if (!AndroidUtils.checkAppInstalled(MainApplication.getAppContext(), "ctrip.android.view")) {
                        if (jumpListener != null) {
                            jumpListener.onClickJump();
                        }
                        return;
                    }
                    dialog = showCommonDialog(MGUserUtils.isCtripJumpDialogNoShow(), StringUtils.isNull(appName) ? "携程" : appName, jumpListener, true, new JumpStatusListener() {
                        @Override
                        public void onJumpBefore(boolean isNoShow) {
                            MGUserUtils.saveCtripJumpDialogNoShow(isNoShow);
                        }
                    });
                } else if (jumpUrl.contains("pinduoduo") || jumpUrl.contains("pddopen")) {    // 跳转到拼多多
                    if (!AndroidUtils.checkAppInstalled(MainApplication.getAppContext(), "com.xunmeng.pinduoduo")) {
                        if (jumpListener != null) {
                            jumpListener.onClickJump();
                        }
                        return;
                    }
                    dialog = showCommonDialog(MGUserUtils.isPddJumpDialogNoShow(), StringUtils.isNull(appName) ? "拼多多" : appName, jumpListener, true, new JumpStatusListener() {
                        @Override
                        public void onJumpBefore(boolean isNoShow) {
                            MGUserUtils.savePddJumpDialogNoShow(isNoShow);
                        }
                    });
                } else if (jumpUrl.contains("snssdk")) {    // 跳转到抖音
                    if (!AndroidUtils.checkAppInstalled(MainApplication.getAppContext(), "com.ss.android.ugc.aweme")) {
                        if (jumpListener != null) {
                            jumpListener.onClickJump();
                        }
                        return;
                    }
                    dialog = showCommonDialog(MGUserUtils.isDyJumpDialogNoShow(), StringUtils.isNull(appName) ? "抖音" : appName, jumpListener, true, new JumpStatusListener() {
                        @Override
                        public void onJumpBefore(boolean isNoShow) {
                            MGUserUtils.saveDyJumpDialogNoShow(isNoShow);
                        }
                    });
                } else if (jumpUrl.contains("vipshop")) {    // 跳转到唯品会
                    if (!AndroidUtils.checkAppInstalled(MainApplication.getAppContext(), "com.achievo.vipshop")) {
                        if (jumpListener != null) {
                            jumpListener.onClickJump();
                        }
                        return;
                    }
                    dialog = showCommonDialog(MGUserUtils.isVIPJumpDialogNoShow(), StringUtils.isNull(appName) ? "唯品会" : appName, jumpListener, true, new JumpStatusListener() {
                        @Override
                        public void onJumpBefore(boolean isNoShow) {
                            MGUserUtils.saveVIPJumpDialogNoShow(isNoShow);
                        }
                    });
                } else if (jumpUrl.contains("suning")) {    // 跳转到苏宁易购
                    if (!AndroidUtils.checkAppInstalled(MainApplication.getAppContext(), "com.suning.mobile.ebuy")) {
                        if (jumpListener != null) {
                            jumpListener.onClickJump();
                        }
                        return;
                    }
                    dialog = showCommonDialog(MGUserUtils.isSnJumpDialogNoShow(), StringUtils.isNull(appName) ? "苏宁" : appName, jumpListener, true, new JumpStatusListener() {
                        @Override
                        public void onJumpBefore(boolean isNoShow) {
                            MGUserUtils.saveSnJumpDialogNoShow(isNoShow);
                        }
                    });
                } else if (jumpUrl.contains("eleme")) {    // 跳转到饿了么
                    if (!AndroidUtils.checkAppInstalled(MainApplication.getAppContext(), "me.ele")) {
                        if (jumpListener != null) {
                            jumpListener.onClickJump();
                        }
                        return;
                    }
                    dialog = showCommonDialog(MGUserUtils.isEleJumpDialogNoShow(), StringUtils.isNull(appName) ? "饿了么" : appName, jumpListener, true, new JumpStatusListener() {
                        @Override
                        public void onJumpBefore(boolean isNoShow) {
                            MGUserUtils.saveEleJumpDialogNoShow(isNoShow);
                        }
                    });
                } else if (jumpUrl.contains("mgsocks")) {    // 跳转到登录器
                    if (!AndroidUtils.checkAppInstalled(MainApplication.getAppContext(), "com.jianglast.socks_android")) {
                        if (jumpListener != null) {
                            jumpListener.onClickJump();
                        }
                        return;
                    }
                    dialog = showCommonDialog(MGUserUtils.isMgSocksJumpDialogNoShow(), StringUtils.isNull(appName) ? "登录器" : appName, jumpListener, true, new JumpStatusListener() {
                        @Override
                        public void onJumpBefore(boolean isNoShow) {
                            MGUserUtils.saveMgSocksJumpDialogNoShow(isNoShow);
                        }
                    });
                } else if (jumpUrl.contains("weixin")) {
                    if (!AndroidUtils.checkAppInstalled(MainApplication.getAppContext(), "com.tencent.mm")) {
                        if (jumpListener != null) {
                            jumpListener.onClickJump();
                        }
                        return;
                    }
                    // This branch reuses showWxJumpDialog, so it shares the Wx flag used for
                    // sharing and ignores appName.
                    dialog = showWxJumpDialog(jumpListener);
                }

                // Null means either no branch matched or the saved flag skipped the dialog and the
                // jump already ran; nothing is tracked then.
                if (dialog == null) {
                    return;
                }
                // Removing the dialog on dismiss lets isShowing and later requests stop seeing it
                // once it closes.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dialogs.remove(dialog);
                    }
                });
                // Recorded after show has been called, so the next delayed request finds it
                // showing and is dropped.
                dialogs.add(dialog);
            }
        }, delayMillis);
    }

    /**
     * Called when the jump should go ahead, either after the user allows it or because no dialog
     * was needed.
     */
    public interface JumpListener {
        public void onClickJump();
    }

    /**
     * Receives the state of the don't-show-again checkbox just before the jump, so the caller can
     * save it under its own key.
     */
    public interface JumpStatusListener {
        public void onJumpBefore(boolean isNoShow);
    }
}
