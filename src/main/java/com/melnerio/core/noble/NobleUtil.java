package com.melnerio.core.noble;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.melnerio.core.decoration.headwear.bean.HeadWearInfo;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.room.queue.bean.MicMemberInfo;
import com.melnerio.core.user.bean.UserInfo;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 贵族资源: a noble resource is either a URL or the name of a file in the unzipped noble
 * resources (NobleDataManager). The profile fields a user carries into a room sit in the member's
 * extension, under the user's uid.
 */
public class NobleUtil {

    // ----- noble levels -----

    public static String getBadgeByLevel(int level) {
        NobleConfig config = NobleDataManager.get().getNobleConfig(level);
        return config == null ? null : first(config.getBadge());
    }

    public static String getOpenEffectByLevel(int level) {
        NobleConfig config = NobleDataManager.get().getNobleConfig(level);
        return config == null ? null : first(config.getOpenEffect());
    }

    public static String getBannerByLevel(int level) {
        NobleConfig config = NobleDataManager.get().getNobleConfig(level);
        return config == null ? null : first(config.getBanner());
    }

    /** The noble rank's name; null for a level with no rank. */
    public static String getNobleName(int level) {
        NobleRight right = NobleDataManager.get().getNobleRight(level);
        return right == null ? null : right.getName();
    }

    /** A noble with the anti-kick right (防踢特权) can't be kicked off the mic or muted. */
    public static boolean canKickMicroOrNot(int level) {
        NobleRight right = NobleDataManager.get().getNobleRight(level);
        return right == null || !right.isPrevent();
    }

    /** How many rights the level's noble rank has. */
    public static int getNobleRightItemCounts(int level) {
        NobleRight right = NobleDataManager.get().getNobleRight(level);
        if (right == null) {
            return 0;
        }
        boolean[] rights = {right.isGoodNum(), right.isEnterNotice(), right.isSpacialFace(), right.isRankHide(),
                right.isPrevent(), right.isChatBubble(), right.isUserPage(), right.isUserMedal(), right.isEnterHide(),
                right.isOpenNotice(), right.isRoomBackground(), right.isRecomRoom(), right.isMicHalo(),
                right.isOpenEffect(), right.isRoomMedal(), right.isScreenMedal(), right.isMicDecorate(),
                right.isNobleGift(), right.isSpecialService()};
        int count = 0;
        for (boolean has : rights) {
            if (has) {
                count++;
            }
        }
        return count;
    }

    /**
     * The user's noble info (nobleUsers from the server, or nobleInfo) with the resources it lacks
     * taken from its level's configuration; sets it as the user's nobleInfo.
     */
    public static UserInfo setCompletedNobleInfo(UserInfo userInfo) {
        if (userInfo == null) {
            return null;
        }
        NobleInfo noble = userInfo.getNobleUsers() != null ? userInfo.getNobleUsers() : userInfo.getNobleInfo();
        if (noble != null && noble.getLevel() > 0) {
            NobleConfig config = NobleDataManager.get().getNobleConfig(noble.getLevel());
            if (config != null) {
                if (TextUtils.isEmpty(noble.getBadge())) noble.setBadge(first(config.getBadge()));
                if (TextUtils.isEmpty(noble.getHeadWear())) noble.setHeadWear(first(config.getHeadWear()));
                if (TextUtils.isEmpty(noble.getCardBg())) noble.setCardBg(first(config.getCardBg()));
                if (TextUtils.isEmpty(noble.getZoneBg())) noble.setZoneBg(first(config.getZoneBg()));
                if (TextUtils.isEmpty(noble.getHalo())) noble.setHalo(first(config.getHalo()));
                if (TextUtils.isEmpty(noble.getBubble())) noble.setBubble(first(config.getBubble()));
                if (TextUtils.isEmpty(noble.getOpenEffect())) noble.setOpenEffect(first(config.getOpenEffect()));
                if (TextUtils.isEmpty(noble.getBanner())) noble.setBanner(first(config.getBanner()));
            }
        }
        userInfo.setNobleInfo(noble);
        return userInfo;
    }

    // ----- resources -----

    /** NobleResourceType INVALID, URLS, COLORS, SVGAS, NINE_PATCH, or IDS for a resource file name. */
    public static int getResourceType(String resource) {
        if (TextUtils.isEmpty(resource)) {
            return NobleResourceType.INVALID;
        }
        if (resource.endsWith(".svga")) {
            return NobleResourceType.SVGAS;
        }
        if (resource.startsWith("http://") || resource.startsWith("https://")) {
            return NobleResourceType.URLS;
        }
        if (resource.startsWith("#")) {
            return NobleResourceType.COLORS;
        }
        if (resource.endsWith(".9.png")) {
            return NobleResourceType.NINE_PATCH;
        }
        return NobleResourceType.IDS;
    }

