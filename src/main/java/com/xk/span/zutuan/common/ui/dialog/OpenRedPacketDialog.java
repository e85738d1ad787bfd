/*
 * Shows a red-packet dialog that lets the user open a packet, then switches the same layout to an
 * error or success panel. initViewAndData reads the arguments from newInstance into data and kl.
 * Clicking the open button runs openRedPackt, which stops on a packet that cannot be opened, shows
 * the login panel to a logged-out user, or posts the open request and renders the response.
 * showResult renders an already-fetched response the same way, and a success in either path clears
 * the saved red_packet_secret so it is not picked up again.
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
import com.xk.span.zutuan.bean.RedPacketBean;
import com.xk.span.zutuan.bean.RedPacketRequestBean;
import com.xk.span.zutuan.bean.request.OpenRedPacketRequst;
import com.xk.span.zutuan.module.user.ui.activity.UserQuickLoginActivity;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.web.activity.MGWebFSActivity;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.AppConfigUtils;
import com.xk.span.zutuan.utils.FormatUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

public class OpenRedPacketDialog extends BaseFragmentDialog {
    TextView ivOpenRedPacket;
    private RelativeLayout rlLoginRedPacket;
    private TextView mBefoPhoen;
    ViewGroup rlErroBg;
    TextView tvErroPhone;
    TextView tvErroMsg;
    ImageView ivErroPic;
    RelativeLayout rlSucess;
    ImageView ivSucessPic;
    TextView tvSucessPhone;
    TextView tvSucessMsg;
    TextView tvSucessMoney;
    LinearLayout llDeposit;
    FrameLayout flBg;
    /**
     * Packet info from the arguments; null when none was passed, and then the open button does
     * nothing.
     */
    private RedPacketBean data;
    /**
     * kl argument, read with an empty-string default; sent in the open request and saved for the
     * login flow.
     */
    private String kl;

    @Override
    protected void initViewAndData(View views) {
        // The close icon only dismisses the dialog; nothing saved is cleared.
        views.findViewById(R.id.iv_close_packet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Views must be bound before initRedPacketInfo runs, because it writes the sender label
        // into mBefoPhoen.
        ivOpenRedPacket = (TextView) views.findViewById(R.id.iv_open_red_packet);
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
        ivOpenRedPacket.setOnClickListener(v -> {
            openRedPackt();
        });

        // The login panel's button closes this dialog and passes kl and the invite code to the
        // quick-login page, so the packet can be taken up again after login.
        rlLoginRedPacket.findViewById(R.id.iv_login).setOnClickListener(v -> {
            dismiss();
            UserQuickLoginActivity.goToPageRedPacket(getActivity(), kl, data.InviteCode);
        });

        initRedPacketInfo();
    }

    private void initRedPacketInfo() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        data = ((RedPacketBean) arguments.getSerializable("data"));
        // getString with a default gives empty text instead of null when kl was not put in the
        // bundle.
        kl = arguments.getString("kl", "");
        if (data != null) {
            mBefoPhoen.setText("来自" + data.BefMobile + "的红包");
        }
    }

    public static OpenRedPacketDialog newInstance(String kl, RedPacketBean data) {
        OpenRedPacketDialog openRedPacketDialog = new OpenRedPacketDialog();
        Bundle bundle = new Bundle();
        bundle.putString("kl", kl);
        bundle.putSerializable("data", data);
        openRedPacketDialog.setArguments(bundle);
        return openRedPacketDialog;
    }

    /**
     * Builds the dialog with kl only; data stays null, so openRedPackt returns at once and a
     * result can only be shown through showResult.
     */
    public static OpenRedPacketDialog newInstance(String kl) {
        OpenRedPacketDialog openRedPacketDialog = new OpenRedPacketDialog();
        Bundle bundle = new Bundle();
        bundle.putString("kl", kl);
        openRedPacketDialog.setArguments(bundle);
        return openRedPacketDialog;
    }

    /**
     * Decides in order: a packet marked unopenable shows the error panel from local data without a
     * request; with no logged-in user the key and invite code are saved and the login panel is
     * shown; otherwise the open request is posted with kl and the user token.
     */
    private void openRedPackt() {
        if (null == data) {
            return;
        }
        // CanOpen 0 hides the open button and swaps in the error panel; Msg and BefMobile are
        // written only when present.
        if (data.CanOpen == 0) {
            ivOpenRedPacket.setVisibility(View.GONE);
            rlErroBg.setVisibility(View.VISIBLE);
            if (data.Msg != null) {
                tvErroMsg.setText(data.Msg);
            }
            if (data.BefMobile != null) {
                tvErroPhone.setText("来自" + data.BefMobile + "的红包");
            }
            return;
        }
        if (!MGUserUtils.hasMGUser()) {
            // Saved so the login flow can pick the packet up again; cleared only after a
            // successful open.
            AppConfigUtils.putString("red_packet_secret", kl);
            AppConfigUtils.putString("red_packet_secret_inventcode", data.InviteCode);
            rlLoginRedPacket.setVisibility(View.VISIBLE);
            return;
        }
        Api.getJsonApi().postRedPacketResult(new OpenRedPacketRequst(kl, MGUserUtils.getUserToken()))
                .compose(RxUtil.rxScheduler()).subscribe(new ProgressSubscriber<RedPacketRequestBean>() {
                    @Override
                    public void onSuccess(RedPacketRequestBean result) {
                        if (null == result) {
                            return;
                        }
                        // The server decides the outcome: CanOpen 0 reuses the error panel and
                        // also loads the sender's round avatar, and any other value shows the
                        // success panel.
                        if (result.CanOpen == 0) {
                            ivOpenRedPacket.setVisibility(View.GONE);
                            rlErroBg.setVisibility(View.VISIBLE);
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
                            ivOpenRedPacket.setVisibility(View.GONE);
                            rlSucess.setVisibility(View.VISIBLE);
                            flBg.setBackgroundResource(R.drawable.red_packet_sucess);
                            if (result.BefHeadPic != null) {
                                ImageLoaderUtils.loadCircleImage(getActivity(), result.BefHeadPic, ivSucessPic);
                            }
                            tvSucessPhone.setText("来自" + result.BefMobile + "的红包");
                            tvSucessMsg.setText(result.Msg);
                            // The amount is divided by 100.0 before formatting, so 250 becomes
                            // 2.5.
                            tvSucessMoney.setText(FormatUtils.formatFloorPrice(result.RedPackageAmount / 100.0));
                            // A tap on deposit opens the response's JumpUrl in the web page
                            // activity, then closes the dialog.
                            llDeposit.setOnClickListener(v -> {
                                MGWebFSActivity.goToPage(getActivity(), result.JumpUrl);
                                dismiss();
                            });
                            AppConfigUtils.putString("red_packet_secret", "");
                        }
                    }
                });
    }

    /**
     * Renders an already-fetched response with the same rules as the request callback; result must
     * not be null because CanOpen is read first, and the views must already be bound.
     */
    public void showResult(RedPacketRequestBean result) {
        if (result.CanOpen == 0) {
            ivOpenRedPacket.setVisibility(View.GONE);
            rlErroBg.setVisibility(View.VISIBLE);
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
            ivOpenRedPacket.setVisibility(View.GONE);
            flBg.setBackgroundResource(R.drawable.red_packet_sucess);
            if (result.BefHeadPic != null) {
                ImageLoaderUtils.loadCircleImage(getActivity(), result.BefHeadPic, ivSucessPic);
            }
            tvSucessPhone.setText("来自" + result.BefMobile + "的红包");
            tvSucessMsg.setText(result.Msg);
            tvSucessMoney.setText(FormatUtils.formatFloorPrice(result.RedPackageAmount / 100.0));
            llDeposit.setOnClickListener(v -> {
                MGWebFSActivity.goToPage(getActivity(), result.JumpUrl);
                dismiss();
            });
            AppConfigUtils.putString("red_packet_secret", "");
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_open_redpacket;
    }
}
