package com.melnerio.core.user.bean;

import java.io.Serializable;

/**
 * 礼物成就; no field of it is read yet.
 */
public class GiftAchievementInfo implements Serializable {
}
