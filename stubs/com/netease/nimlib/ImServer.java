// Stand-in for the NetEase IM SDK's internals (com.netease.nimlib): the IM server run in-process, and the SDK client of this device that talks to it.
package com.netease.nimlib;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomQueueChangeAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomQueueChangeType;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.FriendServiceObserve;
import com.netease.nimlib.sdk.friend.model.BlackListChangedNotify;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.TeamServiceObserver;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.UserServiceObserve;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.sdk.util.Entry;
import com.netease.nimlib.sdk.util.api.RequestResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.BiPredicate;

/**
 * Every account's messages, conversations, teams, friends and rooms live here. The SDK services
 * act for the account logged in on this device and hand its events to the registered observers;
 * the public calls below (registerAccount, send, enterRoom, updateQueue, ...) act for any other
 * account, as the app's backend or another user's phone would.
 */
public final class ImServer {
    /** The answer codes of refused calls. */
    static final int CODE_NOT_LOGGED_IN = 1000;
    static final int CODE_IN_BLACKLIST = 7101;
    static final int CODE_NOT_TEAM_MEMBER = 802;
    static final int CODE_TEAM_MUTED = 806;
    static final int CODE_NOT_IN_ROOM = 13002;
    static final int CODE_ROOM_MUTED = 13004;

    private static final ImServer INSTANCE = new ImServer();

    public static ImServer get() {
        return INSTANCE;
    }

    // ---- the client of this device
    private String currentAccount;
    private StatusCode status = StatusCode.UNLOGIN;
    private String chattingAccount = MsgService.MSG_CHATTING_ACCOUNT_NONE;
    private SessionTypeEnum chattingType = SessionTypeEnum.None;
    private MsgAttachmentParser parser;
    private boolean notificationEnabled = true;
    private StatusBarNotificationConfig notificationConfig;
    private boolean mixPushEnabled;
    final Observers<StatusCode> onlineStatus = new Observers<>();
    final Observers<List<IMMessage>> receiveMessage = new Observers<>();
    final Observers<IMMessage> msgStatus = new Observers<>();
    final Observers<List<RecentContact>> recentContact = new Observers<>();
    final Observers<RecentContact> recentContactDeleted = new Observers<>();
    final Observers<RevokeMsgNotification> revokeMessage = new Observers<>();
    final Observers<List<MessageReceipt>> messageReceipt = new Observers<>();
    final Observers<CustomNotification> customNotification = new Observers<>();
    final Observers<BroadcastMessage> broadcastMessage = new Observers<>();
    final Observers<List<ChatRoomMessage>> roomMessage = new Observers<>();
    final Observers<ChatRoomKickOutEvent> roomKickOut = new Observers<>();
    final Observers<FriendChangedNotify> friendChanged = new Observers<>();
    final Observers<BlackListChangedNotify> blackListChanged = new Observers<>();
    final Observers<List<NimUserInfo>> userInfoUpdate = new Observers<>();
    final Observers<List<Team>> teamUpdate = new Observers<>();
    final Observers<Team> teamRemove = new Observers<>();
    final Observers<List<TeamMember>> memberUpdate = new Observers<>();
    final Observers<List<TeamMember>> memberRemove = new Observers<>();
    private final Map<Class<?>, Object> services = new HashMap<>();

    // ---- the server
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, UserImpl> users = new HashMap<>();
    private final Map<String, Set<String>> friends = new HashMap<>();
    private final Map<String, Set<String>> blacklists = new HashMap<>();
    private final Map<String, Set<String>> silenced = new HashMap<>();
    private final Map<String, Map<String, TeamMessageNotifyTypeEnum>> teamNotify = new HashMap<>();
    private final Map<String, TeamImpl> teams = new HashMap<>();
    private final Map<String, RoomState> rooms = new HashMap<>();
    /** Who may enter a chat room (account, roomId), as the app's server answers NetEase's entry callback. */
    private BiPredicate<String, String> enterCheck = (account, roomId) -> true;
    /** When each temporary mute in a room ends ("roomId/account"). */
    private final Map<String, Long> roomMuteEnds = new HashMap<>();
    private final Map<String, Map<String, List<MessageImpl>>> histories = new HashMap<>();
    private final Map<String, Map<String, Recent>> recents = new HashMap<>();
    private final Map<String, List<IMMessage>> received = new HashMap<>();
    private long lastTime;
    private long broadcastId;

    private ImServer() {
        AccountServices account = new AccountServices(this);
        for (Class<?> c : new Class<?>[]{AuthService.class, AuthServiceObserver.class, MixPushService.class,
                FriendService.class, FriendServiceObserve.class, UserService.class, UserServiceObserve.class,
                TeamService.class, TeamServiceObserver.class}) {
            services.put(c, account);
        }
        MsgServices msg = new MsgServices(this);
        services.put(MsgService.class, msg);
        services.put(MsgServiceObserve.class, msg);
        ChatRoomServices room = new ChatRoomServices(this);
        services.put(ChatRoomService.class, room);
        services.put(ChatRoomServiceObserver.class, room);
    }

    public <T> T service(Class<T> service) {
        Object s = services.get(service);
        if (s == null) {
            throw new IllegalArgumentException("no IM service " + service.getName());
        }
        return service.cast(s);
    }

    public static <T> RequestResult<T> await(InvocationFuture<T> future) {
        Answer<T> a = (Answer<T>) future;
        return new RequestResult<>(a.code, a.data, a.exception);
    }

