/*
 * Uploads local files to Qiniu cloud storage through one shared instance. Each upload first asks
 * the server for an UploadToken over the Retrofit Api and unwraps it. It then passes the file, the
 * key and the token to the Qiniu UploadManager and turns that callback into an RxJava Single.
 * uploadFile yields the stored path string, while uploadFileReturnImageInfo builds a DynamicMedia
 * from the callback JSON through responseToMeia. A path that is empty or names no existing file
 * fails at once, with no network call.
 */
package com.melnerio.core.file;

import android.text.TextUtils;

import io.reactivex.Single;

import com.netease.nim.uikit.common.util.log.LogUtil;
import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.community.bean.DynamicMedia;
import com.melnerio.core.exception.ErrorThrowable;
import com.melnerio.core.utils.net.RxHelper;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import retrofit2.http.GET;

import java.io.File;

import org.json.JSONObject;

import we.ApiFactory;

/**
 * 文件处理
 */
public class FileModel extends BaseModel implements  IFileModel {
    /**
     * The response wraps the UploadToken in a ServiceResult, which RxHelper.handleBeanData unwraps
     * before the upload step reads key and token.
     */
    interface Api {
       //获取七牛token
       @GET("/qiniu/upload/getUploadToken")
       Single<ServiceResult<UploadToken>> getUploadToken();
   }

   private final Api api = ApiFactory.create(Api.class);

   /**
    * Built once in the private constructor and reused by every upload.
    */
   private UploadManager uploadManager;

   private FileModel() {
       // All uploads go to one fixed Qiniu zone; nothing chooses a zone per request.
       Configuration config = new Configuration.Builder().zone(FixedZone.zone2).build();
       uploadManager = new UploadManager(config);
   }

    /**
     * The only way to get the instance, since the constructor is private.
     */
    public static FileModel get() {
        return FileModel.Helper.INSTANCE;
    }

    /**
     * Returns null only when "path" is missing or unreadable, and callers treat that as a failure.
     * format, w and h are read inside one try, so the first failure skips the rest. For example,
     * with {"path":"p","w":100}, getString("format") throws, width and height are never set, and a
     * media with resUrl p is still returned.
     */
    private DynamicMedia responseToMeia(JSONObject jsonInfo){
       DynamicMedia meia = new DynamicMedia();
        try {
            meia.setResUrl(jsonInfo.getString("path"));
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        try{
            meia.setFormat(jsonInfo.getString("format"));
            meia.setWidth(jsonInfo.getInt("w"));
            meia.setHeight(jsonInfo.getInt("h"));
        }catch (Exception e){
            e.printStackTrace();
        }
        LogUtil.print("七牛上传",meia);
       return meia;
    }

    @Override
    public Single<String> uploadFile(String localPath) {
        if (!TextUtils.isEmpty(localPath)) {
            final File file = new File(localPath);
            if (file.exists()) {
                // The object key comes from the server's token response, not from the caller.
                return api.getUploadToken().compose(RxHelper.handleSchedulers()).compose(RxHelper.handleBeanData())
                        .flatMap(item -> Single.create(emitter -> {
                            // Bridges the upload callback into the Single; each callback calls
                            // exactly one of onSuccess or onError.
                            uploadManager.put(file, item.getKey(), item.getToken(),
                                    (key, info, json) -> {
                                        if (info.isOK()) {
                                            try {
                                                // A response without "path" throws here and becomes
                                                // an error instead of a success.
                                                emitter.onSuccess(json.getString("path"));
                                            } catch (Exception e) {
                                                emitter.onError(e);
                                            }
                                        } else {
                                            emitter.onError(new Throwable(info.error));
                                        }

                                    }, null);
                        }));
            }
        }
        // Reached when the path is null or empty or the file does not exist; a null path puts the
        // text "null" into the message.
        return Single.error(new ErrorThrowable(localPath + " 为空或者该文件不存在!"));
    }
    @Override
    public Single<DynamicMedia> uploadFileReturnImageInfo(String localPath) {
        return uploadFileReturnImageInfo(localPath, null);
    }
    @Override
    public Single<DynamicMedia> uploadFileReturnImageInfo(String localPath, String key) {
        if (!TextUtils.isEmpty(localPath)) {
            final File file = new File(localPath);
            if (file.exists()) {
                return api.getUploadToken().compose(RxHelper.handleSchedulers()).compose(RxHelper.handleBeanData())
                        .flatMap(item -> Single.create(emitter -> {
                            uploadManager.put(file, item.getKey(), item.getToken(),
                                    (key1, info, json) -> {
                                        if (info.isOK()) {
                                            try {
                                                LogUtil.print("上传成功");
                                                LogUtil.print(json);
                                                // A null result means "path" could not be read, and
                                                // it gets the same error as a thrown JSON exception.
                                                DynamicMedia meia = responseToMeia(json);
                                                if (meia != null){
                                                    emitter.onSuccess(meia);
                                                }else{
                                                    emitter.onError(new Throwable("qiniu json error"));
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                emitter.onError(new Throwable("qiniu json error"));
                                            }
                                        } else {
                                            // Upload failures carry the SDK's error text in a
                                            // plain Throwable rather than an ErrorThrowable.
                                            emitter.onError(new Throwable(info.error));
                                        }

                                    }, null);
                        }));
            }
        }
        return Single.error(new ErrorThrowable(localPath + " 为空或者该文件不存在!"));
    }
    @Override
    public Single<String> downloadFile(String fileUrl) {
        return null;
    }

    /**
     * The holder makes the JVM create the singleton the first time Helper is initialized, which
     * happens on the first call to get().
     */
    private static final class Helper {
       public static FileModel INSTANCE = new FileModel();
    }
}
