/*
 * Shows a modal authorization prompt with a close button, an underlined link that opens a help
 * page in the app's web activity, and an authorize button whose tap goes to the caller's listener.
 * Views are bound and listeners attached inside inflateMainView. Every button dismisses the dialog
 * before doing anything else.
 */
package com.xk.span.zutuan.module.product.ui.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseAnimDialog;
import com.xk.span.zutuan.module.web.activity.MGWebActivity;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

public class WphAuthorizationDialog extends BaseAnimDialog {

    private TextView lookDetail;
    private RadiusTextView ivAuthorization;
    private ImageView ivClose;
    private OnAuthorizationClickListener onAuthorizationClickListener;

    public WphAuthorizationDialog(Context context) {
        super(context);


    }

    @Override
    protected View inflateMainView(ViewGroup mRoot, LayoutInflater inflater) {
        //第2步：引入布局
        View view = inflater.inflate(R.layout.wph_authorization_dialog, mRoot);
        //第3步：初始化布局中的控件
        lookDetail = (TextView) view.findViewById(R.id.wph_dialog_look_detail);
        ivClose = (ImageView) view.findViewById(R.id.wph_dialog_iv_close);
        ivAuthorization = (RadiusTextView) view.findViewById(R.id.wph_dialog_iv_authorization);

        // The underline covers the whole text, from index 0 to its length;
        // SPAN_EXCLUSIVE_EXCLUSIVE leaves any text inserted at either edge without the underline.
        SpannableString spannableString = new SpannableString("了解详情");
        UnderlineSpan underlineSpan = new UnderlineSpan();
        spannableString.setSpan(underlineSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        lookDetail.setText(spannableString);

        //第4步：设置属性
        setCanceledOnTouchOutside(false);

        //第5步：设置点击事件监听
        initListener();

        return view;
    }

    private void initListener() {
        lookDetail.setOnClickListener(v -> {
            dismiss();
            MGWebActivity.goToPage(getContext(),
                    "https://rescdn.cdn-host.example/ishare/businessCollege/detail.html?DocId=412");

        });
        ivClose.setOnClickListener(v -> {
            dismiss();
        });
        // Dismisses before notifying, so the listener receives a dialog that is already closed;
        // with no listener set, the tap only closes it.
        ivAuthorization.setOnClickListener(v -> {
            dismiss();
            if (onAuthorizationClickListener != null) {
                onAuthorizationClickListener.onClick(this, v);
            }
        });

    }

    public static WphAuthorizationDialog newInstance(Context context) {
        return new WphAuthorizationDialog(context);
    }


    @Override
    protected int getDialogWidth() {
        // Fixed width of 282 dp, converted to pixels, narrower than the price-comparison dialog's
        // 333 dp.
        return DensityUtil.dip2px(282);
    }


    /**
     * Replaces any earlier listener; passing null makes the authorize button only dismiss.
     */
    public void setOnAuthorizationClickListener(OnAuthorizationClickListener onAuthorizationClickListener) {
        this.onAuthorizationClickListener = onAuthorizationClickListener;
    }

    public interface OnAuthorizationClickListener {
        void onClick(WphAuthorizationDialog dialog, View view);
    }
}
