/*
 * Lists the user's bank cards in unbind mode and removes the card the user picks once a payment
 * password is entered. Tapping a card's unbind button stores its record id in selectedRecordId and
 * shows PasswordDialogFragment. The password comes back as a PaymentPasswordEvent on EventBus, and
 * the handler sends the stored id and the password to the presenter. On onUnbindBankCardSuccess
 * the list loads again, and onGetBankCardSuccess refills the adapter. The activity stays
 * registered with EventBus from onCreate to onDestroy, so events reach it only in that window.
 */
package com.melnerio.app.bank_card.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.bankcard.view.BankCardViewUpdater;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.StatusBarUtil;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.melnerio.app.R;
import com.melnerio.app.bank_card.adapter.BankCardListAdapter;
import com.melnerio.app.bank_card.presenter.BankCardPresenter;
import com.melnerio.app.base.BaseMvpActivity;
import com.melnerio.app.ui.widget.LinearLayoutManagerWrapper;
import com.melnerio.core.bank_card.bean.BankCardBean;
import com.melnerio.core.bank_card.bean.BankCardListResp;
import com.melnerio.core.bank_card.view.IBankCardView;
import com.melnerio.library.base.factory.CreatePresenter;
import com.melnerio.library.utils.CollectionUtils;
import com.melnerio.library.utils.ToastUtils;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ui.dialog.PasswordDialogFragment;
import app.ui.dialog.PaymentPasswordEvent;

import com.quaratra.utils.DensityUtils;

@CreatePresenter(BankCardPresenter.class)
public class BankCardListUnbindActivity extends BaseMvpActivity<IBankCardView, BankCardPresenter>
        implements IBankCardView {
    /**
     * Log tag, taken from the runtime class's simple name.
     */
    private final String tag = this.getClass().getSimpleName();
    public BankCardListAdapter adapter;
    @BindView(R.id.rv_bank_card_list)
    public RecyclerView recyclerView;

    @BindView(R.id.iv_add_bank_card)
    public ImageView addBankCardIcon;

    @BindView(R.id.view_add_bank_card)
    public View addBankCardBackground;

    @BindView(R.id.tv_add_bank_card)
    public TextView addBankCardTextView;

    @BindView(R.id.iv_add_bank_card_arrow)
    public ImageView addBankCardArrow;
    /**
     * Record id of the card being unbound. It is set on click and read when the password event
     * arrives, and stays 0 until a card is tapped.
     */
    public int selectedRecordId;


    /**
     * No code on this page shows the add row, so the row from the shared layout stays hidden.
     */
    private void hideAddBankCardViews() {
        addBankCardIcon.setVisibility(View.GONE);
        addBankCardBackground.setVisibility(View.GONE);
        addBankCardArrow.setVisibility(View.GONE);
        addBankCardTextView.setVisibility(View.GONE);
    }

    private void onUnbindItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the unbind button of a card still present in the data starts the password step.
        BankCardBean bankCard = (BankCardBean) adapter.getItem(position);
        if (bankCard == null) {
            return;
        }
        if (view.getId() == R.id.tv_bank_card_unbind) {
            selectedRecordId = bankCard.getRecordId();
            PasswordDialogFragment
                    .newInstance()
                    .showDialog(BankCardListUnbindActivity.this.getSupportFragmentManager());
        }
    }

    /**
     * Started from the popup behind the list page's more button.
     */
    public static void start(Context context) {
        Intent it = new Intent(context, BankCardListUnbindActivity.class);
        context.startActivity(it);
    }

    /**
     * Unlike the list page, this page loads in onCreate and after each unbind, not on every
     * resume.
     */
    private void loadData() {
        getDialogManager().showLoadingDefault(BankCardListUnbindActivity.this);
        getMvpPresenter().loadBankCardList();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Uses the same layout as BankCardListActivity, with adapter display mode 2 set below.
        setContentView(R.layout.activity_bank_card_list);
        ButterKnife.bind(this);
        initTitleBar(getString(R.string.text_bank_card));
        hideAddBankCardViews();
        adapter = new BankCardListAdapter();
        adapter.setDisplayMode(2);
        adapter.setOnItemChildClickListener(this::onUnbindItemChildClick);
        recyclerView.setLayoutManager(new LinearLayoutManagerWrapper(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // Same overlap as the list page: every card except the last gets minus 50dp at its bottom.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int pos = parent.getChildAdapterPosition(view);
                if (pos != adapter.getData().size() - 1) {
                    outRect.bottom = -DensityUtils.dp2px(BankCardListUnbindActivity.this, 50.0);
                }
            }
        });
        EventBus.getDefault().register(this);
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from holding this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onError(int code, String msg) {
        getDialogManager().dismissDialog();
        toast(msg);
        AbsNimLog.e(
                tag,
                String.format(Locale.getDefault(), "on bank card list page error, code: %s, msg: %s", code, msg)
        );
    }

    @Override
    public void onGetBankCardSuccess(BankCardListResp result) {
        getDialogManager().dismissDialog();
        if (result == null) {
            return;
        }
        List<BankCardBean> list = result.getList();
        // Null and empty lists both clear the adapter; this page does not check the bind limit.
        if (!CollectionUtils.isEmpty(list)) {
            adapter.setNewData(list);
        } else {
            adapter.setNewData(null);
        }
    }

    /**
     * Runs on the main thread because it shows a dialog. It sends whatever selectedRecordId holds,
     * which is the card tapped last.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetPaymentPassword(PaymentPasswordEvent event) {
        getDialogManager().showLoadingDefault(BankCardListUnbindActivity.this);
        getMvpPresenter().unbindBankCard2(String.valueOf(selectedRecordId), event.getPassword());
    }

    @Override
    public void onUnbindBankCardSuccess() {
        // Closes the loading dialog opened by the password event, then reloads so the removed card
        // disappears.
        getDialogManager().dismissDialog();
        ToastUtils.show(this, R.string.toast_unbind_bank_card_success);
        loadData();
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    @Override
    public void onBindBankCardSuccess() {
        BankCardViewUpdater.showLoading(this);
    }

    @Override
    public void onGetSmsCodeSuccess() {
        BankCardViewUpdater.hideLoading(this);
    }

    @Override
    public void onSetDefaultSuccess(int position) {
        BankCardViewUpdater.onCardDeleted(this, position);
    }

}
