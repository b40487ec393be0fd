// Stand-in for the Cocos runtime SDK (com.cocos.game, no public artifact): a running game: its life cycle, view, audio and the listeners it reports to.
package com.cocos.game;

import android.os.Bundle;
import android.view.View;

/**
 * Declares a running game's life-cycle calls, its view and audio session, script running, and
 * setters for the listener interfaces nested here.
 */
public interface CocosGameHandleV2 {
    void create();

    void start(String cmd);

    void play();

    void pause();

    void stop(String cmd);

    void destroy();

    View getGameView();

    CocosGameAudioSession getGameAudioSession();

    void runScript(String script, GameRunScriptListener listener);

    boolean setGameStartOptions(String packageId, Bundle bundle);

    void setCustomCommandListener(CustomCommandListener listener);

    void setGameDrawFrameListener(GameDrawFrameListener listener);

    void setGameFatalErrorListener(GameFatalErrorListener listener);

    void setGameLoadSubpackageListener(GameLoadSubpackageListener listener);

    void setGameQueryClipboardListener(GameQueryClipboardListener listener);

    void setGameQueryExitListener(GameQueryExitListener listener);

    void setGameQueryPermissionListener(GameQueryPermissionListener listener);

    void setGameQuerySystemPermissionListener(GameQuerySystemPermissionListener listener);

    void setGameScreenStateChangeListener(GameScreenStateChangeListener listener);

    void setGameStateListener(GameStateChangeListener listener);

    interface GameRunScriptListener {
    }

    interface CustomCommandListener {
    }

    interface GameDrawFrameListener {
    }

    interface GameFatalErrorListener {
    }

    interface GameLoadSubpackageListener {
    }

    interface GameQueryClipboardListener {
    }

    interface GameQueryExitListener {
    }

    interface GameQueryPermissionListener {
    }

    interface GameQuerySystemPermissionListener {
    }

    interface GameScreenStateChangeListener {
    }

    interface GameStateChangeListener {
    }
}
