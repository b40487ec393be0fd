// Stand-in for the Cocos runtime SDK (com.cocos.game, no public artifact): a running game's audio.
package com.cocos.game;

public interface CocosGameAudioSession {
}
