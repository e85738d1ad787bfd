/*
 * Full-screen transparent dialog with a lucky-draw image that opens a web page at the URL given to
 * createDialog. onCreate sizes the content to the whole display and sends clicks on the close
 * icon, the image and the root view to onClick.
 */
package com.xk.span.zutuan.module.main.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseDialog;
import com.xk.span.zutuan.module.web.activity.MGWebActivity;
import com.xk.span.zutuan.utils.DensityUtil;

public class LuckyDrawDialog extends BaseDialog implements View.OnClickListener {
    private String mLuckyDrawUrl;

    public LuckyDrawDialog(Context context) {
        super(context, R.style.transparent_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int width = DensityUtil.getDisplayWidthPixels();
        int height = DensityUtil.getDisplayHeightPixels();

        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_lucky_draw, null);
        // The content gets the display's full pixel width and height, so the dialog covers the
        // screen.
        setContentView(view, new ViewGroup.LayoutParams(width, height));
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.iv_lucky_draw).setOnClickListener(this);
        // The root also receives clicks; onClick dismisses for the rl_root id.
        view.setOnClickListener(this);
    }

    public void setLuckyDrawUrl(String luckyDrawUrl) {
        mLuckyDrawUrl = luckyDrawUrl;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_root:
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.iv_lucky_draw:
                // The stored URL is passed as is, so it must be set before the image is tapped.
                // The dialog closes after the page is started.
                MGWebActivity.goToPage(getContext(), mLuckyDrawUrl);
                dismiss();
                break;
        }
    }

    public static LuckyDrawDialog createDialog(Activity activity, String url) {
        LuckyDrawDialog dialog = new LuckyDrawDialog(activity);
        dialog.setLuckyDrawUrl(url);
        return dialog;
    }
}
