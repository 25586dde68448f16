package com.nornefen.lib.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * A TextView that counts down whole seconds. Each second it shows the remaining time (or hands
 * it to the tick listener, which then sets the text), and at the end it calls the finish
 * listener.
 */
public class CountDownTextView extends TextView {

    public interface OnCountDownTickListener {
        /**
         * @param untilFinished remaining seconds
         * @param format        the remaining time as text: seconds, or HH:mm:ss when formatted
         */
        void onTick(long untilFinished, String format, CountDownTextView tv);
    }

    public interface OnCountDownFinishListener {
        void onFinish();
    }

    private CountDownTimer timer;
    private boolean countDownClickable = true;
    private boolean showComplete;
    private boolean showFormatTime;
    private OnCountDownTickListener tickListener;
    private OnCountDownFinishListener finishListener;

    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Whether the view can be clicked while it counts down.
     */
    public CountDownTextView setCountDownClickable(boolean clickable) {
        countDownClickable = clickable;
        return this;
    }

    /**
     * With HH:mm:ss, whether the hours are shown when they are zero.
     */
    public CountDownTextView setIsShowComplete(boolean showComplete) {
        this.showComplete = showComplete;
        return this;
    }

    /**
     * True: the time is shown as HH:mm:ss; false: as plain seconds.
     */
    public CountDownTextView setShowFormatTime(boolean showFormatTime) {
        this.showFormatTime = showFormatTime;
        return this;
    }

    public CountDownTextView setOnCountDownTickListener(OnCountDownTickListener listener) {
        tickListener = listener;
        return this;
    }

    public CountDownTextView setOnCountDownFinishListener(OnCountDownFinishListener listener) {
        finishListener = listener;
        return this;
    }

    /**
     * Starts counting down from the given seconds; a countdown already running is replaced.
     */
    public void startCountDown(long seconds) {
        cancelCountDown();
        if (seconds <= 0) {
            onTickSeconds(0);
            onFinished();
            return;
        }
        setClickable(countDownClickable);
        timer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounded up so the first tick shows the full length.
                onTickSeconds((millisUntilFinished + 999L) / 1000L);
            }

            @Override
            public void onFinish() {
                timer = null;
                onTickSeconds(0);
                onFinished();
            }
        };
        timer.start();
    }

    public void cancelCountDown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void onTickSeconds(long seconds) {
        String format = format(seconds);
        if (tickListener != null) {
            tickListener.onTick(seconds, format, this);
        } else {
            setText(format);
        }
    }

    private void onFinished() {
        setClickable(true);
        if (finishListener != null) {
            finishListener.onFinish();
        }
    }

    private String format(long seconds) {
        if (!showFormatTime) {
            return String.valueOf(seconds);
        }
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        if (h == 0 && !showComplete) {
            return String.format(Locale.US, "%02d:%02d", m, s);
        }
        return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelCountDown();
        super.onDetachedFromWindow();
    }
}
