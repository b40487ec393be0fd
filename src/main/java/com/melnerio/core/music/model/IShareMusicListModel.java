package com.melnerio.core.music.model;

import bi.v_2;

import com.melnerio.core.base.IModel;
import com.melnerio.core.music.bean.ShareMusicInfo;

import java.util.List;

/**
 * 共享音乐相关 Model
 */

public interface IShareMusicListModel extends IModel{

    //获取分享音乐列表
    v_2<List<ShareMusicInfo>> getShareMusicList(int page);

    //搜索分享音乐列表
    v_2<List<ShareMusicInfo>> searchShareMusicList(String keyword, int page);

    //添加音乐
    v_2<String> addMusic(long id);

}
