/*
 * Serves the engine's per-user game records and directories. Records are read and written through
 * RuntimeUtils and the apps content provider, and directories are named userId_appId under the
 * temp and work roots. setGameInfo tries an update and inserts only when that fails, while
 * getGameInfo and listGameInfo turn stored records into Bundles through toBundle. Each removal
 * runs as a UserRemoveTask on the executor, and its future is kept both in pendingRemovals and,
 * keyed by future, in removalTasks. cancelRemoveGameRequest uses both to cancel the removals and
 * tell listeners of tasks that never started, then clears them.
 */
package app.core;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.cocos.game.CocosGameUserManager;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class UserManager implements CocosGameUserManager {

    /**
     * Working directory.
     */
    public final File workRoot;

    /**
     * Root of the temporary directories.
     */
    public final File tempRoot;

    /**
     * Pending remove tasks, cancelled by cancelRemoveGameRequest.
     */
    public final List<Future<?>> pendingRemovals = new LinkedList<>();

    /**
     * Remove task behind each pending future.
     */
    private final Map<Future<?>, UserRemoveTask> removalTasks = new WeakHashMap<>();

    /**
     * Executor running the remove tasks.
     */
    public final ExecutorService executor;

    /**
     * Ui thread handler
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The roots are only stored here; the per-game directories beneath them are created lazily by
     * getGameDataPaths.
     */
    public UserManager(@NonNull final ExecutorService executor,
                       @NonNull final File tempRoot,
                       @NonNull final File workRoot) {
        this.executor = executor;
        this.tempRoot = tempRoot;
        this.workRoot = workRoot;
    }

    /**
     * Only keys present in info are copied, so absent values stay null in the GameInfo2 passed on,
     * and a value of -1 reads the same as a missing key and cannot be written this way. Example: a
     * Bundle holding only scope.camera=1 yields a record with just userId, gameId and authCamera
     * set.
     */
    @Override
    public boolean setGameInfo(@NonNull String userId, @NonNull String gameId, @NonNull Bundle info) {
        final GameInfo2 gameInfo = new GameInfo2();
        gameInfo.userId = userId;
        gameInfo.gameId = gameId;

        /* The user's location permission. */
        if (info.getInt("scope.userLocation", -1) != -1) {
            gameInfo.authLocation = info.getInt("scope.userLocation");
        }
        /* Recording permission. */
        if (info.getInt("scope.record", -1) != -1) {
            gameInfo.authRecord = info.getInt("scope.record");
        }
        /* User information permission. */
        if (info.getInt("scope.userInfo", -1) != -1) {
            gameInfo.authUserInfo = info.getInt("scope.userInfo");
        }
        /* Write photo album permission. */
        if (info.getInt("scope.writePhotosAlbum", -1) != -1) {
            gameInfo.authWritePhotosAlbum = info.getInt("scope.writePhotosAlbum");
        }
        /* Camera permission. */
        if (info.getInt("scope.camera", -1) != -1) {
            gameInfo.authCamera = info.getInt("scope.camera");
        }
        /* Whether the game has been played. */
        if (info.getInt("rt_user_game_played", -1) != -1) {
            gameInfo.played = info.getInt("rt_user_game_played");
        }
        /* Whether the game has been removed. */
        if (info.getInt("rt_user_game_removed", -1) != -1) {
            gameInfo.removed = info.getInt("rt_user_game_removed");
        }
        /* Last play time. */
        if (info.getLong("rt_user_game_last_play_time") != 0) {
            gameInfo.lastPlayTime = info.getLong("rt_user_game_last_play_time");
        }
        /* Extra game info. */
        if (info.getString("rt_user_game_extra_info") != null) {
            gameInfo.extraInfo = info.getString("rt_user_game_extra_info");
        }
        /* reserve */
        if (info.getString("rt_user_game_reserve") != null) {
            gameInfo.reserve = info.getString("rt_user_game_reserve");
        }

        // An update is tried first; only when it reports false is the row inserted through the
        // content resolver.
        final boolean result = RuntimeUtils.updateGameInfo(gameInfo);
        if (!result) {
            final ContentResolver resolver = RuntimeUtils.getAppContext().getContentResolver();

            // The id check applies only on the insert path, since a new row needs both keys.
            if (TextUtils.isEmpty(gameInfo.userId) || TextUtils.isEmpty(gameInfo.gameId)) {
                Log.e("runtime_provider", "_InsertGameInfo row.userID or row.gameID is empty.");
                return false;
            }

            final ContentValues values = RuntimeUtils.toContentValues(gameInfo);

            // When the conversion produced no columns there is nothing to insert, and the method
            // reports false.
            if (values.size() == 0) {
                return false;
            }
            resolver.insert(AppsContract.CONTENT_URI, values);
        }
        return true;
    }

    /**
     * Make a Bundle from the GameInfo2 object.
     *
     * @param obj The game info.
     * @return Bundle The game info Bundle
     */
    public final Bundle toBundle(@NonNull final GameInfo2 obj) {
        // Precondition: every Integer and Long field must be non-null, because putInt and putLong
        // take primitives and the values are unboxed; listGameInfo fills every field, so its
        // records meet this.
        final Bundle info = new Bundle();
        info.putString("rt_user_id", obj.userId);
        info.putString("rt_user_game_id", obj.gameId);
        info.putInt("rt_user_game_played", obj.played);
        info.putLong("rt_user_game_last_play_time", obj.lastPlayTime);
        info.putInt("rt_user_game_removed", obj.removed);
        /* The user's location permission. */
        info.putInt("scope.userLocation", obj.authLocation);
        /* Recording permission. */
        info.putInt("scope.record", obj.authRecord);
        /* User information permission. */
        info.putInt("scope.userInfo", obj.authUserInfo);
        /* Write photo album permission. */
        info.putInt("scope.writePhotosAlbum", obj.authWritePhotosAlbum);
        /* Camera permission. */
        info.putInt("scope.camera", obj.authCamera);
        /* Extra game info. */
        info.putString("rt_user_game_extra_info", obj.extraInfo);
        /* reserve */
        info.putString("rt_user_game_reserve", obj.reserve);
        return info;
    }

    /**
     * Get the temporary path for the given arguments.
     *
     * @param userId The user id.
     * @param appId  The application's id.
     * @return The temporary path
     */
    public final File getTempDir(@NonNull final String userId, @NonNull final String appId) {
        // Example: userId u1 and appId g9 give tempRoot/u1_g9; getWorkDir builds the same name
        // under workRoot, and both are reused by getGameDataPaths and removeGame.
        return new File(tempRoot, userId + "_" + appId);
    }

    /**
     * Get the game work path for the given arguments.
     *
     * @param userId The user id.
     * @param appId  The application's id.
     * @return The game work path
     */
    public final File getWorkDir(@NonNull final String userId, @NonNull final String appId) {
        return new File(workRoot, userId + "_" + appId);
    }

    @Override
    public void cancelRemoveGameRequest() {
        // cancel(false) does not interrupt a running task; it returns true for any task not yet
        // finished and false for one that already completed or was cancelled, which is logged
        // below.
        for (Future<?> future : pendingRemovals) {
            String errMsg = "installation cancellation exception";
            if (future.cancel(false)) {
                // A cancelled future holds no result, so the task is looked up by its future.
                final UserRemoveTask task = removalTasks.get(future);
                // Only a task whose started flag is still false gets the failure callback; a task
                // already running gets no callback here.
                if (task != null && !task.started) {
                    task.listener.onFailure(new Throwable("remove cancelled"));
                }
                continue;
            }
            // Reached when cancel returns false.
            Log.e("runtime_manager_user", errMsg);
        }
        // Clearing both collections means a later call will not cancel or notify these futures
        // again.
        pendingRemovals.clear();
        removalTasks.clear();
    }

    @Override
    public Bundle getGameDataPaths(@NonNull String userId, @NonNull String appId) {
        // Each step creates what is missing and returns null on the first failure; exists is
        // checked first because mkdirs returns false when the directory is already there.
        final File tempDir = getTempDir(userId, appId);
        if (!tempDir.exists() && !tempDir.mkdirs()) {
            return null;
        }

        // mkdirs also creates the per-game work directory itself, which the local storage file
        // below relies on.
        final File dataDir = new File(getWorkDir(userId, appId), "data");
        if (!dataDir.exists() && !dataDir.mkdirs()) {
            return null;
        }

        // An empty local_storage.db is created on the first call, so a non-null result names a
        // file that exists.
        final File localStorage = new File(getWorkDir(userId, appId), "local_storage.db");
        if (!localStorage.exists()) {
            try {
                if (!localStorage.createNewFile()) {
                    return null;
                }
            } catch (IOException e) {
                Log.e("runtime_manager_user", e.toString());
                return null;
            }
        }

        // Example: for u1 and g9 the temp path is tempRoot/u1_g9 and the data path is
        // workRoot/u1_g9/data.
        final Bundle result = new Bundle();
        result.putString("rt_user_game_temp_path", tempDir.getAbsolutePath());
        result.putString("rt_user_game_data_path", dataDir.getAbsolutePath());
        result.putString("rt_user_game_local_storage_path", localStorage.getAbsolutePath());
        return result;
    }

    @Override
    public Bundle getGameInfo(@NonNull String userId, @NonNull String appId) {
        // A null record from the query is passed through as null rather than an empty Bundle.
        final GameInfo2 gameInfo = RuntimeUtils.queryGameInfo(userId, appId);
        return gameInfo == null ? null : toBundle(gameInfo);
    }

    @Override
    public Bundle[] listGameInfo() {
        final List<GameInfo2> resultList = new LinkedList<>();
        final ContentResolver resolver = RuntimeUtils.getAppContext().getContentResolver();
        Cursor cursor = null;

        try {
            // No selection or sort order is passed, so every stored row of every user is read; the
            // projection order fixes the column indices 0 to 11 used below.
            cursor = resolver.query(AppsContract.CONTENT_URI, new String[]{
                    // GameInfo2.userId
                    "user_id",
                    // GameInfo2.gameId
                    "app_id",
                    // GameInfo2.played
                    "played",
                    // GameInfo2.lastPlayTime
                    "play_at_time",
                    // GameInfo2.removed
                    "removed",
                    // GameInfo2.authLocation
                    "auth_location",
                    // GameInfo2.authRecord
                    "auth_record",
                    // GameInfo2.authUserInfo
                    "auth_user_info",
                    // GameInfo2.authWritePhotosAlbum
                    "auth_write_photos_album",
                    // GameInfo2.authCamera
                    "auth_camera",
                    // GameInfo2.extraInfo
                    "extend",
                    // GameInfo2.reserve
                    "reserve"
            }, null, null, null);

            // A null cursor yields an empty array rather than an error.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    final GameInfo2 gameInfo = new GameInfo2();
                    gameInfo.userId = cursor.getString(0);
                    gameInfo.gameId = cursor.getString(1);
                    gameInfo.played = cursor.getInt(2);
                    gameInfo.lastPlayTime = cursor.getLong(3);
                    gameInfo.removed = cursor.getInt(4);
                    gameInfo.authLocation = cursor.getInt(5);
                    gameInfo.authRecord = cursor.getInt(6);
                    gameInfo.authUserInfo = cursor.getInt(7);
                    gameInfo.authWritePhotosAlbum = cursor.getInt(8);
                    gameInfo.authCamera = cursor.getInt(9);
                    gameInfo.extraInfo = cursor.getString(10);
                    gameInfo.reserve = cursor.getString(11);
                    resultList.add(gameInfo);
                }
            }
        } catch (Exception e) {
            // Any query or read error is rethrown unchecked with the cause's text in the message;
            // the finally block still closes the cursor.
            throw new IllegalStateException("GetGameInfoList Exception:" + e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        // transform the list to an array
        final Bundle[] result = new Bundle[resultList.size()];
        // The array is sized from the list first, so i walks it in list order.
        int i = 0;
        for (GameInfo2 obj : resultList) {
            result[i++] = toBundle(obj);
        }
        return result;
    }

    @Override
    public void removeGame(@NonNull String userId, @NonNull String appId, @NonNull UserRemoveGameListener listener) {
        // The task receives both ids and both directory paths, built the same way as in
        // getGameDataPaths.
        final Bundle param = new Bundle();
        param.putString("rt_user_id", userId);
        param.putString("rt_user_game_id", appId);
        param.putString("rt_user_game_temp_path", getTempDir(userId, appId).getAbsolutePath());
        param.putString("rt_user_game_working_path", getWorkDir(userId, appId).getAbsolutePath());

        final UserRemoveTask task = new UserRemoveTask(mainHandler, pendingRemovals, param, listener);
        final Future<?> future = executor.submit(task);
        // removalTasks is a WeakHashMap keyed by the future; the entry stays reachable while
        // pendingRemovals holds the same future, which lets cancelRemoveGameRequest find the task.
        removalTasks.put(future, task);
        pendingRemovals.add(future);
    }

    @Override
    public boolean removeGameInfo(@NonNull String userId, @NonNull String appId) {
        final ContentResolver resolver = RuntimeUtils.getAppContext().getContentResolver();
        // Both ids are bound as arguments to "user_id = ? and app_id = ?"; the result is true only
        // when at least one row was deleted.
        final String selection = String.format("%s = ? and %s = ? ", "user_id", "app_id");
        return resolver.delete(AppsContract.CONTENT_URI, selection, new String[]{userId, appId}) > 0;
    }
}
