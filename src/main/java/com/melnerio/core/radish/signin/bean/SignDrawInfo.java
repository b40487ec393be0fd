package com.melnerio.core.radish.signin.bean;

import lombok.Data;

/**
 * The diamonds the user drew from the pool.
 */
@Data
public class SignDrawInfo {
    private long goldNum;
}
