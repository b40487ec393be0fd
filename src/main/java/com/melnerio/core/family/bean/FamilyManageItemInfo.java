package com.melnerio.core.family.bean;

import lombok.Data;

/**
 * One entry of the family management menu.
 */
@Data
public class FamilyManageItemInfo {
    private int id;
    private String name;
    private int img;
}
