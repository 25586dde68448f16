/*
 * Builds one shared Retrofit client on OkHttp, runs Rx request observables through it and hands
 * the results to a callback listener on the Android main thread. init must run first, because it
 * creates both the Retrofit instance used by createApi and the CompositeSubscription that exec and
 * execToString add their subscribers to. Each exec call subscribes on the io scheduler and
 * observes on the main thread. It also registers a cleanup that drops the subscriber from the
 * composite once the request ends, and destory cancels whatever is still pending. exec wraps the
 * listener in ProgressSubscriber, which checks a Result response code, while execToString uses
 * StringSubscriber, which passes any non-null item on.
 */
package com.nornefen.lib.utils.http;

import com.liebao.tracesdk.utils.L;
import com.nornefen.lib.utils.ContextUtils;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.jetbrains.annotations.NotNull;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;

public class HttpUtils {

    private static final String TAG = "HttpUtils";
    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed instance.
     */
    private static volatile HttpUtils singleton = null;
    private Retrofit retrofit;
    private CompositeSubscription compositeSubscription;

    private HttpUtils() {
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each building one.
     */
    public static HttpUtils getInstance() {
        if (singleton == null) {
            synchronized (HttpUtils.class) {
                if (singleton == null) {
                    singleton = new HttpUtils();
                }
            }
        }
        return singleton;
    }

    /**
     * Precondition: init has been called, since retrofit is only assigned there.
     */
    public <T> T createApi(Class<T> clazz) {
        return retrofit.create(clazz);
    }

    /**
     * 解除订阅
     */
    public void destory() {
        // Does nothing before init. Subscribers from before the last init are not reached, because
        // init replaces the composite. clear keeps the composite usable for later exec calls.
        if (null != compositeSubscription)
            compositeSubscription.clear();
    }

    /**
     * Items emitted by obs must be Result objects, because ProgressSubscriber casts each non-null
     * item to Result.
     */
    public void exec(Observable obs, IHttpCallBackListener callBackListener) {
        ProgressSubscriber subscriber = new ProgressSubscriber(ContextUtils.getContext(), callBackListener);
        // Adding to the composite before subscribing lets destory cancel the request from the
        // moment it starts.
        compositeSubscription.add(subscriber);
        removeWhenDone(subscriber);
        obs.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Same pipeline as exec, but any non-null item reaches onSuccess without a response-code
     * check.
     */
    public void execToString(Observable obs, IHttpCallBackListener callBackListener) {
        StringSubscriber subscriber = new StringSubscriber(ContextUtils.getContext(), callBackListener);
        compositeSubscription.add(subscriber);
        removeWhenDone(subscriber);
        obs.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * A finished or unsubscribed request leaves the composite, so it keeps no listener alive.
     */
    private void removeWhenDone(final Subscriber subscriber) {
        // Captures the composite of this call, so removal targets the composite the subscriber was
        // added to even if a later init replaces the field.
        final CompositeSubscription subscriptions = compositeSubscription;
        // subscribe wraps the subscriber so that it is unsubscribed after onCompleted or onError,
        // which runs this action; an explicit unsubscribe or clear runs it too.
        subscriber.add(Subscriptions.create(new Action0() {
            @Override
            public void call() {
                subscriptions.remove(subscriber);
            }
        }));
    }

    /**
     * The header value is captured when the client is built and is sent unchanged on every request
     * until init is called again.
     */
    public HttpUtils init(String baseUrl, final String header, boolean isDebug) {

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                L.e(TAG, message);
            }
        });
        // Debug builds log full request and response bodies; otherwise the interceptor logs
        // nothing.
        loggingInterceptor.setLevel(isDebug ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder()
                .proxy(Proxy.NO_PROXY)
                .connectTimeout(12, TimeUnit.SECONDS)
                .writeTimeout(12, TimeUnit.SECONDS)
                .readTimeout(12, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() { // adds the device header to every request
                    @NotNull
                    @Override
                    public Response intercept(@NotNull Chain chain) throws IOException {
                        Request request = chain.request();
                        // addHeader appends, so a header of the same name already on the request
                        // is kept alongside it, and a null header is sent as an empty value.
                        Request withHeader = request.newBuilder().addHeader("device-header", header == null ? "" : header).build();
                        return chain.proceed(withHeader);
                    }
                })
                .addInterceptor(loggingInterceptor);
        // Retrofit uses the first factory that returns a converter: String parameters get the
        // plain-text body, and all other types, plus every response, fall through to Gson.
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(new Converter.Factory() { // String bodies go out as plain text
                    @Override
                    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
                        return type == String.class ? new StringReqBodyConverter() : null;
                    }
                })
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpBuilder.build())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        // Created last, so a failure while building the client leaves any earlier composite in
        // place.
        compositeSubscription = new CompositeSubscription();
        return this;
    }

    public interface IHttpCallBackListener<T> {
        void onSuccess(T data);

        void onFailure(String code, String errorMsg);
    }

}
