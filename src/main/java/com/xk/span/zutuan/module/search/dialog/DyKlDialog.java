/*
 * A product-share dialog that shows the goods title, price, share code and custom text, and copies
 * text to the clipboard on a button tap. Chained setters store the values, and the shown text is
 * built once from them while the main view is inflated. Setters called after inflation change what
 * gets copied but not what is shown.
 */
package com.xk.span.zutuan.module.search.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseAnimDialog;
import com.xk.span.zutuan.utils.AppClipboardUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

public class DyKlDialog extends BaseAnimDialog {

    private TextView tvContent;
    private String mGoodsTitle;
    private String price;
    private String kouling;
    private RadiusTextView tvCp;
    private ImageView ivIconClose;
    private String mText;

    public DyKlDialog(Context context) {
        super(context);
    }

    @Override
    protected View inflateMainView(ViewGroup container, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.dy_kouling_cp_dialog, container);
        tvContent = findViewById(R.id.tv_content);
        tvCp = findViewById(R.id.tv_cp);
        ivIconClose = findViewById(R.id.iv_icon_close);

        // init reads the views just looked up, so it must run after the three lookups.
        init();

        return view;
    }

    private void init() {
        // Both checks run, so with a share code and custom text the clipboard ends up holding the
        // custom text, and dismiss is called twice.
        tvCp.setOnClickListener(v -> {
            if (StringUtils.isNotNull(kouling)) {
                AppClipboardUtils.copyText(kouling, "口令已复制，去粘贴给好友吧");
                dismiss();
            }


            if (StringUtils.isNotNull(mText)) {
                AppClipboardUtils.copyText(mText, "口令已复制，去粘贴给好友吧");
                dismiss();
            }

        });

        // 拼接字段 自定义文本 名称 价格 口令

        StringBuilder stringBuilder = new StringBuilder();

        // The custom text gets no newline, so the title follows it on the same line.
        if (StringUtils.isNotNull(mText)) {
            stringBuilder.append(mText);
        }

        if (StringUtils.isNotNull(mGoodsTitle)) {
            stringBuilder.append(mGoodsTitle);
            stringBuilder.append("\n");
        }

        // For example, title "A", price "9.9" and code "K" give "A", "价格：9.9元" and "商品口令：K" on
        // three lines.
        if (StringUtils.isNotNull(price)) {
            stringBuilder.append("价格：" + price + "元");
            stringBuilder.append("\n");
        }


        if (StringUtils.isNotNull(kouling)) {
            stringBuilder.append("商品口令：" + kouling);
        }

        tvContent.setText(stringBuilder.toString());

        findViewById(R.id.iv_icon_close).setOnClickListener(v -> dismiss());
    }


    public static DyKlDialog newInstance(Context context) {
        return new DyKlDialog(context);
    }


    @Override
    protected int getDialogWidth() {
        // 311 dp is turned into pixels for the current screen density.
        return DensityUtil.dip2px(311f);
    }


    /**
     * Returns this, so the setters can be chained after newInstance.
     */
    public DyKlDialog setKouling(String kouling) {
        this.kouling = kouling;
        return this;
    }

    public DyKlDialog setPrice(String price) {
        this.price = price;
        return this;
    }

    public DyKlDialog setGoodsTitle(String goodsTitle) {
        this.mGoodsTitle = goodsTitle;
        return this;
    }

    public DyKlDialog setCustomText(String text) {
        this.mText = text;
        return this;
    }
}
