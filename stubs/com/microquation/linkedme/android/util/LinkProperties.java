// Stand-in for the LinkedME deep-link SDK (com.microquation, not served here): what a deep link carried,
// handed to the landing activity as the parcelable extra "lmLinkProperties".
package com.microquation.linkedme.android.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class LinkProperties implements Parcelable {
    private final String channel;
    private final HashMap<String, String> controlParams;
    private final String lmLink;
    private final boolean lmNewUser;

    protected LinkProperties(Parcel in) {
        channel = in.readString();
        controlParams = new HashMap<>();
        int n = in.readInt();
        for (int i = 0; i < n; i++) {
            controlParams.put(in.readString(), in.readString());
        }
        lmLink = in.readString();
        lmNewUser = in.readInt() != 0;
    }

    public String getChannel() {
        return channel;
    }

    public HashMap<String, String> getControlParams() {
        return controlParams;
    }

    public String getLMLink() {
        return lmLink;
    }

    public boolean isLMNewUser() {
        return lmNewUser;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channel);
        dest.writeInt(controlParams.size());
        for (Map.Entry<String, String> e : controlParams.entrySet()) {
            dest.writeString(e.getKey());
            dest.writeString(e.getValue());
        }
        dest.writeString(lmLink);
        dest.writeInt(lmNewUser ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LinkProperties> CREATOR = new Creator<LinkProperties>() {
        @Override
        public LinkProperties createFromParcel(Parcel in) {
            return new LinkProperties(in);
        }

        @Override
        public LinkProperties[] newArray(int size) {
            return new LinkProperties[size];
        }
    };
}
