/*
 * Keeps LocalMusicInfo records in the default Realm and tracks which ones belong to the player
 * queue through their isInPlayerList flag. Each write method opens a transaction, finds records by
 * localId and commits. The query methods return Realm results without opening a transaction.
 * replaceAllLocalMusics carries queue flags over from stored records, then clears the table and
 * writes the new list.
 */
package com.melnerio.core.music.db.model;

import com.melnerio.core.base.BaseModel;
import com.melnerio.core.music.bean.LocalMusicInfo;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

/**
 * 播放器相关DB Model
 */

public class PlayerDbModel extends BaseModel implements IPlayerDbModel {

    private PlayerDbModel(){}

    public static PlayerDbModel get(){
        // Helper is loaded, and the instance built, on the first call, and class initialization
        // runs only once.
        return Helper.INSTANCE;
    }

    @Override
    public void addToPlayerList(long localId) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // If no record matches, the data stays unchanged, but the transaction still begins and
        // commits.
        LocalMusicInfo result = realm.where(LocalMusicInfo.class).equalTo("localId", localId)
                    .findFirst();
        if (result != null){
            result.setInPlayerList(true);
            realm.copyToRealmOrUpdate(result);
        }
        realm.commitTransaction();
    }

    @Override
    public void batchAddToPlayerList(List<LocalMusicInfo> localMusicInfoList) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // All items change in one transaction, and items with no stored record are skipped.
        for (LocalMusicInfo item : localMusicInfoList){
            LocalMusicInfo result = realm.where(LocalMusicInfo.class).equalTo("localId", item.getLocalId())
                    .findFirst();
            if (result != null){
                result.setInPlayerList(true);
                realm.copyToRealmOrUpdate(result);
            }
        }
        realm.commitTransaction();
    }

    @Override
    public void deleteFromPlayerList(long localId) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        LocalMusicInfo result = realm.where(LocalMusicInfo.class).equalTo("localId", localId)
                .findFirst();
        if (result != null){
            result.setInPlayerList(false);
            realm.copyToRealmOrUpdate(result);
        }
        realm.commitTransaction();
    }

    @Override
    public RealmResults<LocalMusicInfo> queryAllLocalMusicInfos() {
        Realm realm = Realm.getDefaultInstance();
        return realm.where(LocalMusicInfo.class).findAll();
    }

    @Override
    public RealmResults<LocalMusicInfo> queryPlayerListLocalMusicInfos() {
        Realm realm = Realm.getDefaultInstance();
        // Only flagged records are returned, so the result is empty when the queue holds nothing.
        return realm.where(LocalMusicInfo.class).equalTo("isInPlayerList", true)
                .findAll();
    }

    @Override
    public void replaceAllLocalMusics(List<LocalMusicInfo> localMusicInfoList) {
        Realm realm = Realm.getDefaultInstance();
        // A null list changes nothing, but an empty list still clears every stored record.
        if(localMusicInfoList != null){
            LocalMusicInfo localMusicInfo;
            // 保留已有记录的播放队列标记
            for(int i=0; i<localMusicInfoList.size(); i++){
                localMusicInfo = localMusicInfoList.get(i);
                // Flags must be read before the delete below, because it removes the stored
                // records that hold them, and incoming items with no stored match keep their own
                // flag.
                LocalMusicInfo result = realm.where(LocalMusicInfo.class).equalTo("localId", localMusicInfo.getLocalId())
                        .findFirst();
                if(result != null){
                    localMusicInfo.setInPlayerList(result.isInPlayerList());
                }
            }
            realm.beginTransaction();
            // Example: with stored ids 1 (queued) and 2 and incoming ids 1 and 3, id 1 stays
            // queued afterwards, id 3 keeps its incoming flag, and id 2 is gone.
            realm.delete(LocalMusicInfo.class);
            realm.copyToRealmOrUpdate(localMusicInfoList);
            realm.commitTransaction();
        }
    }

    @Override
    public LocalMusicInfo requestLocalMusicInfoByLocalId(long localId) {
        Realm realm = Realm.getDefaultInstance();
        // Returns null when no record has this localId.
        return realm.where(LocalMusicInfo.class).equalTo("localId", localId).findFirst();
    }

    private static final class Helper{
        public static final PlayerDbModel INSTANCE = new PlayerDbModel();
    }
}
