/*
 * Static hooks for an IBankCardView covering loading, errors, card list results, deletion by
 * position and the empty case. Every body is empty, so calls change nothing on the view.
 */
package app.bankcard.view;

import com.melnerio.core.bank_card.bean.BankCardListResp;
import com.melnerio.core.bank_card.view.IBankCardView;

public final class BankCardViewUpdater {

    public static void showLoading(IBankCardView view) {
    }

    public static void showError(IBankCardView view, int code, String msg) {
    }

    public static void showBankCards(IBankCardView view, BankCardListResp resp) {
    }

    public static void hideLoading(IBankCardView view) {
    }

    public static void onCardDeleted(IBankCardView view, int position) {
    }

    public static void onEmpty(IBankCardView view) {
    }
}
