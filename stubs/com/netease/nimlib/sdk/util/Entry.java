// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): a key and its value, as a chatroom queue item.
package com.netease.nimlib.sdk.util;

import java.io.Serializable;

public class Entry<K, V> implements Serializable {
    public final K key;
    public final V value;

    public Entry(K key, V value) {
        this.key = key;
        this.value = value;
    }
}
