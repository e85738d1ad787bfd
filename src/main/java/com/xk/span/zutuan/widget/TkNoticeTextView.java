/*
 * A single-line scrolling notice that is configured from a TkNoticeBean. setData shows the view
 * only when IsShowNotice is 1 and sets the text about 100 ms later. When CanJump is 1 it also
 * makes a click route to JumpUrl through MGRouter.
 */
package com.xk.span.zutuan.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.xk.span.zutuan.bean.TkNoticeBean;
import com.xk.span.zutuan.router.MGRouter;

public class TkNoticeTextView extends HorizontalScrollTextView {

    private Context mContext;

    public TkNoticeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public TkNoticeTextView(Context context) {
        this(context, null);
    }

    private void init() {
        // -1 repeats the marquee forever. MARQUEE ellipsizing only scrolls on a single-line
        // TextView, hence the third call.
        setMarqueeRepeatLimit(-1);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setSingleLine(true);
    }

    public void setData(final TkNoticeBean tkNoticeBean) {
        int show_flag = tkNoticeBean.IsShowNotice == 1 ? VISIBLE : View.GONE;
        setVisibility(show_flag);
        // The text is posted with a 100 ms delay, so it is set on the view's thread after the
        // visibility change has been queued.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setText(tkNoticeBean.NoticeContent);
            }
        }, 100);


        // Any value other than 1 leaves whatever click listener was set before in place.
        if (tkNoticeBean.CanJump == 1) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MGRouter.route(mContext, tkNoticeBean.JumpUrl);
                }
            });
        }
    }


    @Override
    public boolean isFocused() {
        return super.isFocused();
    }

}
