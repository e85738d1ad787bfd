/*
 * Restyles the SmartRefreshLayout classic load-more footer. It sets smaller, horizontally centered
 * title text with its own loading and no-more strings. It also adds a second text line, below the
 * title, that shows a caller-given extra string. onStateChanged shows that line only while loading
 * or after the load is released.
 */
package com.xk.span.zutuan.module.footprint;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.ResUtils;

public class CustomtClassicsFooter extends ClassicsFooter {
    private TextView mTextLoadingDesc;
    /**
     * Text for the extra line; the attribute-set constructor never assigns it, so there the line
     * shows no text.
     */
    private String mExtra;
	public CustomtClassicsFooter(Context context,String extra) {
		super(context);
		// Must be assigned before initView, which copies it into the new TextView.
		mExtra=extra;
		initView(context);
	}


    public CustomtClassicsFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// Replaces the inherited loading and no-more strings after the super constructor has run.
		mTextLoading="加载中……";
        mTextNothing="没有更多啦 多来逛逛吧~";
		mTitleText.setTextSize(12);
        mTitleText.setTextColor(ResUtils.getColor(R.color.color_second_text2));
        // The title is moved from center-in-parent to center-horizontal with a 3 dp top margin,
        // leaving space below it for the extra line.
        RelativeLayout.LayoutParams mlp=(RelativeLayout.LayoutParams) mTitleText.getLayoutParams();
        mlp.removeRule(RelativeLayout.CENTER_IN_PARENT);
        mlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mlp.topMargin= DensityUtil.dip2px(3);
		mTitleText.setLayoutParams(mlp);
        
        // Vertical centering is removed from the arrow and progress views too, matching the
        // title's move away from the vertical center.
        RelativeLayout.LayoutParams malp=(RelativeLayout.LayoutParams) mArrowView.getLayoutParams();
        malp.removeRule(RelativeLayout.CENTER_VERTICAL);
        mArrowView.setLayoutParams(malp);
        
        RelativeLayout.LayoutParams mplp=(RelativeLayout.LayoutParams) mProgressView.getLayoutParams();
        mplp.removeRule(RelativeLayout.CENTER_VERTICAL);
        mProgressView.setLayoutParams(mplp);
        
        mTextLoadingDesc=new TextView(context);
        mTextLoadingDesc.setTextSize(12);
        mTextLoadingDesc.setGravity(Gravity.CENTER);
        mTextLoadingDesc.setTextColor(ResUtils.getColor(R.color.color_second_text2));
        mTextLoadingDesc.setText(mExtra);
        RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // 22 dp down places the extra line below the title, which sits 3 dp from the top.
        lp.topMargin=DensityUtil.dip2px(22);
        mTextLoadingDesc.setLayoutParams(lp);
        addView(mTextLoadingDesc);
	}

	@Override
	public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
		super.onStateChanged(refreshLayout, oldState, newState);
        // Guards any state change that arrives before initView has created the extra line.
        if(mTextLoadingDesc==null){
            return;
        }
		// Shown only in Loading and LoadReleased; any other state, such as after loading ends,
		// hides it.
		if (newState != RefreshState.Loading && newState != RefreshState.LoadReleased) {
			mTextLoadingDesc.setVisibility(View.GONE);
		} else {
			mTextLoadingDesc.setVisibility(View.VISIBLE);
		}
	}
}
