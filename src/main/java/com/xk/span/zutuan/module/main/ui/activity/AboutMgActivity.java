/*
 * Shows an about screen with the installed version number and a marker for a newer release, and
 * links to the version list, an info page, a record-lookup web page and a clipboard copy of the
 * record number. initData fills in the version label and then requests version details from the
 * server. onSuccess stores the reply in appVersionDetailsBean, which the check-new click handler
 * also reads. Until a reply arrives, that field stays null, so tapping check-new shows the
 * up-to-date toast.
 */
package com.xk.span.zutuan.module.main.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.update.AppVersionDetailsBean;
import com.xk.span.zutuan.common.ui.dialog.MgAlertDialog;
import com.xk.span.zutuan.common.ui.widget.CommonTitle;
import com.xk.span.zutuan.module.web.activity.MGWebActivity;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.AppClipboardUtils;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

/**
 * 官方说明
 */
public class AboutMgActivity extends BaseXswActivity {

    private CommonTitle commonTitle;
    private TextView tvCurrentVersion;
    private RelativeLayout rlVersionList,rlCheckNew,rlMgInfo;
    private View newVersionFlag;
    /**
     * Null until onSuccess of requestServerHeadVersion stores a reply; both the new-version marker
     * and the check-new dialog depend on it.
     */
    private AppVersionDetailsBean appVersionDetailsBean;
    private TextView tvBeianValue;

    @Override
    public int initResId() {
        return R.layout.about_mg_activity;
    }

    @Override
    protected void initView() {
        commonTitle=findViewById(R.id.common_title);
        tvCurrentVersion=findViewById(R.id.tv_current_version);
        rlVersionList=findViewById(R.id.rl_version_list);
        rlCheckNew=findViewById(R.id.rl_check_new);
        rlMgInfo=findViewById(R.id.rl_mg_info);
        newVersionFlag=findViewById(R.id.new_version_flag);
        tvBeianValue=findViewById(R.id.tv_beian_value);
        StatusBarUtil.setStatusBarStyle(this, true, true,R.color.color_white);
    }

    @Override
    protected void initData() {
        // Built from the installed app version and set before the request is sent, so the label
        // does not wait on the network.
        tvCurrentVersion.setText("版本号：V" + AndroidUtils.getAppVersion());
        requestServerHeadVersion();
    }

    @Override
    protected void initListener() {
        commonTitle.setOnBackClickListener(v -> finish());

        rlVersionList.setOnClickListener(v -> {
            MGVersionListActivity.goPage(this);
        });
        rlMgInfo.setOnClickListener(v -> {
            AboutMgInfoActivity.goPage(this);
        });
        rlCheckNew.setOnClickListener(v -> {
            // Same test as in onSuccess. For example, VersionCode 5251 gives 52510 > 52501, so the
            // upgrade dialog opens; 5250 gives 52500, which fails the test, so the toast shows
            // instead.
            if (appVersionDetailsBean != null && appVersionDetailsBean.VersionCode * 10 > 52501) {
                MgAlertDialog.createAlertDialog(this,"版本升级",appVersionDetailsBean.PopupContent,"取消","去升级", sweetAlertDialog ->
                    sweetAlertDialog.dismiss()
                    , sweetAlertDialog -> {
                        Intent intent = new Intent();
                        Uri uri = Uri.parse(appVersionDetailsBean.DownloadUrl);
                        //指定Action为ACTION_VIEW
                        intent.setAction(Intent.ACTION_VIEW);
                        //设置Uri
                        intent.setData(uri);
                        // If no activity is found to view the download URI, the intent is wrapped
                        // in a chooser titled with a prompt to pick a browser.
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        }else {
                            startActivity(Intent.createChooser(intent, "请选择浏览器"));
                        }
                        // The dialog is dismissed only after the view or chooser intent has been
                        // started.
                        sweetAlertDialog.dismiss();
                    }).setContentGravity(Gravity.LEFT).show();
            } else {
                ToastUtils.showToast("当前版本是最新的");
            }
        });
        findViewById(R.id.tv_check).setOnClickListener(v -> {
            // Opens the fixed record-lookup page inside the app's own web activity rather than an
            // external browser.
            MGWebActivity.goToPage(this, "https://beian.miit.gov.cn/#/home");
        });

        tvBeianValue.setOnClickListener(v -> {
            // Copies whatever the record-number view shows at the moment of the tap, along with
            // the success message to display.
            AppClipboardUtils.copyText(tvBeianValue.getText().toString(),"备案号复制成功");
        });
    }

    private void requestServerHeadVersion() {
        // Each reply replaces appVersionDetailsBean, so the check-new row always acts on the most
        // recent server data.
        Api.getUserApi().getAppVersionNew(2).compose(RxUtil.rxScheduler()).subscribe(new ProgressSubscriber<AppVersionDetailsBean>() {
            @Override
            public void onSuccess(AppVersionDetailsBean versionDetailsBean) {
                appVersionDetailsBean = versionDetailsBean;
                // Uses the same threshold as the check-new handler, so the marker and the dialog
                // agree; a null reply hides the marker.
                if (appVersionDetailsBean != null && appVersionDetailsBean.VersionCode * 10 > 52501) {
                    newVersionFlag.setVisibility(View.VISIBLE);
                } else {
                    newVersionFlag.setVisibility(View.GONE);
                }
            }

            @Override
            protected void onNetWorkException(NoNetworkException exception) {
            }

            @Override
            protected void onException(Throwable ex, int errorCode) {
            }
        });
    }

    /**
     * 页面跳转
     */
    public static void goPage(Context context) {
        // A plain explicit intent with no extras, because the screen loads everything it needs
        // itself.
        Intent intent = new Intent(context, AboutMgActivity.class);
        context.startActivity(intent);
    }
}
