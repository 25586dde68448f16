package com.selsalio.autoapp.interfaces;

public interface ResultListener {
       void onCallback(String callbackId, String method, Object data);

}
