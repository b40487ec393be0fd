/*
 * Lombok-generated accessors hold one room ranking entry: uid, title, avatar and desc.
 */
package com.melnerio.core.im.custom.bean;

import lombok.Data;

/**
 * @Description: 房间排行
 */
@Data
public class RoomRankMsgBean {

    private long uid;

    private String title;

    private String avatar;

    private String desc;

}
