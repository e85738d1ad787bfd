/*
 * Centered dialog that shows a coin reward as an optional label followed by a plus sign and the
 * amount, both read from a WebConfigBean in the constructor. The layout is set in the constructor
 * and the views are bound in onCreate. Once attached to a window, the dialog closes itself after a
 * delay of 3000 unless AndroidUtils reports the context as a finished activity. A tap on the jump
 * view also closes it.
 */
package com.xk.span.zutuan.module.task.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseDialog;
import com.xk.span.zutuan.bean.WebConfigBean;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.MainThreadHolder;

public class MoneyAddDialog extends BaseDialog{

    private TextView tvMoney;
    private TextView tvClose;
    private int coin;
    private final String coinText;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The delayed task checks the context first so dismiss is not called for a finished
        // activity. It checks isShowing so a dialog the user already closed is left alone.
        MainThreadHolder.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (AndroidUtils.isActivityFinished(mCtx)) {
                    return;
                }
                if (isShowing()) {
                    MoneyAddDialog.this.dismiss();
                }
            }
        }, 3000);
    }

    private Context mCtx;

    public MoneyAddDialog(Context ctx, WebConfigBean data) {
        super(ctx);
        mCtx = ctx;

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.CENTER;
        }
        setContentView(R.layout.money_add_dialog);
        coin = data.coin;
        coinText = data.coinText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvMoney = findViewById(R.id.tv_money);
        tvClose = findViewById(R.id.tv_close_delay);
        findViewById(R.id.tv_jump_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A null or empty coinText leaves only the plus and the number, so coin 5 shows +5.
        tvMoney.setText((TextUtils.isEmpty(coinText) ? "" : coinText) + "+" + coin);
    }
}
