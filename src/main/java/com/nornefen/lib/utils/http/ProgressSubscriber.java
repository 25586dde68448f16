/*
 * Turns the Rx events of one request made through exec into calls on an IHttpCallBackListener. A
 * Result whose response code equals HTTP_STATUS_OK's type goes to onSuccess, and every other
 * outcome goes to onFailure. Errors are mapped to a message, and the code sent with them is always
 * HTTP_STATUS_NETWORK_FAIL's type. When the listener is null, every event is dropped.
 */
package com.nornefen.lib.utils.http;

import android.content.Context;

import com.google.gson.JsonParseException;
import com.liebao.tracesdk.TraceApi;
import com.nornefen.lib.Constants;
import com.nornefen.lib.model.Result;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

public class ProgressSubscriber<T> extends Subscriber<T> {

    private HttpUtils.IHttpCallBackListener mIHttpCallBackListener;
    private Context context;

    public ProgressSubscriber(Context context, HttpUtils.IHttpCallBackListener mIHttpCallBackListener) {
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
     * Timeouts, connect failures, unknown hosts, InternalError and HttpException all share the
     * network-fail message. For example, an HttpException for a 500 reply reaches the listener as
     * the network-fail code and message, not as 500.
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
            // Unrecognised exceptions show their raw message only when trace logging is on.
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
     * A null item is reported as a network failure; any non-null item must be a Result, or the
     * cast below fails.
     */
    @Override
    public void onNext(T t) {

        if (t == null) {
            if (null != mIHttpCallBackListener) {
                mIHttpCallBackListener.onFailure(Constants.HttpStatus.HTTP_STATUS_NETWORK_FAIL.getType(),
                        Constants.HttpStatus.HTTP_STATUS_NETWORK_FAIL.getMsg());
            }
        } else {

            Result result = (Result) t;

            // equals is called on the OK type, so a null response code counts as a failure instead
            // of throwing, and the listener gets the server's own code and message.
            if (!Constants.HttpStatus.HTTP_STATUS_OK.getType().equals(result.getResponseCode())) {
                if (null != mIHttpCallBackListener) {
                    mIHttpCallBackListener.onFailure(result.getResponseCode(), result.getResponseMsg());
                }
            } else if (null != mIHttpCallBackListener) {
                // The whole Result is passed on, not just its data.
                mIHttpCallBackListener.onSuccess(t);
            }
        }
    }


}
