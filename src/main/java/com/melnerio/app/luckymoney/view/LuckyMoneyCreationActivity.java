/*
 * Screen where the user creates a red packet of family currency for the current team chat. init
 * fills the labels from the cached family (currency name, rate, balance) and the current team. It
 * then starts two background requests: one closes the page if family money is off, and one
 * refreshes the balance. The text watcher keeps the amount to two decimals and updates the fee
 * preview and the count-limit warning. Sending runs validation, a confirmation dialog, and
 * membership and mute checks, then sendLuckyMoney; success posts an IM message and closes, while a
 * balance error offers the charge screen.
 */
package com.melnerio.app.luckymoney.view;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseBindingActivity;
import com.melnerio.app.base.TitleBar;
import com.melnerio.app.ui.pay.ChargeActivity;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.family.bean.FamilyInfo;
import com.melnerio.core.family.model.FamilyModel;
import com.melnerio.core.luckymoney.LuckyMoneyInfo;
import com.melnerio.core.manager.IMNetEaseManager;
import com.melnerio.core.team.bean.TeamInfo;
import com.melnerio.core.team.model.TeamModel;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.core.utils.net.BalanceNotEnoughExeption;
import com.melnerio.library.utils.NumberUtils;
import com.trello.rxlifecycle3.android.ActivityEvent;

import annotation.TypeId;
import app.databinding.BaseLuckyMoneySendBinding;
import app.dialog3.CommonDialog;
import io.reactivex.disposables.Disposable;
import com.melnerio.core.team.model.ITeamModel;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.SingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

@TypeId(R.layout.activity_lucky_money_creation)
public class LuckyMoneyCreationActivity extends BaseBindingActivity<BaseLuckyMoneySendBinding> implements TextWatcher {

    /**
     * Team snapshot taken once in init; its tid is used both for the send request and for the IM
     * message. sendRedPacket has a local Team with the same name, so it reaches this field through
     * this.teamInfo.
     */
    private TeamInfo teamInfo;
    private FamilyInfo familyInfo;
    /**
     * Display-only percentage, e.g. rate 0.05 gives 5.0 and the label shows "5.0%". Fee maths uses
     * getRedPacketRate directly.
     */
    private double serviceRatePercent;
    /**
     * The TeamModel singleton, used here only for sendLuckyMoney.
     */
    private ITeamModel luckyMoneyModel;

