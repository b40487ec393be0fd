/*
 * A profile card decoration the user holds, with its picture, label type, days to expiry and
 * flags.
 */
package com.melnerio.core.decoration.headwear.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 资料卡装扮
 */
@Data
public class UserCardWearInfo implements Serializable {
    private String cardId;
    private String pic;
    private int labelType;
    private int expireDays;
    private boolean hasExpired;
    private boolean used;
}
