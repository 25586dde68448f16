/*
 * Makes a TextView draggable: onTouchEvent tracks raw screen coordinates, and once movement passes
 * the system touch slop it moves the view with setX/setY, clamped to the parent. On release or
 * cancel a drag animates the view to the left or right edge, while a release without a drag calls
 * performClick. The gesture fields are reset on each ACTION_DOWN.
 */
package com.nornefen.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * A button that can be dragged inside its parent and snaps to the nearer side when let go. A
 * touch that does not move is a click.
 */
public class AttachButton extends TextView {

    private final int touchSlop;
    private float downRawX;
    private float downRawY;
    /**
     * Position of the previous event; each move adds only the change since then, not the total
     * from the down point.
     */
    private float lastRawX;
    private float lastRawY;
    private boolean dragging;

    public AttachButton(Context context) {
        this(context, null);
    }

    public AttachButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttachButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = lastRawX = rawX;
                downRawY = lastRawY = rawY;
                dragging = false;
                setPressed(true);
                // Returning true claims the gesture so the later MOVE, UP and CANCEL events come
                // here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Each axis is tested on its own: with a slop of 8 px, a move of 5 px right and 6
                // px down stays a press, while 9 px on either axis starts the drag.
                if (!dragging && (Math.abs(rawX - downRawX) > touchSlop || Math.abs(rawY - downRawY) > touchSlop)) {
                    dragging = true;
                    setPressed(false);
                }
                if (dragging) {
                    moveBy(rawX - lastRawX, rawY - lastRawY);
                }
                lastRawX = rawX;
                lastRawY = rawY;
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                if (dragging) {
                    snapToSide();
                } else {
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (dragging) {
                    snapToSide();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Moves by the given offset, kept inside the parent.
     */
    private void moveBy(float dx, float dy) {
        View parent = (View) getParent();
        float x = getX() + dx;
        float y = getY() + dy;
        if (parent != null) {
            // Clamped to 0..parent width minus own width; when the view is wider than its parent
            // that bound is negative, and Math.max pins x at 0.
            x = Math.max(0, Math.min(x, parent.getWidth() - getWidth()));
            y = Math.max(0, Math.min(y, parent.getHeight() - getHeight()));
        }
        setX(x);
        setY(y);
    }

    private void snapToSide() {
        View parent = (View) getParent();
        if (parent == null) {
            return;
        }
        float center = getX() + getWidth() / 2f;
        // Example: in a 1080 px parent, a 200 px button at x=400 has its centre at 500 < 540 and
        // goes to 0; at x=500 its centre is 600, so it goes to 880.
        float target = center < parent.getWidth() / 2f ? 0 : parent.getWidth() - getWidth();
        animate().x(target).setDuration(200).start();
    }
}
