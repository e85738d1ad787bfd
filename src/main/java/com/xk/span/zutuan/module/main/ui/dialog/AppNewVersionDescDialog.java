/*
 * Shows a post-update notice with the current app version and release notes, plus two buttons: one
 * closes it and one opens more detail. Content and jump target come through chained setters that
 * may run before or after the layout is inflated. inflateMainView binds the views, wires the
 * listeners and then replays whatever content was stored.
 */
package com.xk.span.zutuan.module.main.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseAnimDialog;
import com.xk.span.zutuan.module.main.ui.activity.VersionDetailsActivity;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.ItemClickJumpUtils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

public class AppNewVersionDescDialog extends BaseAnimDialog {

    private TextView tvCurrentVersion;
    private TextView tvDescContent;
    private RadiusTextView tvSeeAll;
    private TextView tvIknow;
    private String jumpUrl;
    private int jumpType;
    /**
     * Kept so that content passed before inflation can be applied once the views exist.
     */
    private String updateInfo;

    public AppNewVersionDescDialog(Context context) {
        super(context);
    }

    @Override
    protected View inflateMainView(ViewGroup container, LayoutInflater inflater) {
        View inflate = inflater.inflate(R.layout.app_new_version_desc_dialog, container);

        tvCurrentVersion = inflate.findViewById(R.id.tv_current_version);
        tvDescContent = inflate.findViewById(R.id.tv_desc_content);
        tvSeeAll = inflate.findViewById(R.id.tv_see_all);
        tvIknow = inflate.findViewById(R.id.tv_iknow);

        setCanceledOnTouchOutside(false);
        initListener();
        // Applies text stored by an earlier setDialogContent call; if none was stored, the
        // description view gets null.
        setDialogContent(updateInfo);
        return inflate;
    }

    private void initListener() {
        tvIknow.setOnClickListener(view -> {
            dismiss();
        });

        tvSeeAll.setOnClickListener(view -> {
            // With no jump URL set, this falls back to the version-details page, titled with the
            // app name and the current version. Both branches close the dialog afterwards.
            if (StringUtils.isNotNull(jumpUrl)) {
                ItemClickJumpUtils.noticeClick(getContext(), jumpType, jumpUrl);
            } else {
                VersionDetailsActivity.goToPage(getContext(), 0, "美逛" + AndroidUtils.getAppVersion() + "主要更新");
            }
            dismiss();
        });
    }

    /**
     * 设置点击跳转信息
     */
    public AppNewVersionDescDialog setJumpInfo(int jumpType, String jumpUrl) {
        this.jumpType = jumpType;
        this.jumpUrl = jumpUrl;
        return this;
    }

    /**
     * 设置弹框内容
     */
    public AppNewVersionDescDialog setDialogContent(String updateInfo) {
        this.updateInfo = updateInfo;
        // Views are bound only inside inflateMainView, so before inflation the text is just stored
        // and applied there later.
        if (tvCurrentVersion == null) {
            return this;
        }
        tvCurrentVersion.setText("V" + AndroidUtils.getAppVersion() + " 版本已更新");
        tvDescContent.setText(updateInfo);
        return this;
    }

    @Override
    protected int getDialogWidth() {
        return DensityUtil.dip2px(310);
    }

    public static AppNewVersionDescDialog newInstance(Context context) {
        AppNewVersionDescDialog dialog = new AppNewVersionDescDialog(context);
        return dialog;
    }
}
