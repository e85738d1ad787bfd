/*
 * Builds a one-button explanation dialog from a title and a text that are kept in the fragment's
 * arguments, so both values survive when the framework recreates the fragment. Create it through
 * newInstance. onCreateDialog then reads the two keys back and passes them to the shared
 * alert-dialog builder, and the dialog closes itself when the button is tapped.
 */
package com.xk.span.zutuan.common.ui.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.xk.span.zutuan.common.ui.dialog.CommonAppAlertDialog;

/**
 * 文字说明弹框: a title, an explanatory text and one "知道了" button that closes it.
 */
public class TextExplainFragment extends DialogFragment {
    private static final String KEY_TITLE = "title";
    private static final String KEY_CONTENT = "content";

    public static TextExplainFragment newInstance(String title, String content) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_CONTENT, content);
        TextExplainFragment fragment = new TextExplainFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // If the arguments or either key are missing, the value falls back to an empty string, so
        // the dialog is still built with a blank title or body instead of failing.
        String title = bundle == null ? "" : bundle.getString(KEY_TITLE, "");
        String content = bundle == null ? "" : bundle.getString(KEY_CONTENT, "");
        return CommonAppAlertDialog.createAlertDialogWithOneButton(getActivity(), title, (Object) content, "知道了", null)
                .isAutoDismiss(true);
    }
}
