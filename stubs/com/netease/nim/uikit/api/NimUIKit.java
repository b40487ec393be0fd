// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): the UIKit's public entry.
package com.netease.nim.uikit.api;

import android.content.Context;

import com.netease.nim.uikit.api.model.contact.ContactChangedObservable;
import com.netease.nim.uikit.api.model.contact.ContactEventListener;
import com.netease.nim.uikit.api.model.main.OnlineStateContentProvider;
import com.netease.nim.uikit.api.model.robot.RobotInfoProvider;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.api.model.team.TeamChangedObservable;
import com.netease.nim.uikit.api.model.team.TeamProvider;
import com.netease.nim.uikit.api.model.user.UserInfoObservable;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.impl.ImageLoaderKit;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public final class NimUIKit {

    /** Called once by the Application. */
    public static void init(Context context) {
        NimUIKitImpl.init(context);
    }

    public static Context getContext() {
        return NimUIKitImpl.getContext();
    }

    public static String getAccount() {
        return NimUIKitImpl.getAccount();
    }

    public static void setAccount(String account) {
        NimUIKitImpl.setAccount(account);
    }

    public static void setCommonP2PSessionCustomization(SessionCustomization customization) {
        NimUIKitImpl.setCommonP2PSessionCustomization(customization);
    }

    public static void setCommonTeamSessionCustomization(SessionCustomization customization) {
        NimUIKitImpl.setCommonTeamSessionCustomization(customization);
    }

    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attachment, Class<? extends MsgViewHolderBase> viewHolder) {
        NimUIKitImpl.registerMsgItemViewHolder(attachment, viewHolder);
    }

    public static void setSessionListener(SessionEventListener listener) {
        NimUIKitImpl.setSessionListener(listener);
    }

    public static void setContactEventListener(ContactEventListener listener) {
        NimUIKitImpl.setContactEventListener(listener);
    }

    public static ContactChangedObservable getContactChangedObservable() {
        return NimUIKitImpl.getContactChangedObservable();
    }

    public static TeamChangedObservable getTeamChangedObservable() {
        return NimUIKitImpl.getTeamChangedObservable();
    }

    public static UserInfoObservable getUserInfoObservable() {
        return NimUIKitImpl.getUserInfoObservable();
    }

    public static TeamProvider getTeamProvider() {
        return NimUIKitImpl.getTeamProvider();
    }

    public static RobotInfoProvider getRobotInfoProvider() {
        return NimUIKitImpl.getRobotInfoProvider();
    }

    public static ImageLoaderKit getImageLoaderKit() {
        return NimUIKitImpl.getImageLoaderKit();
    }

    public static boolean enableOnlineState() {
        return NimUIKitImpl.enableOnlineState();
    }

    public static OnlineStateContentProvider getOnlineStateContentProvider() {
        return NimUIKitImpl.getOnlineStateContentProvider();
    }
}
