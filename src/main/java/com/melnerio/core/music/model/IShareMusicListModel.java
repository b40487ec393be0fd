package com.melnerio.core.music.model;

import io.reactivex.Single;

import com.melnerio.core.base.IModel;
import com.melnerio.core.music.bean.ShareMusicInfo;

import java.util.List;

/**
 * 共享音乐相关 Model
 */

public interface IShareMusicListModel extends IModel{

    //获取分享音乐列表
    Single<List<ShareMusicInfo>> getShareMusicList(int page);

    //搜索分享音乐列表
    Single<List<ShareMusicInfo>> searchShareMusicList(String keyword, int page);

    //添加音乐
    Single<String> addMusic(long id);

}
