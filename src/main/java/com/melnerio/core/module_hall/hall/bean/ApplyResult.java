package com.melnerio.core.module_hall.hall.bean;

import lombok.Data;

/**
 * The outcome of handling an application to a hall (90121 and 90122 tell it was handled before).
 */
@Data
public class ApplyResult {
    private int code;
}
