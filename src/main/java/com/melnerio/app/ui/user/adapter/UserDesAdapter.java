/*
 * Binds the sections of a user profile tab: convert runs the base adapter's binding, then picks a
 * binder by item type. Photos, description and voice read the shared userInfo field. Family, hall,
 * games and joined worlds read each item's data, which must be of the type its binder casts to.
 * userId and isVoicePlaying decide whether own-profile controls and the playing state appear; the
 * setters only store values, so changes show at the next bind. Photo taps come back through
 * onPhotoAction, which opens a preview or the photo editor.
 */
package com.melnerio.app.ui.user.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.melnerio.app.R;
import com.melnerio.app.audio.widget.VoiceLine;
import com.melnerio.app.bindadapter.BaseAdapter;
import com.melnerio.app.talsalin.activity.TopicMainActivity;
import com.melnerio.app.ui.user.PhotoGridAdapter;
import com.melnerio.app.ui.user.ShowPhotoActivity;
import com.melnerio.app.ui.widget.SquareImageView;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.bean.UserInfoItem;
import com.melnerio.core.family.bean.FamilyInfo;
import com.melnerio.core.module_hall.hall.bean.HTeamInfo;
import com.melnerio.core.module_hall.hall.bean.OwnerHallInfo;
import com.melnerio.core.statistic.StatisticManager;
import com.melnerio.core.user.bean.JoinWorldInfo;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.core.user.bean.UserPhoto;
import com.melnerio.core.utils.StringUtils;
import com.melnerio.library.utils.CollectionUtils;
import com.quaratra.utils.DensityUtils;

import decoration.SpaceItemDecoration2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.banner.UserProfileNavigator;

public class UserDesAdapter extends UserTabBaseAdapter implements PhotoGridAdapter.OnPhotoActionListener {

    /**
     * Shared by the photo, description and voice binders; while it is null those three sections
     * return without binding anything.
     */
    private UserInfo userInfo;
    /**
     * Read only by bindVoice to pick the pause or play icon and to run the waveform.
     */
    private boolean isVoicePlaying;

    /**
     * Cached across binds but reused only while the list still holds this same instance, because a
     * LayoutManager can be attached to just one RecyclerView at a time.
     */
    private LinearLayoutManager photoLayoutManager;
    private LinearLayoutManager gameLayoutManager;

    /**
     * Zero means unset, and then isOwnProfile is false even if the current uid is also 0; also
     * passed to the photo editor.
     */
    private long userId;

    /**
     * 是否是当前登录用户
     * userId 为 0 时返回 false，否则判断 userId 是否为当前登录用户id
     */
    private boolean isOwnProfile() {
        return (AuthModel.get().getCurrentUid() == userId && userId != 0);
    }

    private void bindFamily(BaseViewHolder helper, UserInfoItem item) {
        if (item == null) {
            return;
        }
        // Items of type 13 must carry a FamilyInfo or this cast throws; null data hides the whole
        // family block.
        FamilyInfo familyInfo = (FamilyInfo) item.getData();
        if (familyInfo == null) {
            // In setGone the second argument is visibility: false hides the view and true shows
            // it.
            helper.setGone(R.id.ll_my_family_container, false);
            return;
        }
        helper.setGone(R.id.ll_my_family_container, true);
        //家族图标
        SquareImageView ivFamilyCover = (SquareImageView)helper.itemView.findViewById(R.id.iv_family_cover);
        // Corner radius 10 is in pixels; the default cover is shown while loading and on failure.
        GlideApp.with(mContext)
                .load(familyInfo.getFamilyIcon())
                .dontAnimate()
                .placeholder(R.drawable.default_cover)
                .transforms(new CenterCrop(), new RoundedCorners(10))
                .error(R.drawable.default_cover)
                .into(ivFamilyCover);

        helper.setText(R.id.tv_family_name, familyInfo.getFamilyName());
        helper.setText(R.id.tv_family_id, String.format(mContext.getString(R.string.family_id), familyInfo.getFamilyId()));
        helper.setText(R.id.tv_family_member_count,
                String.format(mContext.getString(R.string.family_member_count), String.valueOf(familyInfo.getMemberCount())));

        // The tap is delivered to the adapter's item-child click listener rather than handled
        // here.
        helper.addOnClickListener(R.id.ll_my_family);
    }

