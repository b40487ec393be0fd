/*
 * Shows the user's bank cards in a vertical list, lets them choose a default payment card, and
 * links to the add-card and unbind pages. Each onResume calls loadData, which shows a loading
 * dialog and asks the presenter for the list. The presenter answers through the IBankCardView
 * callbacks: onGetBankCardSuccess fills the adapter, and onError toasts and logs. Setting a
 * default runs from an item click to a confirm dialog, then setDefaultCard, the presenter, and
 * finally onSetDefaultSuccess, which edits the adapter's cards in place. ButterKnife binds the
 * views in onCreate, and every callback depends on them.
 */
package com.melnerio.app.bank_card.activity;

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
import com.melnerio.app.base.TitleBar;
import com.melnerio.app.ui.widget.DialogButton;
import com.melnerio.app.ui.widget.LinearLayoutManagerWrapper;
import com.melnerio.core.bank_card.bean.BankCardBean;
import com.melnerio.core.bank_card.bean.BankCardListResp;
import com.melnerio.core.bank_card.view.IBankCardView;
import com.melnerio.library.base.factory.CreatePresenter;
import com.melnerio.library.utils.CollectionUtils;
import com.melnerio.library.utils.ToastUtils;

import app.dialog3.CommonDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import com.quaratra.utils.DensityUtils;

