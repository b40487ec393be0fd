/*
 * Reads the device MediaStore for mp3 audio, turns each usable row into a LocalMusicBean, and
 * wraps LocalMusicDao calls from AppDataBase in RxJava Singles. scanLocalMusic runs
 * AsyncTaskScanMusicFile; when that finishes, it reloads a page from the database into
 * localMusicInfoList and posts RefreshLocalMusicEvent. isRefresh lets only one scan run at a time,
 * and stopScanLocalMusic cancels both the task and the pending reload. scanLocalMusicBeans queries
 * MediaStore directly and, when reset is true, drops rows that could not be read and songs already
 * stored. All callers share the one instance from getInstance.
 */
package com.melnerio.core.music.db.model;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.Nullable;

import io.reactivex.Single;

import com.melnerio.app.database.AppDataBase;
import com.melnerio.core.base.BaseModel;
import com.melnerio.core.music.bean.LocalMusicInfo;
import com.melnerio.core.music.db.bean.LocalMusicBean;
import com.melnerio.core.music.db.converter.LocalMusicBeanConverter;
import com.melnerio.core.music.event.RefreshLocalMusicEvent;
import com.melnerio.core.utils.AsyncTaskScanMusicFile;
import com.melnerio.core.utils.SongUtils;
import com.melnerio.core.utils.net.RxHelper;
import com.melnerio.library.utils.config.BasicConfig;
import com.melnerio.library.utils.CollectionUtils;

import io.reactivex.functions.Function;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

/**
 * 处理本地歌曲的跟db相关的操作
 */
public class LocalMusicDbModel extends BaseModel implements ILocalMusicDbModel {

    /**
     * Lower bound in milliseconds, the unit of MediaStore DURATION. checkDuration needs a strictly
     * greater value, so a track of exactly 1000 is skipped and one of 1001 is kept.
     */
    public final static long DURATION_MIN = 1000;
    public final static String SCHEME_FILE = "file://";
    //是否刷新中
    private volatile boolean isRefresh = false;
    private Context context;
    /**
     * Cache filled after each scan reload. The getter hands out this same list, which is cleared
     * and refilled in place.
     */
    private List<LocalMusicBean> localMusicInfoList = new ArrayList<>();
    /**
     * Holds the reload subscription started by a finished scan, so stopScanLocalMusic can dispose
     * it before its callback runs.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private AsyncTaskScanMusicFile scanMediaTask;

    /**
     * Page number passed to queryLocalMusicBeanList(int) when a scan completes.
     */
    private AtomicInteger page = new AtomicInteger(0);

    /**
     * Private so that getInstance is the only way to obtain the model.
     */
    private LocalMusicDbModel() {
    }

    public static LocalMusicDbModel getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 获取音乐文件并且返回一个localMusicBean
     */
    @Nullable
    private LocalMusicBean getLocalMusicBean(Cursor cursor) {
        try {

            LocalMusicBean localMusicBean = new LocalMusicBean();

            long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));

            // Each check below returns null, so the caller gets no bean for that row.
            if (!checkDuration(duration)) {
                return null;
            }

