package com.selsalio.autoapp.interfaces;

import android.app.Activity;
import android.content.Intent;

import com.nornefen.lib.model.AlertDialogAttrsBean;

public interface IModuleChild {
    void release();

    void setListener(ResultListener listener);

    void initParams(Activity activity, String taskId, boolean intercept, AlertDialogAttrsBean alertDialogAttrsBean);

    void start();


    void onActivityResult(int requestCode, int resultCode, Intent data);
}
