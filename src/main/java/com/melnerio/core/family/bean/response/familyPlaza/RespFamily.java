package com.melnerio.core.family.bean.response.familyPlaza;

import java.util.List;

import com.melnerio.core.family.bean.FamilyInfo;

import lombok.Data;

/**
 * A page of families (family list and search).
 */
@Data
public class RespFamily {
    private List<FamilyInfo> familys;
}
