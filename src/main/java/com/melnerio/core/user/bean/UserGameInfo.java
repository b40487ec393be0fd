package com.melnerio.core.user.bean;

import java.io.Serializable;

/**
 * 用户本周游戏; no field of it is read yet.
 */
public class UserGameInfo implements Serializable {
}
