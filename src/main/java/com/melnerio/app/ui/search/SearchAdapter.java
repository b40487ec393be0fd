/*
 * Binds each SearchRoomInfo into a list_item_search row, choosing between a person-style row and a
 * room-style row by type and setting up the action button by mode. convert first resets the views
 * it toggles, because BaseQuickAdapter reuses holders across rows. It then fills the name, click
 * handling, action button, avatar, ID and gender icon. Row taps are handled inside the adapter by
 * openUserInfo or enterRoom, while the action button is only registered as a child click, so the
 * host's item-child listener must handle it.
 */
package com.melnerio.app.ui.search;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.coorchice.library.SuperTextView;
import com.melnerio.app.R;
import com.melnerio.app.avroom.activity.AVRoomActivity;
import com.melnerio.app.ui.user.UserInfoActivity;
import com.melnerio.app.ui.widget.NobleAvatarView;
import com.melnerio.core.room.bean.SearchRoomInfo;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.core.user.UserModel;

import java.util.HashMap;

import app.util.TextFormatUtil;

public class SearchAdapter extends BaseQuickAdapter<SearchRoomInfo, SearchAdapter.SearchViewHolder> {
    /**
     * Fixed at construction: 2 gives person rows and any other value gives room rows, where 3 also
     * changes which statistics event enterRoom sends.
     */
    private int type;
    /**
     * Selects the action-button setup in convert and can be changed later through setMode.
     */
    private int mode;
    private Context context;

    public SearchAdapter(Context context, int type, int mode) {
        super(R.layout.list_item_search);
        this.context = context;
        this.type = type;
        this.mode = mode;
    }

    @Override
    protected void convert(SearchViewHolder holder, SearchRoomInfo data) {
        // 初始化holder
        holder.getLivingIcon().setVisibility(View.GONE);
        holder.onlineNumText.setVisibility(View.GONE);
        holder.getOpButton().setEnabled(true);
        // user
        if (type == 2) {
            // A null nick shows as empty text, and each character matched by TextFormatUtil's
            // special-character regex is replaced by "?".
            holder.nameText.setText(data.getNick() != null ? data.getNick().replaceAll(TextFormatUtil.getSpecialCharRegex(), "?") : "");
            // The live icon appears only when the entry has a non-zero roomUid.
            holder.getLivingIcon().setVisibility(data.getRoomUid() == 0 ? View.GONE : View.VISIBLE);
            holder.containerLayout.setOnClickListener(v -> {
                openUserInfo(data, v);
            });
        } else {
            holder.nameText.setText(data.getTitle() != null ? data.getTitle().replaceAll(TextFormatUtil.getSpecialCharRegex(), "?") : "");
            holder.onlineNumText.setVisibility(View.VISIBLE);
            // Appending "" turns the count into text, because passing a bare int to setText would
            // be read as a string resource ID.
            holder.onlineNumText.setText(data.getOnlineNum() + "");
            holder.containerLayout.setOnClickListener(v -> {
                enterRoom(data, v);
            });
        }

        // Labels the button with an invite text and hides it on the row whose uid is the signed-in
        // user's own.
        if (mode == 9) {
            holder.getOpButton().setVisibility(View.VISIBLE);
            holder.getOpButton().setText("邀请");
            holder.addOnClickListener(R.id.stv_op);
            if (!UserModel.get().isMyseft(data.getUid())) {
                holder.getOpButton().setVisibility(View.VISIBLE);
            } else {
                holder.getOpButton().setVisibility(View.GONE);
            }
        } else if (mode == 7) {
            holder.getOpButton().setVisibility(View.VISIBLE);
            int cpState = data.getCpState();
            String stateTxt;
            // cpState 1 and 2 each get their own label and disable the button; any other value,
            // such as 0, shows the invite label and leaves the button enabled.
            if (cpState == 1) {
                stateTxt = context.getResources().getString(R.string.invite_cp_state_invited);
            } else if (cpState == 2) {
                stateTxt = context.getResources().getString(R.string.has_cp);
            } else {
                stateTxt = context.getResources().getString(R.string.invite_cp);
            }
            holder.getOpButton().setText(stateTxt);
            // The disabled state lasts only until the next bind, where the reset re-enables the
            // button, so a recycled holder reused for a state-0 row becomes tappable again.
            holder.getOpButton().setEnabled(cpState != 1 && cpState != 2);
            holder.addOnClickListener(R.id.stv_op);
            holder.getOpButton().setBackground(context.getResources().getDrawable(R.drawable.bg_button_relation_invite));
            // 送礼物搜索
        } else if (mode == 8) {
            holder.getOpButton().setVisibility(View.VISIBLE);
            holder.getOpButton().setText("赠送");
            holder.addOnClickListener(R.id.stv_op);
            // 普通搜索
        } else {
            holder.getOpButton().setVisibility(View.GONE);
        }

        holder.getNobleAvatarView().resizeViews(40, 58, 15);
        holder.getNobleAvatarView().loadAvatar(data.getAvatar(), data.nobleUsers);
        // The ID is shown through the me_user_id format string, with erbanNo as its argument.
        holder.erbanNoText.setText(context.getString(R.string.me_user_id, data.getErbanNo()));
        //1 男，2 女；
        if (data.getGender() == 1) {
            holder.getSexIcon().setVisibility(View.VISIBLE);
            holder.getSexIcon().setImageResource(R.drawable.ic_gender_male);
        } else if (data.getGender() == 2) {
            holder.getSexIcon().setVisibility(View.VISIBLE);
            holder.getSexIcon().setImageResource(R.drawable.ic_gender_female);
        } else {
            holder.getSexIcon().setVisibility(View.GONE);
        }
    }