    /** Forgets every account, message, team and room, and logs out (between tests). */
    public synchronized void reset() {
        currentAccount = null;
        status = StatusCode.UNLOGIN;
        chattingAccount = MsgService.MSG_CHATTING_ACCOUNT_NONE;
        chattingType = SessionTypeEnum.None;
        parser = null;
        for (Map<?, ?> m : new Map<?, ?>[]{tokens, users, friends, blacklists, silenced, teamNotify, teams, rooms, roomMuteEnds,
                histories, recents, received}) {
            m.clear();
        }
        for (Observers<?> o : new Observers<?>[]{onlineStatus, receiveMessage, msgStatus, recentContact,
                recentContactDeleted, revokeMessage, messageReceipt, customNotification, broadcastMessage,
                roomMessage, roomKickOut, friendChanged, blackListChanged, userInfoUpdate, teamUpdate, teamRemove,
                memberUpdate, memberRemove}) {
            o.clear();
        }
    }

    synchronized long now() {
        long t = System.currentTimeMillis();
        lastTime = t > lastTime ? t : lastTime + 1;
        return lastTime;
    }

    public synchronized String getCurrentAccount() {
        return currentAccount;
    }

    public synchronized StatusCode getStatus() {
        return status;
    }

    /**
     * Only stored: nothing in this class reads the flag or the status bar config, so no
     * notification of an incoming message is ever shown here, while the NetEase SDK shows one when
     * notifications are enabled.
     */
    public synchronized void setNotificationEnabled(boolean on) {
        notificationEnabled = on;
    }

    public synchronized void setNotificationConfig(StatusBarNotificationConfig config) {
        notificationConfig = config;
    }

    /**
     * Only stored: nothing in this class reads the flag, so no third-party push is set up here,
     * unlike the NetEase SDK's mixed push, which registers with the phone maker's push service
     * when enabled.
     */
    synchronized void setMixPushEnabled(boolean on) {
        mixPushEnabled = on;
    }

    synchronized void setParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    // ==== accounts and login

    /** The backend gives the account this token: a login of the account must bring it. */
    public synchronized void registerAccount(String account, String token) {
        tokens.put(account, token);
        user(account);
    }

    /** The profile the IM server keeps of an account (the backend updates it). */
    public synchronized void updateUser(String account, String name, String avatar, GenderEnum gender) {
        UserImpl u = user(account);
        u.name = name;
        u.avatar = avatar;
        u.gender = gender == null ? GenderEnum.UNKNOWN : gender;
        if (currentAccount != null) {
            userInfoUpdate.fire(Collections.<NimUserInfo>singletonList(u));
        }
    }

    private UserImpl user(String account) {
        UserImpl u = users.get(account);
        if (u == null) {
            u = new UserImpl(account);
            users.put(account, u);
        }
        return u;
    }

    synchronized Answer<LoginInfo> login(LoginInfo info) {
        String account = info == null ? null : info.getAccount();
        String token = info == null ? null : info.getToken();
        // Only an account the backend registered gets in, and only with its token.
        if (account == null || account.isEmpty() || token == null || token.isEmpty()
                || !token.equals(tokens.get(account))) {
            return Answer.failed(ResponseCode.RES_EUIDPASS);
        }
        if (currentAccount != null && !currentAccount.equals(account)) {
            logout();
        }
        currentAccount = account;
        user(account);
        // The status goes straight to LOGINED with a single event here; the NetEase SDK also
        // reports intermediate states such as CONNECTING and LOGINING to the online-status
        // observers before LOGINED.
        status = StatusCode.LOGINED;
        onlineStatus.fire(status);
        return Answer.ok(info);
    }

    synchronized void logout() {
        if (currentAccount != null) {
            leaveAllRooms(currentAccount);
        }
        currentAccount = null;
        status = StatusCode.UNLOGIN;
        chattingAccount = MsgService.MSG_CHATTING_ACCOUNT_NONE;
        chattingType = SessionTypeEnum.None;
    }

    /** The account is logged in elsewhere: this device's session ends with KICKOUT. */
    public synchronized void kickOut(String account) {
        if (account != null && account.equals(currentAccount)) {
            leaveAllRooms(account);
            currentAccount = null;
            status = StatusCode.KICKOUT;
            onlineStatus.fire(status);
        }
    }

    // ==== users, friends, blacklist

    synchronized NimUserInfo userInfo(String account) {
        return users.get(account);
    }

    synchronized List<NimUserInfo> userInfos(List<String> accounts) {
        List<NimUserInfo> list = new ArrayList<>();
        if (accounts != null) {
            for (String a : accounts) {
                if (users.containsKey(a)) {
                    list.add(users.get(a));
                }
            }
        }
        return list;
    }

    /** The two accounts become friends of each other. */
    public synchronized void addFriend(String a, String b) {
        set(friends, a).add(b);
        set(friends, b).add(a);
        if (a.equals(currentAccount) || b.equals(currentAccount)) {
            String other = a.equals(currentAccount) ? b : a;
            friendChanged.fire(new FriendChangedNotify(Collections.singletonList(other), Collections.<String>emptyList()));
        }
    }

    static Set<String> set(Map<String, Set<String>> map, String owner) {
        Set<String> s = map.get(owner);
        if (s == null) {
            s = new LinkedHashSet<>();
            map.put(owner, s);
        }
        return s;
    }

