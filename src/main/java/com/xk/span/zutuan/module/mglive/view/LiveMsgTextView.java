/*
 * Plays queued chat messages one after another as a sliding banner. offerMsg appends to a FIFO
 * queue and calls startAnima, which does nothing while a message is playing. Otherwise initUi
 * polls one message, sets its text and a background colour chosen by messageType, and posts
 * initAnima. initAnima builds a new AnimatorSet: a slide in from one view width to the left, then
 * a fade out. When the set ends, the listener clears isPlaying and, a second later, starts the
 * next message if any are queued, so the queue drains by itself.
 */
package com.xk.span.zutuan.module.mglive.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.xk.span.zutuan.bean.LiveNewMessageBean;
import com.xk.span.zutuan.module.mglive.utlis.LiveConstant;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

import java.util.LinkedList;

/**
 * 自定义的播放消息TextView
 */
public class LiveMsgTextView extends RadiusTextView{

    private Context mContext;
    /**
     * True from the moment initUi takes a message until its animation ends or is cancelled. It is
     * what keeps startAnima from overlapping messages.
     */
    private boolean isPlaying = false;
    private int mViewWight = 0;
    /**
     * offer adds at the tail and poll takes from the head, so messages play in arrival order.
     */
    protected LinkedList<LiveNewMessageBean> popMsgQueue = new LinkedList<>();

    /**
     * This first set only carries the listener. initAnima replaces it for each message, and the
     * latest one is what onDetachedFromWindow cancels.
     */
    AnimatorSet animatorSet = new AnimatorSet();

    public LiveMsgTextView(Context context) {
        this(context,null);
    }

    public LiveMsgTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initAnimaListener();
        getViewWidth(this);
    }

    /**
     * 初始化动画监听
     */
    private void initAnimaListener(){
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isPlaying = true;
                // Resets opacity and visibility, because the previous message's fade left alpha at
                // 0.
                setAlpha(1f);
                setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isPlaying = false;
                // After a one-second pause the next message starts. Each message therefore takes
                // about 3 seconds: 1500 ms of slide, 500 ms of fade and 1000 ms of gap.
                LiveMsgTextView.this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (popMsgQueue.size() > 0) {
                            startAnima();
                        }
                    }
                },1000);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
               // Cancelling clears the flag but schedules nothing, so after a detach the queue
               // stays until the next offerMsg.
               isPlaying = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                isPlaying = true;
            }
        });
    }

    private void initAnima() {
        ObjectAnimator translationX = new ObjectAnimator();
        translationX.setTarget(this);
        translationX.setPropertyName("translationX");
        // Slides from one width left of its place back to it, e.g. for a width of 300 px from -300
        // to 0, slowing down toward the end.
        translationX.setFloatValues(-getViewWidth(this), 0);
        translationX.setDuration(1500);
        translationX.setInterpolator(new DecelerateInterpolator());

        ObjectAnimator alpha = new ObjectAnimator();
        alpha.setTarget(this);
        alpha.setPropertyName("alpha");
        alpha.setFloatValues(1f,0f);
        alpha.setDuration(500);
        // A fresh AnimatorSet is built for each message, carrying the same listener.
        animatorSet = new AnimatorSet();
        initAnimaListener();
        // The fade starts only after the slide has ended.
        animatorSet.play(translationX).before(alpha);
        animatorSet.start();
    }

    /**
     * 往消息队列中添加消息
     * @param bean
     */
    public void offerMsg(LiveNewMessageBean bean){
        popMsgQueue.offer(bean);
        startAnima();
    }

    public void startAnima(){
        if(isPlaying){
            return;
        }
        initUi();
    }

    private void initUi() {
        // The flag is set before the message is taken, so offers that arrive before the posted
        // animation starts wait in the queue.
        isPlaying = true;
        if(popMsgQueue == null && popMsgQueue.size() == 0){
            return;
        }
        LiveNewMessageBean tipMessage = popMsgQueue.poll();
        if (tipMessage == null) {
            return;
        }
        setText(tipMessage.content);
        // Types 2, 4 and 5 use USER_COLOR entries 0, 1 and 2, and types 10 and 11 share one
        // colour. Any other type keeps the previous message's background.
        switch (tipMessage.messageType) {
            case 2:
                setBackgroundColor(Color.parseColor(LiveConstant.USER_COLOR[0]));
                break;
            case 10:
                setBackgroundColor(Color.parseColor("#2CA2F7"));
                break;
            case 11:
                setBackgroundColor(Color.parseColor("#2CA2F7"));
                break;
            case 4:
                setBackgroundColor(Color.parseColor(LiveConstant.USER_COLOR[1]));
                break;
            case 5:
                setBackgroundColor(Color.parseColor(LiveConstant.USER_COLOR[2]));
                break;
            default:
                break;
        }
        // The animation is posted to a later turn of the UI thread, after the new text and
        // background are set, so the width read in initAnima can reflect the new text.
        LiveMsgTextView.this.post(new Runnable() {
            @Override
            public void run() {
                initAnima();
            }
        });
    }

    /**
     * If the view has no laid-out width yet, its natural width is measured instead, so the slide
     * distance is not 0 before first layout.
     */
    public  int getViewWidth(View view){
        int width = view.getWidth();
        if (width <= 0) {
            measureView(view);
            width = view.getMeasuredWidth();
        }
        return width;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling makes the listener clear isPlaying, so no animation keeps running on a
        // detached view.
        if(animatorSet!=null){
            animatorSet.cancel();
        }
    }

    public  void measureView(View view){
        // UNSPECIFIED specs with size 0 place no limit, so the view reports the size its content
        // wants.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
    }

}
