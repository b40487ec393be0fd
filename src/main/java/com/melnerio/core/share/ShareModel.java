/*
 * Builds ShareSDK share parameters for web pages, text, images, family and family-group
 * invitations, rooms and a general ShareCommonInfo, and mostly wraps each share in an RxJava
 * Single that ends with one of the three MSG strings. Each Single sets its own
 * PlatformActionListener on the Platform passed in and then calls share, so the listener callbacks
 * are what complete the Single. The create body runs only on subscribe, so nothing is shared
 * before that. After a successful family, family-group, room or H5 share, reportShare posts a
 * record to /usershare/save, and a room share also sends a tip message into the current chat room.
 */
package com.melnerio.core.share;

import android.annotation.SuppressLint;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.melnerio.core.UriProvider;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.base.BaseModel;
import com.melnerio.core.bean.response.result.ShareRedPacketResult;
import com.melnerio.core.im.custom.bean.RoomTipAttachment;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.room.bean.RoomInfo;
import com.melnerio.core.share.bean.ShareCommonInfo;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.core.web.bean.WebJsBeanInfo;
import com.melnerio.library.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

import retrofit2.http.POST;
import retrofit2.http.Query;

import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import we.ApiFactory;

/**
 * <p>描述：微信、朋友圈、QQ、Qzone 的分享</p>
 */
public class ShareModel extends BaseModel implements IShareModel {

    /**
     * Created once per instance from the Api interface by ApiFactory; with the holder below there
     * is one instance, so one client.
     */
    private final Api api = ApiFactory.create(Api.class);

    interface Api {
        /**
         * Every value, including the ticket, goes as a query parameter of a POST; the
         * ShareRedPacketResult it returns is not read by reportShare.
         */
        @POST("/usershare/save")
        Single<ShareRedPacketResult> getShareRedPacket(@Query("uid") String uid, @Query("targetUid") String targetUid, @Query("shareType") String shareType, @Query("sharePageId") String sharePageId, @Query("shareUrl") String shareUrl, @Query("ticket") String ticket);
    }

    /**
     * Holder idiom: INSTANCE is built when Helper is first touched, which is the first get() call,
     * and JVM class initialisation makes that happen once even across threads.
     */
    private static final class Helper {
        public static final ShareModel INSTANCE = new ShareModel();
    }

    public static ShareModel get() {
        return Helper.INSTANCE;
    }

    /**
     * Private so that get() is the only way to obtain an instance.
     */
    private ShareModel() {
    }


