/*
 * Binds twenty-five views of the guest page onto TalsaLinGuestPageActivity fields in one pass, and
 * nulls the same fields on unbind. They cover the background and app bar, the avatars, nickname
 * and member count, the invite text and description, and several bottom-bar containers. They also
 * include the have-data and no-data containers, unread and online counters, a tab indicator with
 * its pager, an audio party list and a publish button. No click listener is attached anywhere in
 * this binding.
 */
package com.melnerio.app.talsalin.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;
import com.melnerio.app.R;
import com.melnerio.app.common.widget.CircleImageView;
import com.melnerio.app.ui.widget.magicindicator.MagicIndicator;

import butterknife.internal.Utils;

/**
 * Attaches the guest page's views to TalsaLinGuestPageActivity fields. Every id is required, so
 * removing one of these views from the layout makes binding of this screen fail.
 */
public class TalsaLinGuestPageActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind. unbind uses it to detect a repeated call.
   */
  private TalsaLinGuestPageActivity target;

  /**
   * Runs on the UI thread with source holding the whole guest page layout. Lookups proceed in
   * order and stop at the first missing or mistyped id.
   */
  @UiThread
  public TalsaLinGuestPageActivity_ViewBinding(TalsaLinGuestPageActivity target, View source) {
    this.target = target;

    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    // Bound with the general ViewGroup type, so any container class in the layout satisfies this
    // lookup.
    target.layoutPage = Utils.findRequiredViewAsType(source, R.id.layout_world_guest_page, "field 'layoutPage'", ViewGroup.class);
    // Kept as an AppBarLayout rather than a plain View, so the activity can use the app bar's own
    // API on it.
    target.ablMWInfo = Utils.findRequiredViewAsType(source, R.id.abl_mw_info, "field 'ablMWInfo'", AppBarLayout.class);
    target.ivWorldAvatar = Utils.findRequiredViewAsType(source, R.id.iv_world_avatar, "field 'ivWorldAvatar'", ImageView.class);
    target.tvWorldNick = Utils.findRequiredViewAsType(source, R.id.tv_world_nick, "field 'tvWorldNick'", TextView.class);
    // The originator avatar and both member avatars must be CircleImageView instances in the
    // layout, or the cast inside the lookup fails.
    target.ivWorldOriginatorAvatar = Utils.findRequiredViewAsType(source, R.id.iv_world_originator_avatar, "field 'ivWorldOriginatorAvatar'", CircleImageView.class);
    target.ivWorldMemberAvatar1 = Utils.findRequiredViewAsType(source, R.id.iv_world_member_avatar_1, "field 'ivWorldMemberAvatar1'", CircleImageView.class);
    target.ivWorldMemberAvatar2 = Utils.findRequiredViewAsType(source, R.id.iv_world_member_avatar_2, "field 'ivWorldMemberAvatar2'", CircleImageView.class);
    target.tvWorldMemberCount = Utils.findRequiredViewAsType(source, R.id.tv_world_member_count, "field 'tvWorldMemberCount'", TextView.class);
    target.tvInvite = Utils.findRequiredViewAsType(source, R.id.tv_invite, "field 'tvInvite'", TextView.class);
    target.tvWorldDescription = Utils.findRequiredViewAsType(source, R.id.tv_world_description, "field 'tvWorldDescription'", TextView.class);
    // The chat, member and joined containers and the outer layoutWorldBottom are bound along with
    // the add button. Each id must point to a view of the stated FrameLayout or LinearLayout
    // class.
    target.layoutWorldBottomChat = Utils.findRequiredViewAsType(source, R.id.layout_world_bottom_chat, "field 'layoutWorldBottomChat'", FrameLayout.class);
    target.layoutWorldBottomMember = Utils.findRequiredViewAsType(source, R.id.layout_world_bottom_member, "field 'layoutWorldBottomMember'", FrameLayout.class);
    target.layoutWorldBottomJoined = Utils.findRequiredViewAsType(source, R.id.layout_world_bottom_joined, "field 'layoutWorldBottomJoined'", LinearLayout.class);
    target.tvWorldBottomAdd = Utils.findRequiredViewAsType(source, R.id.tv_world_bottom_add, "field 'tvWorldBottomAdd'", TextView.class);
    target.layoutWorldBottom = Utils.findRequiredViewAsType(source, R.id.layout_world_bottom, "field 'layoutWorldBottom'", FrameLayout.class);
    // The have-data and no-data containers are separate views bound side by side. The binding does
    // not set their visibility.
    target.layoutWorldHaveData = Utils.findRequiredViewAsType(source, R.id.layout_world_have_data, "field 'layoutWorldHaveData'", LinearLayout.class);
    target.layoutWorldNoData = Utils.findRequiredViewAsType(source, R.id.layout_world_no_data, "field 'layoutWorldNoData'", FrameLayout.class);
    // The unread and online counters are plain TextViews. This binding only stores them and sets
    // no text.
    target.tvUnReadCount = Utils.findRequiredViewAsType(source, R.id.tv_unread_count, "field 'tvUnReadCount'", TextView.class);
    target.tvOnLineNum = Utils.findRequiredViewAsType(source, R.id.tv_online_num, "field 'tvOnLineNum'", TextView.class);
    // The indicator and the pager are bound together, but this binding does not link one to the
    // other.
    target.miTalsaLin = Utils.findRequiredViewAsType(source, R.id.mi_mini_world, "field 'miTalsaLin'", MagicIndicator.class);
    target.vpTalsaLin = Utils.findRequiredViewAsType(source, R.id.vp_mini_world, "field 'vpTalsaLin'", ViewPager.class);
    // The audio party section is an outer LinearLayout and a RecyclerView. The binding sets no
    // adapter or layout manager on the list.
    target.llAudioParty = Utils.findRequiredViewAsType(source, R.id.ll_audio_party, "field 'llAudioParty'", LinearLayout.class);
    target.rvAudioParty = Utils.findRequiredViewAsType(source, R.id.rv_audio_party, "field 'rvAudioParty'", RecyclerView.class);
    target.ivPublish = Utils.findRequiredViewAsType(source, R.id.iv_publish, "field 'ivPublish'", ImageView.class);
  }

  /**
   * After this returns, all twenty-five fields are null. Any callback that can still fire after
   * teardown must check them before use.
   */
  @Override
  @CallSuper
  public void unbind() {
    TalsaLinGuestPageActivity target = this.target;
    // A second unbind finds target already null from the first and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared in the same order the constructor assigned them, which makes it easy to
    // check that none is missed when views are added.
    target.ivBg = null;
    target.layoutPage = null;
    target.ablMWInfo = null;
    target.ivWorldAvatar = null;
    target.tvWorldNick = null;
    target.ivWorldOriginatorAvatar = null;
    target.ivWorldMemberAvatar1 = null;
    target.ivWorldMemberAvatar2 = null;
    target.tvWorldMemberCount = null;
    target.tvInvite = null;
    target.tvWorldDescription = null;
    target.layoutWorldBottomChat = null;
    target.layoutWorldBottomMember = null;
    target.layoutWorldBottomJoined = null;
    target.tvWorldBottomAdd = null;
    target.layoutWorldBottom = null;
    target.layoutWorldHaveData = null;
    target.layoutWorldNoData = null;
    target.tvUnReadCount = null;
    target.tvOnLineNum = null;
    target.miTalsaLin = null;
    target.vpTalsaLin = null;
    target.llAudioParty = null;
    target.rvAudioParty = null;
    target.ivPublish = null;
  }
}