    private void bindGame(BaseViewHolder helper, UserInfoItem item) {
        if (item == null) {
            return;
        }
        // Items of type 15 must carry an ArrayList of strings; null or empty hides both the title
        // and the list.
        ArrayList<String> games = (ArrayList<String>) item.getData();
        if (CollectionUtils.isEmpty(games)) {
            helper.setGone(R.id.tv_game, false);
            helper.setGone(R.id.rv_game, false);
        } else {
            helper.setGone(R.id.tv_game, true);
            helper.setGone(R.id.rv_game, true);

            RecyclerView gameRecyclerView = (RecyclerView)helper.itemView.findViewById(R.id.rv_game);
            // A new manager is made on first use or when the recycled view holds a different one,
            // so it is never attached to two lists at once.
            if(gameLayoutManager == null || gameRecyclerView.getLayoutManager() != gameLayoutManager)
            {
                gameLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            }
            gameRecyclerView.setLayoutManager(gameLayoutManager);

            // A fresh adapter is created on every bind and replaces the one set before.
            BaseAdapter<String> gameAdapter = new BaseAdapter<>(R.layout.item_user_game, 8);
            gameRecyclerView.setAdapter(gameAdapter);
            gameAdapter.setNewData(games);
        }
    }

    private void bindHall(BaseViewHolder helper, UserInfoItem item) {
        if (item == null) {
            return;
        }
        // The hall block shows only for non-null data with a positive hall id; for example, hall
        // id 0 hides it.
        OwnerHallInfo ownerHallInfo = (OwnerHallInfo) item.getData();
        if (ownerHallInfo == null) {
            helper.setGone(R.id.ll_hall_layout, false);
        }else {
            if (ownerHallInfo.getHallId() <= 0) {
                helper.setGone(R.id.ll_hall_layout, false);
            } else {
                helper.setGone(R.id.ll_hall_layout, true);
                // Hidden first and shown again only when the user is not in the hall, so a
                // recycled holder never keeps an apply button from an earlier bind.
                helper.setGone(R.id.stv_apply_hall, false);
                helper.setText(R.id.tv_hall_name, ownerHallInfo.getHallName());
                if (!ownerHallInfo.isInHall()) {
                    helper.setGone(R.id.stv_apply_hall, true);
                    helper.addOnClickListener(R.id.stv_apply_hall);
                }
                if (ownerHallInfo.isHasPublicChat()) {
                    helper.setGone(R.id.rl_hall_team_layout, true);
                    helper.addOnClickListener(R.id.rl_hall_team_layout);

                    // Same reset as the hall apply button, shown again only when the user is not
                    // in the public chat.
                    helper.setGone(R.id.stv_apply_team, false);

                    HTeamInfo hTeamInfo = ownerHallInfo.getPublicChat();
                    // When the hall reports a public chat but gives no chat details, the row stays
                    // visible and only the name and apply button are skipped.
                    if (hTeamInfo != null) {
                        helper.setText(R.id.tv_public_team_name, hTeamInfo.getName());
                        //公共气泡申请
                        if (!hTeamInfo.isInChat()) {
                            helper.setGone(R.id.stv_apply_team, true);
                            helper.addOnClickListener(R.id.stv_apply_team);
                        }
                    }
                } else {
                    helper.setGone(R.id.rl_hall_team_layout, false);
                }
            }
        }
    }

