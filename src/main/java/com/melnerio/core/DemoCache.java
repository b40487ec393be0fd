/*
 * Persists login, startup configuration, noble resources and small per-device flags in the one
 * SharedPreferences file named by FILE, looked up again through sp() on every call. Objects pass
 * through saveJson and readJson as Gson JSON strings, and plain values use the typed putters. Sets
 * of seen ids are JSON maps of id to time, kept by addSeen and readSeen. Every write uses apply():
 * memory changes at once and the disk write happens later. A key never written reads as null for
 * objects and as the given default for plain values.
 */
package com.melnerio.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melnerio.core.auth.entity.AccountInfo;
import com.melnerio.core.auth.entity.TicketInfo;
import com.melnerio.core.home.bean.MainTabInfo;
import com.melnerio.core.initial.SplashComponent;
import com.melnerio.core.initial.bean.InitInfo;
import com.melnerio.core.noble.NobleConfig;
import com.melnerio.core.noble.NobleRight;
import com.melnerio.library.utils.config.BasicConfig;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the app keeps between runs: the login (account and ticket), the client configuration
 * and splash, the noble resources, and small per-device flags (tips shown, choices made).
 * Objects are stored as JSON in one SharedPreferences file.
 */
public class DemoCache {
    /**
     * Every key below lives in this file. Renaming it leaves all earlier values behind, unread.
     */
    private static final String FILE = "demo_cache";
    private static final Gson GSON = new Gson();

    /**
     * Each string names one stored entry. Changing one orphans the value saved under the old
     * string.
     */
    private static final String KEY_TICKET_INFO = "ticket_info";
    private static final String KEY_ACCOUNT_INFO = "account_info";
    private static final String KEY_INIT_INFO = "init_info";
    private static final String KEY_INIT_INFO_SAVING_TIME = "init_info_saving_time";
    private static final String KEY_SPLASH_INFO = "splash_info";
    private static final String KEY_SPLASH_PICTURE = "splash_picture";
    private static final String KEY_MAIN_TAB_INFO_LIST = "main_tab_info_list";
    private static final String KEY_NOBLE_VERSION = "noble_version";
    private static final String KEY_NOBLE_CONFIGS = "noble_configs";
    private static final String KEY_NOBLE_RIGHTS = "noble_rights";
    private static final String KEY_ANCHOR_CARD_VIEW = "anchor_card_view";
    private static final String KEY_ANCHOR_CARD_VIEW_TIME = "anchor_card_view_time";
    private static final String KEY_LAUNCH_COUNT = "launch_count";
    private static final String KEY_NEW_USER_CHARGE_GIFT = "new_user_charge_gift";
    private static final String KEY_NEW_USER_GIFT = "new_user_gift";
    private static final String KEY_NEW_GIFT_TYPE_TIP_INDICATOR = "new_gift_type_tip_indicator";
    private static final String KEY_COLLECTION_ROOM_INDEX = "collection_room_index";
    private static final String KEY_BGM_SINGLE_CYCLE = "bgm_single_cycle";
    private static final String KEY_RED_PACKAGE = "red_package";
    private static final String KEY_RADISH_TIPS = "radish_tips";
    private static final String KEY_SINGLE_ROOM_TIP = "single_room_tip";
    private static final String KEY_NEED_BOX_MSG = "need_box_msg";
    private static final String KEY_AT_MSG_UUID = "at_msg_uuid";
    private static final String KEY_PM_MODE = "pm_mode";

