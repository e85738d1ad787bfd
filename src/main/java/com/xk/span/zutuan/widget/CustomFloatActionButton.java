/*
 * A draggable floating badge that shows a task text with a countdown and a progress bar. setData
 * loads the timeout, text and coin amount from a config bean, sets the bar maximum and fills the
 * #timeout# and #coin# placeholders. startTime then runs a CountDownTimer whose ticks advance the
 * bar and rewrite the text with the seconds left; when it finishes it notifies the
 * onTaskTimeDownEnd listener and hides the view, and detaching from the window cancels it.
 * onTouchEvent moves the view inside its parent while dragging and, on release, animates it to the
 * nearer side edge.
 */
package com.xk.span.zutuan.widget;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.WebConfigBean;
import com.xk.span.zutuan.module.task.dialog.MoneyAddDialog;

public class CustomFloatActionButton extends FrameLayout {
    private ProgressBar pbLoading;
    /**
     * Countdown length in seconds and the bar maximum; it starts at 15 until setData replaces it
     * with the bean's timeout.
     */
    private int maxProcess = 15;

    private TextView tvContext;
    private MoneyAddDialog moneyAddDialog;
    private Context mContext;
    private String mTaskText;
    private int mCoin;

    public void setTaskTimeDownEnd(onTaskTimeDownEnd taskTimeDownEnd) {
        this.taskTimeDownEnd = taskTimeDownEnd;
    }

    private onTaskTimeDownEnd taskTimeDownEnd;
    private WebConfigBean mBean;

    /**
     * True once the current gesture has moved the view; together with the edge check in isNotDrag
     * it decides whether the touch is consumed.
     */
    private boolean isDrag;
    private int lastX;
    private int lastY;

    /**
     * Parent size captured at ACTION_DOWN and used both to clamp moves and to choose the snap
     * edge.
     */
    private int parentHeight;
    private int parentWidth;

