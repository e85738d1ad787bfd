/*
 * Adds a withdrawal notice panel inflated from receipt_notice as a child of this LinearLayout.
 * setText fills its text view, and the detail link hands the bundled tax page asset URL to
 * MGWebActivity.goToPage.
 */
package com.xk.span.zutuan.module.user.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.module.web.activity.MGWebActivity;

/**
 * 自定义提现注意事项
 */
public class ReceiptNoticeLay extends LinearLayout {

  private TextView textView;

  public ReceiptNoticeLay(@NonNull Context context) {
    super(context);
    init(context);
  }

  public ReceiptNoticeLay(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public ReceiptNoticeLay(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }


  private void init(Context context){
    // The view is inflated with attachToRoot false and then added explicitly, so its root becomes
    // a child of this layout. Every constructor calls init, so textView is set before setText can
    // be used.
    View rootView = LayoutInflater.from(context).inflate(
        R.layout.receipt_notice,
        this,
        false
    );

    textView = rootView.findViewById(R.id.text);

    TextView tvDetail = rootView.findViewById(R.id.look_detail);
    tvDetail.setOnClickListener(v-> MGWebActivity.goToPage(context, "file:///android_asset/tax/tax.html"));

    addView(rootView);
  }
  public void setText(String value){
    textView.setText(value);
  }
}
