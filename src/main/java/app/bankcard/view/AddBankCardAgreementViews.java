/*
 * Static hooks that take an IAddBankCardAgreementView for showing agreement HTML, marking submit
 * start and finish, and reporting when the agreement is shown, accepted or rejected. Every method
 * body is empty, so a call leaves the view untouched.
 */
package app.bankcard.view;

import com.melnerio.core.bank_card.view.IAddBankCardAgreementView;

public final class AddBankCardAgreementViews {

    public static void showAgreement(IAddBankCardAgreementView view, String html) {
    }

    public static void onSubmitStart(IAddBankCardAgreementView view) {
    }

    public static void onSubmitFinish(IAddBankCardAgreementView view) {
    }

    public static void onAgreementAccepted(IAddBankCardAgreementView view) {
    }

    public static void onAgreementRejected(IAddBankCardAgreementView view) {
    }

    public static void onAgreementShown(IAddBankCardAgreementView view) {
    }
}