    /**
     * Needs no null check on item because convert returns early for null items.
     */
    private void bindJoinWorlds(BaseViewHolder helper, UserInfoItem item){
        helper.setText(R.id.tv_label_user_join_worlds, 
                isOwnProfile() ? "我的世界" : "TA的世界");

        ArrayList<JoinWorldInfo> data = (ArrayList<JoinWorldInfo>)item.getData();
        // With a null or empty list the list view is left as it is.
        if(data !=  null && data.size() > 0){
            RecyclerView recyclerView = helper.getView(R.id.rv_user_join_worlds);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

            UserJoinWorldAdapter joinWorldAdapter = new UserJoinWorldAdapter();
            joinWorldAdapter.setNewData(data);

            // The position is checked against the adapter's current data before the cast, then a
            // statistic event is sent and the topic page opens with the world id as a string.
            joinWorldAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    List jwdata = adapter.getData();
                    if(jwdata.size() > position){
                        JoinWorldInfo jw = (JoinWorldInfo) jwdata.get(position);
                        if(jw != null ){
                            String what = isOwnProfile() ? "我的世界" : "TA的世界";
                            StatisticManager.Instance()
                                    .onEvent("world_view_wolrd_page", "进入话题客态页:" + what);
                            TopicMainActivity.start(mContext, String.valueOf(jw.getWorldId()));
                        }
                    }
                }
            });

            recyclerView.setAdapter(joinWorldAdapter);

            // The layout manager and the 15dp spacing are installed once per list. Decorations
            // accumulate, so adding one on every rebind would widen the gaps each time.
            if(layoutManager == null){
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                recyclerView.addItemDecoration(new SpaceItemDecoration2(DensityUtils.dip2px(mContext, 15.0F), true, true));
            }
        }
    }

    private void bindDesc(BaseViewHolder helper) {
        if (userInfo == null) {
            return;
        }
        //显示个人简介
        String userDesc = userInfo.getUserDesc();
        // An empty or null description falls back to the placeholder text.
        helper.setText(R.id.tv_desc,
                TextUtils.isEmpty(userDesc) ? "这个人比较神秘，什么也没留下" : userDesc);
    }

    private void bindPhotos(BaseViewHolder helper) {
        if (userInfo == null) {
            return;
        }
        //显示个人相册
        RecyclerView photoRecyclerView = (RecyclerView) helper.itemView.findViewById(R.id.photo_recyclerView);
        // Same reuse rule as the games list.
        if (photoLayoutManager == null || photoRecyclerView.getLayoutManager() != photoLayoutManager) {
            photoLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        }
        photoRecyclerView.setLayoutManager(photoLayoutManager);
        List<UserPhoto> photoList = userInfo.getPrivatePhoto();

        //个人空间，显示“添加相册”icon
        if (isOwnProfile()) {
            // Here the list is shown even when the photo list is null or empty.
            helper.setGone(R.id.photo_recyclerView, true);
            helper.setGone(R.id.tv_empty_photo, false);

            PhotoGridAdapter photoGridAdapter = new PhotoGridAdapter(photoList, 0, userInfo.getUid());
            photoRecyclerView.setAdapter(photoGridAdapter);
            // The adapter reports taps back through onPhotoAction.
            photoGridAdapter.setListener(this);
            return;
        }
        //如果是其他用户，相册为空，不显示并显示提示，否则显示相册
        if (CollectionUtils.isEmpty(photoList)) {
            helper.setGone(R.id.photo_recyclerView, false);
            helper.setGone(R.id.tv_empty_photo, true);
        } else {
            helper.setGone(R.id.photo_recyclerView, true);
            helper.setGone(R.id.tv_empty_photo, false);

            PhotoGridAdapter photoGridAdapter = new PhotoGridAdapter(photoList, 0, userInfo.getUid());
            photoRecyclerView.setAdapter(photoGridAdapter);
            photoGridAdapter.setListener(this);
        }
    }

    private void bindVoice(BaseViewHolder helper) {
        if (userInfo == null) {
            return;
        }
        if (isOwnProfile()) {
            //个人空间声音，无论有没有都显示
            helper.setGone(R.id.layout_voice, true);
            // Exactly one of the voice bar and the no-data placeholder is visible, chosen by
            // whether a voice exists.
            helper.setGone(R.id.layout_voice_bar, !StringUtils.isEmpty(userInfo.getUserVoice()));
            helper.setGone(R.id.layout_voice_bar_no_data, StringUtils.isEmpty(userInfo.getUserVoice()));
            helper.setText(R.id.tv_voice_title, "我的声音");
            helper.setGone(R.id.iv_voice_more, true);
        } else {
            // For other users the whole voice block, bar included, is hidden when no voice exists.
            helper.setGone(R.id.layout_voice, !StringUtils.isEmpty(userInfo.getUserVoice()));
            helper.setGone(R.id.layout_voice_bar, !StringUtils.isEmpty(userInfo.getUserVoice()));
            helper.setGone(R.id.layout_voice_bar_no_data, false);
            helper.setText(R.id.tv_voice_title, "TA的声音");
            helper.setGone(R.id.iv_voice_more, false);
        }

        // Listeners are registered on all three views whatever their visibility; hidden ones
        // simply cannot be tapped.
        helper.addOnClickListener(R.id.layout_voice_bar);
        helper.addOnClickListener(R.id.iv_voice_more);
        helper.addOnClickListener(R.id.layout_voice_bar_no_data);

        VoiceLine ivVoiceLine = (VoiceLine) helper.itemView.findViewById(R.id.layout_voice_line);
        if (ivVoiceLine != null) {
            //默认
            ivVoiceLine.stop();
            if (isVoicePlaying) {
                helper.setImageResource(R.id.iv_voice_bar_play, R.drawable.ic_voice_bar_pause);
                ivVoiceLine.start();
            } else {
                helper.setImageResource(R.id.iv_voice_bar_play, R.drawable.ic_voice_bar_play);
                ivVoiceLine.stop();
            }
        }
        // The duration is written as a whole number with an "s" suffix, for example 15 becomes
        // "15s".
        helper.setText(R.id.tv_voice_duration, String.format(Locale.getDefault(), "%ds", userInfo.getVoiceDura()));
    }

    /**
     * Copies only pid and url into new UserPhoto objects before passing them as an ArrayList extra
     * along with the start position; userInfo and its photo list must be non-null here or the loop
     * throws.
     */
    private void showPhotoPreview(int position) {
        List<UserPhoto> photoList = new ArrayList<>();
        for (UserPhoto up : userInfo.getPrivatePhoto()) {
            UserPhoto newUp = new UserPhoto();
            newUp.setPid(up.getPid());
            newUp.setPhotoUrl(up.getPhotoUrl());
            photoList.add(newUp);
        }
        Intent intent = new Intent(mContext, ShowPhotoActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("photoList", (ArrayList) photoList);
        mContext.startActivity(intent);
    }

    @Override
    public void onPhotoAction(int position, UserPhoto photo, boolean fromHeader) {
        // In the header layout position 0 is the add-photo entry, so photo index is position minus
        // one; for example position 3 previews photo 2.
        if (fromHeader) {
            if (position > 0) {
                showPhotoPreview(position - 1);
            } else {
                //添加相册
                UserProfileNavigator.openUserModifyPhotos((Activity) mContext, userId);
            }
        } else {
            showPhotoPreview(position);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfoItem item) {
        if (item == null) {
            return;
        }

        // Base binding runs before the type-specific binder so both apply to the same holder.
        super.convert(helper, item);

        // Types 10 to 15 and 17 have binders; any other type, including 16, gets only the base
        // binding.
        switch (item.getItemType()) {
            case 10:
                bindPhotos(helper);
                break;
            case 11:
                bindDesc(helper);
                break;
            case 12:
                bindVoice(helper);
                break;
            case 13:
                bindFamily(helper, item);
                break;
            case 14:
                bindHall(helper, item);
                break;
            case 15:
                bindGame(helper, item);
                break;
            case 17:
                bindJoinWorlds(helper, item);
                break;
            default:
        }
    }

    protected UserDesAdapter() {
        // Passes no context and no data to the base adapter.
        super(null, null);
    }

    /**
     * Stores only; call notify on the adapter to rebind rows that are already on screen.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setVoicePlaying(boolean voicePlaying) {
        this.isVoicePlaying = voicePlaying;
    }
}
