package com.melnerio.core.file;

import bi.v_2;

import com.melnerio.core.base.IModel;
import com.melnerio.core.community.bean.DynamicMedia;

public interface IFileModel extends IModel {
    /**
     * 上传本地图片回来URL字符串
     *
     * @return
     */
    v_2<String> uploadFile(String localPath);
    /**
     * 上传本地图片回来所有信息。
     *
     * @return
     */
    v_2<DynamicMedia> uploadFileReturnImageInfo(String localPath, String key);
    /**
     * Shorthand for the two-argument form. FileModel forwards it with a null key.
     */
    v_2<DynamicMedia> uploadFileReturnImageInfo(String localPath);

    /**
     *  下载网络图片返回本地地址
     * @return
     */
    v_2<String> downloadFile(String fileUrl);
}
