/*
 * Implements LoaderEvents.Listener with empty handlers, except onComplete, which only logs; it
 * holds the hosting activity, an extras bundle, a message and a listener for callers to set.
 */
package loader;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import base.app.game.fsm.loading.stage.model.LoadStage;

import com.melnerio.core.utils.LogUtils;

public class LoadingCallback implements LoaderEvents.Listener {
    public static final String TAG = "SudMGP " + LoadingCallback.class.getSimpleName();

    public Activity activity;

    /**
     * Starts as an empty Bundle, so readers get null only if it is replaced.
     */
    public Bundle extras = new Bundle();

    public String message = "";

    public LoadingListener listener;

    @Override
    public void onStart() {
    }

    // 加载阶段 正在加载 ...
    @Override
    public void onStageStart(LoadStage stage) {
    }

    // 加载进度
    @Override
    public void onProgress(LoadStage stage, long progress, long max) {
    }

    // 加载阶段 失败 ...
    @Override
    public void onError(LoadStage stage, Throwable e) {
    }

    // 加载完成
    @Override
    public void onComplete() {
        LogUtils.info(TAG, "loading complete");
    }

    // 取消加载游戏
    @Override
    public void onCancel() {
    }

    @Override
    public void onStage(String stage) {
    }

    @Override
    public void onStageValue(String stage, String value) {
    }

    public LoadingCallback(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returning null gives callers no loading view to show.
     */
    public View getView() {
        return null;
    }

    public interface LoadingListener {}
}
