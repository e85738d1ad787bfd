/*
 * Lets the user pick a mobile number's attribution area from a list fetched from the server.
 * inflateMainView attaches the layout and starts the fetch. When the area list arrives, a
 * MobileAttributionAdapter is built with this dialog as its selection listener. A selection is
 * forwarded to the listener given to createDialog or setOnSelectAttributionListener, and the
 * dialog then dismisses itself.
 */
package com.xk.span.zutuan.module.user.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseBottomAnimDialog;
import com.xk.span.zutuan.bean.AreaDataBean;
import com.xk.span.zutuan.common.ui.widget.BaseRecyclerView;
import com.xk.span.zutuan.module.user.interfaces.OnSelectAttributionListener;
import com.xk.span.zutuan.module.user.ui.adapter.MobileAttributionAdapter;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.DensityUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class MobileAttributionDialog extends BaseBottomAnimDialog implements OnSelectAttributionListener {
    public MobileAttributionDialog(Context context) {
        super(context);
    }

    @Override
    protected View inflateMainView(ViewGroup mainView, LayoutInflater inflater) {
        View mView = inflater.inflate(R.layout.dialog_user_mobile_attribution, mainView, false);
        // Inflated with attachToRoot false, so the view is attached before init looks up its
        // children.
        mainView.addView(mView);
        init(mView);
        return mView;
    }

    private void init(View mView) {
        BaseRecyclerView rvAttribution = mView.findViewById(R.id.rv_attribution);
        mView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rvAttribution.instanceForListView(1, false);
        // Captured here so the success callback can build the adapter with it.
        Context context = getContext();
        // The request runs on a new thread and delivers results on the main thread, where the
        // RecyclerView may be touched. The list stays without an adapter until onSuccess runs.
        Api.getGoodsJsonApi().getAreaList()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<ArrayList<AreaDataBean>>(getContext()) {
                    @Override
                    public void onSuccess(ArrayList<AreaDataBean> areaData) {
                        MobileAttributionAdapter adapter = new MobileAttributionAdapter(context, areaData);
                        // The dialog registers itself rather than the outer listener, so it can
                        // dismiss after forwarding a choice.
                        adapter.setOnSelectAttributionListener(MobileAttributionDialog.this);
                        rvAttribution.setAdapter(adapter);
                    }
                });
    }

    @Override
    protected int getDialogWidth() {
        // Uses getDisplayWidthPixels and getDisplayHeightPixels, not the real-size variants the
        // other dialogs use.
        return DensityUtil.getDisplayWidthPixels();
    }

    @Override
    protected int getDialogHeight() {
        return DensityUtil.getDisplayHeightPixels();
    }

    public void setOnSelectAttributionListener(OnSelectAttributionListener onSelectAttributionListener) {
        this.onSelectAttributionListener = onSelectAttributionListener;
    }

    private OnSelectAttributionListener onSelectAttributionListener;

    @Override
    public void onSelected(AreaDataBean areaDataBean) {
        // Even with no listener set, a selection still closes the dialog.
        if (onSelectAttributionListener != null) {
            onSelectAttributionListener.onSelected(areaDataBean);
        }
        dismiss();
    }

    /**
     * Factory that wires the caller's listener before the dialog is shown, so a selection made
     * right after loading is forwarded.
     */
    public static MobileAttributionDialog createDialog(Context context, OnSelectAttributionListener onSelectAttributionListener) {
        MobileAttributionDialog dialog = new MobileAttributionDialog(context);
        dialog.setOnSelectAttributionListener(onSelectAttributionListener);
        return dialog;
    }
}
