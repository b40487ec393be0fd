package com.melnerio.core.msg.sys;

import java.io.Serializable;

import lombok.Data;

/**
 * The answer to agreeing to or refusing an approval message: its status now (2 agreed, 3 refused,
 * 4 out of date).
 */
@Data
public class ApproveMsgInfo implements Serializable {
    private int status;
}
