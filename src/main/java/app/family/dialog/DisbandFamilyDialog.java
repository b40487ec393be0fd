/*
 * A non-cancelable dialog telling the user to contact customer service to disband the family, with
 * a cancel button and a contact button. The constructor inflates the layout and wires both
 * buttons, and `onCreate` then fills in the tip. `onCreate` reads the family service list from
 * `FamilyModel`, picks the entry of type 1, and writes its content into the tip text. It stores
 * that entry in `customServiceInfo`, which the contact button later uses to open a peer-to-peer
 * chat with the entry's uid.
 */
package app.family.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melnerio.app.R;
import com.melnerio.app.ui.im.avtivity.NimP2PMessageActivity;
import com.melnerio.core.family.bean.CustomServiceInfo;
import com.melnerio.core.family.bean.FamilyCustomServiceInfo;
import com.melnerio.core.family.model.FamilyModel;
import com.melnerio.library.utils.ToastUtils;

/**
 * Desc : 解散家族的dialog
 */
public class DisbandFamilyDialog extends Dialog {

    /**
     * Filled in `onCreate`; it must already exist by then, which is why `initViews` runs in the
     * constructor.
     */
    private TextView disbandTipView;
    /**
     * Stays null until `onCreate` finds a service entry of type 1, and stays null if none matches;
     * the contact click checks for null and shows a toast instead of opening a chat.
     */
    private CustomServiceInfo customServiceInfo;

    public DisbandFamilyDialog(@NonNull Context context) {
        super(context, R.style.easy_dialog_style);
        initViews();
    }

    private void initViews() {
        // Back and outside taps are ignored, so only the two buttons can close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_disband_family);

        disbandTipView = findViewById(R.id.tv_disband_tip);
        TextView cancelView = findViewById(R.id.tv_cancel);
        TextView contactView = findViewById(R.id.tv_contact_service);

        cancelView.setOnClickListener(this::onCancelClick);
        contactView.setOnClickListener(this::onContactServiceClick);
    }

    //取消解散
    private void onCancelClick(View view){
       dismiss();
    }

    //点击联系客服
    private void onContactServiceClick(View view){
        // Dismisses first, so the dialog closes whether or not a chat can be opened.
        dismiss();
        if (customServiceInfo != null) {
            NimP2PMessageActivity.start(getContext(), customServiceInfo.getUid());
        } else {
            ToastUtils.show("没找到客服信息.");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the model has no service info, a toast is shown and the tip keeps the layout's
        // default text.
        FamilyCustomServiceInfo familyCustomServiceInfo = FamilyModel.Instance().getCustomServiceInfo();
        if(familyCustomServiceInfo == null){
            ToastUtils.show("没找到客服信息.");
            return;
        }

        // Defaults to an empty string, so the tip is still formatted when no entry has type 1.
        String contactName = "";
        // The loop does not stop at the first match, so the last entry of type 1 wins, for both
        // the name and the chat target.
        for (int i = 0; i < familyCustomServiceInfo.getServices().size(); i++) {
            CustomServiceInfo info = familyCustomServiceInfo.getServices().get(i);
            if (info.getType() == 1) {
                customServiceInfo = info;
                contactName = info.getContent();
            }
        }
        // The chosen contact name fills the placeholder in the `family_disband_tip1` template.
        disbandTipView.setText(String.format(getContext().getResources().getString(R.string.family_disband_tip1), contactName));
    }
}
