/*
 * Binds family member records to list rows that show a gender icon, level and charm badges, an
 * avatar, the name, a formatted ID line and a tag icon. The mode passed at construction picks
 * which row controls are live. Depending on mode, the whole row reports a click or a selection, or
 * a remove button is shown. Every user action goes through the single OnMemberActionListener set
 * by setListener. Without a listener, the taps do nothing. Avatar taps report in every mode.
 */
package com.melnerio.app.family.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.melnerio.app.R;
import com.melnerio.app.common.widget.CircleImageView;
import com.melnerio.core.family.bean.FamilyMemberInfo;
import com.melnerio.core.level.UserLevelVo;

import java.util.List;

import app.image.ImageLoader2;

public class FamilyMemberListAdapter extends BaseQuickAdapter<FamilyMemberInfo, BaseViewHolder> {

    private Context context;
    /**
     * Read once per bind in convert. A value outside 1 to 4 leaves the remove button's visibility
     * and the row's click handler untouched.
     */
    private int mode;   // 1 无操作, 2 点击条目, 3 移除成员, 4 选择成员

    public FamilyMemberListAdapter(Context context, @Nullable List<FamilyMemberInfo> data, int mode) {
        super(R.layout.item_family_member_list, data);
        this.context = context;
        this.mode = mode;
    }

    @Override
    protected void convert(BaseViewHolder helper, final FamilyMemberInfo item) {
        CircleImageView civAvatar = helper.getView(R.id.civ_avatar);
        ImageView ivPartriarchTag = helper.getView(R.id.iv_patriarch_tag);
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvErbanId = helper.getView(R.id.tv_erban_id);
        ImageButton ivMemberRemove = helper.getView(R.id.tv_member_remove);

        // Only a gender value of 1 gets the male icon, and any other value, including 0, gets the
        // female icon.
        if (item.getGender() == 1) {
            helper.setImageResource(R.id.iv_gender,  R.drawable.ic_gender_male);
        } else {
            helper.setImageResource(R.id.iv_gender,  R.drawable.ic_gender_female);
        }

        UserLevelVo userLevelVo = item.getUserLevelVo();
        ImageView iv_user_level = helper.getView(R.id.iv_user_level);
        ImageView iv_user_charm = helper.getView(R.id.iv_user_charm);
        // Without level data, both badges are hidden. With it, each badge is hidden first and then
        // shown only when its URL is non-empty, so a reused row never keeps a badge from another
        // member.
        if (userLevelVo == null) {
            iv_user_level.setVisibility(View.GONE);
            iv_user_charm.setVisibility(View.GONE);
        } else {
            iv_user_level.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(userLevelVo.getExperUrl())) {
                iv_user_level.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(userLevelVo.getExperUrl())) {
                // The level image is loaded only when its URL is non-empty, so an empty URL leaves
                // the view hidden without a request.
                ImageLoader2.loadUrlNoAnimation(context, userLevelVo.getExperUrl(), iv_user_level);
            }

            iv_user_charm.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(userLevelVo.getCharmUrl())) {
                iv_user_charm.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(userLevelVo.getCharmUrl())) {
                iv_user_charm.setVisibility(View.VISIBLE);
                ImageLoader2.loadUrlNoAnimation(context, userLevelVo.getCharmUrl(), iv_user_charm);
            }
        }

        GlideApp.with(context)
                .load(TextUtils.isEmpty(item.getIcon()) ? R.drawable.default_avatar : item.getIcon())
                .placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar)
                .into(civAvatar);
        tvName.setText(item.getName());
        // The member's number is turned into a string and inserted into the family_member_erban_id
        // format resource.
        tvErbanId.setText(String.format(context.getResources().getString(R.string.family_member_erban_id), String.valueOf(item.getErbanNo())));
        if (item.getPosition() == 10) {
            ivPartriarchTag.setVisibility(View.VISIBLE);
        }else {
            ivPartriarchTag.setVisibility(View.GONE);
        }

        // The listener field is read when the tap happens, not at bind time, so a listener set
        // after binding still receives avatar taps.
        civAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAvatarClick(item);
                }
            }
        });

        // Mode 2 makes the whole row clickable and reports onItemClick. The remove button is
        // hidden.
        if (mode ==2) {
            ivMemberRemove.setVisibility(View.GONE);
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(item);
                    }
                }
            });
        } else if (mode == 3) {
            // In remove mode, a member whose position is 10 gets no remove button, so onRemove is
            // reachable only for other members.
            if (item.getPosition() == 10) {
                ivMemberRemove.setVisibility(View.GONE);
            } else {
                ivMemberRemove.setVisibility(View.VISIBLE);
                ivMemberRemove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onRemove(item);
                        }
                    }
                });
            }
        } else if (mode == 1) {
            ivMemberRemove.setVisibility(View.GONE);
        } else if (mode == 4) {
            // Mode 4 behaves like mode 2 but reports onSelect instead of onItemClick.
            ivMemberRemove.setVisibility(View.GONE);
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSelect(item);
                    }
                }
            });
        }


    }

    /**
     * Callbacks each receive the bound member. Each is invoked only for the mode that wires it,
     * except onAvatarClick, which fires in every mode.
     */
    public interface OnMemberActionListener {
        void onRemove(FamilyMemberInfo info);
        void onItemClick(FamilyMemberInfo info);
        void onAvatarClick(FamilyMemberInfo info);

        void onSelect(FamilyMemberInfo info);
    }

    /**
     * Null until setListener is called. Every click handler checks for null before calling it.
     */
    private OnMemberActionListener listener;

    public void setListener(OnMemberActionListener listener) {
        this.listener = listener;
    }
}
