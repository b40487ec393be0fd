/*
 * Contract that a presenter uses to drive an audio party screen: party lists, a two-string pair, a
 * mode label and status text, start and stop, error, notice, empty and loading states, and binding
 * a non-null TalsaLinGuestPageVM.
 */
package app.talsalin.view;

import androidx.annotation.NonNull;

import com.melnerio.app.talsalin.viewmodel.TalsaLinGuestPageVM;
import com.melnerio.core.talsalin.bean.AudioPartyInfo;

import java.util.List;

import mvp.BaseView;

public interface AudioPartyView extends BaseView {
    void showPartyError(String msg);

    void showPartyNotice(String msg);

    void showPartyEmpty();

    void showRequestError(String msg);

    void hidePartyLoading();

    void bindViewModel(@NonNull TalsaLinGuestPageVM viewModel);

    void showPartyPair(String first, String second);

    void startParty();

    void showPartyLabel(String modeName);

    void showParties(List<AudioPartyInfo> parties);

    void stopParty();

    void showPartyStatus(String statusText);
}
