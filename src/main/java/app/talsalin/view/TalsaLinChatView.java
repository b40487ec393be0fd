/*
 * View contract for a chat screen: append MWChatInfo entries, clear them, show errors, notices,
 * messages or formatted resources, and hide loading.
 */
package app.talsalin.view;

import com.melnerio.core.talsalin.bean.MWChatInfo;

import mvp.BaseView;

public interface TalsaLinChatView extends BaseView {
    void showChatError(String msg);

    void showChatMessage(String msg);

    void clearChat();

    void showFormatted(int resId, Object... args);

    void hideChatLoading();

    void addChatMessage(MWChatInfo chatInfo);

    void showChatNotice(String msg);
}
