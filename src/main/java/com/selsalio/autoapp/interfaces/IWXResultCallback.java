package com.selsalio.autoapp.interfaces;

public interface IWXResultCallback {
      void callback(int type, String data);
}
