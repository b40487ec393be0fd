/*
 * Gives the shared-music screen its data: it pages or searches the server's shared-music list,
 * asks the server to add a track for the current user, and copies a shared track into the local
 * music table. One instance exists, and it owns the Retrofit client built from the nested Api
 * interface. Each server call turns a null reply or an unsuccessful result into an error Single
 * and unwraps the data otherwise. Each returned Single passes through RxHelper.handleSchedulers
 * before the caller subscribes.
 */
package com.melnerio.core.music.model;

import io.reactivex.Single;

import com.melnerio.app.database.AppDataBase;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.ServiceResult;
import com.melnerio.core.music.bean.ShareMusicInfo;
import com.melnerio.core.music.db.bean.LocalMusicBean;
import com.melnerio.core.utils.net.RxHelper;
import com.melnerio.library.utils.CollectionUtils;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import we.ApiFactory;

/**
 * @describe：分享列表model
 */

public class ShareMusicListModel extends BaseModel implements IShareMusicListModel {

    private ShareMusicListModel() {
    }

    /**
     * The JVM initializes this holder on first access, so INSTANCE is built once, the first time
     * getInstance runs.
     */
    private static class SingletonHolder {
        private static final ShareMusicListModel INSTANCE = new ShareMusicListModel();

        static ShareMusicListModel get() {
            return INSTANCE;
        }
    }

    private Api api = ApiFactory.create(Api.class);

    public static ShareMusicListModel getInstance() {
        return ShareMusicListModel.SingletonHolder.get();
    }

    /**
     * 检查资源是否有效
     */
    private boolean checkUrl(String url) {
        // Declared outside the try so the finally block can disconnect whatever connection was
        // opened, even after an exception.
        URLConnection conn = null;
        try {
            URL smtp = new URL(url);
            // openConnection does not contact the server yet; the header reads below make the
            // request, and any malformed-URL or I/O failure lands in the catch as false.
            conn = smtp.openConnection();
            //根据连接获得资源的长度
            long length = conn.getContentLength();
            //获得资源的类型
            String type = conn.getContentType();
            // The type must equal exactly audio/mpeg and the length must be positive; an unknown
            // length, reported as -1, or a zero-length file counts as invalid.
            if ("audio/mpeg".equals(type) && length > 0) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        } finally {
            // Only HTTP(S) connections are disconnected; conn is still null if the URL could not
            // be built.
            if (conn instanceof HttpURLConnection) {
                ((HttpURLConnection) conn).disconnect();
            }
        }
    }

    /**
     * Copies only the URI, song, album and author into a new bean, with album going to albumName
     * and author to artistName; other bean fields keep their defaults.
     */
    private LocalMusicBean convertToLocalMusicBean(ShareMusicInfo shareMusicInfo) {
        LocalMusicBean localMusicBean = new LocalMusicBean();
        localMusicBean.setLocalUri(shareMusicInfo.getLocalUri());
        localMusicBean.setSongName(shareMusicInfo.getSongName());
        localMusicBean.setAlbumName(shareMusicInfo.getAlbum());
        localMusicBean.setArtistName(shareMusicInfo.getAuthor());
        return localMusicBean;
    }

    public @Override
    Single<String> addMusic(long musicId) {
        // Sends the current user's uid with the music id; a successful reply with null data yields
        // an empty string rather than an error.
        return api.addMusic(AuthModel.get().getCurrentUid(), musicId)
                .flatMap(result -> {
                    if (result != null) {
                        if (result.isSuccess()) {
                            return Single.just(result.getData() != null ? result.getData() : "");
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    } else {
                        return Single.error(new Throwable("error response"));
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    public Single<LocalMusicBean> addToLocalMusic(ShareMusicInfo musicInfo) {
        return Single.<LocalMusicBean>create(emitter -> {
            // Runs at subscription; a source that fails checkUrl is rejected before the database
            // is touched, so no transaction is opened.
            if (!checkUrl(musicInfo.getLocalUri())) {
                emitter.onError(new RuntimeException("该资源已经废弃了哦!试试别的吧"));
            } else {
                LocalMusicBean localMusic = convertToLocalMusicBean(musicInfo);
                // The duplicate check and the insert share one transaction, so the row is
                // committed only when the transaction is marked successful below.
                AppDataBase.getInstance().beginTransaction();
                try {
                    // A row with the same song name and URI means the track is already local, so
                    // this path ends in an error and inserts nothing.
                    List<LocalMusicBean> list = AppDataBase.getInstance().getLocalMusicDao().checkExist(localMusic.getSongName(), localMusic.getLocalUri());
                    if (CollectionUtils.isEmpty(list)) {
                        long index = AppDataBase.getInstance().getLocalMusicDao().insertLocalMusicBean(localMusic);
                        // A row id above zero means the insert took; otherwise the transaction is
                        // left unmarked and is not committed.
                        if (index > 0) {
                            emitter.onSuccess(localMusic);
                            AppDataBase.getInstance().setTransactionSuccessful();
                        } else {
                            emitter.onError(new RuntimeException("数据库插入失败"));
                        }
                    } else {
                        emitter.onError(new RuntimeException("该共享音乐应该在本地"));
                    }
                } finally {
                    // Runs on all three paths after beginTransaction, and when a query throws, so
                    // the transaction is always closed.
                    AppDataBase.getInstance().endTransaction();
                }
            }
        }).compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<List<ShareMusicInfo>> getShareMusicList(int pageNum) {
        // Lists by searching with an empty song name, so both paths share one request and one set
        // of error handling.
        return searchShareMusicList("", pageNum);
    }

    @Override
    public Single<List<ShareMusicInfo>> searchShareMusicList(String songName, int pageNum) {
        // The page size is fixed at 20. For example, page 2 sends pageNum=2 and pageSize=20 as
        // form fields. Unlike addMusic, null data here is an error.
        return api.getMusicList(songName, pageNum, 20)
                .flatMap(result -> {
                    if (result != null) {
                        if (result.isSuccess()) {
                            if (result.getData() != null) {
                                return Single.just(result.getData());
                            } else {
                                return Single.error(new Throwable("null data"));
                            }
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    } else {
                        return Single.error(new Throwable("error response"));
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    interface Api {
        @FormUrlEncoded
        @POST("/api/music/list")
        Single<ServiceResult<List<ShareMusicInfo>>> getMusicList(@Field("songName") String songName,
                                                                 @Field("pageNum") int pageNum,
                                                                 @Field("pageSize") int pageSize);

        @FormUrlEncoded
        @POST("/api/music/add")
        Single<ServiceResult<String>> addMusic(@Field("uid") long uid,
                                               @Field("musicId") long musicId);

    }
}
