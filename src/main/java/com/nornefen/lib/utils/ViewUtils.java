/*
 * Checks whether an Activity or Fragment can still host UI work, and builds rounded
 * GradientDrawable backgrounds for dialog, login and verify-code buttons, wrapping most of them in
 * a StateListDrawable. Most builders read colours, corner radius and gradient direction from an
 * AlertDialogAttrsBean.ConfirButtonBean. Colour strings go through Color.parseColor and radii
 * through DisplayUtils.dip2px. A StateListDrawable picks the first state set that matches, so
 * wherever several states are added, the catch-all empty set comes last.
 */
package com.nornefen.lib.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.nornefen.lib.model.AlertDialogAttrsBean;

/**
 * 界面UI相关的工具类
 */
public class ViewUtils {

    /**
     * Activity是否存活
     */
    public static boolean isActivityEnableForActivity(Activity activity) {
        // Null is tested first so the state calls never run on a null Activity; a finishing
        // Activity counts as unusable even before it is destroyed.
        return activity != null && !activity.isDestroyed() && !activity.isFinishing();
    }

    /**
     * Activity是否存活
     */
    public static boolean isActivityEnableForFragment(Fragment fragment) {
        // The short-circuit order matters: getActivity is checked for null before its state is
        // read, and the final isAdded also rejects a fragment that is not attached.
        return fragment != null && fragment.getActivity() != null && !fragment.getActivity().isDestroyed()
                && !fragment.getActivity().isFinishing() && fragment.isAdded();
    }

    /**
     * A plain white rounded rectangle with no pressed state; the radius goes through
     * DisplayUtils.dip2px.
     */
    public static void setAlertDialogBackground(View alertView, int radius) {
        GradientDrawable alertBg = new GradientDrawable();
        alertBg.setShape(GradientDrawable.RECTANGLE);
        alertBg.setColor(Color.WHITE);
        alertBg.setCornerRadius(DisplayUtils.dip2px(radius));
        alertView.setBackgroundDrawable(alertBg);
    }

    /**
     * Only the corner radius comes from the bean; both fills and the 1-dip border of the normal
     * state are fixed in code.
     */
    public static void setAlertDialogCancelButton(View cancelButton, AlertDialogAttrsBean.ConfirButtonBean bean) {
        GradientDrawable cancelBg = new GradientDrawable();
        cancelBg.setShape(GradientDrawable.RECTANGLE);
        // Color.parseColor reads an eight-digit string with the alpha first, so this pressed fill
        // is partly see-through.
        cancelBg.setColor(Color.parseColor("#7ccccccc"));
        cancelBg.setCornerRadius(DisplayUtils.dip2px(bean.getBtnRoundCorner()));

        GradientDrawable cancelBgNormal = new GradientDrawable();
        cancelBgNormal.setShape(GradientDrawable.RECTANGLE);
        cancelBgNormal.setColor(Color.parseColor("#ffffffff"));
        cancelBgNormal.setCornerRadius(DisplayUtils.dip2px(bean.getBtnRoundCorner()));
        cancelBgNormal.setStroke(DisplayUtils.dip2px(1), Color.parseColor("#cccccc"));

        StateListDrawable cancelStateDrawable = new StateListDrawable();
        // Pressed has to be added before the empty set, because the empty set matches every state;
        // added after it, the pressed look would never show.
        cancelStateDrawable.addState(new int[]{android.R.attr.state_pressed}, cancelBg);
        cancelStateDrawable.addState(new int[]{}, cancelBgNormal);
        cancelButton.setBackgroundDrawable(cancelStateDrawable);
    }


    /**
     * The pressed and normal fills are solid colours taken from the bean's strings; a null or
     * unparseable string makes Color.parseColor throw before the background is set, so the button
     * keeps its old one.
     */
    public static void setAlertDialogConfirmButton(View confirmButton, AlertDialogAttrsBean.ConfirButtonBean bean) {
        GradientDrawable confirmBackground = new GradientDrawable();
        confirmBackground.setShape(GradientDrawable.RECTANGLE);//设置矩形
        confirmBackground.setColor(Color.parseColor(bean.getBtnPressBgColor()));
        confirmBackground.setCornerRadius(DisplayUtils.dip2px(bean.getBtnRoundCorner()));//设置4个角为圆角

        GradientDrawable confirmBackgroundNormal = new GradientDrawable();
        confirmBackgroundNormal.setShape(GradientDrawable.RECTANGLE);//设置矩形
        confirmBackgroundNormal.setColor(Color.parseColor(bean.getBtnNormalBgColor()));
        confirmBackgroundNormal.setCornerRadius(DisplayUtils.dip2px(bean.getBtnRoundCorner()));//设置4个角为圆角

        StateListDrawable confirmStateDrawable = new StateListDrawable();
        confirmStateDrawable.addState(new int[]{android.R.attr.state_pressed}, confirmBackground);
        confirmStateDrawable.addState(new int[]{}, confirmBackgroundNormal);
        confirmButton.setBackgroundDrawable(confirmStateDrawable);
    }


