package com.melnerio.core.family.bean.response.memberList;

import java.util.List;

import com.melnerio.core.family.bean.FamilyMemberInfo;

import lombok.Data;

/**
 * A page of family members and how many there are in all.
 */
@Data
public class RespFamilymember {
    private int count;
    private List<FamilyMemberInfo> members;
}
