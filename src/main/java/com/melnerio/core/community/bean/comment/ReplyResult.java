package com.melnerio.core.community.bean.comment;

import java.util.List;

import lombok.Data;

/**
 * A page of a comment's replies: leftCount more remain, from nextTimestamp.
 */
@Data
public class ReplyResult {
    private List<Reply> replyList;
    private int leftCount;
    private long nextTimestamp;
}
