// Stand-in for the resources of the NetEase IM UIKit (com.netease.nim.uikit.R): its layouts, ids, strings, drawables and colours are kept in the app's res (names as the UIKit gives them; values in res/values/*_p05.xml).
package com.netease.nim.uikit;

public final class R {
    public static final class color {
        public static final int nim_text_dark = com.melnerio.app.R.color.nim_text_dark;
        public static final int nim_text_light = com.melnerio.app.R.color.nim_text_light;
    }

    public static final class drawable {
        public static final int nim_avatar_default = com.melnerio.app.R.drawable.nim_avatar_default;
        public static final int nim_avatar_group = com.melnerio.app.R.drawable.nim_avatar_group;
        public static final int nim_image_default = com.melnerio.app.R.drawable.nim_image_default;
        public static final int nim_message_item_left_selector = com.melnerio.app.R.drawable.nim_message_item_left_selector;
        public static final int nim_message_item_right_selector = com.melnerio.app.R.drawable.nim_message_item_right_selector;
        public static final int nim_message_plus_photo_selector = com.melnerio.app.R.drawable.nim_message_plus_photo_selector;
    }

    public static final class id {
        public static final int actionsLayout = com.melnerio.app.R.id.actionsLayout;
        public static final int audioRecord = com.melnerio.app.R.id.audioRecord;
        public static final int audio_party_button = com.melnerio.app.R.id.audio_party_button;
        public static final int buttonAudioMessage = com.melnerio.app.R.id.buttonAudioMessage;
        public static final int buttonMoreFuntionInText = com.melnerio.app.R.id.buttonMoreFuntionInText;
        public static final int buttonSendMessage = com.melnerio.app.R.id.buttonSendMessage;
        public static final int buttonTextMessage = com.melnerio.app.R.id.buttonTextMessage;
        public static final int editTextMessage = com.melnerio.app.R.id.editTextMessage;
        public static final int emoji_button = com.melnerio.app.R.id.emoji_button;
        public static final int emoticon_picker_view = com.melnerio.app.R.id.emoticon_picker_view;
        public static final int messageListView = com.melnerio.app.R.id.messageListView;
        public static final int message_activity_background = com.melnerio.app.R.id.message_activity_background;
        public static final int message_item_alert = com.melnerio.app.R.id.message_item_alert;
        public static final int message_item_audio_duration = com.melnerio.app.R.id.message_item_audio_duration;
        public static final int message_item_body = com.melnerio.app.R.id.message_item_body;
        public static final int message_item_content = com.melnerio.app.R.id.message_item_content;
        public static final int message_item_nickname = com.melnerio.app.R.id.message_item_nickname;
        public static final int message_item_portrait_left = com.melnerio.app.R.id.message_item_portrait_left;
        public static final int message_item_portrait_right = com.melnerio.app.R.id.message_item_portrait_right;
        public static final int message_item_progress = com.melnerio.app.R.id.message_item_progress;
        public static final int message_item_read_receipt = com.melnerio.app.R.id.message_item_read_receipt;
        public static final int message_item_thumb_thumbnail = com.melnerio.app.R.id.message_item_thumb_thumbnail;
        public static final int message_item_time = com.melnerio.app.R.id.message_item_time;
        public static final int message_item_tip_label = com.melnerio.app.R.id.message_item_tip_label;
        public static final int nim_message_item_text_body = com.melnerio.app.R.id.nim_message_item_text_body;
    }

    public static final class layout {
        public static final int nim_message_item = com.melnerio.app.R.layout.nim_message_item;
        public static final int nim_message_item_audio = com.melnerio.app.R.layout.nim_message_item_audio;
        public static final int nim_message_item_picture = com.melnerio.app.R.layout.nim_message_item_picture;
        public static final int nim_message_item_text = com.melnerio.app.R.layout.nim_message_item_text;
        public static final int nim_message_item_tip = com.melnerio.app.R.layout.nim_message_item_tip;
        public static final int nim_msg_fragment = com.melnerio.app.R.layout.nim_msg_fragment;
    }

    public static final class string {
        public static final int input_panel_photo = com.melnerio.app.R.string.input_panel_photo;
        public static final int nim_chat_level_limit = com.melnerio.app.R.string.nim_chat_level_limit;
        public static final int nim_message_unsupported = com.melnerio.app.R.string.nim_message_unsupported;
        public static final int nim_record_audio = com.melnerio.app.R.string.nim_record_audio;
        public static final int nim_record_audio_end = com.melnerio.app.R.string.nim_record_audio_end;
        public static final int photo_file_is_empty = com.melnerio.app.R.string.photo_file_is_empty;
        public static final int picker_image_error = com.melnerio.app.R.string.picker_image_error;
    }
}
