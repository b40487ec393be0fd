package com.melnerio.core.room.ktv;

import bi.v_2;

import com.melnerio.core.base.IModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.room.ktv.bean.KtvRoomInfo;
import com.melnerio.core.room.ktv.bean.MusicInfo;
import com.melnerio.core.room.ktv.bean.RoomMusicInfo;

import java.util.List;

/**
 * Implemented by KtvModel; its one instance is obtained through KtvModel.get().
 */
public interface IKtvModel extends IModel {

    v_2<String> chooseMusic(int musicId, long uid, long roomUid);

    v_2<Boolean> closeKtvMode(long roomUid);

    /**
     * The uid passed here is sent to the server as the roomUid field.
     */
    v_2<String> deleteRoomAllChooseMusic(long uid);

    v_2<String> deleteUserAllChooseMusic(long targetUid, long roomUid);

    v_2<String> deleteUserChooseMusic(int musicId, long targetUid, long roomUid);

    v_2<ServiceResult<List<KtvRoomInfo>>> getKtvRooms(int orderType, int page, int pageSize);

    v_2<ServiceResult<RoomMusicInfo>> getRoomMusic(long uid);

    v_2<ServiceResult<List<MusicInfo>>> hotMusic(int page, int pageSize);

    v_2<String> musicError(int musicId, long errorUid, String errorMsg);

    v_2<Boolean> openKtvMode(long roomUid);

    v_2<String> popMusic(int musicId, long targetUid, long roomUid);

    v_2<ServiceResult<List<MusicInfo>>> searchMusic(String key, int page, int pageSize);

    /**
     * As above, uid goes to the server as roomUid.
     */
    v_2<Boolean> switchMusic(long uid);

}
