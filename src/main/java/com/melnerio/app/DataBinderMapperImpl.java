package com.melnerio.app;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.databinding.MusicBoxBinding;
import app.databinding.MemberListBinding;
import app.databinding.MemberListBinding2;
import app.databinding.TeamEditBinding;
import app.databinding.FamilyCurrencySearchBinding;
import app.databinding.LuckyMoneyDetailBinding;
import app.databinding.ChangePwdBinding;
import app.databinding.CodePasswordBinding;
import app.databinding.GiftKeyDialogBinding;
import app.databinding.SkillCardBinding;
import app.databinding.MemberListBinding3;
import app.databinding.ActivitySearchBinding;
import app.databinding.FamilyCurrencyBinding;
import app.databinding.DiamondKeyGiftBinding;
import app.databinding.UserProfileBinding;
import app.databinding.RegisterPhoneBinding;
import app.databinding.PriceDialogBinding;
import app.databinding.MessageGuideBinding;
import app.databinding.GiftDialogBinding;
import app.databinding.GenderHelloDialogBinding;
import app.databinding.RoomBannerBinding;
import app.databinding.UserInviteBindingImpl;
import app.databinding.RuleDialogBinding2;
import app.databinding.AvRoomInfoBinding;
import app.databinding.WebViewBinding;
import app.databinding.AvRoomBinding;
import app.databinding.UserProfileBinding2;
import app.databinding.CoordinatorRollBinding;
import app.databinding.PublicChatHallMyMessageBinding;
import app.databinding.DateSelectorBinding;
import app.databinding.CharmRankingsBinding;
import app.databinding.AvRoomBinding2;
import app.databinding.SwipeRecyclerBinding;
import app.databinding.TitleBarFragmentBinding;
import app.databinding.HeadWearBinding;
import app.databinding.AttentionItemBinding2;
import app.databinding.LiveSkillItemBinding;
import app.databinding.BannerBinding;
import app.databinding.CpMpLevelBinding;
import app.databinding.GiftPageBinding;
import app.databinding.MagicWallBinding;
import app.databinding.MonsterBinding;
import app.databinding.RecyclerRefreshBinding;
import app.databinding.RoomGiftNotifyBinding;
import app.databinding.RoomRankTopBinding;
import app.databinding.RankFlipperBinding;
import databinding.ActivitySplashBinding;
import app.databinding.HomeFragmentBinding;
import databinding.FragmentRecommendBinding;
import app.databinding.BaseAccountSettingsBinding;
import app.databinding.ResetLoginPwdBinding;
import databinding.ActivityPermissionGuideBinding;
import app.databinding.PatriarchModeBinding;

