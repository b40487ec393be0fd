package com.melnerio.core.bean;

import lombok.Data;

/**
 * The heading row of a gift list: its title and how many gifts it counts.
 */
@Data
public class GiftTitleInfo {
    private String title;
    private int num;
}
