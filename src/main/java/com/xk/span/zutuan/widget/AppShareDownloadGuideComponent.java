/*
 * Builds a guide step from layout_guide_appshare_4; getView wires no click handling, and the other
 * getters return fixed anchor 2, fit position 16 and offsets.
 */
package com.xk.span.zutuan.widget;

import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;

import com.example.guide.Component;
import com.xk.span.zutuan.R;

public class AppShareDownloadGuideComponent implements Component {
    private AppShareCodeGuideComponent.onClickJump onClickJump;
    public void setOnClickJump(AppShareCodeGuideComponent.onClickJump onClickJump) {
        this.onClickJump = onClickJump;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        ConstraintLayout layout = (ConstraintLayout) inflater.inflate(R.layout.layout_guide_appshare_4, null);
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
        // An x offset of -240 places this step apart from its sibling share steps, which use -180,
        // -270 and 0.
        return -240;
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