    /**
     * 分享上报
     *
     * @param targetId    被分享用户ID
     * @param sharePageId 分享的页面Id
     * @param platform    分享平台（1:微信，2：微信朋友圈，3：qq，4：qq空间)
     */
    private void reportShare(String targetId, int sharePageId, Platform platform, String shareUrl) {
        // Stays 0 for any platform whose name is none of the four below, so such shares are still
        // reported, with type "0".
        int shareType = 0;
        if (platform.getName().equals(Wechat.NAME)) {
            shareType = 1;
        } else if (platform.getName().equals(WechatMoments.NAME)) {
            shareType = 2;
        } else if (platform.getName().equals(QQ.NAME)) {
            shareType = 3;
        } else if (platform.getName().equals(QZone.NAME)) {
            shareType = 4;
        }
        // Fire-and-forget: runs on the io scheduler and both handlers are empty, so a failed
        // report is dropped silently and never affects the Single that called it. The current uid
        // and ticket are read from AuthModel at the moment of the call.
        api.getShareRedPacket(String.valueOf(AuthModel.get().getCurrentUid()), targetId, String.valueOf(shareType), sharePageId + "", shareUrl, AuthModel.get().getTicket())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
                }, throwable -> {
                });
    }

    /**
     * 分享给好友，发送一个通知
     */
    @SuppressLint("CheckResult")
    private void sendShareRoomTipMsg(long targetUid) {
        // The tip is built only after the target user's info arrives, so it may land some time
        // after the share completed.
        UserModel.get()
                .getUserInfo(targetUid)
                .subscribe(new Consumer<UserInfo>() {
                    @Override
                    public void accept(UserInfo targetInfo) throws Exception {
                        // The current room is read when the user info arrives; if the user is no
                        // longer in a room by then, nothing is sent.
                        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                        if (roomInfo == null || targetInfo == null) {
                            return;
                        }

                        // The sender's uid and nick come from the cached login user; without it no
                        // tip is sent.
                        UserInfo myFunInfo = UserModel.get().getCacheLoginUserInfo();
                        if (myFunInfo == null) {
                            return;
                        }

                        // The attachment is built with the fixed pair 2, 21 and then carries both
                        // uids and both nicks.
                        RoomTipAttachment tip = new RoomTipAttachment(2, 21);
                        tip.setUid(myFunInfo.getUid());
                        tip.setNick(myFunInfo.getNick());
                        tip.setTargetUid(targetUid);
                        tip.setTargetNick(targetInfo.getNick());
                        // The message is addressed to the current room by its id turned into a
                        // string.
                        ChatRoomMessage imMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(
                                roomInfo.getRoomId() + "", tip);
                        // The returned message, when not null, is passed on to
                        // addMessagesImmediately; send errors are ignored.
                        IMNetEaseManager.get().sendChatRoomMessage(imMessage, true)
                                .subscribe(new Consumer<ChatRoomMessage>() {
                                    @Override
                                    public void accept(ChatRoomMessage message) throws Exception {
                                        if (message == null) {
                                            return;
                                        }
                                        IMNetEaseManager.get().addMessagesImmediately(message);
                                    }
                                }, throwable -> {
                                });
                    }
                }, throwable -> {
                });
    }

    /**
     * Every text field comes from shareInfo, and its siteUrl is used as site URL, title URL and
     * URL, so QQ, QZone and WeChat all get the same link. No report is sent for this kind of
     * share.
     */
    @Override
    public Single<String> shareCommon(Platform platform, ShareCommonInfo shareInfo, boolean isToast) {
        return Single.create((SingleOnSubscribe<String>) emitter -> {
            Platform.ShareParams shareParams = new Platform.ShareParams();
            shareParams.setTitle(shareInfo.getTitle());
            shareParams.setText(shareInfo.getContent());
            shareParams.setImageUrl(shareInfo.getImageUrl()); //分享网络图片
            String shareUrl = shareInfo.getSiteUrl();
            shareParams.setSite(shareInfo.getTitle());// qq空间分享，标题
            shareParams.setSiteUrl(shareUrl);
            //QQ分享和QQ空间
            shareParams.setTitleUrl(shareUrl);// QQ空间
            shareParams.setUrl(shareUrl); //微信分享链接 和QQ分享链接
            shareParams.setShareType(Platform.SHARE_WEBPAGE);
            platform.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    //分享回调
                    emitter.onSuccess(MSG.success);
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    //分享回调
                    emitter.onError(new Throwable(MSG.failed));
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    //分享回调
                    emitter.onError(new Throwable(MSG.cancel));
                }
            });
            //执行分享
            platform.share(shareParams);
        }).doOnSuccess(s -> {
                    // s is one of the MSG strings; on error the toast shows the throwable's
                    // message, which is MSG.failed or MSG.cancel for listener errors but can be
                    // any message if building or starting the share threw.
                    if (isToast) ToastUtils.show(s);
                })
                .doOnError(throwable -> {
                    if (isToast)
                        ToastUtils.show(throwable.getMessage());
                });
    }

    /**
     * 家族分享
     */
    @Override
    public Single<String> shareFamily(Platform platform, String groupId, String familyIcon, String familyName) {

        // Nothing happens until subscription; the listener then completes the Single, and only
        // success triggers a report.
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(final SingleEmitter<String> emitter) throws Exception {
                String webUrl = UriProvider.WEB_URL;

                String url = webUrl + "/yinmeng/modules/share/share_family.html";

                Platform.ShareParams shareParams = new Platform.ShareParams();
                shareParams.setText("加入家族,和你兴趣相投的小伙伴一起玩耍吧~");
                shareParams.setTitle("hi,我想邀请您加入我的音萌家族:“" + familyName + "”");
                shareParams.setImageUrl(familyIcon); //分享网络图片
                shareParams.setSite("加入家族,和你兴趣相投的小伙伴一起玩耍吧~");// qq空间分享，标题
                // Example: uid 1001 and groupId g7 give
                // WEB_URL/yinmeng/modules/share/share_family.html?shareUid=1001&familyId=g7;
                // groupId is appended without URL encoding.
                String shareUrl = url + "?shareUid=" + String.valueOf(AuthModel.get().getCurrentUid()) + "&familyId=" + groupId;
                shareParams.setSiteUrl(shareUrl);
                //QQ分享和QQ空间
                shareParams.setTitleUrl(shareUrl);// QQ空间
                shareParams.setUrl(shareUrl); //微信分享链接 和QQ分享链接
                shareParams.setShareType(Platform.SHARE_WEBPAGE);
                platform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        //分享回调
                        //上报
                        reportShare(null, 1, platform, shareUrl);
                        emitter.onSuccess(MSG.success);
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        //分享回调
                        emitter.onError(new Throwable(MSG.failed));
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        //分享回调
                        emitter.onError(new Throwable(MSG.cancel));
                    }
                });
                //执行分享
                platform.share(shareParams);
            }
        });
    }

    /**
     * 家族群分享
     */
    @Override
    public Single<String> shareFamilyTeam(Platform platform, String groupId, String familyTeamIcon, String familyTeamName) {

        // Uses the same page and the same shareUid/familyId URL as the family share; only the
        // title and icon come from the family-group arguments.
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(final SingleEmitter<String> emitter) throws Exception {
                String webUrl = UriProvider.WEB_URL;

                String url = webUrl + "/yinmeng/modules/share/share_family.html";

                Platform.ShareParams shareParams = new Platform.ShareParams();
                shareParams.setText("加入家族,和你兴趣相投的小伙伴一起玩耍吧~");
                shareParams.setTitle("hi,我想邀请您加入我的音萌群聊:“" + familyTeamName + "”");
                shareParams.setImageUrl(familyTeamIcon); //分享网络图片
                shareParams.setSite("加入家族,和你兴趣相投的小伙伴一起玩耍吧~");// qq空间分享，标题
                String shareUrl = url + "?shareUid=" + String.valueOf(AuthModel.get().getCurrentUid()) + "&familyId=" + groupId;
                shareParams.setSiteUrl(shareUrl);
                //QQ分享和QQ空间
                shareParams.setTitleUrl(shareUrl);// QQ空间
                shareParams.setUrl(shareUrl); //微信分享链接 和QQ分享链接
                shareParams.setShareType(Platform.SHARE_WEBPAGE);
                platform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        //分享回调
                        //上报
                        reportShare(null, 1, platform, shareUrl);
                        emitter.onSuccess(MSG.success);

                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        //分享回调
                        emitter.onError(new Throwable(MSG.failed));
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        //分享回调
                        emitter.onError(new Throwable(MSG.cancel));
                    }
                });
                platform.share(shareParams);
            }
        });
    }

    @Override
    public Single<String> shareH5(WebJsBeanInfo.DataBean dataBean, Platform platform) {
        // isWeb false keeps the image URL exactly as given.
        return shareH5(dataBean, platform, false);
    }

    /**
     * Unlike the other shares this starts at once on call, with no Single, and its callbacks are
     * empty, so the caller never learns the outcome and nothing is reported.
     */
    public void shareImage(Platform platform, String imgUrl) {
        String webUrl = UriProvider.WEB_URL;
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setImageUrl(imgUrl);
        shareParams.setSite("加入家族,和你兴趣相投的小伙伴一起玩耍吧~");// 标题
        shareParams.setShareType(Platform.SHARE_IMAGE);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                //分享回调

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                //分享回调

            }

            @Override
            public void onCancel(Platform platform, int i) {
                //分享回调

            }
        });
        //执行分享
        platform.share(shareParams);
    }


    /**
     * Same image share as shareImage but wrapped in a Single, so it starts only on subscribe and
     * ends with an MSG string; no report is sent.
     */
    public Single<String> shareImageForSignIn(Platform platform, String imgUrl) {
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                Platform.ShareParams shareParams = new Platform.ShareParams();
                shareParams.setImageUrl(imgUrl);
                shareParams.setSite("加入家族,和你兴趣相投的小伙伴一起玩耍吧~");// 标题
                shareParams.setShareType(Platform.SHARE_IMAGE);
                platform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        //分享回调
                        emitter.onSuccess(MSG.success);

                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        //分享回调
                        emitter.onError(new Throwable(MSG.failed));
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        //分享回调
                        emitter.onError(new Throwable(MSG.cancel));
                    }
                });
                //执行分享
                platform.share(shareParams);
            }
        });
    }

    /***
     * 分享房间
     */
    @Override
    public Single<String> shareRoom(Platform platform, final long roomUid, final long roomId, final String roomName, String roomAvatar) {
        // The share runs inside the callback of the user-info lookup for roomUid, so it starts
        // only after that lookup succeeds.
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            @SuppressLint("CheckResult")
            public void subscribe(final SingleEmitter<String> emitter) throws Exception {
                UserModel.get()
                        .getUserInfo(roomUid)
                        .subscribe(userInfo -> {
                            // If the user info or the platform is null, the emitter is never
                            // signalled and the Single stays pending.
                            if (userInfo != null && platform != null) {
                                Platform.ShareParams shareParams = new Platform.ShareParams();
                                shareParams.setText(roomName + "这个房间很好玩，推荐给你，快来和我一起玩吧~");
                                shareParams.setTitle("与你相遇，不孤单");
                                // The picture is the avatar of the user fetched by roomUid, not
                                // roomAvatar.
                                shareParams.setImageUrl(userInfo.getAvatar()); //分享网络图片
                                String webUrl = UriProvider.WEB_URL;

                                // roomName is URL-encoded directly, so it must not be null, while
                                // roomAvatar and the sender nick go through encodeOrEmpty; the
                                // cached login user must exist for its nick. Example: roomName "My
                                // Room" becomes room_name=My+Room.
                                String shareUrl = webUrl + "/yinmeng/modules/share_room/index.html?shareUid="
                                        + AuthModel.get().getCurrentUid() + "&uid=" + roomUid + "&room_name=" + URLEncoder.encode(roomName, "utf8") + "&room_id=" + roomId + "&room_avatar=" +
                                        encodeOrEmpty(roomAvatar) + "&share_name=" + encodeOrEmpty(UserModel.get().getCacheLoginUserInfo().getNick());

                                shareParams.setSite(roomName + "这个房间很好玩，推荐给你，快来和我一起玩吧~");// qq空间分享，标题
                                shareParams.setSiteUrl(shareUrl);

                                //QQ分享和QQ空间
                                shareParams.setTitleUrl(shareUrl);// QQ空间
                                shareParams.setUrl(shareUrl); //微信分享链接 和QQ分享链接
                                shareParams.setShareType(Platform.SHARE_WEBPAGE);
                                platform.setPlatformActionListener(new PlatformActionListener() {
                                    @Override
                                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                        //分享回调
                                        //分享成功给对方发送一个消息

                                        sendShareRoomTipMsg(roomUid);

                                        reportShare(String.valueOf(roomUid), 1, platform, shareUrl);
                                        emitter.onSuccess(MSG.success);
                                    }

                                    @Override
                                    public void onError(Platform platform, int i, Throwable throwable) {
                                        //分享回调
                                        emitter.onError(new Throwable(MSG.failed));
                                    }

                                    @Override
                                    public void onCancel(Platform platform, int i) {
                                        //分享回调
                                        emitter.onError(new Throwable(MSG.cancel));
                                    }
                                });
                                //执行分享
                                platform.share(shareParams);
                            }
                        }, throwable -> {
                            // A failed lookup is passed downstream unless the subscriber has
                            // already disposed.
                            if (!emitter.isDisposed()) {
                                emitter.onError(throwable);
                            }
                        });

            }
        });
    }

    /**
     * null becomes an empty string; anything else is URL-encoded as UTF-8 ("utf8" is an accepted
     * alias), e.g. "a b" becomes "a+b". The checked exception is declared because encode can throw
     * it for an unknown charset name.
     */
    private static String encodeOrEmpty(String value) throws UnsupportedEncodingException {
        return value == null ? "" : URLEncoder.encode(value, "utf8");
    }

    /**
     * 分享文字
     *
     * @param platform shareSDK对象 如 -> {@link Wechat}
     * @param content  分享内容
     */
    @Override
    public Single<String> shareText(Platform platform, String content) {
        // A text-only share: title and image are set empty and the type is SHARE_TEXT; success is
        // not reported.
        return Single.create((SingleOnSubscribe<String>) emitter -> {
            Platform.ShareParams shareParams = new Platform.ShareParams();
            shareParams.setTitle("");
            shareParams.setText(content);
            shareParams.setImageUrl("");
            shareParams.setShareType(Platform.SHARE_TEXT);
            platform.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    //分享回调
                    emitter.onSuccess(MSG.success);
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    //分享回调
                    emitter.onError(new Throwable(MSG.failed));
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    //分享回调
                    emitter.onError(new Throwable(MSG.cancel));

                }
            });
            //执行分享
            platform.share(shareParams);
        });
    }

    @Override
    public Single<String> shareH5(WebJsBeanInfo.DataBean dataBean, final Platform platform, final boolean isWeb) {
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(final SingleEmitter<String> emitter) throws Exception {
                // With a null dataBean or platform the create body returns without signalling, so
                // the Single stays pending.
                if (dataBean == null || platform == null) {
                    return;
                }
                Platform.ShareParams shareParams = new Platform.ShareParams();
                shareParams.setText(dataBean.getDesc());
                shareParams.setTitle(dataBean.getTitle());
                String imgStr;
                if (isWeb) {
                    // isWeb replaces every "http:" in the image URL with "https:"; getImgUrl must
                    // not be null in either branch.
                    imgStr = dataBean.getImgUrl().replace("http:", "https:");
                } else {
                    imgStr = dataBean.getImgUrl();
                }
                shareParams.setImageUrl(imgStr); //分享网络图片
                String showUrl = dataBean.getShowUrl();
                // shareUid is joined with the right separator: "a.html" becomes
                // "a.html?shareUid=1001", "a.html?" becomes "a.html?shareUid=1001", and
                // "a.html?x=1" becomes "a.html?x=1&shareUid=1001". showUrl must not be null.
                final String temp = "shareUid=" + String.valueOf(AuthModel.get().getCurrentUid());
                if (showUrl.contains("?")) {
                    if (showUrl.endsWith("?")) {
                        showUrl = showUrl + temp;
                    } else {
                        showUrl = showUrl + "&" + temp;
                    }
                } else {
                    showUrl = showUrl + "?" + temp;
                }
                shareParams.setSite(dataBean.getDesc());// qq空间分享，标题
                shareParams.setSiteUrl(showUrl);
                //QQ分享和QQ空间
                shareParams.setTitleUrl(showUrl);// QQ空间
                shareParams.setUrl(showUrl); //微信分享链接 和QQ分享链接
                shareParams.setShareType(Platform.SHARE_WEBPAGE);
                platform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        //分享回调
                        //上报
                        String link = dataBean.getLink();
                        if (!link.contains("?")) {
                            link = link + "?shareUid=" + String.valueOf(AuthModel.get().getCurrentUid());
                        }
                        // Page id 888 is used only when both the lottery activity page and this
                        // showUrl contain the double12 path; every other H5 share reports page id
                        // 1.
                        if (UriProvider.getLotteryActivityPage().contains("/activity/double12/index.html") && dataBean.getShowUrl() != null && dataBean.getShowUrl().contains("/activity/double12/index.html")) {
                            reportShare(null, 888, platform, link);
                        } else {
                            reportShare(null, 1, platform, link);
                        }
                        emitter.onSuccess(MSG.success);
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        //分享回调
                        emitter.onError(new Throwable(MSG.failed));
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        //分享回调
                        emitter.onError(new Throwable(MSG.cancel));
                    }
                });
                //执行分享
                platform.share(shareParams);
            }
        });
    }

    /**
     * Interface fields are implicitly public static final; these strings are the success value and
     * the error messages of the Singles, and the toast text in shareCommon.
     */
    private interface MSG {

        String success = "分享成功";
        String failed = "分享失败，请重试";
        String cancel = "分享取消";

    }
}
