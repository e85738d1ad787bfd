/*
 * Offers an app update, then downloads and installs the package from inside the dialog. The
 * factory stores content, link and the force flag before the dialog is shown, because
 * inflateMainView reads them once while building the view. Tapping update starts a download whose
 * observer receives status beans for progress, completion or failure, and each one redraws the
 * same views. After completion a forced update installs at once, while an optional one rebinds the
 * button so the next tap installs. Cancel records the time and unbinds any running download.
 */
package com.xk.span.zutuan.module.main.ui.dialog;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseAlertDialog;
import com.xk.span.zutuan.bean.SaveFileBean;
import com.xk.span.zutuan.common.ui.widget.ShapeTextView;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.DateUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.FileUtils;
import com.xk.span.zutuan.utils.MD5Utils;
import com.xk.span.zutuan.utils.SpHelper;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.rxjava.DefObserver;

import java.io.File;
import java.io.FileNotFoundException;

public class AppUpdateDialog extends BaseAlertDialog implements View.OnClickListener {

    private TextView contentTv;
    private ProgressBar progress;
    private ShapeTextView updateTv;
    private String content;
    /**
     * Filled from the downloaded file on completion and compared again just before installing.
     */
    private String md5 = "";
    private String link;
    private boolean forceUpdate;
    private FragmentActivity activity;
    private ProgressBar pbLoading;
    /**
     * Held so that cancel can unbind a download that is still running.
     */
    private DefObserver downSub;

    public AppUpdateDialog(FragmentActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected View inflateMainView(ViewGroup container, LayoutInflater inflater) {
        View inflate = inflater.inflate(R.layout.dialog_app_update, container);


        contentTv = inflate.findViewById(R.id.content_tv);
        progress = inflate.findViewById(R.id.down_pb);
        pbLoading = inflate.findViewById(R.id.pb_loading);
        updateTv = inflate.findViewById(R.id.update_tv);

        updateTv.setOnClickListener(this);

        TextView cancelTv = inflate.findViewById(R.id.cancel_button);
        // In a forced update the cancel button is hidden and never given a listener.
        if (forceUpdate) {
            cancelTv.setVisibility(View.GONE);
        } else {
            cancelTv.setOnClickListener(this);
        }

        if (!TextUtils.isEmpty(content)) {
            contentTv.setText(content);
        }
        return inflate;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_button:
                // Records when the prompt was dismissed, formatted by
                // DateUtils.getDateFormatMonth, under lastShowDialogTime in the interval store.
                SpHelper.create("interval")
                        .putString("lastShowDialogTime", DateUtils.getDateFormatMonth(System.currentTimeMillis()))
                        .commit();
                if (downSub != null) {
                    downSub.unbind();
                }
                dismiss();
                break;
            case R.id.update_tv:
                String apkPath;
                try {
                    // If the update directory cannot be resolved, the tap is ignored and the
                    // dialog stays unchanged.
                    apkPath = FileUtils.getUpdateApkDirPath() + "app_upgrade.apk";
                } catch (FileNotFoundException e) {
                    return;
                }

                //下载Apk
                downSub = new DefObserver<SaveFileBean>() {
                    @Override
                    protected void onSuccess(SaveFileBean saveFileBean) {
                        // Code 1 means the file is fully saved, -1 carries progress in
                        // saveFileBean.progress, and 0 means failure. The two terminal cases
                        // unbind the observer so no further beans are handled.
                        if (saveFileBean.code == 1) {
                            unbind();
                            contentTv.setText("下载完成");
                            progress.setVisibility(View.GONE);
                            pbLoading.setVisibility(View.GONE);
                            updateTv.setText("安装");
                            updateTv.setEnabled(true);
                            updateTv.setSolidColor(0xFFCC0244);
                            md5 = MD5Utils.getMD5(new File(saveFileBean.savePath));
                            // A forced update closes the dialog and installs immediately, so the
                            // restyled install button above is never used.
                            if (AppUpdateDialog.this.forceUpdate) {
                                dismiss();
                                if (TextUtils.equals(md5, MD5Utils.getMD5(new File(saveFileBean.savePath)))) {
                                    AndroidUtils.installApk(getContext(), saveFileBean.savePath);
                                } else {
                                    ToastUtils.showToast("安装失败");
                                }
                            } else {
                                // Replacing the listener takes the button out of the class
                                // onClick, so a later tap installs instead of starting another
                                // download.
                                updateTv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dismiss();
                                        if (TextUtils.equals(md5, MD5Utils.getMD5(new File(saveFileBean.savePath)))) {
                                            AndroidUtils.installApk(getContext(), saveFileBean.savePath);
                                        } else {
                                            ToastUtils.showToast("安装失败");
                                        }
                                    }
                                });
                            }
                        } else if (saveFileBean.code == -1) {
                            contentTv.setText("努力下载中...");
                            // The progress value goes straight to the bar, so it must already be
                            // on the bar's scale.
                            progress.setProgress(saveFileBean.progress);
                        } else if (saveFileBean.code == 0) {
                            unbind();
                            progress.setVisibility(View.GONE);
                            pbLoading.setVisibility(View.GONE);
                            contentTv.setText("下载失败");
                            ToastUtils.showToast("下载失败，请稍后重试");
                        }
                    }
                };

                // The observer is stored in downSub before the download starts, so cancel can
                // reach it from the first moment.
                FileUtils.saveFileFromNet(apkPath, link, true, downSub);

                // Puts the dialog into its downloading state. Both bars are shown, progress is
                // reset to zero, and the button is greyed and disabled so a second download cannot
                // start.
                pbLoading.setVisibility(View.VISIBLE);
                progress.setVisibility(View.VISIBLE);
                contentTv.setText("努力下载中...");
                progress.setProgress(0);
                updateTv.setText("下载中");
                updateTv.setEnabled(false);
                updateTv.setSolidColor(0xFFCCCCCC);
        }
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }


    @Override
    protected int getDialogWidth() {
        return DensityUtil.dip2px(265);
    }

    /**
     * Sets every field the view needs before returning. It also blocks closing by back press or
     * outside touch, so only cancel or the download flow end the dialog.
     */
    public static AppUpdateDialog createDialog(FragmentActivity activity, String content,
                                               String link, boolean forceUpdate) {
        AppUpdateDialog dialog = new AppUpdateDialog(activity);
        dialog.setForceUpdate(forceUpdate);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContent(content);
        dialog.setLink(link);
        return dialog;
    }
}
