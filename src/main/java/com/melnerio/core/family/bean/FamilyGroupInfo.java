package com.melnerio.core.family.bean;

import lombok.Data;

/**
 * A group chat of the family: an IM team (tid). exists says whether the viewer is in it, verify
 * whether joining needs approval.
 */
@Data
public class FamilyGroupInfo {
    private long id;
    private String tid;
    private String name;
    private String icon;
    private int memberCount;
    private boolean exists;
    private boolean verify;
}
