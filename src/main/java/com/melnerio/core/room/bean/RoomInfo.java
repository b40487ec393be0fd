package com.melnerio.core.room.bean;

import com.melnerio.core.room.treasure_box.bean.BoxSwitchVo;
import com.melnerio.core.roombg.bean.RoomBgInfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.io.Serializable;

import lombok.Data;

/**
 * 房间信息, as /room/get answers it and as the chat room's "roomInfo" extension carries it.
 * type: 3 party room, 5 CP room, 6 single (anchor) room. roomModeType: 0 free mics, 1 queuing
 * for the mic (排麦), 2 dating (相亲), 3 PK, 4 PK against another room. audioSdkType chooses the RTC
 * engine (see EngineType). The fields read directly (room.title, room.onlineNum, ...) are public.
 */
@Data
public class RoomInfo implements Serializable, Parcelable {
    /** The owner's uid. */
    public long uid;
    /** The chat room id. */
    private long roomId;
    public int type;
    public String title;
    private String roomDesc;
    private String introduction;
    public String roomPwd;
    private String roomTag;
    public int tagId;
    private String tagPict;
    private String roomTypeLable;
    private String sortName;
    public String backPic;
    private RoomBgInfo roomBackground;
    public String avatar;
    public long erbanNo;
    public int onlineNum;
    private boolean valid;
    private int roomModeType;
    private String audioSdkType;
    private int audioQuality;
    private boolean hasAnimationEffect;
    private boolean pureMode;
    private boolean leaveMode;
    private boolean closeScreen;
    /** When the public screen was last cleared. */
    private long clearScreenTime;
    private String limitType;
    private int isPermitRoom;
    public long mgId;
    private int mgMicNum;
    public boolean isOpenGame;
    public boolean isOpenKTV;
    private boolean showGiftValue;
    private boolean reselect;
    private boolean canOpenBlindDate;
    private String blindDateState;
    public boolean serverRedEnvelopeSwitch;
    private boolean hasOpenWishGift;
    /** Whether this user may set the wish list, give privilege cards, or has a room privilege card. */
    private boolean hasWishGiftPermit;
    private boolean hasPrivilegeCardPermit;
    private boolean hasRoomPrivilegeCard;
    /** 超管隐藏的房间 (not listed). */
    private boolean hideRoom;
    private boolean dragonGame;
    private BoxSwitchVo boxSwitchVo;
    /** Travels in an Intent as its JSON. */
    public static final Creator<RoomInfo> CREATOR = new Creator<RoomInfo>() {
        @Override
        public RoomInfo createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), RoomInfo.class);
        }

        @Override
        public RoomInfo[] newArray(int size) {
            return new RoomInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }
}
