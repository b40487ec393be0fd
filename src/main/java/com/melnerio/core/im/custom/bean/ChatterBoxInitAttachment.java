package com.melnerio.core.im.custom.bean;

/**
 * 话匣子提示 (44/442): the local tip at the start of a private chat.
 */
public class ChatterBoxInitAttachment extends CustomAttachment {
    public ChatterBoxInitAttachment() {
        super(44, 442);
    }
}
