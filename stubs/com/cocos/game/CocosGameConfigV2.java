// Stand-in for the Cocos runtime SDK (com.cocos.game, no public artifact): a game package's settings (game.json).
package com.cocos.game;

import android.os.Bundle;

public interface CocosGameConfigV2 {
    String deviceOrientation();

    int getNetworkTimeout(String keyName);

    Bundle permissions();

    Bundle[] plugins();

    String runtimeVersion();

    boolean showStatusBar();

    Bundle[] subpackages();

    String[] workers();
}