    public static void start(Context context) {
        Intent intent =new Intent(context,LuckyMoneyCreationActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        initTitleBar(getString(R.string.title_lucky_money_creation));
        // init dereferences familyInfo and teamInfo immediately, so a family and a current team
        // must exist before this screen is started.
        familyInfo = FamilyModel.Instance().getMyFamily();
        luckyMoneyModel = TeamModel.get();
        teamInfo = TeamModel.get().getCurrentTeamInfo();
        serviceRatePercent = familyInfo.getRedPacketRate() * 100;

        mBinding.coinUnitText.setText(familyInfo.getMoneyName());
        mBinding.amountUnitText.setText(familyInfo.getMoneyName());
        mBinding.memberCountText.setText(getString(R.string.text_total_family_member, String.valueOf(teamInfo.getMemberCount())));

        showRemainCoin();

        mBinding.serviceRateText.setText(getString(R.string.tips_lucky_money_service_interest_rate, serviceRatePercent + "%"));
        // Shows the placeholder fee until an amount is typed; afterTextChanged replaces it.
        showDefaultServiceFee();
        mBinding.returnBackText.setText(getString(R.string.tips_lucky_money_return_back, familyInfo.getMoneyName()));

        // Both fields share this watcher, and the callbacks use input focus to tell which field
        // changed.
        mBinding.amountEdit.addTextChangedListener(this);
        mBinding.countEdit.addTextChangedListener(this);
        mBinding.setClick(this);
        // Both calls are asynchronous; the page is usable before either result arrives.
        checkFamilyOpenMoney();
        refreshFamilyCurrency(String.valueOf(AuthModel.get().getCurrentUid()));
    }

    @Override
    public void initTitleBar(String title) {
        mTitleBar = (TitleBar) this.findViewById(R.id.title_bar);
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
            mTitleBar.setImmersive(false);
            mTitleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_ff5454));
            mTitleBar.setTitleColor(getResources().getColor(R.color.white));
            mTitleBar.setLeftImageResource(R.drawable.icon_nav_back);
            mTitleBar.setLeftClickListener(this::onLeftClick);
        }
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.btn_ready_to_send) {
            String amount = mBinding.amountEdit.getText().toString();
            String count = mBinding.countEdit.getText().toString();
            double luckyMoneyAmount = NumberUtils.toDouble(amount);
            double luckyMoneyCount = NumberUtils.toDouble(count);

            // Count must be in (0, 500], the same 500 limit that afterTextChanged uses for the
            // warning label.
            if (luckyMoneyCount <= 0 || luckyMoneyCount > 500) {
                toast(getString(R.string.tips_lucky_money_count));
                return;
            }

            if (luckyMoneyAmount < 1) {
                toast(getString(R.string.tips_lucky_money_amount) + familyInfo.getMoneyName());
                return;
            }
            // Fee is amount times rate, passed through strings. Example: amount 1, rate 0.05 gives
            // a fee of 0.05 and a net of 0.95. With count 100 the average is 0.0095, which is
            // below 0.01, so the send is rejected.
            String service = String.valueOf(NumberUtils.toDouble(amount) * familyInfo.getRedPacketRate());
            Double serviceAmount = NumberUtils.toDouble(service);
            // Formatted fee shown in the confirmation dialog next to the raw amount text.
            String resultServiceAmount = NumberUtils.formatAmount(serviceAmount);
            String value = String.valueOf((luckyMoneyAmount - NumberUtils.toDouble(service)));
            String averageMoney = NumberUtils.formatNumber(value);
            if (NumberUtils.toDouble(averageMoney) / luckyMoneyCount < 0.01) {
                toast(getString(R.string.tips_lucky_money_average_amount));
                return;
            }
            if (!Objects.equals(amount, "") && !Objects.equals(count, "")) {
                hideIME();
                // onConfirmSend runs only if the user confirms; nothing is sent before that.
                getDialogManager().showLuckyMoneyConfirm(amount, resultServiceAmount, familyInfo.getMoneyName(), this::onConfirmSend);
            }
        }
    }

    private void onConfirmSend(View view) {
        // The progress dialog cannot be cancelled; each exit from sendRedPacket and
        // onRedPacketSent dismisses it.
        getDialogManager().showProgress(getApplicationContext(), "发送中", false);
        sendRedPacket();
    }

    private void sendRedPacket() {
        // The results are used right away, so these team queries return on the calling thread.
        Team teamInfo = NIMClient.getService(TeamService.class).queryTeamBlock(this.teamInfo.getTid());
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        TeamMember teamMember = NIMClient.getService(TeamService.class).queryTeamMemberBlock(this.teamInfo.getTid(), uid);

        // Leaving the team or being muted aborts before any request is made.
        if (!teamInfo.isMyTeam()) {
            getDialogManager().dismissDialog();
            toast("你已不在群内");
            return;
        }
        if (teamMember.isMute()) {
            getDialogManager().dismissDialog();
            toast("你已被禁言，不能发红包");
            return;
        }

        String greeting = mBinding.greetingEdit.getEditableText().toString();
        // An empty greeting falls back to the hint text, so the request always carries a message.
        if (Objects.equals(greeting, "")) {
            greeting = getString(R.string.hint_lucky_money_greetings);
        }

        // Amount and count are parsed again from the fields here, so the values sent are what the
        // fields hold when the user confirms. The subscription is bound to the activity lifecycle.
        luckyMoneyModel.sendLuckyMoney(
                this.teamInfo.getTid(),
                Double.parseDouble(mBinding.amountEdit.getText().toString()),
                Integer.parseInt(mBinding.countEdit.getText().toString()),
                greeting
        ).compose(bindToLifecycle()).subscribe((luckyMoneyInfo, throwable) -> {
            onRedPacketSent(uid, luckyMoneyInfo, throwable);
        });
    }

    /**
     * Runs after the send request. On error it shows the message, and a balance shortfall also
     * offers the charge screen. On success it stamps the packet with the sender's uid and, if
     * cached, their avatar and nick, posts it to the team as an IM message, then closes.
     */
    private void onRedPacketSent(String uid, LuckyMoneyInfo luckyMoneyInfo, Throwable throwable) throws Exception {
        getDialogManager().dismissDialog();
        if (throwable != null) {
            throwable.printStackTrace();
            toast(throwable.getMessage());

            if (throwable instanceof BalanceNotEnoughExeption) {
                getDialogManager().showOkCancelFlag("余额不足，请充值", true, new CommonDialog.CancelAdapter() {
                    @Override
                    public void onOk() {
                        ChargeActivity.start(LuckyMoneyCreationActivity.this);
                    }
                });
            }
        } else {
            luckyMoneyInfo.setUid(Integer.parseInt(uid));
            UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
            if (userInfo != null) {
                luckyMoneyInfo.setAvatar(userInfo.getAvatar());
                luckyMoneyInfo.setNick(userInfo.getNick());
            }

            IMNetEaseManager.get().sendLuckyMoneyMessage(2, teamInfo.getTid(), uid, luckyMoneyInfo);
            finish();
        }
    }

    /**
     * Fetches the balance on the io scheduler and handles the result on the main thread, bound to
     * the lifecycle.
     */
    private void refreshFamilyCurrency(String uid) {
        FamilyModel.Instance().refreshFamilyCurrencyAmount().compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((familyInfo, throwable) -> {
                    onFamilyRefreshed(familyInfo, throwable);
                });
    }

    private void onFamilyRefreshed(FamilyInfo familyInfo, Throwable throwable) throws Exception {
        if (throwable != null) throwable.printStackTrace();
        else {
            // Stores the refreshed balance on the cached family, then redraws the balance label.
            FamilyModel.Instance().getMyFamily().setFamilyMoney(familyInfo.getFamilyMoney());
            showRemainCoin();
        }
    }

    // Closes the page when family money has been switched off
    private void checkFamilyOpenMoney() {
        // Without a family there is nothing to check, and the page stays open.
        if (FamilyModel.Instance().getMyFamily() == null) return;
        // Kept alive until DESTROY, so the page can still close itself if the result arrives late.
        FamilyModel.Instance().loadFamilySimpleInfo(FamilyModel.Instance().getMyFamily().getFamilyId())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SingleObserver<FamilyInfo>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onSuccess(FamilyInfo familyInfo) {
                        if (!familyInfo.isOpenMoney()) {
                            toast("已关闭家族币.");
                            finish();
                        }
                    }

                    // A failed load is ignored and the page stays open.
                    @Override
                    public void onError(Throwable throwable) {

                    }
                });
    }

    private void showRemainCoin() {
        mBinding.remainCoinText.setText(familyInfo.getMoneyName() +
                getString(R.string.text_lucky_money_remain_coin, String.valueOf(familyInfo.getFamilyMoney())));
    }

    private void showDefaultServiceFee() {
        mBinding.amountText.setText(getString(R.string.hint_lucky_money_amount));
        mBinding.serviceFeeText.setText(getString(R.string.text_lucky_money_service_fee, getString(R.string.hint_lucky_money_amount) + familyInfo.getMoneyName()));
    }

    /**
     * Example: amount "20", rate 0.05 gives a fee of 1.0, formatted and followed by the currency
     * name.
     */
    private void showServiceFee(String amount, double amountInMoney) {
        mBinding.amountText.setText(amount);
        double serviceFeeInMoney = amountInMoney * familyInfo.getRedPacketRate();
        mBinding.serviceFeeText.setText(getString(R.string.text_lucky_money_service_fee, NumberUtils.formatAmount(serviceFeeInMoney) + familyInfo.getMoneyName()));
    }

    private void onLeftClick(View view) {
        onLeftClickListener();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    // Keeps the amount to at most two decimals and without a leading "." or superfluous leading zero
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only the amount field is filtered. Example: "12.345" has the dot at index 2 and 6-1-2=3
        // decimals, so it is cut to index 5, giving "12.34". "." becomes "0." with the cursor
        // after the dot. "05" becomes "0". Each setText fires this watcher again, but the
        // rewritten text passes all checks, so the re-entry stops.
        if (mBinding.amountEdit.isFocused()) {
            if (s.toString().contains(".")) {
                if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                    s = s.toString().subSequence(0,
                            s.toString().indexOf(".") + 2 + 1);
                    mBinding.amountEdit.setText(s);
                    mBinding.amountEdit.setSelection(s.length());
                }
            }
            if (s.toString().trim().substring(0).equals(".")) {
                s = "0" + s;
                mBinding.amountEdit.setText(s);
                mBinding.amountEdit.setSelection(2);
            }

            if (s.toString().startsWith("0")
                    && s.toString().trim().length() > 1) {
                if (!s.toString().substring(1, 2).equals(".")) {
                    mBinding.amountEdit.setText(s.subSequence(0, 1));
                    mBinding.amountEdit.setSelection(1);
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (mBinding.amountEdit.isFocused()) {

            String amount = mBinding.amountEdit.getText().toString();

            if (Objects.equals(amount, "")) {
                showDefaultServiceFee();
            } else {
                double amountInMoney = NumberUtils.toDouble(amount);
                showServiceFee(amount, amountInMoney);
            }
        }

        // Shows the limit hint once the count exceeds 500, matching the check in onClick.
        if (mBinding.countEdit.isFocused()) {
            String count = mBinding.countEdit.getText().toString();

            int luckyMoneyCount = NumberUtils.toInteger(count);
            mBinding.countLimitText.setVisibility(luckyMoneyCount > 500 ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
