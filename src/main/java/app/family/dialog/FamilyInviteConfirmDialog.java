/*
 * A cancelable confirmation dialog for a family invite, showing an avatar and a message. Callers
 * set the avatar URL, message and listener before showing it. `onCreate` then inflates the views,
 * applies the stored values, and wires the two buttons to `InviteListener.onCancel` and
 * `onConfirm`.
 */
package app.family.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.netease.nim.uikit.support.glide.GlideApp;
import com.melnerio.app.R;
import com.melnerio.app.common.widget.CircleImageView;

public class FamilyInviteConfirmDialog extends Dialog {

    private CircleImageView avatarView;
    private TextView messageView;
    private TextView cancelView;
    private TextView contactView;

    /**
     * Read only in `initViews` during `onCreate`, so a value set after the dialog is first shown
     * does not reach the views.
     */
    private String avatarUrl;
    private CharSequence message;

    private InviteListener listener;

    public FamilyInviteConfirmDialog(@NonNull Context context) {
        super(context, R.style.easy_dialog_style);
    }

    private void initViews() {
        // Unlike the other buttons, back and outside taps close this dialog directly and call no
        // listener method.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_family_invite_confirm);

        avatarView = (CircleImageView) findViewById(R.id.civ_avatar);
        messageView = (TextView) findViewById(R.id.tv_message);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        contactView = (TextView) findViewById(R.id.tv_contact_service);

        // Calls the listener without dismissing; the listener is expected to close the dialog.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel(FamilyInviteConfirmDialog.this);
                }
            }
        });

        // Despite the view's id, this button is the confirm action.
        contactView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm(FamilyInviteConfirmDialog.this);
                }
            }
        });


        // A null URL or message leaves the layout's default avatar or text.
        if (avatarUrl != null) {
            GlideApp.with(getContext()).load(avatarUrl).dontAnimate().into(avatarView);
        }
        if (message != null) {
            messageView.setText(message);
        }
    }

    public void setAvatarUrl(String url) {
        this.avatarUrl = url;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public void setListener(InviteListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views are built here, so the setters above must be called before the first `show`.
        initViews();
    }


    /**
     * Both callbacks receive the dialog so the caller can dismiss it.
     */
    public interface InviteListener {
        void onConfirm(DialogInterface dialog);

        void onCancel(DialogInterface dialog);
    }
}