    /**
     * 确认按钮渐变背景
     */
    public static void setAlertDialogConfirmButtonGradient(View confirmButton, AlertDialogAttrsBean.ConfirButtonBean bean) {
        GradientDrawable.Orientation orientation;
        // Maps direction codes 1 to 8 onto the eight GradientDrawable orientations; any other
        // code, such as 0 or 9, falls back to LEFT_RIGHT, the same result as code 1.
        if (bean.getBtnOrientation() == 1) {
            orientation = GradientDrawable.Orientation.LEFT_RIGHT;
        } else if (bean.getBtnOrientation() == 2) {
            orientation = GradientDrawable.Orientation.TOP_BOTTOM;
        } else if (bean.getBtnOrientation() == 3) {
            orientation = GradientDrawable.Orientation.RIGHT_LEFT;
        } else if (bean.getBtnOrientation() == 4) {
            orientation = GradientDrawable.Orientation.BOTTOM_TOP;
        } else if (bean.getBtnOrientation() == 5) {
            orientation = GradientDrawable.Orientation.TL_BR;
        } else if (bean.getBtnOrientation() == 6) {
            orientation = GradientDrawable.Orientation.TR_BL;
        } else if (bean.getBtnOrientation() == 7) {
            orientation = GradientDrawable.Orientation.BL_TR;
        } else if (bean.getBtnOrientation() == 8) {
            orientation = GradientDrawable.Orientation.BR_TL;
        } else {
            orientation = GradientDrawable.Orientation.LEFT_RIGHT;
        }
        StateListDrawable confirmStateDrawable = new StateListDrawable();

        // Each colour string becomes one gradient stop in array order, so an array of two strings
        // gives a two-colour gradient along the chosen orientation.
        int[] pressColors = new int[bean.getBtnPressGradients().length];
        for (int i = 0; i < bean.getBtnPressGradients().length; i++) {
            pressColors[i] = Color.parseColor(bean.getBtnPressGradients()[i]);
        }

        int[] normalColors = new int[bean.getBtnNormalGradients().length];
        for (int i = 0; i < bean.getBtnNormalGradients().length; i++) {
            normalColors[i] = Color.parseColor(bean.getBtnNormalGradients()[i]);
        }

        GradientDrawable confirmBackground = new GradientDrawable(orientation, pressColors);
        confirmBackground.setShape(GradientDrawable.RECTANGLE);//设置矩形
        confirmBackground.setCornerRadius(DisplayUtils.dip2px(bean.getBtnRoundCorner()));//设置4个角为圆角

        // Both states share the orientation and the radius, so pressing changes only the colours.
        GradientDrawable confirmBackgroundNormal = new GradientDrawable(orientation, normalColors);
        confirmBackgroundNormal.setShape(GradientDrawable.RECTANGLE);//设置矩形
        confirmBackgroundNormal.setCornerRadius(DisplayUtils.dip2px(bean.getBtnRoundCorner()));//设置4个角为圆角

        confirmStateDrawable.addState(new int[]{android.R.attr.state_pressed}, confirmBackground);
        confirmStateDrawable.addState(new int[]{}, confirmBackgroundNormal);
        confirmButton.setBackgroundDrawable(confirmStateDrawable);
    }

    /**
     * One fixed fill serves every state, so the button does not change when pressed; only the
     * radius is supplied, as a float.
     */
    public static void setDialogNormalButton(View confirmButton, float radius) {

        GradientDrawable confirmBackground = new GradientDrawable();
        confirmBackground.setShape(GradientDrawable.RECTANGLE);//设置矩形
        confirmBackground.setColor(Color.parseColor("#26ffffff"));
        confirmBackground.setCornerRadius(DisplayUtils.dip2px(radius));//设置4个角为圆角

        StateListDrawable confirmStateDrawable = new StateListDrawable();
        confirmStateDrawable.addState(new int[]{}, confirmBackground);
        confirmButton.setBackgroundDrawable(confirmStateDrawable);
    }


