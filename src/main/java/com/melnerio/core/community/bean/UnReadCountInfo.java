package com.melnerio.core.community.bean;

import lombok.Data;

/**
 * How many interaction notices are unread.
 */
@Data
public class UnReadCountInfo {
    private int total;
}
