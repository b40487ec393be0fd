package com.melnerio.core.room.event;

/**
 * A room task was completed: the text to show and the page of the tasks.
 */
public class RoomTaskTipsEvent {
    private final String taskCompleteMsg;
    private final String taskUrl;

    public RoomTaskTipsEvent(String taskCompleteMsg, String taskUrl) {
        this.taskCompleteMsg = taskCompleteMsg;
        this.taskUrl = taskUrl;
    }

    public String getTaskCompleteMsg() {
        return taskCompleteMsg;
    }

    public String getTaskUrl() {
        return taskUrl;
    }
}
