/*
 * A serializable, Parcelable Lombok bean for one search hit, mixing user fields (nick, birth,
 * gender, level, noble) with room fields (roomUid, title, onlineNum). Parcelling writes the whole
 * object as one Gson JSON string, and reading parses that string back. As a result, a new field
 * travels without any change to the parcel layout.
 */
package com.melnerio.core.room.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.melnerio.core.level.UserLevelVo;
import com.melnerio.core.noble.NobleInfo;

import java.io.Serializable;

import lombok.Data;

/**
 * 搜索到的房间或用户
 */
@Data
public class SearchRoomInfo implements Serializable, Parcelable {
    private long uid;
    private long roomUid;
    private long erbanNo;
    private String nick;
    private String avatar;
    private long birth;
    private int gender;
    private String title;
    private int onlineNum;
    private int type;
    private int cpState;
    private UserLevelVo userLevelVo;
    public NobleInfo nobleUsers;
    /** Travels in an Intent as its JSON. */
    public static final Creator<SearchRoomInfo> CREATOR = new Creator<SearchRoomInfo>() {
        @Override
        public SearchRoomInfo createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), SearchRoomInfo.class);
        }

        @Override
        public SearchRoomInfo[] newArray(int size) {
            return new SearchRoomInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This must remain the only value written, because createFromParcel reads back exactly one
        // string.
        dest.writeString(new Gson().toJson(this));
    }
}
