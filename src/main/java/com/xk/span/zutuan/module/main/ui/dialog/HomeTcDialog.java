/*
 * Shows a full-width home-screen image ad with close and no-reminder options. setDataBean must be
 * called before the view is built, because initView reads the ad bean without a null check.
 * Tapping the image jumps through ItemClickJumpUtils, and each button logs a custom statistics
 * event. show defers the real display and skips it when the activity is gone.
 */
package com.xk.span.zutuan.module.main.ui.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseAnimDialog;
import com.xk.span.zutuan.bean.home.BaseAdBean;
import com.xk.span.zutuan.utils.ActivityUtils;
import com.xk.span.zutuan.utils.DateUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.ExecUtils;
import com.xk.span.zutuan.utils.ItemClickJumpUtils;
import com.xk.span.zutuan.utils.SpHelper;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.utils.statistics.GeTuiStatisticsUtils;

public class HomeTcDialog extends BaseAnimDialog implements View.OnClickListener {
    public HomeTcDialog(Activity context) {
        super(context);
        // Kept as an Activity so the lifecycle checks in initView and show can use it directly.
        this.context = context;
    }

    private BaseAdBean newUserDialogBean;
    private final Activity context;

    public void setDataBean(BaseAdBean dataBean) {
        this.newUserDialogBean = dataBean;
    }

    @Override
    protected View inflateMainView(ViewGroup container, LayoutInflater inflater) {
        // Inflated without a parent and then added by hand, so the inflater does not apply the
        // root's layout parameters from the XML.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_adv, null);
        container.addView(view);
        initView(view);
        return view;
    }

    private void initView(View view) {
        ImageView iv_adv = view.findViewById(R.id.iv_adv);

        // A picture URL lacking http gets the scheme added; for example, a value starting with two
        // slashes becomes an http URL. A URL already containing http, including https, is left
        // unchanged.
        if (!TextUtils.isEmpty(newUserDialogBean.PicUrl) && !newUserDialogBean.PicUrl.contains("http")) {
            newUserDialogBean.PicUrl = "http:" + newUserDialogBean.PicUrl;
        }
        String url = newUserDialogBean.PicUrl;
        // 只在依附的Activity未销毁时加载图片
        if (context instanceof Activity && !context.isDestroyed() && !context.isFinishing()) {
            ImageLoaderUtils.loadImageNoDefault(getContext(), url, iv_adv);
        }
        findViewById(R.id.iv_adv).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.ll_no_hint).setOnClickListener(this);
    }

    @Override
    protected int getDialogWidth() {
        return DensityUtil.getDisplayWidthPixels();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_adv:
                // The jump and click event run only while the owner activity is alive; the dialog
                // closes either way.
                if (newUserDialogBean != null && getOwnerActivity() != null
                        && !getOwnerActivity().isFinishing() && !getOwnerActivity().isDestroyed()) { //判断是否销毁
                    ItemClickJumpUtils.adClick(getOwnerActivity(), newUserDialogBean);
                    GeTuiStatisticsUtils.trackCustomEvent("_homeAlertAdClicked");
                }
                dismiss();
                break;
            case R.id.iv_close:
                dismiss();
                GeTuiStatisticsUtils.trackCustomEvent("_homeAlertAdCloseClicked");
                break;
            case R.id.ll_no_hint:
                //记录时间
                if (newUserDialogBean != null) {
                    // Stores the current time, formatted by DateUtils.getTimeTransformDate, under
                    // homeTcAdTime in the common store. Nothing is written if no bean was set.
                    SpHelper.create("common").putString("homeTcAdTime", DateUtils.getTimeTransformDate(System.currentTimeMillis())).commit();
                }
                dismiss();
                GeTuiStatisticsUtils.trackCustomEvent("_homeAlertAdNoRemindClicked");
                break;
        }
    }


    @Override
    public void show() {
        // 延迟显示，且仅在Activity未销毁时显示
        ExecUtils.handler.postDelayed(() -> {
            if (ActivityUtils.notDestroy(context)) {
                super.show();
            }
        }, 120);
    }
}
