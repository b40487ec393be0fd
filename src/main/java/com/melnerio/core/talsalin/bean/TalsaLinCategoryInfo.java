package com.melnerio.core.talsalin.bean;

import java.util.List;

import lombok.Data;

/**
 * A category of worlds and some of its worlds. Ids -1 (the worlds the user joined) and -2 (worlds
 * to discover) are lists the server makes for the user.
 */
@Data
public class TalsaLinCategoryInfo {
    private int id;
    private String typeName;
    private String pict;
    private List<TalsaLinInfo> worlds;
}
