/*
 * Displays the outcome of an open request that was already made, in a layout with separate error
 * and success panels. newInstance packs kl and the response into arguments. initViewAndData binds
 * the views, reads the arguments back through initRedPacketInfo, then calls showResult, which
 * picks the panel by CanOpen. Every showResult call clears the saved red_packet_secret, whether
 * the packet opened or not.
 */
package com.xk.span.zutuan.common.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseFragmentDialog;
import com.xk.span.zutuan.bean.RedPacketRequestBean;
import com.xk.span.zutuan.module.web.activity.MGWebFSActivity;
import com.xk.span.zutuan.utils.AppConfigUtils;
import com.xk.span.zutuan.utils.FormatUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;

public class OpenResultRedPacketDialog extends BaseFragmentDialog {
    private RelativeLayout rlLoginRedPacket;
    private TextView mBefoPhoen;
    private ViewGroup rlErroBg;
    private TextView tvErroPhone;
    private TextView tvErroMsg;
    private ImageView ivErroPic;
    private RelativeLayout rlSucess;
    private ImageView ivSucessPic;
    private TextView tvSucessPhone;
    private TextView tvSucessMsg;
    private TextView tvSucessMoney;
    private LinearLayout llDeposit;
    private FrameLayout flBg;
    /**
     * Response taken from the arguments and passed straight to showResult.
     */
    private RedPacketRequestBean data;
    /**
     * kl argument, read with an empty-string default.
     */
    private String kl;

    @Override
    protected void initViewAndData(View views) {
        // The close icon just dismisses the dialog.
        views.findViewById(R.id.iv_close_packet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rlLoginRedPacket = (RelativeLayout) views.findViewById(R.id.rl_login_red_packet);
        mBefoPhoen = (TextView) views.findViewById(R.id.tv_befo_phone);
        rlErroBg = (ViewGroup) views.findViewById(R.id.rl_erro_msg);
        tvErroPhone = (TextView) views.findViewById(R.id.tv_erro_phone);
        tvErroMsg = (TextView) views.findViewById(R.id.tv_erro_msg);
        ivErroPic = (ImageView) views.findViewById(R.id.iv_pic);
        rlSucess = (RelativeLayout) views.findViewById(R.id.rl_sucess);
        ivSucessPic = (ImageView) views.findViewById(R.id.iv_sucess_pic);
        tvSucessPhone = (TextView) views.findViewById(R.id.tv_sucess_phone);
        tvSucessMsg = (TextView) views.findViewById(R.id.tv_sucess_msg);
        tvSucessMoney = (TextView) views.findViewById(R.id.tv_sucees_money);
        llDeposit = (LinearLayout) views.findViewById(R.id.ll_deposit);
        flBg = (FrameLayout) views.findViewById(R.id.bg);
        // Here the login button only dismisses; no login page is started.
        rlLoginRedPacket.findViewById(R.id.iv_login).setOnClickListener(v -> {
            dismiss();
        });
        initRedPacketInfo();
        // Must follow initRedPacketInfo, which is what fills data from the arguments.
        showResult(data);
    }

    private void initRedPacketInfo() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        // The cast must match what newInstance stored under "data"; a missing key leaves data
        // null.
        data = ((RedPacketRequestBean) arguments.getSerializable("data"));
        kl = arguments.getString("kl", "");
        if (data != null) {
            mBefoPhoen.setText("来自" + data.BefMobile + "的红包");
        }
    }

    public static OpenResultRedPacketDialog newInstance(String kl, RedPacketRequestBean data) {
        OpenResultRedPacketDialog openRedPacketDialog = new OpenResultRedPacketDialog();
        Bundle bundle = new Bundle();
        bundle.putString("kl", kl);
        bundle.putSerializable("data", data);
        openRedPacketDialog.setArguments(bundle);
        return openRedPacketDialog;
    }

    /**
     * Each branch sets the other panel to GONE, so calling this again with a different result
     * switches panels instead of showing both.
     */
    public void showResult(RedPacketRequestBean result) {
        if (result.CanOpen == 0) {
            rlErroBg.setVisibility(View.VISIBLE);
            rlSucess.setVisibility(View.GONE);
            if (result.Msg != null) {
                tvErroMsg.setText(result.Msg);
            }
            if (result.BefMobile != null) {
                tvErroPhone.setText("来自" + result.BefMobile + "的红包");
            }
            if (result.BefHeadPic != null) {
                ImageLoaderUtils.loadCircleImage(getActivity(), result.BefHeadPic, ivErroPic);
            }
        } else {
            rlSucess.setVisibility(View.VISIBLE);
            rlErroBg.setVisibility(View.GONE);
            // Success also swaps the frame background to the success drawable.
            flBg.setBackgroundResource(R.drawable.red_packet_sucess);
            if (result.BefHeadPic != null) {
                ImageLoaderUtils.loadCircleImage(getActivity(), result.BefHeadPic, ivSucessPic);
            }
            tvSucessPhone.setText("来自" + result.BefMobile + "的红包");
            tvSucessMsg.setText(result.Msg);
            // The amount is divided by 100.0 before formatting, so 1999 becomes 19.99.
            tvSucessMoney.setText(FormatUtils.formatFloorPrice(result.RedPackageAmount / 100.0));
            // A tap on deposit opens JumpUrl in the web page activity and then closes the dialog.
            llDeposit.setOnClickListener(v -> {
                MGWebFSActivity.goToPage(getActivity(), result.JumpUrl);
                dismiss();
            });
        }

        // Runs after either branch, so even a refused packet drops the saved secret.
        AppConfigUtils.putString("red_packet_secret", "");
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_result_redpacket;
    }
}
