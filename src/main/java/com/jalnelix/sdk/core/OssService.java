/*
 * Wraps an OSS client bound to one bucket. It fetches images, uploads files or byte arrays, and
 * downloads videos into a local cache that can resume. The constructor builds the client with a
 * credential provider that reads a federation token from OssTokenManager when the client needs
 * one. Public methods build GetObjectRequest or PutObjectRequest objects through private helpers
 * and react in asynchronous callbacks. Upload outcomes are posted through a main-looper Handler so
 * that UploadCallback runs on the main thread, while download listeners are called directly from
 * the client's callback thread. Multi-item uploads run one put after another, sharing the
 * upLoadIndex field as their cursor.
 */
package com.jalnelix.sdk.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.oss.model.Range;
import com.jalnelix.config.GlobalConfig;
import com.jalnelix.oss.DownloadCallback;
import com.jalnelix.oss.DownloadResult;
import com.jalnelix.oss.ImageDecoder;
import com.jalnelix.oss.OssTokenManager;
import com.jalnelix.oss.callback.UploadCallback;
import com.jalnelix.sdk.core.net.HttpManager;
import com.jalnelix.sdk.model.OssTokenData;
import com.jalnelix.sdk.model.ResultInfo;
import com.jalnelix.utils.DLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.List;

/**
 * Oss操作逻辑
 */

class OssService {

    // With the system property jalnelix.service.url set, OSS points at that server too.
    private final String endpoint = System.getProperty(HttpManager.SERVICE_URL_PROPERTY, "https://oss-cn-shenzhen.aliyuncs.com");
    /**
     * Every get, put and range request in this class targets this single bucket.
     */
    private final String bucket = "doordustorage";

    private static final int partSize = 256 * 1024;
    /**
     * A finished video is cached under the .mp4 name. A partial download is written under the .ddt
     * name and renamed to .mp4 only after its whole stream has been written.
     */
    private static final String VIDEO_FILE_SUFFIX = ".mp4";
    private static final String VIDEO_CACHE_FILE_SUFFIX = ".ddt";

    private OSS mOss;
    private Context mContext;

    /**
     * Cursor into the lists of the multi-upload in progress. Both batch entry points reset it to
     * 0, and each successful put advances it by one.
     */
    private int upLoadIndex;

    /**
     * When non-null, every put asks OSS to call this URL after storing the object. The callback
     * body carries the object key.
     */
    private String callbackAddress;
    private void setCallbackAddress(String address) {
        this.callbackAddress = address;
    }

