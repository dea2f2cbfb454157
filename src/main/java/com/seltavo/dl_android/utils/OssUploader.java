/*
 * Uploads images to an Alibaba Cloud OSS bucket and reports the resulting URL, progress or error
 * text through UploadCallback. A single shared instance is created from a URL prefix and STS
 * credentials (key id, secret and security token), and it keeps its client for all later uploads.
 * Each upload method names the object from a folder, the phone argument and the current time in
 * milliseconds. It then starts an asynchronous put and returns its task to the caller. On success
 * the URL is the stored prefix joined to the object key.
 */
package com.seltavo.dl_android.utils;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;

public class OssUploader {
    /**
     * The endpoint comes from the dl.oss.endpoint system property, falling back to a built-in
     * public endpoint; its host also feeds the client configuration below.
     */
    private static final String ENDPOINT = System.getProperty("dl.oss.endpoint", "https://oss-cn-qingdao.aliyuncs.com");
    private static final String BUCKET_NAME = "seltavo";
    private static OssUploader instance;
    private OSS ossClient;

    /**
     * Static and set only by the constructor, so it keeps the prefix from the call that created
     * the instance.
     */
    private static String urlPrefix;

    /**
     * Only the first call's prefix and credentials are used; once an instance exists, later calls
     * return it and their new tokens are not applied.
     */
    public static OssUploader getInstance(Context context, String urlPrefix, String accessKeyId, String accessKeySecret, String token){
        if(instance == null){
            synchronized (OssUploader.class){
                if(instance == null){
                    instance = new OssUploader(context,urlPrefix, accessKeyId, accessKeySecret, token);
                }
                return instance;
            }
        }
        return instance;
    }

    private OssUploader(Context context, String prefix, String accessKeyId, String accessKeySecret, String token){
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, token);
        urlPrefix = prefix;
        // An endpoint given as an address (the host setting) is sent with its own Host header.
        ClientConfiguration conf = new ClientConfiguration();
        conf.setIpWithHeader(Uri.parse(ENDPOINT).getHost());
        ossClient = new OSSClient(context, ENDPOINT, credentialProvider, conf);
    }

    public OSSAsyncTask uploadAvatar(String phone, String filePath, @NonNull final UploadCallback callback){
        // With phone "abc" at 1234 ms the key is avatar/abc-1234.jpg, since File.separatorChar is
        // '/' on Android; two calls for one phone in the same millisecond get the same key.
        final String objectKey = "avatar" + File.separatorChar + phone + "-" + System.currentTimeMillis() + ".jpg";
        PutObjectRequest put = new PutObjectRequest(BUCKET_NAME, objectKey, filePath);
// 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Avatar progress is only logged; callback.onProgress is never called for this
                // upload.
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        return ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The returned URL is the prefix, a separator and the key, for example
                // P/avatar/abc-1234.jpg for prefix P.
                String picURL = urlPrefix + File.separatorChar + objectKey;
                Log.i("OSS", "onSuccess: " + picURL);
                callback.onSuccess(picURL);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                String errorMsg = "";
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                    errorMsg = clientException.getMessage();
                }
                // When both exceptions are present the service message replaces the client one;
                // when neither is present the callback gets an empty string, and an exception
                // without a message passes null.
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode ===>> ", serviceException.getErrorCode());
                    Log.e("RequestId ===>> ", serviceException.getRequestId());
                    Log.e("HostId ===>> ", serviceException.getHostId());
                    Log.e("RawMessage ===>> ", serviceException.getRawMessage());
                    errorMsg = serviceException.getMessage();
                }
                callback.onFailure(errorMsg);
            }
        });
    }

    public OSSAsyncTask uploadUgcImage(String phone, final String filePath, @NonNull final UploadCallback callback){
        // The extension check ignores case: photo.GIF keeps a .gif key, while any other type, png
        // included, is stored under .jpg.
        boolean isGif = filePath.toLowerCase().endsWith(".gif");
        final String objectKey = "UGC" + File.separatorChar + phone + "-" + System.currentTimeMillis()
                + (isGif?".gif":".jpg");
        PutObjectRequest put = new PutObjectRequest(BUCKET_NAME, objectKey, filePath);
// 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                // Progress is a fraction from 0 to 1 paired with the file path, so the caller can
                // tell which upload reports: 512 of 2048 bytes gives 0.25.
                callback.onProgress(filePath,(currentSize * 1.0f)/totalSize);
            }
        });
        return ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                String picURL = urlPrefix + File.separatorChar + objectKey;
                Log.i("OSS", "onSuccess: " + picURL);
                callback.onSuccess(picURL);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                String errorMsg = "";
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                    errorMsg = clientException.getMessage();
                }
                if (serviceException != null) {
                    // 服务异常
                    serviceException.printStackTrace();
                    // As in uploadAvatar, a service error's message wins over a client error's.
                    errorMsg = serviceException.getMessage();
                }
                callback.onFailure(errorMsg);
            }
        });
    }

    /**
     * There is no file path for byte uploads, so progress reports "" in its place. The key's
     * "-bytes" part keeps it apart from a file upload started in the same millisecond.
     */
    public OSSAsyncTask uploadBytes(String phone, byte[] bytes, @NonNull final UploadCallback callback){
        String objectKey = "UGC" + File.separatorChar + phone + "-" + System.currentTimeMillis() + "-bytes.jpg";
        // The request carries the bytes directly, so no file is read from disk.
        PutObjectRequest put = new PutObjectRequest(BUCKET_NAME, objectKey, bytes);
// 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                callback.onProgress("",(currentSize * 1.0f)/totalSize);
            }
        });
        return ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                String picURL = urlPrefix + File.separatorChar + objectKey;
                // Unlike the file uploads, success is not logged here.
                callback.onSuccess(picURL);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                String errorMsg = "";
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                    errorMsg = clientException.getMessage();
                }
                if (serviceException != null) {
                    // 服务异常
                    serviceException.printStackTrace();
                    errorMsg = serviceException.getMessage();
                }
                callback.onFailure(errorMsg);
            }
        });
    }

    /**
     * onProgress is called only by uploadUgcImage and uploadBytes, with a fraction from 0 to 1.
     */
    public interface UploadCallback{
        void onSuccess(String picUrl);
        void onProgress(String filePath,float percent);
        void onFailure(String errorMsg);
    }
}
