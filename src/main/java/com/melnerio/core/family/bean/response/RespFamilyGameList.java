/*
 * Wraps the list of games a family games request returns.
 */
package com.melnerio.core.family.bean.response;

import java.util.List;

import com.melnerio.core.family.bean.FamilyGameInfo;

import lombok.Data;

@Data
public class RespFamilyGameList {
    private List<FamilyGameInfo> games;
}
