package com.melnerio.core.user.bean;

import java.io.Serializable;

/**
 * 新用户列表项; no field of it is read yet.
 */
public class NewUserInfo implements Serializable {
}
