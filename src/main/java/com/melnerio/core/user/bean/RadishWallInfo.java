package com.melnerio.core.user.bean;

import java.io.Serializable;

/**
 * 萝卜礼物墙; no field of it is read yet.
 */
public class RadishWallInfo implements Serializable {
}
