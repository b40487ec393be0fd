package publicchat.view;

import com.melnerio.core.public_chat_hall.bean.PublicChatHallMessage;

import java.util.List;

import mvp.BaseView;

/**
 * A list of the user's public chat hall messages (those @-ing the user, or those the user sent).
 */
public interface PublicChatHallView extends BaseView {
    void showMessages(List<PublicChatHallMessage> messages, int page);

    void showError(String errMsg);
}
