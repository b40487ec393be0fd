/*
 * Wraps a game handle and forwards every call to it unchanged, except setGameStartOptions. That
 * method first checks the installed package through the package manager and the user's storage
 * through the user manager. It then copies the content path, the detail path and the per-user
 * temp, data and local-storage paths into the caller's Bundle, and only then forwards the call.
 * The user id is read from the extras Bundle given at construction, so that Bundle must hold
 * rt_game_user_id before start options are set.
 */
package app.core;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cocos.game.CocosGameAudioSession;
import com.cocos.game.CocosGameHandleV2;

import java.io.File;
import java.io.IOException;

public class GameHandleWrapper implements CocosGameHandleV2 {
    public final CocosGameHandleV2 delegate;
    public final Bundle extras;
    public final RuntimePackageManager packageManager;
    public final UserManager userStorage;

    public GameHandleWrapper(final CocosGameHandleV2 delegate,
                      final Bundle extras,
                      final RuntimePackageManager packageManager,
                      final UserManager userStorage) {
        this.delegate = delegate;
        this.extras = extras;
        this.packageManager = packageManager;
        this.userStorage = userStorage;
    }

    @Override
    public void create() {
        delegate.create();
    }

    @Override
    public void destroy() {
        delegate.destroy();
    }

    @Override
    public CocosGameAudioSession getGameAudioSession() {
        return delegate.getGameAudioSession();
    }

    @Override
    public View getGameView() {
        return delegate.getGameView();
    }

    @Override
    public void pause() {
        delegate.pause();
    }

    @Override
    public void play() {
        delegate.play();
    }

    @Override
    public void runScript(@NonNull String script, GameRunScriptListener listener) {
        delegate.runScript(script, listener);
    }

    @Override
    public void setCustomCommandListener(CustomCommandListener listener) {
        delegate.setCustomCommandListener(listener);
    }

    @Override
    public void setGameDrawFrameListener(GameDrawFrameListener listener) {
        delegate.setGameDrawFrameListener(listener);
    }

    @Override
    public void setGameFatalErrorListener(@Nullable GameFatalErrorListener listener) {
        delegate.setGameFatalErrorListener(listener);
    }

    @Override
    public void setGameLoadSubpackageListener(GameLoadSubpackageListener listener) {
        delegate.setGameLoadSubpackageListener(listener);
    }

    @Override
    public void setGameQueryClipboardListener(@Nullable GameQueryClipboardListener listener) {
        delegate.setGameQueryClipboardListener(listener);
    }

    @Override
    public void setGameQueryExitListener(GameQueryExitListener listener) {
        delegate.setGameQueryExitListener(listener);
    }

    @Override
    public void setGameQueryPermissionListener(GameQueryPermissionListener listener) {
        delegate.setGameQueryPermissionListener(listener);
    }

    @Override
    public void setGameQuerySystemPermissionListener(GameQuerySystemPermissionListener listener) {
        delegate.setGameQuerySystemPermissionListener(listener);
    }

    @Override
    public void setGameScreenStateChangeListener(GameScreenStateChangeListener listener) {
        delegate.setGameScreenStateChangeListener(listener);
    }

    @Override
    public boolean setGameStartOptions(@NonNull String packageId, Bundle bundle) {
        // Any failed check returns false without calling the delegate. Entries already put into
        // bundle before the failing check stay in it.
        String TAG = "rt_game_handle";

        // A null package info means the package manager has no record for this id.
        Bundle pkgInfo = packageManager.getPackageInfo(packageId);
        if (pkgInfo == null) {
            Log.e(TAG, "game is damaged, id: " + packageId);
            return false;
        }

        String appPathStr = pkgInfo.getString("rt_package_content_path");
        // The content path must be present and exist on disk. The detail path below is checked the
        // same way.
        if (appPathStr == null || !new File(appPathStr).exists()) {
            Log.e(TAG, "appPath is not exist");
            return false;
        }
        // bundle must not be null, since it is written to directly.
        bundle.putString("rt_package_content_path", appPathStr);

        String detailPathStr = pkgInfo.getString("rt_package_detail_path");
        if (detailPathStr == null || !new File(detailPathStr).exists()) {
            Log.e(TAG, "detailPath is not exist");
            return false;
        }
        bundle.putString("rt_package_detail_path", detailPathStr);


        // The user id comes from the construction-time extras, not from the bundle passed in.
        String userId = extras.getString("rt_game_user_id");
        if (userId == null) {
            Log.e(TAG, "KEY_GAME_USER_ID not set");
            return false;
        }

        // Make sure the per-user temp dir, data dir and local storage file exist
        UserManager userStorage = this.userStorage;
        File tempDir = userStorage.getTempDir(userId, packageId);
        Bundle gameEnv = null;
        // Using exists() || mkdirs() accepts a directory that is already there, because mkdirs
        // alone returns false for an existing directory.
        if (tempDir.exists() || tempDir.mkdirs()) {
            // The data dir and local_storage.db both live under the user's work dir for this
            // package, not under the temp dir.
            File dataDir = new File(userStorage.getWorkDir(userId, packageId), "data");
            if (dataDir.exists() || dataDir.mkdirs()) {
                File localStorageFile = new File(userStorage.getWorkDir(userId, packageId), "local_storage.db");
                boolean localStorageReady = true;
                if (!localStorageFile.exists()) {
                    try {
                        // createNewFile returns false if the file appeared in the meantime. An
                        // IOException is logged under its own tag and also counts as not ready.
                        localStorageReady = localStorageFile.createNewFile();
                    } catch (IOException e) {
                        Log.e("runtime_manager_user", e.toString());
                        localStorageReady = false;
                    }
                }
                if (localStorageReady) {
                    gameEnv = new Bundle();
                    gameEnv.putString("rt_user_game_temp_path", tempDir.getAbsolutePath());
                    gameEnv.putString("rt_user_game_data_path", dataDir.getAbsolutePath());
                    gameEnv.putString("rt_user_game_local_storage_path", localStorageFile.getAbsolutePath());
                }
            }
        }
        // gameEnv stays null if any of the temp dir, data dir or storage file steps failed, so
        // this single check covers all three.
        if (gameEnv == null) {
            Log.e(TAG, "game data path not exist");
            return false;
        }
        String tempPathStr = gameEnv.getString("rt_user_game_temp_path");
        String dataPathStr = gameEnv.getString("rt_user_game_data_path");
        String localStoragePathStr = gameEnv.getString("rt_user_game_local_storage_path");

        // The same keys are copied unchanged from gameEnv into the caller's bundle.
        bundle.putString("rt_user_game_temp_path", tempPathStr);
        bundle.putString("rt_user_game_data_path", dataPathStr);
        bundle.putString("rt_user_game_local_storage_path", localStoragePathStr);

        // The result is the delegate's own answer once all the paths are in place.
        return delegate.setGameStartOptions(packageId, bundle);
    }

    @Override
    public void setGameStateListener(GameStateChangeListener listener) {
        delegate.setGameStateListener(listener);
    }

    @Override
    public void start(String cmd) {
        delegate.start(cmd);
    }

    @Override
    public void stop(String cmd) {
        delegate.stop(cmd);
    }
}
