package com.melnerio.library.easyphoto.models.sticker.listener;

/**
 * What a text sticker reports when it is touched: brought to the top, picked, its edit corner or
 * its delete corner tapped.
 */
public interface OnStickerClickListener {
    void onTop();

    void onEdit();

    void onSelected();

    void onDelete();
}
