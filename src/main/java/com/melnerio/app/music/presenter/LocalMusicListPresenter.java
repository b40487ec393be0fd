/*
 * Loads, counts and deletes songs in the local music database for an ILocalMusicListView, and
 * starts playback. List loading is paged: reload resets the page to 1 and requests both the first
 * page and the total count, while loadMusicList on its own fetches the current page. Each result
 * callback returns early once the view is gone, and every stream is bound to the presenter's
 * DESTROY event.
 */
package com.melnerio.app.music.presenter;

import android.annotation.SuppressLint;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.app.database.AppDataBase;
import com.melnerio.core.music.db.bean.LocalMusicBean;
import com.melnerio.core.music.db.model.LocalMusicDbModel;
import com.melnerio.core.music.model.PlayerModel;
import com.melnerio.core.music.view.ILocalMusicListView;
import com.melnerio.core.utils.net.RxHelper;
import com.melnerio.library.base.PresenterEvent;
import com.melnerio.library.utils.CollectionUtils;

import io.reactivex.functions.BiConsumer;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class LocalMusicListPresenter extends BaseMvpPresenter<ILocalMusicListView> {

    /**
     * The in-flight list load; a new loadMusicList disposes it so only the latest request reports
     * back.
     */
    private Disposable disposable;
    /**
     * Page to request next. It starts at 1 and advances only after a non-empty page is delivered,
     * so an empty page is asked for again on the next load.
     */
    private volatile AtomicInteger page = new AtomicInteger(1);


    private void onDeleteResult(LocalMusicBean item, int position, Integer integer, Throwable err) throws Exception {
        if (getMvpView() == null) return;
        if (err == null) {
            getMvpView().onDeleteSuccess(item, position);

            // Deleting the song that is currently playing also stops the player.
            if (PlayerModel.get().isCurrent(item)) {
                PlayerModel.get().stop();
            }
        } else {
            getMvpView().onDeleteFail(err.getMessage());
        }
    }

    private void onListResult(List<LocalMusicBean> beans, Throwable error) throws Exception {
        if (getMvpView() == null) return;
        if (error == null) {
            // The view gets the page number of the list it asked for, before the counter moves:
            // the first result arrives as page 1, and the next load asks for page 2.
            getMvpView().onGetListSuccess(beans, page.get());

            if (!CollectionUtils.isEmpty(beans)) {
                page.incrementAndGet();
            }
        } else {
            getMvpView().onGetListFail(error.getMessage());
        }
    }

    @SuppressLint("CheckResult")
    public boolean deleteMusic(LocalMusicBean item, int position) {
        // Deletes by local URI inside a Single; the returned count goes to onDeleteResult together
        // with the original item and position.
        Single.create(new SingleOnSubscribe<Integer>() {
            @Override
            public void subscribe(SingleEmitter<Integer> emitter) throws Exception {
                emitter.onSuccess(AppDataBase.getInstance().getLocalMusicDao().deleteByLocalUri(item.getLocalUri()));
            }
        })
                .compose(RxHelper.handleSchedulers())
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe((integer, throwable) -> onDeleteResult(item, position, integer, throwable));

        // Always returns true at once; success or failure reaches the view later through
        // onDeleteSuccess or onDeleteFail.
        return true;
    }

    @SuppressLint("CheckResult")
    public void loadLocalMusicCount() {
        LocalMusicDbModel.getInstance()
                .getLocalMusicCount()
                .compose(RxHelper.handleSchedulers())
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new BiConsumer<Integer, Throwable>() {
                    @Override
                    public void accept(Integer integer, Throwable throwable) throws Exception {
                        if (getMvpView() == null) {
                            return;
                        }
                        if (throwable == null) {
                            // A null count is reported as 0.
                            getMvpView().onGetCountSuccess(integer == null ? 0 : integer);
                        } else {
                            getMvpView().onGetCountFail(throwable.getMessage());
                        }
                    }
                });
    }

    public void reload() {
        // The page must be reset before loadMusicList reads it.
        page.set(1);
        loadMusicList();
        loadLocalMusicCount();
    }

    public void loadMusicList() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }

        disposable = LocalMusicDbModel.getInstance()
                .getLocalMusicBeans(page.get())
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .compose(RxHelper.handleException())
                .compose(RxHelper.handleSchedulers())
                .subscribe((list, throwable) -> onListResult(list, throwable));
    }

    public void playMusic(LocalMusicBean item, int position) {
        PlayerModel.get().play(item);
    }


}