    // 打开用户信息
    private void openUserInfo(SearchRoomInfo data, View v) {
        // Opens the profile for the entry's uid through UserInfoActivity's launcher.
        UserInfoActivity.Launcher.start(context, data.getUid());
    }

    // 进入房间
    private void enterRoom(SearchRoomInfo data, View v) {
        // Sends one of two statistics events and then opens the room keyed by the entry's uid;
        // when type is 3, the room title is attached under room_name.
        if (type == 3) {
            HashMap<String, String> map = new HashMap<>();
            map.put("room_name", data.getTitle());
            StatisticManager.Instance().onEvent("allinsearch_entry_room_click", "词条搜索结果相关房间点击", map);
        } else {
            StatisticManager.Instance().onEvent("search_intoresultroom", "搜索_进入结果房间");
        }
        AVRoomActivity.startRoom(mContext, data.getUid());
    }

    /**
     * Affects only rows bound after the call, because rows already on screen keep their button
     * until convert runs for them again.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Looks up every row view once when the holder is created, so convert only reads fields.
     */
    static class SearchViewHolder extends BaseViewHolder {
        TextView nameText;
        TextView roomTitleText;
        TextView erbanNoText;
        RelativeLayout containerLayout;
        private NobleAvatarView nobleAvatarView;
        private ImageView sexIcon;
        private ImageView livingIcon;
        TextView onlineNumText;
        private SuperTextView opButton;

        public SearchViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.user_name);
            roomTitleText = view.findViewById(R.id.room_title);
            erbanNoText = view.findViewById(R.id.erban_no);
            containerLayout = view.findViewById(R.id.container);
            nobleAvatarView = view.findViewById(R.id.noble_avatar_view);
            sexIcon = view.findViewById(R.id.sex);
            livingIcon = view.findViewById(R.id.iv_living);
            onlineNumText = view.findViewById(R.id.tv_online_num);
            opButton = view.findViewById(R.id.stv_op);
        }

        ImageView getLivingIcon() {
            return livingIcon;
        }

        ImageView getSexIcon() {
            return sexIcon;
        }

        NobleAvatarView getNobleAvatarView() {
            return nobleAvatarView;
        }

        SuperTextView getOpButton() {
            return opButton;
        }
    }
}