            // MediaStore IS_MUSIC; only the value 1 counts as music here.
            if (!checkMusic(cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.IS_MUSIC)))) {
                return null;
            }

            String uri = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));

            if (uri == null) {
                return null;
            }
            if (!uri.contains(".")) {
                return null;
            }

            // Rejects paths ending in a dot, which would leave an empty suffix.
            if (uri.lastIndexOf(".") == uri.length() - 1) {
                return null;
            }

            // Suffix after the last dot, so "/sdcard/a.b/song.MP3" gives "MP3", which the
            // case-insensitive check below accepts.
            String suffix = uri.substring(uri.lastIndexOf(".") + 1);

            //只支持mp3
            if (!"mp3".equalsIgnoreCase(suffix)) {
                return null;
            }


            String name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));

            // A blank or missing title falls back to the file's display name.
            if (name == null || name.trim().isEmpty()) {
                name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
            }

            String artist = null;

            // A name like "Artist - Song" splits into artist "Artist" and name "Song", both
            // trimmed. The artist column is read only when no dash supplied one.
            if(name != null && name.contains("-")){
                String[] arr = name.split("-");
               String newName = arr[1];
                artist = arr[0];
                name = newName.trim();
                artist = artist.trim();
            }

            localMusicBean.setSongName(name);
            localMusicBean.setYear(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.YEAR)));
            localMusicBean.setAlbumName(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM)));
            localMusicBean.setDuration(duration);
            if(artist == null){
                artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
            }

            localMusicBean.setArtistName(artist);
            localMusicBean.setLocalUri(uri);
            localMusicBean.setLocalId(cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID)));
            localMusicBean.setSongId(SongUtils.generateThirdPartyId());
            int idOfColumn = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));

            Uri contentUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, idOfColumn);
            localMusicBean.setUri(contentUri.toString());

            return localMusicBean;
        } catch (Exception e) {
            // Any exception while reading the row, including a missing column, drops the row
            // instead of failing the scan.
            return null;
        }

    }

    /**
     * 查询本地localMusic列表
     */
    private List<LocalMusicBean> queryLocalMusicList(Context context) {
        List<LocalMusicBean> localMusicBeanList = new ArrayList<>();
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            String sortOrder = MediaStore.Audio.Media.TITLE_KEY;
            // Sorted by MediaStore's title key; null projection returns every column.
            cursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, sortOrder);

            if (cursor != null) {
                while (cursor.moveToNext()) {

                    // getLocalMusicBean may return null, so this list can hold nulls;
                    // scanLocalMusicBeans(true) removes them.
                    localMusicBeanList.add(getLocalMusicBean(cursor));
                }
            }

        } catch (Exception e) {
            // Rethrown unchecked with only the message, so inside scanLocalMusicBeans the Single
            // emits it as an error.
            throw new RuntimeException(e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return localMusicBeanList;
    }

    /**
     * 存入数据库中
     */
    @Override
    public Single<List<Long>> batchAddToDB(List<LocalMusicBean> localMusicBeans) {

        // No scheduler is applied, so the insert runs on whichever thread subscribes.
        return Single.create(e -> {
            AppDataBase.getInstance().beginTransaction();
            try {
                List<Long> longs = AppDataBase.getInstance().getLocalMusicDao().batchInsertLocalMusicBean(localMusicBeans);

                // Commits only when the DAO returned ids. Otherwise the error is emitted and
                // endTransaction rolls the insert back.
                if (!CollectionUtils.isEmpty(longs)) {
                    AppDataBase.getInstance().setTransactionSuccessful();
                    e.onSuccess(longs);
                } else {
                    e.onError(new Throwable("error in adding"));
                }
            } finally {
                AppDataBase.getInstance().endTransaction();
            }
        });
    }

    /**
     * 清除缓存在数据库中的歌曲信息
     */
    @Override
    public Single<Integer> clearAll() {
        return Single.<Integer>create(e -> {
            AppDataBase.getInstance().beginTransaction();
            try {
                int count = AppDataBase.getInstance().getLocalMusicDao().clearAll();
                // An already empty table deletes 0 rows and is reported as an error, not as
                // success with 0.
                if (count > 0) {
                    AppDataBase.getInstance().setTransactionSuccessful();
                    e.onSuccess(count);
                } else {
                    e.onError(new Throwable("error delete"));
                }
            } finally {
                AppDataBase.getInstance().endTransaction();
            }
        }).compose(RxHelper.handleSchedulers());
    }

    public Single<List<LocalMusicBean>> getLocalMusicBeans(int page) {
        return queryLocalMusicBeanList(page);
    }

    public Single<Integer> getLocalMusicCount() {
        return AppDataBase.getInstance().getLocalMusicDao().getCount();
    }

    public List<LocalMusicBean> getLocalMusicInfoList() {
        return localMusicInfoList;
    }

    @Override
    public boolean isRefresh() {
        return isRefresh;
    }

    @Override
    public Single<LocalMusicInfo> queryByLocalId(long localId) {
        // Converts the found bean to LocalMusicInfo. Errors from the DAO Single pass through to
        // the subscriber.
        return AppDataBase.getInstance().getLocalMusicDao().findByLocalId(localId).flatMap(tLocalMusicBean -> Single.just(LocalMusicBeanConverter.toInfo(tLocalMusicBean))).compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<List<LocalMusicBean>> queryLocalMusicBeanList() {
        return AppDataBase.getInstance().getLocalMusicDao().getLocalMusicList().map(new Function<List<LocalMusicBean>, List<LocalMusicBean>>() {
            @Override
            public List<LocalMusicBean> apply(List<LocalMusicBean> localMusicBeans) {
                return localMusicBeans;
            }
        }).compose(RxHelper.handleSchedulers());
    }

    @Override
    public void scanLocalMusic() {
        // Only one scan runs at a time. isRefresh is set back to false when the reload below
        // finishes, successfully or not, or by stopScanLocalMusic.
        if(isRefresh){
            return;
        }

        isRefresh = true;

        // Uses the application context so the task does not hold a shorter-lived context.
        scanMediaTask = new AsyncTaskScanMusicFile(BasicConfig.INSTANCE.getAppContext(), 0, new AsyncTaskScanMusicFile.ScanMediaCallback() {
            @SuppressLint("CheckResult")
            @Override
            public void onComplete(boolean isSuccess) {
                // Reloads from the database whether or not the scan succeeded. isRefresh is
                // cleared only when this reload ends.
                LocalMusicDbModel.getInstance().queryLocalMusicBeanList(page.get())
                        .doOnSubscribe(disposable -> compositeDisposable.add(disposable))
                        .subscribe((beans, throwable) -> {
                            if (throwable == null) {
                                isRefresh = false;
                                localMusicInfoList.clear();
                                localMusicInfoList.addAll(beans);
                                EventBus.getDefault().post(new RefreshLocalMusicEvent());
                            } else {
                                isRefresh = false;
                                throwable.printStackTrace();
                            }
                        });
            }

            @Override
            public void onProgress(int progress, String currentFile, int total) {

            }
        });

        scanMediaTask.execute(BasicConfig.INSTANCE.getAppContext());
    }

    @Override
    public void stopScanLocalMusic() {
        if(isRefresh){
            // Called only while isRefresh is true, which scanLocalMusic sets just before creating
            // the task. cancel(true) may interrupt the running scan.
            scanMediaTask.cancel(true);
            // Disposes a pending reload so it cannot overwrite the cache or post an event after
            // stopping.
            compositeDisposable.clear();
            isRefresh = false;
        }
    }

    public Single<List<LocalMusicBean>> scanLocalMusicBeans() {
        return scanLocalMusicBeans(true);
    }

    public Single<List<LocalMusicBean>> scanLocalMusicBeans(boolean reset) {
        // The MediaStore query runs inside map on the subscribing thread.
        Single<List<LocalMusicBean>> scanned = Single.just(BasicConfig.INSTANCE.getAppContext()).map(new Function<Context, List<LocalMusicBean>>() {
            @Override
            public List<LocalMusicBean> apply(Context context) {
                return queryLocalMusicList(context);
            }
        });
        // Without reset the raw list is returned, including null entries and songs already in the
        // database.
        if (!reset) {
            return scanned;
        }
        // Switches to the io scheduler for the per-song database checks. Iterator.remove is used
        // to delete entries from the list while walking it.
        return scanned.observeOn(io.reactivex.schedulers.Schedulers.io()).map(new Function<List<LocalMusicBean>, List<LocalMusicBean>>() {
            @Override
            public List<LocalMusicBean> apply(List<LocalMusicBean> localMusicBeanList) {
                Iterator<LocalMusicBean> iterator = localMusicBeanList.iterator();

                while(iterator.hasNext()) {
                    LocalMusicBean localMusicBean = iterator.next();

                    if (localMusicBean == null) {
                        iterator.remove();
                    } else {
                        // A song counts as stored when a row matches both its name and its file
                        // path.
                        List<LocalMusicBean> songList = AppDataBase.getInstance().getLocalMusicDao().checkExist(localMusicBean.getSongName(), localMusicBean.getLocalUri());
                        if (!CollectionUtils.isEmpty(songList)) {
                            iterator.remove();
                        }
                    }
                }

                return localMusicBeanList;
            }
        });
    }

    @Override
    public Single<List<LocalMusicBean>> queryLocalMusicBeanList(int page) {
        // 1-based pages of 20: page 1 passes 0 and 20, page 3 passes 40 and 20.
        return AppDataBase.getInstance().getLocalMusicDao().getLocalMusicList((page - 1) * 20, 20);
    }

    private boolean checkDuration(long duration) {
        return duration > DURATION_MIN;
    }

    private boolean checkMusic(int type) {
        return type == 1;
    }

    private static class SingletonHolder {
        /**
         * Created on first access of the holder, which the JVM's class initialization makes happen
         * once even with several threads.
         */
        private static final LocalMusicDbModel INSTANCE = new LocalMusicDbModel();
    }
}
