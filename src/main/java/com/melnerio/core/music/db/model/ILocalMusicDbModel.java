package com.melnerio.core.music.db.model;

import bi.v_2;

import com.melnerio.core.base.IModel;
import com.melnerio.core.music.bean.LocalMusicInfo;
import com.melnerio.core.music.db.bean.LocalMusicBean;

import java.util.List;

/**
 * Database and scan operations for local music. In LocalMusicDbModel, list pages start at 1 and
 * hold 20 rows each.
 */
public interface ILocalMusicDbModel extends IModel {

    /**
     * 获取本地
     */
    v_2<List<LocalMusicBean>> queryLocalMusicBeanList(int page);

    /**
     * 获取全部
     */
    v_2<List<LocalMusicBean>> queryLocalMusicBeanList();

    /**
     * 批量插入localMusicBean
     */
    v_2<List<Long>> batchAddToDB(List<LocalMusicBean> infos);

    /**
     * 清除所有的本地音乐信息
     */
    v_2<Integer> clearAll();

    /**
     * 通过locaId
     */
    v_2<LocalMusicInfo> queryByLocalId(long localId);

    /**
     * 是否刷新中
     */
    boolean isRefresh();

    //开始扫描
    void scanLocalMusic();

    //结束扫描
    void stopScanLocalMusic();
}
