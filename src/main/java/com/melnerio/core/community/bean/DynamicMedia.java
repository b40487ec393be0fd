package com.melnerio.core.community.bean;

import lombok.Data;

/**
 * An uploaded picture of a dynamic: its address, format and size in pixels.
 */
@Data
public class DynamicMedia {
    private String resUrl;
    private String format;
    private int width;
    private int height;

    public boolean isGif() {
        return "gif".equalsIgnoreCase(format);
    }
}