    public synchronized List<String> friendsOf(String account) {
        return new ArrayList<>(set(friends, account));
    }

    public synchronized List<String> blacklistOf(String account) {
        return new ArrayList<>(set(blacklists, account));
    }

    synchronized void setBlacklisted(String owner, String account, boolean in) {
        boolean changed = in ? set(blacklists, owner).add(account) : set(blacklists, owner).remove(account);
        if (changed && owner.equals(currentAccount)) {
            List<String> one = Collections.singletonList(account);
            List<String> none = Collections.emptyList();
            blackListChanged.fire(new BlackListChangedNotify(in ? one : none, in ? none : one));
        }
    }

    synchronized void setMessageNotify(String owner, String account, boolean notify) {
        if (notify) {
            set(silenced, owner).remove(account);
        } else {
            set(silenced, owner).add(account);
        }
    }

    // ==== teams

    /**
     * A team the backend made: the creator owns it, the others are its members; extServer is the
     * backend's own JSON about the team (its kind, such as {"type":1}).
     */
    public synchronized void createTeam(String tid, String name, String creator, List<String> members, String extServer) {
        TeamImpl t = new TeamImpl(tid);
        t.name = name;
        t.creator = creator;
        t.extServer = extServer;
        teams.put(tid, t);
        addTeamMember(tid, creator);
        t.members.get(creator).type = TeamMemberType.Owner;
        if (members != null) {
            for (String m : members) {
                addTeamMember(tid, m);
            }
        }
        teamChanged(t);
    }

    /** The logged-in account's observers see the team again (members, count, its own settings). */
    private void teamChanged(TeamImpl t) {
        if (currentAccount != null && t.members.containsKey(currentAccount)) {
            teamUpdate.fire(Collections.singletonList(t.viewOf(currentAccount, notifyTypeOf(currentAccount, t.id))));
        }
    }

    public synchronized void addTeamMember(String tid, String account) {
        TeamImpl t = teams.get(tid);
        if (t != null && !t.members.containsKey(account)) {
            TeamImpl.Member m = new TeamImpl.Member(tid, account);
            m.invitor = t.creator;
            m.joinTime = now();
            t.members.put(account, m);
            teamChanged(t);
            memberChanged(t, m, false);
        }
    }

    private void memberChanged(TeamImpl t, TeamImpl.Member m, boolean removed) {
        if (currentAccount != null && (t.members.containsKey(currentAccount) || m.account.equals(currentAccount))) {
            (removed ? memberRemove : memberUpdate).fire(Collections.<TeamMember>singletonList(m));
        }
    }

    public synchronized void removeTeamMember(String tid, String account) {
        TeamImpl t = teams.get(tid);
        TeamImpl.Member m = t == null ? null : t.members.remove(account);
        if (m != null) {
            m.inTeam = false;
            memberChanged(t, m, true);
            if (account.equals(currentAccount)) {
                teamRemove.fire(t.viewOf(account, notifyTypeOf(account, tid)));
            } else {
                teamChanged(t);
            }
        }
    }

    synchronized Team team(String tid, String viewer) {
        TeamImpl t = teams.get(tid);
        return t == null ? null : t.viewOf(viewer, notifyTypeOf(viewer, tid));
    }

    synchronized List<Team> teamsOf(String account) {
        List<Team> list = new ArrayList<>();
        for (TeamImpl t : teams.values()) {
            if (t.members.containsKey(account)) {
                list.add(t.viewOf(account, notifyTypeOf(account, t.id)));
            }
        }
        return list;
    }

    synchronized TeamImpl.Member teamMember(String tid, String account) {
        TeamImpl t = teams.get(tid);
        return t == null ? null : t.members.get(account);
    }

    synchronized List<TeamImpl.Member> teamMembers(String tid) {
        TeamImpl t = teams.get(tid);
        return t == null ? null : new ArrayList<>(t.members.values());
    }

    private TeamMessageNotifyTypeEnum notifyTypeOf(String account, String tid) {
        Map<String, TeamMessageNotifyTypeEnum> m = teamNotify.get(account);
        TeamMessageNotifyTypeEnum type = m == null ? null : m.get(tid);
        return type == null ? TeamMessageNotifyTypeEnum.All : type;
    }

    synchronized void setTeamNotify(String account, String tid, TeamMessageNotifyTypeEnum type) {
        Map<String, TeamMessageNotifyTypeEnum> m = teamNotify.get(account);
        if (m == null) {
            m = new HashMap<>();
            teamNotify.put(account, m);
        }
        m.put(tid, type);
        TeamImpl t = teams.get(tid);
        if (t != null && account.equals(currentAccount)) {
            teamChanged(t);
        }
    }

    /** A team owner or manager stops (or lets) a member speak. */
    synchronized int muteTeamMember(String by, String tid, String account, boolean mute) {
        TeamImpl.Member actor = teamMember(tid, by);
        TeamImpl.Member target = teamMember(tid, account);
        if (actor == null || target == null || actor.type == TeamMemberType.Normal) {
            return CODE_NOT_TEAM_MEMBER;
        }
        target.mute = mute;
        memberChanged(teams.get(tid), target, false);
        return ResponseCode.RES_SUCCESS;
    }

    // ==== private and team messages

    private static String key(String sessionId, SessionTypeEnum type) {
        return type + "/" + sessionId;
    }

