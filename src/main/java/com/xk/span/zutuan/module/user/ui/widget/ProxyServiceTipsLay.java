/*
 * Fills an already-inflated tips layout with the service WeChat ID taken from PidDataUtils and
 * lets the user copy it. onFinishInflate shows or hides the ID row and wires the copy button.
 * setProxyInfo later recolors that button and the background by type and level. The listener from
 * setCopyClickListener runs after the text is copied; because it is read at click time, it can be
 * set at any point. setProxyInfo relies on onFinishInflate having found the copy button first.
 */
package com.xk.span.zutuan.module.user.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.common.ui.widget.ShapeTextView;
import com.xk.span.zutuan.module.user.utils.PidDataUtils;
import com.xk.span.zutuan.utils.AppClipboardUtils;

/**
 * 显示客服微信号并可复制的提示布局
 */
public class ProxyServiceTipsLay extends FrameLayout {

  private View.OnClickListener copyClickListener;
  private ShapeTextView stvCopyWeixin;

  public ProxyServiceTipsLay(@NonNull Context context) {
    super(context);
  }

  public ProxyServiceTipsLay(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public ProxyServiceTipsLay(@NonNull Context context, @Nullable AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    TextView tvWeixin = findViewById(R.id.tv_service_weixin);
    stvCopyWeixin = findViewById(R.id.stv_copy_weixin);
    // Without the ID text view the layout has nothing to fill, so the copy button is left
    // unconfigured and gets no click handler.
    if (tvWeixin == null) {
      return;
    }

    String proxyWeixin = PidDataUtils.getServiceWeixin();
    // A null or empty ID hides both the label and the copy button, so no blank copy action is
    // offered.
    if (TextUtils.isEmpty(proxyWeixin)) {
      tvWeixin.setVisibility(GONE);
      stvCopyWeixin.setVisibility(GONE);
    } else {
      tvWeixin.setVisibility(VISIBLE);
      stvCopyWeixin.setVisibility(VISIBLE);
      tvWeixin.setText("微信号: " + proxyWeixin);

      stvCopyWeixin.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          AppClipboardUtils.copyText(proxyWeixin);
          if (copyClickListener != null){
            copyClickListener.onClick(v);
          }
        }
      });
    }

  }

  public void setCopyClickListener(OnClickListener copyClickListener) {
    this.copyClickListener = copyClickListener;
  }

  public void setProxyInfo(int type, int level) {
    int mainColor = 0xff141418;
    int vipColor = 0xffed6e77;
    // Level 0, or a copy button that was never found, leaves the default colors untouched.
    if (level == 0 || stvCopyWeixin == null) {
      return;
    }
    // Types 0 and 1 choose their color set by level, and a level other than 1 or 2 changes
    // nothing. Types 2 and 3 ignore level, and any other type changes nothing.
    if (type == 0 ){
      if(level == 1){
        stvCopyWeixin.setSolidColor(0xffe3c086);
        stvCopyWeixin.setTextColor(mainColor);
        setBackgroundColor(mainColor);
      } else if(level == 2) {
        stvCopyWeixin.setSolidColor(0xffcc0244);
        stvCopyWeixin.setTextColor(0xffffffff);
        setBackgroundColor(vipColor);
      }
    } else if(type  == 1){
      if(level == 1){
        stvCopyWeixin.setSolidColor(0xffe3c086);
        stvCopyWeixin.setTextColor(mainColor);
        setBackgroundColor(mainColor);
      }  else if(level == 2) {
        stvCopyWeixin.setSolidColor(0xffcc0244);
        stvCopyWeixin.setTextColor(0xffffffff);
        setBackgroundColor(vipColor);
      }
    } else if (type == 2){
      stvCopyWeixin.setSolidColor(0xffcc0244);
      stvCopyWeixin.setTextColor(0xffffffff);
      setBackgroundColor(vipColor);
    }else  if(type == 3 ){
      stvCopyWeixin.setSolidColor(0xffe3c086);
      stvCopyWeixin.setTextColor(mainColor);
      setBackgroundColor(mainColor);
    }
  }
}
