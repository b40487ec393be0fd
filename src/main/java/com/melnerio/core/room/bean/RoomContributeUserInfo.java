/*
 * A serializable Lombok bean for one row of the contribution board. It also implements
 * MultiItemEntity, so itemType selects the adapter's view for the row. Lombok adds a no-argument
 * constructor next to the one that takes emptyBean.
 */
package com.melnerio.core.room.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 房间贡献榜上的一位用户. An "empty bean" fills a top-three place nobody holds yet.
 */
@Data
@NoArgsConstructor
public class RoomContributeUserInfo implements Serializable, MultiItemEntity {
    private long uid;
    private long erbanNo;
    private String nick;
    private String avatar;
    private int gender;
    private long goldAmount;
    private int ranking;
    private String badge;
    private String experUrl;
    private String micDecorate;
    private boolean hide;
    private boolean emptyBean;
    private int itemType;

    /**
     * This constructor sets only emptyBean. Every other field keeps its default value: 0, false or
     * null.
     */
    public RoomContributeUserInfo(boolean emptyBean) {
        this.emptyBean = emptyBean;
    }
}
