/*
 * Fills a dialog with the avatar and nickname stored in AvRoomDataManager and sends a praise
 * request when the attention label is tapped. The request is made with the current room uid and
 * true. On success the label is changed, disabled and the dialog closes. On error the error
 * message is shown as a toast. The one Disposable field links a tap to the detach step, which
 * disposes any request still held.
 */
package com.melnerio.app.avroom.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnerio.app.R;
import com.melnerio.app.base.BaseBsDialog;
import com.melnerio.core.manager.AvRoomDataManager;
import com.melnerio.core.praise.PraiseModel;
import com.melnerio.library.utils.ToastUtils;

import app.image.ImageLoader2;
import io.reactivex.disposables.Disposable;

public class AttentionHintDialog extends BaseBsDialog {
    private ImageView avatarView;
    private TextView nicknameView;
    private TextView attentionView;
    /**
     * Holds the latest praise subscription. It stays null until the first tap, and
     * onDetachedFromWindow reads it.
     */
    private Disposable attentionRequest;

    public AttentionHintDialog(Context context) {
        super(context);
    }

    @Override protected int getDialogLayout() { return R.layout.dialog_attention_hint; }

    @Override protected void init() {
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        attentionView = (TextView) findViewById(R.id.tv_attention);
        ImageLoader2.loadAvatar(getContext(), AvRoomDataManager.get().avatar, avatarView);
        nicknameView.setText(AvRoomDataManager.get().nick);
        final AttentionHintDialog self = this;
        attentionView.setOnClickListener(v -> self.onAttentionClick(v));
        findViewById(R.id.iv_close).setOnClickListener(v -> self.onCloseClick(v));
    }

    @Override public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposing here stops a late success callback from setting text on, or dismissing, a
        // dialog that has already left the window.
        if (attentionRequest != null) attentionRequest.dispose();
    }

    private void onCloseClick(View v) { dismiss(); }

    /**
     * A tap while a request is still pending is ignored, so the field always holds the request
     * that is disposed on detach.
     */
    private void onAttentionClick(View v) {
        if (attentionRequest != null && !attentionRequest.isDisposed()) return;
        final AttentionHintDialog self = this;
        attentionRequest = PraiseModel.get()
            .praise(AvRoomDataManager.get().getRoomUid(), true)
            .subscribe(
                success -> self.onAttentionSuccess(success),
                error -> onAttentionError(error)
            );
    }

    /**
     * Disabling the label before dismiss leaves it unclickable if the same instance is shown
     * again.
     */
    private void onAttentionSuccess(String success) throws Exception {
        attentionView.setText("已关注");
        attentionView.setEnabled(false);
        dismiss();
    }

    /**
     * Static because it uses no dialog state. It only turns the Throwable's message into a toast.
     */
    private static void onAttentionError(Throwable error) throws Exception {
        ToastUtils.show(error.getMessage());
    }
}
