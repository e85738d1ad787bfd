/*
 * Runs the user-centre tab of the main screen: login state, name or masked phone, invite code,
 * avatar, level badge, income card, ad banner, tool and course grids, and several queued popups.
 * Loading waits until the fragment is first shown, then initFragmentData starts parallel requests
 * for user info, push switches, dialog config and the share link. The user-info result, through
 * handleUserInfo, decides which of the income, ad and config requests follow, and each handler
 * shows or hides its section. EventBus events for logout, level, phone and WeChat changes rerun
 * parts of this chain. Shared fields mUserInfo, mIncomeInfo and mConfigInfo, plus once-only flags,
 * hold state across these callbacks.
 */
package com.xk.span.zutuan.module.user.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.constraint.Group;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xk.span.zutuan.MainApplication;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.base.BaseXswFragment;
import com.xk.span.zutuan.base.NavigationActivity;
import com.xk.span.zutuan.bean.BaseResponseBean;
import com.xk.span.zutuan.bean.CommonBannerAdJumpBean;
import com.xk.span.zutuan.bean.DialogConfigBean;
import com.xk.span.zutuan.bean.ResponseData;
import com.xk.span.zutuan.bean.ShortUrlParamsBean;
import com.xk.span.zutuan.bean.TkNoticeBean;
import com.xk.span.zutuan.bean.UpdataWxBean;
import com.xk.span.zutuan.bean.UserPushBean;
import com.xk.span.zutuan.bean.auth.UserCertify;
import com.xk.span.zutuan.bean.event.CoursePushParam;
import com.xk.span.zutuan.bean.event.SettingChangeEvent;
import com.xk.span.zutuan.bean.event.UpdataWxPicParam;
import com.xk.span.zutuan.bean.income.MyIncomeInfo;
import com.xk.span.zutuan.bean.param.WxLoginParam;
import com.xk.span.zutuan.bean.push.PushSwitchInfoBean;
import com.xk.span.zutuan.bean.share.AppShareBean;
import com.xk.span.zutuan.bean.user.MGUserInfo;
import com.xk.span.zutuan.bean.user.SetUserHeadImgRequest;
import com.xk.span.zutuan.bean.user.TxWxBean;
import com.xk.span.zutuan.bean.user.UserCenterConfigInfo;
import com.xk.span.zutuan.common.ui.dialog.AppAlertDialog;
import com.xk.span.zutuan.common.ui.dialog.AppHintAlertDialog;
import com.xk.span.zutuan.common.ui.dialog.CommonAppAlertDialog;
import com.xk.span.zutuan.common.ui.widget.BaseRecyclerView;
import com.xk.span.zutuan.module.main.ui.MainDialogManager;
import com.xk.span.zutuan.module.main.ui.activity.MainActivity;
import com.xk.span.zutuan.module.main.ui.view.UserPushDialogCountDownView;
import com.xk.span.zutuan.module.share.ui.activity.AppShareActivity;
import com.xk.span.zutuan.module.share.util.ShareShortUtils;
import com.xk.span.zutuan.module.share.util.ShareUrlManager;
import com.xk.span.zutuan.module.user.ui.activity.MyIncomeActivity;
import com.xk.span.zutuan.module.user.ui.activity.NewUserCollectGoodsActivity;
import com.xk.span.zutuan.module.user.ui.activity.SetWinxinActivity;
import com.xk.span.zutuan.module.user.ui.activity.UserQuickLoginActivity;
import com.xk.span.zutuan.module.user.ui.adapter.CoursesAdapter;
import com.xk.span.zutuan.module.user.ui.adapter.IncomeAdapter;
import com.xk.span.zutuan.module.user.ui.adapter.ToolsAdapter;
import com.xk.span.zutuan.module.user.ui.dialog.TkWxDialog;
import com.xk.span.zutuan.module.user.ui.dialog.UserQRCodeImgDialog;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.user.utils.MaqueeHelper;
import com.xk.span.zutuan.module.user.utils.ProxyUtils;
import com.xk.span.zutuan.module.user.utils.WXUserUtils;
import com.xk.span.zutuan.module.web.activity.MGWebActivity;
import com.xk.span.zutuan.module.web.activity.MGWebFSActivity;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.OkHttpUtils;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.router.MGRouter;
import com.xk.span.zutuan.ui.fragment.UserPushDialogFragment;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.AppClipboardUtils;
import com.xk.span.zutuan.utils.AppConfigUtils;
import com.xk.span.zutuan.utils.AppUtils;
import com.xk.span.zutuan.utils.CreatQrcodeUtil;
import com.xk.span.zutuan.utils.DataUtils;
import com.xk.span.zutuan.utils.DateUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.EventBusActions;
import com.xk.span.zutuan.utils.FileUtils;
import com.xk.span.zutuan.utils.FormatUtils;
import com.xk.span.zutuan.utils.GuideUtils;
import com.xk.span.zutuan.utils.ItemClickJumpUtils;
import com.xk.span.zutuan.utils.JsonUtils;
import com.xk.span.zutuan.utils.NotifyUtil;
import com.xk.span.zutuan.utils.PermissionsUtils;
import com.xk.span.zutuan.utils.PhoneBrandUtils;
import com.xk.span.zutuan.utils.PhotoPickerUtils;
import com.xk.span.zutuan.utils.SpHelper;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.UrlReplace;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.utils.statistics.GeTuiStatisticsUtils;
import com.xk.span.zutuan.widget.CustomBaseRecyclerView;
import com.xk.span.zutuan.widget.TextHideImage;
import com.xk.span.zutuan.widget.banner.BannerView;
import com.xk.span.zutuan.widget.banner.OnBannerListener;
import com.xk.span.zutuan.widget.banner.UserCenterAdBannerImageLoader;
import com.xk.span.zutuan.widget.radius.RadiusLinearLayout;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function3;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.grantland.widget.AutofitTextView;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

/**
 * Acts as its own click, item-click and banner listener. View clicks are dispatched by id in
 * onClick. Tool, income and course grid clicks arrive by position and are checked against the list
 * held in mConfigInfo or mIncomeInfo.
 */
public class UserFragment extends BaseXswFragment implements View.OnClickListener, ToolsAdapter.OnToolsItemClickListener, IncomeAdapter.OnIncomeItemClickListener, CoursesAdapter.OnCourseItemClickListener, OnBannerListener {


    /**
     * Static, so another screen can raise it. On the next onResume, refreshWx rereads the WeChat
     * bind state and redraws the name and avatar. The flag is cleared only on the logged-in path.
     */
    public static boolean isRefreshWx = false;
    /**
     * Taken from user info in handleUserInfo and also saved under key KDFRate in the KDF prefs.
     * getKDFRate returns the in-memory copy.
     */
    private int KDFRate;

    /**
     * Set on the first showCourseDialog pass. Later refreshes in this instance only stop the
     * refresh spinner and skip the push dialog logic.
     */
    private boolean isFirstLoader = false;
    /**
     * Set only when a notice with IsShowNotice 1 is queued, so at most one notice dialog is queued
     * per fragment instance.
     */
    private boolean isFirstTkLoader = false;
    /**
     * Set as soon as a TxWxBean with a Title arrives, before the never-ask preference is read, so
     * that check runs at most once per instance.
     */
    private boolean isFirstTkWx = false;
    /**
     * Stops getMGUserInfo from starting a second request while one is in flight, since refresh,
     * onResume and events can all trigger it. It is cleared in the success callback and in both
     * failure callbacks.
     */
    private boolean isUserInfoRefreshing = false;
    /**
     * Stays true from onCreate until onHiddenChanged first reports the fragment shown, or until a
     * tab-4 refresh event arrives. While it is true, initFragmentData returns at once and onResume
     * fetches nothing, so no request runs for a fragment that has never been visible.
     */
    private boolean mIsFirstCreated;

    //************************************页面控件*********************************************

    private RelativeLayout rlUser;

    private TextView tvUserGuide;

    private RadiusTextView rtvStartNotify;

    private ImageView ivCloseNotify;
    private ImageView ivPushPic;

    private SmartRefreshLayout mRefreshL;

    private NestedScrollView userScrollTop;

    private BannerView mAdBannerV;
    private View mAdBgV;

    private ConstraintLayout mContainerCL;

    private ImageView mUserAvatarIv;
    private View mCopyInviteCodeIv;
    private TextView mUserNameTv;
    private TextView mUserInviteCodeTv;
    private AutofitTextView atvNotifyText;

    private LinearLayout mUserLevelLl;
    private TextView mUserLevelTv;

    private View mUpgradeLevelPromptRl;

    private View mMyIncomeContainerRl;

    private View mMyIncomeCardTopContentRl;
    private View mMyIncomeContainerBgV;

    private Group mNotLoginGroupV;
    private Group mLoginInfoGroupV;
    private View mAddWechatIv;

    private FrameLayout flUserGuide;


    private RelativeLayout mCustomServiceRl;

    private TextView mUpgradeLevelTitleTv;
    private TextView mUpgradeLevelPrompt;
    private TextView mUpgradeLevelIv;
    private ImageView mCustomServiceIv;

    private TextView mMainIncomeTitleTv;
    private TextView mLeftIncomeTitleTv;
    private TextView mRightIncomeTitleTv;

    private TextView mMainIncomeTv;
    private TextView mLeftIncomeTv;
    private TextView mRightIncomeTv;

    private ImageView ivEyesInCome;

    private CustomBaseRecyclerView mToolsRv;
    private CustomBaseRecyclerView mIncomeRv;
    private View mBusinessSchoolLl;

    private BaseRecyclerView mCoursesRv;

    private View ivPicChange;
    private UserPushDialogCountDownView tvUserPushTimeDialog;
    /**
     * Eye toggles whose getState decides whether the full mobile number or invite code is shown,
     * or the masked form.
     */
    private TextHideImage ivHidePhone, ivHideInvent;
    //**************************************页面数据*******************************************

    private String appQLinkUrl, hideInviteCode;

    /**
     * Last user info from getMGUserInfo, null until the first success. The failure callbacks show
     * an error page only while it is null.
     */
    private MGUserInfo mUserInfo;

    /**
     * Filled by handleIncomeInfo and set back to null when a null income arrives. The eye toggle,
     * the explanation dialog and income item clicks read it.
     */
    private MyIncomeInfo mIncomeInfo;

    /**
     * Kept only after handleUserCenterConfigInfo accepts a response with LoginStatus 1. Its icon
     * and course lists back the position-based item clicks.
     */
    private UserCenterConfigInfo mConfigInfo;

    private ToolsAdapter mToolsAdapter;
    private IncomeAdapter mIncomeAdapter;
    private CoursesAdapter mCoursesAdapter;

    /**
     * Push bean from the last dialog-config success. The floating icon and the countdown view open
     * the push dialog in mode 2 with it.
     */
    private UserPushBean userPush;
    /**
     * Reread from MGUserUtils by refreshGuideVideoLay at start-up and on logout.
     */
    private String courseWebUrl;

    /**
     * Kept in the same order as the image URLs given to the banner, so a banner position indexes
     * this list directly. It is null when there are no ads.
     */
    private ArrayList<CommonBannerAdJumpBean> mAdList;

    /**
     * Hands off the first-income popup between two parallel requests. 0 means neither has
     * finished, 1 means the dialog config finished first, 3 means user info finished first, and 2
     * means the guide overlay is up. The request that finishes second calls showPopWindow. If user
     * info lands first the state becomes 3, and a dialog config that then fails or has no push
     * bean sees 3 and shows the popup. If the dialog config lands first the state becomes 1, and
     * user info then sees 1 and shows it. In state 2 neither request shows it; the overlay tap
     * does.
     */
    private int flUserGuideShow = 0;

