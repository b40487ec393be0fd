/*
 * Publishes a post: publish2 fills a PublishBody, then uploads the selected files one at a time,
 * compressing large ones when asked, and adds each returned DynamicMedia to the body. Uploading
 * and publishing are linked only through the shared file list: uploadFiles removes each path after
 * its upload succeeds, while a 500 ms poll timer waits for the list to become empty and then lets
 * publish3 send the body. The same presenter also loads a short list of worlds for the picker,
 * keeps the chosen world's info, and reports a publish-success statistic that includes the world
 * id when one is set.
 */
package com.melnerio.app.community.publish.presenter;

import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;

import com.netease.nim.uikit.common.util.log.LogUtil;
import com.melnerio.app.base.BaseMvpPresenter;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.community.PublishModel;
import com.melnerio.core.community.bean.DynamicMedia;
import com.melnerio.core.community.bean.TalsaLinChooseInfo;
import com.melnerio.core.community.bean.PublishBody;
import com.melnerio.core.file.FileModel;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.core.utils.DirectoryHelper;
import com.melnerio.core.utils.net.DontWarnObserver;
import com.melnerio.core.utils.net.RxHelper;
import com.melnerio.library.base.PresenterEvent;
import com.melnerio.library.utils.CollectionUtils;
import com.melnerio.library.utils.file.MediaFileUtils;

import image.ImageCompressor;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.community.publish.TalsaLinChooseView;

public class PublishPresenter extends BaseMvpPresenter<TalsaLinChooseView> {

    /**
     * Rebuilt on each publish2 call; upload callbacks add media to it and publish3 sends it, so it
     * must exist before uploading starts.
     */
    private PublishBody publishBody;
    private boolean needCompress;

