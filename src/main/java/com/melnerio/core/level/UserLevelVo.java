package com.melnerio.core.level;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import lombok.Data;

/**
 * 用户等级: wealth (exper) and charm levels with their icons.
 */
@Data
public class UserLevelVo implements Serializable {
    public int experLevelSeq;
    public int charmLevelSeq;
    private String experUrl;
    private String charmUrl;

    /** Puts the level icons into the map (a new one when null) that a room member carries. */
    public Map<String, Object> toMap(Map<String, Object> map) {
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("experUrl", experUrl);
        map.put("charmUrl", charmUrl);
        map.put("charmLevelSeq", charmLevelSeq);
        return map;
    }

    /** As toMap, with the wealth level the public chat hall shows. */
    public Map<String, Object> toMapForPublicChatHall(Map<String, Object> map) {
        map = toMap(map);
        map.put("experLevelSeq", experLevelSeq);
        return map;
    }
}
