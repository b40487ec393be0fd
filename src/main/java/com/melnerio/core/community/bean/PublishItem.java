package com.melnerio.core.community.bean;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * A cell of the publish screen's picture grid: buttonType 1 the add button, 2 a picked picture
 * (path; fileTag 1 for a GIF).
 */
@Data
@AllArgsConstructor
public class PublishItem {
    private int index;
    private int buttonType;
    private String path;
    private int fileTag;

    public boolean isAddItem() {
        return buttonType == 1;
    }
}
