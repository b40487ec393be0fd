/*
 * Serializable holder for one styled piece of a hall message: its text, font size, colour, bold
 * flag, and an int routerType and routerValue, with accessors from Lombok @Data.
 */
package com.melnerio.core.module_hall.im.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class HallMsgComponent implements Serializable {
    /**
     * 内容
     */
    private String  content;
    /**
     * 字体大小
     */
    private float   fontSize;
    /**
     * 字体颜色
     */
    private String  fontColor;
    /**
     * 是否加粗
     */
    private boolean fontBold;
    /**
     * 路由类型
     */
    private int     routerType;
    /**
     * 路由参数
     */
    private int     routerValue;

}
