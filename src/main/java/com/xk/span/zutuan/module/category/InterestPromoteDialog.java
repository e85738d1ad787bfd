/*
 * Shows a promotion prompt that tells the user how many days remain, or shows a plain earn-money
 * line when no days are left. Its button opens shareUrl in MGWebActivity. Setters can be called
 * before the view is inflated: they store their value, and inflateMainView applies it once the
 * views exist. Each dismissal, whether from the close icon or the button, saves the current date
 * under "interestPromoteDialog" in the "common" SpHelper store.
 */
package com.xk.span.zutuan.module.category;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseAnimDialog;
import com.xk.span.zutuan.module.web.activity.MGWebActivity;
import com.xk.span.zutuan.utils.DateUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.SpHelper;
import com.xk.span.zutuan.utils.StringSpannableUtils;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 美卡权益引导弹窗
 */
public class InterestPromoteDialog extends BaseAnimDialog {

    private TextView tvDescContent;
    private RadiusTextView tvGoPromote;
    private ImageView ivHintClose;
    /**
     * Read only when the button is tapped, so it must be set before the user can tap; otherwise
     * null is passed to MGWebActivity.
     */
    private String shareUrl;
    /**
     * Kept so that a value set before inflation can be applied in inflateMainView.
     */
    private int remainingHintDays;


    public InterestPromoteDialog(Context context) {
        super(context);
    }

    protected View inflateMainView(ViewGroup root_view, LayoutInflater inflater) {
        View dialogView = inflater.inflate(R.layout.supper_navigation_hint_dialog, root_view);
        tvDescContent = dialogView.findViewById(R.id.tv_desc_content);
        tvGoPromote = dialogView.findViewById(R.id.tv_go_promote);
        ivHintClose = dialogView.findViewById(R.id.iv_hint_close);

        setCanceledOnTouchOutside(false);

        // Applies a value that was set before inflation, when tvDescContent was still null and
        // only the field was stored.
        setRemainingHintDays(remainingHintDays);

        initListener();
        return dialogView;
    }

    private void initListener() {

        ivHintClose.setOnClickListener(v -> dismiss());
        tvGoPromote.setOnClickListener(v -> {
            MGWebActivity.goToPage(getContext(), shareUrl);
            dismiss();
        });

        // A dismiss listener fires on every close path, so the date is saved whichever way the
        // dialog closes.
        setOnDismissListener(dialogInterface -> SpHelper.create("common")
                .putString("interestPromoteDialog", DateUtils.getTimeTransformDate(System.currentTimeMillis()))
                .commit());
    }

    public InterestPromoteDialog setShareUrl(String url) {
        this.shareUrl = url;
        return this;
    }

    public InterestPromoteDialog setRemainingHintDays(int remainingHintDays) {
        this.remainingHintDays = remainingHintDays;
        // Before inflation the views are null, so only the field is updated.
        if (tvDescContent == null) {
            return this;
        }
        if (remainingHintDays > 0) {
            String contentText = "在" + remainingHintDays + "天内成功推广1张卡\n就可以继续免费享受权益";
            List<StringSpannableUtils.SpannableSizeModule> spannableSizeList = new ArrayList<>();
            // The range from index 1 to digits+1 covers just the number after "在". For 12 days it
            // spans indices 1 to 3, which is "12", drawn at size 18 in #D29732.
            spannableSizeList.add(new StringSpannableUtils.SpannableSizeModule(1, String.valueOf(remainingHintDays).length() + 1, 18, Color.parseColor("#D29732")));
            CharSequence contentTextString = StringSpannableUtils.getStringSizeColorSpannable(contentText, spannableSizeList);
            tvDescContent.setPadding(0, 0, 0, 0);
            tvDescContent.setText(contentTextString);
        } else {
            // Zero or negative days use the fallback text with a 6dp top padding; the day-count
            // branch resets the padding to 0.
            tvDescContent.setPadding(0, DensityUtil.dip2px(6), 0, 0);
            tvDescContent.setText("推广办卡还可以赚钱哦");
        }
        List<StringSpannableUtils.SpannableSizeModule> buttonSpannableSize = new ArrayList<>();
        // The indices match the fixed button text: 4–8 is "（每张赚", 8–9 is "5" and 9–11 is "元）".
        // Changing that text means these ranges must be recomputed.
        buttonSpannableSize.add(new StringSpannableUtils.SpannableSizeModule(4, 8, 13, Color.parseColor("#2B2121")));
        buttonSpannableSize.add(new StringSpannableUtils.SpannableSizeModule(8, 9, 18, Color.parseColor("#2B2121")));
        buttonSpannableSize.add(new StringSpannableUtils.SpannableSizeModule(9, 11, 13, Color.parseColor("#2B2121")));
        CharSequence buttonString = StringSpannableUtils.getStringSizeColorSpannable("立即推广（每张赚5元）", buttonSpannableSize);
        tvGoPromote.setText(buttonString);
        return this;
    }

    protected int getDialogWidth() {
        return DensityUtil.dip2px(306);
    }

    public static InterestPromoteDialog newInstance(Context context) {
        return new InterestPromoteDialog(context);
    }
}
