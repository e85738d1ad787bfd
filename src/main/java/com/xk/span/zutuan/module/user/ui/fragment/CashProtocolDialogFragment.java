/*
 * Shows the cash-withdrawal protocol as a non-cancelable bottom sheet whose body is a web fragment
 * built from the HTML argument, and records agreement in the "common" shared preferences under
 * this class's name. isAgreed reads that flag, which stays false until the agree button is
 * pressed; pressing it dismisses the sheet and then writes true. The web fragment is added as a
 * tagged child fragment in onViewCreated and removed again in onDismiss.
 */
package com.xk.span.zutuan.module.user.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.module.web.fragment.MGWebFSFragment;
import com.xk.span.zutuan.utils.SpHelper;

/**
 * 提现协议弹窗
 */
public class CashProtocolDialogFragment extends BottomSheetDialogFragment {
    private static final String ARG_HTML = "arg_html";
    private static final String tag = "protocol_fragment";

    public static boolean isAgreed() {
        return SpHelper.create("common").getBoolean(CashProtocolDialogFragment.class.getName(), false);
    }

    public static CashProtocolDialogFragment newInstance(String html) {
        CashProtocolDialogFragment fragment = new CashProtocolDialogFragment();
        Bundle arg = new Bundle();
        arg.putString(ARG_HTML, html);
        fragment.setArguments(arg);
        // Not cancelable, so back presses and outside touches do not close it; within this class
        // only the agree button dismisses it.
        fragment.setCancelable(false);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_fragment_cash_protocol, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String html = null;
        Bundle arguments = getArguments();
        if (arguments != null) {
            html = arguments.getString(ARG_HTML);
        }

        FragmentManager childFragmentManager = getChildFragmentManager();
        Fragment fragmentByTag = childFragmentManager.findFragmentByTag(tag);
        // Looks up the tag first so that, when the child fragment manager has already restored the
        // web fragment after recreation, a second copy is not added.
        if (fragmentByTag == null) {
            MGWebFSFragment webFSFragment = MGWebFSFragment.newInstance(requireActivity(), html, false);
            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            transaction.add(R.id.protocol_container, webFSFragment, tag);
            transaction.commit();
        }
        view.findViewById(R.id.protocol_agree).setOnClickListener(v -> {
            dismiss();
            SpHelper.create("common").putBoolean(CashProtocolDialogFragment.class.getName(), true).apply();
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        FragmentManager childFragmentManager = getChildFragmentManager();
        Fragment fragmentByTag = childFragmentManager.findFragmentByTag(tag);
        if (fragmentByTag != null) {
            // commitAllowingStateLoss lets the removal go through even when dismissal happens
            // after the state was saved, where a plain commit would throw.
            childFragmentManager.beginTransaction().remove(fragmentByTag).commitAllowingStateLoss();
        }
        super.onDismiss(dialog);
    }

    @Override
    public int getTheme() {
        return R.style.CashProtocolBottomDialog_Rounded;
    }
}
