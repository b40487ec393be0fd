/*
 * Carries a world's editable fields from its page to the edit screen through a Parcel. The Parcel
 * constructor reads eight strings and then one byte in exactly the order writeToParcel writes
 * them, so a field added to one must be added to the other at the same position, or every field
 * after it is read into the wrong slot. limited travels as a byte, 1 for true and 0 for false.
 */
package com.melnerio.app.talsalin.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A world's editable fields, handed from its page to the edit screen. Ids are strings, as the
 * edit request sends them; limited means joining needs the owner's approval.
 */
public class TalsaLinEditableInfoVM implements Parcelable {

    private final String worldId;
    private final String ownerUid;
    private final String classifyName;
    private final String classifyId;
    private final String name;
    private final String description;
    private final String notice;
    private final String cover;
    private final boolean limited;

    public TalsaLinEditableInfoVM(String worldId, String ownerUid, String classifyName, String classifyId, String name,
                                  String description, String notice, String cover, boolean limited) {
        this.worldId = worldId;
        this.ownerUid = ownerUid;
        this.classifyName = classifyName;
        this.classifyId = classifyId;
        this.name = name;
        this.description = description;
        this.notice = notice;
        this.cover = cover;
        this.limited = limited;
    }

    protected TalsaLinEditableInfoVM(Parcel in) {
        // Reads in writeToParcel's order; any nonzero byte becomes true.
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString(), in.readByte() != 0);
    }

    /**
     * Android rebuilds the object through this CREATOR when the parcel is unpacked on the
     * receiving side.
     */
    public static final Creator<TalsaLinEditableInfoVM> CREATOR = new Creator<TalsaLinEditableInfoVM>() {
        @Override
        public TalsaLinEditableInfoVM createFromParcel(Parcel in) {
            return new TalsaLinEditableInfoVM(in);
        }

        @Override
        public TalsaLinEditableInfoVM[] newArray(int size) {
            return new TalsaLinEditableInfoVM[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the contract the Parcel constructor reads back.
        dest.writeString(worldId);
        dest.writeString(ownerUid);
        dest.writeString(classifyName);
        dest.writeString(classifyId);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(notice);
        dest.writeString(cover);
        // Stored as one byte, 1 or 0, and read back as nonzero meaning true.
        dest.writeByte((byte) (limited ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // The object holds no file descriptors, so there are no special contents to declare.
        return 0;
    }

    public String getWorldId() {
        return worldId;
    }

    public String getOwnerUid() {
        return ownerUid;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public String getClassifyId() {
        return classifyId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getNotice() {
        return notice;
    }

    public String getCover() {
        return cover;
    }

    public boolean isLimited() {
        return limited;
    }
}
