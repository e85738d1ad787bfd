/*
 * Wraps the account EditText from common_user_account_input so callers can read the typed text and
 * turn editing on or off without reaching into the layout.
 */
package com.xk.span.zutuan.module.user.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.xk.span.zutuan.R;

/**
 * 账号输入的自定义布局
 */
public class UserInitAccountInputLay extends FrameLayout {

  private EditText etAccount;

  public UserInitAccountInputLay(@NonNull Context context) {
    super(context);
    init(context);
  }

  public UserInitAccountInputLay(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public UserInitAccountInputLay(@NonNull Context context, @Nullable AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context){
    // attachToRoot is false and the view is added by hand, which makes the inflated root this
    // FrameLayout's only child.
    View rootView = LayoutInflater.from(context).inflate(R.layout.common_user_account_input, this, false);
    etAccount = rootView.findViewById(R.id.et_account);
    addView(rootView);
  }

  /**
   * 获取editText中的内容
   */
  public String getEditTextStr(){
    // If the layout has no et_account view the field stays null. The getter then returns an empty
    // string and the enable setter does nothing, instead of throwing.
    if(etAccount == null){
      return "";
    }

    return etAccount.getText().toString();
  }

  /**
   * 设置isEnable
   */
  public void setAccountEnable(boolean isEnable){
    if(etAccount != null){
      etAccount.setEnabled(isEnable);
    }
  }


}
