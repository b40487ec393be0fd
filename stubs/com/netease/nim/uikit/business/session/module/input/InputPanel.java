// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit): the input panel of a conversation: text, emoji, voice and the action buttons.
package com.netease.nim.uikit.business.session.module.input;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.ait.AitTextChangeListener;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.emoji.EmoticonPickerView;
import com.netease.nim.uikit.business.session.emoji.IEmoticonSelectedListener;
import com.netease.nim.uikit.business.session.event.ActiveEvent;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives a conversation's input bar from its views: the text box, the emoji and action panels, and
 * hold-to-record voice. Messages go out through container.proxy.sendMessage, and an ActiveEvent is
 * posted after text or custom sends. Fewer UI steps than the UIKit are taken on the recording
 * callbacks here.
 */
public class InputPanel implements IEmoticonSelectedListener, AitTextChangeListener, IAudioRecordCallback {
    protected Container container;
    protected final View view;
    protected final List<BaseAction> actions;
    private final boolean isTextAudioSwitchShow;
    protected EditText messageEditText;
    protected TextView sendMessageButton;
    protected TextView moreFunctionButton;
    protected TextView emojiButton;
    protected TextView switchToAudioButton;
    protected TextView switchToTextButton;
    protected TextView audioRecordButton;
    protected EmoticonPickerView emoticonPickerView;
    protected LinearLayout actionsLayout;
    private AudioRecorder audioRecorder;
    private boolean touched;
    private boolean cancelled;
    private boolean disabled;

    public InputPanel(Container container, View view, List<BaseAction> actions) {
        this(container, view, actions, true);
    }

    public InputPanel(Container container, View view, List<BaseAction> actions, boolean isTextAudioSwitchShow) {
        this.container = container;
        this.view = view;
        this.actions = actions == null ? new ArrayList<BaseAction>() : actions;
        this.isTextAudioSwitchShow = isTextAudioSwitchShow;
        init();
    }

