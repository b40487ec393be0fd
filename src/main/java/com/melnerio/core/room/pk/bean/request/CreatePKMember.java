/*
 * A member entry sent when a PK is created: uid and type.
 */
package com.melnerio.core.room.pk.bean.request;

import java.io.Serializable;
import lombok.Data;

/**
 * 建PK时的一个成员
 */
@Data
public class CreatePKMember implements Serializable {
    private String uid;
    private int type;
}
