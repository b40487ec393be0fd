/*
 * Binds a room's mic seats into RecyclerView rows. onBindViewHolder turns adapter position p into
 * mic position p - 1, fetches that seat's queue entry from the AvRoomDataManager singleton and
 * passes it to the holder's bind. The holders form a chain, MicViewHolder to PkMarkViewHolder to
 * CharmViewHolder to RoomInfoViewHolder, and each one calls super.bind before adding its own
 * views. Subclasses supply the grid layout, item count and inflated layouts. Seat clicks go to a
 * MicMemberListener, which setListener stores and detaching the adapter clears.
 */
package com.melnerio.app.avroom.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.coorchice.library.SuperTextView;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.melnerio.app.R;
import com.melnerio.app.common.widget.CircleImageView;
import com.melnerio.app.ui.webview.DialogWebViewActivity;
import com.melnerio.core.UriProvider;
import com.melnerio.core.bean.RoomMicInfo;
import com.melnerio.core.bean.RoomQueueInfo;
import com.melnerio.core.manager.AvRoomDataManager;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.melnerio.core.noble.NobleUtil;
import com.melnerio.core.room.bean.RoomInfo;
import com.melnerio.core.room.giftvalue.bean.GiftValueData;
import com.melnerio.core.room.giftvalue.helper.GiftValueFormat;
import com.melnerio.core.room.queue.bean.MicMemberInfo;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.utils.ActivityUtil;
import com.melnerio.core.utils.StringExtensionKt;
import com.melnerio.library.utils.config.BasicConfig;
import com.opensource.svgaplayer.SVGAImageView;

import app.image.ImageLoader2;
import com.quaratra.utils.DensityUtils;
import app.util.TextFormatUtil;
import room2.MicMemberListener;

/**
 * Every holder a subclass creates must extend MicViewHolder, because onBindViewHolder casts to it.
 */
