// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): the UIKit's state: account, options, conversation looks, message view holders, listeners.
package com.netease.nim.uikit.impl;

import android.content.Context;

import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.api.model.contact.ContactChangedObservable;
import com.netease.nim.uikit.api.model.contact.ContactEventListener;
import com.netease.nim.uikit.api.model.main.CustomPushContentProvider;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObservable;
import com.netease.nim.uikit.api.model.main.OnlineStateContentProvider;
import com.netease.nim.uikit.api.model.robot.RobotInfoProvider;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.api.model.team.AudioPartyOpenListener;
import com.netease.nim.uikit.api.model.team.AvatarClickListener;
import com.netease.nim.uikit.api.model.team.TeamChangedObservable;
import com.netease.nim.uikit.api.model.team.TeamProvider;
import com.netease.nim.uikit.api.model.user.UserInfoObservable;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class NimUIKitImpl {
    private static Context context;
    private static String account;
    private static final UIKitOptions options = new UIKitOptions();
    public static SessionCustomization commonP2PSessionCustomization;
    public static SessionCustomization commonTeamSessionCustomization;
    private static SessionEventListener sessionListener;
    private static ContactEventListener contactEventListener;
    private static final OnlineStateChangeObservable onlineStateChangeObservable = new OnlineStateChangeObservable();
    private static final RobotInfoProvider robotInfoProvider = new RobotInfoProvider();
    private static final TeamProvider teamProvider = new TeamProvider();
    private static ContactChangedObservable contactChangedObservable;
    private static TeamChangedObservable teamChangedObservable;
    private static UserInfoObservable userInfoObservable;
    private static ImageLoaderKit imageLoaderKit;
    private static final Map<String, AvatarClickListener> avatarClickListeners = new HashMap<>();
    private static final Map<String, AudioPartyOpenListener> audioPartyOpenListeners = new HashMap<>();
    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> viewHolders = new LinkedHashMap<>();

    public static void init(Context context) {
        // This stub's init only keeps the application context, while the UIKit's own init also
        // applies the options it is given and sets up the kit's caches, providers and image
        // loader.
        NimUIKitImpl.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        NimUIKitImpl.account = account;
    }

    public static UIKitOptions getOptions() {
        return options;
    }

    public static void setCommonP2PSessionCustomization(SessionCustomization customization) {
        commonP2PSessionCustomization = customization;
    }

    public static void setCommonTeamSessionCustomization(SessionCustomization customization) {
        commonTeamSessionCustomization = customization;
    }

    public static SessionCustomization getCommonTeamSessionCustomization() {
        return commonTeamSessionCustomization;
    }

    public static SessionEventListener getSessionListener() {
        return sessionListener;
    }

    public static void setSessionListener(SessionEventListener listener) {
        sessionListener = listener;
    }

    public static ContactEventListener getContactEventListener() {
        return contactEventListener;
    }

    public static void setContactEventListener(ContactEventListener listener) {
        contactEventListener = listener;
    }

    /** The app's own push text for the messages it sends; this app gives none. */
    public static CustomPushContentProvider getCustomPushContentProvider() {
        // A fixed null in this stub, unlike the UIKit, which returns whatever provider was given
        // to its setter.
        return null;
    }

    /** Online states show only where the app gives a provider for their text; this app gives none. */
    public static boolean enableOnlineState() {
        return getOnlineStateContentProvider() != null;
    }

    public static OnlineStateContentProvider getOnlineStateContentProvider() {
        // A fixed null in this stub, unlike the UIKit, which returns the provider given to its
        // setter, so enableOnlineState is always false here.
        return null;
    }

    public static OnlineStateChangeObservable getOnlineStateChangeObservable() {
        return onlineStateChangeObservable;
    }

    public static RobotInfoProvider getRobotInfoProvider() {
        return robotInfoProvider;
    }

    public static TeamProvider getTeamProvider() {
        return teamProvider;
    }

    public static synchronized ContactChangedObservable getContactChangedObservable() {
        if (contactChangedObservable == null) {
            contactChangedObservable = new ContactChangedObservable();
        }
        return contactChangedObservable;
    }

    public static synchronized TeamChangedObservable getTeamChangedObservable() {
        if (teamChangedObservable == null) {
            teamChangedObservable = new TeamChangedObservable();
        }
        return teamChangedObservable;
    }

    public static synchronized UserInfoObservable getUserInfoObservable() {
        if (userInfoObservable == null) {
            userInfoObservable = new UserInfoObservable();
        }
        return userInfoObservable;
    }

    public static synchronized ImageLoaderKit getImageLoaderKit() {
        if (imageLoaderKit == null) {
            imageLoaderKit = new ImageLoaderKit(context);
        }
        return imageLoaderKit;
    }

    /** Messages whose attachment is of this class show with this view holder. */
    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attachment, Class<? extends MsgViewHolderBase> viewHolder) {
        viewHolders.put(attachment, viewHolder);
    }

    /** The view holder registered for the attachment's class or its nearest registered superclass. */
    public static Class<? extends MsgViewHolderBase> getViewHolder(MsgAttachment attachment) {
        for (Class<?> c = attachment == null ? null : attachment.getClass(); c != null; c = c.getSuperclass()) {
            Class<? extends MsgViewHolderBase> holder = viewHolders.get(c);
            if (holder != null) {
                return holder;
            }
        }
        return null;
    }

    /** A team conversation's own avatar tap handler; null removes it. */
    public static void setAvatarClickListener(String sessionId, AvatarClickListener listener) {
        if (listener == null) {
            avatarClickListeners.remove(sessionId);
        } else {
            avatarClickListeners.put(sessionId, listener);
        }
    }

    public static AvatarClickListener getAvatarClickListener(String sessionId) {
        return avatarClickListeners.get(sessionId);
    }

    /** A team conversation's own audio party button handler; null removes it. */
    public static void setAudioPartyOpenListener(String sessionId, AudioPartyOpenListener listener) {
        if (listener == null) {
            audioPartyOpenListeners.remove(sessionId);
        } else {
            audioPartyOpenListeners.put(sessionId, listener);
        }
    }

    public static AudioPartyOpenListener getAudioPartyOpenListener(String sessionId) {
        return audioPartyOpenListeners.get(sessionId);
    }
}
