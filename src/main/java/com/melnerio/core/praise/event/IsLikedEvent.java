package com.melnerio.core.praise.event;

/**
 * Whether the user follows (has praised) the room owner likedUid.
 */
public class IsLikedEvent {
    public final boolean isLiked;
    public final long likedUid;

    public IsLikedEvent(boolean isLiked, long likedUid) {
        this.isLiked = isLiked;
        this.likedUid = likedUid;
    }
}
