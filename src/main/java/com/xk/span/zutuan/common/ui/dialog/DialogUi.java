/*
 * Shows three small dialogs. dialogTransfer uses this instance's inherited window to show an
 * image, then calls WxUtils.openWxMiniPage after a delay. dialogInfo and dialogExchange are
 * static. Each builds a fresh AlertDialog, swaps its content for the dialog_my_record layout and
 * sets the text view; its single button closes the dialog.
 */
package com.xk.span.zutuan.common.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.utils.AppClipboardUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.WxUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;

/**
 * 各种dialog
 */
public class  DialogUi extends BaseDailog {
    private int platform = - 1;

    public DialogUi(Context context) {
        super(context);
    }

    /**
     * 过渡的dialog
     *
     * @param imageUrl imageUrl
     * @param page     页面路径
     */
    public void dialogTransfer(String imageUrl, final String page, final String wxAppId) {
        // The content is set and the dialog shown before the image view is looked up, so
        // findViewById searches the inflated dialog_excessive layout.
        View view = getLayoutInflater().inflate(R.layout.dialog_excessive, null);
        window.setContentView(view);
        window.setGravity(Gravity.CENTER);
        show();
        ImageView imageView = window.findViewById(R.id.iv_src);
        ImageLoaderUtils.loadImageNoDefault(getContext(), imageUrl, imageView);
        // The task runs 2500 ms after showing. The isShowing check skips the page call if the
        // dialog was closed in the meantime.
        window.findViewById(R.id.iv_src).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    WxUtils.openWxMiniPage(getContext(), page, wxAppId);
                    dismiss();
                }
            }
        }, 2500);
    }

    /**
     * 领取兑换提示
     *
     * @param type    提币用什么弹窗
     * @param number  比较数字
     * @param context 上下文
     */
    public static void dialogInfo(String type, int number, Context context) {
        if (context == null) {
            return;
        }
        // show() comes before setContentView because AlertDialog installs its own layout when it
        // is first created, which would replace content set earlier.
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();  //获取window属性
        // The changed width only takes effect once the attributes are written back with
        // setAttributes.
        params.width = DensityUtil.dip2px(320);
        dialog.getWindow().setAttributes(params);
        window.setContentView(R.layout.dialog_my_record);
        Button button = window.findViewById(R.id.text_commit);
        TextView textView = window.findViewById(R.id.text_content);
        // Any other type leaves the layout's own text. For example, type "min" with number 500
        // shows "积分达到500才能联系客服兑换".
        if (type.equals("myRecord")) {
            textView.setText("“抽奖积分”是可以抽奖获得的积分，100积分等值于1元人民币,可以点击兑换提交兑换申请,然后联系客服处理兑换请求");
        } else if (type.equals("min")) {
            textView.setText("积分达到" + number + "才能联系客服兑换");
        } else if (type.equals("reward")) {
            textView.setText("金币达到" + number + "才能联系客服兑换");
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 兑换提示
     *
     * @param copyText copyText
     * @param context  上下文
     * @param code     code
     */
    public static void dialogExchange(final String copyText, Context context, final String code, String content) {
        if (context == null) {
            return;
        }
        Dialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();  //获取window属性
        params.width = DensityUtil.dip2px(320);
        dialog.getWindow().setAttributes(params);
        window.setContentView(R.layout.dialog_my_record);
        TextView textView = window.findViewById(R.id.text_content);
        textView.setText(content);
        Button button = window.findViewById(R.id.text_commit);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Every click closes the dialog, but copyText reaches the clipboard only when code
                // is non-empty.
                if (!TextUtils.isEmpty(code)) {
                    AppClipboardUtils.copyText(copyText, "兑换文本复制成功");
                }
            }
        });
    }
}
