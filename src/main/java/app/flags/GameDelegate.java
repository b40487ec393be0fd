package app.flags;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melnerio.app.R;

/**
 * Hosts a game room's mini-game in its container. The game engine is not part of this build, so
 * the container shows which game the room plays; the delegate keeps the game id and the room's
 * game state, and tells the room page when the game closes its seat strip.
 */
public class GameDelegate {

    private final Activity activity;
    private final FrameLayout container;
    @Nullable
    private Long gameId;
    @Nullable
    private String gameParam;
    @Nullable
    private GameCallback callback;

    public GameDelegate(Activity activity, FrameLayout container, @Nullable Long gameId) {
        this.activity = activity;
        this.container = container;
        updateGameId(gameId);
    }

    public void setCallback(GameCallback callback) {
        this.callback = callback;
    }

    /**
     * A new game id reloads the game; the same id keeps the one running.
     */
    public void updateGameId(@Nullable Long id) {
        if (id != null && id.equals(gameId)) {
            return;
        }
        gameId = id;
        container.removeAllViews();
        if (id == null || id == 0) {
            return;
        }
        TextView view = new TextView(activity);
        view.setGravity(Gravity.CENTER);
        view.setText(activity.getString(R.string.room_game_loaded, id));
        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The room's game state, handed to the game.
     */
    public void updateGameParam(String param) {
        gameParam = param;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    /**
     * The room closed: the game ends and the seat strip comes back.
     */
    public void onRoomFinished() {
        container.removeAllViews();
        gameId = null;
        if (callback != null) {
            callback.onMiniMicHidden();
        }
    }

    public void onDestroy() {
        container.removeAllViews();
        callback = null;
    }
}