    public OssService(Context context) {
        this.mContext = context;

        // The client calls this whenever it needs credentials to sign a request. It receives null
        // if OssTokenManager holds no token at that moment.
        OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {

            @Override
            public OSSFederationToken getFederationToken() {
                return getSTSStoken();
            }
        };

        // Connect and socket timeouts are 60 seconds each. At most 5 requests run at once, a
        // failed request is retried up to 2 times, and HTTP DNS is on.
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(60 * 1000);
        conf.setSocketTimeout(60 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        conf.setHttpDnsEnable(true);
        // An IP endpoint (the jalnelix.service.url setting) needs the Host header the client sends.
        conf.setIpWithHeader(java.net.URI.create(endpoint).getAuthority());
        // One client per OssService. Every method below sends its requests through it, with the
        // credential provider and configuration set up above.
        mOss = new OSSClient(mContext, endpoint, credentialProvider, conf);
    }

    /**
     * get OSS asynchronous get pictures
     *
     * @param objectName  object the name of the image resources
     * @param getListener asynchronous monitoring
     */
    private OSSAsyncTask asyncGetImage(String objectName,
                                       OSSCompletedCallback<GetObjectRequest, GetObjectResult> getListener) {


        // TextUtils.isEmpty is true for both null and "". Either case logs, returns null and never
        // calls getListener, so the caller receives no callback at all.
        if (TextUtils.isEmpty(objectName)) {
            Log.w("AsyncGetImage", "ObjectNull");
            return null;
        }
        // request
        Log.d("GetImage", "Start");
        // object name
        GetObjectRequest get = new GetObjectRequest(bucket, objectName);

        // The returned task can cancel the request. updateImg and downloadImg discard it.
        return mOss.asyncGetObject(get, getListener);
    }

    /**
     * Synchronize get images resources in oss :
     */
    private GetObjectResult getImage(String objectName) {
        // requests
        GetObjectRequest get = new GetObjectRequest(bucket, objectName);
        // Blocks the calling thread until the response headers arrive. Client and service
        // exceptions are printed and turned into a null result, which downloadImg(String) checks
        // for.
        try {
            return mOss.getObject(get);
        } catch (ClientException e) {
            e.printStackTrace();
        } catch (ServiceException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Asynchronous fill images resources in oss
     */
    private OSSAsyncTask asyncPutImage(String objectName, String localFile,
                                       OSSCompletedCallback<PutObjectRequest, PutObjectResult> putListener,
                                       OSSProgressCallback<PutObjectRequest> progressCallback) {

        // An empty key logs and returns null without calling putListener.
        if (objectName.equals("")) {
            Log.w("AsyncPutImage", "ObjectNull");
            return null;
        }

        // check source exist
        File file = new File(localFile);
        // A missing local file returns null after reporting the failure to putListener.
        if (!file.exists()) {
            Log.w("AsyncPutImage", "FileNotExist");
            Log.w("LocalFile", localFile);
            // This failure reaches putListener synchronously on the caller's thread, with a null
            // request and no service exception, before any task exists. Through uploadFile it ends
            // in notifyFail.
            putListener.onFailure(null, new ClientException("File not exist: " + localFile), null);
            return null;
        }

        // constructor
        PutObjectRequest put = new PutObjectRequest(bucket, objectName, localFile);
        // determine whether the need for call
        if(callbackAddress != null){
            // OSS replaces ${object} in callbackBody with the stored object's key when it calls
            // callbackUrl.
            put.setCallbackParam(new HashMap<String,String>(){{
                put("callbackUrl", callbackAddress);
                put("callbackBody", "filename=${object}");
            }});
        }
        // set the progress of the callback
        if(progressCallback != null){
            // Both public upload paths pass null here, so no progress is reported for them.
            put.setProgressCallback(progressCallback);
        }
        // asynchronous call
        return mOss.asyncPutObject(put, putListener);
    }

    /**
     * Asynchronous fill images resources in oss
     */
    private OSSAsyncTask asyncPutImage(String objectName, byte[] localByte,
                                       OSSCompletedCallback<PutObjectRequest, PutObjectResult> putListener,
                                       OSSProgressCallback<PutObjectRequest> progressCallback) {

        if (objectName.equals("")) {
            Log.w("AsyncPutImage", "ObjectNull");
            return null;
        }

        // constructor
        PutObjectRequest put = new PutObjectRequest(bucket, objectName, localByte);
        // set content type
        ObjectMetadata meta = new ObjectMetadata();
        // Every byte upload is stored as image/jpeg, whatever the bytes hold.
        meta.setContentType("image/jpeg");
        put.setMetadata(meta);
        if(callbackAddress != null){
            put.setCallbackParam(new HashMap<String,String>(){{
                put("callbackUrl", callbackAddress);
                put("callbackBody", "filename=${object}");
            }});
        }
        // set the progress of the callback
        if(progressCallback != null){
            put.setProgressCallback(progressCallback);
        }
        // asynchronous call
        return mOss.asyncPutObject(put, putListener);
    }

    /**
     * A positive end requests bytes offset to end inclusive. Any other end passes -1, which asks
     * for everything from offset to the last byte. For example, offset 4096 and end -1 fetches
     * from byte 4096 to the end of the object.
     */
    private OSSAsyncTask aysncRangeDownloadFile(String key, long offset, long end, OSSCompletedCallback<GetObjectRequest, GetObjectResult> callback) {
        GetObjectRequest get = new GetObjectRequest(bucket, key);
        if (end > 0) {
            get.setRange(new Range(offset, end));
        } else {
            get.setRange(new Range(offset, -1L));
        }
        DLog.d("Range:" + get.getRange().toString());
        OSSAsyncTask task = mOss.asyncGetObject(get, callback);
        return task;
    }


    /***
     * 刷新图片资源
     */
    public void updateImg(final ImageView view, final int erroDrawable, String objectName) {
        // On success the stream is decoded on the client's callback thread, and only
        // setImageBitmap is posted to the main thread through handler. A decode IOException is
        // printed and leaves the view unchanged. On failure the error drawable is set as the
        // view's background, not as its image.
        asyncGetImage(objectName,
                new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {

                    @Override
                    public void onSuccess(GetObjectRequest request,
                                          GetObjectResult result) {
                        InputStream inputStream = result.getObjectContent();
                        // decode the stream into the view
                        ImageDecoder imageDecoder = new ImageDecoder(view);
                        try {
                            final Bitmap bitmap = imageDecoder.decodeStream(inputStream);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    view.setImageBitmap(bitmap);
                                }
                            });
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(GetObjectRequest request,
                                          ClientException clientException, ServiceException serviceException) {

                        view.setBackgroundResource(erroDrawable);
                    }
                });
    }

    /**
     * 下载图片
     */
    public Bitmap downloadImg(String objName) {
        // result
        Bitmap bitmap = null;
        // Counts the bytes read so that the total can be compared with the content length the
        // server reported.
        int readCount = 0;

        GetObjectResult getObjectResult = getImage(objName);
        if (getObjectResult == null) {
            return null;
        }

        // source stream

        InputStream inputStream = getObjectResult.getObjectContent();

        // source length
        long contentLength = getObjectResult.getContentLength();

        // The whole object is buffered in memory, 1 KB per read, before decoding.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        byte[] buffer = new byte[1024];

        try {
            int len = 0;
            while ((len = inputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, len);
                readCount += len;
            }
            // Decodes only when every announced byte arrived. For example, a content length of
            // 5000 with a stream that ends after 4096 bytes returns null. decodeByteArray also
            // returns null for bytes that are not an image.
            if (readCount == contentLength) {
                bitmap=BitmapFactory.decodeByteArray(
                        byteArrayOutputStream.toByteArray(), 0, readCount);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                byteArrayOutputStream.flush();
                byteArrayOutputStream.close();
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return bitmap;
    }

    /**
     * download
     */
    public void downloadImg(final String objectName, final DownloadCallback downloadImageListerner) {


        // A null or empty key, or a null listener, only logs an error and returns without any
        // callback.
        if(TextUtils.isEmpty(objectName) || downloadImageListerner == null){
            DLog.e("Download error!  objName or downloadImageListerner is null. ");
            return;
        }

        asyncGetImage(objectName,
                new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {

                    @Override
                    public void onSuccess(GetObjectRequest request,
                                          GetObjectResult result) {
                        // temporary variables
                        Bitmap bitmap = null;
                        int readCount = 0;
                        // source stream

                        InputStream inputStream = result.getObjectContent();

                        // source length
                        long contentLength = result.getContentLength();

                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

                        byte[] buffer = new byte[1024];

                        try {
                            int len = 0;
                            while ((len = inputStream.read(buffer)) != -1) {
                                byteArrayOutputStream.write(buffer, 0, len);
                                readCount += len;
                            }
                            // A full read calls onCompleted even if decoding produced a null
                            // bitmap. A short read, an IOException or a failed request each call
                            // onError.
                            if (readCount == contentLength) {
                                bitmap=BitmapFactory.decodeByteArray(
                                        byteArrayOutputStream.toByteArray(), 0, readCount);

                                downloadImageListerner.onCompleted(new DownloadResult("00","下载成功",bitmap));
                            } else {
                                downloadImageListerner.onError(new DownloadResult("1010","下载失败",null));
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            downloadImageListerner.onError(new DownloadResult("1010","下载失败",null));
                        } finally {
                            try {
                                byteArrayOutputStream.flush();
                                byteArrayOutputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                                downloadImageListerner.onError(new DownloadResult("1010","下载失败",null));
                            }
                        }
                    }

                    @Override
                    public void onFailure(GetObjectRequest request,
                                          ClientException clientException, ServiceException serviceException) {
                        downloadImageListerner.onError(new DownloadResult("1010","下载失败",null));
                    }
                });
    }

    /**
     * upload
     */
    public void uploadFile(String objName, String filePath,
                           final UploadCallback callback) {
        asyncPutImage(objName, filePath, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                notifySucc(callback, result);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                notifyFail(callback, clientException, serviceException);
            }
        }, null);
    }

    /**
     * upload
     */
    public void uploadFile(String objName, byte[] localByte,
                           final UploadCallback callback) {
        asyncPutImage(objName, localByte, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                notifySucc(callback, result);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                notifyFail(callback, clientException, serviceException);
            }
        },null);
    }

    /**
     * multi upload
     */
    public void uploadMutilFile(List<String> objName, List<String> filePath,
                                final UploadCallback callback) {
        // Resets the shared cursor before the chain starts. The batch length comes from filePath,
        // and objName is indexed with the same cursor, so the two lists go in pairs. An empty
        // filePath makes the first get(0) throw IndexOutOfBoundsException.
        upLoadIndex = 0;
        uploadItemFile(objName, callback, filePath.size(), filePath);
    }

    /**
     * multi upload
     */
    public void uploadMutilFileByByte(List<String> objName, List<byte[]> localByte,
                                final UploadCallback callback) {
        // Same as uploadMutilFile, except that the batch length comes from localByte.
        upLoadIndex = 0;
        uploadItemFileByByte(objName, callback, localByte.size(), localByte);
    }


    /**
     * download video
     *
     * @param objectName
     * @param callBack
     */
    public OSSAsyncTask downloadVideo(String objectName, final UploadCallback callBack) {
        OSSAsyncTask task = null;
        // The cache name comes from objectName.hashCode(), so the same key always maps to the same
        // files. For example, a key hashing to 12345 uses 12345.mp4 and 12345.ddt in the video
        // folder.
        String fileNamePre = String.valueOf(objectName.hashCode());
        DLog.d("check file.");
        File videoFile = getLocalVideo(fileNamePre + VIDEO_FILE_SUFFIX);
        // When a cached copy exists, success is reported synchronously with that file, and the
        // returned task is null.
        if (videoFile.exists()) {
            DLog.d("had download.");
            setOssDownloadVideoSuccess(callBack, videoFile);
            return task;
        }

        File tempVideoFile = getLocalVideo(fileNamePre + VIDEO_CACHE_FILE_SUFFIX);
        boolean exists = tempVideoFile.exists();
        long offset = 0;
        // Resume point: the partial file's current length becomes the start of the range request.
        // For example, a 300000-byte .ddt asks for bytes 300000 onward. When no partial file
        // exists, an empty one is created and the download starts at 0.
        if (exists) {
            offset = tempVideoFile.length();
        } else {
            try {
                tempVideoFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        final long finalOffset = offset;
        task = aysncRangeDownloadFile(objectName, offset, -1, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                InputStream objectContent = result.getObjectContent();

                RandomAccessFile randomFile = null;
                // set only when the whole stream was written
                boolean completed = false;
                try {
                    randomFile = new RandomAccessFile(tempVideoFile, "rw");
                    // Writing starts at the resume offset, so the new bytes follow the part
                    // already on disk instead of overwriting it.
                    randomFile.seek(finalOffset);
                    int len = -1;
                    byte[] data = new byte[2 * 1024];
                    while ((len = objectContent.read(data)) != -1) {
                        randomFile.write(data, 0, len);
                    }
                    completed = true;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // A null randomFile means the file could not be opened, so nothing was written
                    // and failure is reported with state 500.
                    if (randomFile == null) {
                        ResultInfo failResult = new ResultInfo();
                        failResult.erroMsg = "下载异常结束";
                        failResult.stateCode = 500;
                        callBack.onFailure(failResult);
                    } else {
                        try {
                            randomFile.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            // Only after a complete write and a close attempt is the .ddt renamed
                            // to the .mp4 path, the same path getLocalVideo builds. After an
                            // interrupted write the partial file stays in place, so the next call
                            // resumes from its length.
                            if (completed) {
                                DLog.d(result.getMetadata().toString());
                                File toValueFile = new File(GlobalConfig.getVideoFolder() + "/" + fileNamePre + VIDEO_FILE_SUFFIX);
                                tempVideoFile.renameTo(toValueFile);
                                setOssDownloadVideoSuccess(callBack, toValueFile);
                            } else {
                                ResultInfo failResult = new ResultInfo();
                                failResult.erroMsg = "下载异常结束";
                                failResult.stateCode = 500;
                                callBack.onFailure(failResult);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientException, final ServiceException serviceException) {
                // Request-level failures report state 501. Failures while opening or writing the
                // stream report 500.
                if(serviceException != null)
                    serviceException.printStackTrace();
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                ResultInfo result = new ResultInfo();
                result.erroMsg = "下载异常结束";
                result.stateCode = 501;
                callBack.onFailure(result);
            }
        });
        return task;
    }


    /**
     * Success carries state 200 and the local video File as the body.
     */
    private void setOssDownloadVideoSuccess(UploadCallback callBack, File videoFile) {
        ResultInfo result = new ResultInfo(200);
        result.body = videoFile;
        callBack.onSucc(result);
    }

    private File getLocalVideo(String fileName) {
        // Makes sure the video folder exists before the path inside it is built.
        GlobalConfig.CreateVideoFolder();
        return new File(GlobalConfig.getVideoFolder() + "/" + fileName);
    }

    /**
     * single item upload
     */
    private void uploadItemFile(final List<String> objNames, final UploadCallback callback,
                                final int length, final List<String> filePaths) {
        // The next put starts only from the previous put's success callback, so items upload one
        // at a time in list order. The first failure stops the chain and goes to notifyFail. Only
        // the last PutObjectResult is reported. For 3 items, index 0 succeeds and moves to 1, 1
        // moves to 2, and after 2 the cursor is 3, not below 3, so notifySucc fires.
        asyncPutImage(objNames.get(upLoadIndex), filePaths.get(upLoadIndex), new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                upLoadIndex++;
                if (upLoadIndex < length) {
                    uploadItemFile(objNames, callback, length, filePaths);
                } else {
                    notifySucc(callback, result);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                notifyFail(callback, clientException, serviceException);
            }
        },null);
    }

    /**
     * single item upload
     */
    private void uploadItemFileByByte(final List<String> objNames, final UploadCallback callback,
                                final int length, final List<byte[]> localByte) {
        // Same one-at-a-time chain as uploadItemFile, taking each item's bytes from localByte at
        // the shared cursor.
        asyncPutImage(objNames.get(upLoadIndex), localByte.get(upLoadIndex), new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                upLoadIndex++;
                if (upLoadIndex < length) {
                    uploadItemFileByByte(objNames, callback, length, localByte);
                } else {
                    notifySucc(callback, result);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                notifyFail(callback, clientException, serviceException);
            }
        },null);
    }

    /**
     * Runs on the main looper. Message 100 carries {callback, result} for success. Message 1011
     * carries the same pair for failure and stamps stateCode 1011 before onFailure. An array that
     * is null or has fewer than two elements is ignored. updateImg also posts Runnables through
     * this handler.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    Object[] dataArray = (Object[]) msg.obj;
                    if (dataArray == null || dataArray.length <= 1) {
                        break;
                    }
                    UploadCallback callback1 = (UploadCallback) dataArray[0];
                    ResultInfo totalResult = (ResultInfo) dataArray[1];
                    callback1.onSucc(totalResult);
                    break;
                case 1011:
                    Object[] erroDataArray = (Object[]) msg.obj;
                    if (erroDataArray == null || erroDataArray.length <= 1) {
                        break;
                    }
                    UploadCallback erro_callback1 = (UploadCallback) erroDataArray[0];
                    ResultInfo totalErroResult = (ResultInfo) erroDataArray[1];
                    totalErroResult.stateCode = 1011;
                    erro_callback1.onFailure(totalErroResult);
                    break;
            }
        }
    };

    /**
     * notify watchers
     */
    private void notifySucc(UploadCallback callback, PutObjectResult result) {
        // The upload outcome is handed to the main thread instead of calling the callback on the
        // client's callback thread. The PutObjectResult becomes the ResultInfo body.
        Message msg = handler.obtainMessage(100);
        ResultInfo totalResult = new ResultInfo();
        totalResult.body = result;
        msg.obj = new Object[]{callback, totalResult};
        msg.sendToTarget();
    }

    private void notifyFail(UploadCallback callback, ClientException clientException,
                            ServiceException serviceException) {
        // The body holds the client exception's text if there is one, otherwise the service
        // exception's text, otherwise a fixed fallback message. The state code is set later, in
        // handleMessage.
        Message msg = handler.obtainMessage(1011);
        ResultInfo totalResult = new ResultInfo();
        Log.e("OssServiceInstance", "notifyFail.");
        if (clientException != null) {
            Log.e("OssServiceInstance",clientException.toString());
            totalResult.body = clientException.toString();
        }
        else if (serviceException != null) {
            Log.e("OssServiceInstance",serviceException.toString());
            totalResult.body = serviceException.toString();
        }
        else {
            totalResult.body = "未知错误";
        }
        msg.obj = new Object[]{callback, totalResult};
        msg.sendToTarget();
    }

    /**
     * Synchronized so that credential requests from concurrent client threads read the manager one
     * at a time. Returns null when no token is stored. The expiration string from the token data
     * is passed through unchanged.
     */
    private synchronized OSSFederationToken getSTSStoken() {

        OSSFederationToken token = null;

        if (OssTokenManager.getInstance().getToken() != null) {
            OssTokenData bean = OssTokenManager.getInstance().getToken();

            String AccessKeySecret = bean.getToken().getCredentials().getAccessKeySecret();
            String AccessKeyId = bean.getToken().getCredentials().getAccessKeyId();

            String SecurityToken = bean.getToken().getCredentials().getSecurityToken();
            String Expiration = bean.getToken().getCredentials().getExpiration();

            token = new OSSFederationToken(AccessKeyId, AccessKeySecret,
                    SecurityToken, Expiration);
        }

        return token;
    }
}
