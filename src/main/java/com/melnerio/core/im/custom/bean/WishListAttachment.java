package com.melnerio.core.im.custom.bean;

/**
 * 心愿单 (95): 952 the room's wish list is complete (a picture row).
 */
public class WishListAttachment extends CustomAttachment {
    public WishListAttachment() {
        this(95, 952);
    }

    public WishListAttachment(int first, int second) {
        super(first, second);
    }
}
