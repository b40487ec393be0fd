/*
 * Contract for reading a user's notice list by page size and an optional id, and for clearing that
 * user's notices.
 */
package com.melnerio.core.home.model;

import io.reactivex.Single;

import com.melnerio.core.community.bean.CommunityNoticeInfo;

import java.util.List;

import mvp.BaseView;

public interface ICommunityNoticeModel extends BaseView {
    Single<List<CommunityNoticeInfo>> getMsg(long uid, Long id, int pageSize);
    Single<String> delete(long uid);
}
