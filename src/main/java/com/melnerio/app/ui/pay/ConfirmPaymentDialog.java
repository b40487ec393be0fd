/*
 * Bottom-sheet dialog fragment that shows a payment amount, lets the user pick one of the bank
 * cards held by the UnionPay order model, and reports the chosen card to a listener when Pay is
 * pressed. The amount travels through the fragment arguments and is read in onAttach. onCreateView
 * then binds the views, builds the arrow animators, wires clicks, shows the amount and loads the
 * cards, in that order, because each later step uses views set up by the earlier ones. A popup
 * list changes selectedCard, and every change re-renders the card row and the Pay button state.
 */
package com.melnerio.app.ui.pay;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.melnerio.app.R;
import com.melnerio.app.ui.pay.adapter.ConfirmPaymentSelectBankAdapter;
import com.melnerio.core.bank_card.bean.BankCardBean;
import com.melnerio.core.pay.model.unionpay.UnionPayModel;
import com.melnerio.library.utils.CollectionUtils;

import app.image.ImageLoader2;

import com.zyyoona7.popup.EasyPopup;

import java.util.List;

import com.quaratra.utils.DensityUtils;

public class ConfirmPaymentDialog extends DialogFragment implements View.OnClickListener {

    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.iv_selected_bank_img)
    ImageView ivSelectedBankImg;
    @BindView(R.id.tv_selected_bank_name)
    TextView tvSelectedBankName;
    @BindView(R.id.layout_select_way)
    LinearLayout layoutSelectWay;
    @BindView(R.id.btn_pay)
    Button btnPay;
    @BindView(R.id.iv_select)
    ImageView ivSelect;
    /**
     * Card list popup; stays null when the order has no cards, which makes a click on the selector
     * row do nothing.
     */
    private EasyPopup popupWindow;
    Unbinder unbinder;
    /**
     * fullTurnAnimator turns the arrow icon to 360° when the popup closes; halfTurnAnimator turns
     * it to 180° when the popup opens.
     */
    private ObjectAnimator fullTurnAnimator;
    private ObjectAnimator halfTurnAnimator;
    private Context context;

    /**
     * Read from the arguments in onAttach; stays 0 when there are no arguments, which keeps Pay
     * disabled.
     */
    private double amount;
    private OnPaymentConfirmListener paymentListener;
    /**
     * Card the Pay button reports; null until loadBankCards or a popup pick sets it.
     */
    private BankCardBean selectedCard;

    /**
     * Called at most once per Pay click, and only when a card is selected; the dialog dismisses
     * itself afterwards either way.
     */
    public interface OnPaymentConfirmListener {
        void onPaymentConfirmed(BankCardBean selectedCard);
    }

    /**
     * The listener is kept in a field rather than in the Bundle, so an instance the system
     * recreates from its arguments has no listener until setPaymentListener is called again. A
     * null listener is simply not set.
     */
    public static ConfirmPaymentDialog newInstance(double amount, OnPaymentConfirmListener listener) {
        Bundle args = new Bundle();
        args.putDouble("confirm_payment_amount", amount);
        ConfirmPaymentDialog fragment = new ConfirmPaymentDialog();
        fragment.setArguments(args);
        if (listener != null) {
            fragment.setPaymentListener(listener);
        }
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for image loading, the popup and dp conversions, which all run after attachment.
        this.context = context;
        if (getArguments() != null) {
            amount = getArguments().getDouble("confirm_payment_amount");
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The dialog is added only when no fragment already holds the tag, so repeated calls with
        // one tag show a single dialog. commitAllowingStateLoss avoids the exception a normal
        // commit throws after the host state is saved.
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment == null) {
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.iv_close) {
            dismiss();
        } else if (i == R.id.btn_pay) {
            // Pay always dismisses, but the listener hears nothing when no card is selected;
            // updateButtonState keeps the button disabled in that case.
            if (paymentListener != null && selectedCard != null) {
                paymentListener.onPaymentConfirmed(selectedCard);
            }
            dismiss();
        } else if (i == R.id.layout_select_way) {
            shakeSelectWay();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar, with the bottom-sheet style applied to the dialog built in onCreateDialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ErbanBottomSheetDialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_confirm_payment, container);
        // Binding must come before the rest, since every following step reads the bound views; the
        // returned Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        initAnimators();
        bindClickListeners();
        updateAmountText();
        loadBankCards();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null, so nothing may touch them once the view is
        // destroyed.
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window sizing is done here because the dialog window exists by onStart.
        Window window = getDialog().getWindow();
        if (null != window) {
            // Transparent window background, so only the inflated layout draws.
            window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            DisplayMetrics dm = new DisplayMetrics();
            //获取手机分辨率
            window.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
            // When the activity's window manager is available, its display metrics replace the
            // real metrics just read, so the width comes from the activity's display.
            if (getActivity() != null && getActivity().getWindowManager() != null) {
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            }
            //指定宽度
            params.width = dm.widthPixels;
            //指定高度
            params.height = ScreenUtil.dip2px(400);
            // The window ends up full-width, 400 dp tall and pinned to the bottom edge.
            params.gravity = Gravity.BOTTOM;


            window.setAttributes(params);
        }
    }

    public void setPaymentListener(OnPaymentConfirmListener listener) {
        this.paymentListener = listener;
    }

    private void updateAmountText() {
        // %s formats the double through its toString, so 12.5 shows as 12.5 and 10 shows as 10.0.
        tvAmount.setText(String.format("%s", amount));
        updateButtonState();
    }

    private void updateSelectedBankView() {
        // Nothing is shown until a card is chosen.
        if (selectedCard == null) {
            return;
        }
        String bankCardNo = selectedCard.getBankCardNo();
        // Keeps the last four digits: a number ending in 7890 gives 7890. A number that is empty
        // or shorter than four gives an empty tail, so the label reads as the bank name followed
        // by ().
        String temp = TextUtils.isEmpty(bankCardNo) || bankCardNo.length() < 4 ? "" : bankCardNo.substring(bankCardNo.length() - 4);
        String bankName = TextUtils.isEmpty(selectedCard.getBankName()) ? "" : selectedCard.getBankName();
        tvSelectedBankName.setText(String.format("%s(%s)", bankName, temp));
        ImageLoader2.loadUrlNoAnimation(context, selectedCard.getBankLogo(), ivSelectedBankImg);
        updateButtonState();
    }

    private void bindClickListeners() {
        ivClose.setOnClickListener(this);
        btnPay.setOnClickListener(this);
        layoutSelectWay.setOnClickListener(this);
    }

    private void updateButtonState() {
        // Pay is enabled only with a positive amount and a selected card; for example, amount 0
        // with a card still disables it.
        if (amount > 0 && selectedCard != null) {
            btnPay.setEnabled(true);
        } else {
            btnPay.setEnabled(false);
        }
    }

    private void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private void initAnimators() {
        // With a single value, each animator runs from the icon's current rotation to the given
        // angle over 600 ms.
        halfTurnAnimator = ObjectAnimator.ofFloat(ivSelect, "rotation", 180f);
        halfTurnAnimator.setDuration(600);
        fullTurnAnimator = ObjectAnimator.ofFloat(ivSelect, "rotation", 360f);
        fullTurnAnimator.setDuration(600);
    }

    private void startSelectAnimation() {
        if (fullTurnAnimator != null) {
            fullTurnAnimator.start();
        }
    }

    private void shakeSelectWay() {
        if (popupWindow != null) {
            // The popup opens only when loadBankCards has built it; the offsets are given in dp
            // and converted to pixels.
            popupWindow.showAtAnchorView(layoutSelectWay, 2, 4, DensityUtils.dip2px(context, -15.0), DensityUtils.dip2px(context, 15.0));
            if (halfTurnAnimator != null) {
                halfTurnAnimator.start();
            }
        }
    }

    private void loadBankCards() {
        // No order or an empty card list leaves both selectedCard and popupWindow null, so Pay
        // stays disabled and the selector does nothing.
        if (UnionPayModel.getInstance().getUnionPayOrder() == null || CollectionUtils.isEmpty(UnionPayModel.getInstance().getUnionPayOrder().getCardInfos())) {
            return;
        }
        List<BankCardBean> list = UnionPayModel.getInstance().getUnionPayOrder().getCardInfos();
        // The popup is built before the default is chosen, from the same list the choice is made
        // from.
        showBankSelectPopup(list);
        // Every card is checked, so with several default cards the last one wins.
        for (BankCardBean cardBean : list) {
            if (cardBean != null && cardBean.isDefaultPaymentCard()) {
                // 默认银行卡
                selectedCard = cardBean;
            }
        }
        // 如果没有，第一张卡作为默认的
        if (selectedCard == null) {
            // Falls back to index 0, which exists because the list was checked non-empty above; a
            // null first entry leaves no selection.
            BankCardBean cardBean = list.get(0);
            if (cardBean != null) {
                selectedCard = cardBean;
            }
        }

        updateSelectedBankView();
    }

    private void showBankSelectPopup(List<BankCardBean> list) {
        popupWindow = new EasyPopup(context)
                .setContentView(R.layout.dialog_confirm_payment_select)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(false)
                .setWidth(DensityUtils.dip2px(context, 280.0))
                .setHeight(DensityUtils.dip2px(context, 200.0))
                .apply();

        RecyclerView rv = (RecyclerView) popupWindow.findViewById(R.id.recycler_bank_list);
        rv.setLayoutManager(new LinearLayoutManager(context));
        ConfirmPaymentSelectBankAdapter adapter = new ConfirmPaymentSelectBankAdapter(R.layout.item_confirm_payment_select_bank, list);
        rv.setAdapter(adapter);
        // Picks from the list go through onBankItemClicked, which updates the selection and closes
        // the popup.
        adapter.setOnItemClickListener((ad, view, position) -> ConfirmPaymentDialog.this.onBankItemClicked(ad, view, position));
        // Closing the popup, by a pick or by a touch outside, turns the arrow on to 360°.
        popupWindow.setOnDismissListener(this::startSelectAnimation);
    }

    private void onBankItemClicked(BaseQuickAdapter ad, View v, int position) {
        // Items that are not cards leave the selection unchanged, but the popup still closes.
        Object item = ad.getItem(position);
        if (item instanceof BankCardBean) {
            selectedCard = (BankCardBean) item;
            updateSelectedBankView();
        }
        dismissPopup();
    }
}
