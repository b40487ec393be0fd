// Stand-in for the Cocos runtime SDK (com.cocos.game, no public artifact): what each user has played, and removing a user's game.
package com.cocos.game;

import android.os.Bundle;

public interface CocosGameUserManager {
    boolean setGameInfo(String userId, String gameId, Bundle info);

    void cancelRemoveGameRequest();

    Bundle getGameDataPaths(String userId, String appId);

    Bundle getGameInfo(String userId, String appId);

    Bundle[] listGameInfo();

    void removeGame(String userId, String appId, UserRemoveGameListener listener);

    boolean removeGameInfo(String userId, String appId);

    interface UserRemoveGameListener {
        void onSuccess();

        void onFailure(Throwable error);
    }
}
