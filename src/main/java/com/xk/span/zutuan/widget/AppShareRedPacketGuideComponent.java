/*
 * Builds the guide step from layout_guide_appshare_3 for the guide library, placed by a fixed
 * anchor, fit position and an x offset of -270. Clicks on tv_jump go to an optional onClickJump
 * listener. The listener is read at click time, so it may be set after the view is built.
 */
package com.xk.span.zutuan.widget;

import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.guide.Component;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.utils.DensityUtil;

public class AppShareRedPacketGuideComponent implements Component {
    private AppShareCodeGuideComponent.onClickJump onClickJump;
    public void setOnClickJump(AppShareCodeGuideComponent.onClickJump onClickJump) {
        this.onClickJump = onClickJump;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        ConstraintLayout layout = (ConstraintLayout) inflater.inflate(R.layout.layout_guide_appshare_3, null);
        layout.findViewById(R.id.tv_jump).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickJump != null) {
                    onClickJump.onJumpNext(view);
                }
            }
        });
        float sWidth = DensityUtil.getPMSize(inflater.getContext());
        TextView tv = (TextView) layout.findViewById(R.id.tv_jump);
        // The margin changes only when getPMSize returns a nonzero value under 4.5. For example,
        // 3.8 gets dip2px(365), while 0 and 6.1 keep the margin from the layout XML.
        if (sWidth < 4.5 && sWidth != 0) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) tv.getLayoutParams();
            params.bottomMargin = DensityUtil.dip2px(365);
        }
        return layout;
    }

    /**
     * Same fixed placement as the other share steps; only the x offset differs.
     */
    @Override
    public int getAnchor() {
        return 2;
    }

    @Override
    public int getFitPosition() {
        return 16;
    }

    @Override
    public int getXOffset() {
        return -270;
    }

    @Override
    public int getYOffset() {
        return 0;
    }

    public interface onClickJump {
        void onJumpNext(View view);
    }

    public interface onClick {
        void onClickCanel(View view);
    }
}
