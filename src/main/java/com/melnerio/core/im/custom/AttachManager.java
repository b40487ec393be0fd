package com.melnerio.core.im.custom;

import com.melnerio.core.im.custom.bean.CustomAttachment;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Attachment classes other modules add for a first code (the hall registers its own), consulted
 * by CustomAttachParser for the codes it does not know. A class needs a (first, second) or a no-arg
 * constructor.
 */
public final class AttachManager {
    private static final Map<Integer, Class<? extends CustomAttachment>> TYPES = new ConcurrentHashMap<>();

    private AttachManager() {
    }

    public static void register(int first, Class<? extends CustomAttachment> type) {
        TYPES.put(first, type);
    }

    /** The registered class's attachment for the pair, or null when none is registered. */
    public static CustomAttachment create(int first, int second) {
        Class<? extends CustomAttachment> type = TYPES.get(first);
        if (type == null) {
            return null;
        }
        try {
            return type.getConstructor(int.class, int.class).newInstance(first, second);
        } catch (ReflectiveOperationException e) {
            try {
                return type.getConstructor().newInstance();
            } catch (ReflectiveOperationException e2) {
                throw new IllegalStateException("cannot create " + type.getName(), e2);
            }
        }
    }
}
