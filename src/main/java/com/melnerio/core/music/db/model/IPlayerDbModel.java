package com.melnerio.core.music.db.model;

import com.melnerio.core.base.IModel;
import com.melnerio.core.music.bean.LocalMusicInfo;

import java.util.List;

import io.realm.RealmResults;

/**
 * The local songs as the player keeps them, and which of them are in its play list.
 */
public interface IPlayerDbModel extends IModel {

    void addToPlayerList(long localId);

    void batchAddToPlayerList(List<LocalMusicInfo> localMusicInfoList);

    void deleteFromPlayerList(long localId);

    RealmResults<LocalMusicInfo> queryAllLocalMusicInfos();

    RealmResults<LocalMusicInfo> queryPlayerListLocalMusicInfos();

    void replaceAllLocalMusics(List<LocalMusicInfo> localMusicInfoList);

    LocalMusicInfo requestLocalMusicInfoByLocalId(long localId);
}
