package com.melnerio.core.community.bean;

import com.melnerio.core.community.bean.comment.Reply;
import com.melnerio.core.community.bean.comment.ReplyResult;
import com.melnerio.core.vip.UserVipInfo;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * A comment on a dynamic and the first page of its replies (replyInfo). landLordFlag marks the
 * dynamic's author.
 */
@Data
public class Comment {
    private long commentId;
    private long uid;
    private String nick;
    private String avatar;
    private UserVipInfo userVipInfoVO;
    private boolean landLordFlag;
    private String content;
    private long publishTime;
    private ReplyResult replyInfo;

    /**
     * The replies shown; an empty list (never null) when there are none.
     */
    public List<Reply> getReplyList() {
        if (replyInfo == null) {
            replyInfo = new ReplyResult();
        }
        if (replyInfo.getReplyList() == null) {
            replyInfo.setReplyList(new ArrayList<>());
        }
        return replyInfo.getReplyList();
    }

    public boolean isEmptyReply() {
        return getReplyList().isEmpty();
    }

    public void addReply(Reply reply) {
        getReplyList().add(reply);
    }

    /**
     * The reply at position, or null when there is none.
     */
    public Reply getItemReply(int position) {
        List<Reply> replies = getReplyList();
        return position >= 0 && position < replies.size() ? replies.get(position) : null;
    }
}
