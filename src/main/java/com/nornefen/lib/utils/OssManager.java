/*
 * Uploads one in-memory byte array as an object to an OSS bucket through the OSS Android SDK, and
 * reports progress and outcome to optional listeners. The settings come from the constructor or
 * the nested Builder and are not changed afterwards. Each push that goes ahead builds a fresh OSS
 * client, either from the stored key pair or from caller-supplied STS values, and hands it to
 * onPush, which starts an asynchronous put. The SDK callbacks log through Log.e and then forward
 * to whichever listener is set when they fire. The latest task handle is kept so that cancelPush
 * can stop it.
 */
package com.nornefen.lib.utils;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public class OssManager {
    /**
     * Tag for every log line in this class, and all of them go out at error level through Log.e,
     * including progress and success.
     */
    public String TAG = "marioTag";

    private Context mContext;

    private String mBucketName;

    private String mAccessKeyId;

    private String mAccessKeySecret;

    private String mEndPoint;

    private String mObjectKey;

    /**
     * The bytes that become the object body; onPush passes this array straight to
     * PutObjectRequest, so it must be set before push.
     */
    private byte[] mLocalFilePath;

    /**
     * Handle of the most recent upload, null until the first push; each push replaces it, so
     * cancelPush can reach only the last task started.
     */
    private OSSAsyncTask mOSSAsyncTask;

    /**
     * Optional; while it is null, progress is only logged.
     */
    private OnPushProgressListener onPushProgressListener;

    private OnPushStateListener onPushStateListener;

    /**
     * Stores every setting as given with no checks, so null or bad values surface only when push
     * builds the client or the request.
     */
    public OssManager(Context context, String bucketName, String accessKeyId, String accessKeySecret, String endPoint, String objectKey, byte[] localFilePath) {
        this.mContext = context;
        this.mBucketName = bucketName;
        this.mAccessKeyId = accessKeyId;
        this.mAccessKeySecret = accessKeySecret;
        this.mEndPoint = endPoint;
        this.mObjectKey = objectKey;
        this.mLocalFilePath = localFilePath;

    }

    /**
     * Progress callback for the put: it logs both byte counts, then forwards them unchanged to the
     * listener if one is set, e.g. 512 and 2048 after a quarter of a 2048-byte body.
     */
    private void notifyProgress(PutObjectRequest request, long currentSize, long totalSize) {

        Log.e(TAG, "currentSize = " + currentSize + "，totalSize = " + totalSize);

        if (onPushProgressListener != null) {
            onPushProgressListener.onProgress(request, currentSize, totalSize);
        }

    }

    /**
     * Builds a put of mObjectKey into mBucketName carrying the stored bytes, routes progress to
     * notifyProgress, and starts the upload without blocking on the given client.
     */
    private void onPush(OSS oss) {

        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(mBucketName, mObjectKey, mLocalFilePath);

        // 设置进度上传回调
        put.setProgressCallback(this::notifyProgress);

        // asyncPutObject returns at once with a task handle, which is kept for cancelPush; the
        // outcome arrives later through the methods below.
        mOSSAsyncTask = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.e(TAG, "PutObject：UploadSuccess");

                Log.e(TAG, "ETag：" + result.getETag());

                Log.e(TAG, "RequestId：" + result.getRequestId());

                if (onPushStateListener != null) {
                    onPushStateListener.onSuccess(request, result);
                }

            }

            // Either argument may be null, so each is logged only when present; both are then
            // handed to the listener unchanged, nulls included.
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {

                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    Log.e(TAG, clientExcepion.getMessage());
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e(TAG, "ErrorCode：" + serviceException.getErrorCode());
                    Log.e(TAG, "RequestId：" + serviceException.getRequestId());
                    Log.e(TAG, "HostId：" + serviceException.getHostId());
                    Log.e(TAG, "RawMessage：" + serviceException.getRawMessage());
                }

                if (onPushStateListener != null) {
                    onPushStateListener.onFailure(request, clientExcepion, serviceException);
                }

            }
        });
    }

    /**
     * 取消上传
     */
    public void cancelPush() {

        // Cancels only a task that exists and is still running; before the first push, or once the
        // task has finished or been canceled, the call does nothing.
        if (mOSSAsyncTask != null && !mOSSAsyncTask.isCanceled() && !mOSSAsyncTask.isCompleted()) {
            mOSSAsyncTask.cancel();
        }

    }

    /**
     * 上传
     */
    public void push() {

        // Uses the key pair given at construction; a new client is built on every call from the
        // application context and the stored endpoint.
        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(mAccessKeyId, mAccessKeySecret);

        OSS oss = new OSSClient(mContext.getApplicationContext(), mEndPoint, credentialProvider);

        onPush(oss);
    }

    /**
     * 上传
     */
    public void push(String accessKeyId, String accessKeySecret, String securityToken) {

        // STS credentials are used only when all three values are non-null; otherwise the call
        // returns without uploading, and no listener is told.
        if (accessKeyId != null && accessKeySecret != null && securityToken != null) {
            OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);

            OSS oss = new OSSClient(mContext.getApplicationContext(), mEndPoint, credentialProvider);

            onPush(oss);
        }

    }

    /**
     * Each setter stores one value and returns this for chaining, and build passes the values to
     * the constructor; any setter that is not called leaves its field null.
     */
    public static class Builder {
        private Context context;
        private String bucketName;
        private String accessKeyId;
        private String accessKeySecret;
        private String endPoint;
        private String objectKey;
        private byte[] localFilePath;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder bucketName(String bucketName) {
            this.bucketName = bucketName;
            return this;
        }

        public Builder accessKeyId(String accessKeyId) {
            this.accessKeyId = accessKeyId;
            return this;
        }

        public Builder accessKeySecret(String accessKeySecret) {
            this.accessKeySecret = accessKeySecret;
            return this;
        }

        public Builder endPoint(String endPoint) {
            this.endPoint = endPoint;
            return this;
        }

        public Builder objectKey(String objectKey) {
            this.objectKey = objectKey;
            return this;
        }

        public Builder localFilePath(byte[] localFilePath) {
            this.localFilePath = localFilePath;
            return this;
        }

        public OssManager build() {
            return new OssManager(context, bucketName, accessKeyId, accessKeySecret, endPoint, objectKey, localFilePath);
        }
    }

    /***************************
     * interface
     *****************************************************************************************************/

    public interface OnPushProgressListener {
        void onProgress(PutObjectRequest request, long currentSize, long totalSize);
    }

    public interface OnPushStateListener {
        void onSuccess(PutObjectRequest request, PutObjectResult result);

        void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException);
    }

    /**
     * Both listeners are read at the moment a callback fires, so a listener set after push still
     * gets the later events of that upload.
     */
    public void setPushProgressListener(OnPushProgressListener onPushProgressListener) {
        this.onPushProgressListener = onPushProgressListener;
    }

    public void setPushStateListener(OnPushStateListener onPushStateListener) {
        this.onPushStateListener = onPushStateListener;
    }
}
