/*
 * Lets the user enter a diamond amount, checks it on every edit, and submits an exchange. onCreate
 * reads the current WalletInfo from PayModel before initView wires the views, the text watcher and
 * the confirm click. showWalletInfo then fills in the balances and the input hint. The watcher
 * previews the amount times the stored exchange rate and enables confirm only for a multiple of
 * ten within the diamond balance. submitExchange repeats the checks and opens the password dialog.
 * exchangeGold2 sends the request, and its callbacks refresh the display.
 */
package com.melnerio.app.ui.wallet;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.netease.nim.uikit.common.util.string.StringUtil;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseActivity;
import com.melnerio.core.pay.PayModel;
import com.melnerio.core.pay.bean.WalletInfo;
import com.melnerio.core.utils.SharedPreferenceUtils;
import com.melnerio.core.utils.net.BeanObserver;
import com.melnerio.library.utils.NumberFormatUtils;

import app.ui.dialog.PasswordDialogFragment;

/**
 * 兑换金币
 */
public class ExchangeGoldActivity extends BaseActivity {

    private TextView tvJewelNumber;
    private TextView tvGoldNumber;
    private EditText etExchangeNumber;
    private TextView tvExchangeGold;
    private Button btnConfirm;

    /**
     * Wallet snapshot taken in onCreate; it may be null, in which case the watcher never enables
     * confirm and submit shows the balance toast.
     */
    private WalletInfo walletInfo;
    private TextView tvExchangeTips;
    private TextView tvInputTip;

    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // A lone "0" is cleared. The setText call re-enters this watcher for the empty text,
            // and this pass then continues with the now-empty value.
            if (etExchangeNumber.getText().toString().equals("0")) {
                etExchangeNumber.setText("");
            }
            String string = etExchangeNumber.getText().toString();
            boolean isNext = false;
            // Empty or non-digit text previews zero and hides the multiple-of-ten tip, leaving
            // confirm disabled.
            if (StringUtil.isEmpty(string) || !isDigitsOnly(string)) {
                tvExchangeGold.setText("0钻石");
                updateGoldTextColor();

                tvInputTip.setVisibility(View.GONE);
                etExchangeNumber.setTextColor(getResources().getColor(R.color.text_tertiary));
            } else {
                Long numberLong = Long.parseLong(string);
                if (isMultipleOfTen(numberLong)) {
                    // The product is cast to int, so any fraction is dropped; with a rate of 2,
                    // input 30 previews "60钻石".
                    int tempInt = (int) (numberLong * SharedPreferenceUtils.getExchangeGoldRate());
                    tvExchangeGold.setText(tempInt+"钻石");
                    updateGoldTextColor();

                    // Confirm is allowed only when a balance is known and the amount does not
                    // exceed it; "00" parses to 0 and also passes here.
                    isNext = walletInfo != null && numberLong <= walletInfo.getDiamondNum();
                    tvInputTip.setVisibility(View.GONE);
                    etExchangeNumber.setTextColor(getResources().getColor(R.color.text_tertiary));
                } else {
                    // A non-multiple of ten shows the tip and turns the input red.
                    isNext = false;
                    tvExchangeGold.setText("0钻石");
                    updateGoldTextColor();

                    tvInputTip.setVisibility(View.VISIBLE);
                    etExchangeNumber.setTextColor(getResources().getColor(R.color.color_FF3852));
                }
            }

