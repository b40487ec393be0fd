package com.melnerio.core.praise;

import bi.v_2;

import com.melnerio.core.base.IModel;

/**
 * Follow ("praise") operations, plus a local cache of known follow states.
 */
public interface IPraiseModel extends IModel {

    /**
     * 获取全部粉丝
     */
    v_2<String> getAllFans(long uid, int page, int pagesize);

    /**
     * 点赞 取消赞
     */
    v_2<String> praise(long likedUid, boolean isPraise);

    /**
     * Asks the server, and records the answer in the local cache.
     */
    v_2<Boolean> isPraised(long uid, long likedUid);

    v_2<String> deleteLike(long likedUid);

    /**
     * Reads only the local cache and never makes a request.
     */
    boolean isPraised(long likedUid);
}
