/*
 * Callbacks for the local music list screen, where each action reports success or a failure
 * message; list and delete results carry their page number.
 */
package com.melnerio.core.music.view;

import com.melnerio.core.music.db.bean.LocalMusicBean;

import java.util.List;

import mvp.BaseView;

public interface ILocalMusicListView extends BaseView {

    void onGetListSuccess(List<LocalMusicBean> list , int pageNum);

    void onGetListFail(String msg);

    void onDeleteSuccess(LocalMusicBean localMusicBean , int pageNum);

    void onDeleteFail(String msg);

    void onGetCountSuccess(int size);

    void onGetCountFail(String msg);
}