            if (isNext) {
                btnConfirm.setEnabled(true);
                btnConfirm.setTextColor(ContextCompat.getColor(ExchangeGoldActivity.this, R.color.color_333333));
                btnConfirm.setBackground(getResources().getDrawable(R.drawable.shape_semi_round_gray_solid));
            } else {
                btnConfirm.setEnabled(false);
                btnConfirm.setTextColor(ContextCompat.getColor(ExchangeGoldActivity.this, R.color.color_B3B3B3));
                btnConfirm.setBackground(getResources().getDrawable(R.drawable.shape_semi_round_grey_e5_solid));
            }
        }
    };

    /**
     * Colour is chosen by comparing the displayed text with "0钻石", so it must be called after each
     * setText on tvExchangeGold.
     */
    private void updateGoldTextColor() {
        String gold = tvExchangeGold.getText().toString();
        if ("0钻石".equals(gold)) {
            tvExchangeGold.setTextColor(getResources().getColor(R.color.text_color_secondary));
        } else {
            tvExchangeGold.setTextColor(getResources().getColor(R.color.text_color_primary));
        }

    }

    /**
     * Scans from the last character backwards; an empty string returns true, which is why callers
     * check for emptiness separately.
     */
    private boolean isDigitsOnly(String str) {
        int i=str.length();
        while(--i>=0) {
            char chars=str.charAt(i);
            if(!Character.isDigit(chars))
                return false;
        }

        return true;
    }

    /**
     * 判断是否为十的整数倍
     */
    private boolean isMultipleOfTen(long num) {
        return num % 10 == 0;
    }

    /**
     * Non-digit text returns without a message. Empty text passes isDigitsOnly and so reaches the
     * empty-input toast that follows.
     */
    private void submitExchange(View v) {
        String string = etExchangeNumber.getText().toString();
        if (!isDigitsOnly(string)) {
            return;
        }
        if (StringUtil.isEmpty(string)) {
            toast("请输入要兑换的钻石数量");
            return;
        }

        final int tempInt = Integer.parseInt(string);
        final long tempLong = tempInt;
        if (!isMultipleOfTen(tempLong)) {
            toast("兑换的钻石必须为10的整数倍");
            return;
        }

        if (walletInfo == null || tempInt > walletInfo.getDiamondNum()) {
            toast("钻石数量少于兑换数量");
            return;
        }

        // The second value uses integer division: 2500 gives 2500 / 1000 * 2 = 4, and anything
        // under 1000 gives 0.
        PasswordDialogFragment.newInstanceWithValuesAndHammer(tempLong, tempInt / 1000 * 2)
                .showDialog(getSupportFragmentManager());
    }

    private void showWalletInfo(WalletInfo walletInfo) {
        if (walletInfo != null) {
            long diamondNum;
            double diamondNum2 = walletInfo.getDiamondNum();
            // Rounds the balance down to a multiple of ten, e.g. 1234.5 − 4.5 = 1230, and the hint
            // shows that amount times the rate.
            diamondNum = (long) (diamondNum2 - diamondNum2 % 10.0);
            int maxDiamond = (int)(diamondNum * SharedPreferenceUtils.getExchangeGoldRate());
            etExchangeNumber.setHint(String.format("请输入兑换的钻石数量 (最多可兑换%1$s)", maxDiamond + ""));
            tvJewelNumber.setText(getString(R.string.jewel_format, NumberFormatUtils.format(walletInfo.getDiamondNum())));
            tvGoldNumber.setText(getString(R.string.gold_format, NumberFormatUtils.format(walletInfo.getChargeGoldNum())));
            tvExchangeGold.setText("0钻石");
            updateGoldTextColor();

            // Stores the shown wallet as PayModel's current wallet, which onCreate reads when this
            // screen is opened again.
            PayModel.get().setCurrentWalletInfo(walletInfo);
        }
    }

    private void showCurrentWallet() {
        showWalletInfo(walletInfo);
    }

    private void initView() {
        tvInputTip = findViewById(R.id.tv_input_tip);
        tvJewelNumber = findViewById(R.id.gew_number);
        tvGoldNumber = findViewById(R.id.gold_number);
        etExchangeNumber = findViewById(R.id.gew_exchange_number);
        tvExchangeGold = findViewById(R.id.gold_exchange_number);
        btnConfirm = findViewById(R.id.confirm_exchange);
        tvExchangeTips = findViewById(R.id.tv_exchange_gold_tips);
        String tipsString = getString(R.string.exchange_gold_tips, String.valueOf(SharedPreferenceUtils.getExchangeGoldRate()));
        tvExchangeTips.setText(tipsString);

        btnConfirm.setOnClickListener((v) -> {
            submitExchange(v);
        });
        etExchangeNumber.addTextChangedListener(watcher);
    }

    /**
     * Shows a progress dialog, narrows the amount to int and passes the password through
     * DESAndBase64. Both callbacks dismiss the progress dialog.
     */
    public void exchangeGold2(long tempLong, int tempInt,String payPassword) {
        getDialogManager().showProgressWithMessage(this, "请稍后...");
        PayModel.get()
                .exchangeGold((int)tempLong, tempInt, DESAndBase64(payPassword))
                .subscribe(new BeanObserver<WalletInfo>() {
                    @Override
                    public void onSuccess(WalletInfo walletInfo1) {
                        onExchangeSuccess(walletInfo1);
                    }

                    @Override
                    public void onErrorMsg(String error) {
                        onExchangeError(error);
                    }
                })
        ;
    }

    /**
     * Clearing the input re-runs the watcher, which disables confirm. A null response keeps the
     * old display. Otherwise the held wallet takes only the new diamond count, and the response is
     * displayed.
     */
    public void onExchangeSuccess(WalletInfo walletInfo2) {
        getDialogManager().dismissDialog();
        toast("兑换成功");
        etExchangeNumber.setText("");
        if (walletInfo2 == null) {
            return;
        }
        walletInfo.setDiamondNum(walletInfo2.getDiamondNum());
        showWalletInfo(walletInfo2);
    }

    public void onExchangeError(String error) {
        getDialogManager().dismissDialog();
        toast(error);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_gold);
        initTitleBar("钻石兑换");
        // Must come before initView and showCurrentWallet, because both the watcher and the
        // display read this field.
        walletInfo = PayModel.get().getCurrentWalletInfo();
        initView();
        showCurrentWallet();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
