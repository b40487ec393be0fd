package com.melnerio.core.module_hall.hall.bean;

import lombok.Data;

/**
 * A hall menu entry, drawn from its small or large image.
 */
@Data
public class OptionInfo {
    private String minImage;
    private String maxImage;
}
