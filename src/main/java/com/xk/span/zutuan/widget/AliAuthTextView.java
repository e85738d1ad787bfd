/*
 * A text view whose label follows its selected state, so callers switch between two fixed labels
 * by calling setSelected; it also holds an AliAuthBean listener and the construction context.
 */
package com.xk.span.zutuan.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.xk.span.zutuan.bean.AliAuthBean;

public class AliAuthTextView extends AppCompatTextView {

    public void setAliAuthListener(onAuthAliAccountListener listener){
        this.listener = listener;
    }
    private onAuthAliAccountListener listener;

    public AliAuthTextView(Context context) {
        this(context, null);
    }
    private Context mContent;
    public AliAuthTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContent = context;
        initView(context);
    }

    private void initView(Context context) {

    }


    public interface onAuthAliAccountListener {
        void onCallback(AliAuthBean bean);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Runs after super so the selected flag is already updated; the text is reset on every
        // call, even when the state is unchanged.
        setText(selected ? "已认证" : "未认证");
    }
}