    private void init() {
        messageEditText = view.findViewById(R.id.editTextMessage);
        sendMessageButton = view.findViewById(R.id.buttonSendMessage);
        moreFunctionButton = view.findViewById(R.id.buttonMoreFuntionInText);
        emojiButton = view.findViewById(R.id.emoji_button);
        switchToAudioButton = view.findViewById(R.id.buttonAudioMessage);
        switchToTextButton = view.findViewById(R.id.buttonTextMessage);
        audioRecordButton = view.findViewById(R.id.audioRecord);
        emoticonPickerView = view.findViewById(R.id.emoticon_picker_view);
        actionsLayout = view.findViewById(R.id.actionsLayout);

        switchToAudioButton.setVisibility(isTextAudioSwitchShow ? View.VISIBLE : View.GONE);
        switchToAudioButton.setOnClickListener(v -> switchToAudio(true));
        switchToTextButton.setOnClickListener(v -> switchToAudio(false));
        sendMessageButton.setOnClickListener(v -> onTextMessageSendButtonPressed());
        emojiButton.setOnClickListener(v -> toggle(emoticonPickerView));
        moreFunctionButton.setOnClickListener(v -> toggle(actionsLayout));
        messageEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                hideExtras();
                container.proxy.onInputPanelExpand();
            }
        });
        messageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSendButton();
            }
        });
        initAudioRecordButton();
        initActions();
        updateSendButton();
    }

    private void initActions() {
        actionsLayout.removeAllViews();
        for (int i = 0; i < actions.size(); i++) {
            final BaseAction action = actions.get(i);
            action.setIndex(i);
            action.setContainer(container);
            TextView button = new TextView(view.getContext());
            button.setText(action.getTitleId());
            button.setCompoundDrawablesWithIntrinsicBounds(0, action.getIconResId(), 0, 0);
            button.setGravity(Gravity.CENTER);
            button.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            button.setOnClickListener(v -> action.onClick());
            actionsLayout.addView(button);
        }
        moreFunctionButton.setVisibility(actions.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void setCustomization(SessionCustomization customization) {
        emojiButton.setVisibility(customization == null || customization.withSticker ? View.VISIBLE : View.GONE);
    }

    /** The panel now works for another conversation, with its customization's actions. */
    public void reload(Container container, SessionCustomization customization) {
        this.container = container;
        actions.clear();
        if (customization != null && customization.actions != null) {
            actions.addAll(customization.actions);
        }
        initActions();
        setCustomization(customization);
    }

    private void switchToAudio(boolean audio) {
        hideExtras();
        messageEditText.setVisibility(audio ? View.GONE : View.VISIBLE);
        audioRecordButton.setVisibility(audio ? View.VISIBLE : View.GONE);
        switchToAudioButton.setVisibility(audio || !isTextAudioSwitchShow ? View.GONE : View.VISIBLE);
        switchToTextButton.setVisibility(audio ? View.VISIBLE : View.GONE);
        if (audio) {
            hideInputMethod();
        }
    }

    private void toggle(View panel) {
        boolean show = panel.getVisibility() != View.VISIBLE;
        hideExtras();
        if (show) {
            hideInputMethod();
            if (panel == emoticonPickerView) {
                emoticonPickerView.show(this);
            }
            panel.setVisibility(View.VISIBLE);
            container.proxy.onInputPanelExpand();
        }
    }

    private boolean hideExtras() {
        boolean shown = emoticonPickerView.getVisibility() == View.VISIBLE || actionsLayout.getVisibility() == View.VISIBLE;
        emoticonPickerView.setVisibility(View.GONE);
        actionsLayout.setVisibility(View.GONE);
        return shown;
    }

    /** Folds the emoji and action panels and the keyboard; true when something was open. */
    public boolean collapse(boolean immediately) {
        // The immediately argument is ignored in this stub, and everything hides at once. The
        // UIKit delays hiding by the double-tap timeout when immediately is false.
        boolean shown = hideExtras();
        hideInputMethod();
        return shown;
    }

    public void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(messageEditText.getWindowToken(), 0);
        }
        messageEditText.clearFocus();
    }

    /** The send button replaces the more button while there is text to send. */
    public void updateSendButton() {
        boolean hasText = !TextUtils.isEmpty(messageEditText.getText().toString().trim());
        sendMessageButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
        moreFunctionButton.setVisibility(hasText || actions.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void onTextMessageSendButtonPressed() {
        String text = messageEditText.getText().toString();
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        IMMessage message = MessageBuilder.createTextMessage(container.account, container.sessionType, text);
        if (container.proxy.sendMessage(message)) {
            messageEditText.setText("");
            EventBus.getDefault().post(new ActiveEvent());
        }
    }

    /** Sends a message the screen made (a card, an invitation). */
    public void sendCustomMessage(IMMessage message) {
        if (container.proxy.sendMessage(message)) {
            EventBus.getDefault().post(new ActiveEvent());
        }
    }

    public void addAitTextWatcher(TextWatcher watcher) {
        messageEditText.addTextChangedListener(watcher);
    }

    public int getEditSelectionStart() {
        return messageEditText.getSelectionStart();
    }

    /** Below the level for private chat the input is off and shows the hint. */
    public void setLimitLevel(boolean canChat, String hint) {
        messageEditText.setEnabled(canChat && !disabled);
        messageEditText.setHint(canChat ? null : hint);
        audioRecordButton.setEnabled(canChat && !disabled);
    }

    /** Turns the whole panel off (a muted team member). */
    public void disableButtons() {
        disabled = true;
        for (View v : new View[]{messageEditText, sendMessageButton, moreFunctionButton, emojiButton,
                switchToAudioButton, switchToTextButton, audioRecordButton}) {
            v.setEnabled(false);
        }
        hideExtras();
    }

    /** In a conversation with a robot there is no voice input. */
    public void switchRobotMode(boolean isRobot) {
        if (isRobot) {
            switchToAudio(false);
            switchToAudioButton.setVisibility(View.GONE);
        } else if (isTextAudioSwitchShow) {
            switchToAudioButton.setVisibility(messageEditText.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onEmojiSelected(String key) {
        Editable text = messageEditText.getText();
        int start = Math.max(messageEditText.getSelectionStart(), 0);
        int end = Math.max(messageEditText.getSelectionEnd(), start);
        if (EmoticonPickerView.DELETE.equals(key)) {
            if (end > start) {
                text.delete(start, end);
            } else if (start > 0) {
                text.delete(Character.offsetByCodePoints(text, start, -1), start);
            }
        } else {
            text.replace(start, end, key);
        }
    }

    /**
     * This stub does nothing with a chosen sticker, whereas the UIKit builds a sticker message
     * from it and sends it.
     */
    @Override
    public void onStickerSelected(String categoryName, String stickerName) {
    }

    @Override
    public void onTextAdd(String content, int start, int length) {
        messageEditText.getEditableText().insert(start, content);
        messageEditText.setSelection(Math.min(start + length, messageEditText.getText().length()));
    }

    @Override
    public void onTextDelete(int start, int length) {
        messageEditText.getEditableText().delete(start, start + length);
    }

    // ---- voice messages: hold the button to record, slide up to cancel, let go to send

    @SuppressLint("ClickableViewAccessibility")
    private void initAudioRecordButton() {
        audioRecordButton.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touched = true;
                    cancelled = false;
                    EventBus.getDefault().post(new NimAudioChatEvent(granted -> {
                        if (granted && touched) {
                            startRecord();
                        }
                    }));
                    audioRecordButton.setText(R.string.nim_record_audio_end);
                    break;
                case MotionEvent.ACTION_MOVE:
                    cancelled = event.getY() < 0;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    touched = false;
                    audioRecordButton.setText(R.string.nim_record_audio);
                    if (audioRecorder != null) {
                        audioRecorder.completeRecord(cancelled || event.getAction() == MotionEvent.ACTION_CANCEL);
                    }
                    break;
                default:
                    break;
            }
            return true;
        });
    }

    private void startRecord() {
        if (audioRecorder == null) {
            audioRecorder = new AudioRecorder(view.getContext(), NimUIKitImpl.getOptions().audioRecordType,
                    NimUIKitImpl.getOptions().audioRecordMaxTime, this);
        }
        audioRecorder.startRecord();
    }

    public boolean isRecording() {
        return audioRecorder != null && audioRecorder.isRecording();
    }

    @Override
    public void onRecordReady() {
    }

    @Override
    public void onRecordStart(File audioFile, RecordType recordType) {
    }

    @Override
    public void onRecordSuccess(File audioFile, long audioLength, RecordType recordType) {
        IMMessage message = MessageBuilder.createAudioMessage(container.account, container.sessionType, audioFile, audioLength);
        container.proxy.sendMessage(message);
    }

    @Override
    public void onRecordFail() {
    }

    @Override
    public void onRecordCancel() {
    }

    @Override
    public void onRecordReachedMaxTime(int maxTime) {
        // At the time limit this stub ends and sends the recording at once, whereas the UIKit
        // first asks in a dialog whether to send it.
        audioRecorder.handleEndRecord(true, maxTime);
    }

    /** A result for one of the actions: its place is in the request code's high byte (see BaseAction.makeRequestCode). */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        int index = (requestCode >> 8) - 1;
        if (index >= 0 && index < actions.size()) {
            actions.get(index).onActivityResult(requestCode & 0xff, resultCode, data);
        }
    }

    public void onPause() {
        if (audioRecorder != null && audioRecorder.isRecording()) {
            audioRecorder.completeRecord(true);
        }
    }

    public void onDestroy() {
        if (audioRecorder != null) {
            audioRecorder.destroyAudioRecorder();
        }
    }
}
