package com.melnerio.core.talsalin.bean;

import com.melnerio.core.user.bean.UserInfo;

import java.util.List;

import lombok.Data;

/**
 * A talsalin (world): an interest group users join, with a few of its members to show. The tags
 * mark it hot, new, official or holding a voice party now; typePict is its category's badge.
 */
@Data
public class TalsaLinInfo {
    private long id;
    private String name;
    private String icon;
    private String description;
    private String typePict;
    private int memberNum;
    private boolean hotTag;
    private boolean newTag;
    private boolean officialTag;
    private boolean partyingTag;
    private List<UserInfo> members;
}
