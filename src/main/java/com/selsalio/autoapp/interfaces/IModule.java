package com.selsalio.autoapp.interfaces;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.selsalio.autoapp.PluginConstants;

public interface IModule {
    void release();

    void init(Activity activity, JSONObject params, ResultListener listener, PluginConstants.JSModule jsModule);

    void invoke();


    void onActivityResult(int requestCode, int resultCode, Intent data);

}
