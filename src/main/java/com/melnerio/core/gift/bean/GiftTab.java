package com.melnerio.core.gift.bean;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 礼物面板的一个标签: its type, the name shown and its title.
 */
@Data
@AllArgsConstructor
public class GiftTab {
    private int type;
    private String name;
    private String title;
}
