// Stand-in for the Cocos runtime SDK (com.cocos.game, no public artifact): the runtime that loads a game engine core and creates game handles.
package com.cocos.game;

import android.app.Activity;
import android.os.Bundle;

public interface CocosGameRuntimeV2 {
    void loadCore(Bundle configuration, CoreLoadListener listener);

    void createGameHandle(Activity activity, Bundle options, CocosGameCoreHandle coreHandle, GameHandleCreateListener listener);

    String getRuntimeVersion();

    String getRuntimeDesc();

    Object getManager(String name, Bundle configuration);

    void cleanUpExpiredTemporaryFiles(int expire, CleanUpExpiredTemporaryFilesListener listener);

    void cancelCleanUp();

    interface CoreLoadListener {
        void onSuccess(CocosGameCoreHandle coreHandle);

        void onFailure(Throwable error);
    }

    interface GameHandleCreateListener {
        void onSuccess(CocosGameHandleV2 gameHandle);

        void onFailure(Throwable error);
    }

    interface CleanUpExpiredTemporaryFilesListener {
        void onCleanUpStart();

        void onRemove(String path, Throwable error);

        void onSuccess();

        void onFailure(Throwable error);
    }
}
