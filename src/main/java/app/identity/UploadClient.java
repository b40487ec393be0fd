package app.identity;

import com.alibaba.security.realidentity.upload.UploadFileConfigParams;
import com.alibaba.security.realidentity.upload.UploadFileModel;

/**
 * 上传接口
 */
public interface UploadClient {
    /**
     * 上传
     */
    Object upload(UploadFileConfigParams paramUploadFileConfigParams, UploadFileModel paramUploadFileModel, BroadcastDialogHelper paramBroadcastDialogHelper);

    /**
     * 结束
     */
    void finishUpload(Object paramObject);

}
