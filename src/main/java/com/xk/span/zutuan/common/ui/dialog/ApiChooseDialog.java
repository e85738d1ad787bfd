/*
 * Shows a small dialog for choosing one of three API environments and restarting the app so the
 * choice takes effect. On inflation it reads the stored build type from the "api_address_type"
 * preferences, checks the matching radio button and keeps an index (0 debug, 1 prerelease, 2
 * release) in buildTypeInd. The radio group listener keeps that index in step with the user's
 * choice. Tapping the restart text passes the index to ApiConstants.changHttpAddress and then
 * restarts the app one second later.
 */
package com.xk.span.zutuan.common.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseAnimDialog;
import com.xk.span.zutuan.constant.ApiConstants;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.SpHelper;
import com.xk.span.zutuan.utils.ToastUtils;

@SuppressWarnings("ALL")
public class ApiChooseDialog extends BaseAnimDialog {

    private RadioGroup rgApiChange;
    private RadioButton rbApiDebug, rbApiPreRelease, rbApiRelease;
    /**
     * Index handed to ApiConstants.changHttpAddress: 0 debug, 1 prerelease, 2 release; set from
     * preferences first, then by the radio group.
     */
    private int buildTypeInd;

    public ApiChooseDialog(Context context) {
        super(context);

    }

    @Override
    protected View inflateMainView(ViewGroup mainView, LayoutInflater mainInflater) {
        // Inflated without attaching so the layout params can be adjusted before the view is added
        // to mainView below.
        View view = mainInflater.inflate(R.layout.dialog_api_choose, mainView, false);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Inflated FrameLayout params are reused; otherwise full-width, wrap-height params are
        // built. Both branches center the content.
        if (params != null && params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER;
        } else {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER;
        }
        mainView.addView(view, params);

        initView(view);
        return view;
    }

    private void initView(View rootView) {
        rgApiChange = rootView.findViewById(R.id.rg_api_change);
        rbApiDebug = rootView.findViewById(R.id.rb_api_debug);
        rbApiPreRelease = rootView.findViewById(R.id.rb_api_prerelease);
        rbApiRelease = rootView.findViewById(R.id.rb_api_release);

        SpHelper spHelper = SpHelper.create("api_address_type");
        // A missing key yields "release", and any unrecognised stored string also lands in the
        // default branch, so the index is always 0, 1 or 2.
        String buildType = spHelper.getString("buildType", "release");
        switch (buildType) {
            case "debug":
                buildTypeInd = 0;
                rbApiDebug.setChecked(true);
                rbApiPreRelease.setChecked(false);
                rbApiRelease.setChecked(false);
                break;
            case "prerelease":
                buildTypeInd = 1;
                rbApiDebug.setChecked(false);
                rbApiPreRelease.setChecked(true);
                rbApiRelease.setChecked(false);
                break;
            case "release":
            default:
                buildTypeInd = 2;
                rbApiDebug.setChecked(false);
                rbApiPreRelease.setChecked(false);
                rbApiRelease.setChecked(true);
                break;
        }

        // A checked id outside the three buttons leaves the previous index unchanged.
        rgApiChange.setOnCheckedChangeListener((radioGroup, checkId) -> {
            switch (checkId) {
                case R.id.rb_api_debug:
                    buildTypeInd = 0;
                    break;
                case R.id.rb_api_prerelease:
                    buildTypeInd = 1;
                    break;
                case R.id.rb_api_release:
                    buildTypeInd = 2;
                    break;
                default:break;
            }
        });


        /**
         * 重启应用
         */
        rootView.findViewById(R.id.tv_restart_app).setOnClickListener(v -> {
            ToastUtils.showToast("API切换完成!重启应用中...");
            // The address is switched before the restart is scheduled, so the restarted app sees
            // the new choice; the restart runs 1000 ms later on the content view's queue.
            ApiConstants.changHttpAddress(buildTypeInd);
            mContentView.postDelayed(() -> AndroidUtils.restartAPP(getContext()), 1000);
        });
    }

    @Override
    protected int getDialogWidth() {
        // Fixed 300dp by 180dp size, converted to pixels.
        return DensityUtil.dip2px(300);
    }

    @Override
    protected int getDialogHeight() {
        return DensityUtil.dip2px(180);
    }

    public static ApiChooseDialog createApiDialog(Context context){
        return new ApiChooseDialog(context);
    }

}