    /** The file of a resource in the unzipped noble resources; null without them. */
    public static String getLocalResourcePath(String name) {
        String root = NobleDataManager.get().getResourcePath();
        if (TextUtils.isEmpty(name) || root == null) {
            return null;
        }
        return new File(root, name).getAbsolutePath();
    }

    /** A halo colour ("#rrggbb"); white when it is not one. */
    public static int getColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return Color.WHITE;
        }
    }

    /** A local noble resource as a drawable; null when it is missing. */
    public static Drawable getDrawable(Context context, String name) {
        String path = getLocalResourcePath(name);
        return path == null ? null : Drawable.createFromPath(path);
    }

    public static void loadResource(String resource, ImageView view) {
        loadResource(resource, view, 0);
    }

    /** Shows a URL or local noble resource in the view (the placeholder, when given, until then). */
    public static void loadResource(String resource, ImageView view, int placeholder) {
        if (view == null) {
            return;
        }
        Object source = getResourceType(resource) == NobleResourceType.URLS ? resource : localFile(resource);
        if (source == null) {
            if (placeholder != 0) {
                view.setImageResource(placeholder);
            }
            return;
        }
        if (placeholder != 0) {
            Glide.with(view).load(source).placeholder(placeholder).into(view);
        } else {
            Glide.with(view).load(source).into(view);
        }
    }

    public static void loadHeadWear(String url, ImageView view) {
        loadResource(url, view);
    }

    public static void loadHeadWears(String url, ImageView view) {
        loadResource(url, view);
    }

    /** Loads a mic seat's headwear unless the view's tag under key says it shows another. */
    public static void loadMicHeadWear(String url, ImageView view, int key, String tag) {
        Object current = view.getTag(key);
        if (current == null || current.equals(tag)) {
            loadResource(url, view);
        }
    }

    // ----- the profile a user carries into a room -----

    /** A field of a room member's profile; null when it has none. */
    @SuppressWarnings("unchecked")
    public static <T> T getResource(String key, ChatRoomMember member) {
        return member == null ? null : (T) field(member.getExtension(), member.getAccount(), key);
    }

    /** A field of the profile of the user on a seat (the room member they are); null when none. */
    public static <T> T getResource(String key, MicMemberInfo member) {
        return member == null ? null : getResource(key, AvRoomDataManager.get().getChatRoomMember(member.getAccount()));
    }

    /** A field of the profile of a room message's sender, as text; null when it has none. */
    public static String getResource(String key, ChatRoomMessage message) {
        Object value = field(senderExtension(message), message == null ? null : message.getFromAccount(), key);
        return value == null ? null : String.valueOf(value);
    }

    /** A field of the headwear a room member wears (pic, effect). */
    public static String getHeadResource(String key, ChatRoomMember member) {
        Object headwear = getResource(HeadWearInfo.KEY_USER_HEADWEAR, member);
        Object value = headwear instanceof Map ? ((Map<?, ?>) headwear).get(key) : null;
        return value == null ? null : String.valueOf(value);
    }

    /** A level field (icons, official certification) of the sender's profile; "" when it has none. */
    public static String getLevel(String key, ChatRoomMessage message) {
        String value = getResource(key, message);
        return value == null ? "" : value;
    }

    public static String getNamePlate(String key, ChatRoomMessage message) {
        return getLevel(key, message);
    }

    public static String getCarName(String key, ChatRoomMessage message) {
        return getLevel(key, message);
    }

    public static boolean getIsNewUser(String key, ChatRoomMessage message) {
        return Boolean.parseBoolean(getLevel(key, message));
    }

    public static boolean getIsOfficial(String key, ChatRoomMessage message) {
        return Boolean.parseBoolean(getLevel(key, message));
    }

    private static Map<String, Object> senderExtension(ChatRoomMessage message) {
        ChatRoomMessageExtension extension = message == null ? null : message.getChatRoomMessageExtension();
        return extension == null ? null : extension.getSenderExtension();
    }

    private static Object field(Map<String, Object> extension, String account, String key) {
        if (extension == null || account == null) {
            return null;
        }
        Object profile = extension.get(account);
        return profile instanceof Map ? ((Map<?, ?>) profile).get(key) : null;
    }

    private static File localFile(String name) {
        String path = getLocalResourcePath(name);
        return path != null && new File(path).exists() ? new File(path) : null;
    }

    private static String first(List<String> list) {
        return list == null || list.isEmpty() ? null : list.get(0);
    }
}
