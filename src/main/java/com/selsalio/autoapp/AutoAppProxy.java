/*
 * Passes the host's IModule calls on to one module chosen at init. init stores the context,
 * applies URL and env settings from params, builds the module from its type name through
 * BaseFactory, and hands it the listener and start values. invoke, onActivityResult and release
 * forward to that module and do nothing before init or after release.
 */
package com.selsalio.autoapp;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.nornefen.lib.model.AlertDialogAttrsBean;
import com.nornefen.lib.utils.ContextUtils;
import com.selsalio.autoapp.interfaces.IModule;
import com.selsalio.autoapp.interfaces.IModuleChild;
import com.selsalio.autoapp.interfaces.ResultListener;
import com.selsalio.autoapp.module.base.BaseFactory;

import org.jdeferred.android.AndroidDeferredManager;

/**
 * Entry point the host calls: init with an Activity, the params JSON, a listener and the
 * module to run, then invoke.
 */
public class AutoAppProxy implements IModule {

    /**
     * Public static, so one deferred manager is shared by every user of the class.
     */
    public static final AndroidDeferredManager gDM = new AndroidDeferredManager();

    private IModuleChild mChild;

    @Override
    public void init(Activity activity, JSONObject params, ResultListener listener, PluginConstants.JSModule jsModule) {
        ContextUtils.init(activity);
        // Null params become an empty object, so the reads below see absent keys instead of
        // failing.
        if (params == null) {
            params = new JSONObject();
        }
        applySettings(params);
        mChild = BaseFactory.newInstance(jsModule.getType());
        mChild.setListener(listener);
        // With fastjson, missing keys give a null taskId, false for intercept and a null dialog
        // style.
        mChild.initParams(activity, params.getString("taskId"), params.getBooleanValue("intercept"),
                params.getObject("dialogAttrs", AlertDialogAttrsBean.class));
    }

    /**
     * Only the keys present in params change a setting.
     */
    private static void applySettings(JSONObject params) {
        // containsKey, not a null test: a key present with a null value still resets the setting,
        // and the Url setters turn that null into an empty string.
        if (params.containsKey("baseUrl")) {
            PluginConstants.Url.setBaseUrl(params.getString("baseUrl"));
        }
        if (params.containsKey("baseUploadUrl")) {
            PluginConstants.Url.setBaseUploadUrl(params.getString("baseUploadUrl"));
        }
        if (params.containsKey("maskCheckUrl")) {
            PluginConstants.Url.setMaskCheckUrl(params.getString("maskCheckUrl"));
        }
        if (params.containsKey("env")) {
            PluginConstants.setNativeEnv(params.getIntValue("env"));
        }
    }

    @Override
    public void invoke() {
        if (mChild != null) {
            mChild.start();
        }
    }

    @Override
    public void release() {
        if (mChild != null) {
            mChild.release();
            // Cleared so later invoke or onActivityResult calls are ignored and a second release
            // does nothing.
            mChild = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mChild != null) {
            mChild.onActivityResult(requestCode, resultCode, data);
        }
    }
}
