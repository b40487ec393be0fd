package com.melnerio.core.module_hall.hall.bean;

import java.util.List;

import lombok.Data;

/**
 * A page of hall or clan members and how many there are in all.
 */
@Data
public class ListMemberInfo {
    private int count;
    private List<MemberInfo> members;
}
