/*
 * Shows a six-digit payment password prompt as a full-width dialog. Factory methods store an
 * amount, a hammer count or an extra type in the arguments. onAttach records the host when it is
 * an exchange or withdraw activity, and onCreateView wires the close, forget-password and
 * input-finished listeners. Once six digits are entered, the dialog dismisses itself, hands the
 * plain password to the recorded host and posts an encrypted copy on EventBus tagged with the
 * extra type. show is overridden so a second copy under the same tag is never added.
 */
package app.ui.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.jungly.gridpasswordview.GridPasswordView;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.melnerio.app.R;
import com.melnerio.app.ui.setting.VerifyPhoneActivity;
import com.melnerio.app.ui.wallet.ExchangeGoldActivity;
import com.melnerio.app.ui.widget.password.PasswordView;
import com.melnerio.app.ui.withdraw.WithdrawActivity;

import crypto.PasswordCoder;
import org.greenrobot.eventbus.EventBus;

public class PasswordDialogFragment extends DialogFragment {
    private PasswordView passwordView;
    private long amount;
    private int hammerCount;
    /**
     * These two host references are set only in onAttach, and at most one of them is non-null.
     */
    private ExchangeGoldActivity exchangeGoldActivity;
    private WithdrawActivity withdrawActivity;
    /**
     * Stays 0 unless the arguments contain "extra_type". The value travels with the posted event
     * so subscribers can tell the callers apart.
     */
    private int extraType = 0;

    private void initViews(View view) {
        // newInstance() supplies no arguments, so the fields keep their defaults. Keys a factory
        // did not set read back as 0 from the Bundle getters.
        if (null != getArguments()) {
            amount = getArguments().getLong("values");
            hammerCount = getArguments().getInt("hammerNum");
            extraType = getArguments().getInt("extra_type", 0);
        }
        passwordView = view.findViewById(R.id.view_password);
        passwordView.getCloseImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        passwordView.getForgetTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The true flag asks the verification screen to run in reset mode, and the dialog
                // closes as it opens.
                VerifyPhoneActivity.startForReset(getActivity(), true);
                dismiss();
            }
        });

        passwordView.getPswView().setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onInputFinish(String psw) {
                // Only a full six-character entry proceeds, so any shorter input reported as
                // finished is ignored.
                if (passwordView.getPassword().length() == 6) {
                    dismiss();
                    // The exchange host gets the amount and hammer count from the arguments along
                    // with the plain password. The withdraw host gets only the password. With
                    // neither host, this step does nothing.
                    if (exchangeGoldActivity != null) {
                        exchangeGoldActivity.exchangeGold2(amount, hammerCount, passwordView.getPassword());
                    } else if (withdrawActivity != null) {
                        withdrawActivity.exchangeWithPassword(passwordView.getPassword());
                    }
                    // The event is posted whether or not a host was called. If encryption throws,
                    // the error is logged and no event is sent.
                    try {
                        EventBus.getDefault().post(new PaymentPasswordEvent().setType(extraType)
                                .setPassword(PasswordCoder.encrypt(passwordView.getPassword())));
                    } catch (Exception e) {
                        e.printStackTrace();
                        AbsNimLog.e("PassWordFragment", "onInputFinish: payment password encrypt error", e);
                    }
                }
            }

            @Override
            public void onTextChanged(String psw) {
            }
        });
    }

    /**
     * Sets only "values", so hammerNum and extra_type read as 0.
     */
    public static PasswordDialogFragment newInstanceWithValues(long values) {
        PasswordDialogFragment passwordDialogFragment = new PasswordDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("values", values);
        passwordDialogFragment.setArguments(bundle);
        return passwordDialogFragment;
    }

    /**
     * Used for the exchange flow, where both the amount and the hammer count reach exchangeGold2.
     */
    public static PasswordDialogFragment newInstanceWithValuesAndHammer(long values, int hammerCount) {
        PasswordDialogFragment passwordDialogFragment = new PasswordDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("values", values);
        bundle.putInt("hammerNum", hammerCount);
        passwordDialogFragment.setArguments(bundle);
        return passwordDialogFragment;
    }

    public static PasswordDialogFragment newInstance() {
        return new PasswordDialogFragment();
    }

    /**
     * Carries no amount, so the password is meant to reach listeners through the event tagged with
     * this type.
     */
    public static PasswordDialogFragment newInstanceWithExtraType(int extraType) {
        PasswordDialogFragment passwordDialogFragment = new PasswordDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_type", extraType);
        passwordDialogFragment.setArguments(bundle);
        return passwordDialogFragment;

    }

    public void showDialog(FragmentManager fragmentManager) {
        // This fixed tag is what the show override checks, so a second showDialog call while this
        // dialog is attached is a no-op.
        show(fragmentManager, "PassWordFragment");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // ExchangeGoldActivity is checked first. Any other host leaves both references null, so
        // only the EventBus path delivers the password.
        if (activity instanceof ExchangeGoldActivity) {
            exchangeGoldActivity = (ExchangeGoldActivity) activity;
        } else if (activity instanceof WithdrawActivity) {
            withdrawActivity = (WithdrawActivity) activity;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_password, container);
        initViews(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        //调整dialog 背景大小
        Window window = getDialog().getWindow();
        // The transparent window background lets the inflated layout draw its own shape instead of
        // the default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        WindowManager.LayoutParams wlp = getDialog().getWindow().getAttributes();
        //多种分辨率适配
        DisplayMetrics outMetrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);
        // This call writes into the same outMetrics object, replacing the values getRealMetrics
        // just filled, so the width comes from the activity display's getMetrics result.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Stretching the window to the full display width makes the dialog span the screen edge to
        // edge on any resolution.
        wlp.width = outMetrics.widthPixels;
        window.setAttributes(wlp);
    }

    /**
     * 防止多次弹出
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // The immediate commit means a call made right after this one already finds the fragment
        // and returns. The state-loss variant also lets the add proceed after the host has saved
        // its state.
        if (manager.findFragmentByTag(tag) == null) {
            manager.beginTransaction().add(this, tag).commitNowAllowingStateLoss();
        }
    }
}
