package com.melnerio.core.level.event;

/**
 * Posted when the user's wealth level rises; levelName is the new level's name.
 */
public class LevelUpEvent {
    private String levelName;

    public String getLevelName() {
        return levelName;
    }

    public LevelUpEvent setLevelName(String levelName) {
        this.levelName = levelName;
        return this;
    }
}
