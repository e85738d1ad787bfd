/*
 * Bottom dialog that offers two scheduling targets, send to group or send to circle, for content
 * captured at construction. Each choice closes this dialog, then opens a CloudOrderSettingDialog
 * with a title, a type of 0 for group or 1 for circle, and the matching stored images, text and
 * comment. The close icon only dismisses.
 */
package com.xk.span.zutuan.module.share.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseBottomAnimDialog;

public class CloudOrderDialog extends BaseBottomAnimDialog {

    private Context mContext;
    private String mImages;
    private String mGroupText;
    private final String mCircleText;
    private String mComment;

    /**
     * Images, both texts and the comment are held unchanged until a choice passes them on. Group
     * uses groupText, circle uses circleText and comment.
     */
    public CloudOrderDialog(Context context, String images, String groupText, String circleText, String comment) {
        super(context);
        mContext = context;
        mImages = images;
        mGroupText = groupText;
        mCircleText = circleText;
        mComment = comment;
    }

    @Override
    protected View inflateMainView(ViewGroup parent, LayoutInflater inflater) {
        // The view is added to parent here as well as returned, and clicks are wired before it
        // goes back to the base dialog.
        View view = inflater.inflate(R.layout.layout_order_cloud, parent, false);
        parent.addView(view);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        view.findViewById(R.id.rtv_oks_send_group).setOnClickListener(v -> {
            dismiss();
            // Type 0 selects the group branch in the settings dialog, which receives only the
            // images and the group text.
            CloudOrderSettingDialog cloudOrderSettingDialog = new CloudOrderSettingDialog(mContext, "一键发群设置", 0);
            cloudOrderSettingDialog.setSendGroupParam(mImages, mGroupText);
            cloudOrderSettingDialog.show();
        });
        view.findViewById(R.id.rtv_oks_send_circle).setOnClickListener(v -> {
            dismiss();
            // Type 1 selects the circle branch, which also needs the comment.
            CloudOrderSettingDialog cloudOrderSettingDialog = new CloudOrderSettingDialog(mContext, "一键发圈设置", 1);
            cloudOrderSettingDialog.setSendCircleParam(mImages, mCircleText, mComment);
            cloudOrderSettingDialog.show();
        });
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
    }
}
