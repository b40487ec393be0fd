/*
 * A serializable Lombok bean with public fields for one entry: its name, picture, badge, target
 * URL and skipType.
 */
package com.melnerio.core.room.bean;

import java.io.Serializable;
import lombok.Data;

/**
 * "我的"页面的入口
 */
@Data
public class MeCenterInfo implements Serializable {
    public String centerName;
    public String centerPic;
    public String centerBadge;
    public String centerUrl;
    public int skipType;
}
