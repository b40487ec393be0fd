/*
 * Handles a LinkedME deep-link launch. It reads the LinkProperties parcelable from the
 * "lmLinkProperties" extra, copies its new-install flag and control parameters into a LinkedInfo,
 * and stores that in the LinkedModel singleton. The activity sets no layout and finishes in the
 * same onCreate, whether or not link data was present.
 */
package com.melnerio.app;

import android.os.Bundle;
import android.util.Log;

import com.microquation.linkedme.android.util.LinkProperties;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.melnerio.app.base.BaseActivity;
import com.melnerio.core.linked.LinkedModel;
import com.melnerio.core.linked.bean.LinkedInfo;

import java.util.HashMap;

public class MiddleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            LinkProperties linkProperties = getIntent().getParcelableExtra("lmLinkProperties");
            if (linkProperties != null){
                Log.i("LinkedME-Demo", "Channel " + linkProperties.getChannel());
                Log.i("LinkedME-Demo", "control params " + linkProperties.getControlParams());
                Log.i("LinkedME-Demo", "link(深度链接) " + linkProperties.getLMLink());
                Log.i("LinkedME-Demo", "是否为新安装 " + linkProperties.isLMNewUser());
                // Every field below comes from this control parameters map, each looked up by its
                // own key, such as "roomuid" for the room uid.
                HashMap<String, String> controlParams = linkProperties.getControlParams();
                LogUtil.print("linkedme", controlParams);
                LinkedInfo linkedInfo = new LinkedInfo();
                linkedInfo.setNewUser(linkProperties.isLMNewUser());
                String roomUid = controlParams.get("roomuid");
                String uid = controlParams.get("uid");
                String linkedmeChannel = controlParams.get("linkedmeChannel");
                String type = controlParams.get("type");
                String familyId = controlParams.get("familyId");
                String url = controlParams.get("url");
                String worldId = controlParams.get("worldId");
                String dynamicId = controlParams.get("dynamicId");
                String inviteCode = controlParams.get("inviteCode");

                // Each of these fields is copied only when its key is present, so an absent key
                // leaves LinkedInfo's own value in place instead of setting null.
                if (roomUid != null) {
                    linkedInfo.setRoomUid(roomUid);
                }
                if (uid != null) {
                    linkedInfo.setUid(uid);
                }
                if (type != null) {
                    linkedInfo.setType(type);
                }
                if (familyId != null) {
                    linkedInfo.setFamilyId(familyId);
                }
                if (url != null) {
                    linkedInfo.setUrl(url);
                }
                if (worldId != null) {
                    linkedInfo.setWorldId(worldId);
                }
                if (dynamicId != null) {
                    linkedInfo.setDynamicId(dynamicId);
                }
                // The invite code is set without that check, so a link without "inviteCode" stores
                // null there.
                linkedInfo.setInviteCode(inviteCode);

                LinkedModel.get().setLinkedInfo(linkedInfo);
            }
        }
        // Reached on every path, including a missing intent or extra, so in those cases nothing is
        // stored and the screen still closes.
        finish();
    }
}
