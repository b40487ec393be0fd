/*
 * Gson binds compound-gift payload keys onto these fields; Lombok's @Data generates the accessors.
 */
package com.melnerio.core.im.custom.bean;

import lombok.Data;

@Data
public class GiftCompoundMsgBean {

    private long uid;
    private String msg;
    private String nick;
    private String giftId;
    private String giftName;

}
