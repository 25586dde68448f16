/*
 * Keeps one static slot each for the two-button alert, the one-button alert and the loading
 * dialog, and any show call that passes the activity check first dismisses whatever its slot holds
 * before storing and showing the new dialog. The public show methods differ only in the button
 * label they pass to showTwoButton or showOneButton. Both of those inflate their own layout, call
 * build for the message, the order line, the background and the modal setup, and then wire the
 * buttons. A click goes to the caller's listener when one is given, and that listener must then
 * close the dialog itself; with no listener the click dismisses its own slot.
 */
package com.selsalio.autoapp.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nornefen.lib.model.AlertDialogAttrsBean;
import com.nornefen.lib.utils.ViewUtils;
import com.selsalio.autoapp.R;

/**
 * The plug-in's three shared dialogs: one two-button dialog, one one-button dialog and the
 * loading dialog. Each kind has at most one instance showing; showing it again replaces it.
 * Calls from an activity that is finishing or destroyed are ignored.
 */
public class DialogUtils {

    /**
     * Corner radius handed to ViewUtils for every styled background: both alerts and the loading
     * dialog.
     */
    private static final int DIALOG_RADIUS = 8;

    /**
     * Each slot is set just before show and nulled by its dismiss method, so a later show for the
     * same kind closes this one first.
     */
    private static Dialog mTwoButtonDialog;
    private static Dialog mOneButtonDialog;
    private static LoadingDialog mLoadingDialog;

    /**
     * Two-button confirm dialog; both buttons call listener with the clicked view.
     */
    public static void showAlert2Dialog(Activity activity, AlertDialogAttrsBean attrs, String msg, String orderId,
                                        View.OnClickListener listener) {
        // Both buttons share one handler, so with a null listener either button only closes the
        // dialog.
        showTwoButton(activity, attrs, msg, orderId, R.string.confirm, listener);
    }

    /**
     * Same dialog as showAlert2Dialog, with "retry" on the confirm button.
     */
    public static void showRetryDialog(Activity activity, AlertDialogAttrsBean attrs, String msg, String orderId,
                                       View.OnClickListener listener) {
        // Uses the same two-button slot as showAlert2Dialog, so it replaces a confirm dialog that
        // is still showing.
        showTwoButton(activity, attrs, msg, orderId, R.string.retry, listener);
    }

    public static void dismissDialog() {
        // When the slot is empty or its dialog is already hidden, nothing is dismissed, but the
        // slot is still cleared.
        dismiss(mTwoButtonDialog);
        mTwoButtonDialog = null;
    }

    /**
     * One-button alert whose confirm button just closes it.
     */
    public static void showAlertDialog(Activity activity, AlertDialogAttrsBean attrs, String msg, String orderId) {
        // The null listener makes the button close the dialog through dismissAlertDialog.
        showOneButton(activity, attrs, msg, orderId, R.string.confirm, null);
    }

    /**
     * One-button alert whose confirm button calls listener (which closes it when it wants to).
     */
    public static void showAlertDialog(Activity activity, AlertDialogAttrsBean attrs, String msg, String orderId,
                                       View.OnClickListener listener) {
        // With a listener, a click does not close the dialog; the listener has to call
        // dismissAlertDialog itself.
        showOneButton(activity, attrs, msg, orderId, R.string.confirm, listener);
    }

    /**
     * One-button alert for a game that has to end; type 2 labels the button "exit game", any
     * other type "confirm".
     */
    public static void showExitGameDialog(Activity activity, String msg, String orderId, int type,
                                          AlertDialogAttrsBean attrs, View.OnClickListener listener) {
        // Example: type 2 gives the exit_game label, while type 1 or 3 gives confirm. The dialog
        // shares the one-button slot, so it replaces any alert that is showing.
        showOneButton(activity, attrs, msg, orderId, type == 2 ? R.string.exit_game : R.string.confirm, listener);
    }

    public static void dismissAlertDialog() {
        dismiss(mOneButtonDialog);
        mOneButtonDialog = null;
    }