    private ViewGroup parent;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops the countdown so its callbacks stop updating this view after it leaves the window.
        cancelTime();

    }

    private void cancelTime() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    CountDownTimer countDownTimer;

    public void startTime() {

        // Because of the null check only one timer is ever created: later calls do nothing even
        // after a cancel, and a maxProcess changed after the first call has no effect on it.
        if (countDownTimer == null) {

            countDownTimer = new CountDownTimer(maxProcess * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                    // E.g. maxProcess 15 with 12,400 ms left gives time 12 and progress 3 of 15.
                    int time = (int) (millisUntilFinished / 1000);
                    // Elapsed seconds drive the progress bar
                    int progress = maxProcess - time;
                    pbLoading.setProgress(progress);
                    // The text is rebuilt from mTaskText on every tick, so #timeout# shows the
                    // seconds left.
                    setData(mTaskText, time, mCoin);
                }

                @Override
                public void onFinish() {

                    // The listener call and hiding only happen when the context is an Activity and
                    // the view is shown; a finishing activity skips both.
                    if (mContext instanceof Activity && isShown()) {
                        if (((Activity) mContext).isFinishing()) {
                            return;
                        }
                        if (taskTimeDownEnd != null) {
                            taskTimeDownEnd.timeEnd();
                        }
                        setVisibility(GONE);
                    }
                    countDownTimer.cancel();
                }

            };
            countDownTimer.start();

        }
    }

    public CustomFloatActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CustomFloatActionButton(Context context) {
        this(context, null);

    }

    public CustomFloatActionButton(Context context, AttributeSet attrs) {

        this(context, attrs, 0);

    }

    private void init(Context context) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_task_down, this);
        mContext = context;
        pbLoading = (ProgressBar) view.findViewById(R.id.pb_loading);
        tvContext = (TextView) view.findViewById(R.id.tv_context);

        initProcess();

    }

    private void initProcess() {

        // Matches the default maxProcess; setData later replaces this maximum with the bean's
        // timeout.
        pbLoading.setMax(15);

    }


    public void setMoney(WebConfigBean bean) {

        // The dialog is created and shown only while isActivityNotFinished reports the activity as
        // running.
        if (BaseXswActivity.isActivityNotFinished(mContext)) {
            moneyAddDialog = new MoneyAddDialog(mContext, bean);
            moneyAddDialog.show();
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int x = (int) event.getRawX();
        final int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.setAlpha(0.9f);
                setPressed(true);
                isDrag = false;
                // Keeps the parent from taking over the gesture while the button may be dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = x;
                lastY = y;
                if (getParent() != null) {
                    parent = (ViewGroup) getParent();
                    parentHeight = parent.getHeight();
                    parentWidth = parent.getWidth();

                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A parent measured at zero size turns dragging off for this gesture.
                if (parentHeight <= 0.2 || parentWidth <= 0.2) {
                    isDrag = false;
                } else {
                    this.isDrag = true;
                    setAlpha(0.9f);
                    int dx = x - lastX;
                    int dy = y - lastY;
                    // dx and dy are whole pixels, so distance is 0 only when the pointer has not
                    // moved since the last event, and that event does not count as a drag.
                    int distance = (int) Math.sqrt(dx * dx + dy * dy);
                    if (distance == 0) {
                        isDrag = false;
                        break;
                    }
                    float x1 = getX() + dx;
                    float y1 = getY() + dy;

                    // Keep the button inside the parent
                    x1 = x1 < 0 ? 0 : x1 > parentWidth - getWidth() ? parentWidth - getWidth() : x1;
                    if (y1 < 0) {
                        y1 = 0;
                    } else if ((y1 + getHeight()) > parentHeight) {
                        y1 = parentHeight - getHeight();
                    }
                    setX(x1);
                    setY(y1);

                    // Deltas are taken from the previous move, so each event shifts the view by
                    // the finger's latest step.
                    lastX = x;
                    lastY = y;
                    Log.i("aa", "isDrag=" + isDrag + "getX=" + getX() + ";getY=" + getY() + ";parentWidth=" + parentWidth);
                }
                break;
            case MotionEvent.ACTION_UP:
                // After a drag, snap to the nearest side
                if (!isNotDrag()) {
                    setPressed(false);
                    moveHide(x);
                }
            // ACTION_UP falls through into default, which only breaks.
            default:
                break;
        }
        // While dragging the event is consumed; otherwise the default handling decides
        return !isNotDrag() || super.onTouchEvent(event);
    }

    /**
     * Whether the button is not being dragged and rests against a side.
     */
    private boolean isNotDrag() {
        // E.g. an undragged view whose getX() is 0 or parentWidth - getWidth() returns true.
        return !isDrag && (getX() == 0 || getX() == parentWidth - getWidth());
    }


    /**
     * Animates the button to the left or right edge, depending on where it was released.
     *
     * @param x raw x of the release
     */
    private void moveHide(int x) {
        // Compares the raw release x with half the parent width; with a parent 1080 wide, a
        // release at 600 snaps right.
        if (x >= parentWidth / 2) {
            // xBy moves by the distance still left to the right edge, parentWidth - getWidth() -
            // getX().
            animate().setInterpolator(new DecelerateInterpolator())
                    .setDuration(500)
                    .xBy(parentWidth - getWidth() - getX())
                    .start();
        } else {
            ObjectAnimator oa = ObjectAnimator.ofFloat(this, "x", getX(), 0f);
            oa.setInterpolator(new DecelerateInterpolator());
            oa.setDuration(500);
            oa.start();
        }
    }


    public void setData(WebConfigBean bean) {
        // The bean's timeout becomes the bar maximum and, for a later startTime, the countdown
        // length.
        maxProcess = bean.timeout;
        mTaskText = bean.taskText;
        mCoin = bean.coin;
        pbLoading.setMax(maxProcess);

        setData(bean.taskText, bean.timeout, bean.coin);

        invalidate();
    }

    public void setData(String taskText, int timeout, int coin) {

        // Each placeholder is replaced by its number, e.g. "wait #timeout#s" with timeout 15
        // becomes "wait 15s"; a null text is set unchanged.
        if (taskText != null && taskText.contains("#timeout#")) {
            taskText = taskText.replace("#timeout#", String.valueOf(timeout));
        }

        if (taskText != null && taskText.contains("#coin#")) {
            taskText = taskText.replace("#coin#", String.valueOf(coin));
        }
        tvContext.setText(taskText);


    }

    /**
     * Called when the countdown finishes while the view is shown in an Activity.
     */
    public interface onTaskTimeDownEnd {
        void timeEnd();
    }
}
