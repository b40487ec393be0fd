package com.melnerio.core.activity.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * A lottery the user took part in, as its result message tells it.
 */
@Data
public class LotteryInfo implements Serializable {
    private String activityName;
    private String prizeName;
    private String prizePic;
}