/**
 * What the data-binding compiler generates for the app module in a real build: finds the binding
 * class of each data-bound layout (by its id, or by the "layout/<name>_0" tag on its root) and
 * makes it. The library module's mapper comes in as a dependency.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    private static final SparseArray<String> LAYOUT_TAGS = new SparseArray<>();
    private static final HashMap<String, Integer> LAYOUT_IDS = new HashMap<>();

    static {
        put(R.layout.activity_add_music_list, "layout/activity_add_music_list_0");
        put(R.layout.activity_add_team_member, "layout/activity_add_team_member_0");
        put(R.layout.activity_add_team_member_search_list, "layout/activity_add_team_member_search_list_0");
        put(R.layout.activity_create_team_message, "layout/activity_create_team_message_0");
        put(R.layout.activity_family_currency_search, "layout/activity_family_currency_search_0");
        put(R.layout.activity_lucky_money_detail, "layout/activity_lucky_money_detail_0");
        put(R.layout.activity_modify_pwd, "layout/activity_modify_pwd_0");
        put(R.layout.activity_patriarch_pwd, "layout/activity_patriarch_pwd_0");
        put(R.layout.activity_pull_radish, "layout/activity_pull_radish_0");
        put(R.layout.activity_skill_edit, "layout/activity_skill_edit_0");
        put(R.layout.activity_team_member_list, "layout/activity_team_member_list_0");
        put(R.layout.activity_team_member_search_list, "layout/activity_team_member_search_list_0");
        put(R.layout.activity_team_weekly_bill, "layout/activity_team_weekly_bill_0");
        put(R.layout.activity_treasure_box, "layout/activity_treasure_box_0");
        put(R.layout.activity_user_info, "layout/activity_user_info_0");
        put(R.layout.activity_verify_phone, "layout/activity_verify_phone_0");
        put(R.layout.dialog_cp_invite_reply, "layout/dialog_cp_invite_reply_0");
        put(R.layout.dialog_cp_invite_reply_confirm, "layout/dialog_cp_invite_reply_confirm_0");
        put(R.layout.dialog_gift_all_service_level_one, "layout/dialog_gift_all_service_level_one_0");
        put(R.layout.dialog_newbie_filter, "layout/dialog_newbie_filter_0");
        put(R.layout.dialog_red_package_go_room, "layout/dialog_red_package_go_room_0");
        put(R.layout.dialog_request_upmic, "layout/dialog_request_upmic_0");
        put(R.layout.dialog_rule, "layout/dialog_rule_0");
        put(R.layout.fragment_chatroom_game_main, "layout/fragment_chatroom_game_main_0");
        put(R.layout.fragment_common_web_view, "layout/fragment_common_web_view_0");
        put(R.layout.fragment_game_room, "layout/fragment_game_room_0");
        put(R.layout.fragment_me, "layout/fragment_me_0");
        put(R.layout.fragment_party, "layout/fragment_party_0");
        put(R.layout.fragment_public_chat_hall_my_mesage, "layout/fragment_public_chat_hall_my_mesage_0");
        put(R.layout.fragment_radish_record, "layout/fragment_radish_record_0");
        put(R.layout.fragment_room_charm_list, "layout/fragment_room_charm_list_0");
        put(R.layout.fragment_single_room, "layout/fragment_single_room_0");
        put(R.layout.fragment_team_list, "layout/fragment_team_list_0");
        put(R.layout.fragment_title_bar, "layout/fragment_title_bar_0");
        put(R.layout.item_head_wear, "layout/item_head_wear_0");
        put(R.layout.item_home_attention, "layout/item_home_attention_0");
        put(R.layout.item_live_skill, "layout/item_live_skill_0");
        put(R.layout.item_voice_weal, "layout/item_voice_weal_0");
        put(R.layout.layout_cp_mp_level, "layout/layout_cp_mp_level_0");
        put(R.layout.layout_gift_page, "layout/layout_gift_page_0");
        put(R.layout.layout_magic_wall, "layout/layout_magic_wall_0");
        put(R.layout.layout_monster, "layout/layout_monster_0");
        put(R.layout.layout_recycler_refresh, "layout/layout_recycler_refresh_0");
        put(R.layout.layout_room_effect, "layout/layout_room_effect_0");
        put(R.layout.layout_room_rank_top, "layout/layout_room_rank_top_0");
        put(R.layout.room_hour_ranking_widget, "layout/room_hour_ranking_widget_0");
        put(R.layout.activity_splash, "layout/activity_splash_0");
        put(R.layout.fragment_home, "layout/fragment_home_0");
        put(R.layout.fragment_recommend, "layout/fragment_recommend_0");
        put(R.layout.activity_setting, "layout/activity_setting_0");
        put(R.layout.activity_reset_login_pwd, "layout/activity_reset_login_pwd_0");
        put(R.layout.activity_permission_guide, "layout/activity_permission_guide_0");
        put(R.layout.activity_patriarch_mode, "layout/activity_patriarch_mode_0");
        put(R.layout.item_my_head_wear, "layout/item_my_head_wear_0");
        put(R.layout.item_car_garage_normal, "layout/item_car_garage_normal_0");
        put(R.layout.item_my_chat_bubble, "layout/item_my_chat_bubble_0");
        put(R.layout.activity_skill_home, "layout/activity_skill_home_0");
    }

    private static void put(int layoutId, String tag) {
        LAYOUT_TAGS.put(layoutId, tag);
        LAYOUT_IDS.put(tag, layoutId);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        String expected = LAYOUT_TAGS.get(layoutId);
        if (expected == null) {
            return null;
        }
        Object tag = view.getTag();
        if (!expected.equals(tag)) {
            throw new IllegalArgumentException("The tag for " + expected + " is invalid. Received: " + tag);
        }
        if (layoutId == R.layout.activity_add_music_list) {
            return new MusicBoxBinding(component, view);
        }
        if (layoutId == R.layout.activity_add_team_member) {
            return new MemberListBinding(component, view);
        }
        if (layoutId == R.layout.activity_add_team_member_search_list) {
            return new MemberListBinding2(component, view);
        }
        if (layoutId == R.layout.activity_create_team_message) {
            return new TeamEditBinding(component, view);
        }
        if (layoutId == R.layout.activity_family_currency_search) {
            return new FamilyCurrencySearchBinding(component, view);
        }
        if (layoutId == R.layout.activity_lucky_money_detail) {
            return new LuckyMoneyDetailBinding(component, view);
        }
        if (layoutId == R.layout.activity_modify_pwd) {
            return new ChangePwdBinding(component, view);
        }
        if (layoutId == R.layout.activity_patriarch_pwd) {
            return new CodePasswordBinding(component, view);
        }
        if (layoutId == R.layout.activity_pull_radish) {
            return new GiftKeyDialogBinding(component, view);
        }
        if (layoutId == R.layout.activity_skill_edit) {
            return new SkillCardBinding(component, view);
        }
        if (layoutId == R.layout.activity_team_member_list) {
            return new MemberListBinding3(component, view);
        }
        if (layoutId == R.layout.activity_team_member_search_list) {
            return new ActivitySearchBinding(component, view);
        }
        if (layoutId == R.layout.activity_team_weekly_bill) {
            return new FamilyCurrencyBinding(component, view);
        }
        if (layoutId == R.layout.activity_treasure_box) {
            return new DiamondKeyGiftBinding(component, view);
        }
        if (layoutId == R.layout.activity_user_info) {
            return new UserProfileBinding(component, view);
        }
        if (layoutId == R.layout.activity_verify_phone) {
            return new RegisterPhoneBinding(component, view);
        }
        if (layoutId == R.layout.dialog_cp_invite_reply) {
            return new PriceDialogBinding(component, view);
        }
        if (layoutId == R.layout.dialog_cp_invite_reply_confirm) {
            return new MessageGuideBinding(component, view);
        }
        if (layoutId == R.layout.dialog_gift_all_service_level_one) {
            return new GiftDialogBinding(component, view);
        }
        if (layoutId == R.layout.dialog_newbie_filter) {
            return new GenderHelloDialogBinding(component, view);
        }
        if (layoutId == R.layout.dialog_red_package_go_room) {
            return new RoomBannerBinding(component, view);
        }
        if (layoutId == R.layout.dialog_request_upmic) {
            return new UserInviteBindingImpl(component, view);
        }
        if (layoutId == R.layout.dialog_rule) {
            return new RuleDialogBinding2(component, view);
        }
        if (layoutId == R.layout.fragment_chatroom_game_main) {
            return new AvRoomInfoBinding(component, view);
        }
        if (layoutId == R.layout.fragment_common_web_view) {
            return new WebViewBinding(component, view);
        }
        if (layoutId == R.layout.fragment_game_room) {
            return new AvRoomBinding(component, view);
        }
        if (layoutId == R.layout.fragment_me) {
            return new UserProfileBinding2(component, view);
        }
        if (layoutId == R.layout.fragment_party) {
            return new CoordinatorRollBinding(component, view);
        }
        if (layoutId == R.layout.fragment_public_chat_hall_my_mesage) {
            return new PublicChatHallMyMessageBinding(component, view);
        }
        if (layoutId == R.layout.fragment_radish_record) {
            return new DateSelectorBinding(component, view);
        }
        if (layoutId == R.layout.fragment_room_charm_list) {
            return new CharmRankingsBinding(component, view);
        }
        if (layoutId == R.layout.fragment_single_room) {
            return new AvRoomBinding2(component, view);
        }
        if (layoutId == R.layout.fragment_team_list) {
            return new SwipeRecyclerBinding(component, view);
        }
        if (layoutId == R.layout.fragment_title_bar) {
            return new TitleBarFragmentBinding(component, view);
        }
        if (layoutId == R.layout.item_head_wear) {
            return new HeadWearBinding(component, view);
        }
        if (layoutId == R.layout.item_home_attention) {
            return new AttentionItemBinding2(component, view);
        }
        if (layoutId == R.layout.item_live_skill) {
            return new LiveSkillItemBinding(component, view);
        }
        if (layoutId == R.layout.item_voice_weal) {
            return new BannerBinding(component, view);
        }
        if (layoutId == R.layout.layout_cp_mp_level) {
            return new CpMpLevelBinding(component, view);
        }
        if (layoutId == R.layout.layout_gift_page) {
            return new GiftPageBinding(component, view);
        }
        if (layoutId == R.layout.layout_magic_wall) {
            return new MagicWallBinding(component, view);
        }
        if (layoutId == R.layout.layout_monster) {
            return new MonsterBinding(component, view);
        }
        if (layoutId == R.layout.layout_recycler_refresh) {
            return new RecyclerRefreshBinding(component, view);
        }
        if (layoutId == R.layout.layout_room_effect) {
            return new RoomGiftNotifyBinding(component, view);
        }
        if (layoutId == R.layout.layout_room_rank_top) {
            return new RoomRankTopBinding(component, view);
        }
        if (layoutId == R.layout.room_hour_ranking_widget) {
            return new RankFlipperBinding(component, view);
        }
        if (layoutId == R.layout.activity_splash) {
            return new ActivitySplashBinding(component, view);
        }
        if (layoutId == R.layout.fragment_home) {
            return new HomeFragmentBinding(component, view);
        }
        if (layoutId == R.layout.fragment_recommend) {
            return new FragmentRecommendBinding(component, view);
        }
        if (layoutId == R.layout.activity_setting) {
            return new BaseAccountSettingsBinding(component, view);
        }
        if (layoutId == R.layout.activity_reset_login_pwd) {
            return new ResetLoginPwdBinding(component, view);
        }
        if (layoutId == R.layout.activity_permission_guide) {
            return new ActivityPermissionGuideBinding(component, view);
        }
        if (layoutId == R.layout.activity_patriarch_mode) {
            return new PatriarchModeBinding(component, view);
        }
        if (layoutId == R.layout.item_my_head_wear) {
            return new app.databinding.MyHeadWearItemBinding(component, view);
        }
        if (layoutId == R.layout.item_car_garage_normal) {
            return new app.databinding.MyCarItemBinding(component, view);
        }
        if (layoutId == R.layout.item_my_chat_bubble) {
            return new app.databinding.MyChatBubbleItemBinding(component, view);
        }
        if (layoutId == R.layout.activity_skill_home) {
            return new databinding.CardMenuItem(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No data-bound layout of the app has a <merge> root.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        Integer id = tag == null ? null : LAYOUT_IDS.get(tag);
        return id == null ? 0 : id;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return localId == 0 ? "_all" : null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new com.melnerio.library.DataBinderMapperImpl());
        return result;
    }
}
