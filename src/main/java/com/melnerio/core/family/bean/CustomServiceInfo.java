package com.melnerio.core.family.bean;

import lombok.Data;

/**
 * One way to reach customer service; type 1 is a user to chat with (uid), named by content.
 */
@Data
public class CustomServiceInfo {
    private int type;
    private String content;
    private String uid;
}
