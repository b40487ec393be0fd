/*
 * Team chat screen built on the NIM MessageFragment. Loaded messages pass through
 * IMMessageManager's filter. Sending is refused unless a team has been set and the user belongs to
 * it, and the input buttons are disabled on resume when the current user is muted in this team.
 * Audio and image input events arrive through EventBus on the main thread; each one triggers a
 * runtime permission request, and the event's success callback runs only when the permissions are
 * granted.
 */
package app.team;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import io.reactivex.Observable;

import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.session.module.input.InputPanel;
import com.netease.nim.uikit.business.session.module.input.NimAudioChatEvent;
import com.netease.nim.uikit.business.session.module.input.NimImageActionEvent;
import com.netease.nim.uikit.business.session.module.list.MessageListPanelEx;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.melnerio.app.R;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.manager.IMMessageManager;
import com.melnerio.library.utils.ToastUtils;

import java.util.List;

import permission.PermissionRequester;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

/**
 * 群聊界面
 */
public class TeamMessageFragment extends MessageFragment {

    /**
     * Set from outside through setTeam; while it is null, isAllowSendMessage refuses every
     * message.
     */
    private Team team;
    /**
     * Created in onActivityCreated, so checkPermission and the two event handlers need that step
     * to have run.
     */
    private PermissionRequester permissionHelper;

    /**
     * When granted, the event's own success consumer runs; otherwise a toast asks the user to try
     * again.
     */
    private void onAudioPermissionResult(NimAudioChatEvent event, Boolean granted) throws Exception {
        if (granted) {
            event.getSuccess().accept(granted);
        } else {
            ToastUtils.show(getString(R.string.ask_again));
        }
    }

    private void onImagePermissionResult(NimImageActionEvent event, Boolean granted) throws Exception {
        if (granted) {
            event.getSuccess().accept(granted);
        } else {
            ToastUtils.show(getString(R.string.ask_again));
        }
    }

    public MessageListPanelEx getMessageListPanel() {
        return messageListPanel;
    }

    @SuppressLint("CheckResult")
    public Observable<Boolean> checkPermission(String... permissions) {
        return permissionHelper.request(permissions);
    }

    @Override
    public List<IMMessage> filterLoadedMessage(List<IMMessage> messages) {
        // A null list is returned as is rather than filtered.
        if (messages != null) {
            return IMMessageManager.filterMessage((messages));
        } else {
            return messages;
        }
    }

    @Override
    public boolean isAllowSendMessage(final IMMessage message) {
        // Covers two cases: setTeam has not been called yet, or the team reports that the user is
        // not a member. Both show the same toast.
        if (team == null || !team.isMyTeam()) {
            ToastUtils.showRes(R.string.team_send_message_not_allow);
            return false;
        }
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        permissionHelper = new PermissionRequester(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @SuppressLint("CheckResult")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNimAudioChatEvent(final NimAudioChatEvent event) {
        // Storage read and write plus microphone are requested together and produce a single
        // Boolean.
        checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                .subscribe(granted -> onAudioPermissionResult(event, granted));
    }

    @SuppressLint("CheckResult")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNimImageActionEvent(final NimImageActionEvent event) {
        // The same storage permissions plus the camera, again producing one Boolean.
        checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(granted -> onImagePermissionResult(event, granted));
    }

    @Override
    public void onResume() {
        super.onResume();
        // A synchronous query for the current user's membership in this session's team, run on the
        // calling thread.
        TeamMember teamMember = NIMClient.getService(TeamService.class).queryTeamMemberBlock(sessionId, String.valueOf(AuthModel.get().getCurrentUid()));
        if (teamMember != null && teamMember.isMute()) {
            // A null member or an unmuted member leaves the input panel as it is.
            inputPanel.disableButtons();
        }
    }

    public void setTeam(Team team) {
        this.team = team;
    }

    public InputPanel getInputPanel() {
        return this.inputPanel;
    }
}
