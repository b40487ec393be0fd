/*
 * Holds one banner: its picture, where a tap leads (skipType and skipUri) and how it shows. It
 * also has id and name as public fields beside the Lombok accessors.
 */
package com.melnerio.core.home.bean;

import java.io.Serializable;
import lombok.Data;

/**
 * 首页/房间的横幅
 */
@Data
public class BannerInfo implements Serializable {
    private int bannerId;
    private String bannerName;
    private String bannerPic;
    private int skipType;
    private String skipUri;
    private int showType;
    public int id;
    public String name;
    private boolean box;
    private boolean firstCharge;
    private boolean radish;
}
