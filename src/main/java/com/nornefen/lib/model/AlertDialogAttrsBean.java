/*
 * Serializable holder for the host's dialog styling, which carries one nested confirm-button
 * style; both classes are plain getter and setter beans with no checks, so values arrive exactly
 * as the host set them.
 */
package com.nornefen.lib.model;

import java.io.Serializable;

/**
 * Dialog styling passed by the host; only the button style is read.
 */
public class AlertDialogAttrsBean implements Serializable {

    /**
     * Null until set, so readers must handle attributes that carry no button style.
     */
    private ConfirButtonBean buttonBean;

    public ConfirButtonBean getButtonBean() {
        return buttonBean;
    }

    public void setButtonBean(ConfirButtonBean buttonBean) {
        this.buttonBean = buttonBean;
    }

    /**
     * Confirm button style: colours as "#rrggbb" / "#aarrggbb" strings, corner radius in dp,
     * gradient direction code 1..8.
     */
    public static class ConfirButtonBean implements Serializable {
        /**
         * Unset ints default to 0, which lies outside the 1..8 range given for the gradient
         * direction.
         */
        private int btnRoundCorner;
        private int btnOrientation;
        private String btnNormalBgColor;
        private String btnPressBgColor;
        /**
         * Gradient colours use the same string form as the single colours; the setters keep the
         * caller's array reference, so later changes to that array show through here.
         */
        private String[] btnNormalGradients;
        private String[] btnPressGradients;

        public int getBtnRoundCorner() {
            return btnRoundCorner;
        }

        public void setBtnRoundCorner(int btnRoundCorner) {
            this.btnRoundCorner = btnRoundCorner;
        }

        public int getBtnOrientation() {
            return btnOrientation;
        }

        public void setBtnOrientation(int btnOrientation) {
            this.btnOrientation = btnOrientation;
        }

        public String getBtnNormalBgColor() {
            return btnNormalBgColor;
        }

        public void setBtnNormalBgColor(String btnNormalBgColor) {
            this.btnNormalBgColor = btnNormalBgColor;
        }

        public String getBtnPressBgColor() {
            return btnPressBgColor;
        }

        public void setBtnPressBgColor(String btnPressBgColor) {
            this.btnPressBgColor = btnPressBgColor;
        }

        public String[] getBtnNormalGradients() {
            return btnNormalGradients;
        }

        public void setBtnNormalGradients(String[] btnNormalGradients) {
            this.btnNormalGradients = btnNormalGradients;
        }

        public String[] getBtnPressGradients() {
            return btnPressGradients;
        }

        public void setBtnPressGradients(String[] btnPressGradients) {
            this.btnPressGradients = btnPressGradients;
        }
    }
}
