/*
 * Carries one media item's store data between the album screen and its caller as a Parcelable. Two
 * items count as the same when their paths match regardless of case, which is how picks are found
 * again in the shared selection list.
 */
package com.melnerio.library.easyphoto.models.album.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture or video of the album, as handed back in the result intent under
 * AlbumBuilder.RESULT_PHOTOS.
 */
public class Photo implements Parcelable {
    public String name;
    public Uri uri;
    public String path;
    /** Date taken or added, in ms. */
    public long time;
    public int width;
    public int height;
    /** File size in bytes. */
    public long size;
    /** Video length in ms, 0 for pictures. */
    public long duration;
    /** The mime type, such as image/jpeg or video/mp4. */
    public String type;

    public Photo(String name, Uri uri, String path, long time, int width, int height, long size, long duration, String type) {
        this.name = name;
        this.uri = uri;
        this.path = path;
        this.time = time;
        this.width = width;
        this.height = height;
        this.size = size;
        this.duration = duration;
        this.type = type;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other shifts every later field.
     */
    protected Photo(Parcel in) {
        name = in.readString();
        uri = in.readParcelable(Uri.class.getClassLoader());
        path = in.readString();
        time = in.readLong();
        width = in.readInt();
        height = in.readInt();
        size = in.readLong();
        duration = in.readLong();
        type = in.readString();
    }

    /**
     * A null type counts as not a video.
     */
    public boolean isVideo() {
        return type != null && type.startsWith("video");
    }

    @Override
    public boolean equals(Object o) {
        // Case-insensitive path match; an item with a null path equals nothing, not even itself.
        return o instanceof Photo && path != null && path.equalsIgnoreCase(((Photo) o).path);
    }

    @Override
    public int hashCode() {
        // Hashes the lower-cased path to go with the case-insensitive equals; a null path hashes
        // to 0.
        return path == null ? 0 : path.toLowerCase().hashCode();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeParcelable(uri, flags);
        dest.writeString(path);
        dest.writeLong(time);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(size);
        dest.writeLong(duration);
        dest.writeString(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds the items from a Parcel, as when the list put under RESULT_PHOTOS is read back from
     * the result intent.
     */
    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
