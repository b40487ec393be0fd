// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): the "@" mentions typed in an input field: which accounts are mentioned, and the member picker's result.
package com.netease.nim.uikit.business.ait;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.netease.nim.uikit.business.ait.event.AitContactActionEvent;
import com.netease.nim.uikit.business.ait.event.AitContactAddEvent;
import com.netease.nim.uikit.business.ait.event.AitContactDeleteEvent;
import com.netease.nim.uikit.business.team.helper.TeamHelper;
import com.netease.nimlib.sdk.team.model.TeamMember;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AitManager implements TextWatcher {
    /** The request code of the member picker; its result holds "type" and the picked "data". */
    public static final int REQUEST_CODE = 0x10;
    /** "type" of a picked robot. */
    public static final int TYPE_ROBOT = 1;
    /** "type" of a picked team member (data is a TeamMember). */
    public static final int TYPE_TEAM_MEMBER = 2;

    private final String tid;
    private final boolean robot;
    private final Map<String, String> members = new LinkedHashMap<>();
    private final Map<String, String> robots = new LinkedHashMap<>();
    private AitTextChangeListener listener;
    private String text = "";
    private int cursor;
    private boolean ignoreTextChange;

    /** tid: the team whose members can be mentioned, null for none; robot: whether robots can be. */
    public AitManager(Context context, String tid, boolean robot) {
        this.tid = tid;
        this.robot = robot;
    }

    public void setTextChangeListener(AitTextChangeListener listener) {
        this.listener = listener;
    }

    public void reset() {
        members.clear();
        robots.clear();
        text = "";
        cursor = 0;
    }

    /** The mentioned team members still named in the text. */
    public List<String> getAitTeamMember() {
        return new ArrayList<>(members.keySet());
    }

    /** The mentioned robot still named in the text, null for none. */
    public String getAitRobot() {
        return robots.isEmpty() ? null : robots.keySet().iterator().next();
    }

    /** The text without the robot's mention. */
    public String removeRobotAitString(String text, String robotAccount) {
        String name = robots.get(robotAccount);
        return name == null ? text : text.replace("@" + name + " ", "");
    }

    public void insertAitMember(String account, String name) {
        insert(members, account, name, text.length(), true);
    }

    public void insertAitRobot(String account, String name, int start) {
        if (robot) {
            insert(robots, account, name, start, true);
        }
    }

    private void insert(Map<String, String> into, String account, String name, int start, boolean withAt) {
        into.put(account, name);
        String content = (withAt ? "@" : "") + name + " ";
        if (listener != null) {
            ignoreTextChange = true;
            listener.onTextAdd(content, Math.max(0, Math.min(start, text.length())), content.length());
            ignoreTextChange = false;
        }
        if (into == members) {
            EventBus.getDefault().post(new AitContactAddEvent(account));
        }
    }

    /** The member picker answered: the picked member's name goes after the "@" just typed. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        int type = data.getIntExtra("type", -1);
        if (type == TYPE_TEAM_MEMBER && data.getSerializableExtra("data") instanceof TeamMember) {
            TeamMember member = (TeamMember) data.getSerializableExtra("data");
            String name = TextUtils.isEmpty(member.getTeamNick())
                    ? TeamHelper.getTeamMemberDisplayName(member.getTid(), member.getAccount()) : member.getTeamNick();
            insert(members, member.getAccount(), name, cursor, false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        cursor = start + count;
        if (ignoreTextChange || tid == null) {
            return;
        }
        if (count == 1 && s.charAt(start) == '@') {
            EventBus.getDefault().post(new AitContactActionEvent(s.subSequence(0, start + 1).toString()));
        }
    }

    /** Forgets the mentions whose "@name " is no longer in the text. */
    @Override
    public void afterTextChanged(Editable s) {
        text = s.toString();
        for (Map<String, String> map : new Map[]{members, robots}) {
            for (Iterator<Map.Entry<String, String>> it = map.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, String> e = it.next();
                if (!text.contains("@" + e.getValue())) {
                    it.remove();
                    if (map == members) {
                        EventBus.getDefault().post(new AitContactDeleteEvent(e.getKey()));
                    }
                }
            }
        }
    }
}
