/*
 * A three-stage progress indicator for an account flow: the constructor inflates a layout into
 * this frame and keeps its progress bar and text views, and callers then drive it through
 * processChange. processChange picks one of three private stage methods, which set the bar to 0,
 * 50 or 100, highlight one label, dim the other two and show one marker. unState sets a shared
 * flag that reduces the flow to two stages by hiding the middle label and relabeling the last
 * marker, so it must be called before processChange for the flag to count. setStateTextResult only
 * changes the final label's text, and only for states 2 and 0.
 */
package com.xk.span.zutuan.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xk.span.zutuan.R;

public class CustomAliAccountProcess extends FrameLayout {

    private ProgressBar mPbStep;
    /**
     * mTvStep, mTvStep1 and mTvStep2 are the markers over the bar, and each stage method makes
     * exactly one of them visible; the three Text views are the stage labels, whose color marks
     * the active stage.
     */
    private TextView mTvStep , mTvStep1 , mTvStep2 , mTvStep1Text , mTtvStep2Text , mTvStep3Text;
    private Context mCtx;
    /**
     * Set by unState and never cleared here, so a view switched to the two-stage flow stays in it.
     */
    private boolean isState = false;

    public CustomAliAccountProcess(@NonNull Context context) {
        this(context , null);
    }

    public CustomAliAccountProcess(@NonNull Context context , @Nullable AttributeSet attrs) {
        super(context , attrs);
        initView(context);
    }

    private void initView(Context mCtx) {
        this.mCtx = mCtx;
        LayoutInflater inflaterStep = LayoutInflater.from(mCtx);
        // Inflating with this as root attaches the layout straight to the frame, so the
        // findViewById calls below search those children.
        View view = inflaterStep.inflate(R.layout.layout_step_ali_account , this);
        mPbStep = (ProgressBar) view.findViewById(R.id.pb_step);
        mTvStep = (TextView) view.findViewById(R.id.tv_step);
        mTvStep1 = (TextView) view.findViewById(R.id.tv_step_1);
        mTvStep2 = (TextView) view.findViewById(R.id.tv_step_2);
        mTvStep1Text = (TextView) view.findViewById(R.id.tv_step_1_text);
        mTtvStep2Text = (TextView) view.findViewById(R.id.tv_step_2_text);
        mTvStep3Text = (TextView) view.findViewById(R.id.tv_step_3_text);
        mPbStep.setEnabled(false);
    }

    // First step: security check
    private void aliSecurity(){
        mPbStep.setProgress(0);
        mTvStep1Text.setTextColor(ContextCompat.getColor(mCtx, R.color.textColor3));
        mTtvStep2Text.setTextColor(ContextCompat.getColor(mCtx, R.color.color_second_text));
        mTvStep3Text.setTextColor(ContextCompat.getColor(mCtx, R.color.color_second_text));
        mTvStep.setVisibility(VISIBLE);
        mTvStep1.setVisibility(INVISIBLE);
        mTvStep2.setVisibility(INVISIBLE);
    }

    // Second step: confirm the new account
    private void aliNewAffirm(){
        mPbStep.setProgress(50);
        mTvStep1Text.setTextColor(ContextCompat.getColor(mCtx,R.color.color_second_text));
        mTtvStep2Text.setTextColor(ContextCompat.getColor(mCtx,R.color.textColor3));
        mTvStep3Text.setTextColor(ContextCompat.getColor(mCtx,R.color.color_second_text));
        mTvStep.setVisibility(INVISIBLE);
        mTvStep1.setVisibility(VISIBLE);
        mTvStep2.setVisibility(INVISIBLE);
    }

    // Switches to the two-step unbinding flow
    public void unState() {
        isState = true;
        mTtvStep2Text.setVisibility(INVISIBLE);
        mTvStep3Text.setText("\u89e3\u7ed1\u6210\u529f");
        // The last marker is numbered 2 because the middle stage is skipped in this mode.
        mTvStep2.setText("2");
    }

    /**
     * Any state other than 2 or 0 leaves the last label as it is; this value is separate from
     * processChange's status.
     */
    public void setStateTextResult(int state) {
        if(state == 2){
            mTvStep3Text.setText("\u7ed1\u5b9a\u6210\u529f");
        }else if(state == 0){
            mTvStep3Text.setText("\u4fee\u6539\u6210\u529f");
        }
    }

    // Last step: result
    private void aliReturn(){
        mPbStep.setProgress(100);
        mTvStep1Text.setTextColor(ContextCompat.getColor(mCtx,R.color.color_second_text));
        mTtvStep2Text.setTextColor(ContextCompat.getColor(mCtx,R.color.color_second_text));
        mTvStep3Text.setTextColor(ContextCompat.getColor(mCtx,R.color.textColor3));
        mTvStep.setVisibility(INVISIBLE);
        mTvStep1.setVisibility(INVISIBLE);
        mTvStep2.setVisibility(VISIBLE);
    }

    // 0 - security check ; 1 - confirm new account ; 2 - result
    public void processChange(int status){
        // In two-stage mode any nonzero status, including 1, goes straight to the result stage,
        // e.g. processChange(1) sets the bar to 100.
        if(isState){
            if(status == 0){
                aliSecurity();
            }else{
                aliReturn();
            }
        }else{
            // A status outside 0 to 2 matches no branch and leaves the current stage unchanged.
            if(status == 0){
                aliSecurity();
            }else if(status == 1){
                aliNewAffirm();
            }else if(status == 2){
                aliReturn();
            }
        }
    }


}
