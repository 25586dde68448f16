package com.selsalio.autoapp.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.selsalio.autoapp.R;

/**
 * A small modal dialog with a ProgressBar and a line of text.
 */
public class LoadingDialog extends Dialog {

    private final View mRoot;

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        mRoot = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        setContentView(mRoot);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * The dialog's root view, for styling its background.
     */
    public View getContentRoot() {
        return mRoot;
    }
}
