/*
 * Holds monster-hunting data shared across the app in a lazily created singleton. It keeps a
 * per-room map of MonsterInfo keyed by room uid and a MonsterInitInfo list that callers set and
 * read. Current-room lookups go through AvRoomDataManager's current room and that map.
 */
package com.melnerio.core.monsterhunting.manager;

import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.monsterhunting.bean.MonsterInfo;
import com.melnerio.core.monsterhunting.bean.MonsterInitInfo;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class MonsterDataManager {
    /**
     * This is volatile so the double-checked locking in get() sees a fully built instance.
     */
    private static volatile MonsterDataManager mInstance;

    public static MonsterDataManager get() {
        if (mInstance == null) {
            synchronized (MonsterDataManager.class) {
                if (mInstance == null) {
                    mInstance = new MonsterDataManager();
                }
            }
        }
        return mInstance;
    }


    private MonsterInfo monsterInfo;

    /**
     * Returns null when there is no current room or when nothing is stored for that room's uid.
     */
    public MonsterInfo getCurrentRoomMonsterInfo() {
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return null;
        }
        return getMonsterInfo(AvRoomDataManager.get().mCurrentRoomInfo.getUid());
    }

    private List<MonsterInitInfo> list;

    public List<MonsterInitInfo> getList() {
        return list;
    }

    public void setList(List<MonsterInitInfo> list) {
        this.list = list;
    }

    /**
     * Hashtable synchronizes each get and put. Its put throws NullPointerException on a null
     * value, so setMonsterInfo must not be given a null monsterInfo.
     */
    private volatile Map<Long, MonsterInfo> monsterInfoMap = new Hashtable<>();


    public MonsterInfo getMonsterInfo(long roomUid) {
        return monsterInfoMap.get(roomUid);
    }

    public void setMonsterInfo(long roomUid, MonsterInfo monsterInfo) {
        monsterInfoMap.put(roomUid, monsterInfo);
    }


}
