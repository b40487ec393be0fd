package com.melnerio.core.home.model;

import bi.v_2;

import com.melnerio.core.community.bean.CommunityNoticeInfo;

import java.util.List;

import base.BaseView;

/**
 * Contract behind CommunityNoticeModel.get(): a paged notice fetch and a clear by uid.
 */
public interface ICommunityNoticeModel extends BaseView {
    v_2<List<CommunityNoticeInfo>> getMsg(long uid, Long id, int pageSize);
    v_2<String> delete(long uid);
}
