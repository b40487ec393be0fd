/*
 * Team lookups and message-extension updates over the NetEase IM SDK. getTeamObservable rejects an
 * empty id at once. Otherwise, on subscription, the Single returns the locally cached team if one
 * exists, and else asks the SDK to fetch it remotely and completes through notifyTeamResult. It is
 * bound to the given lifecycle so it ends with it. updateMessageExtension replaces a stored
 * message's local extension and saves it.
 */
package app.im.team;

import android.text.TextUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.module_hall.im.HallImMsgInfo;

import java.util.Map;

import com.trello.rxlifecycle3.LifecycleProvider;

public class TeamUtils {
    public static <E> Single<Team> getTeamObservable(LifecycleProvider<E> lifecycle, String teamId) {
        if (TextUtils.isEmpty(teamId)) {
            return Single.error(new Throwable("群ID为空"));
        }
        return Single.<Team>create(e -> fetchTeam(teamId, e)).compose(lifecycle.<Team>bindToLifecycle());
    }

   private static void notifyTeamResult(SingleEmitter<Team> e, boolean success, Team team, int code) {
        // Success needs both the flag and a non-null team; the SDK code is not used, so every
        // failure gives the same generic error.
        if (success && team != null) {
            e.onSuccess(team);
        } else {
            e.onError(new Throwable("获取群信息失败"));
        }
    }

    private static void fetchTeam(String teamId, SingleEmitter<Team> e) throws Exception {
        Team localTeam = NimUIKit.getTeamProvider().getTeamById(teamId);
        if (localTeam != null) {
            e.onSuccess(localTeam);
            return;
        }
        NimUIKit.getTeamProvider().fetchTeamById(teamId, (success, team, code) -> notifyTeamResult(e, success, team, code));
    }

    public static void updateMessageExtension(String msgId, HallImMsgInfo msgInfo) {
        IMMessage message = IMNetEaseManager.get().queryMessageByUuid(msgId);
        // An unknown uuid is silently ignored.
        if (message != null) {
            Map<String, Object> extension = HallImMsgInfo.convertToMap(msgInfo);
            message.setLocalExtension(extension);
            NIMClient.getService(MsgService.class).updateIMMessage(message);
        }
    }


}
