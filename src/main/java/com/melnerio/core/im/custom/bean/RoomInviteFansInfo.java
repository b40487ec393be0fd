/*
 * Serializable holder for the fan-invite payload. The room uid and content sit two levels down,
 * under data.data, beside a skip type and a push title; Lombok generates the accessors.
 */
package com.melnerio.core.im.custom.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 邀请粉丝消息
 *
 */
@Data
public class RoomInviteFansInfo implements Serializable {

    /**
     * The nested data.data shape has to mirror the incoming JSON, because Gson maps each level by
     * field name.
     */
    private DataInfo data;
    private int skiptype;
    private String pushTitle;

    @Data
    public static class DataInfo implements Serializable {

        private PayloadData data;
    }

    @Data
    public static class PayloadData implements Serializable {

        /**
         * 房间uid
         */
        private long roomUid;

        /**
         * 邀请粉丝的消息内容
         */
        private String content;
    }
}
