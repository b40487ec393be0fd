/*
 * Contract for fetching the routed landing page, the greetings for new users and room entry, and
 * invite-code room checks, plus ad attribution callbacks that return nothing.
 */
package com.melnerio.core.channel_page.model;

import io.reactivex.Single;

import com.melnerio.core.channel_page.bean.ChannelPageInfo;
import com.melnerio.core.channel_page.bean.HelloMessageInfo;
import com.melnerio.core.channel_page.bean.NewUserHelloInfo;
import com.melnerio.core.user.bean.InviteUserInfo;

public interface IChannelPageModel {
    /**
     * ChannelPageModel makes this error unless the response succeeded with data whose routeType is
     * nonzero.
     */
    Single<ChannelPageInfo> getChannelPage();

    /**
     * 获取新用户 初始进入房间的欢迎语
     */
    Single<NewUserHelloInfo> checkNewUserInRoom();

    /**
     * 获取快手Ad链路回传
     */
    void checkKwaiAd(String eventType);

    /**
     * 获取今日头条Ad链路回传
     */
    void checkByteDanceAd(String eventType);


    /**
     * 按渠道进行Ad链路回传
     */
    void checkAd();

    /**
     * 进入房间发送的欢迎语
     */
    Single<HelloMessageInfo> checkHelloMessage();

    /**
     * 判断邀请的用户是否在房间
     */
    Single<InviteUserInfo> checkInviteUserInRoom(String inviteCode);
}
