/*
 * Uploads local files and byte arrays to Alibaba Cloud OSS, using bucket settings and temporary
 * credentials fetched from the app's own API. initOSS requests that configuration, stores it in
 * static fields and builds the shared static OSS client. Each upload method first checks that
 * client: if it is null, it calls initOSS and re-enters itself on success. Otherwise it builds a
 * PutObjectRequest under the configured upload directory and attaches a content type plus an OSS
 * server-callback description. It then uploads asynchronously, and the callback server's reply is
 * parsed into an OssResultBean and posted to the main thread. An InvalidAccessKeyId error triggers
 * a re-init and retry, limited by the static iFail counter that all uploads share.
 */
package com.gartevia.banxia.oss;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.gartevia.banxia.BaseApplication;
import com.gartevia.banxia.L;
import com.gartevia.banxia.http.RxCallback;
import com.gartevia.banxia.http.workHelper.GsonUtil;
import com.gartevia.banxia.http.workHelper.httpUse.ApiException;
import com.gartevia.banxia.http.workHelper.httpUse.BaseResult;
import com.gartevia.banxia.model.home.AppUploadConfigBean;
import com.gartevia.banxia.util.RxNetUtils;

import java.io.File;
import java.util.HashMap;

public class OssModel {
    private static final String TAG = "aliyun";

    /**
     * Shared InvalidAccessKeyId retry counter for every upload method, not per upload. It is reset
     * to 0 by any successful upload, by giving up, and by a failed re-init, so concurrent uploads
     * draw on the same retry budget.
     */
    public static int iFail;

    /**
     * Builds the client only when none exists, passing no callback, so the caller learns nothing
     * about success or failure; uploads still do their own null check on oss.
     */
    public static void checkOss() {
        if (oss != null) {
        } else {
            initOSS(null);
        }
    }

    /**
     * These configuration fields stay null until initOSS succeeds, and each successful initOSS
     * overwrites them. changeUploadDir, setParams and setByteParams read them when a request is
     * built.
     */
    private static String ENDPOINT;
    private static String BUCKE_NAME;                                  // bucket名
    private static String Oss_Path;
    private static String Callbackurl_Image;                           //回调用图片
    private static String Callbackurl_Video;                           //回调用视频

    /**
     * Upload methods treat null as "not initialised yet" and fetch the configuration first. A
     * successful initOSS replaces the instance, which is how a retry gets fresh credentials.
     */
    public static OSS oss;

    /**
     * 一、接口请求获取配置
     */
    public static void initOSS(BaseCallAll.BaseCall baseCall) {
        // Created outside the Rx chain so that the same instance, configured in doOnSubscribe
        // before the request is sent, is the one handed to OSSClient in onSuccess.
        ClientConfiguration conf = new ClientConfiguration();

        WorkUtil.getWorkApiH().appUploadConfig()
                .compose(RxNetUtils.kkTransformer())
                .doOnSubscribe(disposable -> {
                    OSSLog.enableLog();
                    //设置属性
                    conf.setConnectionTimeout(15 * 1000);       // 连接超时15秒
                    conf.setSocketTimeout(15 * 1000);           // socket超时15秒
                    conf.setMaxConcurrentRequest(8);            // 最大并发请求数8个
                    conf.setMaxErrorRetry(2);                   // 失败后最大重试次数2次
                })
                .doFinally(() -> L.test("初始化OSS_完成_第一次"))
                .subscribe(new RxCallback<BaseResult<AppUploadConfigBean>>() {
                    @Override
                    public void onSuccess(BaseResult<AppUploadConfigBean> data) {
                        // Stored statically so later requests use the bucket, upload directory and
                        // callback URLs from the most recent configuration response.
                        ENDPOINT = data.getData().getEndpoint();
                        BUCKE_NAME = data.getData().getBucket();
                        Oss_Path = data.getData().getUploadDir();
                        Callbackurl_Image = data.getData().getImageCallbackUrl();
                        Callbackurl_Video = data.getData().getVideoCallbackUrl();

                        // The client is built from the access key id, secret and security token in
                        // the response. Building a new OSSClient here means a re-init after
                        // InvalidAccessKeyId uploads with the newly returned credentials.
                        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(data.getData().getAccessKeyId(), data.getData().getAccessKeySecret(), data.getData().getSecurityToken());
                        oss = new OSSClient(BaseApplication.getInstance(), ENDPOINT, credentialProvider, conf);

                        if (baseCall != null) {
                            baseCall.success();
                        }
                    }

                    @Override
                    public void onEmpty200(String message) {
                        // onEmpty200 and onApiException both end in baseCall.fail(), so a waiting
                        // upload reports "上传失败" instead of waiting forever.
                        if (baseCall != null) {
                            baseCall.fail();
                        }
                    }

                    @Override
                    public void onApiException(ApiException e) {
                        super.onApiException(e);
                        if (baseCall != null) {
                            baseCall.fail();
                        }
                    }
                });

    }


