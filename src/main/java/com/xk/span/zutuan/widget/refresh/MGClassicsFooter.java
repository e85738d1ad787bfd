/*
 * Extends the library's classic load-more footer so callers can change its status captions at
 * runtime. Only setFooterText changes what is on screen; each other setter just assigns an
 * inherited caption field.
 */
package com.xk.span.zutuan.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

public class MGClassicsFooter extends ClassicsFooter {

    public MGClassicsFooter(Context context) {
        super(context);
    }

    public MGClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Writes straight to the inherited title view, so the new text is visible at once, unlike the
     * field-only setters below.
     */
    public void setFooterText(String text){
        mTitleText.setText(text);
    }

    /**
     * Like the setters after it, this assigns a field and refreshes nothing on screen.
     */
    public void setTextPulling(String mTextPulling) {
        this.mTextPulling = mTextPulling;
    }

    public void setTextRelease(String mTextRelease) {
        this.mTextRelease = mTextRelease;
    }

    public void setTextLoading(String mTextLoading) {
        this.mTextLoading = mTextLoading;
    }

    public void setTextRefreshing(String mTextRefreshing) {
        this.mTextRefreshing = mTextRefreshing;
    }

    public void setTextFinish(String mTextFinish) {
        this.mTextFinish = mTextFinish;
    }

    public void setTextFailed(String mTextFailed) {
        this.mTextFailed = mTextFailed;
    }

    public void setTextNothing(String mTextNothing) {
        this.mTextNothing = mTextNothing;
    }
}