    private List<MessageImpl> history(String owner, String sessionId, SessionTypeEnum type) {
        Map<String, List<MessageImpl>> byOwner = histories.get(owner);
        if (byOwner == null) {
            byOwner = new HashMap<>();
            histories.put(owner, byOwner);
        }
        List<MessageImpl> list = byOwner.get(key(sessionId, type));
        if (list == null) {
            list = new ArrayList<>();
            byOwner.put(key(sessionId, type), list);
        }
        return list;
    }

    private Map<String, Recent> recentsOf(String owner) {
        Map<String, Recent> m = recents.get(owner);
        if (m == null) {
            m = new HashMap<>();
            recents.put(owner, m);
        }
        return m;
    }

    private List<IMMessage> receivedList(String account) {
        List<IMMessage> list = received.get(account);
        if (list == null) {
            list = new ArrayList<>();
            received.put(account, list);
        }
        return list;
    }

    /** Every message and notification delivered to the account, in order. */
    public synchronized List<IMMessage> receivedBy(String account) {
        return new ArrayList<>(receivedList(account));
    }

    /** The account sends the message (built with MessageBuilder); answers the send's result code. */
    public synchronized int send(String from, IMMessage message) {
        MessageImpl m = (MessageImpl) message;
        if (m.sessionType == SessionTypeEnum.ChatRoom) {
            return sendRoom(from, m);
        }
        return deliver(from, m);
    }

    /** Stores a sent private or team message with its sender and hands copies to its receivers. */
    synchronized int deliver(String from, MessageImpl m) {
        m.fromAccount = from;
        m.direct = MsgDirectionEnum.Out;
        List<String> receivers = new ArrayList<>();
        int refused = ResponseCode.RES_SUCCESS;
        if (m.sessionType == SessionTypeEnum.P2P) {
            if (set(blacklists, m.sessionId).contains(from)) {
                refused = CODE_IN_BLACKLIST;
            }
            receivers.add(m.sessionId);
        } else {
            TeamImpl.Member me = teamMember(m.sessionId, from);
            if (me == null) {
                refused = CODE_NOT_TEAM_MEMBER;
            } else if (me.mute) {
                refused = CODE_TEAM_MUTED;
            } else {
                for (String a : teams.get(m.sessionId).members.keySet()) {
                    if (!a.equals(from)) {
                        receivers.add(a);
                    }
                }
            }
        }
        m.time = now();
        m.status = refused == ResponseCode.RES_SUCCESS ? MsgStatusEnum.success : MsgStatusEnum.fail;
        store(from, m);
        Recent mine = touchRecent(from, m, false);
        if (from.equals(currentAccount)) {
            msgStatus.fire(m);
            recentContact.fire(batch(mine));
        }
        if (refused != ResponseCode.RES_SUCCESS) {
            return refused;
        }
        for (String r : receivers) {
            MessageImpl in = m.copy();
            in.direct = MsgDirectionEnum.In;
            if (in.sessionType == SessionTypeEnum.P2P) {
                in.sessionId = from;
            }
            in.attachment = reparse(in);
            store(r, in);
            boolean local = r.equals(currentAccount);
            Recent recent = touchRecent(r, in, in.countsUnread() && !(local && isChatting(in.sessionId, in.sessionType)));
            receivedList(r).add(in);
            if (local) {
                receiveMessage.fire(batch(in));
                recentContact.fire(batch(recent));
            }
        }
        return ResponseCode.RES_SUCCESS;
    }

    private void store(String owner, MessageImpl m) {
        List<MessageImpl> list = history(owner, m.sessionId, m.sessionType);
        for (Iterator<MessageImpl> it = list.iterator(); it.hasNext(); ) {
            if (it.next().uuid.equals(m.uuid)) {
                it.remove();
            }
        }
        list.add(m);
    }

    /** A batch for the message and recent-contact observers: a list they may change (the app's filters drop items). */
    private static <T> List<T> batch(T item) {
        List<T> list = new ArrayList<>();
        list.add(item);
        return list;
    }

    /** The receiving side sees a custom attachment as the registered parser reads its JSON. */
    private MsgAttachment reparse(MessageImpl m) {
        if (m.msgType != MsgTypeEnum.custom || m.attachment == null || parser == null) {
            return m.attachment;
        }
        MsgAttachment parsed = parser.parse(m.attachment.toJson(true));
        return parsed != null ? parsed : m.attachment;
    }

    private Recent touchRecent(String owner, MessageImpl m, boolean unread) {
        Map<String, Recent> map = recentsOf(owner);
        String k = key(m.sessionId, m.sessionType);
        Recent r = map.get(k);
        if (r == null) {
            r = new Recent(m.sessionId, m.sessionType);
            map.put(k, r);
        }
        r.last = m;
        if (unread) {
            r.unreadCount++;
        }
        return r;
    }

    private boolean isChatting(String sessionId, SessionTypeEnum type) {
        return MsgService.MSG_CHATTING_ACCOUNT_ALL.equals(chattingAccount)
                || (sessionId.equals(chattingAccount) && type == chattingType);
    }

    synchronized void setChatting(String account, SessionTypeEnum type) {
        chattingAccount = account == null ? MsgService.MSG_CHATTING_ACCOUNT_NONE : account;
        chattingType = type == null ? SessionTypeEnum.None : type;
        if (!MsgService.MSG_CHATTING_ACCOUNT_NONE.equals(chattingAccount)
                && !MsgService.MSG_CHATTING_ACCOUNT_ALL.equals(chattingAccount)) {
            clearUnread(chattingAccount, chattingType);
        }
    }

