package com.melnerio.core.talsalin.bean;

import lombok.Data;

/**
 * A category a world may be put in when it is created or edited.
 */
@Data
public class TalsaLinEditClassifyInfo {
    private int id;
    private String typeName;
    private String pict;
}
