/*
 * Asks the user to authorize a platform before a search, showing the search text, a marquee
 * message and an optional row for enabling notifications. Instances come from createSearchDialog,
 * which copies its arguments into fields. The base class inflates getLayout, and initViewAndData
 * then calls initView to wire the views. onResume re-evaluates the notification row on each
 * resume, so returning from system settings updates it. The auth button dismisses the dialog and
 * then dispatches on the platform code.
 */
package com.xk.span.zutuan.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseFragmentDialog;
import com.xk.span.zutuan.module.main.ui.activity.MainActivity;
import com.xk.span.zutuan.module.product.utils.PddProductUtils;
import com.xk.span.zutuan.module.user.utils.BcUtils;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.user.utils.MaqueeHelper;
import com.xk.span.zutuan.router.MGRouter;
import com.xk.span.zutuan.utils.EventBusActions;
import com.xk.span.zutuan.utils.NotifyUtil;
import com.xk.span.zutuan.widget.radius.RadiusLinearLayout;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

import me.grantland.widget.AutofitTextView;

import org.greenrobot.eventbus.EventBus;

public class SearchAuthDialog extends BaseFragmentDialog {
    private TextView textView;
    private View btnCancel;
    private View btnAuth;
    /**
     * Platform code: 0, 1, 3 and 5 trigger an authorization path, and any other value, including
     * the default -1, only dismisses.
     */
    private int platform = -1;
    private String searchContent = "";
    private String wphAuthUrl = "";
    private Context mContext;
    private boolean mIsNotifyVisible;//是否显示推送开关
    private boolean mIsShowTuiSongSet;//是否拉取后台控制是否显示推送
    private RadiusLinearLayout rllNotifyRoot;
    private RadiusTextView rtvStartNotify;

    /**
     * Returns null when the context is not an Activity, when the content is empty or only
     * whitespace, or when the activity is finishing or destroyed, so callers must check for null.
     * Example: "  " returns null.
     */
    public static SearchAuthDialog createSearchDialog(Context context, String searchContent, int platform, String wphAuthUrl,boolean mIsShowTuiSongSet,boolean mIsNotifyVisible) {
        if (context instanceof Activity && !TextUtils.isEmpty(searchContent)) {
            // isEmpty accepts whitespace-only text, so this second check on the trimmed string is
            // what rejects it.
            if (TextUtils.isEmpty(searchContent.trim())) return null;
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) return null;
            SearchAuthDialog dialog = new SearchAuthDialog();
            dialog.searchContent = searchContent;
            dialog.platform = platform;
            dialog.wphAuthUrl = wphAuthUrl;
            dialog.mIsShowTuiSongSet = mIsShowTuiSongSet;
            dialog.mIsNotifyVisible = mIsNotifyVisible;
            return dialog;
        }
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, which is why it is called in onCreate.
        setStyle(1, R.style.base_fade_anim_dialog);
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_search_auth;
    }

    @Override
    protected void initViewAndData(View mainView) {
        // "#00000000" is fully transparent, so the status bar shows whatever lies behind it.
        setStatusBarColorIfPossible(Color.parseColor("#00000000"));
        initView(mainView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Once mIsNotifyVisible turns false it is never set back to true, so later resumes skip
        // this block and the row stays hidden.
        if (mIsShowTuiSongSet){//如果后台需要控制显示才进行下面操作
            if (mIsNotifyVisible){//只有在这个值为true时才需要显示，false时不需要显示
                // The row shows only when a user is signed in and notifications are off. Returning
                // from the settings screen, which was opened with request code 1001, re-runs this
                // check on resume.
                mIsNotifyVisible = MGUserUtils.hasMGUser() && !NotifyUtil.isNotificationEnabled() && mIsShowTuiSongSet;
                rllNotifyRoot.setVisibility(mIsNotifyVisible ? View.VISIBLE : View.GONE);
                // Relies on initView having assigned rllNotifyRoot before the first resume.
                if (!mIsNotifyVisible){//推送已打开时发送刷新通知
                    if (!(getActivity() instanceof MainActivity)) {//宿主是首页时不发送
                        EventBus.getDefault().post(new EventBusActions.NotifyRefresh());
                    }
                }
            }
        }
    }

    private void initView(View mainView) {
        mContext = getContext();
        textView = mainView.findViewById(R.id.tv_search_dialog_text);
        btnCancel = mainView.findViewById(R.id.iv_search_dialog_cancel);
        btnAuth = mainView.findViewById(R.id.tv_search_dialog_auth);
        rllNotifyRoot = mainView.findViewById(R.id.rll_notify_root);
        rtvStartNotify = mainView.findViewById(R.id.rtv_start_notify);
        AutofitTextView atv = mainView.findViewById(R.id.atv_text);
        atv.setText(MaqueeHelper.getData());
        textView.setText(searchContent);
        btnCancel.setOnClickListener(v -> dismiss());
        btnAuth.setOnClickListener(v -> {
            // The dialog closes before any authorization flow starts, for every platform code.
            dismiss();
            switch (platform) {
                case 0:
                // Codes 0 and 1 share one path and both call BcUtils.newAuth with 0.
                case 1:
                    BcUtils.newAuth(mContext, 0);
                    break;
                case 3:
                    PddProductUtils.isPddAuthorization(mContext);
                    break;
                case 5:
                    // When the URL is empty, code 5 only dismisses the dialog.
                    if (!TextUtils.isEmpty(wphAuthUrl))
                        MGRouter.route(mContext, wphAuthUrl);
                    break;
            }
        });
        rtvStartNotify.setOnClickListener(v -> NotifyUtil.goNotifySetting(this.getActivity(), 1001));
    }

    /**
     * Returns false when no dialog exists yet or the fragment is being removed; otherwise returns
     * the dialog's own state.
     */
    public boolean isShowing() {
        Dialog dialog = getDialog();
        if (dialog == null || isRemoving()) {
            return false;
        }
        return dialog.isShowing();
    }
}
