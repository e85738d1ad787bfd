/*
 * Shows a dialog whose body is caller-supplied HTML text, with one button that closes it. The text
 * comes in through show, is saved in the instance state and restored in onCreate, and has escaped
 * tab, return and newline sequences turned into real characters before rendering.
 */
package com.xk.span.zutuan.module.user.ui.dialog;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseFragmentDialog;

public class ActivateFansDialog extends BaseFragmentDialog {

    TextView tvContent;
    private String str;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved text is restored only when show has not already supplied text, so a value from
        // show is never replaced by an older saved one.
        if (savedInstanceState != null && str == null) {
            str = savedInstanceState.getString("activate_fans_str");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("activate_fans_str", str);
    }

    @Override
    protected void initViewAndData(View view) {
        view.findViewById(R.id.tv_ikonw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        // str is set by show(String) and kept across recreation in the saved state, so the dialog
        // must be opened through that overload; opening it otherwise leaves str null here.
        str=str.replace("\\t", "\t");
        // The three replaces turn two-character escapes into control characters; for example, a
        // backslash followed by n becomes a newline.
        str=str.replace("\\r", "\r");
        str=str.replace("\\n", "\n");
        // From API 24 the overload of fromHtml that takes flags is used; older releases only have
        // the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            tvContent.setText(Html.fromHtml(str,Html.FROM_HTML_MODE_LEGACY));
        }else {
            tvContent.setText(Html.fromHtml(str));
        }

        }

    /**
     * str is assigned after super.show and is read in initViewAndData, so that method must run
     * after this one returns.
     */
    public void show(FragmentManager manager, String tag,String str) {
        super.show(manager, tag);
        this.str = str;

    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_latent_fans;
    }
}
