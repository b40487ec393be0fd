package com.melnerio.core.community.bean.comment;

import lombok.Data;

/**
 * What the long-press menu of a comment acts on: type 1 a comment, 2 a reply (childPosition under
 * comment groupPostion); its text to copy, the id to delete and its author.
 */
@Data
public class PopupParams {
    private int type;
    private int groupPostion;
    private int childPosition;
    private String copyContent;
    private long deteleId;
    private long commentOwnerUid;
}
