package com.melnerio.app.base.list;

public interface MultiItemEntity {
    /**
     * Key for the layout registered in MultiCommonAdapter.addItemType.
     */
    int getItemType();
}