    /**
     * Fetched on each call rather than held. The framework caches the instance per file name, so
     * this is cheap. BasicConfig must already have the app context before any DemoCache call.
     */
    private static SharedPreferences sp() {
        return BasicConfig.INSTANCE.getAppContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private static void saveJson(String key, Object value) {
        // Saving null stores a null string, which removes the key, so a later readJson returns
        // null.
        sp().edit().putString(key, value == null ? null : GSON.toJson(value)).apply();
    }

    private static <T> T readJson(String key, Type type) {
        String json = sp().getString(key, null);
        // A stored string that does not parse as type throws JsonSyntaxException out of the read.
        return json == null ? null : GSON.fromJson(json, type);
    }

    /** A map of id to the time it was added, for the ids the user has already seen. */
    private static void addSeen(String key, String id) {
        // Adding an id that is already present only refreshes its time. Nothing here removes
        // entries, so the map gains one entry per new id.
        Map<String, Long> seen = readSeen(key);
        seen.put(id, System.currentTimeMillis());
        saveJson(key, seen);
    }

    private static Map<String, Long> readSeen(String key) {
        // The TypeToken keeps the generic Map<String, Long> type. With a raw Map, Gson would
        // decode the times as Double.
        Map<String, Long> seen = readJson(key, new TypeToken<Map<String, Long>>() {}.getType());
        // An absent key gives a fresh empty HashMap, so callers of readSeen never get null.
        return seen == null ? new HashMap<>() : seen;
    }

    public static void saveTicketInfo(TicketInfo ticketInfo) {
        saveJson(KEY_TICKET_INFO, ticketInfo);
    }

    public static TicketInfo readTicketInfo() {
        return readJson(KEY_TICKET_INFO, TicketInfo.class);
    }

    public static void saveCurrentAccountInfo(AccountInfo accountInfo) {
        saveJson(KEY_ACCOUNT_INFO, accountInfo);
    }

    public static AccountInfo readCurrentAccountInfo() {
        return readJson(KEY_ACCOUNT_INFO, AccountInfo.class);
    }

    public static void saveInitInfo(InitInfo initInfo) {
        saveJson(KEY_INIT_INFO, initInfo);
    }

    public static InitInfo readInitInfo() {
        return readJson(KEY_INIT_INFO, InitInfo.class);
    }

    /**
     * The time is stored as given. readInitInfoSavingTime returns 0 when nothing was saved.
     */
    public static void saveInitInfoSavingTime(long time) {
        sp().edit().putLong(KEY_INIT_INFO_SAVING_TIME, time).apply();
    }

    public static long readInitInfoSavingTime() {
        return sp().getLong(KEY_INIT_INFO_SAVING_TIME, 0);
    }

    public static void saveSplashInfo(SplashComponent splashInfo) {
        saveJson(KEY_SPLASH_INFO, splashInfo);
    }

    public static SplashComponent readSplashInfo() {
        return readJson(KEY_SPLASH_INFO, SplashComponent.class);
    }

    public static void saveSplashPicture(String path) {
        sp().edit().putString(KEY_SPLASH_PICTURE, path).apply();
    }

    public static String readSplashPicture() {
        // Unlike the other string reads, an absent picture reads as the empty string rather than
        // null.
        return sp().getString(KEY_SPLASH_PICTURE, "");
    }

    public static void saveMainTabInfoList(List<MainTabInfo> list) {
        saveJson(KEY_MAIN_TAB_INFO_LIST, list);
    }

    public static List<MainTabInfo> readMainTabInfoList() {
        // Null when no list has been saved, not an empty list.
        return readJson(KEY_MAIN_TAB_INFO_LIST, new TypeToken<List<MainTabInfo>>() {}.getType());
    }

    public static void saveNobleVersion(String version) {
        sp().edit().putString(KEY_NOBLE_VERSION, version).apply();
    }

    public static String readNobleVersion() {
        // Null until saveNobleVersion has stored a version.
        return sp().getString(KEY_NOBLE_VERSION, null);
    }

    /** The noble resource configuration as the server sends it: a JSON object of level to NobleConfig. */
    public static void saveNobleConfigs(String json) {
        // Stored exactly as given. Its shape is only checked when readNobleConfigs parses it as
        // Map<String, NobleConfig>.
        sp().edit().putString(KEY_NOBLE_CONFIGS, json).apply();
    }

    public static Map<String, NobleConfig> readNobleConfigs() {
        // Null until saveNobleConfigs has run. JSON of another shape throws here, not at save
        // time.
        return readJson(KEY_NOBLE_CONFIGS, new TypeToken<Map<String, NobleConfig>>() {}.getType());
    }

    /** The noble rights as JSON: an object of level to NobleRight. */
    public static void saveNobleRights(String json) {
        // Like the configs, stored unparsed. readNobleRights is the first place its shape is
        // checked.
        sp().edit().putString(KEY_NOBLE_RIGHTS, json).apply();
    }

    public static Map<String, NobleRight> readNobleRights() {
        return readJson(KEY_NOBLE_RIGHTS, new TypeToken<Map<String, NobleRight>>() {}.getType());
    }

    /** The anchor card's state (0 not shown yet, 1 shown, 2 closed) and when it was set. */
    public static void saveAnchorCardView(int state) {
        // State and time go in one editor batch, and only this method writes either key, so the
        // saved time belongs to the last state saved.
        sp().edit().putInt(KEY_ANCHOR_CARD_VIEW, state)
                .putLong(KEY_ANCHOR_CARD_VIEW_TIME, System.currentTimeMillis()).apply();
    }

    public static int readAnchorCardView() {
        // 0 when never saved, the same value as not shown yet.
        return sp().getInt(KEY_ANCHOR_CARD_VIEW, 0);
    }

    public static long readAnchorCardViewTime() {
        return sp().getLong(KEY_ANCHOR_CARD_VIEW_TIME, 0);
    }

    /** Counts one more start of the app (the Application calls it once per process). */
    public static void saveLaunchCount() {
        // Reads, then writes the count plus one: from nothing, the first call stores 1 and the
        // next 2. Because apply() updates memory at once, back-to-back calls on one thread each
        // see the previous increment.
        sp().edit().putInt(KEY_LAUNCH_COUNT, readLaunchCount() + 1).apply();
    }

    public static int readLaunchCount() {
        return sp().getInt(KEY_LAUNCH_COUNT, 0);
    }

    /** The new-user charge gift: 0 not offered yet, 1 offered in a room, 2 shown on the main screen. */
    public static void saveNewUserChargeGift(int state) {
        sp().edit().putInt(KEY_NEW_USER_CHARGE_GIFT, state).apply();
    }

    public static int readNewUserChargeGift() {
        return sp().getInt(KEY_NEW_USER_CHARGE_GIFT, 0);
    }

    public static void saveNewUserGift(boolean show) {
        saveBoolean(KEY_NEW_USER_GIFT, show);
    }

    public static boolean readNewUserGift() {
        // Defaults to true, so the gift counts as still to show until false is saved.
        return readBoolean(KEY_NEW_USER_GIFT, true);
    }

    public static void saveNewGiftTypeTipIndicator(boolean show) {
        saveBoolean(KEY_NEW_GIFT_TYPE_TIP_INDICATOR, show);
    }

    public static boolean readNewGiftTypeTipIndicator() {
        // Defaults to true until saveNewGiftTypeTipIndicator(false) is stored.
        return readBoolean(KEY_NEW_GIFT_TYPE_TIP_INDICATOR, true);
    }

    public static void saveCollectionRoomIndex(int index) {
        sp().edit().putInt(KEY_COLLECTION_ROOM_INDEX, index).apply();
    }

    public static int readCollectionRoomIndex() {
        // 0 when no index has been saved.
        return sp().getInt(KEY_COLLECTION_ROOM_INDEX, 0);
    }

    public static void saveBgmSingleCycle(boolean singleCycle) {
        saveBoolean(KEY_BGM_SINGLE_CYCLE, singleCycle);
    }

    public static boolean readBgmSingleCycle() {
        // Defaults to false: single-track looping is off until saved as true.
        return readBoolean(KEY_BGM_SINGLE_CYCLE, false);
    }

    /** Marks a red packet as opened. */
    public static void saveRedPackage(String redEnvelopeId) {
        // Opening the same packet again only updates its time in the map.
        addSeen(KEY_RED_PACKAGE, redEnvelopeId);
    }

    /** The opened red packets: id to the time it was opened. */
    public static Map<String, Long> readRedPackage() {
        // Never null. It is empty when nothing has been opened.
        return readSeen(KEY_RED_PACKAGE);
    }

    public static void saveRadishTips(boolean show) {
        saveBoolean(KEY_RADISH_TIPS, show);
    }

    public static boolean readRadishTips() {
        // Defaults to true until the tip is saved as false.
        return readBoolean(KEY_RADISH_TIPS, true);
    }

    public static void saveSingleRoomTip(boolean show) {
        saveBoolean(KEY_SINGLE_ROOM_TIP, show);
    }

    public static boolean readSingleRoomTip() {
        // Defaults to true until the tip is saved as false.
        return readBoolean(KEY_SINGLE_ROOM_TIP, true);
    }

    public static void saveNeedBoxMsg(boolean need) {
        saveBoolean(KEY_NEED_BOX_MSG, need);
    }

    public static boolean readNeedBoxMsg() {
        // Defaults to false until saved as true.
        return readBoolean(KEY_NEED_BOX_MSG, false);
    }

    /** Marks a room message that @-mentioned the user as seen. */
    public static void saveAtMsgUuid(String uuid) {
        addSeen(KEY_AT_MSG_UUID, uuid);
    }

    public static Map<String, Long> readAtMsgUuid() {
        // Never null: the ids seen so far, each mapped to when it was marked.
        return readSeen(KEY_AT_MSG_UUID);
    }

    public static void savePmMode(boolean on) {
        saveBoolean(KEY_PM_MODE, on);
    }

    /**
     * Public, so other code can keep flags in this file under its own keys. Storing a key that
     * already holds another type makes that key's typed read throw ClassCastException.
     */
    public static void saveBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static boolean readBoolean(String key, boolean defaultValue) {
        // defaultValue is returned only when the key is absent, never for a stored false.
        return sp().getBoolean(key, defaultValue);
    }
}
