/*
 * Callbacks for the shared-music screen. Page loads and search results carry their page number;
 * add results carry the ShareMusicInfo they concern, plus the stored LocalMusicBean on success.
 */
package com.melnerio.core.music.view;

import com.melnerio.core.music.bean.ShareMusicInfo;
import com.melnerio.core.music.db.bean.LocalMusicBean;

import java.util.List;

import mvp.BaseView;

public interface IShareMusicListView extends BaseView {

    void onGetDataSuccess(List<ShareMusicInfo> list, int pageNum);

    void onGetDataFail(String msg);

    void onAddFail(ShareMusicInfo shareMusicInfo, Throwable throwable);

    void onAddSuccess(ShareMusicInfo shareMusicInfo, LocalMusicBean localMusicBean);

    void onSearchSongSuccess(List<ShareMusicInfo> shareMusicInfo, int page);
}
