// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): a tap on a member's avatar in one team conversation.
package com.netease.nim.uikit.api.model.team;

public interface AvatarClickListener {
    void avatarClick(String account);
}
