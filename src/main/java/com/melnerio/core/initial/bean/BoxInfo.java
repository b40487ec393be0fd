/*
 * Lombok data holder with one int level used as the box-opening switch.
 */
package com.melnerio.core.initial.bean;

import lombok.Data;

@Data
public class BoxInfo {
    // 开箱开关 等级
    private int openBoxSwitchLevelNo;
}
