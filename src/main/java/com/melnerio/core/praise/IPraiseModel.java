/*
 * Declares the like operations: a fan page, liking or unliking, a like check by request or from
 * memory, and deleting a like.
 */
package com.melnerio.core.praise;

import io.reactivex.Single;

import com.melnerio.core.base.IModel;

public interface IPraiseModel extends IModel {

    /**
     * 获取全部粉丝
     */
    Single<String> getAllFans(long uid, int page, int pagesize);

    /**
     * 点赞 取消赞
     */
    Single<String> praise(long likedUid, boolean isPraise);

    Single<Boolean> isPraised(long uid, long likedUid);

    Single<String> deleteLike(long likedUid);

    boolean isPraised(long likedUid);
}
