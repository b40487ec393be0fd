// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): what the emoticon picker hands on.
package com.netease.nim.uikit.business.session.emoji;

public interface IEmoticonSelectedListener {
    /** An emoji's text, or "/DEL" for the delete key. */
    void onEmojiSelected(String key);

    void onStickerSelected(String categoryName, String stickerName);
}
