package com.melnerio.core.talsalin.model;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Reports what the user does in a world's group chat (1 active, 2 sent a gift, 3 opened a voice
 * party, 4 joined one), each kind at most once per world while the chat's report map lasts.
 */
public final class TalsaLinHelper {
    private static final Map<Long, Set<Integer>> REPORTED = new HashMap<>();

    private TalsaLinHelper() {
    }

    /**
     * The kinds already reported for the world; entering its group chat starts a new, empty map.
     */
    public static synchronized Set<Integer> getReportMap(long worldId) {
        Set<Integer> reported = new HashSet<>();
        REPORTED.put(worldId, reported);
        return reported;
    }

    public static void report(long worldId, int type) {
        synchronized (TalsaLinHelper.class) {
            Set<Integer> reported = REPORTED.get(worldId);
            if (reported == null) {
                reported = new HashSet<>();
                REPORTED.put(worldId, reported);
            }
            if (!reported.add(type)) {
                return;
            }
        }
        TalsaLinModel.getInstance().reportActive(worldId, type).subscribe((result, throwable) -> {
        });
    }
}