    /**
     * Builds the same pressed and normal gradients as setAlertDialogConfirmButtonGradient and adds
     * a disabled state, so the button changes to a fixed colour once it is disabled.
     */
    public static void setLoginButton(View confirmButton, AlertDialogAttrsBean.ConfirButtonBean bean) {
        GradientDrawable.Orientation orientation;
        if (bean.getBtnOrientation() == 1) {
            orientation = GradientDrawable.Orientation.LEFT_RIGHT;
        } else if (bean.getBtnOrientation() == 2) {
            orientation = GradientDrawable.Orientation.TOP_BOTTOM;
        } else if (bean.getBtnOrientation() == 3) {
            orientation = GradientDrawable.Orientation.RIGHT_LEFT;
        } else if (bean.getBtnOrientation() == 4) {
            orientation = GradientDrawable.Orientation.BOTTOM_TOP;
        } else if (bean.getBtnOrientation() == 5) {
            orientation = GradientDrawable.Orientation.TL_BR;
        } else if (bean.getBtnOrientation() == 6) {
            orientation = GradientDrawable.Orientation.TR_BL;
        } else if (bean.getBtnOrientation() == 7) {
            orientation = GradientDrawable.Orientation.BL_TR;
        } else if (bean.getBtnOrientation() == 8) {
            orientation = GradientDrawable.Orientation.BR_TL;
        } else {
            orientation = GradientDrawable.Orientation.LEFT_RIGHT;
        }
        StateListDrawable confirmStateDrawable = new StateListDrawable();

        int[] pressColors = new int[bean.getBtnPressGradients().length];
        for (int i = 0; i < bean.getBtnPressGradients().length; i++) {
            pressColors[i] = Color.parseColor(bean.getBtnPressGradients()[i]);
        }
        // Sized from the press gradients so the disabled gradient has the same number of stops,
        // all one colour, which draws as a flat fill.
        int[] disableColors = new int[bean.getBtnPressGradients().length];
        for (int i = 0; i < bean.getBtnPressGradients().length; i++) {
            disableColors[i] = Color.parseColor("#cccccc");
        }

        int[] normalColors = new int[bean.getBtnNormalGradients().length];
        for (int i = 0; i < bean.getBtnNormalGradients().length; i++) {
            normalColors[i] = Color.parseColor(bean.getBtnNormalGradients()[i]);
        }

        GradientDrawable confirmBackground = new GradientDrawable(orientation, pressColors);
        confirmBackground.setShape(GradientDrawable.RECTANGLE);//设置矩形
        confirmBackground.setCornerRadius(DisplayUtils.dip2px(bean.getBtnRoundCorner()));//设置4个角为圆角

        GradientDrawable confirmDisableBackground = new GradientDrawable(orientation, disableColors);
        confirmDisableBackground.setShape(GradientDrawable.RECTANGLE);//设置矩形
        confirmDisableBackground.setCornerRadius(DisplayUtils.dip2px(bean.getBtnRoundCorner()));//设置4个角为圆角

        GradientDrawable confirmBackgroundNormal = new GradientDrawable(orientation, normalColors);
        confirmBackgroundNormal.setShape(GradientDrawable.RECTANGLE);//设置矩形
        confirmBackgroundNormal.setCornerRadius(DisplayUtils.dip2px(bean.getBtnRoundCorner()));//设置4个角为圆角

        // The order sets the priority because the first matching set wins: pressed, then not
        // enabled (the minus sign negates the state), then enabled, then the empty catch-all.
        confirmStateDrawable.addState(new int[]{android.R.attr.state_pressed}, confirmBackground);
        confirmStateDrawable.addState(new int[]{-android.R.attr.state_enabled}, confirmDisableBackground);
        confirmStateDrawable.addState(new int[]{android.R.attr.state_enabled}, confirmBackgroundNormal);
        confirmStateDrawable.addState(new int[]{}, confirmBackgroundNormal);
        confirmButton.setBackgroundDrawable(confirmStateDrawable);
    }


    public static void setVerifyCodeButton(View codeButton, AlertDialogAttrsBean.ConfirButtonBean bean) {

        GradientDrawable confirmBackgroundNormal = new GradientDrawable();
        confirmBackgroundNormal.setShape(GradientDrawable.RECTANGLE);//设置矩形

        // A null bean or a null normal colour falls back to a fixed colour; the radius is 40 dip
        // in either branch, and nothing else is read from the bean.
        if (bean == null || bean.getBtnNormalBgColor() == null) {
            confirmBackgroundNormal.setColor(Color.parseColor("#F85836"));
            confirmBackgroundNormal.setCornerRadius(DisplayUtils.dip2px(40));//设置4个角为圆角
        } else {
            confirmBackgroundNormal.setColor(Color.parseColor(bean.getBtnNormalBgColor()));
            confirmBackgroundNormal.setCornerRadius(DisplayUtils.dip2px(40));//设置4个角为圆角
        }

        StateListDrawable confirmStateDrawable = new StateListDrawable();
        confirmStateDrawable.addState(new int[]{}, confirmBackgroundNormal);
        codeButton.setBackgroundDrawable(confirmStateDrawable);
    }
}
