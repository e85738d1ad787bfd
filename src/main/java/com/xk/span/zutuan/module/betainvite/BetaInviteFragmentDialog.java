/*
 * Shows a full-screen prompt for a new version, with its description, a download button, a close
 * button and a toggle for not prompting again. newInstance packs the values into the fragment
 * arguments, and onActivityCreated reads them back, so they are restored along with the fragment.
 * Accepting starts DownloadApkService. Accepting or closing stores the version name under
 * prompt_beta_version through AppConfigUtils when the toggle is on. Every dismissal is passed to
 * an optional OnDismissListener.
 */
package com.xk.span.zutuan.module.betainvite;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.utils.AppConfigUtils;
import com.xk.span.zutuan.utils.download.DownloadApkService;

/**
 * @用途：有新的版本更新时，更新提醒对话框
 *
 */

public class BetaInviteFragmentDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Argument bundle keys; newInstance writes each one and onActivityCreated reads it.
     */
    private static final String DESCRIPTION = "description";
    private static final String DOWNLOAD_URL = "download_url";
    private static final String NEW_VERSION_NAME = "new_version_name";
    private static final String IS_FORCED = "is_forced";

    private String mDescStr;
    private String mDownloadUrl;
    private String mNewVersionName;
    private boolean mIsForced;

    private TextView mDescriptionTv;
    private boolean mIsNotPrompt;
    LinearLayout llNotPrompt;

    /**
     * The currentVersionName argument is stored under NEW_VERSION_NAME and is the value saved when
     * the user opts out. isForced only decides whether the opt-out toggle is visible.
     */
    public static BetaInviteFragmentDialog newInstance(String descStr, String downUrl, String currentVersionName, boolean isForced) {
        Bundle bundle = new Bundle();
        bundle.putString(DESCRIPTION, descStr);
        bundle.putString(DOWNLOAD_URL, downUrl);
        bundle.putString(NEW_VERSION_NAME, currentVersionName);
        bundle.putBoolean(IS_FORCED, isForced);
        BetaInviteFragmentDialog updaDialog = new BetaInviteFragmentDialog();
        updaDialog.setArguments(bundle);
        return updaDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_beta_invite, container, false);

        layout.findViewById(R.id.tv_accept).setOnClickListener(this);
        layout.findViewById(R.id.iv_close).setOnClickListener(this);
        llNotPrompt = layout.findViewById(R.id.ll_not_prompt);
        // The toggle starts selected each time the view is built, and mIsNotPrompt is set to match
        // it; onClick keeps the two equal by reading the view's selected state.
        llNotPrompt.setSelected(true);
        mIsNotPrompt = true;
        llNotPrompt.setOnClickListener(this);

        mDescriptionTv = layout.findViewById(R.id.tv_description);
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Window settings are applied here rather than in onCreateView, so getDialog() already has
        // a window. The zero ColorDrawable makes the default frame transparent, and the layout
        // fills the screen.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Bundle bundle = getArguments();

        if (bundle != null) {
            mDescStr = bundle.getString(DESCRIPTION);
            mDownloadUrl = bundle.getString(DOWNLOAD_URL);
            mNewVersionName = bundle.getString(NEW_VERSION_NAME);
            mIsForced = bundle.getBoolean(IS_FORCED, false);
        }

        mDescriptionTv.setText(mDescStr);
        // For forced updates the option is hidden with INVISIBLE, which keeps its space in the
        // layout. mIsNotPrompt stays true, so the version is still recorded on close.
        llNotPrompt.setVisibility(mIsForced ?View.INVISIBLE: View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_not_prompt:
                // Flips the selection and copies the new state, so a second tap turns the opt-out
                // back on.
                view.setSelected(!view.isSelected());

                mIsNotPrompt = view.isSelected();
                break;
            case R.id.tv_accept:
                // onDownloadApk already dismisses; the close branch it falls into then saves the
                // version name when the toggle is on and calls dismissAllowingStateLoss again.
                onDownloadApk();
                // 注意这里没有break，点击确定后也记录提示设置
            case R.id.iv_close:
                // Closing without accepting also saves the version when the toggle is selected, so
                // both buttons honour it.
                if (mIsNotPrompt) {
                    AppConfigUtils.putString("prompt_beta_version", mNewVersionName);
                }
                dismissAllowingStateLoss();
                break;
        }
    }

    private void onDownloadApk() {
        DownloadApkService.start(getActivity(), mDownloadUrl);
        dismissAllowingStateLoss();
    }

    /**
     * Runs on every dismissal, whatever caused it, and forwards the dialog to the listener when
     * one has been set.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (onDismissListener != null) {
            onDismissListener.onDismiss(this);
        }
    }

    private OnDismissListener onDismissListener;

    public void setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    public interface OnDismissListener {

        void onDismiss(BetaInviteFragmentDialog dialog);
    }

}