    synchronized void clearUnread(String sessionId, SessionTypeEnum type) {
        if (currentAccount == null) {
            return;
        }
        Recent r = recentsOf(currentAccount).get(key(sessionId, type));
        if (r != null && r.unreadCount > 0) {
            r.unreadCount = 0;
            recentContact.fire(batch(r));
        }
    }

    synchronized int totalUnread() {
        int total = 0;
        if (currentAccount != null) {
            for (Recent r : recentsOf(currentAccount).values()) {
                total += r.unreadCount;
            }
        }
        return total;
    }

    synchronized List<RecentContact> recentContacts() {
        List<RecentContact> list = new ArrayList<>();
        if (currentAccount != null) {
            list.addAll(recentsOf(currentAccount).values());
        }
        Collections.sort(list, new Comparator<RecentContact>() {
            @Override
            public int compare(RecentContact a, RecentContact b) {
                return Long.compare(b.getTime(), a.getTime());
            }
        });
        return list;
    }

    synchronized RecentContact recentContact(String contactId, SessionTypeEnum type) {
        return currentAccount == null ? null : recentsOf(currentAccount).get(key(contactId, type));
    }

    synchronized void deleteRecent(String contactId, SessionTypeEnum type) {
        if (currentAccount != null) {
            Recent r = recentsOf(currentAccount).remove(key(contactId, type));
            if (r != null) {
                recentContactDeleted.fire(r);
            }
        }
    }

    /** Saves a message into this account's history without sending it. */
    synchronized void saveLocal(MessageImpl m, boolean notify) {
        if (currentAccount == null) {
            return;
        }
        if (m.status == MsgStatusEnum.sending) {
            m.status = MsgStatusEnum.success;
        }
        store(currentAccount, m);
        Recent r = touchRecent(currentAccount, m, false);
        if (notify) {
            receiveMessage.fire(batch(m));
            recentContact.fire(batch(r));
        }
    }

    /** This account's stored messages of the message's conversation, oldest first. */
    synchronized List<MessageImpl> conversation(IMMessage anchor) {
        return currentAccount == null ? new ArrayList<MessageImpl>()
                : new ArrayList<>(history(currentAccount, anchor.getSessionId(), anchor.getSessionType()));
    }

    synchronized List<MessageImpl> allMessages() {
        List<MessageImpl> all = new ArrayList<>();
        Map<String, List<MessageImpl>> byOwner = currentAccount == null ? null : histories.get(currentAccount);
        if (byOwner != null) {
            for (List<MessageImpl> list : byOwner.values()) {
                all.addAll(list);
            }
        }
        return all;
    }

    synchronized MessageImpl stored(String uuid) {
        for (MessageImpl m : allMessages()) {
            if (m.uuid.equals(uuid)) {
                return m;
            }
        }
        return null;
    }

    synchronized void deleteLocal(IMMessage message) {
        if (currentAccount != null) {
            Iterator<MessageImpl> it = history(currentAccount, message.getSessionId(), message.getSessionType()).iterator();
            while (it.hasNext()) {
                if (it.next().uuid.equals(message.getUuid())) {
                    it.remove();
                }
            }
        }
    }

    synchronized void clearHistory(String sessionId, SessionTypeEnum type) {
        if (currentAccount != null) {
            history(currentAccount, sessionId, type).clear();
        }
    }

    /** The sender takes the message back: each receiver's copy is deleted and its observers told. */
    public synchronized void revoke(String by, String uuid) {
        for (Map.Entry<String, Map<String, List<MessageImpl>>> owner : histories.entrySet()) {
            for (List<MessageImpl> list : owner.getValue().values()) {
                for (Iterator<MessageImpl> it = list.iterator(); it.hasNext(); ) {
                    MessageImpl m = it.next();
                    // A stored message of the sender is revoked whatever its age here, while
                    // NetEase's server refuses a revoke once the message is older than the time
                    // limit set for the app.
                    if (m.uuid.equals(uuid) && by.equals(m.fromAccount)) {
                        it.remove();
                        if (owner.getKey().equals(currentAccount)) {
                            revokeMessage.fire(new RevokeMsgNotification(m, by));
                        }
                    }
                }
            }
        }
    }

    /** The account has read the private conversation with the peer: the peer's client gets a receipt. */
    public synchronized void markRead(String account, String peer) {
        if (peer.equals(currentAccount)) {
            // The receipt carries the current time here, while the NetEase SDK gives the time of
            // the last message the peer has read.
            messageReceipt.fire(Collections.singletonList(new MessageReceipt(account, now())));
        }
    }

    /** A notification that is not stored (the backend's invitations, typing). */
    public synchronized void sendCustomNotification(String from, String to, SessionTypeEnum type, String content) {
        if (to.equals(currentAccount) || (type == SessionTypeEnum.Team && teamMember(to, currentAccount) != null)) {
            CustomNotification n = new CustomNotification();
            n.setSessionId(type == SessionTypeEnum.P2P ? from : to);
            n.setSessionType(type);
            n.setFromAccount(from);
            n.setContent(content);
            n.setTime(now());
            customNotification.fire(n);
        }
    }

    /** A message to every logged-in account. */
    public synchronized void broadcast(String from, String content) {
        if (currentAccount != null) {
            broadcastMessage.fire(new BroadcastMessage(++broadcastId, from, now(), content));
        }
    }