    /**
     * Uploads only files.get(0), then on success removes it and calls itself with the shorter
     * list, so files go up strictly in order. With three paths, three rounds run and the list
     * reaches size 0 only after the third upload succeeds.
     */
    private void uploadFiles(List<String> files) {
        if (files == null || files.size() == 0) return;
        String path = files.get(0);
        Single.create((SingleOnSubscribe<String>) emitter -> compressAndCheck(path, emitter))
                .compose(RxHelper.handleSchedulers())
                .flatMap(s -> uploadFile(s))
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new DontWarnObserver<DynamicMedia>() {
                    @Override
                    public void acceptThrowable(DynamicMedia result, Throwable throwable) {
                        super.acceptThrowable(result, throwable);
                        // Disposing the poll timer stops it from waiting on a list that will no
                        // longer shrink, and the error is passed to the view.
                        if (throwable != null) {
                            if (disposable != null) {
                                disposable.dispose();
                            }
                            showError(throwable);
                        } else {
                            LogUtil.print("上传成功:", result);
                            publishBody.addDynamicMedia(result);
                            files.remove(0);
                            uploadFiles(files);
                        }
                    }
                });
    }

    /**
     * uploadFiles starts at once, but the poll timer starts only when the returned Single is
     * subscribed; both work on the same list object, which is the only signal that uploading has
     * finished.
     */
    private Single<String> buildUploadSingle(List<String> files) {
        uploadFiles(files);
        //按时间取，500ms轮询一次，全部上传完后发出结果
        return Single.create((SingleOnSubscribe<String>) emitter -> {
            startPollTimer(files, emitter);
        });
    }

    private void showError(Throwable e) {
        if (getMvpView() != null) {
            getMvpView().onLoadFailed(e);
        }
    }

    /**
     * 发布动态
     */
    private SingleSource<String> publish3(String list) throws Exception {
        // The string from the poll is ignored; the request sends whatever media publishBody has
        // collected by then.
        return PublishModel.get().publish(publishBody);
    }

    /**
     * 检查文件以及压缩
     */
    private void compressAndCheck(String path, SingleEmitter<String> emitter) throws Exception {
        // Emits the path to upload: the compressed copy when compression ran and returned a path,
        // otherwise the original, and an error only when the original path is empty. E.g. a
        // 3,000,000-byte file is compressed into the dynamic directory under a "dynamic_"
        // timestamped name when needCompress is false, and uploaded unchanged when it is true.
        long fileSize = MediaFileUtils.getFileSize(path);
        LogUtil.print("文件大小:" + fileSize);
        String compressPath = null;
        // needCompress carries the caller's original-image choice, so compression runs only when
        // it is false, and only above 1024*1024*2 = 2,097,152 bytes.
        if (!needCompress) {
            if (fileSize > 1024 * 1024 * 2) { // 2 MB
                compressPath = ImageCompressor.compressImage(path, DirectoryHelper.get().getDynamicDir(), "dynamic_" + System.currentTimeMillis() + ".jpg", 1000, 500 * 1024);
                LogUtil.print("压缩后:" + compressPath);
            }
        }
        // A null or empty result from the compressor falls back to the original path rather than
        // failing.
        if (!TextUtils.isEmpty(compressPath)) {
            emitter.onSuccess(compressPath);
        } else {
            if (!TextUtils.isEmpty(path)) {
                emitter.onSuccess(path);
            } else {
                emitter.onError(new Throwable("有文件不存在，请重新选图"));
            }
        }
    }

    /**
     * Set by startPollTimer and disposed by both the upload-failure path and emitTimeout; each new
     * timer overwrites the previous reference.
     */
    private Disposable disposable;

    private static SingleSource<DynamicMedia> uploadFile(String path) throws Exception {
        return FileModel.get().uploadFileReturnImageInfo(path);
    }

    /**
     * Returns true only for a non-null list of size 0, so a null list never passes; the tick value
     * is unused.
     */
    private static boolean isListEmpty(List list, Long x) throws Exception {
        if (list != null && list.size() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Runs on the first tick that finds the list empty: completes the publish Single with an empty
     * string, then disposes the timer so later ticks cannot emit again.
     */
    private void emitTimeout(SingleEmitter<String> emitter, Long x) throws Exception {
        emitter.onSuccess("");
        if (disposable != null) {
            disposable.dispose();
        }
    }


    private void startPollTimer(List list, SingleEmitter<String> emitter) throws Exception {
        // Ticks every 500 ms and delivers on the main thread, checking the list on each tick; the
        // DESTROY binding stops polling with the presenter. With no files at all, the first tick,
        // about 500 ms in, already passes.
        disposable = Observable.interval(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(x -> isListEmpty(list, x))
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(x -> emitTimeout(emitter, x));
    }

    /**
     * Starts as an empty instance, but setWorldInfo can replace it with null, which is why the
     * setters and getWorldId check it first.
     */
    private TalsaLinChooseInfo worldInfo = new TalsaLinChooseInfo();

    public void loadSquareWorlds() {
        PublishModel.get().squareWorld((byte) 2, 1, 5)
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<List<TalsaLinChooseInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(List<TalsaLinChooseInfo> talsaLinChooseInfoList) {
                        // A null list tells the view there is no data; an empty non-null list
                        // still goes to showChooseList.
                        if (talsaLinChooseInfoList != null) {
                            if (mMvpView != null) {
                                mMvpView.showChooseList(talsaLinChooseInfoList);
                            }
                        } else {
                            if (mMvpView != null) {
                                mMvpView.showMessage("暂无数据");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mMvpView != null) {
                            mMvpView.showMessage(e.getMessage());
                        }
                    }
                });
    }

    public void setInWorld(boolean isInWorld) {
        if (worldInfo != null) {
            worldInfo.setInWorld(isInWorld);
        }
    }

    public void setWorldInfo(TalsaLinChooseInfo worldInfo) {
        this.worldInfo = worldInfo;
    }

    public void setWorldId(long worldId) {
        if (worldInfo != null) {
            worldInfo.setWorldId(worldId);
        }
    }

    public void statisticPublishSuccess() {
        // Only positive ids count as a chosen world: with id 42 the event label ends in "-42",
        // while 0 or a null worldInfo logs the no-topic label.
        if (worldInfo != null && worldInfo.getWorldId() > 0) {
            long worldId = worldInfo.getWorldId();
            StatisticManager.Instance().onEvent("world_publish_succeed", "动态-成功发布-区分话题-" + worldId);
        } else {
            StatisticManager.Instance().onEvent("world_publish_succeed", "动态-成功发布-无话题");
        }
    }

    public long getWorldId() {
        // 0 stands for no world when worldInfo has been cleared.
        return worldInfo != null ? worldInfo.getWorldId() : 0L;
    }

    public void publish2(List<String> filePath, long worldId, String content, boolean needCompress) {
        publishBody = new PublishBody();
        // Copying keeps the caller's list intact, since uploading removes entries from this copy.
        List<String> fp = new ArrayList<>(filePath);
        // Type 0 for a post without files, 2 when there is at least one file.
        int type = CollectionUtils.isEmpty(fp) ? 0 : 2;
        publishBody.setType(type);
        publishBody.setUid(AuthModel.get().getCurrentUid());

        publishBody.setContent(content);
        // A zero or negative world id leaves the body's world unset.
        if (worldId > 0) {
            publishBody.setWorldId(worldId);
        }
        // Stored for compressAndCheck, which reads it for every file in this upload run.
        this.needCompress = needCompress;
        buildUploadSingle(fp)
                .flatMap(s -> publish3(s))
                .subscribe(new DontWarnObserver<String>() {
                    @Override
                    public void acceptThrowable(String s, Throwable throwable) {
                        super.acceptThrowable(s, throwable);
                        if (throwable != null) {
                            showError(throwable);
                        } else {
                            if (getMvpView() != null) {
                                // Reached once the publish request succeeds; the view is told
                                // through showEmptyView.
                                getMvpView().showEmptyView();
                            }
                        }
                    }
                });
    }

}
