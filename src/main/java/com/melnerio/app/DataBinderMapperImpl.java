/*
 * Answers the data-binding runtime's lookups for this module's data-bound layouts from three
 * static tables, which the static block fills once through put: layout id to root tag, layout id
 * to binding class name, and tag back to id. getDataBinder checks the inflated root's tag against
 * the table and only then builds the binding by reflection. getLayoutId maps a tag back to its id,
 * and collectDependencies adds the library module's mapper for layouts this one does not know. The
 * tables are written only during class initialisation, so every later call only reads them.
 */
package com.melnerio.app;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * What the data-binding compiler generates for the app module in a real build: finds the binding
 * class of each data-bound layout (by its id, or by the "layout/<name>_0" tag on its root) and
 * makes it. The binding classes are named rather than imported, so the mapper compiles without
 * them; a layout whose binding class is not built fails only when it is bound. The library
 * module's mapper comes in as a dependency.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Maps a layout id to the tag its root view must carry. For example, the splash layout's id
     * maps to "layout/activity_splash_0".
     */
    private static final SparseArray<String> LAYOUT_TAGS = new SparseArray<>();
    /**
     * Maps a layout id to the full name of the binding class that getDataBinder loads.
     */
    private static final SparseArray<String> BINDING_CLASSES = new SparseArray<>();
    /**
     * The reverse of LAYOUT_TAGS, from tag to layout id, used by getLayoutId.
     */
    private static final HashMap<String, Integer> LAYOUT_IDS = new HashMap<>();

    static {
        // Each layoutName must be the layout's resource name, because the tag built from it is
        // compared with the tag on the inflated root. A wrong name makes that layout fail the
        // check in getDataBinder.
        put(R.layout.activity_add_music_list, "activity_add_music_list", "app.databinding.MusicBoxBinding");
        put(R.layout.activity_add_team_member, "activity_add_team_member", "app.databinding.MemberListBinding");
        put(R.layout.activity_add_team_member_search_list, "activity_add_team_member_search_list", "app.databinding.MemberListBinding2");
        put(R.layout.activity_bills_gift, "activity_bills_gift", "app.databinding.BillsGiftBindingImpl");
        // Class names are used exactly as written, so this entry needs a class named
        // databinding.ActivityCpHomeBinding, not one under app.databinding.
        put(R.layout.activity_cp_home, "activity_cp_home", "databinding.ActivityCpHomeBinding");
        put(R.layout.activity_cp_room_invite, "activity_cp_room_invite", "databinding.ActivityCpRoomInviteBinding");
        put(R.layout.activity_cp_task, "activity_cp_task", "app.databinding.ActivityCpTaskBinding");
        put(R.layout.activity_create_team_message, "activity_create_team_message", "app.databinding.TeamEditBinding");
        put(R.layout.activity_family_currency_search, "activity_family_currency_search", "app.databinding.FamilyCurrencySearchBinding");
        put(R.layout.activity_lucky_money_detail, "activity_lucky_money_detail", "app.databinding.LuckyMoneyDetailBinding");
        put(R.layout.activity_lucky_money_creation, "activity_lucky_money_creation", "app.databinding.BaseLuckyMoneySendBinding");
        put(R.layout.activity_modify_pwd, "activity_modify_pwd", "app.databinding.ChangePwdBinding");
        put(R.layout.activity_my_decoration, "activity_my_decoration", "app.databinding.ActivityMyDecorationBindingImpl");
        put(R.layout.activity_patriarch_mode, "activity_patriarch_mode", "app.databinding.PatriarchModeBinding");
        put(R.layout.activity_patriarch_pwd, "activity_patriarch_pwd", "app.databinding.CodePasswordBinding");
        put(R.layout.activity_permission_guide, "activity_permission_guide", "databinding.ActivityPermissionGuideBinding");
        put(R.layout.activity_public_chat_hall, "activity_public_chat_hall", "app.databinding.PublicChatHallBindingImpl");
        put(R.layout.activity_public_chat_hall_ait_friends, "activity_public_chat_hall_ait_friends", "app.databinding.ActivityPublicChatHallAitFriendsBindingImpl");
        put(R.layout.activity_public_chat_hall_related_to_me, "activity_public_chat_hall_related_to_me", "app.databinding.ChatHallRelatedToMeBindingImpl");
        put(R.layout.activity_public_chat_hall_search_friends, "activity_public_chat_hall_search_friends", "app.databinding.BaseSearchBinding");
        // The binding class name need not follow the layout name. The id is the only link, so this
        // layout binds to whatever class the string names.
        put(R.layout.activity_pull_radish, "activity_pull_radish", "app.databinding.GiftKeyDialogBinding");
        put(R.layout.activity_recyclerview_bind, "activity_recyclerview_bind", "app.databinding.RecyclerViewActivityBindingImpl");
        put(R.layout.activity_reset_login_pwd, "activity_reset_login_pwd", "app.databinding.ResetLoginPwdBinding");
        put(R.layout.activity_room_online_user, "activity_room_online_user", "databinding.ActivityRoomOnlineUserBinding");
        put(R.layout.activity_room_rank_list, "activity_room_rank_list", "app.databinding.RoomRankListBindingImpl");
        put(R.layout.activity_room_setting, "activity_room_setting", "app.databinding.ActivityRoomSettingBindingImpl");
        put(R.layout.activity_room_title_edit, "activity_room_title_edit", "app.databinding.ActivityRoomTitleEditBindingImpl");
        put(R.layout.activity_select_friend, "activity_select_friend", "app.databinding.SelectFriendBindingImpl");
        put(R.layout.activity_setting, "activity_setting", "app.databinding.BaseAccountSettingsBinding");
        put(R.layout.activity_skill_edit, "activity_skill_edit", "app.databinding.SkillCardBinding");
        put(R.layout.activity_splash, "activity_splash", "databinding.ActivitySplashBinding");
        put(R.layout.activity_team_member_list, "activity_team_member_list", "app.databinding.MemberListBinding3");
        put(R.layout.activity_team_member_search_list, "activity_team_member_search_list", "app.databinding.ActivitySearchBinding");
        put(R.layout.activity_team_management, "activity_team_management", "app.databinding.TeamManagementBinding");
        put(R.layout.activity_team_weekly_bill, "activity_team_weekly_bill", "app.databinding.FamilyCurrencyBinding");
        put(R.layout.activity_team_weekly_bill_search, "activity_team_weekly_bill_search", "app.databinding.FamilyCurrencyBaseBinding");
        put(R.layout.activity_update_team_name, "activity_update_team_name", "app.databinding.UpdateTeamNameBinding");
        put(R.layout.activity_treasure_box, "activity_treasure_box", "app.databinding.DiamondKeyGiftBinding");
        put(R.layout.activity_user_info, "activity_user_info", "app.databinding.UserProfileBinding");
        put(R.layout.activity_verify_phone, "activity_verify_phone", "app.databinding.RegisterPhoneBinding");
        put(R.layout.dialog_add_skill_item, "dialog_add_skill_item", "app.databinding.DialogAddSkillItemBindingImpl");
        put(R.layout.dialog_box_more, "dialog_box_more", "app.databinding.DialogBoxMoreBindingImpl");
        put(R.layout.dialog_common_message, "dialog_common_message", "app.databinding.CommonMessageDialogBindingImpl");
        put(R.layout.dialog_cp_global, "dialog_cp_global", "app.databinding.CpGlobalDialogBindingImpl");
        put(R.layout.dialog_cp_invite, "dialog_cp_invite", "app.databinding.BaseCpGiftBinding");
        put(R.layout.dialog_cp_invite_reply, "dialog_cp_invite_reply", "app.databinding.PriceDialogBinding");
        put(R.layout.dialog_cp_invite_reply_confirm, "dialog_cp_invite_reply_confirm", "app.databinding.MessageGuideBinding");
        put(R.layout.dialog_dating_vip_rule, "dialog_dating_vip_rule", "databinding.DialogDatingVipRuleBinding");
        put(R.layout.dialog_first_charge_prize, "dialog_first_charge_prize", "app.databinding.DialogFirstChargePrizeBindingImpl");
        put(R.layout.dialog_game_exit, "dialog_game_exit", "app.databinding.DialogGameExitBindingImpl");
        put(R.layout.dialog_gift_all_service_ceremony, "dialog_gift_all_service_ceremony", "app.databinding.DialogGiftAllServiceCeremonyBindingImpl");
        put(R.layout.dialog_gift_all_service_level_one, "dialog_gift_all_service_level_one", "app.databinding.GiftDialogBinding");
        put(R.layout.dialog_gift_all_service_level_three, "dialog_gift_all_service_level_three", "app.databinding.AllServiceGiftDialogBindingImpl");
        put(R.layout.dialog_gift_all_service_level_two, "dialog_gift_all_service_level_two", "app.databinding.GiftAllServiceLevelTwoBindingImpl");
        put(R.layout.dialog_level_up, "dialog_level_up", "app.databinding.DialogLevelUpBindingImpl");
        put(R.layout.dialog_monster, "dialog_monster", "app.databinding.DialogMonsterBindingImpl");
        put(R.layout.dialog_new_user_charge_prize, "dialog_new_user_charge_prize", "app.databinding.DialogNewUserChargeBindingImpl");
        put(R.layout.dialog_newbie_filter, "dialog_newbie_filter", "app.databinding.GenderHelloDialogBinding");
        put(R.layout.dialog_protocol, "dialog_protocol", "app.databinding.DialogProtocolBindingImpl");
        put(R.layout.dialog_pub_room_shutup, "dialog_pub_room_shutup", "app.databinding.PubRoomShutupDialogBindingImpl");
        put(R.layout.dialog_red_package_go_room, "dialog_red_package_go_room", "app.databinding.RoomBannerBinding");
        put(R.layout.dialog_request_upmic, "dialog_request_upmic", "app.databinding.UserInviteBindingImpl");
        put(R.layout.dialog_room_impose, "dialog_room_impose", "databinding.DialogRoomImposeBinding");
        put(R.layout.dialog_rule, "dialog_rule", "app.databinding.RuleDialogBinding2");
        put(R.layout.dialog_select_label, "dialog_select_label", "app.databinding.DialogSelectLabelBindingImpl");
        put(R.layout.fragment_av_room_game, "fragment_av_room_game", "app.databinding.RoomGameBindingImpl");
        put(R.layout.fragment_chatroom_game_main, "fragment_chatroom_game_main", "app.databinding.AvRoomInfoBinding");
        put(R.layout.fragment_common_web_view, "fragment_common_web_view", "app.databinding.WebViewBinding");
        put(R.layout.fragment_cp_task, "fragment_cp_task", "app.databinding.CpTaskFragmentBindingImpl");
        put(R.layout.fragment_game_room, "fragment_game_room", "app.databinding.AvRoomBinding");
        put(R.layout.fragment_home, "fragment_home", "app.databinding.HomeFragmentBinding");
        put(R.layout.fragment_me, "fragment_me", "app.databinding.UserProfileBinding2");
        put(R.layout.fragment_my_car, "fragment_my_car", "app.databinding.MyCarFragmentBindingImpl");
        put(R.layout.fragment_party, "fragment_party", "app.databinding.CoordinatorRollBinding");
        put(R.layout.fragment_public_chat_hall_my_mesage, "fragment_public_chat_hall_my_mesage", "app.databinding.PublicChatHallMyMessageBinding");
        put(R.layout.fragment_radish_record, "fragment_radish_record", "app.databinding.DateSelectorBinding");
        put(R.layout.fragment_ranking, "fragment_ranking", "app.databinding.FragmentRankingBindingImpl");
        put(R.layout.fragment_recommend, "fragment_recommend", "databinding.FragmentRecommendBinding");
        // layoutName has to keep the resource's exact spelling, or the tag would no longer match
        // the root's tag.
        put(R.layout.fragment_rexylerview_bind, "fragment_rexylerview_bind", "app.databinding.RecyclerListFragmentBindingImpl");
        put(R.layout.fragment_room_charm_list, "fragment_room_charm_list", "app.databinding.CharmRankingsBinding");
        put(R.layout.fragment_single_room, "fragment_single_room", "app.databinding.AvRoomBinding2");
        put(R.layout.fragment_team_list, "fragment_team_list", "app.databinding.SwipeRecyclerBinding");
        put(R.layout.fragment_title_bar, "fragment_title_bar", "app.databinding.TitleBarFragmentBinding");
        put(R.layout.fragment_user_info_gift, "fragment_user_info_gift", "app.databinding.FragmentUserInfoGiftBindingImpl");
        put(R.layout.fragment_xrexylerview, "fragment_xrexylerview", "app.databinding.XRecyclerFragmentBindingImpl");
        put(R.layout.item_add_team_member, "item_add_team_member", "app.databinding.AddTeamMemberItemBindingImpl");
        put(R.layout.item_cp_invite_record, "item_cp_invite_record", "app.databinding.InviteRecordItemBindingImpl");
        put(R.layout.item_head_wear, "item_head_wear", "app.databinding.HeadWearBinding");
        put(R.layout.item_home_attention, "item_home_attention", "app.databinding.AttentionItemBinding2");
        put(R.layout.item_live_skill, "item_live_skill", "app.databinding.LiveSkillItemBinding");
        put(R.layout.item_lucky_money_member_list, "item_lucky_money_member_list", "app.databinding.LuckyMoneyMemberItemBindingImpl");
        put(R.layout.item_my_user_card_wear, "item_my_user_card_wear", "app.databinding.ItemMyUserCardWearBindingImpl");
        put(R.layout.item_voice_weal, "item_voice_weal", "app.databinding.BannerBinding");
        put(R.layout.list_item_dialog_gift, "list_item_dialog_gift", "app.databinding.ListItemDialogGiftBinding");
        // Class.forName resolves every name on its own, so entries may name binding classes in any
        // package, as this one does.
        put(R.layout.layout_cp_card, "layout_cp_card", "com.melnerio.app.databinding.LayoutCpCardBinding");
        put(R.layout.layout_cp_mp_level, "layout_cp_mp_level", "app.databinding.CpMpLevelBinding");
        put(R.layout.layout_gift_page, "layout_gift_page", "app.databinding.GiftPageBinding");
        put(R.layout.layout_magic_wall, "layout_magic_wall", "app.databinding.MagicWallBinding");
        put(R.layout.layout_monster, "layout_monster", "app.databinding.MonsterBinding");
        put(R.layout.layout_recycler_refresh, "layout_recycler_refresh", "app.databinding.RecyclerRefreshBinding");
        put(R.layout.layout_room_effect, "layout_room_effect", "app.databinding.RoomGiftNotifyBinding");
        put(R.layout.layout_room_rank_top, "layout_room_rank_top", "app.databinding.RoomRankTopBinding");
        put(R.layout.room_hour_ranking_widget, "room_hour_ranking_widget", "app.databinding.RankFlipperBinding");
        put(R.layout.item_my_head_wear, "item_my_head_wear", "app.databinding.MyHeadWearItemBinding");
        put(R.layout.item_car_garage_normal, "item_car_garage_normal", "app.databinding.MyCarItemBinding");
        put(R.layout.item_my_chat_bubble, "item_my_chat_bubble", "app.databinding.MyChatBubbleItemBinding");
        // A class name without the Binding suffix is loaded the same way; its only checks are the
        // constructor lookup and the cast in getDataBinder.
        put(R.layout.activity_skill_home, "activity_skill_home", "databinding.CardMenuItem");
        put(R.layout.activity_bills, "activity_bills", "app.databinding.BillsBinding");
        // Lookups go by id or by tag, so the order of these calls has no effect unless two of them
        // share an id or a name; in that case the later call wins.
        put(R.layout.activity_withdraw_bills, "activity_withdraw_bills", "app.databinding.ActivityWithdrawBillsBinding");
    }

    /**
     * Fills all three tables for one layout, which keeps the id and tag lookups in step. It is
     * called only from the static block.
     */
    private static void put(int layoutId, String layoutName, String bindingClass) {
        // Example: "fragment_home" becomes "layout/fragment_home_0".
        String tag = "layout/" + layoutName + "_0";
        LAYOUT_TAGS.put(layoutId, tag);
        BINDING_CLASSES.put(layoutId, bindingClass);
        // Keyed by tag, so a layout name put twice maps to the id from its later call.
        LAYOUT_IDS.put(tag, layoutId);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // An id that was never put gives null, and returning null reports that this mapper has no
        // binding for that layout.
        String expected = LAYOUT_TAGS.get(layoutId);
        if (expected == null) {
            return null;
        }
        // The root's tag is checked before any class is loaded, so a view inflated from another
        // layout is rejected before any reflection runs.
        Object tag = view.getTag();
        // A null tag also fails, since expected is never null here and equals(null) is false. The
        // message shows both values.
        if (!expected.equals(tag)) {
            throw new IllegalArgumentException("The tag for " + expected + " is invalid. Received: " + tag);
        }
        // Looked up only after the tag check. Any id that passed it has a class name here, because
        // put fills both tables together.
        String bindingClass = BINDING_CLASSES.get(layoutId);
        try {
            // The class must extend ViewDataBinding and have a public constructor taking
            // (DataBindingComponent, View), since getConstructor finds only public ones. A class
            // of another type gets through the reflection calls and then fails at this cast with a
            // ClassCastException, which the catch below does not cover.
            return (ViewDataBinding) Class.forName(bindingClass)
                    .getConstructor(DataBindingComponent.class, View.class)
                    .newInstance(component, view);
        } catch (ReflectiveOperationException e) {
            // Covers a missing class, a missing constructor, and an exception thrown inside the
            // constructor (wrapped in InvocationTargetException). All of them become an
            // IllegalStateException that keeps the cause.
            throw new IllegalStateException("Cannot make " + bindingClass + " for " + expected, e);
        }
    }

    /**
     * Returns null for every id, so a binding over several root views is never built by this
     * mapper.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No data-bound layout of the app has a <merge> root.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag skips the map lookup. For example, "layout/fragment_home_0" gives
        // R.layout.fragment_home.
        Integer id = tag == null ? null : LAYOUT_IDS.get(tag);
        // 0 is the answer for an unknown or null tag; no layout resource id is 0, so it cannot be
        // mistaken for a real layout.
        return id == null ? 0 : id;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Only id 0, the _all entry of the generated BR class, has a name here; every other id
        // gives null.
        return localId == 0 ? "_all" : null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // A new list on each call, sized for its one element.
        List<DataBinderMapper> result = new ArrayList<>(1);
        // Fully qualified because it shares this class's simple name, so it cannot be imported
        // here. It covers the library module's layouts.
        result.add(new com.melnerio.library.DataBinderMapperImpl());
        return result;
    }
}
