/*
 * Holds the monsters as broadcast DataBean entries, the same type MonsterUpdateEvent carries.
 */
package com.melnerio.core.monsterhunting.bean;

import java.io.Serializable;
import java.util.List;
import lombok.Data;

/**
 * 怪兽列表
 */
@Data
public class MonsterInitInfo implements Serializable {
    private List<MonsterProtocol.DataBean> monsters;
}
