package com.melnerio.core.monsterhunting.rxevent;

import com.melnerio.core.monsterhunting.bean.MonsterProtocol;

import java.util.List;

/**
 * The monsters now known (posted on the RxBus when one comes, appears or leaves).
 */
public class MonsterUpdateEvent {
    private final List<MonsterProtocol.DataBean> monsters;

    public MonsterUpdateEvent(List<MonsterProtocol.DataBean> monsters) {
        this.monsters = monsters;
    }

    public List<MonsterProtocol.DataBean> getMonsters() {
        return monsters;
    }
}
