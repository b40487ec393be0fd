package com.melnerio.core.community.bean;

import java.util.List;

import lombok.Data;

/**
 * A page of comments; nextTimestamp is where the next page starts.
 */
@Data
public class CommentResult {
    private List<Comment> commentList;
    private long nextTimestamp;
}
