/*
 * Implements the user settings screen. initView reads authorization, binding, version, cache and
 * session state once in onCreate to fill each row. onClick then routes every row tap by view id:
 * it toggles Taobao or Weibo authorization through the helpers (confirm dialogs guard logout),
 * opens Baichuan cart and order pages through tbOrderAndCar, clears the cache or launches the
 * binding screen. The status TextViews and the order and cart rows are fields because async
 * callbacks rewrite them later. Cache size is measured and cleared on an io thread with RxJava,
 * and the result is applied on the main thread only while the activity is not finished.
 */
package com.xk.span.zutuan.module.user.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.alibaba.baichuan.android.trade.page.AlibcMyOrdersPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.umeng.analytics.MobclickAgent;
import com.xk.span.zutuan.MainApplication;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.common.config.AppConstants;
import com.xk.span.zutuan.common.network.rx.subscriber.CallbackSubscriber;
import com.xk.span.zutuan.common.utils.BitmapFileUtils;
import com.xk.span.zutuan.common.utils.ClipboardUtil;
import com.xk.span.zutuan.common.ui.dialog.ConfirmDialog;
import com.xk.span.zutuan.common.ui.dialog.DialogUtils;
import com.xk.span.zutuan.common.ui.activity.base.BaseActivity;
import com.xk.span.zutuan.common.ui.toast.ToastUtil;
import com.xk.span.zutuan.module.setting.PushSettingActivity;
import com.xk.span.zutuan.module.share.manager.ShareManager2;
import com.xk.span.zutuan.module.user.helper.InviteCodeHelper;
import com.xk.span.zutuan.module.user.helper.TaobaoAuthHelper;
import com.xk.span.zutuan.module.user.helper.UserSession;
import com.xk.span.zutuan.module.user.helper.WeiboAuthHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 个人设置
 */
