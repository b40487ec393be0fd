/*
 * Reuses the contribution dialog's amount entry for a transfer from the family to one member. The
 * parent gets a balance built from the family's money name and total, the title and member name
 * are filled in after the parent's setup, and the parent's confirm and cancel events are forwarded
 * with the member attached.
 */
package app.family.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import com.melnerio.app.R;
import com.melnerio.core.family.bean.FamilyInfo;
import com.melnerio.core.family.bean.FamilyMemberInfo;
import com.melnerio.core.family.bean.response.moneyManagement.FamilyMoneyManagementInfo;

/**
 * The family leader sends family currency to one member: the contribution dialog's amount entry,
 * titled for the transfer and naming the member, with the family's balance as the balance.
 */
public class FamilyTransferDialog extends FamilyCurrencyContributionDialog {

    private final FamilyInfo family;
    private final FamilyMemberInfo member;

    public FamilyTransferDialog(Context context, FamilyInfo family, FamilyMemberInfo member) {
        super(context, balanceOf(family));
        this.family = family;
        this.member = member;
    }

    /**
     * Static because it runs inside the super call, before family is assigned; e.g. a family
     * holding 500 of its currency yields an info whose total amount is 500 under that money name.
     */
    private static FamilyMoneyManagementInfo balanceOf(FamilyInfo family) {
        FamilyMoneyManagementInfo info = new FamilyMoneyManagementInfo();
        info.setMoneyName(family.getMoneyName());
        info.setTotalAmount(family.getFamilyMoney());
        return info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The lookups below run after super.onCreate, since a Dialog's views exist only once its
        // content view is set.
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText(getContext().getString(R.string.family_transfer_title, family.getMoneyName()));
        ((TextView) findViewById(R.id.tv_member_name)).setText(member.getName());
    }

    /**
     * Adapts a TransferListener to the parent's ContributionListener: cancel passes straight
     * through, and confirm becomes onTransfer with the member given at construction and the
     * entered amount.
     */
    public void setListener(TransferListener listener) {
        setListener(new ContributionListener() {
            @Override
            public void onConfirm(DialogInterface dialog, double amount) {
                listener.onTransfer(dialog, member, amount);
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onCancel(dialog);
            }
        });
    }

    /**
     * onTransfer receives the member and an amount of at least 0.01.
     */
    public interface TransferListener {
        void onCancel(DialogInterface dialog);

        void onTransfer(DialogInterface dialog, FamilyMemberInfo memberInfo, double amount);
    }
}
