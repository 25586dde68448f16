/*
 * Turns JSON messages with type and content fields into dialog actions on a lazily created
 * singleton. Type "1111" shows the loading dialog, "2222" hides it, and any other type hides it
 * and shows content in an alert; a message with empty content does nothing. Malformed JSON is
 * caught, logged and treated as a request to hide the loading dialog.
 */
package com.selsalio.autoapp.module.cloud;

import android.app.Activity;
import android.text.TextUtils;

import com.selsalio.autoapp.view.DialogUtils;
import com.selsalio.autoapp.view.LoadingDialog;
import com.nornefen.lib.model.AlertDialogAttrsBean;

import org.json.JSONObject;

public class MiddleMsgManager {
    private static volatile MiddleMsgManager singleton;
    private static LoadingDialog mLoadingDialog;

    private MiddleMsgManager() {

    }

    public static MiddleMsgManager getInstance() {
        if (singleton == null) {
            synchronized (MiddleMsgManager.class) {
                if (singleton == null) {
                    singleton = new MiddleMsgManager();
                }
            }
        }
        return singleton;
    }

    public void receiveMessage(final Activity activity, final AlertDialogAttrsBean attrsBean, String jsonData) {
        try {
            JSONObject mJsonObject = new JSONObject(jsonData);
            String type = mJsonObject.optString("type");
            String content = mJsonObject.optString("content");
            // optString returns an empty string for a missing key, so a message without content is
            // ignored even for the show and hide types.
            if (TextUtils.isEmpty(content)) {
                return;
            }

            // A missing type reads as empty and falls through to the alert branch.
            if (type.equals("1111")) {
                DialogUtils.showLoadingDialog(activity, attrsBean);
            } else if (type.equals("2222")) {
                DialogUtils.dismissLoadingDialog();
            } else {
                DialogUtils.dismissLoadingDialog();
                DialogUtils.showAlertDialog(activity, attrsBean, content, null);
            }

        } catch (Exception e) {
            e.printStackTrace();
            DialogUtils.dismissLoadingDialog();

        }
    }

}
