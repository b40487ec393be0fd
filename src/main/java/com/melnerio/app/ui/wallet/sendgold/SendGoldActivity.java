/*
 * Lets the user send gold to another account and shows the current wallet balance. Preset amounts
 * come from the give-item list in a two-column grid, or the user types a custom amount that
 * overrides any preset. Pressing give looks up the account, captures the amount and shows a
 * confirm dialog, then a password dialog of type 1. The PaymentPasswordEvent for that type sends
 * the gold using the captured user and amount. The balance label changes only through the EventBus
 * handlers, so the subscription registered in onCreate must stay until onDestroy.
 */
package com.melnerio.app.ui.wallet.sendgold;

import app.dialog3.CommonDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnerio.app.R;
import com.melnerio.app.base.BaseActivity;
import com.melnerio.app.bills.activities.ChargeBillsActivity;
import com.melnerio.library.utils.SimpleTextWatcher;
import com.melnerio.core.auth.AuthModel;
import com.melnerio.core.pay.GoldGiveModel;
import com.melnerio.core.pay.IGoldGiveModel;
import com.melnerio.core.pay.PayModel;
import com.melnerio.core.pay.bean.GiveInfo;
import com.melnerio.core.pay.bean.WalletInfo;
import com.melnerio.core.pay.event.GetWalletInfoEvent;
import com.melnerio.core.pay.event.SendGoldSuccessEvent;
import com.melnerio.core.user.UserModel;
import com.melnerio.core.user.bean.UserInfo;
import com.melnerio.core.utils.net.DontWarnObserver;
import com.melnerio.library.utils.NumberFormatUtils;
import com.melnerio.library.utils.NumberUtils;
import com.trello.rxlifecycle3.android.ActivityEvent;

import decoration.GridSpacingItemDecoration;

import app.image.ImageLoader2;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import app.ui.dialog.PasswordDialogFragment;
import app.ui.dialog.PaymentPasswordEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.util.SpanTextBuilder;
import app.util.TextFormatUtil;

public class SendGoldActivity extends BaseActivity {

