/*
 * Holds the server's reply to a code check. Lombok's @Data generates accessors for every field
 * except the getter for msg, since a hand-written getter takes precedence.
 */
package com.melnerio.core.module_hall.secretcode.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class CheckCodeResult implements Serializable {

    public static final int CODE_OUT_OF_DATA_OR_NOEXIST = 90131;

    public static final int TYPE_PWD_CODE_NO_EXIST = 0;
    public static final int TYPE_PWD_CODE_HALL = 1;

    private int code;
    private String msg;

    private String emojiCode;

    private String nick;
    private String hallName;

    private int type;

    private boolean showDialog;

    /**
     * Never returns null: a null msg is replaced by an empty string, and that string is also
     * stored back in the field.
     */
    public String getMsg() {
        if (msg == null) {
            msg = "";
        }
        return msg;
    }

}