    // ==== chatrooms

    /** A room the backend opened, owned by the creator. */
    public synchronized void createRoom(String roomId, String creator, Map<String, Object> extension) {
        RoomState room = room(roomId);
        room.creator = creator;
        room.extension = extension;
        ChatRoomMember m = room.members.get(creator);
        if (m == null) {
            m = newMember(roomId, creator);
            room.members.put(creator, m);
        }
        m.setMemberType(MemberType.CREATOR);
    }

    /** The backend changed the room's extension: everyone in the room is told (ChatRoomInfoUpdated). */
    public synchronized void updateRoom(String roomId, Map<String, Object> extension) {
        RoomState room = room(roomId);
        room.extension = extension;
        MessageImpl.Room n = new MessageImpl.Room(room.id, MsgTypeEnum.notification);
        n.fromAccount = room.creator;
        n.attachment = new ChatRoomNotificationAttachment(NotificationType.ChatRoomInfoUpdated,
                Collections.<String>emptyList(), Collections.<String>emptyList(), extension);
        broadcastInRoom(room, n, null);
    }

    private RoomState room(String roomId) {
        RoomState room = rooms.get(roomId);
        if (room == null) {
            room = new RoomState(roomId);
            rooms.put(roomId, room);
        }
        return room;
    }

    synchronized RoomState existingRoom(String roomId) {
        return rooms.get(roomId);
    }

    private ChatRoomMember newMember(String roomId, String account) {
        ChatRoomMember m = new ChatRoomMember();
        m.setRoomId(roomId);
        m.setAccount(account);
        UserImpl u = users.get(account);
        if (u != null) {
            m.setNick(u.name);
            m.setAvatar(u.avatar);
        }
        m.setUpdateTime(now());
        return m;
    }

    /** The app's server decides who may enter a chat room; the others are refused with 403. */
    public synchronized void setEnterCheck(BiPredicate<String, String> check) {
        enterCheck = check;
    }

    /** The account enters the room (made on first entry); answers the member or a refusal code. */
    public synchronized Answer<EnterChatRoomResultData> enterRoom(String account, EnterChatRoomData data) {
        RoomState room = room(data.getRoomId());
        ChatRoomMember m = room.members.get(account);
        if (m != null && m.isInBlackList()) {
            return Answer.failed(ResponseCode.RES_CHATROOM_BLACKLIST);
        }
        if (!enterCheck.test(account, room.id)) {
            return Answer.failed(ResponseCode.RES_FORBIDDEN);
        }
        if (m == null) {
            m = newMember(room.id, account);
            room.members.put(account, m);
        }
        if (data.getNick() != null) {
            m.setNick(data.getNick());
        }
        if (data.getAvatar() != null) {
            m.setAvatar(data.getAvatar());
        }
        m.setExtension(data.getExtension());
        m.setOnline(true);
        m.setEnterTime(now());
        notifyRoom(room, NotificationType.ChatRoomMemberIn, m, data.getNotifyExtension());
        return Answer.ok(new EnterChatRoomResultData(room.id, room.info(), m));
    }

    public synchronized void exitRoom(String account, String roomId) {
        RoomState room = rooms.get(roomId);
        ChatRoomMember m = room == null ? null : room.online(account);
        if (m != null) {
            goOffline(room, account);
            notifyRoom(room, NotificationType.ChatRoomMemberExit, m, null);
        }
    }

    private void leaveAllRooms(String account) {
        for (RoomState room : new ArrayList<>(rooms.values())) {
            exitRoom(account, room.id);
        }
    }

    /** The member leaves: a guest is forgotten, and the transient queue items it put up go. */
    private void goOffline(RoomState room, String account) {
        ChatRoomMember m = room.members.get(account);
        m.setOnline(false);
        if (m.getMemberType() == MemberType.GUEST && !m.isInBlackList()) {
            room.members.remove(account);
        }
        for (Map.Entry<String, String> e : new ArrayList<>(room.transientOwners.entrySet())) {
            if (e.getValue().equals(account)) {
                room.transientOwners.remove(e.getKey());
                String value = room.queue.remove(e.getKey());
                // Each transient item is announced as its own POLL here, while NetEase's server
                // clears a departing member's transient items with one PARTCLEAR notification.
                notifyQueue(room, ChatRoomQueueChangeType.POLL, e.getKey(), value);
            }
        }
    }

    private void notifyRoom(RoomState room, NotificationType type, ChatRoomMember target, Map<String, Object> ext) {
        MessageImpl.Room n = new MessageImpl.Room(room.id, MsgTypeEnum.notification);
        n.fromAccount = target.getAccount();
        n.attachment = new ChatRoomNotificationAttachment(type, Collections.singletonList(target.getAccount()),
                Collections.singletonList(target.getNick()), ext);
        broadcastInRoom(room, n, null);
    }

    private void notifyQueue(RoomState room, ChatRoomQueueChangeType type, String key, String value) {
        MessageImpl.Room n = new MessageImpl.Room(room.id, MsgTypeEnum.notification);
        n.fromAccount = null;
        n.attachment = new ChatRoomQueueChangeAttachment(type, key, value);
        broadcastInRoom(room, n, null);
    }

