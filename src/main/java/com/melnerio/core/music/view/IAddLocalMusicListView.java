/*
 * Callbacks a presenter calls on the screen that scans device music and adds it locally: scan
 * start, results, failure and completion, bulk-add outcome and toasts.
 */
package com.melnerio.core.music.view;

import com.melnerio.core.music.db.bean.LocalMusicBean;

import java.util.List;

import mvp.BaseView;

public interface IAddLocalMusicListView extends BaseView {

    void startAnimation();

    void onScanningLocalMusicSuccess(List<LocalMusicBean> list);

    void onScanningLocalMusicFail(Throwable throwable);

    void toastMessage(String message);

    void addAllSuccess(List<Long> indexList);

    void addAllFail(Throwable throwable);

    void onScanningComplete();
}
