/*
 * A modal dialog for entering an amount of family currency to contribute, shown against the
 * balance in a `FamilyMoneyManagementInfo`. Views are built in `onCreate`, so the info object must
 * be supplied through the two-argument constructor before the dialog is shown. A text watcher
 * normalizes the input as it is typed: at most two decimals, a leading "." becomes "0.", and a
 * leading 0 followed by a digit collapses to "0". The confirm button checks that the amount is not
 * empty and is at least 0.01, then passes it as a double to `ContributionListener.onConfirm`.
 * Neither button dismisses the dialog itself.
 */
package app.family.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melnerio.app.R;
import com.melnerio.core.family.bean.response.moneyManagement.FamilyMoneyManagementInfo;
import com.melnerio.library.utils.KeyboardUtils;
import com.melnerio.library.utils.NumberFormatUtils;
import com.melnerio.library.utils.ToastUtils;

public class FamilyCurrencyContributionDialog extends Dialog {

    /**
     * `initViews` reads this without a null check, so it must be set before the dialog is shown.
     */
    private FamilyMoneyManagementInfo familyMoneyInfo;
    /**
     * When null, both buttons only hide the keyboard and the dialog stays open.
     */
    private ContributionListener listener;

    private TextView titleView;
    private TextView balanceTipView;
    private TextView balanceValueView;
    private TextView memberNameView;
    private EditText amountInput;
    private TextView currencyNameView;
    private TextView cancelView;
    private TextView okView;

    /**
     * Leaves `familyMoneyInfo` null; use only if the info is supplied some other way before
     * `onCreate`.
     */
    public FamilyCurrencyContributionDialog(@NonNull Context context) {
        super(context, R.style.easy_dialog_style);
    }

    public FamilyCurrencyContributionDialog(Context context, FamilyMoneyManagementInfo infoBean){
        this(context);
        this.familyMoneyInfo = infoBean;
    }

    private void initViews() {
        // The dialog can only be closed through the listener, since back and outside taps do
        // nothing.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_family_currency_contribution);

        titleView = findViewById(R.id.tv_title);
        balanceTipView = findViewById(R.id.tv_family_currency_balance_tip);
        balanceValueView = findViewById(R.id.tv_family_currency_balance_value);
        memberNameView = findViewById(R.id.tv_member_name);
        amountInput = findViewById(R.id.et_input);
        currencyNameView = findViewById(R.id.tv_currency_name);
        cancelView = findViewById(R.id.tv_cancel);
        okView = findViewById(R.id.tv_ok);

        titleView.setText(String.format(getContext().getResources().getString(R.string.family_currency_contribution), familyMoneyInfo.getMoneyName()));
        balanceTipView.setText(String.format(getContext().getResources().getString(R.string.family_currency_contribution_balance_tip), familyMoneyInfo.getMoneyName()));
        // Shows the total amount through `NumberFormatUtils` together with the currency name,
        // using the `family_currency_count` template.
        balanceValueView.setText(String.format(getContext().getResources().getString(R.string.family_currency_count), NumberFormatUtils.format(familyMoneyInfo.getTotalAmount()),familyMoneyInfo.getMoneyName()));
        currencyNameView.setText(familyMoneyInfo.getMoneyName());

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before the listener runs, so it does not stay on screen after
                // the dialog goes away.
                KeyboardUtils.hideSoftInput(getContext(),amountInput);
                if (listener != null) {
                    listener.onCancel(FamilyCurrencyContributionDialog.this);
                }
            }
        });

        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(getContext(),amountInput);
                // Trimmed, so input made only of spaces counts as empty and is rejected with a
                // toast.
                String input = amountInput.getText().toString().trim();
                if(TextUtils.isEmpty(input)){
                    ToastUtils.show("请输入正确的金额");
                    return;
                }
                // After the watcher's cleanup, "0." parses to 0.0 and "12.34" to 12.34.
                double amount = Double.valueOf(input);
                // Rejects amounts below the minimum, e.g. "0.00", before the listener sees them;
                // "0.01" passes.
                if(amount < 0.01F){
                    ToastUtils.show("最低操作家族币不少于 0.01");
                    return;
                }
                if (listener != null) {
                    listener.onConfirm(FamilyCurrencyContributionDialog.this, amount);
                }
            }
        });


        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //小数点后最多保留两位
                if (s.toString().contains(".")) {
                    // Cuts the text to two decimals. For "12.345": 6 - 1 - 2 = 3 digits after the
                    // point, so it becomes "12.34" with the cursor at the end. The setText
                    // re-enters this watcher, which may shorten the text further, so the cursor
                    // goes to the end of the text as it then stands.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        amountInput.setText(s);
                        amountInput.setSelection(amountInput.getText().length());
                    }
                }
                //例：当第一位是.则前面补0
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    amountInput.setText(s);
                    amountInput.setSelection(2);
                }
                //当第一位是0且第二位不是.时只保留0
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        // This `setText` re-enters the watcher with "0", which passes every check
                        // unchanged.
                        amountInput.setText(s.subSequence(0, 1));
                        amountInput.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void setListener(ContributionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views are created here, not in the constructor, so they do not exist until the dialog is
        // first shown.
        initViews();
    }


    /**
     * Callers get the dialog as a `DialogInterface` and must dismiss it themselves in either
     * callback.
     */
    public interface ContributionListener {
        void onConfirm(DialogInterface dialog, double amount);

        void onCancel(DialogInterface dialog);
    }
}
