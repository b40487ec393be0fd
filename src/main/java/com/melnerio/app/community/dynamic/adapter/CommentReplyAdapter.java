/*
 * Binds one reply row inside a comment's nested list. The row shows the avatar, nickname with VIP
 * and publisher markers, and the time. The content is shown as "@target nick" plus the reply text,
 * each part in its own color. Row and content taps and content long presses go out as item child
 * events, which CommentAdapter forwards. hasMoreReplies is fixed at construction and decides
 * whether the last row keeps its divider.
 */
package com.melnerio.app.community.dynamic.adapter;

import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.ImageSizer;
import app.util.SpanTextBuilder;
import app.util.TextFormatUtil;
import com.melnerio.library.utils.DateUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.app.vip.VipHelper;
import com.melnerio.core.community.bean.comment.Reply;

import app.banner.UserProfileNavigator;

/**
 * 回复适配器
 */
public class CommentReplyAdapter extends BaseQuickAdapter<Reply, BaseViewHolder> {

    /**
     * 是否还有更多子评论
     */
    private boolean hasMoreReplies;

    /**
     * The flag cannot change after construction, which is why CommentAdapter builds a new instance
     * on each bind.
     */
    public CommentReplyAdapter(boolean hasMoreReplies) {
        super(R.layout.item_dy_reply);
        this.hasMoreReplies = hasMoreReplies;
    }


    private void openUserProfile(Reply reply, View v) {
        UserProfileNavigator.openUserInfo(mContext, reply.getUid());
    }

    @Override
    protected void convert(BaseViewHolder helper, Reply reply) {
        ImageSizer.loadWithCrop((ImageView) helper.getView(R.id.iv_avatar), reply.getAvatar(), true);
        TextView nickTv = (TextView) helper.getView(R.id.tv_nick);
        nickTv.setText(TextFormatUtil.formatText(reply.getNick()));
        VipHelper.showVipIcon(helper.getView(R.id.iv_vip_icon), reply.getUserVipInfoVO());
        nickTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, reply.isLandLordFlag() ? R.drawable.icon_dy_dynamic_publisher : 0, 0);
        SpanTextBuilder builder = new SpanTextBuilder();
        // For example, toNick "Ann" and content "hi" give "@Ann" in color_7154EE followed by " hi"
        // in text_normal_282828.
        builder.append("@" + reply.getToNick(), new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_7154EE)))
                .append(" " + reply.getContent(), new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_normal_282828)));
        helper.setText(R.id.tv_content, builder.build());
        helper.getView(R.id.iv_avatar).setOnClickListener(v -> openUserProfile(reply, v));
        helper.setText(R.id.tv_time, DateUtils.formatTime(reply.getPublishTime()));
        //绑定评论点击事件
        helper.addOnClickListener(R.id.item_reply_constraintlayout).addOnClickListener(R.id.tv_content);
        //绑定评论长按事件
        helper.addOnLongClickListener(R.id.tv_content);
        View likeView = helper.getView(R.id.view_line_reply);

        //判断是否显示分割线
        if (hasMoreReplies){
            //后面还有更多评论
            likeView.setVisibility(View.VISIBLE);
        }else {
            // The divider is hidden only on the last row, and only when no more replies follow.
            // For example, with 3 replies and none left to load, position 2 hides it while
            // positions 0 and 1 show it.
            if (helper.getAdapterPosition() == getData().size()-1){
                //到达最下面那条评论
                likeView.setVisibility(View.GONE);
            }else {
                likeView.setVisibility(View.VISIBLE);
            }
        }
    }
}
