package com.melnerio.core.user.bean;

import java.io.Serializable;

/**
 * 注册时随机资料的配置; no field of it is read yet.
 */
public class UserRandomConfig implements Serializable {
}
