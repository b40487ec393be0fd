package com.melnerio.core.level.event;

/**
 * Posted when the user's charm level rises; levelName is the new level's name.
 */
public class CharmLevelUpEvent {
    private String levelName;

    public String getLevelName() {
        return levelName;
    }

    public CharmLevelUpEvent setLevelName(String levelName) {
        this.levelName = levelName;
        return this;
    }
}
