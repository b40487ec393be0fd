package com.melnerio.core.family.bean;

import lombok.Data;

/**
 * A game of the family, opened as a web page at link.
 */
@Data
public class FamilyGameInfo {
    private String name;
    private String icon;
    private String link;
}
