package com.melnerio.library.easyphoto.models.sticker.entity;

/**
 * A text used on a sticker before, kept to be offered again.
 */
public class TextStickerData {
    public String stickerText;

    public TextStickerData(String stickerText) {
        this.stickerText = stickerText;
    }
}
