/*
 * Shows a protocol-update notice in a fixed-width, centred dialog that neither the back key nor an
 * outside tap can close. initPrivacyPolicyDialog builds the view and, when a notice is present,
 * binds its title and HTML content. The agree button stays disabled until the checkbox is ticked.
 * The service and privacy links each fetch one protocol and open ProtocolsDetailsActivity, while
 * agreeing posts the notice Id and cancels the dialog. Both network paths use the loding spinner,
 * which initPrivacyPolicyDialog assigns along with every listener.
 */
package com.xk.span.zutuan.module.main.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.ProtocolNoticeBean;
import com.xk.span.zutuan.bean.UpdateProtocolBean;
import com.xk.span.zutuan.bean.param.UpdateProtocolParam;
import com.xk.span.zutuan.common.ui.dialog.BaseDailog;
import com.xk.span.zutuan.common.ui.widget.ShapeTextView;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

/**
 * 用户协议弹窗
 */
public class PrivacyPolicyUpdateDialog extends BaseDailog {
    /**
     * Used for colours and to start the detail activity.
     */
    private Context mContext;

    /**
     * Supplies Title, HTML Content, the two protocol ids and the notice Id; when null, the dialog
     * gets its layout but no text or listeners.
     */
    private ProtocolNoticeBean protocolNoticeBean;
    ProgressBar loding;

    public PrivacyPolicyUpdateDialog(Context context, ProtocolNoticeBean protocolNoticeBea) {
        super(context);
        this.mContext = context;
        this.protocolNoticeBean = protocolNoticeBea;
    }

    /**
     * The window setup runs before the null check, so the size and layout are applied even when
     * there is no notice.
     */
    public void initPrivacyPolicyDialog() {
        final View view = getLayoutInflater().inflate(R.layout.main_privacy_update_dialog, null);
        final TextView privacyView = view.findViewById(R.id.privacy_view);
        final TextView title = view.findViewById(R.id.tv_title);
        final ShapeTextView sureVie = view.findViewById(R.id.tv_privacy_agree);

        final TextView userProtocols = view.findViewById(R.id.tv_user_protocols);
        final TextView privateProtocols = view.findViewById(R.id.tv_private_protocols);
        final CheckBox checkBox = view.findViewById(R.id.checkbox);
         loding = view.findViewById(R.id.pb_loading);
        sureVie.setSolidColor(ContextCompat.getColor(mContext, R.color.color_second_text));
        // Starts grey and disabled; only the checkbox listener below enables it.
        sureVie.setEnabled(false);
        setCanceledOnTouchOutside(false);
        setOnKeyListener((dialog, keyCode, event) -> {
            // Returning true consumes the back key, so the dialog cannot be dismissed that way;
            // every other key returns false and is handled normally.
            if (keyCode == KeyEvent.KEYCODE_BACK)
                return true;
            return false;
        });

        final Window window = getWindow();
        final WindowManager.LayoutParams layoutParams = window.getAttributes();
        // 296 dp converted to pixels for the current screen density.
        layoutParams.width = DensityUtil.dip2px(296f);
        window.setAttributes(layoutParams);
        window.setContentView(view);
        window.setGravity(Gravity.CENTER);
        if (protocolNoticeBean == null) return;

        // A link is shown only for a positive id; an id of 0 or below hides it.
        userProtocols.setVisibility(protocolNoticeBean.ServiceProtocolId > 0  ?View.VISIBLE:View.GONE);
        privateProtocols.setVisibility(protocolNoticeBean.PrivacyProtocolId > 0  ? View.VISIBLE:View.GONE);
        //确认勾选
        checkBox.setOnClickListener(v -> {
            int color;
            // Colour and enabled state both follow isChecked, so unticking disables the button
            // again.
            if (checkBox.isChecked()) {
                color = ContextCompat.getColor(mContext, R.color.color_main);
            } else {
                color = ContextCompat.getColor(mContext, R.color.color_second_text);
            }
            sureVie.setSolidColor(color);
            sureVie.setEnabled(checkBox.isChecked());
        });
        //用户协议
        userProtocols.setOnClickListener(v -> getProtocolsDetails(protocolNoticeBean.ServiceProtocolId));
        //隐私协议
        privateProtocols.setOnClickListener(v -> getProtocolsDetails(protocolNoticeBean.PrivacyProtocolId));
        //同意并继续
        sureVie.setOnClickListener((v) -> haveRead(protocolNoticeBean.Id));
        title.setText(protocolNoticeBean.Title);

        // Null or empty content leaves the text view as inflated; otherwise the HTML is rendered
        // and made scrollable inside the view.
        if (!TextUtils.isEmpty(protocolNoticeBean.Content)) {
            privacyView.setText(Html.fromHtml(protocolNoticeBean.Content));
            privacyView.setMovementMethod(ScrollingMovementMethod.getInstance());
        }

    }

    /**
     * Posts the notice Id; success and error both hide the spinner and cancel the dialog, so a
     * failed request still closes it.
     */
    private void haveRead(int id) {
        UpdateProtocolParam params = new UpdateProtocolParam();
        params.Id = id;
         loding.setVisibility(View.VISIBLE);
        Api.getUserApi().setProtol(params).compose(RxUtil.rxScheduler()).subscribe(new ProgressSubscriber<String>() {
            @Override
            public void onSuccess(String bean) {
                loding.setVisibility(View.INVISIBLE);
                PrivacyPolicyUpdateDialog.this.cancel();
            }

            @Override
            public void onError(Throwable e) {
                // Lets ProgressSubscriber run its own error handling before the dialog closes.
                super.onError(e);
                loding.setVisibility(View.INVISIBLE);
                PrivacyPolicyUpdateDialog.this.cancel();
            }
        });
    }

    /**
     * Loads one protocol by id and opens ProtocolsDetailsActivity with its Title under "title" and
     * its Content under "data"; on error the spinner is hidden and the dialog stays open.
     */
    private void getProtocolsDetails(int id) {
        loding.setVisibility(View.VISIBLE);
        Api.getUserApi().getProtocol(id).compose(RxUtil.rxScheduler()).subscribe(new ProgressSubscriber<UpdateProtocolBean>() {
            @Override
            public void onSuccess(UpdateProtocolBean updateProtocolBean) {
               loding.setVisibility(View.GONE);
                // A null result or context opens nothing; the spinner has already been hidden at
                // this point.
                if (mContext == null || updateProtocolBean == null) return;
                Intent intent = new Intent(mContext, ProtocolsDetailsActivity.class);
                intent.putExtra("title", updateProtocolBean.Title);
                intent.putExtra("data", updateProtocolBean.Content);
                mContext.startActivity(intent);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                loding.setVisibility(View.GONE);

            }
        });
    }
}
