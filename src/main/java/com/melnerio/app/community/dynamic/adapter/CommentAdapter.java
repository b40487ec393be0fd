/*
 * Binds each comment row under a post: avatar, nickname with VIP icon and publisher badge,
 * content, time, and a nested reply list rendered by a fresh CommentReplyAdapter. Reply taps,
 * reply long presses and the "show more" footer all go to the single ReplyActionListener set
 * through setReplyActionListener. Each of these callbacks gets the row's position minus one as the
 * comment position. Taps and long presses on the comment text itself go out through the base
 * adapter's item child listeners instead. The position-based lookups return null or 0 rather than
 * throwing when the position is out of range.
 */
package com.melnerio.app.community.dynamic.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.image.ImageSizer;
import app.util.TextFormatUtil;
import com.melnerio.library.utils.DateUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.app.vip.VipHelper;
import com.melnerio.core.community.bean.Comment;
import com.melnerio.core.community.bean.comment.Reply;
import com.melnerio.library.utils.CollectionUtils;

import java.util.List;

import app.banner.UserProfileNavigator;

/**
 * 动态条目评论适配器
 */
public class CommentAdapter extends BaseQuickAdapter<Comment, BaseViewHolder> {

    /**
     * 评论的回复列表相关操作
     */
    public interface ReplyActionListener {
        /**
         * commentPosition is one less than the comment row's adapter position; replyPosition is
         * the index inside that comment's reply list.
         */
        void onReplyClick(View v, int commentPosition, int replyPosition);

        void onReplyLongClick(View v, int commentPosition, int replyPosition);

        /**
         * Receives the comment id, the reply info's next timestamp and the comment row's layout
         * position minus one.
         */
        void onLoadMoreReplies(long commentId, long timestamp, int commentPosition);
    }


    /**
     * 回复监听
     */
    private ReplyActionListener replyListener;

    public CommentAdapter() {
        super(R.layout.item_dy_comment);
    }


    private void openUserProfile(Comment comment, View v) {
        UserProfileNavigator.openUserInfo(mContext, comment.getUid());
    }


    @Override
    protected void convert(BaseViewHolder helper, Comment comment) {
        ImageSizer.loadDefault((ImageView) helper.getView(R.id.iv_avatar), comment.getAvatar());
        TextView nickTv = (TextView) helper.getView(R.id.tv_nick);
        nickTv.setText(TextFormatUtil.formatText(comment.getNick()));
        VipHelper.showVipIcon((ImageView) helper.getView(R.id.iv_vip_icon), comment.getUserVipInfoVO());
        // Passing 0 clears the end drawable, which a recycled holder needs when the previous
        // comment had the publisher flag and this one does not.
        nickTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, comment.isLandLordFlag() ? R.drawable.icon_dy_dynamic_publisher : 0, 0);
        helper.setText(R.id.tv_content, comment.getContent());
        helper.getView(R.id.iv_avatar).setOnClickListener(v -> openUserProfile(comment, v));
        helper.setText(R.id.tv_time, DateUtils.formatTime(comment.getPublishTime()));
        // These go to the outer adapter's child listeners, not to ReplyActionListener.
        helper.addOnLongClickListener(R.id.tv_content);
        helper.addOnClickListener(R.id.tv_content);
        RecyclerView rvReply = (RecyclerView) helper.getView(R.id.rv_reply);
        View bLine = helper.getView(R.id.line_reply_bottom);
        // The divider under the reply area is shown only when the comment has replies.
        if (comment.isEmptyReply()) {
            bLine.setVisibility(View.GONE);
        } else {
            bLine.setVisibility(View.VISIBLE);
        }
        // A new reply adapter and layout manager are built on every bind. leftCount > 0 tells the
        // reply adapter to keep a divider under its last row, because the footer follows it.
        BaseQuickAdapter<Reply, BaseViewHolder> replyAdapter = new CommentReplyAdapter(comment.getReplyInfo().getLeftCount() > 0);
        rvReply.setLayoutManager(new LinearLayoutManager(mContext));
        rvReply.setAdapter(replyAdapter);
        replyAdapter.setNewData(comment.getReplyList());
        replyAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int pos) {
                if (replyListener != null) {
                    // For example, a comment row at adapter position 3 reports commentPosition 2.
                    replyListener.onReplyClick(view, helper.getAdapterPosition() - 1, pos);
                }
            }
        });
        replyAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int pos) {
                if (replyListener != null) {
                    replyListener.onReplyLongClick(view, helper.getAdapterPosition() - 1, pos);
                }
                // Returning true consumes the long press, so no click is delivered after it.
                return true;
            }
        });
        //子评论查看更多的底部入口
        View footerView = LayoutInflater.from(mContext).inflate(R.layout.item_reply_footer_view, null);
        // The left count is formatted into dy_open_other_number; for example, 5 remaining replies
        // put "5" into that text. The footer is added only in this case.
        if (comment.getReplyInfo().getLeftCount() > 0) {
            ((TextView) footerView).setText(String.format(mContext.getResources().getString(R.string.dy_open_other_number), String.valueOf(comment.getReplyInfo().getLeftCount())));
            replyAdapter.addFooterView(footerView);
        } else {
            replyAdapter.removeAllFooterView();
        }

        // The listener is set even when the footer was not added, but it can only fire while the
        // footer is shown. Unlike the reply callbacks, it uses the layout position rather than the
        // adapter position.
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (replyListener != null) {
                    replyListener.onLoadMoreReplies(comment.getCommentId(), comment.getReplyInfo().getNextTimestamp(), helper.getLayoutPosition() - 1);
                }
            }
        });
    }

    /**
     * 获取评论数据
     *
     * @param position 评论所在位置
     */
    public Comment getComment(int position) {
        // Returns null for empty data or for a position outside 0..size-1; for example, -1 or size
        // both give null.
        List<Comment> dt = getData();
        if (CollectionUtils.isEmpty(dt)) {
            return null;
        }
        if (position >= 0 && position < dt.size()) {
            return dt.get(position);
        }
        return null;
    }

    /**
     * 获取评论id
     */
    public long getCommentId(int position) {
        // 0 is the result when the data is empty, the position is out of range or the stored
        // comment is null.
        long postId = 0;
        List<Comment> dt = getData();
        if (CollectionUtils.isEmpty(dt)) {
            return postId;
        }
        if (position >= 0 && position < dt.size()) {
            Comment comment = dt.get(position);
            if (comment != null) {
                postId = comment.getCommentId();
            }
        }
        return postId;
    }

    /**
     * 删除评论
     */
    public void removeComment(int position) {
        // An out-of-range position is ignored. notifyDataSetChanged rebinds every row, which
        // rebuilds every nested reply adapter. Callers that need the comment's id must read it
        // before removing it.
        List<Comment> dt = getData();
        if (position >= 0 && position < dt.size()) {
            dt.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * 设置子评论的相关操作事件
     */
    public void setReplyActionListener(ReplyActionListener listener) {
        replyListener = listener;
    }
}
