/*
 * Shows a dialog that cannot be cancelled and guides a new user toward ordering a free item.
 * inflateMainView centres the inflated layout in the dialog's container and hands it to initView,
 * which wires three taps. The close icon swaps the guide panel for a result image, and tapping
 * that image dismisses the dialog. The go button asks the user API about the free item whose id
 * comes from MGUserUtils. If the answer says it was bought, the dialog closes and the order guide
 * starts on the anchor view given to the constructor; otherwise the result image is shown.
 */
package com.xk.span.zutuan.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseAnimDialog;
import com.xk.span.zutuan.bean.UserFreeGoodsParam;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.GuideUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

public class NewUserOrderGuideDialog extends BaseAnimDialog {

    private Context mContext;
    /**
     * Anchor view later passed to GuideUtils.newUserGuideOrder; it is not the dialog content, and
     * initView's parameter of the same name hides it there.
     */
    private View view;

    public NewUserOrderGuideDialog(Context context, View view) {
        super(context);
        mContext = context;
        this.view = view;
    }

    @Override
    protected View inflateMainView(ViewGroup mainView, LayoutInflater inflater) {
        View contentView = inflater.inflate(R.layout.dialog_new_user_order, mainView, false);
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        // Params built while inflating against mainView are kept when they are FrameLayout params
        // and only get centred; any other case gets new MATCH_PARENT by WRAP_CONTENT params, also
        // centred.
        if (lp != null && lp instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) lp).gravity = Gravity.CENTER;
        } else {
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((FrameLayout.LayoutParams) lp).gravity = Gravity.CENTER;
        }
        // inflate was called with attachToRoot false, so the view must be added here or it would
        // never appear.
        mainView.addView(contentView, lp);
        initView(contentView);
        return contentView;
    }

    private void initView(View view) {

        // Back presses and outside taps cannot close the dialog, so it only closes through the
        // result image or a purchase answer of IsBuy == 1.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        final LinearLayout llGuide = (LinearLayout) view.findViewById(R.id.ll_guide);
        final ImageView ivResult = (ImageView) view.findViewById(R.id.iv_result);
        // Closing the guide does not dismiss the dialog; it switches to the result image, which
        // needs a second tap.
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llGuide.setVisibility(View.GONE);
                ivResult.setVisibility(View.VISIBLE);
            }
        });
        ivResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewUserOrderGuideDialog.this.dismiss();
            }
        });
        view.findViewById(R.id.iv_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Api.getUserApi().searchUserGetFreeGoods(new UserFreeGoodsParam(MGUserUtils.getNewFreeGoodsId()))
                        .compose(RxUtil.<UserFreeGoodsParam.Result>rxScheduler())
                        .subscribe(new ProgressSubscriber<UserFreeGoodsParam.Result>(mContext) {
                            @Override
                            public void onSuccess(UserFreeGoodsParam.Result result) {
                                // Only IsBuy == 1 counts as bought; any other value takes the same
                                // path as the close icon.
                                if (result.IsBuy == 1) {
                                    NewUserOrderGuideDialog.this.dismiss();
                                    // The cast requires the Context given to the constructor to be
                                    // an Activity, or this line throws ClassCastException.
                                    GuideUtils.newUserGuideOrder((Activity) NewUserOrderGuideDialog.this.mContext, NewUserOrderGuideDialog.this.view);
                                } else {
                                    llGuide.setVisibility(View.GONE);
                                    ivResult.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Only the subscriber's default error handling runs, so the guide
                                // panel stays visible and the go button can be tapped again.
                                super.onError(e);
                            }
                        });
            }
        });
    }
}
