/*
 * Builds a speed-check panel whose clarity row is created at run time: one equal-width TextView
 * per given name, each reporting its own index. Selection is shown only by text colour. Item 0 is
 * marked at construction, and a click moves the mark before the listener hears onByteRate. The
 * delay line and the countdown line are refreshed from outside through netDelay and setCountDown
 * while the dialog is open. Cancel and exit both dismiss first and then notify the listener, which
 * may be set after construction.
 */
package com.selsalio.autoapp.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornefen.lib.model.AlertDialogAttrsBean;
import com.nornefen.lib.utils.ViewUtils;
import com.selsalio.autoapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the network delay, the remaining time and the clarity choices of a cloud game, with a
 * cancel and an exit button.
 */
public class GameSpeedCheckDialog extends Dialog {

    private final TextView mDelay;
    private final TextView mCountDown;
    /**
     * Kept in the order of clarities, so a position in this list equals the index given to
     * onByteRate and to selectClarity.
     */
    private final List<TextView> mClarityViews = new ArrayList<>();
    /**
     * Null until setListener is called, and every callback checks for that, so clicks made before
     * then only change the view.
     */
    private onListener mListener;

    /**
     * @param delay         the delay in ms shown at first
     * @param clarities     clarity names; clicking item i reports onByteRate(i)
     * @param attrs         button and background style, may be null
     * @param showExit      whether the exit button is shown
     */
    public GameSpeedCheckDialog(Context context, int themeResId, int delay, List<String> clarities,
                                AlertDialogAttrsBean attrs, boolean showExit) {
        super(context, themeResId);
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_speed_check, null);
        setContentView(root);
        mDelay = root.findViewById(R.id.speed_delay);
        mCountDown = root.findViewById(R.id.speed_countdown);
        LinearLayout list = root.findViewById(R.id.speed_clarity_list);
        View cancel = root.findViewById(R.id.cancel_btn);
        View exit = root.findViewById(R.id.exit_btn);
        // The background needs attrs, and the button gradients also need its button bean.
        if (attrs != null) {
            ViewUtils.setAlertDialogBackground(root, 8);
            if (attrs.getButtonBean() != null) {
                ViewUtils.setAlertDialogConfirmButtonGradient(exit, attrs.getButtonBean());
                ViewUtils.setAlertDialogCancelButton(cancel, attrs.getButtonBean());
            }
        }
        if (clarities != null) {
            for (int i = 0; i < clarities.size(); i++) {
                // A final copy of i, so each click listener keeps its own index instead of the
                // loop's final value.
                final int index = i;
                TextView item = new TextView(context);
                item.setText(clarities.get(i));
                item.setGravity(Gravity.CENTER);
                item.setPadding(0, 16, 0, 16);
                item.setOnClickListener(v -> onClarityClick(index));
                // Width 0 with weight 1 splits the row evenly among the items.
                list.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                mClarityViews.add(item);
            }
        }
        // Marks item 0 as chosen; with null or empty clarities the loop in selectClarity has
        // nothing to colour.
        selectClarity(0);
        exit.setVisibility(showExit ? View.VISIBLE : View.GONE);
        // The dialog is dismissed before the callback runs, so the listener always sees it already
        // closed.
        cancel.setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.onCancel();
            }
        });
        exit.setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.exitGame();
            }
        });
        // The first delay goes through the same text and colouring as later updates.
        netDelay(delay);
    }

    public void setListener(onListener listener) {
        mListener = listener;
    }

    /**
     * Shows the delay, coloured as the float view is: up to 50 ms green, up to 70 yellow, else red.
     */
    public void netDelay(int delay) {
        mDelay.setText(getContext().getString(R.string.net_delay, delay));
        // Example: 50 gives delay_good, 51 through 70 give delay_warn, and 71 or more gives
        // delay_bad.
        int color = delay <= 50 ? R.color.delay_good : delay <= 70 ? R.color.delay_warn : R.color.delay_bad;
        mDelay.setTextColor(getContext().getResources().getColor(color));
    }

    public void setCountDown(String text) {
        mCountDown.setText(getContext().getString(R.string.remaining_time, text));
    }

    private void onClarityClick(int index) {
        selectClarity(index);
        if (mListener != null) {
            mListener.onByteRate(index);
        }
    }

    private void selectClarity(int index) {
        for (int i = 0; i < mClarityViews.size(); i++) {
            // The chosen item turns orange and every other item grey; an index outside the list
            // leaves all of them grey.
            mClarityViews.get(i).setTextColor(i == index ? Color.parseColor("#F85836") : Color.parseColor("#666666"));
        }
    }

    /**
     * onByteRate receives the clicked clarity's index; onCancel and exitGame follow the matching
     * buttons.
     */
    public interface onListener {
        void onByteRate(int val);

        void onCancel();

        void exitGame();
    }
}