    /** Keeps the message as sent (its attachment read back from its JSON) in the room's history and hands a copy to every member in the room but the sender. */
    private void broadcastInRoom(RoomState room, MessageImpl m, String sender) {
        m.time = now();
        m.status = MsgStatusEnum.success;
        MessageImpl kept = m.copy();
        kept.attachment = reparse(kept);
        room.messages.add(kept);
        for (String a : room.onlineAccounts()) {
            if (a.equals(sender)) {
                continue;
            }
            MessageImpl in = m.copy();
            in.direct = MsgDirectionEnum.In;
            in.attachment = reparse(in);
            receivedList(a).add(in);
            if (a.equals(currentAccount)) {
                roomMessage.fire(Collections.<ChatRoomMessage>singletonList((ChatRoomMessage) in));
            }
        }
    }

    /** The backend's message (built with ChatRoomMessageBuilder) to everyone in its room, from an account that need not be in it. */
    public synchronized void sendToRoom(String from, ChatRoomMessage message) {
        MessageImpl m = (MessageImpl) message;
        RoomState room = rooms.get(m.sessionId);
        if (room != null) {
            m.fromAccount = from;
            m.direct = MsgDirectionEnum.Out;
            broadcastInRoom(room, m, null);
        }
    }

    synchronized int sendRoom(String from, MessageImpl m) {
        RoomState room = rooms.get(m.sessionId);
        ChatRoomMember member = room == null ? null : room.online(from);
        Long muteEnd = roomMuteEnds.get(m.sessionId + "/" + from);
        if (member != null && muteEnd != null && now() >= muteEnd) {
            roomMuteEnds.remove(m.sessionId + "/" + from);
            member.setMuted(false);
            member.setTempMuteDuration(0);
        }
        m.fromAccount = from;
        m.direct = MsgDirectionEnum.Out;
        if (member == null || member.isMuted()) {
            m.status = MsgStatusEnum.fail;
            return member == null ? CODE_NOT_IN_ROOM : CODE_ROOM_MUTED;
        }
        ((MessageImpl.Room) m).extension = new ChatRoomMessageExtension(member.getNick(), member.getAvatar(),
                member.getExtension());
        broadcastInRoom(room, m, from);
        return ResponseCode.RES_SUCCESS;
    }

    synchronized List<ChatRoomMessage> roomHistory(String roomId, long time, int limit, boolean older, Set<MsgTypeEnum> types) {
        List<ChatRoomMessage> list = new ArrayList<>();
        RoomState room = rooms.get(roomId);
        if (room == null) {
            return list;
        }
        List<MessageImpl> all = new ArrayList<>(room.messages);
        if (older) {
            Collections.reverse(all);
        }
        for (MessageImpl m : all) {
            boolean inRange = older ? (time == 0 || m.time < time) : m.time > time;
            if (inRange && (types == null || types.contains(m.msgType)) && list.size() < limit) {
                MessageImpl copy = m.copy();
                copy.direct = Objects.equals(m.fromAccount, currentAccount) ? MsgDirectionEnum.Out : MsgDirectionEnum.In;
                list.add((ChatRoomMessage) copy);
            }
        }
        return list;
    }

    /** Every message kept in the room's history, oldest first (the backend's record of a room's chat). */
    public synchronized List<ChatRoomMessage> roomMessages(String roomId) {
        return roomHistory(roomId, 0, Integer.MAX_VALUE, false, null);
    }

    /** The backend mutes a member of the room for the given seconds: sending is refused until then. */
    public synchronized void muteRoomMember(String roomId, String account, long seconds) {
        RoomState room = room(roomId);
        ChatRoomMember m = room.members.get(account);
        if (m == null) {
            m = newMember(roomId, account);
            room.members.put(account, m);
        }
        // The room gets no notification of the mute here, unlike NetEase's server, which announces
        // a temporary mute to the room with ChatRoomMemberTempMuteAdd.
        m.setMuted(true);
        m.setTempMuteDuration(seconds);
        roomMuteEnds.put(roomId + "/" + account, now() + seconds * 1000);
    }

    synchronized List<ChatRoomMember> roomMembers(String roomId, MemberQueryType type, long time, int limit) {
        List<ChatRoomMember> list = new ArrayList<>();
        RoomState room = rooms.get(roomId);
        if (room == null) {
            return list;
        }
        final boolean guests = type == MemberQueryType.GUEST;
        for (ChatRoomMember m : room.members.values()) {
            // A blacklisted user stays a fixed member (listed with the normal ones) until let in again.
            boolean guest = m.getMemberType() == MemberType.GUEST && !m.isInBlackList();
            long t = guests ? m.getEnterTime() : m.getUpdateTime();
            if (guest == guests && (guests || type != MemberQueryType.ONLINE_NORMAL || m.isOnline())
                    && (!guests || m.isOnline()) && (time <= 0 || t < time)) {
                list.add(m);
            }
        }
        Collections.sort(list, new Comparator<ChatRoomMember>() {
            @Override
            public int compare(ChatRoomMember a, ChatRoomMember b) {
                return guests ? Long.compare(b.getEnterTime(), a.getEnterTime()) : Long.compare(b.getUpdateTime(), a.getUpdateTime());
            }
        });
        return list.size() > limit ? new ArrayList<>(list.subList(0, limit)) : list;
    }

    synchronized List<ChatRoomMember> roomMembersByIds(String roomId, List<String> accounts) {
        List<ChatRoomMember> list = new ArrayList<>();
        RoomState room = rooms.get(roomId);
        if (room != null && accounts != null) {
            for (String a : accounts) {
                if (room.members.containsKey(a)) {
                    list.add(room.members.get(a));
                }
            }
        }
        return list;
    }

