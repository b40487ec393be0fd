/*
 * Looks up the views of activity_lucky_money_creation by id, once, in the constructor, and exposes
 * them as fields. The only bound value is the send button's listener, set directly with setClick
 * or through setVariable, which forwards to it. No state is kept: the listener goes straight onto
 * the button and nothing reads it back.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.melnerio.app.R;

import databinding.PlainDataBinding;

/**
 * The binding of activity_lucky_money_creation (sending a lucky money to a team): the amount,
 * count and greeting inputs, the money names, fees and balance shown; variable 4 (or setClick) is
 * the send button's listener.
 */
public class BaseLuckyMoneySendBinding extends PlainDataBinding {
    @NonNull
    public final EditText amountEdit;
    @NonNull
    public final TextView amountUnitText;
    @NonNull
    public final EditText countEdit;
    @NonNull
    public final TextView countLimitText;
    @NonNull
    public final TextView memberCountText;
    @NonNull
    public final EditText greetingEdit;
    @NonNull
    public final TextView amountText;
    @NonNull
    public final TextView coinUnitText;
    @NonNull
    public final TextView serviceFeeText;
    @NonNull
    public final TextView serviceRateText;
    @NonNull
    public final TextView remainCoinText;
    @NonNull
    public final TextView returnBackText;
    @NonNull
    public final Button sendButton;

    public BaseLuckyMoneySendBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        amountEdit = root.findViewById(R.id.et_amount);
        amountUnitText = root.findViewById(R.id.tv_amount_unit);
        countEdit = root.findViewById(R.id.et_count);
        countLimitText = root.findViewById(R.id.tv_count_limit);
        memberCountText = root.findViewById(R.id.tv_member_count);
        greetingEdit = root.findViewById(R.id.et_greeting);
        amountText = root.findViewById(R.id.tv_amount);
        coinUnitText = root.findViewById(R.id.tv_coin_unit);
        serviceFeeText = root.findViewById(R.id.tv_service_fee);
        serviceRateText = root.findViewById(R.id.tv_service_rate);
        remainCoinText = root.findViewById(R.id.tv_remain_coin);
        returnBackText = root.findViewById(R.id.tv_return_back);
        sendButton = root.findViewById(R.id.btn_ready_to_send);
    }

    public void setClick(@Nullable View.OnClickListener click) {
        // The listener is not kept in a field, so there is no getter; setClick(null) removes the
        // button's handler.
        sendButton.setOnClickListener(click);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts only id 4 with a listener: setVariable(4, listener) wires the button and returns
        // true. setVariable(4, null) and setVariable(3, listener) both return false and change
        // nothing, because null fails the instanceof test.
        if (variableId == 4 && variable instanceof View.OnClickListener) {
            setClick((View.OnClickListener) variable);
            return true;
        }
        return false;
    }
}
