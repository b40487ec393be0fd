// Stand-in for the Cocos runtime SDK (com.cocos.game, no public artifact): a loaded engine core: where its files are.
package com.cocos.game;

public interface CocosGameCoreHandle {
    String getCoreRootPath();

    String getCoreAssetsPath();
}
