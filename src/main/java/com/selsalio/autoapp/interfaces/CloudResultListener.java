package com.selsalio.autoapp.interfaces;

public interface CloudResultListener {
     void callback(boolean result);

}
