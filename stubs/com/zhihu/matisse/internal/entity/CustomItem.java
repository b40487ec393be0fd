// Stand-in for the Matisse fork's picked item (com.zhihu.matisse): a local or net image path with its file type and format.
package com.zhihu.matisse.internal.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CustomItem implements Parcelable, Serializable {
    /** fileType of a still image. */
    public static final int TYPE_IMAGE = 0;
    /** fileType of an animated gif. */
    public static final int TYPE_GIF = 1;
    /** fileType of a video. */
    public static final int TYPE_VIDEO = 2;

    private String path;
    private int fileType;
    private String format;

    public CustomItem() {
    }

    public CustomItem(String path, int fileType, String format) {
        this.path = path;
        this.fileType = fileType;
        this.format = format;
    }

    protected CustomItem(Parcel in) {
        path = in.readString();
        fileType = in.readInt();
        format = in.readString();
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public boolean isImage() {
        return fileType == TYPE_IMAGE || fileType == TYPE_GIF;
    }

    public boolean isGif() {
        return fileType == TYPE_GIF || "gif".equalsIgnoreCase(format);
    }

    public boolean isNetImage() {
        return path != null && (path.startsWith("http://") || path.startsWith("https://"));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeInt(fileType);
        dest.writeString(format);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CustomItem> CREATOR = new Creator<CustomItem>() {
        @Override
        public CustomItem createFromParcel(Parcel in) {
            return new CustomItem(in);
        }

        @Override
        public CustomItem[] newArray(int size) {
            return new CustomItem[size];
        }
    };
}
