package com.netease.nim.uikit.business.session.actions;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.module.input.NimImageActionEvent;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * UIKit picture button: asks the screen for the storage and camera permissions, opens the picker
 * and sends each picked picture as an image message.
 */
public class ImageAction extends PickImageActionNew {

    public ImageAction() {
        super(R.drawable.nim_message_plus_photo_selector, R.string.input_panel_photo, true);
    }

    @Override
    public void onClick() {
        EventBus.getDefault().post(new NimImageActionEvent(granted -> {
            if (granted) {
                super.onClick();
            }
        }));
    }

    @Override
    protected void onPicked(File imageFile) {
        IMMessage message = MessageBuilder.createImageMessage(getAccount(), getSessionType(), imageFile, imageFile.getName());
        sendMessage(message);
    }
}
