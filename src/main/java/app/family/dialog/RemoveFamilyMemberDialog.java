/*
 * A non-cancelable confirmation dialog for removing a family member. The member is given in the
 * constructor, which builds the views and wires the buttons. `onCreate` writes the member's name
 * into the message template. The confirm button passes the same member back through
 * `RemoveMemberListener.onConfirm`, and cancel calls `onCancel`. Neither button dismisses the
 * dialog.
 */
package app.family.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melnerio.app.R;
import com.melnerio.core.family.bean.FamilyMemberInfo;

/**
 * Desc : 家族踢除成员的dialog
 */
public class RemoveFamilyMemberDialog extends Dialog {

    private TextView messageView;
    private TextView cancelView;
    private TextView contactView;

    /**
     * Must be non-null, since `onCreate` reads its name without a check; it is passed back
     * unchanged on confirm.
     */
    private FamilyMemberInfo member;

    private RemoveMemberListener listener;

    public RemoveFamilyMemberDialog(@NonNull Context context, FamilyMemberInfo memberInfo) {
        super(context, R.style.easy_dialog_style);
        this.member = memberInfo;
        // Views exist from construction, so `messageView` is ready when `onCreate` runs.
        initViews();
    }

    private void initViews() {
        // Only the listener can close the dialog, since back and outside taps are ignored.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_family_remove_member);

        messageView = findViewById(R.id.tv_message);
        cancelView = findViewById(R.id.tv_cancel);
        contactView = findViewById(R.id.tv_contact_service);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel(RemoveFamilyMemberDialog.this);
                }
            }
        });

        // Despite the view's id, this button confirms the removal.
        contactView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm(RemoveFamilyMemberDialog.this,member);
                }
            }
        });
    }

    public void setListener(RemoveMemberListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The member's name fills the placeholder in `family_remove_member_tip`.
        messageView.setText(String.format(getContext().getResources().getString(R.string.family_remove_member_tip),member.getName()));

    }


    /**
     * The caller is responsible for dismissing in both callbacks.
     */
    public interface RemoveMemberListener {
        void onConfirm(DialogInterface dialog,FamilyMemberInfo member);

        void onCancel(DialogInterface dialog);
    }
}
