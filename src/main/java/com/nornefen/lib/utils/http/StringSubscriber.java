/*
 * Forwards the Rx events of a request made through execToString to an IHttpCallBackListener
 * without looking inside the payload. Any non-null item goes to onSuccess, while a null item or an
 * error goes to onFailure with HTTP_STATUS_NETWORK_FAIL's type as the code. A null listener drops
 * every event.
 */
package com.nornefen.lib.utils.http;

import android.content.Context;

import com.google.gson.JsonParseException;
import com.liebao.tracesdk.TraceApi;
import com.nornefen.lib.Constants;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

public class StringSubscriber<T> extends Subscriber<T> {

    private HttpUtils.IHttpCallBackListener mIHttpCallBackListener;
    private Context context;

    public StringSubscriber(Context context, HttpUtils.IHttpCallBackListener mIHttpCallBackListener) {
        this.context = context;
        this.mIHttpCallBackListener = mIHttpCallBackListener;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCompleted() {
    }

    /**
     * Network-layer exceptions share the network-fail message and parse exceptions get a fixed
     * text of their own. For example, a SocketTimeoutException reaches the listener as the
     * network-fail code and message.
     */
    @Override
    public void onError(Throwable e) {

        String errorMsg;
        if (e instanceof SocketTimeoutException) { //  Request overtime
            errorMsg = Constants.HttpStatus.HTTP_STATUS_NETWORK_FAIL.getMsg();
        } else if (e instanceof ConnectException) { // 连接Error
            errorMsg = Constants.HttpStatus.HTTP_STATUS_NETWORK_FAIL.getMsg();
        } else if (e instanceof UnknownHostException) {// 没有网络
            errorMsg = Constants.HttpStatus.HTTP_STATUS_NETWORK_FAIL.getMsg();
        } else if (e instanceof InternalError) {// A system-level Error
            errorMsg = Constants.HttpStatus.HTTP_STATUS_NETWORK_FAIL.getMsg();
        } else if (e instanceof HttpException) {
            errorMsg = Constants.HttpStatus.HTTP_STATUS_NETWORK_FAIL.getMsg();
        } else if (e instanceof JsonParseException || e instanceof JSONException
                || e instanceof ParseException) {
            errorMsg = "解析错误";
        } else {
            // Other exceptions expose their raw message only while trace logging is enabled.
            if (TraceApi.getInstance().getTraceConfig().isLogEnabled()) {
                errorMsg = "error:" + e.getMessage();
            } else {
                errorMsg = Constants.HttpStatus.HTTP_STATUS_NETWORK_FAIL.getMsg();
            }
        }

        if (null != mIHttpCallBackListener) {
            mIHttpCallBackListener.onFailure(Constants.HttpStatus.HTTP_STATUS_NETWORK_FAIL.getType(), errorMsg);
        }
    }

    /**
     * Unlike ProgressSubscriber there is no cast or response-code check, so items of any type
     * reach onSuccess, including a Result that carries a failure code.
     */
    @Override
    public void onNext(T t) {

        if (t == null) {
            if (null != mIHttpCallBackListener) {
                mIHttpCallBackListener.onFailure(Constants.HttpStatus.HTTP_STATUS_NETWORK_FAIL.getType(),
                        Constants.HttpStatus.HTTP_STATUS_NETWORK_FAIL.getMsg());
            }
        } else {
            if (null != mIHttpCallBackListener) {
                mIHttpCallBackListener.onSuccess(t);
            }
        }
    }


}
