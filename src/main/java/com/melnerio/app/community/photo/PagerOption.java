/*
 * Serializable viewer settings passed through an intent extra: an item, a position, a layout
 * height, and whether delete and save are allowed. Each setter returns the same object so that
 * calls can be chained.
 */
package com.melnerio.app.community.photo;

import com.zhihu.matisse.internal.entity.CustomItem;

import java.io.Serializable;

public class PagerOption implements Serializable {

    private CustomItem customItem;
    private int layoutHeight;
    private int position;

    /**
     * Both flags default to false, which hides delete and disables save.
     */
    private boolean delete;
    private boolean save;

    public CustomItem getCustomItem() {
        return customItem;
    }

    public PagerOption setCustomItem(CustomItem customItem) {
        this.customItem = customItem;
        return this;
    }

    public int getLayoutHeight() {
        return layoutHeight;
    }

    /**
     * The viewer sets this from the pager's measured height just before building its adapter.
     */
    public PagerOption setLayoutHeight(int layoutHeight) {
        this.layoutHeight = layoutHeight;
        return this;
    }

    public int getPosition() {
        return position;
    }

    public PagerOption setPosition(int position) {
        this.position = position;
        return this;
    }

    public boolean isDelete() {
        return delete;
    }

    public PagerOption setDelete(boolean delete) {
        this.delete = delete;
        return this;
    }

    public boolean isSave() {
        return save;
    }

    public PagerOption setSave(boolean save) {
        this.save = save;
        return this;
    }


}