    public static void showLoadingDialog(Activity activity, AlertDialogAttrsBean attrs) {
        if (!ViewUtils.isActivityEnableForActivity(activity)) {
            return;
        }
        // A loading dialog already showing for this same activity is kept, so repeated calls do
        // not stack. One owned by another activity, or one that is hidden, is replaced.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()
                && mLoadingDialog.getOwnerActivity() == activity) {
            return;
        }
        // Clears the slot before creating the new instance, so the old dialog is closed rather
        // than left orphaned.
        dismissLoadingDialog();
        mLoadingDialog = new LoadingDialog(activity, R.style.AnimLeft);
        // Recording the owner lets the check above compare it on the next call.
        mLoadingDialog.setOwnerActivity(activity);
        // Styling is applied only when attrs is given, and the text colour is fixed rather than
        // read from attrs.
        if (attrs != null) {
            View root = mLoadingDialog.getContentRoot();
            ViewUtils.setAlertDialogBackground(root, DIALOG_RADIUS);
            ((TextView) root.findViewById(R.id.loading_text)).setTextColor(Color.parseColor("#333333"));
        }
        mLoadingDialog.show();
    }

    public static void dismissLoadingDialog() {
        dismiss(mLoadingDialog);
        mLoadingDialog = null;
    }

    private static void showTwoButton(Activity activity, AlertDialogAttrsBean attrs, String msg, String orderId,
                                      int confirmText, View.OnClickListener listener) {
        if (!ViewUtils.isActivityEnableForActivity(activity)) {
            return;
        }
        // Closes any previous two-button dialog, so at most one is on screen.
        dismissDialog();
        View root = LayoutInflater.from(activity).inflate(R.layout.dialog_alert_two, null);
        Dialog dialog = build(activity, root, attrs, msg, orderId);
        TextView confirm = root.findViewById(R.id.confirm_btn);
        TextView cancel = root.findViewById(R.id.cancel_btn);
        confirm.setText(confirmText);
        // Button styling needs both attrs and its button bean; otherwise the layout's own look
        // stays.
        if (attrs != null && attrs.getButtonBean() != null) {
            ViewUtils.setAlertDialogConfirmButtonGradient(confirm, attrs.getButtonBean());
            ViewUtils.setAlertDialogCancelButton(cancel, attrs.getButtonBean());
        }
        View.OnClickListener click = v -> {
            if (listener != null) {
                listener.onClick(v);
            } else {
                dismissDialog();
            }
        };
        confirm.setOnClickListener(click);
        cancel.setOnClickListener(click);
        // The slot is filled before show, so a dismissDialog called from inside the listener
        // closes this very dialog.
        mTwoButtonDialog = dialog;
        dialog.show();
    }

    private static void showOneButton(Activity activity, AlertDialogAttrsBean attrs, String msg, String orderId,
                                      int confirmText, View.OnClickListener listener) {
        if (!ViewUtils.isActivityEnableForActivity(activity)) {
            return;
        }
        // Closes any previous one-button dialog, so at most one is on screen.
        dismissAlertDialog();
        View root = LayoutInflater.from(activity).inflate(R.layout.dialog_alert_one, null);
        Dialog dialog = build(activity, root, attrs, msg, orderId);
        TextView confirm = root.findViewById(R.id.confirm_btn);
        confirm.setText(confirmText);
        if (attrs != null && attrs.getButtonBean() != null) {
            ViewUtils.setAlertDialogConfirmButtonGradient(confirm, attrs.getButtonBean());
        }
        confirm.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            } else {
                dismissAlertDialog();
            }
        });
        // The slot is filled before show, so a dismissAlertDialog called from the listener reaches
        // this dialog.
        mOneButtonDialog = dialog;
        dialog.show();
    }

    /**
     * Fills the message and the order id line, applies the background and makes the dialog
     * modal (it closes only through its buttons).
     */
    private static Dialog build(Activity activity, View root, AlertDialogAttrsBean attrs, String msg, String orderId) {
        ((TextView) root.findViewById(R.id.alert_msg)).setText(msg);
        // A null or empty orderId hides the order line completely instead of showing an empty
        // label.
        TextView order = root.findViewById(R.id.alert_order_id);
        if (!TextUtils.isEmpty(orderId)) {
            order.setText(activity.getString(R.string.order_id, orderId));
            order.setVisibility(View.VISIBLE);
        } else {
            order.setVisibility(View.GONE);
        }
        if (attrs != null) {
            ViewUtils.setAlertDialogBackground(root, DIALOG_RADIUS);
        }
        Dialog dialog = new Dialog(activity, R.style.AnimLeft);
        dialog.setContentView(root);
        // Neither the back key nor an outside touch closes the dialog, so it ends only through a
        // button handler or a dismiss method.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOwnerActivity(activity);
        return dialog;
    }

    private static void dismiss(Dialog dialog) {
        // Null and already-hidden dialogs are skipped.
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        // A RuntimeException here is swallowed, so the caller still goes on to clear its slot.
        try {
            dialog.dismiss();
        } catch (RuntimeException e) {
            // The window was already detached together with its activity.
        }
    }
}