    /**
     * Attaches an empty arguments Bundle; nothing in this class reads arguments back.
     */
    public static UserFragment newInstance() {
        Bundle args = new Bundle();
        UserFragment fragment = new UserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Requests three popup sources in parallel and combines them once all three have answered: the
     * push (course) bean, the notice, and the customer-service WeChat prompt. Because zip needs
     * every source, a single failure sends the whole call to onError, and none of the three
     * dialogs is queued that time.
     */
    private void getDialogConfig() {
        Observable.zip(Api.getUserApi().getUserPushDialog(0), Api.getGoodsJsonApi().getTkNotice(MGUserUtils.getUserToken(), 1),
                Api.getUserApi().getTkWx(), new Function3<Response<UserPushBean>, TkNoticeBean, Response<TxWxBean>, DialogConfigBean>() {
                    @NonNull
                    @Override
                    public DialogConfigBean apply(@NonNull Response<UserPushBean> userPushResponse, @NonNull TkNoticeBean mTkNoticeBean, @NonNull Response<TxWxBean> txWxResponse) throws Exception {
                        DialogConfigBean mDialogConfigBean = new DialogConfigBean();
                        mDialogConfigBean.mTkNoticeBean = mTkNoticeBean;
                        // A null Retrofit Response becomes a null bean, and each show method below
                        // returns early on null. A non-null Response still passes its body
                        // through, which may itself be null.
                        if (userPushResponse == null) {
                            mDialogConfigBean.mUserPushBean = null;
                        } else {
                            mDialogConfigBean.mUserPushBean = userPushResponse.body();
                        }
                        if (txWxResponse == null) {
                            mDialogConfigBean.mTxWxBean = null;
                        } else {
                            mDialogConfigBean.mTxWxBean = txWxResponse.body();
                        }
                        return mDialogConfigBean;
                    }
                }).compose(RxUtil.<DialogConfigBean>rxScheduler()).subscribe(new ProgressSubscriber<DialogConfigBean>() {
            // Runs on the thread chosen by RxUtil.rxScheduler, and updates views and queues
            // dialogs from here.
            @Override
            public void onSuccess(@NonNull DialogConfigBean dialogConfigBean) {
                // The spinner is stopped here as well as in getMGUserInfo, since a pull-to-refresh
                // starts both requests.
                mRefreshL.finishRefresh();
                // Kept so the floating icon and countdown view can reopen the dialog later without
                // another request.
                userPush = dialogConfigBean.mUserPushBean;
                showCourseDialog(dialogConfigBean.mUserPushBean);
                showTiNoticeDialog(dialogConfigBean.mTkNoticeBean);
                showTkWxDialog(dialogConfigBean.mTxWxBean);
                // Called after all three show methods, so it sees every dialog this response added
                // to MainDialogManager.
                MainDialogManager.startOrderShowDialog(getActivity());
            }

            @Override
            public void onError(Throwable e) {
                // On failure, only the spinner and the popup hand-off described at flUserGuideShow
                // run.
                mRefreshL.finishRefresh();
                if (flUserGuideShow == 0)
                    flUserGuideShow = 1;
                if (flUserGuideShow == 3)
                    showPopWindow();
            }
        });
    }

    /**
     * Builds the customer-service WeChat prompt from TxWxBean, at most once per instance and never
     * after the user ticked do-not-ask-again.
     */
    private void showTkWxDialog(TxWxBean txWxBean) {
        if (isFirstTkWx) {
            return;
        }
        // A missing bean or Title skips the prompt without setting isFirstTkWx, so a later refresh
        // can still show it.
        if (txWxBean == null || txWxBean.Title == null) {
            return;
        }
        isFirstTkWx = true;

        // The never-ask flag lives in dialogConfig prefs as 1 and survives restarts.
        if (SpHelper.create("dialogConfig").getInt("isTkWxDialogNeverAsk") == 1) {
            return;
        }

        // The customer-service WeChat id, written as <id> in the title, is shown in red with
        // escaped angle brackets. Carriage returns become HTML line breaks. Example: "add <abc>"
        // becomes "add <font color='#FD1F5D'>&lt;abc&gt;</font>".
        String msg = txWxBean.Title.replace("<" + txWxBean.KFWeiXin + ">", "<font color='#FD1F5D'>&lt;" + txWxBean.KFWeiXin + "&gt;</font>")
                .replace("\r", "<br/>");
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Queued only while the activity is still running, because the dialog is built with that
        // activity.
        if (BaseXswActivity.isActivityNotFinished(activity)) {
            TkWxDialog dialog = TkWxDialog.createDialog(activity, txWxBean.UserWX, msg, txWxBean.KFWeiXin, txWxBean.UserHeadImageUrl);
            dialog.setOnCustomClickListener(new TkWxDialog.onCustomClickListerner() {
                @Override
                public void onCustomCLick(Dialog dialog, boolean isNotTipsAgain) {
                    // Only a click with the do-not-ask box ticked stores the flag; other clicks
                    // leave it, so the prompt can return in a new fragment instance.
                    if (isNotTipsAgain) {
                        SpHelper.create("dialogConfig").putInt("isTkWxDialogNeverAsk", 1).commit();
                    }
                }
            });
            // Queued under its own key with priority value 95 instead of being shown directly.
            MainDialogManager.addDialog("addTkTeacherWX", new MainDialogManager.DialogWapper(dialog, 95));
        }
    }

    /**
     * Picks among a full push dialog, the floating countdown view, or nothing. A push Id different
     * from the stored userSchoolId always queues the dialog and restarts the time window. The same
     * Id queues it again only inside the StopTime window, and only when the user has not already
     * clicked it for today or marked it with none.
     */
    private void showCourseDialog(UserPushBean mUserPushBean) {
        // Repeated calls in the same instance only end the refresh spinner.
        if (isFirstLoader) {
            mRefreshL.finishRefresh();
            return;
        }
        isFirstLoader = true;
        if(flUserGuideShow==0)
            flUserGuideShow=1;
        // No push configured (null bean or Id of 0 or less): only the popup hand-off runs and the
        // guide overlay is not touched.
        if (mUserPushBean == null || mUserPushBean.Id <= 0) {
            if (flUserGuideShow == 3)
                showPopWindow();
            return;
        }
        // The previous Id is read before the new one is stored, so the comparison at the branch
        // below sees the value saved on the last visit.
        int tempId = SpHelper.create("common").getInt("userSchoolId", 0);
        SpHelper.create("common").putInt("userSchoolId", mUserPushBean.Id).commit();

        // An empty FloatIcon falls back to the bundled icon; otherwise the remote image is loaded
        // into the same view.
        if (TextUtils.isEmpty(mUserPushBean.FloatIcon)) {
            ivPushPic.setImageResource(R.mipmap.user_push_dialog);
        } else {
            ImageLoaderUtils.loadImage(getActivity(), mUserPushBean.FloatIcon, ivPushPic);
        }


        // New Id: the window start is the ServerTime of this first sighting, and the dialog is
        // queued regardless of any saved date marker.
        if (tempId != mUserPushBean.Id) {
            SpHelper.create("common").putLong("userSchoolStartTime", mUserPushBean.ServerTime).commit();
            UserPushDialogFragment mDialogFragment = UserPushDialogFragment.newInstance(mUserPushBean, 1);
            mDialogFragment.setCustomClick(new UserPushDialogFragment.CustomClick() {
                @Override
                public void onCustomClick(View circleImageView, int type) {
                    if (type == 1) {//去完成任务，今日不在提醒
                        SpHelper.create("common").putString("userSchoolDialogTime", DateUtils.getDateFormat(new Date(), "yyyy-MM-dd")).commit();
                    } else {
                        // Any click type other than 1 stores none. On later loads with the same Id
                        // inside the window, none is treated like today's date, so only the
                        // floating view appears.
                        SpHelper.create("common").putString("userSchoolDialogTime", "none").commit();
                    }
                    if (type == 3) {
                        GeTuiStatisticsUtils.trackCustomEvent("_mineAlertCollegeClicked");
                    }
                    // The guide overlay appears once per install, when the config value is still
                    // -1. It sets flUserGuideShow to 2 so the first-income popup waits for the
                    // overlay tap in onClick.
                    if (AppConfigUtils.getInt("new_user_fragment_guid")==-1) {
                        flUserGuide.setVisibility(View.VISIBLE);
                        tvUserGuide.setVisibility(View.VISIBLE);
                        AppConfigUtils.putInt("new_user_fragment_guid",1);
                        flUserGuideShow = 2;
                    }
                }
            });
            GeTuiStatisticsUtils.trackCustomEvent("_mineAlertCollegeShowed");
            MainDialogManager.addDialog("businessCollege", new MainDialogManager.DialogWapper(mDialogFragment, 95));
        } else {
            // Same Id as last time: the window start is the time saved when this Id was first
            // seen, or 0 if none was saved.
            long startTime = SpHelper.create("common").getLong("userSchoolStartTime", 0L);
            // StopTime is in hours and is converted to milliseconds: 24 h gives 24*60*60*1000 =
            // 86,400,000 ms. StopTime is a long, so large hour counts do not overflow int.
            long stopTime = mUserPushBean.StopTime * 60 * 60 * 1000;//毫秒
            // StopTime 0 means no time limit. Otherwise, with StopTime 24 and a saved start S, a
            // ServerTime of S + 3,600,000 (one hour later) is under 86,400,000 and still inside
            // the window. A ServerTime of S + 90,000,000 is past it.
            if (mUserPushBean.StopTime == 0 || (mUserPushBean.ServerTime - startTime < stopTime)) {
                String time = SpHelper.create("common").getString("userSchoolDialogTime", "");
                // A stored none or today's date means the user already clicked in the dialog, so
                // only the floating countdown view is shown. An older date or an empty value
                // brings the full dialog back.
                if ("none".equals(time) || DateUtils.getDateFormat(new Date(), "yyyy-MM-dd").equals(time)) {
                    tvUserPushTimeDialog.setVisibility(View.VISIBLE);
                    GeTuiStatisticsUtils.trackCustomEvent("_mineFloatCollegeShowed");
                } else {
                    // Repeat dialog for the same Id. After any click it stores the date marker the
                    // same way and shows the floating view at once.
                    UserPushDialogFragment mDialogFragment = UserPushDialogFragment.newInstance(mUserPushBean, 1);
                    mDialogFragment.setCustomClick(new UserPushDialogFragment.CustomClick() {
                        @Override
                        public void onCustomClick(View circleImageView, int type) {
                            if (type == 1) {//去完成任务，今日不在提醒
                                SpHelper.create("common").putString("userSchoolDialogTime", DateUtils.getDateFormat(new Date(), "yyyy-MM-dd")).commit();
                            } else {
                                SpHelper.create("common").putString("userSchoolDialogTime", "none").commit();
                            }
                            if (type == 3) {
                                GeTuiStatisticsUtils.trackCustomEvent("_mineAlertCollegeClicked");
                            }
                            tvUserPushTimeDialog.setVisibility(View.VISIBLE);
                            GeTuiStatisticsUtils.trackCustomEvent("_mineFloatCollegeShowed");
                        }
                    });
                    GeTuiStatisticsUtils.trackCustomEvent("_mineAlertCollegeShowed");
                    MainDialogManager.addDialog("businessCollege", new MainDialogManager.DialogWapper(mDialogFragment, 95));
                }
            } else {
                // Window expired: the floating view is hidden and no dialog is queued.
                tvUserPushTimeDialog.setVisibility(View.GONE);
            }
            // Same once-per-install guide as in the new-Id path. Here it runs whether or not a
            // dialog was queued.
            if (AppConfigUtils.getInt("new_user_fragment_guid")==-1) {
                flUserGuide.setVisibility(View.VISIBLE);
                tvUserGuide.setVisibility(View.VISIBLE);
                AppConfigUtils.putInt("new_user_fragment_guid",1);
                flUserGuideShow = 2;
            }
        }
    }

    @Override
    protected int initResId() {
        return R.layout.frag_user_new;
    }

    @Override
    protected void initView() {
        initPageStatusUtils(findViewById(R.id.fl_prompt));
        // The loading view stays until getMGUserInfo succeeds or showNotLoginView swaps in the
        // content.
        showLoadingView();
        EventBus.getDefault().register(this);

        rlUser = (RelativeLayout) findViewById(R.id.rl_user);

        mRefreshL = (SmartRefreshLayout) findViewById(R.id.srl_refresh);
        mRefreshL.setEnableRefresh(true);
        mRefreshL.setEnableLoadMore(false);
        // Pull-to-refresh reloads only with a stored user. Otherwise the spinner is stopped
        // immediately, since no request would stop it.
        mRefreshL.setOnRefreshListener(refreshLayout -> {
            if (MGUserUtils.hasMGUser()) {
                initFragmentData();
            } else {
                mRefreshL.finishRefresh();
            }
        });

        userScrollTop = (NestedScrollView) findViewById(R.id.user_scroll_top);

        mAdBannerV = (BannerView) findViewById(R.id.bv_ad);
        mAdBgV = findViewById(R.id.v_bg_ad);
        mContainerCL = (ConstraintLayout) findViewById(R.id.cl_container);
        mUserAvatarIv = (ImageView) findViewById(R.id.iv_user_avatar);
        mCopyInviteCodeIv = findViewById(R.id.iv_copy);
        mUserNameTv = (TextView) findViewById(R.id.tv_user_name);
        mUserInviteCodeTv = (TextView) findViewById(R.id.tv_user_cd_key);
        mUserLevelLl = (LinearLayout) findViewById(R.id.ll_user_level);
        mUserLevelTv = (TextView) findViewById(R.id.tv_user_level);
        mUpgradeLevelPromptRl = findViewById(R.id.rl_upgrade_level_prompt);
        mMyIncomeContainerRl = findViewById(R.id.rl_income_card_container);
        mMyIncomeCardTopContentRl = findViewById(R.id.rl_income_card);
        mMyIncomeContainerBgV = findViewById(R.id.v_bg_income_card);
        mNotLoginGroupV = (Group) findViewById(R.id.group_not_login);
        mLoginInfoGroupV = (Group) findViewById(R.id.group_login_user_info);

        mAddWechatIv = findViewById(R.id.iv_add_wechat);
        flUserGuide = (FrameLayout) findViewById(R.id.fl_user_guide);
        tvUserGuide = (TextView) findViewById(R.id.tv_user_guide);
        mCustomServiceRl = (RelativeLayout) findViewById(R.id.rl_custom_service);
        mUpgradeLevelTitleTv = (TextView) findViewById(R.id.tv_upgrade_title);
        mUpgradeLevelPrompt = (TextView) findViewById(R.id.tv_upgrade_prompt);
        mUpgradeLevelIv = (TextView) findViewById(R.id.iv_level_upgrade);
        mCustomServiceIv = (ImageView) findViewById(R.id.iv_custom_service);

        mMainIncomeTitleTv = (TextView) findViewById(R.id.tv_main_income_title);
        mLeftIncomeTitleTv = (TextView) findViewById(R.id.tv_left_income_title);
        mRightIncomeTitleTv = (TextView) findViewById(R.id.tv_right_income_title);

        mMainIncomeTv = (TextView) findViewById(R.id.tv_main_income);
        mLeftIncomeTv = (TextView) findViewById(R.id.tv_left_income);
        mRightIncomeTv = (TextView) findViewById(R.id.tv_right_income);

        ivEyesInCome = (ImageView) findViewById(R.id.iv_eyes);

        mToolsRv = (CustomBaseRecyclerView) findViewById(R.id.rv_my_tools);
        mIncomeRv = (CustomBaseRecyclerView) findViewById(R.id.rv_income_item);
        mBusinessSchoolLl = findViewById(R.id.ll_business_school);
        mCoursesRv = (BaseRecyclerView) findViewById(R.id.rv_course);
        ivPicChange = findViewById(R.id.iv_change_head);
        tvUserPushTimeDialog = (UserPushDialogCountDownView) findViewById(R.id.tv_push_dialog);
        ivPushPic = (ImageView) findViewById(R.id.iv_push_pic);
        ivHidePhone = (TextHideImage) findViewById(R.id.iv_phone_hide_show);
        ivHideInvent = (TextHideImage) findViewById(R.id.iv_hide_invent_code);
        rllNotifyRoot = (RadiusLinearLayout) findViewById(R.id.rll_notify_root);
        rtvStartNotify = (RadiusTextView) findViewById(R.id.rtv_start_notify);
        ivCloseNotify = (ImageView) findViewById(R.id.iv_close_notify);
        atvNotifyText = (AutofitTextView) findViewById(R.id.tv_notify_content);
        // The marquee text is set once from MaqueeHelper and is not refreshed by later loads.
        atvNotifyText.setText(MaqueeHelper.getData());
        ivCloseNotify.setOnClickListener(this);
        rtvStartNotify.setOnClickListener(this);
        mUserAvatarIv.setOnClickListener(this);
        mCustomServiceIv.setOnClickListener(this);
        mAddWechatIv.setOnClickListener(this);
        mUpgradeLevelIv.setOnClickListener(this);
        mMyIncomeCardTopContentRl.setOnClickListener(this);
        mUpgradeLevelPromptRl.setOnClickListener(this);
        ivPushPic.setOnClickListener(this);
        flUserGuide.setOnClickListener(this);
        ivHidePhone.setOnClickListener(this);
        ivHideInvent.setOnClickListener(this);
        ivEyesInCome.setOnClickListener(this);

        // Restores the invite-code toggle from prefs key isShowInvite, which defaults to true
        // (shown).
        ivHideInvent.setShow(SpHelper.create("userHideInfo").getBoolean("isShowInvite", true));

        findViewById(R.id.iv_text_explanation).setOnClickListener(this);
        findViewById(R.id.iv_tb_evaluate_today_explain).setOnClickListener(this);
        findViewById(R.id.iv_other_evaluate_today_explain).setOnClickListener(this);
        findViewById(R.id.tv_setting).setOnClickListener(this);
        findViewById(R.id.tv_login_or_register).setOnClickListener(this);
        findViewById(R.id.ll_app_share).setOnClickListener(this);
        findViewById(R.id.iv_close_custom_service).setOnClickListener(this);
        findViewById(R.id.tv_all_class).setOnClickListener(this);
        findViewById(R.id.ll_guide_video).setOnClickListener(this);
        findViewById(R.id.ll_user_collect).setOnClickListener(this);
        findViewById(R.id.ll_mg_service).setOnClickListener(this);
        findViewById(R.id.iv_change_head).setOnClickListener(this);

        findViewById(R.id.ll_taobao_income).setOnClickListener(this);
        findViewById(R.id.ll_other_income).setOnClickListener(this);
        findViewById(R.id.ll_income_title).setOnClickListener(this);


        // Top padding equal to the status-bar height keeps the scrolling content below the status
        // bar.
        userScrollTop.setPadding(0, StatusBarUtil.getStatusBarHeight(getActivity()), 0, 0);
        // Tools use a fixed 4-column grid. The income grid starts at 5 columns, and
        // handleIncomeInfo resets its column count to the number of icons.
        mToolsRv.setGridVerticalLayoutManager(4, onAttachActivity, false);
        mIncomeRv.setGridVerticalLayoutManager(5, onAttachActivity, false);

        // Course cards use a 2-column grid; the decoration below spaces them.
        mCoursesRv.instanceForGridView(2, 1, false);
        mCoursesRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // Rows after the first get a 4dp top gap. Even positions sit left with 3dp on
                // their right, and odd positions sit right with 3dp on their left, giving 6dp
                // between columns. For example, position 3 gets top 4dp and left 3dp, while
                // position 0 gets no top gap and right 3dp.
                int position = parent.getChildAdapterPosition(view);
                if (position > 1) {
                    outRect.top = DensityUtil.dip2px(4f);
                } else {
                    outRect.top = 0;
                }
                if (position % 2 == 0) {
                    outRect.left = 0;
                    outRect.right = DensityUtil.dip2px(3f);
                } else {
                    outRect.right = 0;
                    outRect.left = DensityUtil.dip2px(3f);
                }
            }
        });
        mAdBannerV.setImageLoader(new UserCenterAdBannerImageLoader());
        // Draws the name, invite code or logged-out layout from stored data, and caches the guide
        // URL, before any network result.
        refreshUserLoginStatus();
        refreshGuideVideoLay();
    }

    /**
     * Wires banner clicks to OnBannerClick and tracks manual page swipes.
     */
    @Override
    protected void initListener() {
        mAdBannerV.setOnBannerListener(this);
        mAdBannerV.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only page changes that follow a user drag are tracked, reported with a 1-based
                // index, so position 0 reports 1. Page changes with no drag in progress are not
                // tracked.
                if (bannerDragging) {
                    GeTuiStatisticsUtils.trackCustomEvent("_mineBannerScrolled",
                            GeTuiStatisticsUtils.createParams("index", (position + 1) + ""));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // DRAGGING sets the flag and only IDLE clears it, so it is still true during the
                // settling phase, when onPageSelected fires after a swipe.
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        bannerDragging = true;
                        break;
                    case ViewPager.SCROLL_STATE_IDLE:
                        bannerDragging = false;
                        break;
                }
            }
        });
    }

    /**
     * Created lazily by initDialog the first time a WeChat-bound user taps the avatar, then
     * reused.
     */
    AppAlertDialog wxUnBindDialog;
    private RadiusLinearLayout rllNotifyRoot;
    /**
     * Set and cleared by the banner scroll-state callback in initListener.
     */
    private boolean bannerDragging = false;

    /**
     * Unbind confirmation: the left button only dismisses, and the right one dismisses and then
     * calls outWxUser.
     */
    private void initDialog() {
        wxUnBindDialog = AppAlertDialog.createAlertDialog(getActivity(), "提示", "是否解绑微信", "取消", "解绑", (sweetAlertDialog) -> {
            wxUnBindDialog.dismiss();
        }, (sweetAlertDialog) -> {
            wxUnBindDialog.dismiss();
            outWxUser();
        });
    }

    /**
     * Raises mIsFirstCreated so nothing loads until onHiddenChanged reports the fragment shown.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsFirstCreated = true;
    }

    /**
     * Shared entry point for loading, used by first display, pull-to-refresh, retry and refresh
     * events. It requests user info, push switches and dialog config, and the share link if none
     * is cached yet.
     */
    @Override
    protected void initFragmentData() {
        // Returns before first display and when no user is stored, so a logged-out screen sends
        // none of these requests.
        if (mIsFirstCreated||!MGUserUtils.hasMGUser()) {
            return;
        }
        getMGUserInfo();
        getPushConfigFromServer();
        getDialogConfig();
        // appQLinkUrl outlives refreshes, so the link is fetched only until one is resolved. False
        // means no QR dialog opens when it arrives.
        if (StringUtils.isNull(appQLinkUrl))
            getShareQrCodeUrl(false);
    }

    /**
     * Reads the four push switches from the server, saves them in push_config prefs, and decides
     * whether the turn-on-notifications banner is shown.
     */
    private void getPushConfigFromServer() {
        Api.getUserApi().getPushSwitchInfo()
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<PushSwitchInfoBean>() {
                    @Override
                    public void onSuccess(PushSwitchInfoBean pushSwitchInfoBean) {
                        // Push counts as on when any one of the four switches equals 1.
                        boolean isOpenPush = pushSwitchInfoBean.OpenActivity == 1 || pushSwitchInfoBean.OpenHotSale == 1
                                || pushSwitchInfoBean.OpenTeam == 1 || pushSwitchInfoBean.OpenTrade == 1;
                        SpHelper pushConfig = SpHelper.create("push_config");
                        pushConfig.putInt("todayPush", pushSwitchInfoBean.OpenHotSale)
                                .putInt("activityPush", pushSwitchInfoBean.OpenActivity);
                        // Team and trade switches are saved only for non-zero user types.
                        // updateNotiyStatus treats both as 0 for type 0, matching this.
                        if (MGUserUtils.getUserType() != 0) {
                            pushConfig.putInt("invitePush", pushSwitchInfoBean.OpenTeam)
                                    .putInt("profitPush", pushSwitchInfoBean.OpenTrade);
                        }
                        // In the visibility test below, && binds tighter than ||. The banner is
                        // hidden when there is no user, when NotifyUtil says not to show it, or
                        // when notifications are enabled and at least one switch is on. For
                        // example, notifications enabled but all four switches at 0 gives VISIBLE.
                        pushConfig.commit();
                        //设置提醒通知的显示
                        rllNotifyRoot.setVisibility(!MGUserUtils.hasMGUser() || !NotifyUtil.shouldShowNotify() || NotifyUtil.isNotificationEnabled() && isOpenPush ? View.GONE : View.VISIBLE);
                    }
                });
    }

    /**
     * 展示淘客通知
     */
    private void showTiNoticeDialog(TkNoticeBean tkNoticeBean) {
        // Queued at most once per instance, and only when IsShowNotice is 1. Any other value
        // leaves the flag unset, so a later refresh can still queue a notice.
        if (isFirstTkLoader) {
            return;
        }
        if (tkNoticeBean == null) {
            return;
        }
        if (tkNoticeBean.IsShowNotice == 1) {
            isFirstTkLoader = true;
            AppHintAlertDialog.OnSweetClickListener onSweetClickListener = new AppHintAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(AppHintAlertDialog dialog) {
                    // The main button routes to JumpUrl only when CanJump is 1; it closes the
                    // dialog in every case.
                    if (tkNoticeBean.CanJump == 1) {
                        MGRouter.route(getActivity(), tkNoticeBean.JumpUrl);
                    }
                    dialog.dismiss();
                }
            };
            // The second button routes to the in-app service action and closes the dialog.
            AppHintAlertDialog.OnSweetClickListener callBack = new AppHintAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(AppHintAlertDialog dialog) {
                    MGRouter.route(getActivity(), "mg://activity?action=toService");
                    dialog.dismiss();
                }
            };
            AppHintAlertDialog dialog = AppHintAlertDialog.createUserAlertDialog(getActivity(), tkNoticeBean.NoticeTitle,
                    tkNoticeBean.NoticeContent
                    , onSweetClickListener, callBack);
            // Queued through MainDialogManager with the same priority value as the other popups.
            MainDialogManager.addDialog("tkScape", new MainDialogManager.DialogWapper(dialog, 95));
        }
    }

    /**
     * Builds a one-button explanation dialog from the dialog_explain layout, where showDescribe
     * toggles the extra tv_des line. The width is the real screen width minus 64dp, and the button
     * gets 57 horizontal margins on each side.
     */
    private void showExplainDialog(String title, String content, boolean showDescribe) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_explain, null);
        TextView tvContent = (TextView) v.findViewById(R.id.tv_content);
        v.findViewById(R.id.tv_des).setVisibility(showDescribe ? View.VISIBLE : View.GONE);
        tvContent.setText(content);
        CommonAppAlertDialog dialog = CommonAppAlertDialog.createAlertDialogWithOneButton(getActivity(), title, v, "知道了", null);
        dialog.isAutoDismiss(true);
        dialog.setIconCloseVisible(true);
        dialog.setBtMargin(-1, -1, 57, 57);
        dialog.setDialogWith(DensityUtil.getDisplayRealWidthPixels() - DensityUtil.dip2px(64f));
        dialog.show();
    }

    /**
     * Handles every view given this listener in initView and refreshUserLoginStatus. Some cases
     * depend on login state or on mIncomeInfo and mConfigInfo having been filled.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closing the guide overlay is where the first-income popup is shown when
            // flUserGuideShow is 2.
            case R.id.fl_user_guide:
                flUserGuide.setVisibility(View.GONE);
                tvUserGuide.setVisibility(View.GONE);
                showPopWindow();
                break;
            // Hides the notify banner and records the close time through NotifyUtil.
            case R.id.iv_close_notify:
                rllNotifyRoot.setVisibility(View.GONE);
                NotifyUtil.saveCloseNotifyTime();
                break;
            case R.id.rtv_start_notify:
                NotifyUtil.goToStartNotifyAndPushSetting(getActivity());
                break;
            // The change-head badge and the avatar share one path, which runs only for a logged-in
            // user.
            case R.id.iv_change_head:
            case R.id.iv_user_avatar:  //用户头像
                if (!MGUserUtils.isUserLogin()) {
                    return;
                }
                updatePic();
                break;
            // Swaps the name between the full and masked mobile number. It stores 1 for shown and
            // -1 for masked; setUserName reads the same key with -1 as its default.
            case R.id.iv_phone_hide_show:
                mUserNameTv.setText(ivHidePhone.getState() ? MGUserUtils.getUserMobile() : FormatUtils.formatPhoneHide(MGUserUtils.getUserMobile()));
                if (ivHidePhone.getState()) {
                    AppConfigUtils.putInt("user_hide_phone", 1);
                } else {
                    AppConfigUtils.putInt("user_hide_phone", -1);
                }
                break;
            // Stores the shown state so setInviteCode and initView restore it on later visits.
            case R.id.iv_hide_invent_code:
                mUserInviteCodeTv.setText(ivHideInvent.getState() ? MGUserUtils.getInviteCode() : hideInviteCode);
                SpHelper.create("userHideInfo").putBoolean("isShowInvite", ivHideInvent.getState()).commit();
                break;
            // Flips isShowIncome (default true) and redraws only the total amount and the eye
            // icon.
            case R.id.iv_eyes:
                boolean isShow = !SpHelper.create("userHideInfo").getBoolean("isShowIncome", true);
                SpHelper.create("userHideInfo").putBoolean("isShowIncome", isShow).commit();
                ShowInComeLayout(isShow);
                break;
            case R.id.iv_text_explanation:  //帮助性说明
                showExplainDialog(mIncomeInfo.AllIncome.RemarkTitle, mIncomeInfo.AllIncome.Remark, false);
                break;
            case R.id.iv_tb_evaluate_today_explain:  //今日淘宝预估帮助说明
                showExplainDialog("今日淘宝预估(元)", "今日的淘宝订单预估收益的汇总",true);
                break;
            case R.id.iv_other_evaluate_today_explain:  //非淘宝帮助解释
                showExplainDialog("今日其他预估(元)", "今日的非淘宝订单(包括拼多多、京东、唯品会、美团等)预估收益的汇总",true);
                break;
            case R.id.tv_setting:
                NavigationActivity.Event.post(onAttachActivity, "frgment_user_tag");
                break;
            case R.id.tv_login_or_register: //登陆账号
                userLogin();
                GeTuiStatisticsUtils.putLoginRegisterSource("个人中心-登录注册");
                break;
            case R.id.iv_add_wechat: //添加微信号
                SetWinxinActivity.start(onAttachActivity);
                GeTuiStatisticsUtils.trackCustomEvent("_mineInfoInputWechatClicked");
                break;
            case R.id.ll_app_share:
                GeTuiStatisticsUtils.putLoginRegisterSource("个人中心-邀请好友");
                // The share page opens only when no login is required and the activity is still
                // running; the login source is recorded first either way.
                if (!MGUserUtils.needMGUserLogin(onAttachActivity) && isActivityNotFinished()) {
                    AppShareActivity.goToPage(onAttachActivity);
                }
                break;
            case R.id.iv_level_upgrade: //升级会员
            case R.id.rl_upgrade_level_prompt: //升级会员
                // The upgrade page opens only while the host is MainActivity. The URL was stored
                // from user info by handleUserInfo, and the click is tracked in every case.
                if (onAttachActivity instanceof MainActivity) {
                    MGWebActivity.goToPage(getContext(), MainApplication.mEarnMoneyJumpUrl);
                }
                GeTuiStatisticsUtils.trackCustomEvent("_mineProfitUpgradeClicked");
                break;
            // No break here: after tracking, control falls through to the service case, so both
            // buttons route to the service action behind the same login check.
            case R.id.iv_custom_service: //自定义客服
                GeTuiStatisticsUtils.trackCustomEvent("_mineServiceClicked");
            case R.id.ll_mg_service: //服务
                GeTuiStatisticsUtils.putLoginRegisterSource("个人中心-联系客服");
                if (!MGUserUtils.needMGUserLogin(onAttachActivity)) {
                    MGRouter.route(getActivity(), "mg://activity?action=toService");
                }
                break;
            // Hides the float icon until handleUserCenterConfigInfo shows it again on a later
            // config response.
            case R.id.iv_close_custom_service:
                mCustomServiceRl.setVisibility(View.GONE);
                break;
            case R.id.tv_all_class: //全部课程
                // Routes only when a config has been accepted and its course URL is non-empty.
                if (mConfigInfo != null && !TextUtils.isEmpty(mConfigInfo.BusinessCourse.Url)) {
                    MGRouter.route(onAttachActivity, mConfigInfo.BusinessCourse.Url);
                }
                break;
            case R.id.ll_guide_video: //新人教程
                // The guide video URL comes from app config; an empty value makes the tap do
                // nothing.
                String newUserUrl = AppConfigUtils.getString("is_newuser_video_url");
                if (!TextUtils.isEmpty(newUserUrl)) {
                    MGWebFSActivity.goToPage(onAttachActivity, newUserUrl, "新手教程");
                }
                break;
            case R.id.ll_user_collect: //我的收藏
                NewUserCollectGoodsActivity.goToPage(onAttachActivity);
                break;
            // No break: this total card shares the total-income case, so it logs its own event and
            // then the shared one.
            case R.id.ll_taobao_income: //淘宝累计收益
                GeTuiStatisticsUtils.trackCustomEvent("_mineProfitTbClicked");
            case R.id.ll_income_title: //收益累计
                if (mIncomeInfo.AllIncome.isCanJump()) {
                    MGRouter.route(onAttachActivity, mIncomeInfo.AllIncome.JumpUrl, "taobao_income");
                } else {
                    ToastUtils.showToast(mIncomeInfo.AllIncome.Message);
                }
                GeTuiStatisticsUtils.trackCustomEvent("_mineProfitTotalClicked");
                break;
            // Uses the same AllIncome jump rule and URL as the total card, passing a different
            // route source tag.
            case R.id.ll_other_income: //其他收益
                if (mIncomeInfo.AllIncome.isCanJump()) {
                    MGRouter.route(onAttachActivity, mIncomeInfo.AllIncome.JumpUrl, "other_income");
                } else {
                    ToastUtils.showToast(mIncomeInfo.AllIncome.Message);
                }
                GeTuiStatisticsUtils.trackCustomEvent("_mineProfitOtherClicked");
                break;
            // Reports the click to the server, then opens the push dialog in mode 2 with the
            // stored bean; nothing happens before the first dialog config.
            case R.id.iv_push_pic:
                if (userPush != null) {
                    pushClick();
                    UserPushDialogFragment mDialogFragment = UserPushDialogFragment.newInstance(userPush, 2);
                    mDialogFragment.show(getChildFragmentManager(), "user_push");
                }
                break;
            // Opens the same mode-2 dialog under a different tag, without the server click report.
            case R.id.tv_push_dialog:
                UserPushDialogFragment mDialogFragment = UserPushDialogFragment.newInstance(userPush, 2);
                mDialogFragment.show(getChildFragmentManager(), "tag");
                GeTuiStatisticsUtils.trackCustomEvent("_mineFloatCollegeClicked");
                break;
            default:
                break;
        }
    }

    /**
     * Devices at or above this SDK level use the system pick-images intent; lower ones go through
     * the storage permission and the library picker in selectPic.
     */
    private static final int API_LEVEL_PHOTO_PICKER = 36;
    /**
     * Request code that onActivityResult matches to route the system picker result.
     */
    private static final int REQUEST_PICK_IMAGE = 4353;
    private static final String ACTION_PICK_IMAGES = "android.provider.action.PICK_IMAGES";

    /**
     * Besides the picker code, 1001 is the only other code handled. Its result just rereads saved
     * push switches to update the notify banner.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_IMAGE) {
            handlePhotoPickerResult(resultCode, data);
        } else if (requestCode == 1001) {
            updateNotiyStatus();
        }
    }

    /**
     * A cancelled or empty result ends silently. A missing Uri, an unsupported type or a failed
     * copy shows a toast, and only an existing copied file is uploaded.
     */
    private void handlePhotoPickerResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Uri imageUri = data.getData();
        if (imageUri == null) {
            ToastUtils.showToast("图片不存在!");
            return;
        }
        String mimeType = PhotoPickerUtils.getMimeType(context, imageUri);
        // The MIME type is matched by substring: image/jpeg and image/png pass, while image/webp
        // or an unknown type is refused.
        if (TextUtils.isEmpty(mimeType) || (!mimeType.contains("jpeg") && !mimeType.contains("jpg") && !mimeType.contains("png"))) {
            ToastUtils.showToast("仅支持 jpg/png 格式");
            return;
        }
        // The picked Uri is copied to a cache file so that uploadPic gets a plain File path it can
        // measure and send.
        String filePath = PhotoPickerUtils.copyUriToCacheFile(context, imageUri);
        if (TextUtils.isEmpty(filePath)) {
            ToastUtils.showToast("图片不存在!");
            return;
        }
        File file = new File(filePath);
        if (file.exists()) {
            uploadPic(file);
        } else {
            ToastUtils.showToast("图片不存在!");
        }
    }


    /**
     * Recomputes the banner from the push switches saved earlier, not from the server, using the
     * same rule as getPushConfigFromServer.
     */
    private void updateNotiyStatus() {
        SpHelper spf = SpHelper.create("push_config");
        int type = MGUserUtils.getUserType();
        int invite, profit;
        // For user type 0 the team and trade switches count as 0, since they are never saved for
        // that type.
        if (type != 0) {
            invite = spf.getInt("invitePush", 0);
            profit = spf.getInt("profitPush", 0);
        } else {
            invite = 0;
            profit = 0;
        }
        int today = spf.getInt("todayPush", 0);
        int activity = spf.getInt("activityPush", 0);
        // For example, type 0 with todayPush 0 and activityPush 1 counts as on, so with
        // notifications enabled the banner is hidden.
        boolean isOpenPush = invite == 1 || profit == 1 || today == 1 || activity == 1;
        //设置提醒通知的显示
        rllNotifyRoot.setVisibility(!MGUserUtils.hasMGUser() || !NotifyUtil.shouldShowNotify() || NotifyUtil.isNotificationEnabled() && isOpenPush ? View.GONE : View.VISIBLE);
    }


    /**
     * A posted NotifyRefresh reruns the same banner check from saved prefs.
     */
    @Subscribe
    public void onNotifyRefreshEvent(EventBusActions.NotifyRefresh event) {
        updateNotiyStatus();
    }

    //修改头像
    private void updatePic() {
        // Avatar tap flow. When isInstalledByZhuoyi is true, the user picks a local photo to
        // upload. Otherwise, once user info is loaded, there are three cases. Head state 2
        // re-authorises WeChat and asks the server to refresh the picture from it. An already
        // bound account is offered unbinding. An unbound one logs in to WeChat and is bound.
        if (AppUtils.isInstalledByZhuoyi(context)) {
            selectPic();
            return;
        }
        // Below this point, nothing runs until user info has loaded.
        if (mUserInfo == null) {
            return;
        }
        if (MGUserUtils.getHeadState() == 2) {
            WXUserUtils.loginWX(new WXUserUtils.WXLoginCallback() {
                @Override
                public void onSuccess() {
                    // The WeChat login step leaves refreshToken and unionid in loginWX prefs, and
                    // both must be non-empty to build the JSON body.
                    SpHelper spf = SpHelper.create("loginWX");
                    String refreshToken = spf.getString("refreshToken", "");
                    String unionid = spf.getString("unionid", "");
                    if (!TextUtils.isEmpty(refreshToken) && !TextUtils.isEmpty(unionid)) {
                        String jsonBody = JSON.toJSONString(new UpdataWxPicParam(unionid, refreshToken));
                        final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonBody);
                        Api.getUserApi().updataWxPic(requestBody).compose(RxUtil.rxScheduler())
                                .subscribe(new ProgressSubscriber<UpdataWxBean>() {
                                    @Override
                                    public void onSuccess(UpdataWxBean updataWxBean) {
                                        // CheckResult 1 is success; any other value shows the
                                        // server's message.
                                        if (updataWxBean.CheckResult == 1) {
                                            ToastUtils.showToast("更新成功");
                                        } else {
                                            ToastUtils.showToast(updataWxBean.Message);
                                        }
                                    }

                                    @Override
                                    public void onException(Throwable e, int type) {

                                    }
                                });
                    } else {
                        ToastUtils.showToast("授权信息为空");
                    }
                }

                @Override
                public void onFailure() {

                }
            });
        } else if (MGUserUtils.getHasBindWX() == 1) {
            // The unbind dialog is built on first use and reused afterwards.
            if (wxUnBindDialog == null)
                initDialog();
            wxUnBindDialog.show();
        } else {
            WXUserUtils.loginWX(new WXUserUtils.WXLoginCallback() {
                @Override
                public void onSuccess() {
                    SpHelper spf = SpHelper.create("loginWX");
                    String refreshToken = spf.getString("refreshToken", "");
                    String unionid = spf.getString("unionid", "");
                    // The bind request is built from the same two prefs values, and an empty one
                    // aborts with a toast.
                    if (TextUtils.isEmpty(refreshToken) || TextUtils.isEmpty(unionid)) {
                        ToastUtils.showToast("授权信息为空!");
                    } else {
                        WxLoginParam.WxLoginRequest request = new WxLoginParam.WxLoginRequest(refreshToken, unionid);
                        Api.getUserApi().wxBind(request).compose(RxUtil.rxScheduler()).subscribe(new ProgressSubscriber<ResponseData>() {
                            @Override
                            public void onSuccess(ResponseData responseData) {
                                if (responseData == null) {
                                    return;
                                }
                                // After a successful bind, the name and avatar switch to the
                                // WeChat nick and picture and the phone toggle is hidden. The
                                // server message is shown in either case.
                                if (responseData.CheckResult == 1) {
                                    MGUserUtils.saveHasBindWX(1);
                                    mUserNameTv.setText(WXUserUtils.getWXNick());
                                    ivHidePhone.setVisibility(View.GONE);
                                    ImageLoaderUtils.loadCircleImage(getActivity(), WXUserUtils.getWXAvatar(), mUserAvatarIv);
                                }
                                ToastUtils.showToast(responseData.Message);

                            }

                        });
                    }
                }

                @Override
                public void onFailure() {

                }
            });
        }
    }

    /**
     * Picks a new avatar image, choosing the picker by SDK level.
     */
    private void selectPic() {
        if (Build.VERSION.SDK_INT >= API_LEVEL_PHOTO_PICKER) {
            launchSystemPhotoPicker();
        } else {
            // On lower versions the library picker opens only after the storage permission is
            // granted.
            PermissionsUtils.getInstance().permissionsRequest(this, PermissionsUtils.TYPE_STORAGE, "", new PermissionsUtils.IRequestPermissionsResult() {
                @Override
                public void onResultSuccess() {
                    PhotoPickerUtils.launchMultiImagePickerFromFragment(UserFragment.this, photos -> {
                        // Only the first returned path is uploaded; an empty or null list does
                        // nothing.
                        if (photos != null && !photos.isEmpty()) {
                            File file = new File(photos.get(0));
                            uploadPic(file);
                        }
                    });
                }
            });

        }
    }

    /**
     * The result arrives in onActivityResult under REQUEST_PICK_IMAGE. If starting the intent
     * throws, the user gets a toast instead.
     */
    private void launchSystemPhotoPicker() {
        try {
            Intent intent = new Intent(ACTION_PICK_IMAGES);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast("暂不支持系统选图，请更新系统后重试");
        }
    }

    //上传修改头像
    final void uploadPic(File picFile) {
        // Files over 1 MiB (1,048,576 bytes) are swapped for a cached copy from
        // FileUtils.saveHeadImageToCache before upload; a 900 KB file is sent as is.
        if (picFile.length() > 1024 * 1024) {
            String cacheHeadPicPaht = FileUtils.saveHeadImageToCache(context, picFile.getPath());
            picFile = new File(cacheHeadPicPaht);
        }

        final RequestBody qrRequestBody = RequestBody.create(MediaType.parse("image/*"), picFile);
        // The form part is named file, and .jpg is appended to the name, so a.png is sent as
        // a.png.jpg.
        final MultipartBody.Part part = MultipartBody.Part.createFormData("file", picFile.getName() + ".jpg", qrRequestBody);
        // Uploaded with type 3. The returned data string then goes to uploadPicSuccess, which sets
        // it as the account's head picture in a second request.
        Api.getUserApi().userUploadIdCardImage(3, part)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<UserCertify.PostResponse>() {
                    @Override
                    public void onSuccess(UserCertify.PostResponse response) {
                        // The upload counts as done only with code 0 and a non-null data string;
                        // otherwise the server message is shown.
                        if (response.code == 0 && StringUtils.isNotNull(response.data)) {
                            uploadPicSuccess(response.data);
                        } else {
                            ToastUtils.showToast(response.msg);
                        }
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException e) {
                        ToastUtils.showToast("上传失败，请检查您的网络是否正常");
                    }

                    @Override
                    protected void onException(Throwable t, int requestCode) {
                        ToastUtils.showToast("上传失败，请稍后再试");
                    }
                });
    }

    /**
     * Second step of the avatar change: stores the uploaded picture on the account and draws it
     * only after the server accepts with code 0.
     */
    private void uploadPicSuccess(final String pic) {
        Api.getUserApi().setUserHeadImg(new SetUserHeadImgRequest(pic)).compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<BaseResponseBean>() {
                    @Override
                    public void onSuccess(BaseResponseBean responseBean) {
                        if (responseBean.code == 0) {
                            ImageLoaderUtils.loadCircleImage(getActivity(), pic, mUserAvatarIv);
                        } else {
                            ToastUtils.showToast(responseBean.msg);
                        }
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException e) {
                        ToastUtils.showToast("设置头像失败，请检查您的网络是否正常");
                    }

                    @Override
                    protected void onException(Throwable t, int requestCode) {
                        ToastUtils.showToast("设置头像失败，请稍后再试");
                    }
                });
    }


    /**
     * Unbinds WeChat on the server. On CheckResult 1 the local bind flag becomes 0 and the name
     * and avatar revert to the masked phone and default picture.
     */
    public void outWxUser() {
        WXUserUtils.loginWX(null);
        Api.getUserApi().WxUnBind().compose(RxUtil.rxScheduler()).subscribe(new ProgressSubscriber<ResponseData>() {
            @Override
            public void onSuccess(ResponseData responseData) {
                if (responseData == null) {
                    return;
                }
                // Only CheckResult 1 changes local state; the message is shown for any non-null
                // response.
                if (responseData.CheckResult == 1) {
                    MGUserUtils.saveHasBindWX(0);
                    unBindWxChange();
                }
                ToastUtils.showToast(responseData.Message);
            }

        });
    }

    /**
     * Reports a click on the push with userPush.Id and ignores the result. The floating icon click
     * checks userPush for null before calling this.
     */
    public void pushClick() {
        Api.getUserApi().postPushClick(JsonUtils.fromJson(new CoursePushParam(userPush.Id)))
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<String>() {
                    @Override
                    public void onException(Throwable t, int requestCode) {

                    }

                    @Override
                    public void onSuccess(String s) {

                    }
                });
    }

    /**
     * Restores the unbound look: masked phone, visible phone toggle and default avatar.
     */
    private void unBindWxChange() {
        mUserNameTv.setText(FormatUtils.formatPhoneHide(MGUserUtils.getUserMobile()));
        ivHidePhone.setVisibility(View.VISIBLE);
        mUserAvatarIv.setImageResource(R.drawable.ic_default_user_avatar);
    }

    /**
     * Applies WeChat changes raised elsewhere through isRefreshWx. The name and avatar follow the
     * stored bind flag: 0 shows the masked phone and default picture, and any other value shows
     * the WeChat nick and picture.
     */
    private void refreshWx() {
        if (!isRefreshWx) {
            return;
        }
        // Logged out: resets the avatar and returns with the flag still raised.
        if (!MGUserUtils.isUserLogin()) {
            mUserAvatarIv.setImageResource(R.drawable.ic_default_user_avatar);
            return;
        }
        if (MGUserUtils.getHasBindWX() == 0) {
            mUserNameTv.setText(FormatUtils.formatPhoneHide(MGUserUtils.getUserMobile()));
            ivHidePhone.setVisibility(View.VISIBLE);
            mUserAvatarIv.setImageResource(R.drawable.ic_default_user_avatar);
        } else {
            mUserNameTv.setText(WXUserUtils.getWXNick());
            ivHidePhone.setVisibility(View.GONE);
            ImageLoaderUtils.loadCircleImage(getActivity(), WXUserUtils.getWXAvatar(), mUserAvatarIv);
        }
        // Cleared only after a logged-in redraw, so one raise leads to one redraw.
        isRefreshWx = false;
    }

    /**
     * Logged-out layout: only the not-login group and the default avatar remain, and every
     * login-only section is hidden.
     */
    private void showNotLoginView() {
        mNotLoginGroupV.setVisibility(View.VISIBLE);

        mAddWechatIv.setVisibility(View.GONE);
        mAdBgV.setVisibility(View.GONE);
        mAdBannerV.setVisibility(View.GONE);
        mToolsRv.setVisibility(View.GONE);
        mBusinessSchoolLl.setVisibility(View.GONE);

        mLoginInfoGroupV.setVisibility(View.GONE);
        mUserLevelLl.setVisibility(View.GONE);
        mUpgradeLevelPromptRl.setVisibility(View.GONE);
        mMyIncomeContainerRl.setVisibility(View.GONE);
        mCustomServiceRl.setVisibility(View.GONE);

        mUserAvatarIv.setImageResource(R.drawable.ic_default_user_avatar);
        // Replaces the loading view, since no user request will run to do it.
        showContentView();
    }

    /**
     * Loads the account and drives the rest of the screen through handleUserInfo. The request runs
     * on a new thread and its callbacks run on the main thread.
     */
    private void getMGUserInfo() {
        // A call made while a request is in flight is dropped, not queued.
        if (isUserInfoRefreshing) {
            return;
        }
        isUserInfoRefreshing = true;
        Api.getUserApi().getMGUserInfo(MGUserUtils.getDefaultCode())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<MGUserInfo>() {
                    @Override
                    public void onSuccess(MGUserInfo mgUserInfo) {
                        showContentView();
                        // mUserInfo must be assigned before handleUserInfo runs, because that
                        // method reads mUserInfo for most fields.
                        mUserInfo = mgUserInfo;
                        boolean userSuccess = handleUserInfo(mgUserInfo);
                        // The user id and the course config are saved only when handleUserInfo
                        // accepted a logged-in user.
                        if (userSuccess) {
                            if (mgUserInfo != null && mgUserInfo.UserInfo != null) {
                                MGUserUtils.saveUserId(String.valueOf(mgUserInfo.UserInfo.UserId));
                            }
                            if (mgUserInfo != null && mgUserInfo.EarnMoneyConfig != null) {
                                AppConfigUtils.putString("business_course_config", JSON.toJSONString(mgUserInfo.EarnMoneyConfig));
                            }
                        }
                        // First half of the popup hand-off; see flUserGuideShow.
                        if (flUserGuideShow == 0)
                            flUserGuideShow = 3;
                        if (flUserGuideShow == 1)
                            showPopWindow();
                        mRefreshL.finishRefresh();
                        isUserInfoRefreshing = false;
                    }

                    @Override
                    public void onException(Throwable t, int type) {
                        mRefreshL.finishRefresh();
                        // With earlier data on screen, a failed refresh keeps it, and only a
                        // failure before any success shows the error view.
                        if (mUserInfo == null) {
                            showError();
                        }
                        isUserInfoRefreshing = false;
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException e) {
                        mRefreshL.finishRefresh();
                        // Same rule for the no-network case, which shows the network error view
                        // instead.
                        if (mUserInfo == null) {
                            showNetErrorView();
                        }
                        isUserInfoRefreshing = false;
                    }
                });
    }

    /**
     * Loads tool icons, course cards and the float icon. A failure hides all three sections.
     */
    private void getUserCenterConfigInfo() {
        Api.getUserApi().getUserCenterConfigInfo()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<UserCenterConfigInfo>() {
                    @Override
                    public void onSuccess(UserCenterConfigInfo userCenterConfigInfo) {
                        handleUserCenterConfigInfo(userCenterConfigInfo);
                    }

                    @Override
                    public void onException(Throwable t, int type) {
                        hideConfigItem();
                    }
                });
    }

    /**
     * Loads the income card for users of non-zero type; a failure hides the card.
     */
    private void getMyIncomeInfo() {
        Api.getUserApi().getMyIncomeInfo()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<MyIncomeInfo>() {
                    @Override
                    public void onSuccess(MyIncomeInfo myIncomeInfo) {
                        handleIncomeInfo(myIncomeInfo);
                    }

                    @Override
                    public void onException(Throwable t, int type) {
                        hideIncomeCard();
                    }
                });
    }

    private void showError() {
        showExceptionView();
    }

    /**
     * Retry from the error view reruns the full load. It still returns early if the fragment has
     * never been shown.
     */
    @Override
    protected void exceptionRefreshData() {
        initFragmentData();
    }

    /**
     * Each resume applies pending WeChat changes and, after first display, refetches user info.
     * isUserInfoRefreshing drops this fetch if another is still running.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshWx();
        if (!mIsFirstCreated) {
            if (MGUserUtils.hasMGUser()) {
                getMGUserInfo();
            }
        }
    }

    /**
     * Copied from IsBindWx in handleUserInfo.
     */
    private int hasBindWX;
    /**
     * Last user_hide_phone value read by setUserName: -1 means masked, any other value means full
     * number.
     */
    private int hidePhoneState;

    //处理用户信息及数据
    private boolean handleUserInfo(MGUserInfo mgUserInfo) {
        // A null or logged-out response clears local user data and posts AppLoginOut. This
        // fragment's onLogoutEvent turns that into the logged-out layout, and false tells the
        // caller to skip saving.
        if (mgUserInfo == null || !mgUserInfo.isLogin()) {
            onLogout();
            return false;
        }

        // The rate is persisted so it can be read back after a restart.
        KDFRate = mgUserInfo.KDFRate;
        SpHelper.create("KDF").putInt("KDFRate", KDFRate).commit();

        //设置用户状态
        MGUserUtils.saveIncomeIsOne(mgUserInfo.IncomeIsOne);
        MGUserUtils.saveUserInfo(mgUserInfo.UserInfo);
        MGUserUtils.saveCloseAppDownload(mgUserInfo.UserInfo.CloseDownload);
        MGUserUtils.savePosterLink(mgUserInfo.UserInfo.OpenYmProtect);
        MGUserUtils.saveChangePwdState(mgUserInfo.UserInfo.IsSetPwd);
        MGUserUtils.savAddressState(mgUserInfo.UserInfo.IsSetAddr);
        MGUserUtils.saveAddressInfo(mgUserInfo.UserAddr);
        MGUserUtils.saveRelationInfo(mgUserInfo.RelationInfo.RelationId, mgUserInfo.RelationInfo.RelationPId, mgUserInfo.RelationInfo.RelationUrl, mgUserInfo.RelationInfo.IsNotChannel);
        MGUserUtils.saveHasBindWX(mgUserInfo.UserInfo.IsBindWx);
        MGUserUtils.saveWXUserInfo(mgUserInfo.UserInfo.WeiXin, mgUserInfo.UserInfo.WxNick);
        hasBindWX = mgUserInfo.UserInfo.IsBindWx;
        ProxyUtils.saveProxyInfoData(mgUserInfo.Proxy, mgUserInfo);
        // The upgrade button in onClick opens this URL, and onLogoutEvent clears it.
        MainApplication.mEarnMoneyJumpUrl = mgUserInfo.EarnMoneyJumpUrl;
        if (mgUserInfo.ItemDetailUpgradeTip != null) {
            MGUserUtils.savGoodsDetailIsShow(mgUserInfo.ItemDetailUpgradeTip.IsShow);
            MGUserUtils.savGoodsDetailText(mgUserInfo.ItemDetailUpgradeTip.Text);
            MGUserUtils.savGoodsDetailJumpUrl(mgUserInfo.ItemDetailUpgradeTip.JumpUrl);
        }

        // Switches the header from the not-login group to the logged-in info group.
        mNotLoginGroupV.setVisibility(View.GONE);
        mLoginInfoGroupV.setVisibility(View.VISIBLE);
        // Both branches go on to request ads and config: handleIncomeInfo and hideIncomeCard each
        // call getAdInfo and getUserCenterConfigInfo.
        if (mUserInfo.UserInfo.UserType != 0) { //合伙人及以上，显示提现卡片
            getMyIncomeInfo();
        } else { //普通用户，隐藏提现卡片
            getUserCenterConfigInfo();
            hideIncomeCard();
        }

        // Draws the avatar and stores its URL through MGUserUtils.
        loadUserAvatar(mUserInfo.UserInfo.HeadPic);

        //设置会员情况
        if (mUserInfo.UserInfo.UserModeType == 1) {
            // UserModeType 1 hides the level badge; any other value shows RoleName with a badge
            // icon.
            mUserLevelLl.setVisibility(View.GONE);
        } else {
            mUserLevelLl.setVisibility(View.VISIBLE);
            mUserLevelTv.setText(mUserInfo.UserInfo.RoleName);
            if (mUserInfo != null && mUserInfo.UserInfo != null) {
                // UserLowType 1 gets the gray badge icon and any other value the gold one. The 5dp
                // padding is scaled by screen density, so density 3 gives 15px.
                Drawable drawableLeft = mUserInfo.UserInfo.UserLowType == 1 ? MainApplication.getAppContext().getResources().getDrawable(R.drawable.ic_bg_level_gray) : MainApplication.getAppContext().getResources().getDrawable(R.drawable.ic_bg_level_gold);
                mUserLevelTv.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                mUserLevelTv.setCompoundDrawablePadding((int) (getResources().getDisplayMetrics().density * 5));
            }
        }

        //设置微信号及其他
        if (mUserInfo.isShowWxSetting() && TextUtils.isEmpty(mUserInfo.UserInfo.WeiXin)) {
            // The add-WeChat button shows only when the account allows the setting and no WeChat
            // id is stored.
            mAddWechatIv.setVisibility(View.VISIBLE);
        } else {
            mAddWechatIv.setVisibility(View.GONE);
        }

        //个人信息
        refreshUserLay(mUserInfo.UserInfo);

        // CardType picks the titles and button state in showUpgradeLevelCard.
        if (mUserInfo.isShowUpgradeCard()) {
            showUpgradeLevelCard(mUserInfo.UpgradeCardConfig.CardType);
        }

        // Name and invite code are redrawn from the data just saved through MGUserUtils.
        refreshUserLoginStatus();
        // HeadPicStatus 2 shows the change-head badge; any other value hides it.
        ivPicChange.setVisibility(mgUserInfo.UserInfo.HeadPicStatus == 2 ? View.VISIBLE : View.GONE);
        return true;
    }

    /**
     * Draws the circular avatar and saves its URL.
     */
    private void loadUserAvatar(String url) {
        ImageLoaderUtils.loadCircleImage(getActivity(), url, mUserAvatarIv);
        MGUserUtils.saveUserAvatar(url);
    }

    /**
     * When hidden, the total shows as eight asterisks. The eye icon also gets a 5dp top margin
     * when shown and 0 when hidden. mIncomeInfo.AllIncome must already be set.
     */
    private void ShowInComeLayout(boolean isShow){
        mMainIncomeTv.setText(isShow ? DataUtils.formatMoneyStr(mIncomeInfo.AllIncome.Amount) : "********");
        ivEyesInCome.setImageResource(isShow ? R.drawable.icon_eyes_on : R.drawable.icon_eyes_off);
        RelativeLayout.LayoutParams eyeParams = (RelativeLayout.LayoutParams) ivEyesInCome.getLayoutParams();
        // The margin goes through dip2px and is applied by setting the params back on the view.
        eyeParams.topMargin = DensityUtil.dip2px(isShow ? 5f : 0);
        ivEyesInCome.setLayoutParams(eyeParams);
    }

    //显示提现卡片
    private void handleIncomeInfo(MyIncomeInfo myIncomeInfo) {
        // Null clears the stored income and hides the card; onLogoutEvent uses this path.
        if (myIncomeInfo == null) {
            mIncomeInfo = null;
            hideIncomeCard();
            return;
        }
        // A present income also triggers the ad and config requests, as hideIncomeCard does for
        // the other branch.
        getAdInfo();
        getUserCenterConfigInfo();
        mIncomeInfo = myIncomeInfo;
        mMyIncomeContainerRl.setVisibility(View.VISIBLE);
        if (mIncomeInfo.AllIncome != null) {
            mMainIncomeTitleTv.setText(mIncomeInfo.AllIncome.Title);

            ShowInComeLayout(SpHelper.create("userHideInfo").getBoolean("isShowIncome", true));
        }
        if (mIncomeInfo.TodayTBIncome != null) {
            mLeftIncomeTitleTv.setText(mIncomeInfo.TodayTBIncome.Title);
            mLeftIncomeTv.setText(DataUtils.formatMoneyStr(mIncomeInfo.TodayTBIncome.Amount));
        }
        if (mIncomeInfo.TodayOtherIncome != null) {
            mRightIncomeTitleTv.setText(mIncomeInfo.TodayOtherIncome.Title);
            mRightIncomeTv.setText(DataUtils.formatMoneyStr(mIncomeInfo.TodayOtherIncome.Amount));
        }
        // The card's top margin in cl_container follows the upgrade card: 36dp when that card is
        // shown and 16dp otherwise. The background view's margin (0dp or 40dp) and the card's
        // corner drawable switch with it.
        ConstraintSet s = new ConstraintSet();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mMyIncomeContainerBgV.getLayoutParams();
        s.clone(mContainerCL);
        if (mUserInfo.isShowUpgradeCard()) {  //显示升级，整体下移
            s.setMargin(R.id.rl_income_card_container, ConstraintSet.TOP, DensityUtil.dip2px(36));
            s.applyTo(mContainerCL);
            mMyIncomeCardTopContentRl.setBackgroundResource(R.drawable.ic_bg_income_card_bottom_round);
            layoutParams.topMargin = DensityUtil.dip2px(0f);
        } else {  //隐藏升级，恢复上移
            s.setMargin(R.id.rl_income_card_container, ConstraintSet.TOP, DensityUtil.dip2px(16));
            s.applyTo(mContainerCL);
            mMyIncomeCardTopContentRl.setBackgroundResource(R.drawable.ic_bg_income_card_round);
            layoutParams.topMargin = DensityUtil.dip2px(40f);
        }
        // The column count equals the number of income icons, so they always fill one row; 3 icons
        // give 3 columns.
        if (mIncomeInfo.MyProfitIcon == null || mIncomeInfo.MyProfitIcon.isEmpty()) {
            mIncomeRv.setVisibility(View.GONE);
        } else {
            mIncomeRv.setVisibility(View.VISIBLE);
            if (mIncomeAdapter == null) {
                mIncomeAdapter = new IncomeAdapter(onAttachActivity, null, this);
            }
            mIncomeRv.setAdapter(mIncomeAdapter);
            mIncomeRv.setGridVerticalLayoutManager(mIncomeInfo.MyProfitIcon.size(), onAttachActivity, false);
            mIncomeAdapter.refreshData(mIncomeInfo.MyProfitIcon);
        }
    }

    //处理个人中心配置情况
    private void handleUserCenterConfigInfo(UserCenterConfigInfo configInfo) {
        // Skips all view work once the activity has finished.
        if (AndroidUtils.isActivityFinished(getActivity())) {
            return;
        }
        // A null config, as sent on logout, or a LoginStatus other than 1 hides the tools, course
        // and float icon and keeps the previous mConfigInfo.
        if (configInfo == null || configInfo.LoginStatus != 1) {
            hideConfigItem();
            return;
        }

        mConfigInfo = configInfo;

        handleToolsInfo(mConfigInfo.MyServiceIcons);

        // The float icon shows only when a non-empty picture URL is present.
        if (mConfigInfo.FloatIcon == null || TextUtils.isEmpty(mConfigInfo.FloatIcon.Pic)) {
            mCustomServiceRl.setVisibility(View.GONE);
        } else {
            mCustomServiceRl.setVisibility(View.VISIBLE);
            if (getActivity() != null) {
                ImageLoaderUtils.loadImage(getActivity(), mConfigInfo.FloatIcon.Pic, mCustomServiceIv);
            }
        }

        // Course cards are filled last from the same accepted config.
        handleCourseInfo(mConfigInfo.BusinessCourse);
    }

    /**
     * Fills the tool grid, reusing one adapter across refreshes.
     */
    private void handleToolsInfo(List<UserCenterConfigInfo.ServiceShowItem> toolsInfo) {
        if (toolsInfo == null || toolsInfo.isEmpty()) {
            mToolsRv.setVisibility(View.GONE);
        } else {
            if (mToolsAdapter == null) {
                mToolsAdapter = new ToolsAdapter(onAttachActivity, null, this);
            }
            mToolsRv.setVisibility(View.VISIBLE);
            mToolsRv.setAdapter(mToolsAdapter);

            //OPPO、一加机型去掉第一个短剧入口
            if (PhoneBrandUtils.isOPPO() || PhoneBrandUtils.isOnePlus()) {
                // On devices PhoneBrandUtils reports as either of two brands, the first tool whose
                // Name contains the listed text is removed from the held config list. The loop
                // breaks right after removing it, so the for-each does not continue over the
                // modified list.
                for (UserCenterConfigInfo.ServiceShowItem toolsInfoItem : mConfigInfo.MyServiceIcons) {
                    if (toolsInfoItem.Name.contains("短剧")) {
                        mConfigInfo.MyServiceIcons.remove(toolsInfoItem);
                        break;
                    }
                }
            }

            // The adapter gets the same list object that onToolsItemClick reads, so positions stay
            // aligned after the removal.
            mToolsAdapter.refreshData(mConfigInfo.MyServiceIcons);
        }
    }

    /**
     * Hides the three config-driven sections together.
     */
    private void hideConfigItem() {
        mBusinessSchoolLl.setVisibility(View.GONE);
        mCustomServiceRl.setVisibility(View.GONE);
        mToolsRv.setVisibility(View.GONE);
    }

    /**
     * Hides the income card. For a stored user it still requests ads and config, which would
     * otherwise only follow a successful income load.
     */
    private void hideIncomeCard() {
        if(MGUserUtils.hasMGUser()){
            getAdInfo();
            getUserCenterConfigInfo();
        }
        mMyIncomeContainerRl.setVisibility(View.GONE);
    }

    /**
     * Fills the upgrade card by CardType, starting from the default button text. Cases 3 and 6
     * hide the button and show ExpiredTime as the prompt. Any type outside 1 to 8 hides the card.
     */
    private void showUpgradeLevelCard(int cardType) {
        mUpgradeLevelPromptRl.setVisibility(View.VISIBLE);
        mUpgradeLevelIv.setText("立即升级");
        switch (cardType) {
            case 1:
                mUpgradeLevelTitleTv.setText("升级合伙人");
                mUpgradeLevelPrompt.setText("轻松分享 永久收益");
                mUpgradeLevelIv.setVisibility(View.VISIBLE);
                break;
            case 2:
                mUpgradeLevelTitleTv.setText("升级VIP合伙人/店长");
                mUpgradeLevelPrompt.setText("轻松月入过万");
                mUpgradeLevelIv.setVisibility(View.VISIBLE);
                break;
            case 3: //展示到期时间
                mUpgradeLevelTitleTv.setText("VIP合伙人");
                mUpgradeLevelPrompt.setText(mUserInfo.UpgradeCardConfig.ExpiredTime);
                mUpgradeLevelIv.setVisibility(View.GONE);
                break;
            case 4:
                mUpgradeLevelIv.setVisibility(View.VISIBLE);
                // UserLowType 1 or 2 switches to the below-target texts, with different prompts
                // and button labels for 2 and 1. Other types show the store-owner upgrade texts.
                if (mUserInfo != null && mUserInfo.UserInfo != null) {
                    if (mUserInfo.UserInfo.UserLowType == 1 || mUserInfo.UserInfo.UserLowType == 2) {
                        mUpgradeLevelTitleTv.setText("收益未达标");
                        if (mUserInfo.UserInfo.UserLowType == 2) {
                            mUpgradeLevelPrompt.setText("团队收益即将下调");
                            mUpgradeLevelIv.setText("做任务保级");
                        } else {
                            mUpgradeLevelPrompt.setText("您的团队收益已下调");
                            mUpgradeLevelIv.setText("冲刺升级");
                        }
                    } else {
                        mUpgradeLevelIv.setText("立即升级");
                        mUpgradeLevelTitleTv.setText("升级店长");
                        mUpgradeLevelPrompt.setText("轻松月入过万");
                    }
                }
                break;
            case 5:
                mUpgradeLevelTitleTv.setText("升级VIP店长");
                mUpgradeLevelPrompt.setText("享受更高收益");
                mUpgradeLevelIv.setVisibility(View.VISIBLE);
                break;
            case 6: //展示到期时间
                mUpgradeLevelTitleTv.setText("VIP店长");
                mUpgradeLevelPrompt.setText(mUserInfo.UpgradeCardConfig.ExpiredTime);
                mUpgradeLevelIv.setVisibility(View.GONE);
                break;
            case 7://展示到期时间
                mUpgradeLevelTitleTv.setText("升级超级店长");
                mUpgradeLevelPrompt.setText(mUserInfo.UpgradeCardConfig.ExpiredTime);
                mUpgradeLevelIv.setVisibility(View.VISIBLE);
                break;

            case 8://展示到期时间
                mUpgradeLevelTitleTv.setText("超级店长");
                mUpgradeLevelPrompt.setText(mUserInfo.UpgradeCardConfig.ExpiredTime);
                mUpgradeLevelIv.setVisibility(View.VISIBLE);
                mUpgradeLevelPromptRl.setVisibility(View.VISIBLE);
                break;
            default:
                hideUpgradeLevelCard();
                break;
        }

    }

    private void hideUpgradeLevelCard() {
        mUpgradeLevelPromptRl.setVisibility(View.GONE);
    }

    //获取广告信息
    public void getAdInfo() {
        // Needs loaded user info with a non-empty token; otherwise no request is sent and the
        // banner keeps its state.
        if (mUserInfo == null || mUserInfo.UserInfo == null || TextUtils.isEmpty(mUserInfo.UserInfo.UserToken)) {
            return;
        }
        Api.getGoodsJsonApi().getUserTokenBanner(mUserInfo.UserInfo.UserToken, AndroidUtils.getAppVersion())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<ArrayList<CommonBannerAdJumpBean>>() {
                    @Override
                    public void onSuccess(ArrayList<CommonBannerAdJumpBean> commonBannerAdJumpBeans) {
                        // A late result is dropped once the fragment is detached or the activity
                        // is finishing.
                        if (!isActivityNotFinished() || !isAdded()) {
                            return;
                        }
                        handleAdInfo(commonBannerAdJumpBeans);
                    }

                    @Override
                    public void onException(Throwable t, int type) {
                        // A failure is handled like an empty ad list.
                        handleAdInfo(null);
                    }
                });
    }

    public void refreshUserLay(MGUserInfo.MGAccount userInfo) {
        if (userInfo.UserType != 0) {
            getMultiPlatformRate();
        }
    }

    /**
     * Caches the course web URL from MGUserUtils.
     */
    private void refreshGuideVideoLay() {
        courseWebUrl = MGUserUtils.getCourseWebUrl();
    }

    /**
     * Switches to the logged-out layout when no user is stored. Otherwise it shows the name and
     * invite code from stored values and sets their click listeners.
     */
    public void refreshUserLoginStatus() {
        if (!MGUserUtils.hasMGUser()) {
            showNotLoginView();
        } else {
            mUserNameTv.setVisibility(View.VISIBLE);

            mUserInviteCodeTv.setVisibility(View.VISIBLE);
            setUserName();
            setInviteCode();
            // Listeners are set again on each call. The code text and the copy icon both run
            // copyInviteCodeClick, and only the text also tracks the click.
            mUserInviteCodeTv.setOnClickListener(v -> {
                copyInviteCodeClick();
                GeTuiStatisticsUtils.trackCustomEvent("_mineInfoInviteCodeClicked");
            });
            mCopyInviteCodeIv.setOnClickListener(v -> copyInviteCodeClick());
        }
    }

    /**
     * 点击邀请码：有分享链接时展示二维码，否则先获取链接
     */
    private void copyInviteCodeClick() {
        // Without a cached link, the fetch runs with isShowQrcode true, so the QR dialog opens
        // when the link resolves or the code is copied if it fails.
        if (StringUtils.isNotNull(appQLinkUrl)) {
            showShareQrCodeDialog();
        } else {
            getShareQrCodeUrl(true);
        }
    }


    /**
     * 设置用户邀请码
     */
    private void setInviteCode() {
        String userInviteCode = MGUserUtils.getInviteCode();
        // The masked code is kept in hideInviteCode so the eye toggle in onClick can swap back to
        // it.
        hideInviteCode = FormatUtils.formatUserInviteCodeHide();
        mUserInviteCodeTv.setText(!SpHelper.create("userHideInfo").getBoolean("isShowInvite", true) ? hideInviteCode : userInviteCode);
    }

    /**
     * 设置用户姓名
     */
    private void setUserName() {
        // A bound account shows the stored WeChat name and hides the phone toggle.
        if (MGUserUtils.getHasBindWX() == 1) {
            ivHidePhone.setVisibility(View.GONE);
            mUserNameTv.setText(MGUserUtils.getWxName());
        } else {
            ivHidePhone.setVisibility(View.VISIBLE);
            // With no saved choice the value is -1, so the phone number starts masked.
            hidePhoneState = AppConfigUtils.getInt("user_hide_phone", -1);
            ivHidePhone.setShow(hidePhoneState == -1 ? false : true);
            if (hidePhoneState == -1) {
                mUserNameTv.setText(FormatUtils.formatPhoneHide(MGUserUtils.getUserMobile()));
            } else {
                mUserNameTv.setText(MGUserUtils.getUserMobile());
            }
        }
    }

    /**
     * Null or an empty list clears mAdList and hides the banner and its background. A list fills
     * the banner with one image per entry.
     */
    public void handleAdInfo(ArrayList<CommonBannerAdJumpBean> adList) {
        if (adList == null || adList.isEmpty()) {
            mAdList = null;
            mAdBannerV.setVisibility(View.GONE);
            mAdBgV.setVisibility(View.GONE);
            if(MGUserUtils.getUserType()==0){
                mAdBannerV.setVisibility(View.VISIBLE);
            }
        } else {
            mAdList = adList;
            mAdBgV.setVisibility(View.VISIBLE);
            mAdBannerV.setVisibility(View.VISIBLE);
            // Image URLs are added in list order, which OnBannerClick relies on to map a position
            // back to its entry.
            List<String> images = new ArrayList<>();
            for (CommonBannerAdJumpBean adInfo : mAdList) {
                images.add(adInfo.PicUrl);
            }
            mAdBannerV.setData(images, this);
        }
    }

    /**
     * The first time the fragment is shown, this clears mIsFirstCreated and runs the first load.
     * Later show and hide changes do not reload.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (mIsFirstCreated) {
                mIsFirstCreated = false;
                initFragmentData();
            }
        }
    }

    /**
     * Only tab 4 events reload, and only after initView has bound mRefreshL. Clearing
     * mIsFirstCreated lets initFragmentData run even if the tab has never been shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLimitStatusChange(EventBusActions.MainTabNeedRefresh event) {
        if (event.tab == 4) {
            if (mRefreshL != null) {
                mIsFirstCreated = false;
                initFragmentData();
            }
        }
    }

    @Subscribe
    public void eventTBLogin(EventBusActions.TbLoginSuccess event) {
    }

    @Subscribe
    public void eventTBLogout(EventBusActions.TbLoginOut event) {
    }

    /**
     * A phone or setting change redraws the name from stored values.
     */
    @Subscribe
    public void eventPhoneChange(SettingChangeEvent event) {
        setUserName();
    }

    /**
     * Shows course cards only when the config holds at least one; otherwise the school section is
     * hidden.
     */
    private void handleCourseInfo(UserCenterConfigInfo.BusinessCourse businessCourseInfo) {
        if (businessCourseInfo == null || businessCourseInfo.CourseInfo == null || businessCourseInfo.CourseInfo.isEmpty()) {
            mBusinessSchoolLl.setVisibility(View.GONE);
        } else {
            mBusinessSchoolLl.setVisibility(View.VISIBLE);
            // The adapter is created once and refreshed with each new list.
            if (mCoursesAdapter == null) {
                mCoursesAdapter = new CoursesAdapter(onAttachActivity, null, this);
            }
            mCoursesRv.setAdapter(mCoursesAdapter);
            mCoursesAdapter.refreshData(businessCourseInfo.CourseInfo);
        }
    }

    /**
     * Hides the add-WeChat button and writes the new id into the held user info, so later checks
     * see it set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeixinUpdate(EventBusActions.WeixinUpdate event) {
        mAddWechatIv.setVisibility(View.GONE);
        mUserInfo.UserInfo.WeiXin = event.mWeixinStr;
    }

    /**
     * A level change reruns the full load, subject to the same first-display and login checks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLevelUpdate(EventBusActions.UserLevelUpdate event) {
        initFragmentData();
    }

    /**
     * Resets the screen for logged-out use. It clears the shared jump URLs, switches to the
     * not-login layout, and passes null to the ad, config and income handlers so each hides its
     * section.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(EventBusActions.AppLoginOut event) {
        MainApplication.mEarnMoneyJumpUrl = null;
        MainApplication.mGoodsTuiGuangUrl = null;
        refreshGuideVideoLay();
        refreshUserLoginStatus();
        handleAdInfo(null);
        handleUserCenterConfigInfo(null);
        handleIncomeInfo(null);
        rllNotifyRoot.setVisibility(View.GONE);
        mAdBgV.setVisibility(View.GONE);
        mAdBannerV.setVisibility(View.GONE);
        if (tvUserPushTimeDialog != null) {
            tvUserPushTimeDialog.setVisibility(View.GONE);
        }
        findViewById(R.id.iv_change_head).setVisibility(View.GONE);
        findViewById(R.id.fl_user_guide).setVisibility(View.GONE);
        ivPushPic.setVisibility(View.INVISIBLE);
    }

    /**
     * Clears caches, user, proxy and WeChat data, then posts AppLoginOut so every subscriber, this
     * fragment included, resets.
     */
    private void onLogout() {
        MGUserUtils.clearAppCache();
        MGUserUtils.clearUserInfo();
        ProxyUtils.clearProxyInfo();
        WXUserUtils.logoutWX(null);
        EventBus.getDefault().post(new EventBusActions.AppLoginOut());
    }

    /**
     * Asks for confirmation first; only the confirm button runs onLogout.
     */
    public void userLogout() {

        AppAlertDialog.createAlertDialog(onAttachActivity, "确认退出吗", "", "取消", "确定", new AppAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(AppAlertDialog dialog) {
                dialog.dismiss();
            }
        }, new AppAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(AppAlertDialog dialog) {
                dialog.dismiss();
                onLogout();
            }
        }).show();
    }


    /**
     * 跳转到登录界面
     */
    private void userLogin() {
        UserQuickLoginActivity.goToPage(onAttachActivity);
    }

    /**
     * Banner positions index mAdList directly, in the order built by handleAdInfo.
     */
    @Override
    public void OnBannerClick(int adposition) {
        // A missing list or an out-of-range position is ignored.
        if (mAdList == null || mAdList.isEmpty() || mAdList.size() <= adposition) {
            return;
        }
        CommonBannerAdJumpBean info = mAdList.get(adposition);
        ItemClickJumpUtils.adClick(onAttachActivity, info);
        GeTuiStatisticsUtils.trackCustomEvent("_mineBannerClicked",
                GeTuiStatisticsUtils.createParams("title", "" + info.Id));
    }

    //*****************************************指标回调事件**********************************************
    @Override
    public void onIncomeItemClick(View view, int position) {
        // Ignores negative or out-of-range positions and clicks before income has loaded.
        if (position < 0 || mIncomeInfo == null || mIncomeInfo.MyProfitIcon.size() <= position) {
            return;
        }
        MyIncomeInfo.ProfitIconBean incomeItem = mIncomeInfo.MyProfitIcon.get(position);
        if (incomeItem.isCanJump()) {
            // The jump URL is read from the item view's key_jump_url tag. The bean's isCanJump
            // chooses between routing there and toasting its Message.
            MGRouter.route(onAttachActivity, String.valueOf(view.getTag(R.id.key_jump_url)));
        } else {
            ToastUtils.showToast(mIncomeInfo.MyProfitIcon.get(position).Message);
        }
        GeTuiStatisticsUtils.trackCustomEvent("_mineIconClicked",
                GeTuiStatisticsUtils.createParams("title", "" + incomeItem.Title));
    }

    /**
     * Same rule for course cards, checked against the course list in mConfigInfo.
     */
    @Override
    public void onCourseItemClick(View view, int position) {
        if (position < 0 || mConfigInfo == null || mConfigInfo.BusinessCourse.CourseInfo.size() <= position) {
            return;
        }
        if (mConfigInfo.BusinessCourse.CourseInfo.get(position).isCanJump()) {
            MGRouter.route(onAttachActivity, String.valueOf(view.getTag(R.id.key_jump_url)));
        } else {
            ToastUtils.showToast(mConfigInfo.BusinessCourse.CourseInfo.get(position).Message);
        }
    }

    /**
     * Same rule for tool icons, except the click is tracked before routing.
     */
    @Override
    public void onToolsItemClick(View view, int position) {
        if (position < 0 || mConfigInfo == null || mConfigInfo.MyServiceIcons.size() <= position) {
            return;
        }
        UserCenterConfigInfo.ServiceShowItem toolsInfo = mConfigInfo.MyServiceIcons.get(position);
        GeTuiStatisticsUtils.trackCustomEvent("_mineIconClicked",
                GeTuiStatisticsUtils.createParams("title", "" + toolsInfo.Name));
        if (toolsInfo.isCanJump()) {
            MGRouter.route(onAttachActivity, String.valueOf(view.getTag(R.id.key_jump_url)));
        } else {
            ToastUtils.showToast(mConfigInfo.MyServiceIcons.get(position).Message);
        }
    }

    //*****************************************指标回调事件**********************************************
    public int getKDFRate() {
        return KDFRate;
    }

    private void showPopWindow() {
        // The popup is shown only for a user whose IncomeIsOne is 1. It is shown once per install,
        // since the flag is saved before showing. Nothing is shown while mUserInfo is not loaded
        // yet.
        if (mUserInfo == null || mUserInfo.IncomeIsOne != 1) {
            return;
        }
        SpHelper spf = SpHelper.create("common");
        if (spf.getInt("userCenterCashPopGuide") == 1) {
            return;
        }
        spf.putInt("userCenterCashPopGuide", 1).commit();
        // The bubble is 148 by 42 dp, with white 12sp text drawn over its background image.
        PopupWindow p = new PopupWindow(DensityUtil.dip2px(148), DensityUtil.dip2px(42));
        TextView tv = new TextView(context);
        tv.setText("您的第一笔收益入帐啦～\n快来看看有多少吧～");
        tv.setBackgroundResource(R.mipmap.user_center_pop_bg);
        tv.setTextSize(12f);
        tv.setPadding(DensityUtil.dip2px(12f), DensityUtil.dip2px(4f), 0, 0);
        tv.setTextColor(Color.WHITE);
        // Tapping the bubble opens the income list and closes the popup.
        tv.setOnClickListener((v) -> {
            // 第一笔收益点击气泡跳转到收益列表
            MyIncomeActivity.start(getActivity(), false);
            p.dismiss();
        });
        p.setOutsideTouchable(true);
        p.setContentView(tv);
        // Anchored to the income grid, moved 4dp right and 118dp (12 + 106) up from the usual
        // below-anchor position.
        p.showAsDropDown(mIncomeRv, DensityUtil.dip2px(4), -DensityUtil.dip2px(12f + 106f), Gravity.LEFT);
    }

    /**
     * Requests share data for type 4 and builds the invite link from it, optionally opening the QR
     * dialog when done.
     */
    private void getShareQrCodeUrl(boolean isShowQrcode) {
        ShareUrlManager.getInstance().getShareUrlData(4, new ShareUrlManager.SimpleShareUrlListener() {
            @Override
            public void onGetAppShareUrlData(AppShareBean.ShareInfoBean linkUrlBean) {
                // A result arriving after the activity has finished is ignored.
                if (!isActivityNotFinished()) {
                    return;
                }
                // Entry 81 is read from the manager's shared map after the fetch. UrlReplace fills
                // its target URL, and the long form is stored before shortening is tried.
                AppShareBean.ShareInfoBean appDataBean = ShareUrlManager.getInstance().shareMapData.get(81);
                appQLinkUrl = UrlReplace.urlReplace(getActivity(), appDataBean.TargetUrl);
                initMgQrCodeShortLink(appQLinkUrl, isShowQrcode);
            }

            @Override
            public void onGetAppShareErro(Throwable throwable) {
                super.onGetAppShareErro(throwable);
                // If the share data fails, a tap that wanted the QR copies the invite code
                // instead.
                if (isShowQrcode) {
                    AppClipboardUtils.copyText(MGUserUtils.getInviteCode(), "邀请码复制成功");
                }
            }
        });
    }

    /**
     * Tries to shorten the invite link with the request described by the short_link app config,
     * then optionally shows the QR dialog.
     */
    private void initMgQrCodeShortLink(String longUrl, boolean isShowQrcode) {
        // The short_link config is parsed from JSON into ShortUrlParamsBean.
        ShortUrlParamsBean shortUrlParamsBeans = JSONObject.parseObject(AppConfigUtils.getString("short_link"), new TypeReference<ShortUrlParamsBean>() {
        });

        // With no config, no request is sent. appQLinkUrl keeps the long URL set by the caller,
        // and no dialog opens.
        if (shortUrlParamsBeans == null) {
            return;
        }
        try {
            // The long URL is UTF-8 URL-encoded before ShareShortUtils builds the request.
            Request mgShortQrLinksRequest = ShareShortUtils.mgNewShortLinks(shortUrlParamsBeans, URLEncoder.encode(longUrl, "utf-8"));
            // The call is asynchronous, and its callbacks run on an OkHttp worker thread.
            OkHttpUtils.getOkHttpClient().newCall(mgShortQrLinksRequest).enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    // A network failure falls back to the long URL. The dialog is shown on the
                    // main thread, because views must not be touched from the worker.
                    AndroidSchedulers.mainThread().scheduleDirect(() -> {
                        appQLinkUrl = longUrl;
                        if (isShowQrcode) {
                            showShareQrCodeDialog();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, okhttp3.Response response) throws IOException {
                    // A non-200 status or an empty body changes nothing and opens no dialog, and
                    // appQLinkUrl still holds the long URL.
                    if (response.code() == 200 && response.body() != null) {
                        // The body is read on the worker thread, and only the result is passed to
                        // the main thread.
                        String resultStr = response.body().string();
                        AndroidSchedulers.mainThread().scheduleDirect(() -> {
                        // Unless NeedRegexJx is exactly 1, the whole body text becomes the short
                        // link.
                        if (!shortUrlParamsBeans.NeedRegexJx.equals("1")) {
                            appQLinkUrl = resultStr;
                        } else {
                            Pattern patterns = Pattern.compile(shortUrlParamsBeans.RegexStr);
                            try {
                                Matcher matcher = patterns.matcher(resultStr);
                                // Each match overwrites the link, so the last match wins. An empty
                                // group 1 falls back to the long URL, and no match leaves the long
                                // URL in place.
                                while (matcher.find()) {
                                    String mgShortLink = matcher.group(1);
                                    if (TextUtils.isEmpty(mgShortLink)) {
                                        appQLinkUrl = longUrl;
                                    } else {
                                        appQLinkUrl = mgShortLink;
                                    }
                                }
                            } catch (Exception e) {
                                // A regex error also falls back to the long URL.
                                appQLinkUrl = longUrl;
                            }
                        }
                        if (isShowQrcode) {
                            showShareQrCodeDialog();
                        }
                        });
                    }
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // If encoding fails, a tap that wanted the QR copies the invite code instead.
            if (isShowQrcode) {
                AppClipboardUtils.copyText(MGUserUtils.getInviteCode(), "邀请码复制成功");
            }
        }
    }

    /**
     * Renders appQLinkUrl as a 96dp square QR bitmap and shows it in the QR dialog.
     */
    private void showShareQrCodeDialog() {
        int widthHeight = DensityUtil.dip2px(96);
        Bitmap mSaveMBitmap = CreatQrcodeUtil.createBitmap(appQLinkUrl, widthHeight, widthHeight, null);
        new UserQRCodeImgDialog().show(this, "tag_qrcode", mSaveMBitmap);
    }

    /**
     * Retries every 500 ms until the income grid has an adapter, then starts the order guide on
     * its third child and item (index 2).
     */
    public void getMyOrderGuideView() {
        IncomeAdapter adapter = ((IncomeAdapter) mIncomeRv.getAdapter());
        if (adapter == null) {
            mIncomeRv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getMyOrderGuideView();
                }
            }, 500);

        } else {
            GuideUtils.newUserGuideOrderStep2(this.getActivity(), mIncomeRv.getChildAt(2), adapter.getItemData(2));
        }
    }

    private void getMultiPlatformRate() {
    }
}
