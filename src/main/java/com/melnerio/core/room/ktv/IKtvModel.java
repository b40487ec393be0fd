/*
 * Declares the KTV room operations as RxJava Singles: choosing, topping, deleting and reporting
 * songs, switching the current song, turning KTV mode on or off, and listing rooms and music. The
 * action methods emit a String message or a Boolean, while the listing methods emit the whole
 * ServiceResult envelope.
 */
package com.melnerio.core.room.ktv;

import io.reactivex.Single;

import com.melnerio.core.base.IModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.room.ktv.bean.KtvRoomInfo;
import com.melnerio.core.room.ktv.bean.MusicInfo;
import com.melnerio.core.room.ktv.bean.RoomMusicInfo;

import java.util.List;

public interface IKtvModel extends IModel {

    Single<String> chooseMusic(int musicId, long uid, long roomUid);

    Single<Boolean> closeKtvMode(long roomUid);

    /**
     * The single uid is the room's uid, which KtvModel posts as the roomUid form field.
     */
    Single<String> deleteRoomAllChooseMusic(long uid);

    Single<String> deleteUserAllChooseMusic(long targetUid, long roomUid);

    Single<String> deleteUserChooseMusic(int musicId, long targetUid, long roomUid);

    Single<ServiceResult<List<KtvRoomInfo>>> getKtvRooms(int orderType, int page, int pageSize);

    Single<ServiceResult<RoomMusicInfo>> getRoomMusic(long uid);

    Single<ServiceResult<List<MusicInfo>>> hotMusic(int page, int pageSize);

    Single<String> musicError(int musicId, long errorUid, String errorMsg);

    Single<Boolean> openKtvMode(long roomUid);

    Single<String> popMusic(int musicId, long targetUid, long roomUid);

    Single<ServiceResult<List<MusicInfo>>> searchMusic(String key, int page, int pageSize);

    Single<Boolean> switchMusic(long uid);

}
