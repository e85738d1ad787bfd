/*
 * Builds the guide step from layout_guide_appshare_1 for the guide library, with fixed placement
 * values and zero offsets. setText only switches the tv_next label between two fixed strings: null
 * or empty text keeps the first, anything else picks the second. Clicks on tv_jump go to an
 * optional onClickJump listener, and its bottom margin is raised when DensityUtil.getPMSize is
 * small.
 */
package com.xk.span.zutuan.widget;

import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.guide.Component;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

public class AppShareGuideComponent implements Component {

    private AppShareCodeGuideComponent.onClickJump onClickJump;
    public void setOnClickJump(AppShareCodeGuideComponent.onClickJump onClickJump) {
        this.onClickJump = onClickJump;
    }

    /**
     * Only tested for emptiness in getView; its content is never shown.
     */
    private String text;

    @Override
    public View getView(LayoutInflater inflater) {
        ConstraintLayout layout = (ConstraintLayout) inflater.inflate(R.layout.layout_guide_appshare_1, null);
        layout.findViewById(R.id.tv_jump).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickJump != null) {
                    onClickJump.onJumpNext(view);
                }
            }
        });
        textView = (RadiusTextView) layout.findViewById(R.id.tv_next);
        // Read at inflation time, so setText must come before getView; a later call leaves a view
        // already built unchanged. Example: null or "" gives the first label, "x" the second.
        textView.setText(TextUtils.isEmpty(text)?"下一步":"我已学习");
        float sWidth = DensityUtil.getPMSize(inflater.getContext());
        TextView tv = (TextView) layout.findViewById(R.id.tv_jump);
        // Same rule as the other share steps: 4.0 applies the margin, while 0 or 5.0 leaves the
        // layout's own.
        if (sWidth < 4.5 && sWidth != 0) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) tv.getLayoutParams();
            params.bottomMargin = DensityUtil.dip2px(365);
        }
        return layout;
    }

    private RadiusTextView textView;

    public void setText(String text) {
        this.text = text;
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
        return 0;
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