    /////////////////////////////////////////////////////////// 添加额外目录/////////////////////////////////////////////////////////
    //1.对原始进入事物进行目录更换
    public static String changeUploadDir(String name) {
        // The object key is the upload directory, a separator and the given name. For example,
        // Oss_Path "dir/sub" and name "a.jpg" give "dir/sub/a.jpg". Upload methods call this only
        // after oss is set, so Oss_Path has been filled by then.
        return Oss_Path + File.separator + name;
    }


    /////////////////////////////////////////////////////////// 视频时长统一设置////////////////////////////////////////////////////////
    private static int mDuration;

    public static void setDuration(int duration) {
        mDuration = duration;
    }

    // 上传的虚拟类型，1：图片、2：视频、3：语音
    private static void setParams(PutObjectRequest put, int virtualType, final int duration, String filePath) {
        // The metadata sets the stored content type. The callback map tells OSS which URL to POST
        // after the upload and which form body to send; OSS fills the ${...} placeholders itself,
        // and ${x:...} comes from the callback vars. A virtualType other than 1, 2 or 3 leaves the
        // request with no metadata and no callback.
        ObjectMetadata metadata = new ObjectMetadata();
        if (virtualType == 1) {
            metadata.setContentType("image/jpeg");
            put.setMetadata(metadata);
            // For images, width and height come from OSS's own ${imageInfo.*} values, so no local
            // decoding is needed.
            put.setCallbackParam(new HashMap<String, String>() {{
                put("callbackUrl", Callbackurl_Image);
                // callbackBody可以自定义传入的信息
                put("callbackBody", "bucket=${bucket}&file=${object}&size=${size}&height=${imageInfo.height}&width=${imageInfo.width}&etag=${etag}");
                put("contentType", "application/x-www-form-urlencoded");
            }});
        } else if (virtualType == 2) {
            metadata.setContentType("video/mp4");
            put.setMetadata(metadata);
            File file = new File(filePath);
            // duration is concatenated as a literal: a duration of 15 yields "...&duration=15".
            // Width, height and angle are custom x: variables supplied by the callback vars below.
            put.setCallbackParam(new HashMap<String, String>() {{
                put("callbackUrl", Callbackurl_Video);
                // callbackBody可以自定义传入的信息
                put("callbackBody", "bucket=${bucket}&file=${object}&size=${size}&height=${x:height}&width=${x:width}&angle=${x:angle}&etag=${etag}&mimeType=${mimeType}&duration=" + duration);
                put("contentType", "application/x-www-form-urlencoded");
            }});
            // The initializer runs right here, on the caller's thread, and reads the local video's
            // metadata before the upload starts. If the metadata can't be read, these values may
            // be null.
            put.setCallbackVars(new HashMap<String, String>() {{
                String[] len_height_angle = getVideoParameter(file.getAbsolutePath());
                put("x:width", len_height_angle[0]);
                put("x:height", len_height_angle[1]);
                put("x:angle", len_height_angle[2]);
            }});
        } else if (virtualType == 3) {
            metadata.setContentType("audio/mp3");
            put.setMetadata(metadata);
            put.setCallbackParam(new HashMap<String, String>() {{
                // Audio reuses Callbackurl_Video and sends no width, height or angle; only the
                // literal duration and the OSS-filled fields are included.
                put("callbackUrl", Callbackurl_Video);
                // callbackBody可以自定义传入的信息
                put("callbackBody", "bucket=${bucket}&file=${object}&size=${size}&etag=${etag}&mimeType=${mimeType}&duration=" + duration);
                put("contentType", "application/x-www-form-urlencoded");
            }});
        }
    }

