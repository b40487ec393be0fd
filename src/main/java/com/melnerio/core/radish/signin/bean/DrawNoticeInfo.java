package com.melnerio.core.radish.signin.bean;

import lombok.Data;

/**
 * A user (by erbanNo) who drew diamonds from the pool.
 */
@Data
public class DrawNoticeInfo {
    private long erbanNo;
    private long goldNum;
}
