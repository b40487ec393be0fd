package loader;

import android.os.Bundle;

import tech.sud.mgp.core.GameInfo;

public interface GameLoader {

    /**
     * 加载游戏的相关资源
     *
     * @param gameInfo 游戏信息
     * @param extras   外部的额外信息
     */
    void load(GameInfo gameInfo, Bundle extras);

    /**
     * 停止加载游戏的相关资源
     */
    void stop();

    interface Callback {}
}
