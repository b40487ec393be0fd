package com.melnerio.core.magic;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * A pool of reusable objects: borrowObject hands out a returned one, or a new one from
 * createObject when none is free; returnObject puts one back; shutdown forgets the free ones.
 */
public abstract class ObjectPool<T> {
    private final Deque<T> free = new ArrayDeque<>();

    protected abstract T createObject();

    public synchronized T borrowObject() {
        T object = free.poll();
        return object != null ? object : createObject();
    }

    public synchronized void returnObject(T object) {
        if (object != null && !free.contains(object)) {
            free.push(object);
        }
    }

    public synchronized void shutdown() {
        free.clear();
    }
}