    private static int rank(ChatRoomMember m) {
        return m == null ? 0 : m.getMemberType().ordinal();
    }

    /** The creator makes a member a manager, or a normal member again. */
    public synchronized Answer<ChatRoomMember> markManager(String by, String roomId, String account, boolean isAdd) {
        RoomState room = rooms.get(roomId);
        if (room == null || !by.equals(room.creator) || by.equals(account)) {
            return Answer.failed(ResponseCode.RES_FORBIDDEN);
        }
        ChatRoomMember m = room.members.get(account);
        if (m == null) {
            m = newMember(roomId, account);
            room.members.put(account, m);
        }
        // No notification goes to the room here, while NetEase's server announces the change with
        // ChatRoomManagerAdd or ChatRoomManagerRemove.
        m.setMemberType(isAdd ? MemberType.ADMIN : MemberType.NORMAL);
        m.setUpdateTime(now());
        return Answer.ok(m);
    }

    /** A creator or manager puts a lower member on (or off) the room's blacklist; one in the room is put out. */
    public synchronized Answer<ChatRoomMember> markBlackList(String by, String roomId, String account, boolean isAdd) {
        RoomState room = rooms.get(roomId);
        ChatRoomMember actor = room == null ? null : room.members.get(by);
        ChatRoomMember m = room == null ? null : room.members.get(account);
        if (rank(actor) < MemberType.ADMIN.ordinal() || rank(m) >= rank(actor)) {
            return Answer.failed(ResponseCode.RES_FORBIDDEN);
        }
        if (m == null) {
            m = newMember(roomId, account);
            room.members.put(account, m);
        }
        m.setInBlackList(isAdd);
        if (!isAdd && m.getMemberType() == MemberType.GUEST && !m.isOnline()) {
            room.members.remove(account);
        }
        if (isAdd && m.isOnline()) {
            // A member put out for the blacklist is announced to the room only as
            // ChatRoomMemberKicked here, and a change of the blacklist alone is not announced.
            // NetEase's server announces such changes with ChatRoomMemberBlackAdd or
            // ChatRoomMemberBlackRemove.
            putOut(room, m, ChatRoomKickOutEvent.ChatRoomKickOutReason.BE_BLACKLISTED, null);
        }
        return Answer.ok(m);
    }

    /** A creator or manager puts a lower member out of the room. */
    public synchronized int kickMember(String by, String roomId, String account, Map<String, Object> ext) {
        RoomState room = rooms.get(roomId);
        ChatRoomMember actor = room == null ? null : room.online(by);
        ChatRoomMember m = room == null ? null : room.online(account);
        if (m == null) {
            return ResponseCode.RES_ENONEXIST;
        }
        if (rank(actor) < MemberType.ADMIN.ordinal() || rank(m) >= rank(actor)) {
            return ResponseCode.RES_FORBIDDEN;
        }
        putOut(room, m, ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_MANAGER, ext);
        return ResponseCode.RES_SUCCESS;
    }

    private void putOut(RoomState room, ChatRoomMember m, ChatRoomKickOutEvent.ChatRoomKickOutReason reason,
                        Map<String, Object> ext) {
        goOffline(room, m.getAccount());
        notifyRoom(room, NotificationType.ChatRoomMemberKicked, m, ext);
        if (m.getAccount().equals(currentAccount)) {
            roomKickOut.fire(new ChatRoomKickOutEvent(room.id, reason, ext));
        }
    }

    /** The room's queue, its keys in order (the app's backend reads it too, as NetEase's server lets it). */
    public synchronized List<Entry<String, String>> queue(String roomId) {
        List<Entry<String, String>> list = new ArrayList<>();
        RoomState room = rooms.get(roomId);
        if (room != null) {
            for (Map.Entry<String, String> e : room.queue.entrySet()) {
                list.add(new Entry<>(e.getKey(), e.getValue()));
            }
        }
        return list;
    }

    /** A member in the room adds a key to the room's queue or replaces its value; every member is told. */
    public synchronized int updateQueue(String account, String roomId, String key, String value, boolean isTransient) {
        RoomState room = rooms.get(roomId);
        if (room == null || room.online(account) == null) {
            return CODE_NOT_IN_ROOM;
        }
        room.queue.put(key, value);
        if (isTransient) {
            room.transientOwners.put(key, account);
        } else {
            room.transientOwners.remove(key);
        }
        notifyQueue(room, ChatRoomQueueChangeType.OFFER, key, value);
        return ResponseCode.RES_SUCCESS;
    }

    /** A member in the room takes a key (the first when key is empty) out of the queue; every member is told. */
    public synchronized Answer<Entry<String, String>> pollQueue(String account, String roomId, String key) {
        RoomState room = rooms.get(roomId);
        if (room == null || room.online(account) == null) {
            return Answer.failed(CODE_NOT_IN_ROOM);
        }
        if (key == null || key.isEmpty()) {
            key = room.queue.isEmpty() ? null : room.queue.keySet().iterator().next();
        }
        if (key == null || !room.queue.containsKey(key)) {
            return Answer.failed(ResponseCode.RES_ENONEXIST);
        }
        String value = room.queue.remove(key);
        room.transientOwners.remove(key);
        notifyQueue(room, ChatRoomQueueChangeType.POLL, key, value);
        return Answer.ok(new Entry<>(key, value));
    }
}