public class UserSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Kept as fields rather than locals because the Taobao login and logout callbacks in onClick
     * show or hide these two rows long after initView has returned.
     */
    private View rlTBOrder;
    private View rlTBCart;

    /**
     * The layout must be set before initView runs, since initView resolves every view with
     * findViewById and would get null otherwise.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_setting);
        initView();
    }


    /**
     * Held as fields so callbacks can update them later: the auth callbacks in onClick,
     * onActivityResult, and both the size and the clear pipelines, which all write tvCacheSize.
     */
    private TextView tvAuthWeiboStatus;
    private TextView tvAuthTBStatus;
    private TextView tvBindZFBStatus;
    private TextView tvCacheSize;

    /**
     * Wires the clickable rows to onClick and fills each row from the current helper and session
     * values; nothing here re-reads that state afterwards, so later changes reach the UI only
     * through the callbacks.
     */
    private void initView() {
        TextView tvCdKey = (TextView) findViewById(R.id.tv_cd_key);
        RelativeLayout rlCdKey = (RelativeLayout) findViewById(R.id.rl_cd_key);

        findViewById(R.id.rl_push_setting).setOnClickListener(this);
        findViewById(R.id.rl_app_version).setOnClickListener(this);
        findViewById(R.id.rl_clear_cache).setOnClickListener(this);
        findViewById(R.id.rl_login_weibo).setOnClickListener(this);
        findViewById(R.id.rl_login_tb).setOnClickListener(this);
        findViewById(R.id.rl_bind_zfb).setOnClickListener(this);
        rlTBOrder = findViewById(R.id.rl_tb_order);
        rlTBOrder.setOnClickListener(this);
        rlTBCart = findViewById(R.id.rl_tb_cart);
        rlTBCart.setOnClickListener(this);

        View rlUserCreate = findViewById(R.id.rl_user_create);
        TextView tvUserCreate = (TextView) findViewById(R.id.tv_user_create);
        View rlMyInviteUser = findViewById(R.id.rl_my_invite_user);
        TextView tvMyInviteUser = (TextView) findViewById(R.id.tv_my_invite_user);


        tvAuthWeiboStatus = (TextView) findViewById(R.id.tv_auth_weibo_status);
        tvAuthTBStatus = (TextView) findViewById(R.id.tv_auth_tb_status);
        tvBindZFBStatus = (TextView) findViewById(R.id.tv_bind_zfb_status);


        TextView tvCurrentVersion = (TextView) findViewById(R.id.tv_current_version);

        // The version label is a fixed string, not read from package info, so it must be edited by
        // hand when the version changes.
        tvCurrentVersion.setText("3.5.7");


        tvCacheSize = (TextView) findViewById(R.id.tv_cache_size);

        ImageView ivNewVersion = (ImageView) findViewById(R.id.iv_new_version);
        // The new-version badge appears only when InviteCodeHelper returns a non-null, non-empty
        // version; the same check decides whether tapping rl_app_version shows the update dialog.
        if (TextUtils.isEmpty(InviteCodeHelper.getNewVersion())) {
            ivNewVersion.setVisibility(View.GONE);
        } else {
            ivNewVersion.setVisibility(View.VISIBLE);
        }

        // These flags are read once at creation; a change made elsewhere while this screen is open
        // is not reflected until it is recreated.
        boolean authTBStatus = TaobaoAuthHelper.isAuthorized();
        boolean showTB = UserSession.isShowTB();
        boolean authWeiboStatus = WeiboAuthHelper.isAuthorized();

        // The order and cart rows are visible only while Taobao is authorized; the login and
        // logout callbacks in onClick repeat this same three-view update, so both places must stay
        // in step.
        if (authTBStatus) {
            tvAuthTBStatus.setText("已授权");
            rlTBOrder.setVisibility(View.VISIBLE);
            rlTBCart.setVisibility(View.VISIBLE);
        } else {
            tvAuthTBStatus.setText("未授权");
            rlTBOrder.setVisibility(View.GONE);
            rlTBCart.setVisibility(View.GONE);
        }


        if (authWeiboStatus) {
            tvAuthWeiboStatus.setText("已授权");
        } else {
            tvAuthWeiboStatus.setText("未授权");
        }
        // Starts the async size computation; tvCacheSize keeps its layout text until the
        // main-thread callback delivers the formatted size.
        getAppCacheFileSize();

        String createTime = UserSession.getCreateTime();
        // TextUtils.isEmpty treats null and "" alike, so a missing creation time or inviter name
        // hides the whole row instead of showing a blank value.
        if (TextUtils.isEmpty(createTime)) {
            rlUserCreate.setVisibility(View.GONE);
        } else {
            rlUserCreate.setVisibility(View.VISIBLE);
            tvUserCreate.setText(createTime);
        }

        String myInviteUserName = UserSession.getMyInviteUserName();
        if (TextUtils.isEmpty(myInviteUserName)) {
            rlMyInviteUser.setVisibility(View.GONE);
        } else {
            rlMyInviteUser.setVisibility(View.VISIBLE);
            tvMyInviteUser.setText(myInviteUserName);
        }


        // The activation-code row needs both showTB and a non-empty code; lingCode is final so the
        // anonymous listener can capture it and copy exactly the displayed value on tap.
        if (showTB) {
            final String lingCode = InviteCodeHelper.getCdKey();
            if (TextUtils.isEmpty(lingCode)) {
                rlCdKey.setVisibility(View.GONE);
            } else {
                rlCdKey.setVisibility(View.VISIBLE);
                tvCdKey.setText(lingCode);
                rlCdKey.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtil.show("激活码复制成功");
                        ClipboardUtil.copy(lingCode);
                    }
                });
            }
        } else {
            rlCdKey.setVisibility(View.GONE);
        }


        // Any non-empty stored account shows "修改" (modify); a null or empty account shows "未绑定".
        if (TextUtils.isEmpty(UserSession.getZfbAccount())) {
            tvBindZFBStatus.setText("未绑定");
        } else {
            tvBindZFBStatus.setText("修改");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 9999 flips the label to "修改"; a cancelled result or
        // another request code leaves it untouched.
        if (resultCode == RESULT_OK && requestCode == 9999) {
            tvBindZFBStatus.setText("修改");
        }
    }

    @Override
    public void onClick(View v) {
        // rl_cd_key is not handled here because initView gives it its own listener; a view id with
        // no matching case does nothing.
        switch (v.getId()) {
            case R.id.rl_tb_cart:
                MobclickAgent.onEvent(this, "_tbCart");
                AlibcMyCartsPage cartsPage = new AlibcMyCartsPage();
                tbOrderAndCar(cartsPage);
                break;
            case R.id.rl_tb_order:
                MobclickAgent.onEvent(this, "_tbOrder");
                AlibcMyOrdersPage myOrdersPage = new AlibcMyOrdersPage(0, true);
                tbOrderAndCar(myOrdersPage);
                break;
            case R.id.rl_login_tb:
                // The Taobao row toggles: when not authorized it starts login directly; when
                // authorized it asks for confirmation first and then logs out.
                boolean isAuth = TaobaoAuthHelper.isAuthorized();
                if (!isAuth) {
                    TaobaoAuthHelper.login(new AlibcLoginCallback() {
                        @Override
                        public void onSuccess(int i) {
                            // A login callback can arrive after the user has left the screen;
                            // returning early avoids touching views of a finished activity.
                            if (isActivityFinished()) {
                                return;
                            }
                            tvAuthTBStatus.setText("已授权");
                            rlTBOrder.setVisibility(View.VISIBLE);
                            rlTBCart.setVisibility(View.VISIBLE);
                        }

                        // A failure is ignored, so the label and the row visibility keep their
                        // previous state.
                        @Override
                        public void onFailure(int i, String s) {

                        }
                    });
                } else {
                    // Cancel only dismisses; confirm dismisses and then calls logout, and the
                    // labels change only in logout's onSuccess, not when the user confirms.
                    ConfirmDialog.create(this, "是否退出淘宝登录?", "", "取消", "确定",
                            new ConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onClick(ConfirmDialog confirmDialog) {
                                    confirmDialog.dismiss();
                                }
                            },
                            new ConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onClick(ConfirmDialog confirmDialog) {
                                    confirmDialog.dismiss();
                                    TaobaoAuthHelper.logout(new AlibcLoginCallback() {
                                        @Override
                                        public void onSuccess(int i) {
                                            if (isActivityFinished()) {
                                                return;
                                            }
                                            tvAuthTBStatus.setText("未授权");
                                            rlTBOrder.setVisibility(View.GONE);
                                            rlTBCart.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onFailure(int i, String s) {

                                        }
                                    });
                                }
                            }).show();
                }
                break;
            case R.id.rl_login_weibo:
                // Weibo follows the same pattern as Taobao: authorize when not authorized,
                // otherwise confirm and then clear, with each view update gated on
                // isActivityFinished.
                boolean isWeiboAuth = WeiboAuthHelper.isAuthorized();
                if (!isWeiboAuth) {
                    WeiboAuthHelper.authorize(new WeiboAuthHelper.WeiboAuthCallback() {
                        @Override
                        public void onSuccess() {
                            if (isActivityFinished()) {
                                return;
                            }
                            tvAuthWeiboStatus.setText("已授权");
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                } else {
                    ConfirmDialog.create(this, "是否清除微博授权?", "", "取消", "确定",
                            new ConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onClick(ConfirmDialog confirmDialog) {
                                    confirmDialog.dismiss();
                                }
                            },
                            new ConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onClick(ConfirmDialog confirmDialog) {
                                    confirmDialog.dismiss();
                                    WeiboAuthHelper.clearAuthorization(new WeiboAuthHelper.WeiboAuthCallback() {
                                        @Override
                                        public void onSuccess() {
                                            if (isActivityFinished()) {
                                                return;
                                            }
                                            tvAuthWeiboStatus.setText("未授权");
                                        }

                                        @Override
                                        public void onFailure() {

                                        }
                                    });
                                }
                            }).show();
                }
                break;
            case R.id.rl_push_setting:
                // Push settings require Taobao authorization; login is called with a null
                // callback, so a successful login does not open PushSettingActivity, and the user
                // must tap the row again.
                boolean auOrder = TaobaoAuthHelper.isAuthorized();
                if (!auOrder) {
                    TaobaoAuthHelper.login(null);
                } else {
                    PushSettingActivity.goToPage(this);
                }
                break;
            case R.id.rl_app_version:
                // With no known new version the tap does nothing at all.
                if (!TextUtils.isEmpty(InviteCodeHelper.getNewVersion())) {
                    new DialogUtils(this).showDialog();
                }
                break;
            case R.id.rl_clear_cache:
                MobclickAgent.onEvent(this, "_clearCache");
                clearAppCacheFile();
                break;
            case R.id.rl_bind_zfb:
                // A locked binding returns out of onClick before the binding screen is launched,
                // so the tap has no visible effect.
                if (UserSession.isZfbBindLocked()) {
                    return;
                }
                UserBindZFBActivity.goToPageForResult(this);
                break;
        }
    }

    /**
     * Opens the given Baichuan page (cart or orders) in H5 mode with one fixed extra parameter;
     * both trade callbacks are empty, so neither success nor failure changes anything on this
     * screen.
     */
    private void tbOrderAndCar(AlibcBasePage alibcBasePage) {
        Map<String, String> exParams = new HashMap<>();
        exParams.put("isv_code", "appisvcode");
        AlibcShowParams showParams = new AlibcShowParams(OpenType.H5, false);
        AlibcTrade.show(this, alibcBasePage, showParams, null, exParams, new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
            }

            @Override
            public void onFailure(int i, String s) {
            }
        });


    }

    /**
     * Measures only the app's cacheDir, not the BASE_PATH folders that clearAppCacheFile also
     * deletes, so the size shown can be smaller than what a clear removes. Formatting runs on the
     * io thread, and the label is set on the main thread.
     */
    private void getAppCacheFileSize() {

        Observable.just("getAppCacheSize").subscribeOn(Schedulers.io()).map(new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                File photoFile = MainApplication.getInstance().getCacheDir();
                long photoFileSize = BitmapFileUtils.getFolderSize(photoFile);
                return BitmapFileUtils.formatFileSize(photoFileSize);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new CallbackSubscriber<String>() {
            @Override
            protected void onSuccess(String data) {
                if (isActivityFinished()) {
                    return;
                }
                tvCacheSize.setText(data);
            }
        });

    }

    /**
     * Set before a clear starts and reset in the clear's success callback, so repeated taps while
     * a clear is running return early.
     */
    private boolean isClearingCache;

    private void clearAppCacheFile() {
        // This toast comes before the guard, so it shows even when a clear is already running and
        // the call returns without doing anything.
        ToastUtil.show("缓存清理中...");
        if (isClearingCache) {
            return;
        }
        isClearingCache = true;
        // ShareManager2's clear runs synchronously on the calling main thread before the io work
        // is subscribed.
        ShareManager2.getInstance().clearCache();
        Observable.just("clearAppCache").subscribeOn(Schedulers.io()).map(new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {

                // Deletes cacheDir plus five folders under AppConstants.BASE_PATH; the folder
                // names are appended directly, so BASE_PATH must end with a path separator for
                // them to land inside it.
                File photoFile = MainApplication.getInstance().getCacheDir();
                BitmapFileUtils.deleteFile(photoFile);
                String resultPath = AppConstants.BASE_PATH + "goodsShareCache";
                BitmapFileUtils.deletePath(resultPath);


                String oks = AppConstants.BASE_PATH + "oksCache";
                BitmapFileUtils.deletePath(oks);

                String material = AppConstants.BASE_PATH + "materialCache";
                BitmapFileUtils.deletePath(material);

                String poster = AppConstants.BASE_PATH + "sharePoster";
                BitmapFileUtils.deletePath(poster);

                String cache = AppConstants.BASE_PATH + "cache";
                BitmapFileUtils.deletePath(cache);

                // Returns a fixed "0.0B" instead of measuring again, so after a clear the label
                // shows that value whatever remains on disk.
                return "0.0B";
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new CallbackSubscriber<String>() {
            @Override
            protected void onSuccess(String data) {
                if (isActivityFinished()) {
                    return;
                }
                ToastUtil.show("缓存清理完成!");
                tvCacheSize.setText(data);
                // The flag is reset only here, after the label update, so it stays true if the
                // activity has finished before this callback runs.
                isClearingCache = false;
            }
        });
    }


    /**
     * Starts the screen with a plain intent carrying no extras; all displayed state is read from
     * the helpers in initView.
     */
    public static void goToPage(Context context) {
        Intent intent = new Intent(context, UserSettingActivity.class);
        context.startActivity(intent);

    }
}
