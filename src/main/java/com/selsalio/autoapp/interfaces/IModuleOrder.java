package com.selsalio.autoapp.interfaces;

import android.content.Intent;

public interface IModuleOrder {
    void release();

    void setListener(ResultListener listener);

    void start();

    void onActivityResult(int requestCode, int resultCode, Intent data);


    void initParams(Object... params);

}
