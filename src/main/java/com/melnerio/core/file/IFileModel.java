/*
 * Contract for uploading local files and getting back either the stored path or the media details,
 * each as a Single.
 */
package com.melnerio.core.file;

import io.reactivex.Single;

import com.melnerio.core.base.IModel;
import com.melnerio.core.community.bean.DynamicMedia;

public interface IFileModel extends IModel {
    /**
     * 上传本地图片回来URL字符串
     *
     * @return
     */
    Single<String> uploadFile(String localPath);
    /**
     * 上传本地图片回来所有信息。
     *
     * @return
     */
    Single<DynamicMedia> uploadFileReturnImageInfo(String localPath, String key);
    /**
     * Same upload without a key argument; FileModel passes null for the key.
     */
    Single<DynamicMedia> uploadFileReturnImageInfo(String localPath);

    /**
     *  下载网络图片返回本地地址
     * @return
     */
    Single<String> downloadFile(String fileUrl);
}
