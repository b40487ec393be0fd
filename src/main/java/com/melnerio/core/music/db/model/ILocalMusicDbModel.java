/*
 * Contract for the local-music model. It covers paged and full reads of LocalMusicBean lists, a
 * batch insert returning row ids, and clearing all rows. It also looks up one entry by local id as
 * LocalMusicInfo, starts or stops a device scan, and reports whether a scan is running.
 */
package com.melnerio.core.music.db.model;

import io.reactivex.Single;

import com.melnerio.core.base.IModel;
import com.melnerio.core.music.bean.LocalMusicInfo;
import com.melnerio.core.music.db.bean.LocalMusicBean;

import java.util.List;

public interface ILocalMusicDbModel extends IModel {

    /**
     * 获取本地
     */
    Single<List<LocalMusicBean>> queryLocalMusicBeanList(int page);

    /**
     * 获取全部
     */
    Single<List<LocalMusicBean>> queryLocalMusicBeanList();

    /**
     * 批量插入localMusicBean
     */
    Single<List<Long>> batchAddToDB(List<LocalMusicBean> infos);

    /**
     * 清除所有的本地音乐信息
     */
    Single<Integer> clearAll();

    /**
     * 通过locaId
     */
    Single<LocalMusicInfo> queryByLocalId(long localId);

    /**
     * 是否刷新中
     */
    boolean isRefresh();

    //开始扫描
    void scanLocalMusic();

    //结束扫描
    void stopScanLocalMusic();
}
