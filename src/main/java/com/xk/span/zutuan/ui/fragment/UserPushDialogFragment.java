/*
 * A pop-up that shows one course push from a serialized bean and reports which button closed it.
 * newInstance stores the bean and a display type in the fragment arguments. initViewAndData reads
 * them back to fill the picture and titles and to wire the buttons. Every button dismisses the
 * dialog first, then reports CLICK_NOT_TODAY, CLICK_CLOSE or CLICK_JUMP through the listener given
 * to setCustomClick. getCanceledOnTouchOutside returns false so outside taps do not close it.
 */
package com.xk.span.zutuan.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseFragmentDialog;
import com.xk.span.zutuan.bean.UserPushBean;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.ItemClickJumpUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;

/**
 * 商学院课程推送弹窗
 * type 1：自动弹出，可选"今日不再提醒"；type 2：用户点击入口打开，只有查看和关闭
 * CustomClick 回调的 type：1 今日不再提醒，2 关闭，3 点击查看
 */
public class UserPushDialogFragment extends BaseFragmentDialog {
    public static final int CLICK_NOT_TODAY = 1;
    public static final int CLICK_CLOSE = 2;
    public static final int CLICK_JUMP = 3;

    /**
     * Optional. It is held on the instance rather than in the arguments, and onClick skips
     * reporting when it is null.
     */
    private CustomClick customClick;

    public interface CustomClick {
        void onCustomClick(View view, int type);
    }

    /**
     * Type 1 shows the not-today button; any other value hides it.
     */
    public static UserPushDialogFragment newInstance(UserPushBean userPushBean, int type) {
        UserPushDialogFragment fragment = new UserPushDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", userPushBean);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setCustomClick(CustomClick customClick) {
        this.customClick = customClick;
    }

    @Override
    protected void initViewAndData(View view) {
        Bundle bundle = getArguments();
        final UserPushBean bean = bundle == null ? null : (UserPushBean) bundle.getSerializable("data");
        // Missing arguments or a missing key both default to type 1, so the not-today button
        // shows.
        int type = bundle == null ? 1 : bundle.getInt("type", 1);
        ImageView ivPic = view.findViewById(R.id.iv_push_pic);
        TextView tvTitle = view.findViewById(R.id.tv_push_title);
        TextView tvSubTitle = view.findViewById(R.id.tv_push_sub_title);
        View tvNotToday = view.findViewById(R.id.tv_not_today);
        if (bean != null) {
            // An empty picture URL falls back to the bundled image. A null bean leaves the
            // layout's own image and text untouched.
            if (!TextUtils.isEmpty(bean.PicUrl)) {
                ImageLoaderUtils.loadImage(getContext(), bean.PicUrl, ivPic);
            } else {
                ivPic.setImageResource(R.mipmap.user_push_dialog);
            }
            UserPushBean.CourseInfo courseInfo = bean.CourseInfo;
            if (courseInfo != null) {
                // PopTitle wins when set. For example, an empty PopTitle with Title "A" shows "A".
                tvTitle.setText(TextUtils.isEmpty(courseInfo.PopTitle) ? courseInfo.Title : courseInfo.PopTitle);
                tvSubTitle.setText(courseInfo.SubTitle);
            }
        }
        tvNotToday.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        // Shared by the picture and the go button. It dismisses, navigates with the bean's
        // JumpType and JumpUrl, then reports CLICK_JUMP; with a null bean it only dismisses and
        // reports.
        View.OnClickListener jump = v -> {
            dismiss();
            if (bean != null) {
                ItemClickJumpUtils.noticeClick(v.getContext(), bean.JumpType, bean.JumpUrl);
            }
            onClick(v, CLICK_JUMP);
        };
        ivPic.setOnClickListener(jump);
        view.findViewById(R.id.tv_push_go).setOnClickListener(jump);
        tvNotToday.setOnClickListener(v -> {
            dismiss();
            onClick(v, CLICK_NOT_TODAY);
        });
        view.findViewById(R.id.iv_close).setOnClickListener(v -> {
            dismiss();
            onClick(v, CLICK_CLOSE);
        });
    }

    /**
     * The single place where every button report passes, so the null-listener check lives only
     * here.
     */
    private void onClick(View view, int type) {
        if (customClick != null) {
            customClick.onCustomClick(view, type);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_user_push;
    }

    @Override
    protected int getDialogWidth() {
        return DensityUtil.dip2px(300f);
    }

    @Override
    protected int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected boolean getCanceledOnTouchOutside() {
        return false;
    }
}
