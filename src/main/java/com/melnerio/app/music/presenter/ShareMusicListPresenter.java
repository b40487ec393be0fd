/*
 * Fetches pages of shared songs for a keyword, marks which of them are already in the local music
 * database, and adds a shared song to the local library for an IShareMusicListView. A page counter
 * and a refresh generation counter work together: refresh resets the page to 1 and starts a new
 * generation, searchMusic tags its request with the current generation, and a reply is delivered
 * only if no refresh began meanwhile. The page counter advances after each non-empty delivered
 * page, so successive load-more calls fetch successive pages.
 */
package com.melnerio.app.music.presenter;

import android.annotation.SuppressLint;

import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.app.database.AppDataBase;
import com.melnerio.core.music.bean.ShareMusicInfo;
import com.melnerio.core.music.db.bean.LocalMusicBean;
import com.melnerio.core.music.model.ShareMusicListModel;
import com.melnerio.core.music.view.IShareMusicListView;
import com.melnerio.core.utils.net.RxHelper;
import com.melnerio.library.base.PresenterEvent;
import com.melnerio.library.utils.CollectionUtils;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.schedulers.Schedulers;

public class ShareMusicListPresenter extends BaseMvpPresenter<IShareMusicListView> {

    private volatile AtomicInteger page = new AtomicInteger(1);
    /**
     * Generation of the latest refresh; refresh bumps it, while load-more requests reuse it.
     */
    private volatile AtomicInteger refreshCount = new AtomicInteger(1);

    // Marks whether the song already exists in the local music list
    private void checkLocalStatus(ShareMusicInfo item) {
        // Null items are skipped; the flag is true when the lookup by song name and local URI
        // returns any row.
        if (item == null) {
            return;
        }

        item.setInLocalList(
                !CollectionUtils.isEmpty(AppDataBase.getInstance().getLocalMusicDao()
                        .checkExist(item.getSongName(), item.getLocalUri()))
        );
    }

    private void onListResult(List<ShareMusicInfo> list, Throwable err) throws Exception {
        if (err == null) {
            // The view gets the page that was requested; the counter then moves on only if that
            // page had songs.
            getMvpView().onGetDataSuccess(list, page.get());

            if (!CollectionUtils.isEmpty(list)) {
                page.incrementAndGet();
            }
        } else {
            getMvpView().onGetDataFail(err.getMessage());
        }
    }

    @SuppressLint("CheckResult")
    public void addToLocal(ShareMusicInfo item) {
        if (item == null) {
            return;
        }

        // Two independent requests: this one copies the song into the local library and reports to
        // the view; the second, by music id, has its result ignored.
        ShareMusicListModel.getInstance()
                .addToLocalMusic(item)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .compose(RxHelper.handleSchedulers())
                .subscribe(new BiConsumer<LocalMusicBean, Throwable>() {
                    @Override
                    public void accept(LocalMusicBean localMusicBean, Throwable err) throws Exception {
                        if (getMvpView() == null) {
                            return;
                        }

                        if (err == null) {
                            // The flag is set before onAddSuccess so the fragment's row redraw
                            // shows the song as added.
                            item.setInLocalList(true);
                            getMvpView().onAddSuccess(item, localMusicBean);
                        } else {
                            getMvpView().onAddFail(item, err);
                        }
                    }
                });

        ShareMusicListModel.getInstance()
                .addMusic(item.getMusicId())
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .compose(RxHelper.handleSchedulers())
                .subscribe(new BiConsumer<String, Throwable>() {
                    @Override
                    public void accept(String bool, Throwable throwable) throws Exception {

                    }
                });
    }


    @SuppressLint("CheckResult")
    public void refresh(String keyword) {
        page.set(1);
        refreshCount.incrementAndGet();
        searchMusic(keyword);
    }

    @SuppressLint("CheckResult")
    public void searchMusic(String keyword) {
        // Captured now so the reply can be matched against later refreshes: if refresh runs again
        // before this page arrives (generation 2 becomes 3), the reply tagged 2 is dropped and the
        // page counter does not advance.
        final int generation = refreshCount.get();
        ShareMusicListModel
                .getInstance()
                .searchShareMusicList(keyword, page.get())
                .observeOn(Schedulers.io())
                .map(new Function<List<ShareMusicInfo>, List<ShareMusicInfo>>() {
                    @Override
                    public List<ShareMusicInfo> apply(List<ShareMusicInfo> shareMusicInfos) throws Exception {
                        // Runs on the io scheduler because of the observeOn above; each song costs
                        // one database lookup.
                        for (ShareMusicInfo item : shareMusicInfos) {
                            checkLocalStatus(item);
                        }
                        return shareMusicInfos;
                    }
                })
                .compose(RxHelper.handleSchedulers())
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe((list, throwable) -> {
                    if (generation == refreshCount.get()) {
                        onListResult(list, throwable);
                    }
                });
    }

}
