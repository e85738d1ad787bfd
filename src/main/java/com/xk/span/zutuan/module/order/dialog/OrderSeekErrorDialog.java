package com.xk.span.zutuan.module.order.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseFragmentDialog;
import com.xk.span.zutuan.bean.ResponseCodeBean;
import com.xk.span.zutuan.bean.request.OrderRequest;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

/**
 * Dialog that sends the "kl" string to the order lookup endpoint; on a nonzero result it reopens
 * itself with the same value.
 */
public class OrderSeekErrorDialog extends BaseFragmentDialog {

    private String request;


    /**
     * The value travels in the arguments bundle so it survives the fragment being recreated; a
     * null kl is stored as null.
     */
    public static OrderSeekErrorDialog newInstance(String kl) {
        OrderSeekErrorDialog orderSeekErrorDialog = new OrderSeekErrorDialog();
        Bundle bundle = new Bundle();
        bundle.putString("kl", kl);
        orderSeekErrorDialog.setArguments(bundle);
        return orderSeekErrorDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 2 = no frame
        setStyle(2, android.R.style.Theme_Holo_Light);
    }


    @Override
    protected void initViewAndData(View view) {
        // This local shadows the field, so the field request is never set; the click handler reads
        // this value, defaulting to "" when the key is absent.
        String request = getArguments().getString("kl", "");
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.tv_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findOrder(request);
            }
        });
    }

    private void findOrder(String request) {
        Api.getUserApi().postRiverorder(new OrderRequest(request))
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<ResponseCodeBean>() {
                    @Override
                    public void onSuccess(ResponseCodeBean baseModel) {
                        // Code 0 counts as success: the server message is toasted and the dialog
                        // closes.
                        if (baseModel.code == 0) {
                            ToastUtils.showToast(baseModel.msg);
                            dismiss();
                        } else {
                            // A new instance is shown with the original value as its "kl", so a
                            // retry from it posts that same value.
                            OrderSeekErrorDialog broadCastDialog = OrderSeekErrorDialog.newInstance(request);
                            // It is added to the fragment manager that holds this dialog and then
                            // this dialog is dismissed right after.
                            broadCastDialog.show(getFragmentManager(), "tag");
                            dismiss();
                        }
                    }

                    @Override
                    public void onException(Throwable e, int code) {
                        // Any failure just closes the dialog with no message of its own.
                        dismiss();
                    }
                });
    }


    @Override
    protected int getLayout() {
        return R.layout.order_seek_error_dialog;
    }
}
