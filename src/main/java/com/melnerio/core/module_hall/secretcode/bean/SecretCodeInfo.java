/*
 * Serializable holder for a user's secret code, its share text and expiry, both as text and as a
 * long, with Lombok @Data generating the accessors.
 */
package com.melnerio.core.module_hall.secretcode.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class SecretCodeInfo implements Serializable {
    private String emojiCode;

    private String shareContent;
    private String expireDateStr;

    private long expireDate;
    private long uid;
    private long saveTime;
}