    @BindView(R.id.tv_wall_gold_remain)
    TextView tvWallGoldRemain;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.tv_give_value)
    TextView tvGiveValue;
    @BindView(R.id.rv_gold)
    RecyclerView rvGold;
    @BindView(R.id.et_custom_input)
    EditText etCustomInput;
    @BindView(R.id.btn_give)
    Button btnGive;
    @BindView(R.id.tv_my_give_record)
    TextView tvMyGiveRecord;
    @BindView(R.id.sv_container)
    ScrollView svContainer;

    /**
     * Created in setupRecyclerView, which onCreate calls before initView and before the list
     * request; both rely on it being non-null.
     */
    private SendGoldListAdpater goldAdapter;

    private IGoldGiveModel goldGiveModel = new GoldGiveModel();
    /**
     * Set only by a successful account lookup and reset to null before each lookup and after each
     * give attempt, so a password event only sends once after a fresh lookup.
     */
    private UserInfo selectedUser;
    /**
     * Amount captured when the lookup succeeds; the confirm text and the later give call both read
     * this value rather than the inputs, which may have changed meanwhile.
     */
    private int giveAmount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_gold);
        ButterKnife.bind(this);
        initTitleBar(R.string.gold_give);

        EventBus.getDefault().register(this);

        // 获取当前余额
        PayModel.get().getWalletInfo(AuthModel.get().getCurrentUid()).subscribe(w -> {}, e -> {});


        setupRecyclerView();
        initView();

        goldGiveModel.getGiveItemList()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DontWarnObserver<List<GiveInfo>>() {
                    @Override
                    public void accept(List<GiveInfo> data, String errorMsg) {
                        super.accept(data, errorMsg);
                        if (errorMsg != null) {
                            toast(errorMsg);
                        } else {
                            // Marks only the first item selected, so a preset amount is chosen by
                            // default; an empty list leaves nothing selected.
                            for (int i = 0; i < data.size(); i++) {
                                data.get(i).setSelected(i == 0);
                            }
                            goldAdapter.setNewData(data);
                        }
                    }
                });

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWalletInfo(GetWalletInfoEvent event) {
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo == null)
            return;
        showWalletGold(walletInfo.chargeGoldNum);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendGoldSuccessEvent(SendGoldSuccessEvent event) {
        if (event.getData() == null)
            return;
        showWalletGold(event.getData());
    }

    private void showConfirmDialog(UserInfo userInfo) {
        View dialogView = View.inflate(context, R.layout.dialog_custom_confirm_send_gold, null);
        ImageView iv_avatar = dialogView.findViewById(R.id.iv_avatar);
        TextView tv_info = dialogView.findViewById(R.id.tv_info);
        TextView tv_send_number = dialogView.findViewById(R.id.tv_send_number);

        ImageLoader2.loadAvatarUrl(userInfo.getAvatar(), iv_avatar);
        tv_info.setText(getString(R.string.send_gold_confirm_info, TextFormatUtil.formatNick(userInfo.getNick()), String.valueOf(userInfo.getErbanNo())));
        SpanTextBuilder spanTextBuilder = new SpanTextBuilder();
        // Highlights the captured giveAmount in the confirm text, e.g. 50 appears coloured between
        // the two fixed phrases.
        spanTextBuilder.append("转赠").appendSpan(String.valueOf(giveAmount), new ForegroundColorSpan(getResources().getColor(R.color.color_FE4C62))).append("钻石？");
        tv_send_number.setText(spanTextBuilder.build());

        getDialogManager().showCustomViewDefault(dialogView, false, new CommonDialog.CancelAdapter() {
            @Override
            public void onOk() {
                showPasswordDialog();
            }
        });

    }


    private void setupRecyclerView() {
        rvGold.setLayoutManager(new GridLayoutManager(context, 2));
        rvGold.addItemDecoration(new GridSpacingItemDecoration(context, 2, 15));
        goldAdapter = new SendGoldListAdpater();
        rvGold.setAdapter(goldAdapter);
        goldAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clearing the custom text fires its watcher, which clears every selection, so
                // selectItem must run afterwards or the clicked item would be unselected again.
                etCustomInput.setText("");
                etCustomInput.clearFocus();
                goldAdapter.selectItem(position);
                updateGiveButtonState();
            }
        });
    }

    private void initView() {
        etAccount.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                updateGiveButtonState();
            }
        });

        // Every edit of the custom amount drops the preset selection, so the typed value and a
        // preset are not both active.
        etCustomInput.clearFocus();
        etCustomInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                goldAdapter.clearSelection();
                updateGiveButtonState();
            }
        });
    }

    // 是否可以转赠
    private void updateGiveButtonState() {
        // The input background only shows whether a custom amount is typed. The button needs a
        // non-empty account plus either a selected preset or custom text; e.g. account filled and
        // custom "30" enables it, and an empty account always disables it.
        String inputAmount = etCustomInput.getText().toString();
        if (TextUtils.isEmpty(inputAmount)) {
            etCustomInput.setBackgroundResource(R.drawable.shape_gold_input_false);
        } else {
            etCustomInput.setBackgroundResource(R.drawable.shape_gold_input_true);
        }
        String account = etAccount.getText().toString();
        if (TextUtils.isEmpty(account)) {
            btnGive.setEnabled(false);
            return;
        }
        if (goldAdapter.hasSelection()) {
            btnGive.setEnabled(true);
        } else {
            if (!TextUtils.isEmpty(etCustomInput.getText().toString())) {
                btnGive.setEnabled(true);
            } else {
                btnGive.setEnabled(false);
            }
        }
    }

    @OnClick({R.id.btn_give, R.id.tv_my_give_record})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.btn_give:
                // Cleared first so a failed lookup cannot leave an earlier recipient for the
                // password handler.
                selectedUser = null;
                getDialogManager().showLoadingDefault(context);
                UserModel.get().getSimpleUser(etAccount.getText().toString())
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new DontWarnObserver<UserInfo>() {
                            @Override
                            public void accept(UserInfo data, String errorMsg) {
                                super.accept(data, errorMsg);
                                getDialogManager().dismissDialog();
                                if (errorMsg != null) {
                                    toast(errorMsg);
                                } else {
                                    selectedUser = data;
                                    // Computed after the lookup returns, so the amount reflects
                                    // the inputs at that moment; an amount of zero or less shows a
                                    // toast and no confirm dialog.
                                    giveAmount = getGiveAmount();
                                    if (isAmountValid()) {
                                        showConfirmDialog(data);
                                    }
                                }
                            }
                        });
                break;
            case R.id.tv_my_give_record:
                Intent intent = new Intent(context, ChargeBillsActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void finish() {
        hideIME();
        super.finish();
    }

    // 确认转赠后，弹出密码框
    private void showPasswordDialog() {
        hideIME();
        // Type 1 tags this dialog so onPasswordEvent can ignore password events that belong to
        // other screens.
        PasswordDialogFragment.newInstanceWithExtraType(1)
                .showDialog(getSupportFragmentManager());
    }

    private boolean isAmountValid() {
        // Shows the warning toast but still returns the result, so callers only need to check the
        // boolean.
        if (giveAmount <= 0) {
            toast("请输入有效金额");
        }
        return giveAmount > 0;
    }

    public int getGiveAmount() {
        // Typed text takes precedence over the grid: "50" yields 50 whatever is selected, and
        // empty text falls back to the selected preset's gold number, or 0 when none is selected.
        String inputAmount = etCustomInput.getText().toString();
        if (!TextUtils.isEmpty(inputAmount)) {
            return NumberUtils.toInteger(inputAmount).intValue();
        }
        return goldAdapter.getSelectedGoldNum();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPasswordEvent(PaymentPasswordEvent event) {
        // Checks for an empty password before checking the type.
        if (TextUtils.isEmpty(event.getPassword())) {
            toast("密码为空");
            return;
        }
        // 只处理本页面弹出的密码框
        if (event.getType() != 1)
            return;
        // Re-checks the captured amount and recipient, so an event arriving without a successful
        // lookup does nothing.
        if (!isAmountValid())
            return;
        if (selectedUser == null)
            return;
        getDialogManager().showProgressFull(context, "", false, false, null);
        goldGiveModel.giveGold(selectedUser.getUid(), giveAmount, event.getPassword())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DontWarnObserver<Integer>() {
                    @Override
                    public void accept(Integer data, String errorMsg) {
                        super.accept(data, errorMsg);
                        getDialogManager().dismissDialog();
                        // Cleared on success and on failure alike, so the same lookup cannot
                        // trigger a second give.
                        selectedUser = null;
                        if (errorMsg != null) {
                            toast(errorMsg);
                        } else {
                            toast("转赠成功");
                        }
                    }
                });
    }

    private void showWalletGold(double remainAmount) {
        tvWallGoldRemain.setText(NumberFormatUtils.format(remainAmount));
    }

}
