package sdk;

import java.util.HashMap;
import java.util.Map;

import config.GameConfig;
import tech.sud.mgp.core.GameInfo;

/**
 * What the mini-game SDK's server hands the SDK when it starts: the engine settings and the games
 * (by mgId) with their packages. The server is out of reach here, so both stay empty until set.
 */
public class SdkHolder {
    public static GameConfig config;
    public static final Map<Long, GameInfo> games = new HashMap<>();
}
