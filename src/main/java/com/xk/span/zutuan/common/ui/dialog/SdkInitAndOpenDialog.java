/*
 * A BaseAnimDialog subclass that passes its context up and returns null from inflateMainView, so
 * it supplies no main view of its own.
 */
package com.xk.span.zutuan.common.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xk.span.zutuan.base.BaseAnimDialog;

public class SdkInitAndOpenDialog extends BaseAnimDialog {

    public SdkInitAndOpenDialog(Context context) {
        super(context);
    }

    @Override
    protected View inflateMainView(ViewGroup parent, LayoutInflater inflater) {
        return null;
    }

}