public abstract class MicQueueAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    protected MicMemberListener listener;

    public MicQueueAdapter2(Context context) {
        this.context = context;
        // Item ids are the positions themselves (see getItemId). RecyclerView rejects
        // setHasStableIds once an observer is registered, so it is set in the constructor.
        this.setHasStableIds(true);
    }

    /**
     * In PK mode the gender drawable is removed. Otherwise the male or female icon is placed to
     * the right of the nickname, with 4px padding in every case.
     */
    public void applyGenderIcon(TextView nickView, boolean isMale) {
        if (AvRoomDataManager.get().isOpenPKMode()) {
            nickView.setCompoundDrawablePadding(4);
            nickView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else if (isMale) {
            nickView.setCompoundDrawablePadding(4);
            nickView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_gender_male, 0);
        } else {
            nickView.setCompoundDrawablePadding(4);
            nickView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_gender_female, 0);
        }
    }


    public abstract void bindToRecyclerView(RecyclerView roomEffectMicRecyclerView);

    public abstract String getType();

    public void setListener(MicMemberListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AvRoomDataManager dataManager = AvRoomDataManager.get();
        // With the base count of 9, adapter positions 0 to 8 map to mic positions -1 to 7.
        final int micPosition = position - 1;
        RoomQueueInfo queueMember = dataManager.getRoomQueueMemberInfoByMicPosition(micPosition);
        // With no queue entry, the holder keeps whatever it displayed last.
        if (queueMember == null) {
            return;
        }
        ((MicViewHolder) viewHolder).bind(queueMember, micPosition);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // After this, every click returns early in MicViewHolder.onClick until setListener is
        // called again.
        listener = null;
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first row gets type 1, which subclasses use to inflate a different layout for
        // that seat.
        if (position == 0) {
            return 1;
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return 9;
    }

    public class MicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CircleImageView avatar;
        TextView nick;
        SVGAImageView haloView;
        ImageView upImage;
        ImageView muteImage;
        ImageView lockImage;
        @Nullable
        TextView number;
        @Nullable
        ImageView charmLevelTag;
        @Nullable
        ImageView headWear;
        @Nullable
        ImageView kickGuard;
        /**
         * -2 marks an unbound holder, distinct from -1, which is the mic position of adapter row
         * 0. onClick ignores taps while the value is -2.
         */
        int position = -2;
        RoomQueueInfo micInfo;

        MicViewHolder(View itemView) {
            super(itemView);

            haloView = (SVGAImageView) itemView.findViewById(R.id.iv_halo);
            upImage = (ImageView) itemView.findViewById(R.id.up_image);
            lockImage = (ImageView) itemView.findViewById(R.id.lock_image);
            muteImage = (ImageView) itemView.findViewById(R.id.mute_image);
            avatar = (CircleImageView) itemView.findViewById(R.id.avatar);
            headWear = itemView.findViewById(R.id.iv_head_wear);
            nick = (TextView) itemView.findViewById(R.id.nick);
            number = itemView.findViewById(R.id.tv_number);
            charmLevelTag = itemView.findViewById(R.id.iv_charm_level_tag);
            kickGuard = itemView.findViewById(R.id.iv_kick_guard);
            upImage.setOnClickListener(this);
            lockImage.setOnClickListener(this);
            avatar.setOnClickListener(this);
        }

        /**
         * Also clears the tag that bindHeadWear compares against, so the next bind reloads the
         * image instead of skipping it.
         */
        private void clearHeadWear() {
            if (headWear == null) {
                return;
            }

            headWear.clearAnimation();
            headWear.setImageDrawable(null);
            headWear.setTag(R.id.mic_item_head_wear, null);
            headWear.setVisibility(View.GONE);
        }

        /**
         * Picks the headwear source in this order: the member's own URL, then the chat-room
         * member's noble "effect" resource, then its "pic" resource. If all are empty it uses the
         * member info's "headwear" resource, and with nothing at all it hides the view.
         */
        private void bindHeadWear(MicMemberInfo memberInfo) {
            if (headWear == null) {
                return;
            }

            String headWearUrl = memberInfo.getHeadWearUrl();
            if (TextUtils.isEmpty(headWearUrl)) {
                ChatRoomMember member = AvRoomDataManager.get().getChatRoomMember(memberInfo.getAccount());
                if (NobleUtil.getHeadResource("effect", member) != null) {
                    headWearUrl = NobleUtil.getHeadResource("effect", member);
                } else {
                    headWearUrl = NobleUtil.getHeadResource("pic", member);
                }
            }

            String headWearResource = (String) NobleUtil.getResource("headwear", memberInfo);
            if (!TextUtils.isEmpty(headWearUrl)) {
                headWear.setVisibility(View.VISIBLE);
                // The tag holds the URL last loaded into this view, so rebinding the same member
                // skips the reload. A different URL replaces the tag before the load starts.
                Object bindKey = headWear.getTag(R.id.mic_item_head_wear);
                if (!headWearUrl.equals(bindKey)) {
                    headWear.setTag(R.id.mic_item_head_wear, headWearUrl);
                    NobleUtil.loadMicHeadWear(headWearUrl, headWear, R.id.mic_item_head_wear, headWearUrl);
                }
                return;
            }

            if (!TextUtils.isEmpty(headWearResource)) {
                headWear.setVisibility(View.VISIBLE);
                NobleUtil.loadResource(headWearResource, headWear);
                return;
            }

            clearHeadWear();
        }

        /**
         * Three states. No mic info means a free seat. Mic info with a member shows that member,
         * unless the account is empty or not above zero. Mic info without a member shows a locked
         * or open seat. The charm-level tag is hidden first, and CharmViewHolder's observer can
         * show it again.
         */
        void bind(RoomQueueInfo micInfo, int position) {
            this.micInfo = micInfo;
            this.position = position;
            RoomMicInfo roomMicInfo = micInfo.mRoomMicInfo;
            MicMemberInfo memberInfo = micInfo.mChatRoomMember;
            if (charmLevelTag != null) {
                charmLevelTag.setVisibility(View.GONE);
            }
            if (roomMicInfo == null) {
                upImage.setVisibility(View.VISIBLE);
                lockImage.setVisibility(View.GONE);
                muteImage.setVisibility(View.GONE);
                avatar.setVisibility(View.GONE);
                if (charmLevelTag != null) {
                    charmLevelTag.setVisibility(View.GONE);
                }
                if (kickGuard != null) {
                    kickGuard.setVisibility(View.GONE);
                }
                showEmptySeat(position);
            } else if (memberInfo != null) {
                lockImage.setVisibility(View.GONE);
                muteImage.setVisibility((roomMicInfo.isMicMute()) ? View.VISIBLE : View.GONE);
                // An account such as "0" is treated like an empty one, and the seat is shown as
                // free.
                if (TextUtils.isEmpty(memberInfo.getAccount()) || Long.valueOf(memberInfo.getAccount()) <= 0L) {
                    clearHeadWear();
                    upImage.setVisibility(View.VISIBLE);
                    avatar.setVisibility(View.GONE);
                    if (charmLevelTag != null) {
                        charmLevelTag.setVisibility(View.GONE);
                    }
                    if (kickGuard != null) {
                        kickGuard.setVisibility(View.GONE);
                    }
                    showEmptySeat(position);
                } else {
                    upImage.setVisibility(View.GONE);
                    avatar.setVisibility(View.VISIBLE);
                    showUser(position, memberInfo.getNick(), memberInfo.getGender());
                    ImageLoader2.loadImage(BasicConfig.INSTANCE.getAppContext(), memberInfo.getAvatar(), avatar);
                    bindHeadWear(memberInfo);
                    // Runs after showUser, which set the nick to white, so the member's nick color
                    // wins; "#FFFFFF" is passed as the fallback.
                    nick.setTextColor(StringExtensionKt.toColorInt(memberInfo.getMicNickColor(), "#FFFFFF"));
                    if (kickGuard != null) {
                        kickGuard.setVisibility(memberInfo.isPreventKick() ? View.VISIBLE : View.GONE);
                    }
                }
            } else {
                // A seat without a member drops any halo animation and headwear left by an earlier
                // occupant of this recycled holder.
                haloView.setBackground(null);
                haloView.clearAnimation();
                haloView.clear();
                clearHeadWear();
                muteImage.setVisibility((roomMicInfo.isMicMute()) ? View.VISIBLE : View.GONE);
                if (roomMicInfo.isMicLock()) {
                    upImage.setVisibility(View.GONE);
                    lockImage.setVisibility(View.VISIBLE);
                    avatar.setVisibility(View.GONE);
                } else {
                    upImage.setVisibility(View.VISIBLE);
                    avatar.setVisibility(View.GONE);
                    lockImage.setVisibility(View.GONE);
                }
                if (charmLevelTag != null) {
                    charmLevelTag.setVisibility(View.GONE);
                }
                if (kickGuard != null) {
                    kickGuard.setVisibility(View.GONE);
                }
                showEmptySeat(position);
            }
        }

        /**
         * Returns the holder to the unbound state, where a null micInfo and position -2 make
         * onClick ignore taps.
         */
        public void resetView() {
            micInfo = null;
            position = -2;
            haloView.setBackground(null);
            haloView.clearAnimation();
            haloView.clear();
            clearHeadWear();
            upImage.setVisibility(View.VISIBLE);
            lockImage.setVisibility(View.GONE);
            muteImage.setVisibility(View.GONE);
            avatar.setVisibility(View.GONE);
            nick.setVisibility(View.INVISIBLE);
            if (charmLevelTag != null) {
                charmLevelTag.setVisibility(View.GONE);
            }
        }

        /**
         * 显示没人的麦上
         */
        protected void showEmptySeat(int position) {
            // Empty seats always get white text and the default badge. The badge reads position +
            // 1, so mic position 0 shows 1.
            nick.setTextColor(0xFFFFFFFF);
            nick.setText("号麦位");
            if (number != null) {
                number.setBackgroundResource(R.drawable.icon_bg_number_default);
                number.setTextColor(0xFFFFFFFF);
                number.setText(String.valueOf(position + 1));
            }
        }

        /**
         * 显示有人的麦上
         */
        protected void showUser(int position, String nick, int gender) {
            // Blanks are removed from the nickname before it is passed to subAndReplaceDot with 7.
            this.nick.setText(StringExtensionKt.subAndReplaceDot(StringUtil.removeBlanks(nick), 7));
            this.nick.setTextColor(context.getResources().getColor(R.color.white));
            if (number != null) {
                // In PK mode the badge ignores gender and uses the default background with the
                // white_transparent_30 text color. Otherwise gender 1 picks the male background,
                // and any other value picks the female one.
                if (AvRoomDataManager.get().isOpenPKMode()) {
                    number.setBackgroundResource(R.drawable.icon_bg_number_default);
                    number.setTextColor(context.getResources().getColor(R.color.white_transparent_30));
                } else {
                    number.setBackgroundResource(gender == 1 ? R.drawable.bg_number_male : R.drawable.bg_number_female);
                    number.setTextColor(context.getResources().getColor(R.color.white));
                }
                number.setText(String.valueOf(position + 1));
            }
        }

        @Override
        public void onClick(View v) {
            // Nothing happens before bind has run, after resetView, or after the adapter was
            // detached.
            if (micInfo == null || position == -2 || listener == null) {
                return;
            }
            // The up and lock images report the seat and its member through onMicMemberUpdate, and
            // the avatar calls onMicClosed. The room description, type and edit views, which only
            // RoomInfoViewHolder wires up, call onMicOpened.
            if (v.getId() == R.id.up_image || v.getId() == R.id.lock_image) {
                listener.onMicMemberUpdate(position, micInfo.mChatRoomMember);
            } else if (v.getId() == R.id.lock_image) {
                listener.onMicMuteChanged(position);
            } else if (v.getId() == R.id.avatar) {
                listener.onMicClosed(position);
            } else if (v.getId() == R.id.tv_room_desc || v.getId() == R.id.tv_room_type || v.getId() == R.id.iv_room_can_edit) {
                listener.onMicOpened();
            }
        }
    }

    public class PkMarkViewHolder extends MicViewHolder {
        TextView pkMark;

        public PkMarkViewHolder(View itemView) {
            super(itemView);
            pkMark = itemView.findViewById(R.id.tv_pk_mark);
        }

        @Override
        void bind(RoomQueueInfo micInfo, int position) {
            super.bind(micInfo, position);
            // Layouts without tv_pk_mark keep only the base binding.
            if (pkMark == null) {
                return;
            }
            MicMemberInfo memberInfo = micInfo.mChatRoomMember;
            if (memberInfo != null) {
                // Group type 2 shows the red team badge and 1 the blue one. Any other value, or a
                // seat with no member, hides it.
                if (memberInfo.getGroupType() == 2) {
                    pkMark.setVisibility(View.VISIBLE);
                    pkMark.setBackgroundResource(R.drawable.shape_pk_mic_queue_mark_red);
                    pkMark.setText("红队");
                } else if (memberInfo.getGroupType() == 1) {
                    pkMark.setVisibility(View.VISIBLE);
                    pkMark.setBackgroundResource(R.drawable.shape_pk_mic_queue_mark_blue);
                    pkMark.setText("蓝队");
                } else {
                    pkMark.setVisibility(View.GONE);
                }
            } else {
                pkMark.setVisibility(View.GONE);
            }
        }

        @Override
        public void resetView() {
            super.resetView();
            if (pkMark != null) {
                pkMark.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Serves mic position -1. Because it extends CharmViewHolder, it also gets the team badge and
     * charm value, and it adds the room description, room type and a leave-mode display.
     */
    public class RoomInfoViewHolder extends CharmViewHolder {
        TextView roomType;
        TextView roomDesc;
        View canEdit;
        ImageView tag;
        TextView leaveModeLabel;
        CircleImageView leaveModeBg;

        RoomInfoViewHolder(View itemView) {
            super(itemView);
            roomType = itemView.findViewById(R.id.tv_room_type);
            roomDesc = itemView.findViewById(R.id.tv_room_desc);
            canEdit = itemView.findViewById(R.id.iv_room_can_edit);
            tag = itemView.findViewById(R.id.iv_tag);
            leaveModeLabel = itemView.findViewById(R.id.tv_label_leave_mode);
            leaveModeBg = itemView.findViewById(R.id.iv_bg_leave_mode);
            roomDesc.setOnClickListener(this);
            roomType.setOnClickListener(this);
            canEdit.setOnClickListener(this);
        }

        @Override
        void bind(RoomQueueInfo micInfo, int position) {
            // The base binding runs first, and the code below then overrides the seat's look for
            // the leave-mode case.
            super.bind(micInfo, position);
            bindRoomInfo();
            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (roomInfo == null) {
                return;
            }
            // With nobody on the seat, leave mode or a single room shows the user stored on
            // AvRoomDataManager (avatar, nick, gender) over the leave-mode background. The up and
            // lock images become INVISIBLE, so they keep their space.
            if (micInfo.mChatRoomMember == null) {
                if (roomInfo.isLeaveMode() || AvRoomDataManager.get().isSingleRoom()) {
                    leaveModeLabel.setVisibility(View.VISIBLE);
                    leaveModeBg.setVisibility(View.VISIBLE);
                    ImageLoader2.loadResourceImage(BasicConfig.INSTANCE.getAppContext(), leaveModeBg, R.drawable.bg_leave_mode);
                    avatar.setVisibility(View.VISIBLE);
                    upImage.setVisibility(View.INVISIBLE);
                    lockImage.setVisibility(View.INVISIBLE);
                    AvRoomDataManager dataManager = AvRoomDataManager.get();
                    ImageLoader2.loadImage(BasicConfig.INSTANCE.getAppContext(), dataManager.avatar, avatar);
                    // Passing -1 makes the number badge, when present, read 0.
                    showUser(-1, dataManager.nick, dataManager.gender);
                } else {
                    leaveModeBg.setVisibility(View.GONE);
                    leaveModeLabel.setVisibility(View.GONE);
                }
            } else {
                leaveModeBg.setVisibility(View.GONE);
                leaveModeLabel.setVisibility(View.GONE);
            }
            // Reached only when room info exists; the edit icon is hidden on every such bind.
            nick.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            canEdit.setVisibility(View.GONE);
        }

        @Override
        public void resetView() {
            super.resetView();
            // Restores the default description string and room-type label shown before room info
            // is bound.
            roomDesc.setText(BasicConfig.INSTANCE.getAppContext().getString(R.string.room_no_desc));
            roomType.setText("聊天");
            tag.setVisibility(View.GONE);
        }

        @Override
        protected void showEmptySeat(int position) {
            // Does not call super, so this seat never shows the empty-seat label or number badge,
            // and the gender drawable is cleared as well.
            nick.setText("");
            nick.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tag.setVisibility(View.GONE);
        }

        @Override
        protected void showUser(int position, String nick, int gender) {
            super.showUser(position, nick, gender);
            // Runs only when the cached login user and its skill info exist. If the current user
            // owns the room and has a skill tag, the nick drawable is cleared; otherwise the
            // gender icon is applied. Without that cached info, the nick keeps whatever drawable
            // it had.
            if (UserModel.get().getCacheLoginUserInfo() != null
                    && UserModel.get().getCacheLoginUserInfo().getUserInfoSkillVo() != null) {
                if (AvRoomDataManager.get().isRoomOwner()
                        && !TextUtils.isEmpty(UserModel.get().getCacheLoginUserInfo().getUserInfoSkillVo().getSkillTag())) {
                    tag.setVisibility(View.GONE);
                    this.nick.setCompoundDrawablePadding(4);
                    this.nick.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    applyGenderIcon(this.nick, gender == 1);
                    tag.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
        }

        /**
         * Only sets texts, and with no current room info it leaves the previous ones. An empty
         * description shows an edit prompt to managers and the no-description string to everyone
         * else.
         */
        void bindRoomInfo() {
            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (roomInfo == null) {
                return;
            }
            if (!TextUtils.isEmpty(roomInfo.getRoomDesc())) {
                roomDesc.setText(TextFormatUtil.format(roomInfo.getRoomDesc()));
            } else if (AvRoomDataManager.get().isManager()) {
                roomDesc.setText(BasicConfig.INSTANCE.getAppContext().getString(R.string.room_manager_edit_desc));
            } else {
                roomDesc.setText(BasicConfig.INSTANCE.getAppContext().getString(R.string.room_no_desc));
            }
            roomType.setText(roomInfo.getRoomTag());
        }
    }

    /**
     * Shows the seat's charm value from the entry's GiftValueData through LiveData observers. A
     * click opens a charisma ranking page, and a long press shows a popup for large values.
     */
    public class CharmViewHolder extends PkMarkViewHolder {
        TextView charmValue;
        View charmClick;

        CharmViewHolder(View itemView) {
            super(itemView);
            charmValue = itemView.findViewById(R.id.tv_charm_value);
            charmClick = itemView.findViewById(R.id.ll_charm_click);
        }

        private boolean isViewsMissing() {
            return charmValue == null || charmClick == null;
        }

        private void setCharmVisible(Boolean show) {
            // A null show value hides the charm area.
            charmClick.setVisibility(show != null && show ? View.VISIBLE : View.GONE);
        }

        /**
         * Opens the rank page for the seated member's account. On an empty seat, only the first
         * row (pos -1) in leave mode opens it, and it uses the room's uid.
         */
        private void onCharmClick(RoomQueueInfo micMemberInfo, int pos, View v) {
            if (micMemberInfo.mChatRoomMember != null) {
                DialogWebViewActivity.start(context, UriProvider.getPersonalCharismaRank() + "?uid=" + micMemberInfo.mChatRoomMember.getAccount());
                return;
            }
            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (roomInfo == null) {
                return;
            }
            if (roomInfo.isLeaveMode() && pos == -1) {
                DialogWebViewActivity.start(context, UriProvider.getPersonalCharismaRank() + "?uid=" + roomInfo.getUid());
            }
        }

        private void restoreAlpha() {
            ActivityUtil.removeAlpha(context);
        }

        private boolean showCharmPopup(Long charm, View v) {
            // Returning false leaves the long press unconsumed, so values under 1,000,000 show no
            // popup.
            if (charm < 1_000_000) {
                return false;
            }
            View contentView = View.inflate(context, R.layout.popwindow_mic_charm_value, null);
            SuperTextView stvCharmValue = contentView.findViewById(R.id.stv_mic_charm_value);
            // Values from 100,000,000 up show 99999999+. For example, 2,500,000 shows 2500000.
            stvCharmValue.setText(charm >= 100000000 ? "99999999+" : String.valueOf(charm));
            PopupWindow popupWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // restoreAlpha undoes this dimming when the popup is dismissed.
            ActivityUtil.addAlpha(context, 0.7f);
            // Measuring with unspecified specs gives the popup's width before it is shown, which
            // the offsets below need.
            contentView.measure(0, 0);
            int popupWidth = contentView.getMeasuredWidth();
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            int[] location = new int[2];
            charmClick.getLocationOnScreen(location);
            int padding = 1;
            // rightSpace is the distance from the anchor's left edge to 1dp short of the screen's
            // right edge. The default offset of half the popup width centres the popup on the
            // anchor's left edge.
            int rightSpace = DensityUtils.getScreenWidth(context) - location[0] - DensityUtils.dpToPx(context, padding);
            int offsetX = popupWidth / 2;
            // Not enough room on the right: shift the popup left and move the arrow to keep it under the anchor
            if (rightSpace < offsetX) {
                View centerArrow = contentView.findViewById(R.id.iv_center_arrow);
                View moveArrow = contentView.findViewById(R.id.iv_move_arrow);
                centerArrow.setVisibility(View.GONE);
                moveArrow.setVisibility(View.VISIBLE);
                if (moveArrow.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) moveArrow.getLayoutParams()).leftMargin = offsetX + offsetX - rightSpace - DensityUtils.dpToPx(context, 6.5);
                }
                int bias = 2;
                // Example with a 1080px screen, anchor at x 1000, 1dp = 2px and a 300px popup.
                // rightSpace is 78, which is below 150, so the arrow margin becomes 300 - 78 - 13
                // = 209 and offsetX becomes 300 - 78 + 4 = 226. The popup then spans x 774 to
                // 1074.
                offsetX = offsetX + offsetX - rightSpace + DensityUtils.dpToPx(context, bias);
            }
            // The negative y offset lifts the popup 58.5dp from its default position below the
            // anchor.
            popupWindow.showAsDropDown(charmClick, -offsetX, -DensityUtils.dpToPx(context, 58.5));
            popupWindow.setOnDismissListener(this::restoreAlpha);
            return true;
        }

        /**
         * Null values are ignored. Each new value replaces the click and long-press handlers, so
         * they use the latest charm.
         */
        private void bindCharm(RoomQueueInfo micMemberInfo, int pos, Long charm) {
            if (charm == null) {
                return;
            }
            if (isViewsMissing()) {
                return;
            }
            charmValue.setText(GiftValueFormat.longToString(charm));
            charmClick.setOnClickListener(v -> onCharmClick(micMemberInfo, pos, v));
            charmClick.setOnLongClickListener(v -> showCharmPopup(charm, v));
        }

        // 魅力等级标识
        private void bindCharmLevel(Integer charmLevel) {
            if (charmLevelTag == null) {
                return;
            }
            // Hidden first, so any level other than 1 or 2 leaves the tag hidden.
            charmLevelTag.setVisibility(View.GONE);
            if (charmLevel == 1) {
                charmLevelTag.setVisibility(View.VISIBLE);
                charmLevelTag.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_charm_level_min));
            } else if (charmLevel == 2) {
                charmLevelTag.setVisibility(View.VISIBLE);
                charmLevelTag.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_charm_level_max));
            } else {
                charmLevelTag.setVisibility(View.GONE);
            }
        }


        @Override
        void bind(RoomQueueInfo micMemberInfo, int pos) {
            super.bind(micMemberInfo, pos);
            // Without both charm views, only the base and team bindings apply.
            if (isViewsMissing()) {
                return;
            }
            if (micMemberInfo == null) {
                return;
            }
            GiftValueData giftValue = micMemberInfo.giftValueData;
            if (giftValue == null) {
                return;
            }

            // observeForever binds the observers to no lifecycle. removeObserver therefore runs
            // before new observers are registered, and each new observer is stored on the
            // GiftValueData through its set call so a later bind can reach it.
            giftValue.removeObserver();
            Observer<Boolean> showObserver = this::setCharmVisible;
            giftValue.getLdShow().observeForever(showObserver);
            giftValue.setShowObserver(showObserver);
            Observer<Long> valueObserver = value -> bindCharm(micMemberInfo, pos, value);
            // A LiveData that already holds a value delivers it on registration, so the charm
            // shows without waiting for a change.
            giftValue.getLdValue().observeForever(valueObserver);
            giftValue.setValueObserver(valueObserver);

            Observer<Integer> headWearObserver = charmLevel -> bindCharmLevel(charmLevel);
            giftValue.getLdHeadWear().observeForever(headWearObserver);
            giftValue.setHeadWearObserver(headWearObserver);
        }

    }
}
