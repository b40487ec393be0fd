package com.melnerio.core.talsalin.bean;

import java.util.List;

import lombok.Data;

/**
 * A page of members and how many there are in all.
 */
@Data
public class TalsaLinMemberListInfo {
    private int total;
    private List<TalsaLinMemberListMemberInfo> records;
}