@CreatePresenter(BankCardPresenter.class)
public class BankCardListActivity extends BaseMvpActivity<IBankCardView, BankCardPresenter>
        implements IBankCardView, View.OnClickListener {

    @BindView(R.id.rv_bank_card_list)
    public RecyclerView recyclerView;
    @BindView(R.id.view_add_bank_card)
    public View addBankCardBackground;
    @BindView(R.id.iv_add_bank_card)
    public ImageView addBankCardIcon;
    @BindView(R.id.iv_add_bank_card_arrow)
    public ImageView addBankCardArrow;
    @BindView(R.id.tv_add_bank_card)
    public TextView addBankCardTextView;

    /**
     * Holds the cards on screen; onSetDefaultSuccess reads and changes its data at the position
     * that was passed to the presenter.
     */
    private BankCardListAdapter adapter;

    @Override
    public void onBindBankCardSuccess() {
        BankCardViewUpdater.showLoading(this);
    }

    @Override
    public void onGetSmsCodeSuccess() {
        BankCardViewUpdater.hideLoading(this);
    }

    @Override
    public void onUnbindBankCardSuccess() {
        BankCardViewUpdater.onEmpty(this);
    }

    /**
     * Sends the card's record id as a string, plus its list position. The presenter hands the
     * position back to onSetDefaultSuccess, so the adapter data must not be replaced between the
     * two calls.
     */
    private void setDefaultCard(BankCardBean selectedCard, final int selectedPos) {
        getDialogManager().showLoadingDefault(BankCardListActivity.this);
        getMvpPresenter().setDefaultBankCard2(String.valueOf(selectedCard.getRecordId()), selectedPos);
    }

    private void onCardItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        // getItem gives null for a position outside the data, so a click on a stale position is
        // ignored.
        BankCardBean selectedCard = (BankCardBean) adapter.getItem(position);
        if (selectedCard == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_bank_card_set_default:
            case R.id.tv_bank_card_set_default:
                // Tapping the current default does nothing. This also keeps onSetDefaultSuccess
                // from clearing the flag of the very card it is meant to set.
                if (selectedCard.isDefaultPaymentCard()) {
                    break;
                }
                getDialogManager().showConfirmSpannable(getString(R.string.tips_bind_bank_card), new CommonDialog.CancelAdapter() {
                    @Override
                    public void onOk() {
                        setDefaultCard(selectedCard, position);
                    }
                });
                break;
        }
    }

    private void openUnbindPage() {
        BankCardListUnbindActivity.start(this);
    }

    /**
     * All four parts of the add-card row are toggled together; GONE also removes them from the
     * layout.
     */
    private void setAddCardVisible(boolean isDisplay) {
        addBankCardBackground.setVisibility(isDisplay ? View.VISIBLE : View.GONE);
        addBankCardIcon.setVisibility(isDisplay ? View.VISIBLE : View.GONE);
        addBankCardArrow.setVisibility(isDisplay ? View.VISIBLE : View.GONE);
        addBankCardTextView.setVisibility(isDisplay ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens a one-item popup whose only action starts BankCardListUnbindActivity.
     */
    private void showUnbindDialog() {
        final DialogButton btn = new DialogButton(getString(R.string.text_unbind_bank_card), this::openUnbindPage);
        List<DialogButton> list = new ArrayList<>();
        list.add(btn);
        CommonDialog dialog = getDialogManager();
        if (dialog != null) {
            dialog.showPopupList(list, "取消");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card_list);
        ButterKnife.bind(this);
        initTitleBar(
                getString(R.string.text_bank_card),
                new TitleBar.ImageAction(R.mipmap.common_ic_more) {
                    @Override
                    public void performAction(View view) {
                        showUnbindDialog();
                    }
                }
        );
        adapter = new BankCardListAdapter();
        // This page uses mode 1 and the unbind page uses mode 2; the adapter decides what each
        // mode draws.
        adapter.setDisplayMode(1);
        adapter.setOnItemChildClickListener(this::onCardItemChildClick);
        recyclerView.setLayoutManager(new LinearLayoutManagerWrapper(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // Every item except the last gets a bottom offset of minus 50dp, so each card overlaps the
        // next by that much. With three cards, positions 0 and 1 get the offset, and position 2
        // (size minus 1) keeps its full height.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                final int pos = parent.getChildAdapterPosition(view);
                if (pos != adapter.getData().size() - 1) {
                    outRect.bottom = -DensityUtils.dp2px(BankCardListActivity.this, 50.0);
                }
            }
        });
        addBankCardBackground.setOnClickListener(this);
        addBankCardIcon.setOnClickListener(this);
        addBankCardArrow.setOnClickListener(this);
        // The add row stays hidden until onGetBankCardSuccess compares the card count with the
        // bind limit.
        setAddCardVisible(false);
    }

    /**
     * 加载银行卡列表的数据
     */
    private void loadData() {

        // Any dialog still open is closed first, so only the loading dialog shows while the list
        // loads.
        if (getDialogManager().isShowing()) {
            getDialogManager().dismissDialog();
        }

        getDialogManager().showLoadingDefault(BankCardListActivity.this);
        getMvpPresenter().loadBankCardList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after the user returns from the add-card or
        // unbind pages.
        loadData();
    }

    @Override
    public void onError(int code, String msg) {
        // Closes the loading dialog shown by loadData or setDefaultCard before the message
        // appears.
        getDialogManager().dismissDialog();
        toast(msg);
        AbsNimLog.e(
                "BankCardListActivity",
                String.format(Locale.getDefault(), "on bank card list page error, code: %s, msg: %s", code, msg)
        );
    }

    @Override
    public void onGetBankCardSuccess(BankCardListResp resp) {
        getDialogManager().dismissDialog();
        if (resp == null) {
            return;
        }
        List<BankCardBean> list = resp.getList();
        // Null and empty lists both end in setNewData(null), which clears the cards shown.
        if (!CollectionUtils.isEmpty(list)) {
            adapter.setNewData(list);
        } else {
            adapter.setNewData(null);
        }
        // The add row shows only while there is room for another card. With a limit of 5, 3 cards
        // show it and 5 cards hide it; a null list counts as 0.
        setAddCardVisible(resp.getMaxBindNum() > (list == null ? 0 : list.size()));
    }

    /**
     * Updates the flags locally instead of reloading: the old default gets 0, and the card whose
     * record id matches the one at position gets 1.
     */
    @Override
    public void onSetDefaultSuccess(final int position) {
        getDialogManager().dismissDialog();
        ToastUtils.show(this, R.string.toast_set_default_bank_card_success);
        final List<BankCardBean> list = adapter.getData();
        BankCardBean selectedCard = list.get(position);
        for (BankCardBean card : list) {
            if (card.isDefaultPaymentCard()) {
                card.setDefaultFlag(0);
            } else if (Objects.equals(card.getRecordId(), selectedCard.getRecordId())) {
                card.setDefaultFlag(1);
            }
        }
        // A full refresh is used because two rows change: the old default and the new one.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

    /**
     * Only the background, icon and arrow have this listener; the row's text view starts nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_add_bank_card:
            case R.id.iv_add_bank_card:
            case R.id.iv_add_bank_card_arrow:
                AddBankCardAgreementActivity.start(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

}
