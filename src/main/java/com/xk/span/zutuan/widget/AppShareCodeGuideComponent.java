/*
 * Builds one step of an in-app guide through the guide library's Component contract. getView
 * inflates layout_guide_appshare_2, and the other getters return fixed anchor, fit position and
 * offsets for placing it. A click on tv_jump goes to an optional onClickJump listener. The bottom
 * margin of tv_jump is raised when DensityUtil.getPMSize reports a small value.
 */
package com.xk.span.zutuan.widget;

import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.guide.Component;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.utils.DensityUtil;

public class AppShareCodeGuideComponent implements Component {
    private onClickJump onClickJump;
    public void setOnClickJump(AppShareCodeGuideComponent.onClickJump onClickJump) {
        this.onClickJump = onClickJump;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        ConstraintLayout layout = (ConstraintLayout) inflater.inflate(R.layout.layout_guide_appshare_2, null);
        layout.findViewById(R.id.tv_jump).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is read when the click happens, so a listener set after getView still
                // gets it; with none set the click does nothing.
                if (onClickJump != null) {
                    onClickJump.onJumpNext(view);
                }
            }
        });
        float sWidth = DensityUtil.getPMSize(inflater.getContext());
        TextView tv = (TextView) layout.findViewById(R.id.tv_jump);
        // Example: 4.0 gets the dip2px(365) margin, while 5.0 and 0 keep the layout's own; editing
        // the existing params object takes effect at the view's first layout.
        if (sWidth < 4.5 && sWidth != 0) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) tv.getLayoutParams();
            params.bottomMargin = DensityUtil.dip2px(365);
        }
        return layout;
    }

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
        return -180;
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
