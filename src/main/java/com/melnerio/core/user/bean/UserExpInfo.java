package com.melnerio.core.user.bean;

import java.io.Serializable;

/**
 * 用户经验等级; no field of it is read yet.
 */
public class UserExpInfo implements Serializable {
}
