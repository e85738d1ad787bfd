/*
 * Shows details for one team member in a dialog. newInstance stores the list row under "data".
 * initViewAndData binds the views, reads that row into bean and fills the name and registration
 * time from it, then requests the member's details by bean.Id and overwrites the views with the
 * response. The mobile number from the response feeds the copy button, and a failed request closes
 * the dialog.
 */
package com.xk.span.zutuan.common.ui.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseFragmentDialog;
import com.xk.span.zutuan.bean.TeamBean;
import com.xk.span.zutuan.bean.TeamDetailBean;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.AppClipboardUtils;
import com.xk.span.zutuan.utils.DateUtils;
import com.xk.span.zutuan.utils.FormatUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.widget.radius.RadiusFrameLayout;

public class TeamDetailsDialog extends BaseFragmentDialog {
    /**
     * List row from the arguments; initData reads it directly, so the dialog expects newInstance
     * to have supplied it.
     */
    private TeamBean.TeamListBean bean;
    private ImageView ivHread;
    private TextView tvNamePhone;
    private TextView tvCodeInvent;
    private TextView tvFansNumber;
    private TextView tvUpIcome;
    private TextView tvTotla;
    private TextView tvTime;
    private RadiusFrameLayout rlDays;
    private TextView tvDays;
    private TextView tvUpWeekFans;
    private TextView tvCopy;
    private TextView tvLoginEndTime;
    /**
     * Mobile number from the details response; it stays null until the request succeeds, and the
     * copy button ignores taps until then.
     */
    private String Mobile;

    @Override
    protected void initViewAndData(View views) {
        views.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ivHread = (ImageView) views.findViewById(R.id.iv_hread);
        tvNamePhone = (TextView) views.findViewById(R.id.tv_name_phone);
        tvCodeInvent = (TextView) views.findViewById(R.id.tv_code_invent);
        tvFansNumber = (TextView) views.findViewById(R.id.tv_fans_number);
        tvUpIcome = (TextView) views.findViewById(R.id.tv_up_income);
        tvTotla = (TextView) views.findViewById(R.id.tv_totla);
        tvTime = (TextView) views.findViewById(R.id.tv_time);
        tvDays = (TextView) views.findViewById(R.id.tv_days);
        tvUpWeekFans = (TextView) views.findViewById(R.id.tv_up_fans);
        tvCopy = (TextView) views.findViewById(R.id.tv_copy);
        tvLoginEndTime = (TextView) views.findViewById(R.id.tv_end_login);
        rlDays = (RadiusFrameLayout) views.findViewById(R.id.fl_days);
        tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Mobile == null) return;

                AppClipboardUtils.copyText(Mobile);
            }
        });
        // Order matters: bean is set here and initData reads it immediately.
        initRedPacketInfo();
        initData();
    }

    private void initData() {
        // Shows list data at once, so the dialog is filled before the details response arrives.
        tvTime.setText("注册时间：" + bean.CTime);
        // The name reads as the mobile alone, or the mobile followed by the nickname in
        // parentheses when there is one.
        if (TextUtils.isEmpty(bean.WexinNick)) {
            tvNamePhone.setText(bean.Mobile);
        } else {
            tvNamePhone.setText(bean.Mobile + "(" + bean.WexinNick + ")");
        }
        Api.getUserApi().getOperoxydes(bean.Id).compose(RxUtil.rxScheduler()).subscribe(new ProgressSubscriber<TeamDetailBean>() {
            @Override
            public void onSuccess(TeamDetailBean t) {
                if (t == null) {
                    return;
                }
                tvCodeInvent.setText("邀请人：" + t.Inviteror);
                tvFansNumber.setText(String.valueOf(t.FansNum));
                // Money values are divided by 100.0 before formatting, so 12345 is passed on as
                // 123.45.
                tvUpIcome.setText(FormatUtils.formatFloorPrice(t.LastMonthYG / 100.0, false));
                tvTotla.setText(FormatUtils.formatFloorPrice(t.AccumulatedAmounts / 100.0, false));
                tvUpWeekFans.setText(String.valueOf(t.PullNewCount));
                tvLoginEndTime.setText("最近登录时间：" + DateUtils.getDateHmFormat(Long.valueOf(t.RecentLoginTime)));
                // The badge colour depends on ShowDays: 3 or fewer, for example 2, gets the first
                // colour, and 4 or more gets the second.
                if (t.ShowDays <= 3) {
                    rlDays.setBackgroundColor(Color.parseColor("#E64771"));
                } else {
                    rlDays.setBackgroundColor(Color.parseColor("#3D3732"));
                }

                // At zero the badge is made INVISIBLE, which keeps its space, and the copy button
                // is removed with GONE; the badge text is still set below.
                if (t.ShowDays == 0) {
                    rlDays.setVisibility(View.INVISIBLE);
                    tvCopy.setVisibility(View.GONE);
                }
                tvDays.setText(t.ShowDays + "天内可见");

                // Stored for the copy button, which copies it through AppClipboardUtils.
                Mobile = t.Mobile;
                if (TextUtils.isEmpty(t.WexinNick)) {
                    tvNamePhone.setText(t.Mobile);
                } else {
                    tvNamePhone.setText(t.Mobile + "(" + t.WexinNick + ")");
                }
                // The registration time is replaced only when the response has one, so an empty
                // value keeps the time from the list row.
                if (!TextUtils.isEmpty(t.CTime)) {
                    tvTime.setText("注册时间：" + t.CTime);
                }

                ImageLoaderUtils.loadCircleImage(getActivity(), t.WexinTx, ivHread);
            }

            @Override
            public void onException(Throwable e, int errorStatus) {
                dismiss();
            }
        });

    }

    private void initRedPacketInfo() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        bean = ((TeamBean.TeamListBean) arguments.getSerializable("data"));
    }

    public static TeamDetailsDialog newInstance(TeamBean.TeamListBean data) {
        TeamDetailsDialog openRedPacketDialog = new TeamDetailsDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        openRedPacketDialog.setArguments(bundle);
        return openRedPacketDialog;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_details;
    }
}
