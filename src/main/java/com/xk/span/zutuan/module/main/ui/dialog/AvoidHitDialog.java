/*
 * Shows a notice with close and acknowledge buttons and a text toggle whose left icon switches on
 * each tap. The toggle state lives in seleIndex: initViewAndData draws it once and onClick flips
 * it between 0 and 1. This code only displays the state and does not save it.
 */
package com.xk.span.zutuan.module.main.ui.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseFragmentDialog;

public class AvoidHitDialog extends BaseFragmentDialog implements View.OnClickListener {

    private ViewGroup rlState1;
    private ViewGroup rlState2;

    @Override
    protected int getLayout() {
        return R.layout.dialog_avoid_hit;
    }

    /**
     * A value of 0 draws the unaffirmed icon and 1 the affirmed one, as changeTextIcon maps it.
     */
    private int seleIndex = 0;

    @Override
    protected void initViewAndData(View view) {
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.iv_know).setOnClickListener(this);
        view.findViewById(R.id.tv_goods).setOnClickListener(this);
        view.findViewById(R.id.tv_share_goods).setOnClickListener(this);
        ivNotShow = (TextView) view.findViewById(R.id.iv_no_show);
        rlState1 = (ViewGroup) view.findViewById(R.id.rl_state_1);
        rlState2 = (ViewGroup) view.findViewById(R.id.rl_state_2);
        ivNotShow.setOnClickListener(this);
        // Draws the starting state so the icon matches seleIndex before the first tap.
        changeTextIcon(seleIndex);
    }

    int avoidAffirm = R.mipmap.avoid_affirm;
    int unavoidAffirm = R.mipmap.avoid_unaffirm;
    TextView ivNotShow;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
            case R.id.iv_know:
                dismiss();
                break;
            case R.id.iv_no_show:
                // Flips 0 to 1 or 1 to 0 and redraws; for example, the first tap switches to
                // avoid_affirm.
                if (seleIndex == 0) {
                    seleIndex = 1;
                    changeTextIcon(seleIndex);
                } else {
                    seleIndex = 0;
                    changeTextIcon(seleIndex);
                }
                break;
        }
    }

    /**
     * 更改图标
     */
    private void changeTextIcon(int state) {
        ivNotShow.setCompoundDrawablesWithIntrinsicBounds(state == 0 ? unavoidAffirm : avoidAffirm, 0, 0, 0);
        // The padding value is in raw pixels, not dp.
        ivNotShow.setCompoundDrawablePadding(10);
    }

}