    //视频单张上传
    //在上传时可以自定义传入的信息
    public static void upVideoSingleAsync(final UpImageBean upImageBean, final UpdateImageCallBack updateImageCallBack, int type, int duration) {
        // Lazy initialisation: fetch the configuration, then call this method again with the same
        // arguments. On success oss is non-null, so the second call goes straight to the upload.
        if (oss == null) {
            initOSS(new BaseCallAll.BaseCall() {
                @Override
                public void success() {
                    upVideoSingleAsync(upImageBean, updateImageCallBack, type, duration);
                }

                @Override
                public void fail() {
                    if (updateImageCallBack != null) {
                        updateImageCallBack.fail("上传失败");
                    }
                }
            });
            return;
        }

        PutObjectRequest put = new PutObjectRequest(BUCKE_NAME, changeUploadDir(upImageBean.getName()), upImageBean.getFilePath());
        // type picks the content type and callback, and duration is used only for types 2 and 3.
        setParams(put, type, duration, upImageBean.getFilePath());
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });

        //异步上传（添加了回调）
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Resets the shared counter so a later credential error starts with the full retry
                // budget again.
                iFail = 0;
                final String body = result.getServerCallbackReturnBody();
                L.test("aliyunPutObjectAsync,UploadSuccess->" + upImageBean.getFilePath() + " NAME:" + upImageBean.getName());
                L.test("aliyunRequestId," + result.getRequestId());
                L.test("aliyunReturnBody," + body);
                // The body is whatever the callback URL replied, not OSS's own response. It is
                // parsed before the main-thread post.
                final OssResultBean ossResultBean = GsonUtil.fromJson(body, OssResultBean.class);
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (updateImageCallBack != null) {
                        updateImageCallBack.success(ossResultBean);
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                L.test("aliyunPutObject,UploadFail->" + upImageBean.getFilePath() + " NAME:" + upImageBean.getName());
                // A ClientException is checked first, so when both exceptions are present the
                // error is reported as a network error.
                if (clientExcepion != null) {                                   // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    L.test("aliyunClientExcepion," + clientExcepion.getMessage());
                    if (updateImageCallBack != null) {
                        updateImageCallBack.fail("网络异常");
                    }
                } else if (serviceException != null) {                            // 服务异常
                    // Only this error code triggers a credential refresh; every other service
                    // error fails immediately without a retry.
                    if ("InvalidAccessKeyId".equals(serviceException.getErrorCode())) {
                        //1.判断有没有请求过接口，超过一定数量直接返回创建失败
                        if (iFail > 1) {
                            if (updateImageCallBack != null) {
                                updateImageCallBack.fail("上传失败，请稍后再试");
                            }
                            iFail = 0;
                            return;
                        } else {
                            // Trace: iFail 0 becomes 1 and 1 becomes 2, each allowing one re-init
                            // and retry. A third InvalidAccessKeyId sees 2 > 1, fails and resets,
                            // so there are at most two retries.
                            iFail++;
                        }

                        //2.重新初始化OSS后重试
                        OssModel.initOSS(new BaseCallAll.BaseCall() {
                            @Override
                            public void success() {
                                upVideoSingleAsync(upImageBean, updateImageCallBack, type, duration);
                            }

                            @Override
                            public void fail() {
                                // A failed re-init also resets the counter, so the next upload is
                                // not blocked by this one's attempts.
                                iFail = 0;
                                if (updateImageCallBack != null) {
                                    updateImageCallBack.fail("上传失败");
                                }
                            }
                        });
                    } else {
                        L.test("上传OSS图片异常(serviceException):" + serviceException.toString());
                        if (updateImageCallBack != null) {
                            updateImageCallBack.fail("上传图片服务器异常:" + serviceException.getMessage());
                        }
                    }
                } else {
                    // If OSS supplies neither exception, the failure is still reported to the
                    // caller as a network error.
                    if (updateImageCallBack != null) {
                        updateImageCallBack.fail("网络异常");
                    }
                }
            }
        });

    }

    /////////////////////////////////////////////////////////// 上传图片部分////////////////////////////////////////////////////////
    //在上传时可以自定义传入的信息
    public static void upImageSingleAsync(final UpImageBean upImageBean, final UpdateImageCallBack updateImageCallBack, int type) {
        // Same flow as the video upload, but duration is fixed at 0, so calling this with type 2
        // or 3 sends "&duration=0" in the callback body.
        if (oss == null) {
            initOSS(new BaseCallAll.BaseCall() {
                @Override
                public void success() {
                    upImageSingleAsync(upImageBean, updateImageCallBack, type);
                }

                @Override
                public void fail() {
                    if (updateImageCallBack != null) {
                        updateImageCallBack.fail("上传失败");
                    }
                }
            });
            return;
        }

        PutObjectRequest put = new PutObjectRequest(BUCKE_NAME, changeUploadDir(upImageBean.getName()), upImageBean.getFilePath());
        // The literal 0 matters only for types 2 and 3, because the image callback body has no
        // duration field.
        setParams(put, type, 0, upImageBean.getFilePath());
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });

        //异步上传（添加了回调）
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                iFail = 0;
                final String body = result.getServerCallbackReturnBody();
                L.test("aliyunPutObjectAsync,UploadSuccess->" + upImageBean.getFilePath() + " NAME:" + upImageBean.getName());
                L.test("aliyunRequestId," + result.getRequestId());
                L.test("aliyunReturnBody," + body);
                final OssResultBean ossResultBean = GsonUtil.fromJson(body, OssResultBean.class);
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (updateImageCallBack != null) {
                        updateImageCallBack.success(ossResultBean);
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                L.test("aliyunPutObject,UploadFail->" + upImageBean.getFilePath() + " NAME:" + upImageBean.getName());
                if (clientExcepion != null) {                                   // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    L.test("aliyunClientExcepion," + clientExcepion.getMessage());
                    if (updateImageCallBack != null) {
                        updateImageCallBack.fail("网络异常");
                    }
                } else if (serviceException != null) {                            // 服务异常
                    if ("InvalidAccessKeyId".equals(serviceException.getErrorCode())) {
                        //1.判断有没有请求过接口，超过一定数量直接返回创建失败
                        if (iFail > 1) {
                            if (updateImageCallBack != null) {
                                updateImageCallBack.fail("上传失败，请稍后再试");
                            }
                            iFail = 0;
                            return;
                        } else {
                            iFail++;
                        }

                        //2.重新初始化OSS后重试
                        OssModel.initOSS(new BaseCallAll.BaseCall() {
                            @Override
                            public void success() {
                                upImageSingleAsync(upImageBean, updateImageCallBack, type);
                            }

                            @Override
                            public void fail() {
                                iFail = 0;
                                if (updateImageCallBack != null) {
                                    updateImageCallBack.fail("上传失败");
                                }
                            }
                        });
                    } else {
                        L.test("上传OSS图片异常(serviceException):" + serviceException.toString());
                        if (updateImageCallBack != null) {
                            updateImageCallBack.fail("上传图片服务器异常:" + serviceException.getMessage());
                        }
                    }
                } else {
                    if (updateImageCallBack != null) {
                        updateImageCallBack.fail("网络异常");
                    }
                }
            }
        });
    }

    /**
     * success receives the parsed callback reply on the main thread. fail receives a ready-made
     * message string and is called without switching threads.
     */
    public interface UpdateImageCallBack {
        void success(OssResultBean ossResultBean);

        void fail(String msg);
    }

    /////////////////////////////////////////////////////////// 上传ByteAsync部分////////////////////////////////////////////////////////
    public static void upByteAsync(final String filename, final byte[] by, final UpdateImageCallBack updateImageCallBack) {
        // Uploads raw bytes under the given name. The request is always labelled as a JPEG image
        // with the image callback, whatever the bytes contain.
        if (oss == null) {
            initOSS(new BaseCallAll.BaseCall() {
                @Override
                public void success() {
                    upByteAsync(filename, by, updateImageCallBack);
                }

                @Override
                public void fail() {
                    if (updateImageCallBack != null) {
                        updateImageCallBack.fail("上传失败");
                    }
                }
            });
            return;
        }

        // The byte array goes straight into the request, so no local file or path is needed.
        PutObjectRequest put = new PutObjectRequest(BUCKE_NAME, changeUploadDir(filename), by);
        // setByteParams is used instead of setParams because there is no file path for reading
        // video metadata and no duration.
        setByteParams(put);

        //异步上传（添加了回调）
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Same success path as the file uploads: reset the counter, parse the callback
                // reply and post it to the main looper.
                iFail = 0;
                final String body = result.getServerCallbackReturnBody();
                L.test("aliyunPutObjectAsync,UploadSuccess->" + Oss_Path + filename);
                L.test("aliyunRequestId," + result.getRequestId());
                L.test("aliyunReturnBody," + body);
                final OssResultBean ossResultBean = GsonUtil.fromJson(body, OssResultBean.class);
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (updateImageCallBack != null) {
                        updateImageCallBack.success(ossResultBean);
                    }
                });
            }


            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                L.test("aliyunPutObject,UploadFail->" + filename);
                if (clientExcepion != null) {                                   // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    L.test("aliyunClientExcepion," + clientExcepion.getMessage());
                    if (updateImageCallBack != null) {
                        updateImageCallBack.fail("网络异常");
                    }
                } else if (serviceException != null) {                            // 服务异常
                    // A credential failure here re-runs upByteAsync with the same array after
                    // re-init, using the same shared iFail rule as the file uploads.
                    if ("InvalidAccessKeyId".equals(serviceException.getErrorCode())) {
                        //1.判断有没有请求过接口，超过一定数量直接返回创建失败
                        if (iFail > 1) {
                            if (updateImageCallBack != null) {
                                updateImageCallBack.fail("上传失败，请稍后再试");
                            }
                            iFail = 0;
                            return;
                        } else {
                            iFail++;
                        }
                        //2.重新初始化OSS后重试
                        OssModel.initOSS(new BaseCallAll.BaseCall() {
                            @Override
                            public void success() {
                                upByteAsync(filename, by, updateImageCallBack);
                            }

                            @Override
                            public void fail() {
                                iFail = 0;
                                if (updateImageCallBack != null) {
                                    updateImageCallBack.fail("上传失败");
                                }
                            }
                        });
                    } else {
                        L.test("上传OSS图片异常(serviceException):" + serviceException.toString());
                        if (updateImageCallBack != null) {
                            updateImageCallBack.fail("上传图片服务器异常:" + serviceException.getMessage());
                        }
                    }
                } else {
                    if (updateImageCallBack != null) {
                        updateImageCallBack.fail("网络异常");
                    }
                }
            }
        });
    }

    /**
     * Equivalent to setParams with virtualType 1: JPEG content type and the image callback, with
     * OSS measuring width and height.
     */
    private static void setByteParams(PutObjectRequest put) {
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType("image/jpeg");
        put.setMetadata(metadata);
        put.setCallbackParam(new HashMap<String, String>() {{
            put("callbackUrl", Callbackurl_Image);
            // callbackBody可以自定义传入的信息
            put("callbackBody", "bucket=${bucket}&file=${object}&size=${size}&height=${imageInfo.height}&width=${imageInfo.width}&etag=${etag}");
            put("contentType", "application/x-www-form-urlencoded");
        }});
    }


    /////////////////////////////////////////////////////////// 上传视频部分////////////////////////////////////////////////////////
    // return getVideoParameter()[0]-video width
    // return getVideoParameter()[1]-video height
    // return getVideoParameter()[2]-video angle
    private static String[] getVideoParameter(String path) {
        // Returns {width, height, angle}. Angle is stored whenever it can be read, and width and
        // height are filled whenever both are non-empty. For example, a 1920x1080 video
        // with angle "90" has width > height, so it becomes {"1080", "1920", "90"}; with angle "0"
        // it stays {"1920", "1080", "0"}.
        String[] parameters = new String[3];
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // A plain absolute path parses to a Uri without a scheme, which the retriever reads as
            // a file path.
            retriever.setDataSource(BaseApplication.getInstance(), Uri.parse(path));
            String widthText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String angle = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);       // 视频的方向角 当获取不到视频的方向角，angle返回值为null
            parameters[2] = angle;
            if (!TextUtils.isEmpty(widthText) && !TextUtils.isEmpty(height)) {
                // A non-numeric value throws here and is caught below, leaving width and height
                // null and the angle already set.
                int width = Integer.parseInt(widthText);
                int tempHeight = Integer.parseInt(height);
                // 旋转90或270度且宽大于高时交换宽高
                if (("90".equals(angle) || "270".equals(angle)) && width > tempHeight) {
                    parameters[0] = height;
                    parameters[1] = widthText;
                } else {
                    parameters[0] = widthText;
                    parameters[1] = height;
                }
            }
        } catch (Exception ex) {
            // Exceptions are only logged, and whatever is already in the array is returned, so
            // callers can get null entries.
            Log.e("TAG", "MediaMetadataRetriever exception " + ex);
        } finally {
            // The retriever is released in finally so its native resources are freed on both the
            // success and the exception path.
            try { retriever.release(); } catch (Exception e) { Log.e("TAG", "release " + e); }
        }
        return parameters;
    }
}
