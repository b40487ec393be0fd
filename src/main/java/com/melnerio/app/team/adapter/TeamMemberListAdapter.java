/*
 * Binds team members into rows showing avatar, nickname, formatted ID, level and charm badges, a
 * role badge and one operation button. Which button icon appears comes from the adapter-wide
 * operation mode fixed at construction, while whether it shows comes first from the member's role
 * and the current user, then may be hidden by the mode. A tap on the button passes the row
 * position, the member and the mode to the listener, which must be set before any tap.
 */
package com.melnerio.app.team.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.melnerio.app.R;
import com.melnerio.app.bindadapter.BaseAdapter;
import com.melnerio.app.bindadapter.BindingViewHolder;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.level.UserLevelVo;
import com.melnerio.core.team.bean.TeamMemberInfo;

import app.image.ImageLoader2;

public class TeamMemberListAdapter extends BaseAdapter<TeamMemberInfo> {

    private Context context;
    private OnMemberOperationListener listener;
    /**
     * Fixed for the adapter's lifetime; chooses the button icon for every row and is sent back
     * unchanged with each operation event.
     */
    private int operationMode;

    public TeamMemberListAdapter(Context context, int operationMode) {
        this(R.layout.item_team_member_list, 16, context, operationMode);
    }

    public void setListener(OnMemberOperationListener listener) {
        this.listener = listener;
    }

    public TeamMemberListAdapter(int layoutResId, int pageSize, Context context, int operationMode) {
        super(layoutResId, pageSize);
        this.context = context;
        this.operationMode = operationMode;
    }

    @Override
    protected void convert(BindingViewHolder helper, TeamMemberInfo data) {
        helper.getBinding();
        HeadImageView iv_avatar = helper.getView(R.id.iv_avatar);
        ImageView office_position = helper.getView(R.id.iv_user_office_position);
        TextView name = helper.getView(R.id.tv_name);
        TextView nimId = helper.getView(R.id.tv_erban_id);
        TextView memberRemove = helper.getView(R.id.tv_member_remove);
        // An empty avatar string loads the default drawable directly; placeholder and error cover
        // a load in progress and a failed URL.
        GlideApp.with(context)
                .load(TextUtils.isEmpty(data.getAvatar()) ? R.drawable.default_avatar : data.getAvatar())
                .placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar)
                .into(iv_avatar);
        name.setText(data.getNick());
        // The member number is turned into a string and inserted into the string resource's format
        // argument.
        nimId.setText(context.getString(R.string.family_member_erban_id, String.valueOf(data.getErbanNo())));
        ImageButton btn_operation = helper.getView(R.id.btn_member_operation);

        UserLevelVo userLevelVo = data.getUserLevelVo();

        ImageView iv_User_Level = helper.getView(R.id.iv_user_level);
        ImageView iv_user_charm = helper.getView(R.id.iv_user_charm);
        // Both badges start hidden when there is no level data, and the block below then shows
        // each one only if its URL is non-empty, so recycled rows never keep a stale badge.
        iv_User_Level.setVisibility(userLevelVo == null ? View.GONE : View.VISIBLE);
        iv_user_charm.setVisibility(userLevelVo == null ? View.GONE : View.VISIBLE);

        if (userLevelVo != null) {
            iv_User_Level.setVisibility(TextUtils.isEmpty(userLevelVo.getExperUrl()) ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(userLevelVo.getExperUrl())) {
                ImageLoader2.loadUrlNoAnimation(mContext, userLevelVo.getExperUrl(), iv_User_Level);
            }
            iv_user_charm.setVisibility(TextUtils.isEmpty(userLevelVo.getCharmUrl()) ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(userLevelVo.getCharmUrl())) {
                iv_user_charm.setVisibility(View.VISIBLE);
                ImageLoader2.loadUrlNoAnimation(mContext, userLevelVo.getCharmUrl(), iv_user_charm);
            }
        }
        // role: 1 leader, 2 manager, 3 member
        switch (data.getRole()) {
            case 2:
                office_position.setVisibility(View.VISIBLE);
                office_position.setImageResource(R.drawable.icon_family_office_position_manager);
                btn_operation.setVisibility(data.getUid() == AuthModel.get().getCurrentUid() ? View.GONE : View.VISIBLE);
                break;
            case 1:
                office_position.setVisibility(View.VISIBLE);
                office_position.setImageResource(R.drawable.icon_family_office_position_boss);
                btn_operation.setVisibility(View.GONE);
                break;
            case 3:
                office_position.setVisibility(View.GONE);
                btn_operation.setVisibility(data.getUid() == AuthModel.get().getCurrentUid() ? View.GONE : View.VISIBLE);
                break;
        }
        // operation mode: 1 remove, 2 manage, 3 mute
        switch (this.operationMode) {
            case 1:
                btn_operation.setImageResource(R.drawable.ic_family_remove_person);
                break;
            case 2:
                if (data.getRole() == 2) {
                    btn_operation.setImageResource(R.drawable.ic_family_remove_manager);
                } else {
                    btn_operation.setImageResource(R.drawable.ic_family_add_manager);
                }
                break;
            case 3:
                if (data.isDisable()) {
                    btn_operation.setImageResource(R.drawable.ic_family_remove_mute);
                } else {
                    btn_operation.setImageResource(R.drawable.ic_family_add_mute);
                }
                break;
            default:
                btn_operation.setVisibility(View.GONE);
                break;
        }
        // The divider is hidden for the row whose member is first found at the final index of
        // mData.
        if (mData != null && mData.size() > 0) {
            if (mData.indexOf(data) == mData.size() - 1) {
                helper.getView(R.id.diver).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.diver).setVisibility(View.VISIBLE);
            }
        }
        // The listener is attached on every bind so the lambda captures this row's current member.
        btn_operation.setOnClickListener(v -> onOperationClick(helper, data, v));
    }
    private void onOperationClick(BindingViewHolder helper, TeamMemberInfo data, View v) {
        // getAdapterPosition is read at tap time, so it reflects inserts or removals made after
        // the row was bound; listener must be set before the first tap.
        listener.onOperate(helper.getAdapterPosition(), data, operationMode);
    }

    public interface OnMemberOperationListener {
        void onOperate(int position, TeamMemberInfo memberInfo, int operationMode);
    }
}
