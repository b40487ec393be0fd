/*
 * Binds community notices to rows showing avatar, optional world tag, nickname, gender icon,
 * message and formatted publish time. The item's type chooses the right-hand preview. The label is
 * shown only for actionType 1 when the notice targets the signed-in user. Clicks on the row
 * container and the avatar are registered as child clicks, so the owning screen handles them
 * through the adapter's item-child click listener.
 */
package com.melnerio.app.home.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.app.common.widget.CircleImageView;
import com.melnerio.app.common.widget.RectRoundImageView;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.community.bean.CommunityNoticeInfo;
import com.melnerio.core.community.bean.DynamicMedia;
import com.melnerio.library.utils.DateUtils;

import app.image.ImageSizer;

public class CommunityNoticeAdapter extends BaseQuickAdapter<CommunityNoticeInfo, BaseViewHolder> {
    public CommunityNoticeAdapter() {
        super(R.layout.item_community_notice_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, final CommunityNoticeInfo item) {
        if(item==null){
            return;
        }

        ImageSizer.loadWithoutAnimation((CircleImageView) helper.getView(R.id.civ_avatar_community_notice_list), item.getAvatar());
        String wordName = item.getWorldName();
        // The world tag is hidden when the name is null or empty; its text is still set, for
        // example "#null" for a null name.
        helper.setText(R.id.tv_name_mini_world, "#" + wordName).setGone(R.id.tv_name_mini_world, !TextUtils.isEmpty(wordName));
        helper.setText(R.id.tv_name_community_notice_list, item.getNick());
        helper.setGone(R.id.iv_gender, true).setImageResource(R.id.iv_gender, item.isMale() ? R.drawable.ic_gender_male : R.drawable.ic_gender_female);

        // Both preview views are hidden first so that a recycled row never keeps the previous
        // item's preview; the switch then reveals at most one of them.
        helper.setGone(R.id.tv_right_content, false).setGone(R.id.rriv_right_content, false);
        DynamicMedia dynamicMedia = item.getDynamicRes();
        // Type 0 shows the text content, types 2 and 3 show the media image, and any other type
        // shows neither. The image view stays blank when no media is attached.
        switch (item.getType()){
            case 0:
                helper.setGone(R.id.tv_right_content, true).setText(R.id.tv_right_content, item.getContent());
                break;
            case 2:
            case 3:
                helper.setGone(R.id.rriv_right_content, true);
                if(dynamicMedia!=null) {
                    ImageSizer.loadWithoutAnimation((RectRoundImageView) helper.getView(R.id.rriv_right_content), dynamicMedia.getResUrl());
                }
                break;
        }

        // The label is reset here because the check below changes it only for actionType 1, so
        // every other action type leaves it hidden.
        helper.setGone(R.id.tv_label_community_notice_list,false);
        helper.setText(R.id.tv_content_community_notice_list, item.getMessage());

        if(item.getActionType()==1){
            if(item.getTargetUid()==AuthModel.get().getCurrentUid()){
                helper.setGone(R.id.tv_label_community_notice_list,true);
            }else {
                helper.setGone(R.id.tv_label_community_notice_list,false);
            }
        }
        helper.setText(R.id.tv_time_community_notice_list, DateUtils.formatTime(item.getPublishTime()));
        helper.addOnClickListener(R.id.cl_community_notice_list);
        helper.addOnClickListener(R.id.civ_avatar_community_notice_list);
    }
}
