/*
 * Handles taps on a live-stream like button. Each tap bumps the displayed like count, plays the
 * hand and floating-favour animations, and restarts a 4-second timer. When 4 seconds pass without
 * another tap, the Runnable given to the constructor runs, so a burst of taps ends in a single
 * call. mCount holds the taps counted so far, for the owner to read or reset.
 */
package com.xk.span.zutuan.utils;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xk.span.zutuan.module.main.ui.view.LiveGiftLayout;

public class LiveFavourCountClickListener implements View.OnClickListener {

    private TextView mTextView;//点赞数量

    private ImageView mIvImage;
    private LiveGiftLayout mLiveGift;
    private int mCount;//点击数量


    private CountDownTimer mClickCount;//4秒倒计时
    private Runnable mRun;

    public LiveFavourCountClickListener(ImageView favourHand, LiveGiftLayout liveFavourAnim, TextView textViewFavourCount, Runnable run) {
        mRun = run;
        mTextView = textViewFavourCount;
        mIvImage = favourHand;
        mLiveGift = liveFavourAnim;
        // Calling start() on a running CountDownTimer resets its end time, so every tap pushes the
        // finish to 4 seconds after the latest tap; the ticks are unused.
        mClickCount = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Cancelling before run drops any timer messages still queued from earlier starts.
                mClickCount.cancel();
                run.run();
            }
        };
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        setTextCount();
        mLiveGift.addFavor();
        //点击动画
        AnimationUtils.clickFavour(v.getContext(), mIvImage);
        if (mClickCount != null) {
            mClickCount.start();
        }
    }

    /**
     * 显示上加1
     */
    private void setTextCount() {
        // The displayed text is incremented separately from mCount. It must be a number,
        // optionally followed by "w" or "k", or parseDouble throws. Examples: "99" gives 100,
        // "3.5k" gives 3.501 before formatting with "k" re-appended, and "1.2w" gives 1.2001 with
        // "w".
        mCount = mCount + 1;
        String count = "";
        if (mTextView != null) {
            String textCount = mTextView.getText().toString().trim();
            if (textCount.contains("w")) {
                double number = Double.parseDouble(textCount.split("w")[0]);
                count = FormatUtils.formatFloorPrice((number * 10000 + 1) / 10000.0, false) + "w";
            } else if (textCount.contains("k")) {
                double number = Double.parseDouble(textCount.split("k")[0]);
                count = FormatUtils.formatFloorPrice((number * 1000 + 1) / 1000.0, false) + "k";
            } else {
                double number = Double.parseDouble(textCount);
                count = FormatUtils.formatFloorPrice((number + 1), false);
            }

            mTextView.setText(count);
        }
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        mCount = count;
    }

    /**
     * Stops a pending countdown so the Runnable does not fire.
     */
    public void cancelTime() {
        if (mClickCount != null) {
            mClickCount.cancel();
        }
    }
}
