package app.flags;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melnerio.app.R;
import com.melnerio.core.room.game.GameModel;
import com.melnerio.core.utils.LogUtils;

import java.util.Objects;

import base.app.game.fsm.loading.stage.model.LoadStage;
import download.DownloadFactory;
import io.reactivex.disposables.Disposable;
import loader.CoreLoader;
import loader.GameLoader;
import loader.LoaderEvents;
import loader.PackageLoader;
import sdk.SdkHolder;
import tech.sud.mgp.core.GameInfo;

/**
 * Loads the room's mini-game into the game container: the user's login code from the backend,
 * then the game's engine core and its package (CoreLoader, PackageLoader), showing each step in
 * the container. The game's engine itself is a stand-in with no view, so the container ends on
 * "ready" once both are in place.
 */
public class GameDelegate implements GameLoader.Callback, LoaderEvents.StageCallback {
    private static final String TAG = "GameDelegate";

    private final Activity activity;
    private final FrameLayout container;
    private final TextView statusView;
    private final CoreLoader coreLoader;
    private final PackageLoader packageLoader;
    private GameCallback callback;
    private Long mgId;
    /** The game being loaded; null when none is. */
    private GameInfo gameInfo;
    private final Bundle extras = new Bundle();
    private Disposable codeRequest;

    public GameDelegate(Activity activity, FrameLayout container, Long mgId) {
        this.activity = activity;
        this.container = container;
        DownloadFactory factory = new DownloadFactory(activity);
        coreLoader = new CoreLoader(activity, factory, this);
        packageLoader = new PackageLoader(activity, factory, this);
        statusView = new TextView(activity);
        statusView.setGravity(Gravity.CENTER);
        statusView.setTextColor(Color.WHITE);
        container.addView(statusView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        updateGameId(mgId);
    }

    public void setCallback(GameCallback callback) {
        this.callback = callback;
    }

    /**
     * Loads the room's game when it changes; none (null or 0) leaves the container empty.
     */
    public void updateGameId(Long mgId) {
        if (Objects.equals(this.mgId, mgId)) {
            return;
        }
        stopLoading();
        this.mgId = mgId;
        if (mgId == null || mgId == 0) {
            statusView.setText("");
            return;
        }
        statusView.setText(R.string.game_loading);
        codeRequest = GameModel.INSTANCE.getGameCode().subscribe(code -> {
            GameInfo info = SdkHolder.games.get(mgId);
            if (info == null) {
                statusView.setText(activity.getString(R.string.game_load_failed, String.valueOf(mgId)));
                return;
            }
            gameInfo = info;
            extras.putString("code", code.getCode());
            coreLoader.load(info, extras);
        }, e -> statusView.setText(activity.getString(R.string.game_load_failed, e.getMessage())));
    }

    /** Kept for the game, which reads the latest state the room gave it when it starts. */
    public void updateGameParam(String param) {
        extras.putString("gameParam", param);
    }

    @Override
    public void onMessage(String message) {
        if (gameInfo != null) {
            statusView.setText(message);
        }
    }

    @Override
    public void onProgress(LoadStage stage, long progress, long max) {
        if (gameInfo != null && max > 0) {
            statusView.setText(activity.getString(R.string.game_loading_progress, (int) (progress * 100 / max)));
        }
    }

    @Override
    public void onSuccess(LoadStage stage) {
        if (gameInfo == null) {
            return;
        }
        if (stage == LoadStage.LoadCore) {
            packageLoader.load(gameInfo, extras);
        } else {
            LogUtils.info(TAG, "game " + gameInfo.mgId + " loaded from " + gameInfo.etGamePath);
            statusView.setText(R.string.game_ready);
        }
    }

    @Override
    public void onError(LoadStage stage, int code, String message) {
        LogUtils.warn(TAG, stage + " failed (" + code + "): " + message);
        if (gameInfo != null) {
            statusView.setText(activity.getString(R.string.game_load_failed, message));
        }
    }

    private void stopLoading() {
        if (codeRequest != null) {
            codeRequest.dispose();
            codeRequest = null;
        }
        coreLoader.stop();
        packageLoader.stop();
        gameInfo = null;
    }

    // The engine stand-in has nothing running to start, pause or stop with the screen.
    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    /** The room closed: its game stops loading and the container is cleared. */
    public void onRoomFinished() {
        stopLoading();
        mgId = null;
        statusView.setText("");
    }

    public void onDestroy() {
        stopLoading();
        container.removeView(statusView);
    }
}
