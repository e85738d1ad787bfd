/*
 * Fills in and wires up a contact block whose child views come from the layout that declares this
 * view, so all the work happens in onFinishInflate rather than in the constructors. The service
 * contact id from UserInfoStore decides the state: when it is empty, both the text and the copy
 * button are hidden. Otherwise the text shows the id, and a click on the button copies it to the
 * clipboard, shows a toast and then forwards the click to the optional listener.
 */
package com.xk.span.zutuan.module.user.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.common.util.ClipboardUtil;
import com.xk.span.zutuan.common.ui.toast.ToastUtil;
import com.xk.span.zutuan.common.ui.widget.ShapeTextView;
import com.xk.span.zutuan.module.user.data.UserInfoStore;

/**
 * 代理商服务说明布局
 */

public class ProxyServiceTipsLay extends FrameLayout {

    //复制微信按钮
    private ShapeTextView copyWeixinButton;
    /**
     * Optional extra click handler. It is read at click time, so it may be set before or after
     * inflation finishes.
     */
    private View.OnClickListener copyClickListener;

    public ProxyServiceTipsLay(@NonNull Context context) {
        super(context);
    }

    public ProxyServiceTipsLay(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ProxyServiceTipsLay(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        TextView serviceWeixinView = (TextView) findViewById(R.id.tv_service_weixin);//客服微信
        copyWeixinButton = (ShapeTextView) findViewById(R.id.stv_copy_weixin);//复制按钮-复制客服微信
        // Without the contact text view, the block stays as declared and no click handler is
        // attached.
        if(serviceWeixinView==null) return;
        // Read once, when inflation finishes, so a contact id that changes later is not reflected
        // here.
        final String weixin = UserInfoStore.getServiceWeixin();
        if(TextUtils.isEmpty(weixin)){
            serviceWeixinView.setVisibility(GONE);
            copyWeixinButton.setVisibility(GONE);
        }else{
            serviceWeixinView.setVisibility(VISIBLE);
            copyWeixinButton.setVisibility(VISIBLE);
            serviceWeixinView.setText(""+weixin);
            copyWeixinButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardUtil.copy(weixin);
                    ToastUtil.show("");
                    // Runs after the copy and the toast, so the external listener sees the click
                    // only once the id is already on the clipboard.
                    if(copyClickListener!=null) copyClickListener.onClick(v);
                }
            });
        }
    }

    public void setCopyClickListener(View.OnClickListener copyClickListener) {
        this.copyClickListener = copyClickListener;
    }
}
