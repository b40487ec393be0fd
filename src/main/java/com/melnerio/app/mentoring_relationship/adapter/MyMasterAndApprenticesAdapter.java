/*
 * Renders the user's master and apprentices as rows with a nickname, an avatar, a relationship
 * badge, a gender icon and two level images loaded from URLs. Taps on the avatar and on the
 * release icon go out through the adapter's child-click listener, so the host decides what
 * releasing or opening a profile does.
 */
package com.melnerio.app.mentoring_relationship.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnerio.app.R;
import com.melnerio.core.mentoring_relationship.bean.MentoringUserInfo;

import app.image.ImageLoader2;

public class MyMasterAndApprenticesAdapter extends BaseQuickAdapter<MentoringUserInfo, MyMasterAndApprenticesAdapter.ViewHolder> {

    /**
     * Context supplied by the host and used for every image load in convert.
     */
    private Context context;

    public MyMasterAndApprenticesAdapter(Context context) {
        super(R.layout.item_my_master_and_apprentices, null);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder helper, MentoringUserInfo item) {
        helper.nickView.setText(item.getNick());
        ImageLoader2.loadSizedImage(context, item.getAvatar(), helper.avatarView, true);
        helper.relationshipView.setImageResource(getRelationshipIcon(item.getType()));
        // Gender 1 shows the male icon; any other value, including 0, shows the female icon.
        helper.genderView.setImageResource(item.getGender() == 1 ? R.drawable.ic_gender_male : R.drawable.ic_gender_female);
        // Each item is expected to carry a level object, since both level URLs are read from it
        // directly.
        MentoringUserInfo.UserLevelVoBean userLevelVo = item.getUserLevelVo();
        ImageLoader2.loadUrlNoAnimation(context, userLevelVo.getExperUrl(), helper.expLevelView);
        ImageLoader2.loadUrlNoAnimation(context, userLevelVo.getCharmUrl(), helper.charmLevelView);
        helper.addOnClickListener(R.id.iv_release_mentoring_relationship);
        helper.addOnClickListener(R.id.iv_avatar);
    }

    /**
     * Type 1 marks the row as the user's master; every other type is drawn as an apprentice.
     */
    private int getRelationshipIcon(int type) {
        return type == 1 ? R.mipmap.ic_my_master : R.mipmap.ic_my_apprentice;
    }

    public class ViewHolder extends BaseViewHolder {
        TextView nickView;
        ImageView avatarView;
        ImageView relationshipView;
        ImageView genderView;
        ImageView expLevelView;
        ImageView charmLevelView;
        ImageView releaseView;

        public ViewHolder(View view) {
            super(view);
            nickView = view.findViewById(R.id.tv_nick);
            avatarView = view.findViewById(R.id.iv_avatar);
            relationshipView = view.findViewById(R.id.iv_relationship);
            genderView = view.findViewById(R.id.iv_gender);
            expLevelView = view.findViewById(R.id.iv_exp_level);
            charmLevelView = view.findViewById(R.id.iv_charm_level);
            releaseView = view.findViewById(R.id.iv_release_mentoring_relationship);
        }
    }
}
