/*
 * Holds the state of a box-opening session as a serializable bean: a flag for whether opening is
 * on, plus start and end times.
 */
package com.melnerio.treasure_box.bean;

import java.io.Serializable;

/**
 *  开箱现场的规则
 */
public class BoxOpenStatusInfo implements Serializable {

    private boolean opening;
    /**
     * Start and end times are kept as raw strings, and no format or ordering between them is
     * checked here.
     */
    private String startTime;
    private String endTime;

    public String getEndTime() {
        return endTime;
    }


    public boolean isOpening() {
        return opening;
    }


    public String getStartTime() {
        return startTime;
    }


    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }


    public void setOpening(boolean opening) {
        this.opening = opening;
    }


    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

}
