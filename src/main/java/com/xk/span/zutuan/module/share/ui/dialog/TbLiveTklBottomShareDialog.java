/*
 * A full-width dialog that shows a given share code and offers one button that copies the code to
 * the clipboard, opens WeChat through WxUtils and then dismisses the dialog.
 */
package com.xk.span.zutuan.module.share.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseAnimDialog;
import com.xk.span.zutuan.utils.AppClipboardUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.WxUtils;

public class TbLiveTklBottomShareDialog extends BaseAnimDialog {
    private final Context mContext;
    private String tkl;

    /**
     * The code is fixed at construction and shown as given.
     */
    public TbLiveTklBottomShareDialog(Context context, String tkl) {
        super(context);
        mContext =  context;
        this.tkl = tkl;
    }

    @Override
    protected View inflateMainView(ViewGroup root, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.dialog_share_tkl_tblive,root,false);
        root.addView(view);
        initViews(view);
        return view;
    }

    @Override
    protected int getDialogWidth() {
        return DensityUtil.getDisplayWidthPixels();
    }
    private void initViews(View v){
         ((TextView)v.findViewById(R.id.tv_tkl)).setText(tkl);
        // The text is copied before WeChat opens so it can be pasted there; the dialog then
        // closes.
        v.findViewById(R.id.iv_go_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppClipboardUtils.copyText(tkl);
                WxUtils.openWx(mContext);
                dismiss();
            }
        });
    }
}
