package com.melnerio.core.praise.event;

/**
 * The answer to following (praising) a room owner: isPraise tells follow from unfollow; a failed
 * answer carries the error.
 */
public class PraiseEvent {
    private final boolean praise;
    private final long likedUid;
    private final boolean failed;
    private final String error;

    public PraiseEvent(boolean praise, long likedUid) {
        this.praise = praise;
        this.likedUid = likedUid;
        this.failed = false;
        this.error = null;
    }

    public PraiseEvent(long likedUid, String error) {
        this.praise = false;
        this.likedUid = likedUid;
        this.failed = true;
        this.error = error;
    }

    public boolean isPraise() {
        return praise;
    }

    public long getLikedUid() {
        return likedUid;
    }

    public boolean isFailed() {
        return failed;
    }

    public String getError() {
        return error;
    }
}
