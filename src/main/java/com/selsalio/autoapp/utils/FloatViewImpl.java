package com.selsalio.autoapp.utils;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selsalio.autoapp.R;

/**
 * A small round view over the activity's content whose colour shows the delay level
 * (1 green, 2 yellow, 3 red); tapping it calls the OnWatchCardListener.
 */
public class FloatViewImpl {

    private static volatile FloatViewImpl instance;

    private TextView mFloatView;
    private OnWatchCardListener mListener;

    private FloatViewImpl() {
    }

    public static FloatViewImpl getInstance() {
        if (instance == null) {
            synchronized (FloatViewImpl.class) {
                if (instance == null) {
                    instance = new FloatViewImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Adds the view to the activity's decor view, or shows it again when it is already there.
     */
    public void init(Activity activity) {
        if (activity == null) {
            return;
        }
        if (mFloatView != null && mFloatView.getContext() == activity && mFloatView.getParent() != null) {
            mFloatView.setVisibility(View.VISIBLE);
            return;
        }
        removeFloatView();
        float density = activity.getResources().getDisplayMetrics().density;
        int size = (int) (48 * density);
        TextView view = new TextView(activity);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xffffffff);
        view.setTextSize(11);
        view.setText(R.string.float_delay);
        view.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onWatchCard();
            }
        });
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END);
        lp.topMargin = (int) (80 * density);
        lp.rightMargin = (int) (12 * density);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view, lp);
        mFloatView = view;
        setFloatView(1);
    }

    /**
     * Colours the view by delay level: 1 green, 2 yellow, anything else red.
     */
    public void setFloatView(int level) {
        if (mFloatView == null) {
            return;
        }
        int color = level == 1 ? R.color.delay_good : level == 2 ? R.color.delay_warn : R.color.delay_bad;
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(mFloatView.getResources().getColor(color));
        mFloatView.setBackgroundDrawable(bg);
    }

    public boolean isShowFloatView() {
        return mFloatView != null && mFloatView.getVisibility() == View.VISIBLE;
    }

    /**
     * Hides the view; init shows it again.
     */
    public void closeFloatView() {
        if (mFloatView != null) {
            mFloatView.setVisibility(View.GONE);
        }
    }

    /**
     * Takes the view off its activity and drops it.
     */
    public void removeFloatView() {
        if (mFloatView != null && mFloatView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mFloatView.getParent()).removeView(mFloatView);
        }
        mFloatView = null;
    }

    public void setOnWatchCardListener(OnWatchCardListener listener) {
        mListener = listener;
    }

    public interface OnWatchCardListener {
        void onWatchCard();
    }
}
